package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Interface representing Operating System specific functionalities.
 * For various OSs, classes which implement this interface can be provided.
 * The implementations of those classes may differ whereas the signature of the methods
 * remains the same.
 */
public interface OsUtils 
{
  // File separator of this operating system
  public final String  FILE_SEPARATOR = System.getProperty("file.separator");
   
  /**
   * Returns the unique file name for a given filename
   *<p><b>Note:</b><br>
   * The returned file may not be the same across platforms for a given name.
   *</p>
   * 
   * @param fileName  fully qualified name of the file
   */
  public abstract String getUniqueFileName(String fileName);

  /**
   * Returns a unique (non existing) file object for a given file
   */
  public abstract File getUniqueFile(File aFile);

  /////////////////////////////////  
  // move files
  ///////////////////////////////// 

  /**
   * Copies existing sourceFile to the given destinationFile .
   *
   * @param sourceFile fully qualified filename of the source file
   * @param destinationFile fully qualified filename of the destination file
   */
  public abstract boolean copyFile(String sourceFile, String destinationFile);
  
  
  /**
   * Copies existing sourceFile to the given destinationFile using 
   * the <i>overwrite</i> parameter 
   * <br> If the <i>overwrite</i> parameter is set to true,
   * then the file will be overwritten if the destination file already exists
   *
   * @param sourceFile fully qualified filename of the source file
   * @param destinationFile fully qualified filename of the destination file
   * @param overwrite if true then the destination file will be overwritten if it exists
   */
  public abstract boolean copyFile(String sourceFile, 
                                   String destinationFile, boolean overwrite);
  
  /**
   * Moves source file to destination file.
   *
   * @param source fully qualified filename of the source file
   * @param destination fully qualified filename of the destination file
   *
   * @return true on success, false on failure
   */
  public abstract boolean moveAFile(String source, String destination); 

  /**
   * Moves source file to destination file.
   *
   * @param source source file object
   * @param destination destination file object
   *
   * @return true on success, false on failure
   */
  public abstract boolean moveAFile(File source, File destination);

  /**
   * Checks whether the source file can be moved to the destination file.
   *
   * @param source source file object
   * @param destination destination file object
   */
  public abstract boolean hasSpaceToMoveAFile(File source, File destination);


  /**
   * Deletes the fully qualified file name.
   *
   * @param fileName filename to be deleted
   * 
   * @return   true if and only if the file is successfully deleted;
   *          false otherwise
   */
  public abstract boolean deleteFile(String fileName);

  /**
   * Recursively deletes all files under the source file/directory. Files that 
   * could not be deleted are returned through the parameter "undeletedFiles"  
   *
   * @param fileOrDirectory abstract filename to be deleted
   * @param undeletedFiles vector containing undeleted files
   */
  public abstract void recDelete(File fileOrDirectory, Vector undeletedFiles);

  /**
   * Recursively deletes all files under the directory.
   *
   * @param dir abstract directory name to be deleted
   */
  public abstract void recDelete(File dir);

  
  /////////////////////////////////////////// 
  // functions to manipulate files containing commands
  ////////////////////////////////////////// 
    
  
  /**
   * Writes the command parameter into a given file. If the file does not exist then 
   * it will be created with the command.
   * 
   * @param filename fully qualified file name to be created
   * @param command command to be written
   */
  public abstract void writeCommandIntoFile(String filename,
                                            String command) 
    throws IOException;
                                            
  /**
   * Writes a list of commands into a given file. If the file does not exist then it will be created.
   * For eg. if the command to be written is <i>rm -rf /tmp/test </i>, then the command array 
   * will contain the elements {"rm", "-rf", "/tmp/test"} 
   * 
   * @param filename fully qualified name of the file
   * @param command command as string array
   * 
   * @exception  IOException  If an I/O error occurs
   */
  public abstract void writeCommandIntoFile(String filename,
                                            String[] command) 
    throws IOException;
                                            
  
  ////////////////////////////////////////
  // Execution related methods
  ///////////////////////////////////////
  
  
  /**
   * Gets a temp file name from the operating System
   */
  public abstract String getTempFileName();

  
 
  /**
   * Executes the given command
   *
   * @param command
   *              system command to be executed
   *
   */
  public abstract void execProg(String command) throws IOException;
  

  /**
   * Executes the given command
   *
   * @param command
   *              commands to be executed 
   *
   */
  public abstract void execProg(String[] command) throws IOException;
  
  

