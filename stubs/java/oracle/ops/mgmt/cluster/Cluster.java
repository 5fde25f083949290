// Replacement of outside code (cluster software, single-node stand-in): this host is the only node; configurations live in a file.
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ParallelServer;

/**
 * Cluster database configurations are kept in the properties file named by the system property
 * CLUSTER_CONFIG_FILE (default: cluster_config.properties in java.io.tmpdir).
 */
public class Cluster
{
  public static ParallelServer getParallelServer(String dbName) throws ConfigurationException
  {
    Properties p = loadConfig();
    String home = p.getProperty(dbName + ".home");
    if (home == null)
      throw new ConfigurationException("database " + dbName + " is not configured in "
                                       + getConfigFile());
    return new ParallelServer(dbName, home);
  }

  public static ParallelServer getParallelServer(String dbName, String nodeName)
    throws ConfigurationException
  {
    return getParallelServer(dbName);
  }

  public static ParallelServer createParallelServer(String dbName, String oracleHome)
    throws ConfigurationException
  {
    Properties p = loadConfig();
    p.setProperty(dbName + ".home", oracleHome);
    saveConfig(p);
    return new ParallelServer(dbName, oracleHome);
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

  /** The stand-in's configuration file. */
  public static File getConfigFile()
  {
    return new File(System.getProperty("CLUSTER_CONFIG_FILE",
                    new File(System.getProperty("java.io.tmpdir"), "cluster_config.properties").getPath()));
  }

  public static Properties loadConfig() throws ConfigurationException
  {
    Properties p = new Properties();
    File f = getConfigFile();
    if (f.exists())
    {
      try (FileInputStream in = new FileInputStream(f))
      {
        p.load(in);
      }
      catch (IOException e)
      {
        throw new ConfigurationException("cannot read " + f + ": " + e);
      }
    }
    return p;
  }

  public static void saveConfig(Properties p) throws ConfigurationException
  {
    File f = getConfigFile();
    try (FileOutputStream out = new FileOutputStream(f))
    {
      p.store(out, "single-node cluster stand-in");
    }
    catch (IOException e)
    {
      throw new ConfigurationException("cannot write " + f + ": " + e);
    }
  }
}
