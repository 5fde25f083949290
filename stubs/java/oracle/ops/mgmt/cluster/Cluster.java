// Replacement of outside code (cluster software, single-node stand-in): this host is the only node; configurations live in a file.
package oracle.ops.mgmt.cluster;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;

/**
 * Cluster database configurations are kept by ParallelServer in the properties file named by the
 * system property CLUSTER_CONFIG_FILE (default: cluster_config.properties in java.io.tmpdir).
 */
public class Cluster
{
  public static ParallelServer getParallelServer(String dbName) throws ConfigurationException
  {
    ParallelServer ps = new ParallelServer(dbName, null);
    // throws when the database is not configured
    ps.getConfiguration();
    return ps;
  }

  public static ParallelServer getParallelServer(String dbName, String nodeName)
    throws ConfigurationException
  {
    return getParallelServer(dbName);
  }

  public static ParallelServer createParallelServer(String dbName, String oracleHome)
    throws ConfigurationException
  {
    ParallelServer ps = new ParallelServer(dbName, oracleHome);
    ps.addConfiguration(new ParallelServerConfig(dbName, new Vector(), null, oracleHome));
    return ps;
  }

  public static String getHostName(String nodeName) throws ClusterException
  {
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (IOException e)
    {
      throw new ClusterException("host name of node " + nodeName + " unknown: " + e);
    }
  }

  public static boolean isShared(String path, String[] nodes) throws SharedDeviceException
  {
    // with a single node every path is seen by all nodes
    return true;
  }
}
