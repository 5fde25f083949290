/*
 * Gives cluster helpers that act on named nodes, plus a per-platform singleton. getOsUtilsOPS
 * lazily picks a Windows or Unix subclass through OsUtilsBase's OS group and caches it. The node
 * file methods are concrete here, while the service, symlink, environment and SID methods are left
 * to that subclass. Each file method builds a fresh ClusterCmd, delegates one call to it and
 * reports the outcome as a boolean, logging any caught exception through Trace.
 */
package oracle.sysman.assistants.util;

import java.io.IOException;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;

public abstract class OsUtilsBaseOPS implements OsUtilsOPS
{
  /* file separator of the local system */
  static final String FILE_SEPARATOR = System.getProperty("file.separator");

  /**
   * Set by constructInstance on the first getOsUtilsOPS call and returned on every later call.
   */
  private static OsUtilsOPS m_osUtilsOPS = null;

  /**
   * Method to get instance
   * @return         OsUtilsOPS - private implementation of this class
   **/
  public static OsUtilsOPS getOsUtilsOPS() { return constructInstance(); }

  public boolean copyFileFromNode(String nodeName, String srcFile, String dest)
  {
    // Defaults exit to false, so a failed copy only returns false and the JVM keeps running.
    return copyFileFromNode(nodeName, srcFile, dest, false);
  }
  
  public boolean copyFileFromNode(String nodeName, String srcFile, String dest, boolean exit)
  {
    boolean bReturn = true;
  
    ClusterCmd oClusterCmd = new ClusterCmd();
  
    try
    {
      // Any exception from the cluster copy, not only ClusterException, is traced and turned into
      // a false result below.
      bReturn = oClusterCmd.copyFileFromNode(nodeName,srcFile,dest);
    }
    catch(Exception ex)
    {
      Trace.out(ex);
      bReturn = false;
    }
  
    if(bReturn == false)
    {
      // With exit set, a failure ends the JVM with status 1. If a security manager forbids that,
      // the error is printed and false is returned.
      if(exit)
      {
        try
        {
          System.exit(1);
        }
        catch (java.lang.SecurityException secx)
        {
          System.err.println("SecurityException: "+secx);
        }
      }
    }
  
    return bReturn;
  }
  
  public boolean copyFileToNode(String nodeName, String source, String destName)
  {
    // Defaults exit to true, the opposite of the copyFileFromNode overload.
    return copyFileToNode(nodeName, source, destName, true);
  }
  
  public boolean copyFileToNode(String nodeName, String source, String destName, boolean exit)
  {
    boolean bReturn = true;
    ClusterCmd oClusterCmd = new ClusterCmd();
  
    try
    {
      // ClusterCmd takes the source before the node name, so the order differs from this method's
      // parameters. Only ClusterException is caught here; other exceptions reach the caller.
      bReturn = oClusterCmd.copyFileToNode(source, nodeName, destName);
    }
    catch (ClusterException ce)
    {
      Trace.out(ce);
      // a failure to set the file times on the copy is not treated as an error
      if (ce.getErrorMessage().indexOf("can't set times on") < 0)
      {
        bReturn = false;
      }
      else
      {
        bReturn = true;
      }
    }
  
    return bReturn;
  }
  
  public boolean copyFileToNodes(String[] nodes, String filename)
  {
    boolean bReturn = true;
    ClusterCmd oClusterCmd = new ClusterCmd();
  
    try
    {
      // The file name comes first and the node list second in this ClusterCmd call. The whole list
      // is handled in one call, so the single boolean does not say which node failed.
      bReturn = oClusterCmd.copyFileToNodes(filename, nodes);
    }
    catch (ClusterException ce)
    {
      Trace.out(ce);
      // a failure to set the file times on the copy is not treated as an error
      if (ce.getErrorMessage().indexOf("can't set times on") < 0)
      {
        bReturn = false;
      }
      else
      {
        bReturn = true;
      }
  
    }
  
    return bReturn;
  }
  
