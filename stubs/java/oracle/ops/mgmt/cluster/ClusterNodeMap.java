// Replacement of outside code (cluster software, single-node stand-in): maps node sequence numbers to node names.
package oracle.ops.mgmt.cluster;

import java.util.Hashtable;

public class ClusterNodeMap
{
  private Hashtable m_map = new Hashtable();

  public ClusterNodeMap()
  {
    // node 1 is the only node: this host
    try
    {
      m_map.put("1", Cluster.getHostName("1"));
    }
    catch (ClusterException e)
    {
      m_map.put("1", "localhost");
    }
  }

  public Hashtable getMap()
  {
    return m_map;
  }
}
