// Replacement of outside code (cluster software, single-node stand-in): a cluster database whose configuration is kept in the stand-in's file.
package oracle.ops.mgmt.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The configuration is stored as the properties <db>.home, <db>.instances (inst@node,...) and
 * <db>.environ (a;b;...) of the file named by the system property CLUSTER_CONFIG_FILE (default:
 * cluster_config.properties in java.io.tmpdir).
 */
public class ParallelServer
{
  private String m_dbName;
  private String m_oracleHome;

  public ParallelServer(String dbName, String oracleHome)
  {
    m_dbName = dbName;
    m_oracleHome = oracleHome;
  }

  public ParallelServerConfig getConfiguration() throws ConfigurationException
  {
    Properties p = loadConfig();
    if (p.getProperty(m_dbName + ".home") == null)
      throw new ConfigurationException("database " + m_dbName + " is not configured in "
                                       + configFile());
    Vector instances = new Vector();
    StringTokenizer st = new StringTokenizer(p.getProperty(m_dbName + ".instances", ""), ",");
    while (st.hasMoreTokens())
    {
      String entry = st.nextToken();
      int at = entry.indexOf('@');
      instances.addElement(new Instance(entry.substring(0, at), entry.substring(at + 1), null));
    }
    String environ = p.getProperty(m_dbName + ".environ");
    String[] env = null;
    if (environ != null)
    {
      st = new StringTokenizer(environ, ";");
      env = new String[st.countTokens()];
      for (int i = 0; i < env.length; i++)
        env[i] = st.nextToken();
    }
    return new ParallelServerConfig(m_dbName, instances, env, p.getProperty(m_dbName + ".home"));
  }

  public void addConfiguration(ParallelServerConfig config) throws ConfigurationException
  {
    Properties p = loadConfig();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < config.m_instances.size(); i++)
    {
      Instance inst = (Instance) config.m_instances.elementAt(i);
      if (i > 0)
        sb.append(',');
      sb.append(inst.m_name).append('@').append(inst.m_node);
    }
    String home = config.m_oracleHome != null ? config.m_oracleHome : m_oracleHome;
    if (home != null)
      p.setProperty(m_dbName + ".home", home);
    p.setProperty(m_dbName + ".instances", sb.toString());
    if (config.m_environ != null)
    {
      StringBuffer env = new StringBuffer();
      for (int i = 0; i < config.m_environ.length; i++)
        env.append(i > 0 ? ";" : "").append(config.m_environ[i]);
      p.setProperty(m_dbName + ".environ", env.toString());
    }
    else
      p.remove(m_dbName + ".environ");
    saveConfig(p);
  }

  /**
   * Throws on every platform here, Windows included, whereas the cluster library deletes or
   * creates the instance's Windows service on the named node.
   */
  public boolean deleteOracleService(String sid, String node) throws OracleServiceException
  {
    throw new OracleServiceException("Oracle services exist only on Windows");
  }

  public boolean createOracleService(String sid, String node) throws OracleServiceException
  {
    throw new OracleServiceException("Oracle services exist only on Windows");
  }

  private static File configFile()
  {
    return new File(System.getProperty("CLUSTER_CONFIG_FILE",
      new File(System.getProperty("java.io.tmpdir"), "cluster_config.properties").getPath()));
  }

  private static Properties loadConfig() throws ConfigurationException
  {
    Properties p = new Properties();
    File f = configFile();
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

  private static void saveConfig(Properties p) throws ConfigurationException
  {
    File f = configFile();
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
