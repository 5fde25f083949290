package oracle.sysman.assistants.util;

import java.util.Vector;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ParallelServerConfig;

/**
 * The nodes and instance names of a cluster database, as the cluster's configuration of that
 * database holds them. Nothing is read before load().
 */
public class ClusterDatabaseUtils
{
  private String m_dbName;
  private String[] m_nodes;
  private String[] m_instances;

  public ClusterDatabaseUtils(String dbName)
  {
    m_dbName = dbName;
  }

  /**
   * Reads the configuration; throws when the database is not configured in the cluster.
   */
  public void load() throws ConfigurationException
  {
    ParallelServerConfig config = Cluster.getParallelServer(m_dbName).getConfiguration();
    m_instances = config.enumerateInstances();

    // Each node once, in the order of the instances placed on it.
    String[] instanceNodes = config.enumerateNodes();
    Vector nodes = new Vector();
    for (int i = 0; i < instanceNodes.length; i++)
    {
      if (!nodes.contains(instanceNodes[i]))
        nodes.addElement(instanceNodes[i]);
    }
    m_nodes = new String[nodes.size()];
    nodes.copyInto(m_nodes);
  }

  public String[] getNodes()
  {
    return m_nodes;
  }

  public String[] getInstances()
  {
    return m_instances;
  }
}
