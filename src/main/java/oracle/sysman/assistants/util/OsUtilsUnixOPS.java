/*
 * Adds cluster-aware Unix operations. A command file is written on a named node by staging it in a
 * local temp file through the OsUtilsUnix helper and then copying it across with the base class.
 * Symlinks and environment values go through ClusterCmd. SIDs come either from the local oratab,
 * when given a path, or from a cluster database's stored configuration. convertOPSConf turns a
 * per-database conf properties file into a new cluster configuration. Local temp-file and oratab
 * work is reached through OsUtilsBase.getOsUtils() cast to OsUtilsUnix, so that singleton must be
 * the Unix implementation. Most failures are printed and mapped to null or false.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterNodeMap;
import oracle.ops.mgmt.database.Instance;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;
import oracle.ops.mgmt.trace.Trace;

public class OsUtilsUnixOPS extends OsUtilsBaseOPS
{

  public synchronized void writeCommandIntoFile(String nodeName,
      String tmpFile, String commands) throws IOException
  {
    // delegate to write to tmp file

    OsUtilsUnix osUtilsUnix = (OsUtilsUnix) OsUtilsBase.getOsUtils();

    // The shebang line is added by the helper only when this local name ends in .sh. The chmod
    // below is keyed on the remote name instead, so the staged copy is executable whenever the
    // target is a script.
    String localFile = osUtilsUnix.getTempFileName();

    // The text is written to a local temp file, copied to the node (replacing or creating its
    // file), and the temp file deleted, in that order.
    osUtilsUnix.writeCommandIntoFile(localFile, commands);

    if (tmpFile.endsWith(".sh") || tmpFile.endsWith(".sql"))
    {
      String chmodCommand[] =
      { "chmod", "755", localFile };
      osUtilsUnix.execProg(chmodCommand);
    }

    // An IOException from the local write skips this copy back and the delete below; a failed
    // copy back is thrown as an IOException once the temp file is deleted.
    boolean copied = super.copyFileToNode(nodeName, localFile, tmpFile);

    osUtilsUnix.deleteFile(localFile);
    if (!copied)
      throw new IOException(MessageFormat.format(UtilResource.getUtilResource().getMessageResource()
          .getString("FILE_COPY_ERR"), new Object[] { localFile, nodeName + ":" + tmpFile }));
  }

  /**
   * The node is ignored and the default is returned unchanged.
   */
  public String getOracleBase(String nodeName, String defaultOracleBase)
  {
    return defaultOracleBase;
  }

  /**
   * Failures on the node are printed only, and the caller gets no signal.
   */
  public void createSymLink(String nodeName, String targetPath, String linkPath)
  {
    ClusterCmd cmd = new ClusterCmd();
    try
    {
      cmd.createSymLinkOnNode(nodeName, targetPath, linkPath);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public String[] enumerateSIDs(String dbName)
  {
    // a path is taken as an Oracle home and looked up in the local oratab
    if (dbName.indexOf(System.getProperty("file.separator")) != -1)
    {
      return ((OsUtilsUnix) OsUtilsBase.getOsUtils()).enumerateSIDs(dbName);
    }

    // Any other value is treated as a cluster database name. Failure prints the error and returns
    // null, unlike the local branch, which returns an empty array.
    try
    {
      ParallelServer ps = Cluster.getParallelServer(dbName);
      return ps.getConfiguration().enumerateInstances();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns null when ClusterCmd raises ClusterException.
   */
  public String getEnvironmentValue(String keyString)
  {
    ClusterCmd cmd = new ClusterCmd();
    try
    {
      return cmd.getEnvironment(keyString);
    }
    catch (ClusterException e)
    {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Reads <oracleHome>/ops/<dbName>.conf as Java properties. It returns false if the file is
   * missing or unreadable, node_list is absent or blank, any node number has no name in
   * ClusterNodeMap, inst_oracle_sid is present but blank, or any exception occurs. It returns true
   * without writing anything when a configuration for dbName already exists.
   */
  public boolean convertOPSConf(String dbName, String oracleHome)
  {
    try
    {
      String confn = dbName + ".conf";

      File oracleServerHome = new File(oracleHome + FILE_SEPARATOR + "ops");
      File opsFile = new File(oracleServerHome, confn);

      if (!(opsFile.exists()) || !(opsFile.canRead()))
      {
        return false;
      }

      Properties prop = new Properties();
      FileInputStream opsStream = new FileInputStream(opsFile);
      prop.load(opsStream);
      opsStream.close();

      String nodeList = prop.getProperty("node_list");
      if (nodeList == null)
      {
        return false;
      }
      String nodes = nodeList.trim();
      if (nodes.length() == 0)
      {
        return false;
      }

      // node ranges such as node_list=24-58 are not supported
      if (nodes.indexOf("-") > 0)
      {
        // An empty string yields zero tokens, so conversion goes on with no nodes and therefore no
        // instances.
        nodes = "";
      }

      ClusterNodeMap nodeMap = new ClusterNodeMap();
      Hashtable interNodeSeqMap = nodeMap.getMap();

      StringTokenizer tokenizer = new StringTokenizer(nodes, ",");
      // Both arrays are sized before any token is consumed, so they match the node count.
      String[] seqNodes = new String[tokenizer.countTokens()];
      String[] nodeNames = new String[tokenizer.countTokens()];

      int i = 0;

      while (tokenizer.hasMoreTokens())
      {
        String seqNode = tokenizer.nextToken();

        // strip quotes
        if (seqNode.startsWith("\""))
        {
          seqNode = seqNode.replace('"', ' ');
        }

        Trace.out("a.node=" + seqNode);

        // strip quotes
        if (seqNode.endsWith("\""))
        {
          seqNode = seqNode.replace('"', ' ');
        }

        // Every quote becomes a space and trim drops the outer ones, so "\"3\"" becomes "3".
        seqNodes[i] = seqNode.trim();

        // The map is keyed by sequence-number string, and one unmapped entry aborts the whole
        // conversion.
        nodeNames[i] = (String) interNodeSeqMap.get(seqNodes[i]);
        if (nodeNames[i] == null)
        {
          return false;
        }

        Trace.out("Node name for seqNum=" + seqNodes[i] + " ==> "
            + nodeNames[i]);

        i++;
      }

      String instList = prop.getProperty("inst_oracle_sid");

      // inst_oracle_sid attribute may not be existing, then
      // use database name to append a seq number as instance name on each node
      String[] insts;

      if (instList == null)
      {
        // use database name to create instance names
        insts = new String[seqNodes.length];
        for (int ii = 0; ii < insts.length; ii++)
        {
          // For example, dbName "sales" with nodes "1" and "2" gives sales1 and sales2.
          insts[ii] = dbName + seqNodes[ii];
        }
      }
      else
      {
        String instances = instList.trim();
        if (instances.length() == 0)
        {
          return false;
        }

        // work around here too
        String instanceNames = instances;
        if (instanceNames.indexOf("%") >= 0)
        {
          // A '%' empties the list, so no instance names and no Instance objects result.
          instanceNames = "";
        }

        StringTokenizer instanceTokenizer = new StringTokenizer(instanceNames, ",");

        Trace.out("Convert:instances = " + instanceNames);
        insts = new String[instanceTokenizer.countTokens()];
        i = 0;
        while (instanceTokenizer.hasMoreTokens())
        {
          String instance = instanceTokenizer.nextToken();
          Trace.out("instance name=" + instance);

          if (instance.indexOf('(') >= 0)
          {
            // Parentheses become spaces and are trimmed, so "(ops1)" becomes "ops1".
            instance = instance.replace('(', ' ');
          }
          if (instance.indexOf(')') >= 0)
          {
            instance = instance.replace(')', ' ');
          }
          insts[i] = instance.trim();

          Trace.out("Final instance name=" + insts[i]);

          i++;
        }
      }

      String enviro = null;
      String[] enviroStringArray = null;
      enviro = prop.getProperty("environ");

      if (enviro != null)
      {
        String environ = enviro.trim();
        if (environ.length() > 0)
        {
          Trace.out("Convert:environment = " + environ);
          // Entries are split on ';' and unquoted the same way as nodes. The array stays null when
          // environ is absent or blank.
          StringTokenizer envTokenizer = new StringTokenizer(environ, ";");
          Trace.out("environ token count = " + envTokenizer.countTokens());
          enviroStringArray = new String[envTokenizer.countTokens()];
          int ie = 0;

          while (envTokenizer.hasMoreTokens())
          {
            String env = envTokenizer.nextToken();

            if (env.startsWith("\""))
            {
              env = env.replace('"', ' ');
            }

            if (env.endsWith("\""))
            {
              env = env.replace('"', ' ');
            }

            enviroStringArray[ie] = env.trim();
            ie++;
          }

        }
      }

      // add Instance to Vector
      Vector instancesVector = new Vector();
      // Instance i is paired with node i up to the shorter list, and any extra names on either
      // side are dropped.
      int instLength = ((insts.length < seqNodes.length) ? insts.length
          : seqNodes.length);

      for (i = 0; i < instLength; i++)
      {
        Instance inst = new Instance(insts[i], nodeNames[i], null);
        instancesVector.addElement(inst);
      }

      // put Parameter to Database
      ParallelServer ps = null;

      Trace.out("getParallelServer");

      try
      {
        // A failed lookup is read as no existing configuration, which lets creation proceed.
        ps = Cluster.getParallelServer(dbName);
      }
      catch (Exception e)
      {
        // no existing configuration
      }

      if (ps != null)
      {
        Trace.out("Configuration exists, no conversion");

        return true;
      }

      Trace.out("create parallelServer");
      // The server is created first because the configuration is added to it.
      ps = Cluster.createParallelServer(dbName, oracleHome);
      Trace.out("add configuration");

      ps.addConfiguration(new ParallelServerConfig(dbName, instancesVector,
          enviroStringArray, oracleHome));
    }
    catch (Exception ex)
    {
      return false;
    }
    return true;
  }

  /**
   * Same manual check as OsUtilsUnix.main, exercising the local Unix helper rather than this
   * class.
   */
  public static void main(String args[])
  {
    OsUtilsUnix osUtilsUnix = (OsUtilsUnix) OsUtilsBase.getOsUtils();

    System.out.println("getTempFileName =" + osUtilsUnix.getTempFileName());

    String sids[] = osUtilsUnix.enumerateSIDs(args[0]);

    for (int i = 0; i < sids.length; i++)
    {
      System.out.println("SID[" + i + "] is :" + sids[i]);
    }

    String volumes[] = osUtilsUnix.getVolumeList();

    for (int i = 0; i < volumes.length; i++)
    {
      System.out.println("Volumes [" + i + "] is :" + volumes[i]);
    }

    System.out.println("Total phy mem is :"
        + osUtilsUnix.getTotalPhysicalMemory());
    System.out.println("Avail phy mem is :"
        + osUtilsUnix.getAvailablePhysicalMemory());
    System.out.println("Free disk space on [" + args[1] + "] :"
        + osUtilsUnix.getFreeDiskSpace(args[1]));
  }

  // can't create object out of this class
  OsUtilsUnixOPS()
  {}

  /**
   * Reports success for any host without doing anything.
   */
  public boolean startSidService(String host, String sidName)
  {
    return true;
  }

  public boolean stopSidService(String host, String sidName)
  {
    return true;
  }
}