  public boolean moveAFile(String nodeName, String oldName, String newName)
  {
    boolean bReturn = true;
  
    ClusterCmd oClusterCmd = new ClusterCmd();
  
    try
    {
      // The move runs on the named node itself; a caught exception gives false.
      bReturn = oClusterCmd.moveFilesOnNode(nodeName,oldName,newName);
    }
    catch(Exception e)
    {
      Trace.out(e);
      bReturn = false;
    }
  
    return bReturn;
  }
  
  public boolean createDirectory(String nodeName, String szDirName)
  {
    boolean bReturn = true;
    ClusterCmd oClusterCmd = new ClusterCmd();

    try
    {
      bReturn = oClusterCmd.createDirInNode(nodeName, szDirName);
    }
    catch(Exception e)
    {
      Trace.out(e);
      bReturn = false;
    }
  
  return bReturn;
  }
  
  public boolean deleteFile(String nodeName, String szFileName)
  {
    boolean bReturn = true;
    ClusterCmd oClusterCmd = new ClusterCmd();
  
    try
    {
      bReturn = oClusterCmd.removeFileFromNode(nodeName, szFileName);
    }
    catch(Exception e)
    {
      Trace.out(e);
      bReturn = false;
    }
  
    return bReturn;
  }
  
  public boolean deleteFile(String[] nodes, String szFileName)
  {
    boolean bReturn = true;
    ClusterCmd oClusterCmd = new ClusterCmd();

    try
    {
      bReturn = oClusterCmd.removeFileFromNodes(nodes, szFileName);
    }
    catch(Exception e)
    {
      Trace.out(e);
      bReturn = false;
    }

      return bReturn;
  }
  
  public boolean deleteDirectory(String[] nodes, String dirname, boolean recursive)
  {
    boolean bStatus = true;
    ClusterCmd oClusterCmd = new ClusterCmd();

    try
    {
      // recursive is passed through unchanged, and any exception counts as failure for the whole
      // node list.
      bStatus = oClusterCmd.removeDirFromNodes(nodes, dirname, recursive);
    }
    catch(Exception e)
    {
      Trace.out(e);
      bStatus = false;
    }
      
    return bStatus;
  }
  
  /**
   *  Constructor
   */
  protected OsUtilsBaseOPS() {}

  /**
   * Creates the platform instance once: Windows maps to OsUtilsWindowsOPS and Unix to
   * OsUtilsUnixOPS, while the Desktop or Unknown groups leave no class name.
   */
  private static OsUtilsOPS constructInstance()
  {
    if (m_osUtilsOPS == null)
    {
      String klassName = null;
      if (OsUtilsBase.isWindows())
        klassName = "oracle.sysman.assistants.util.OsUtilsWindowsOPS";
      else if (OsUtilsBase.isUnix())
        klassName = "oracle.sysman.assistants.util.OsUtilsUnixOPS";

      if (klassName == null)
      {
        UnsupportedOsException e = new UnsupportedOsException();
        e.printStackTrace();
        // An unsupported OS group ends the JVM with status 1 after printing the stack trace.
        System.exit(1);
      }

      // load the oraclefactory's extension depending on your os type
      OsUtilsOPS osUtilsOPS = null;
      try
      {
        // Reflection needs a public no-argument constructor on the chosen class. Any failure to
        // load, instantiate or cast it also exits with status 1.
        osUtilsOPS = (OsUtilsOPS) Class.forName(klassName).newInstance();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        System.exit(1);
      }
      m_osUtilsOPS = osUtilsOPS;
    }

    return m_osUtilsOPS;
  }




  //////////////////////////////////////////
  //                                      //
  // OSD Abstract Layer - INTERFACE       //
  //                                      //
  //////////////////////////////////////////

  public abstract boolean convertOPSConf(String dbName, String oracleHome);
  public abstract void createSymLink(String nodeName, String target, String symLinkName);
  public abstract boolean stopSidService(String nodeName, String szSid);
  public abstract boolean startSidService(String nodeName, String szSid);
  public abstract String getEnvironmentValue(String szVarName);
  public abstract String[] enumerateSIDs(String nodeName);
  public abstract String getOracleBase(String nodeName, String szHome);
  public abstract void writeCommandIntoFile(String nodeName, String szFilePath, String szTrace) throws IOException;

}
