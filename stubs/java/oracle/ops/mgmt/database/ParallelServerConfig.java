// Replacement of outside code (cluster software, single-node stand-in): the configuration of a cluster database.
package oracle.ops.mgmt.database;

import java.util.Vector;

public class ParallelServerConfig
{
  String m_dbName;
  Vector m_instances;
  String[] m_environ;
  String m_oracleHome;

  public ParallelServerConfig(String dbName, Vector instances, String[] envOrServices,
                              String oracleHome)
  {
    m_dbName = dbName;
    m_instances = instances;
    m_environ = envOrServices;
    m_oracleHome = oracleHome;
  }

  public String[] enumerateInstances()
  {
    String[] names = new String[m_instances.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = ((Instance) m_instances.elementAt(i)).m_name;
    return names;
  }

  /** The node of each instance, in instance order. */
  public String[] enumerateNodes()
  {
    String[] nodes = new String[m_instances.size()];
    for (int i = 0; i < nodes.length; i++)
      nodes[i] = ((Instance) m_instances.elementAt(i)).m_node;
    return nodes;
  }
}