  /**
   * Executes the given command
   *
   * @param command
   *              commands to be executed 
   * @param envp  the array of string values representing environment values
   */
  public abstract void execProg(String[] command, 
                                String[] envp) throws IOException;

  
  /**
   * Returns the ORACLE_BASE from the given oracle_home path
   */
  abstract public String getOracleBase(String oracleHomePath);
   
  
  /**
   * Returns the absolute path of ORACLE_HOME from the underlying
   * operating system 
   *
   * @param sid SID whose oracle_home is looked up
   */
  public abstract String getOracleHome(String sid); 
   
   
  /////////////////////////////////////////////////
  // Get information related to the Operating System
  ////////////////////////////////////////////////


  /**
   * Returns sid's related to the current oracle instance.
   * 
   */
  public abstract String[] enumerateSIDs();
  
  /**
   * Returns sid's registered  for the given oraclehome
   * 
   * @param  oracleHome oracle home for the sid for which the services are to be queried
   */
  public abstract String[] enumerateSIDs (String oracleHome);


  /**
   * Returns the physical memory
   * 
   * @return total physical memory in bytes
   */
  public abstract long  getTotalPhysicalMemory();

  /**
   * Returns available physical memory
   *
   * @return Available physical memory in bytes
   *
   */
  public abstract long  getAvailablePhysicalMemory();

  
   /**
   * Returns disk space for a particular folder
   *
   * @param   oracleBase absolute path of the folder/partition for which 
   *          the free disk space is to be returned
   *
   * @return  Free disk space in Bytes
   */   
  public abstract long  getFreeDiskSpace(String oracleBase);
 

  /**
   * Returns a list of all volumes for this platform
   *
   * @return array containing all the valid volumes
   */   
  public abstract String[] getVolumeList();

  /**
   * Returns the value for an environment variable (without the environment brackets)
   */
  public abstract String getEnvironmentValue(String var);

  /**
   * Returns a boolean indicating whether OS authentication is used
   * for the given user
   */
  public abstract boolean isOSAuthentication(String username);

    
  /*
   * Checks whether an oracle server is installed under the given oracle home
   *
   * @param oracleHome oracle home  which has to be checked
   * @param version Version that the installed oracle server must have.
   */
  public abstract boolean isOracleServerInstalled(String oracleHome, String version);

  
  // Starts the service for the given SID
  public abstract boolean startSidService(String sid);

  // Stops the service for the given SID
  public abstract boolean stopSidService(String sid);

  // Checks whether the service for the given SID is started
  public abstract boolean isSidServiceStarted(String sid);
  
  /**
   * Sets admin permissions for a list of paths
   */ 
  public abstract int setAdminPermissions(String[] paths);


  /**
   * Sets admin permissions for a given path
   */
  public abstract int setAdminPermissions(String path);

  /**
   * Sets user permissions for a given path
   */
  public abstract int setUserPermissions(String path);

  /**
   * Creates symbolic link for The target in the linkName location
   */
  public abstract void createSymLink(String target, String linkName);

  /////////////////////////////////////////////////
  // I FILE related methods
  ////////////////////////////////////////////////
  /**
   * returns the I FILE location for the given oracle home
   */
  public abstract String getIFileFolder(String oracleHome);

  /**
   * returns the available disk space on the given drive in kilobytes
   */
  public abstract long getFreeDiskSpaceInKB(String filePath);
  /**
   * This overload reports failure by throwing IOException, unlike the one-argument form. Results
   * are in kilobytes, while getFreeDiskSpace returns bytes. The interface leaves the meaning of
   * the useVolume flag to each implementation.
   */
  public abstract long  getFreeDiskSpaceInKB(String path, boolean useVolume) throws IOException;

  /**
   * Returns the platform specific inititialization directory name.
   *
   * @return   The string containing the platform specific Ora folder
   */
  public abstract String getDefaultInitDirName();


    
    /**
     * Returns a boolean indicating whether or not this env variable is defined
     */
    public abstract boolean hasEnvironmentVar(String var);

    /**
     * Path equality is left to each platform's implementation. The interface fixes no rule for
     * case, separators or trailing separators, so the same two strings may compare differently on
     * different platforms.
     */
    public abstract boolean isSamePath(String path1, String path2);
  
    /**
     * A bad device can be reported either by a false result or by RawDeviceException, so callers
     * need to handle both.
     */
    public abstract boolean validateRawDevice(String rawDeviceName) throws RawDeviceException;

}
