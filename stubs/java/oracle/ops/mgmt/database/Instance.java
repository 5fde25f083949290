// Replacement of outside code (cluster software, single-node stand-in): one instance of a cluster database on a node.
package oracle.ops.mgmt.database;

public class Instance
{
  String m_name;
  String m_node;

  public Instance(String instName, String nodeName, String unused)
  {
    m_name = instName;
    m_node = nodeName;
  }
}
