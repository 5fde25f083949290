/*
 * Declares the node-aware operations for cluster use: copying, moving and deleting files and
 * directories on one or several named nodes, service start and stop, symlinks, environment lookup
 * and SID listing. OsUtilsBaseOPS implements the file methods with ClusterCmd and leaves the rest
 * to platform subclasses.
 */
package oracle.sysman.assistants.util;

import java.io.IOException;

public interface OsUtilsOPS
{
  // Interface methods for OPS
  boolean copyFileFromNode(String nodeName, String srcFile, String dest);
  /**
   * The boolean reports success. In the base implementation, exit set to true makes a failed copy
   * end the JVM.
   */
  boolean copyFileFromNode(String nodeName, String srcFile, String dest, boolean exit);
  boolean copyFileToNode(String nodeName, String source, String destName);
  boolean copyFileToNode(String nodeName, String source, String destName, boolean exit);
  boolean copyFileToNodes(String[] nodes, String filename);
  boolean moveAFile(String nodeName, String oldName, String newName);
  boolean createDirectory(String nodeName, String szDirName);
  boolean deleteFile(String nodeName, String szFileName);
  boolean deleteFile(String[] nodes, String szFileName);
  boolean deleteDirectory(String[] nodes, String dirname, boolean recursive);
  void writeCommandIntoFile(String nodeName, String szFilePath, String szTrace) throws IOException;
  String getOracleBase(String nodeName, String szHome);
  String[] enumerateSIDs(String nodeName);
  String getEnvironmentValue(String szVarName);
  boolean startSidService(String nodeName, String szSid);
  boolean stopSidService(String nodeName, String szSid);
  void createSymLink(String nodeName, String target, String symLinkName);
  boolean convertOPSConf(String dbName, String oracleHome);
}
