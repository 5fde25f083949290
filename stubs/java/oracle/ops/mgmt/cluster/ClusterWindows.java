// Replacement of outside code (cluster software, single-node stand-in): Windows registry and services, not supported here.
package oracle.ops.mgmt.cluster;

public class ClusterWindows
{
  public ClusterWindows()
  {
  }

  public ClusterWindows(int mode)
  {
  }

  public String[] getRegDataOnNode(String key, String valueName) throws ClusterException
  {
    throw notSupported();
  }

  public String[] getRegDataOnNode(String key, String valueName, String node)
    throws ClusterException
  {
    throw notSupported();
  }

  public boolean startServiceOnNode(String service, String node) throws ClusterException
  {
    throw notSupported();
  }

  public boolean stopServiceOnNode(String service, String node) throws ClusterException
  {
    throw notSupported();
  }

  public void createRegKeyOnNode(String key, String subKey, String node) throws ClusterException
  {
    throw notSupported();
  }

  public void setRegValueOnNode(String key, String name, String value, String node)
    throws ClusterException
  {
    throw notSupported();
  }

  public void deleteRegKeyOnNode(String key, String subKey, String node) throws ClusterException
  {
    throw notSupported();
  }

  public void deleteRegValueOnNode(String key, String name, String node) throws ClusterException
  {
    throw notSupported();
  }

  public void createServiceDepOnNode(String service, String[] deps) throws ClusterException
  {
    throw notSupported();
  }

  public void createServiceDepOnNode(String service, String[] deps, String node)
    throws ClusterException
  {
    throw notSupported();
  }

  /**
   * Every ClusterWindows method throws this, even when running on Windows, whereas the cluster
   * library reads and changes the registry and services of the named node there.
   */
  private static ClusterException notSupported()
  {
    return new ClusterException("Windows cluster registry and services are not supported on "
                                + System.getProperty("os.name"));
  }
}
