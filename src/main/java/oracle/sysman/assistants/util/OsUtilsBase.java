package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.bali.share.sort.Sort;
import oracle.bali.share.sort.StringComparator;
import oracle.ops.mgmt.trace.Trace;

/**
 * Abstract base for the platform helpers. The platform subclass is picked from the os.name system
 * property, and the static OS group caches are filled on first use.
 */
public abstract class OsUtilsBase implements OsUtils
{
  private static OsUtils m_osUtils = null;

  private static final String WINDOWS = "Windows";           // all windows
  private static final String WINDOWS_NT = "NT";             // WINDOWS NT or WINDOWS 2000
  private static final String UNIX = "UNIX";                 // Unix
  private static final String DESKTOP = "Desktop";           // Desktop OS other than Windows
  private static final String UNKNOWN = "Unknown";           // Operating System is not Windows, Unix or Desktop.

  private static final int    MIN_BUFFERSIZE = 2048;         // 2KB
  private static final int    MAX_BUFFERSIZE = 1024 * 1024;  // 1MB

  private static String m_osGroup = null;                    // Operating system group - Windows, Unix, Desktop or Unknown
  private static String m_osSubGroup = null;                 // Operating system subgroup 

  private String m_tmpFileName;

  /**
   *  Constructor
   */
  protected OsUtilsBase()
  {
  }


  /**
   * Method to get the OS specific instance
   * @return         OsUtils - the implementation for the native OS
   **/
  public static OsUtils getOsUtils()
  {
    return constructInstance();
  }


  /**
   * Method to get the native OS
   * @param          NONE
   * @return         String
   * @throws         NONE
   **/
  public static String getOsGroup()
  {
    // The group is cached after the first call, so os.name is read only once per JVM. Names match
    // exactly and case-sensitively; any name not listed stays "Unknown".
    if (m_osGroup == null)
    {
      // This is set before the checks so that an unrecognised name is cached as "Unknown" and not
      // tested again.
      m_osGroup = UNKNOWN;
      String osName = System.getProperty("os.name");
      if (   // UNIX
          osName.equals("Solaris") ||
          osName.equals("SunOS") ||
          osName.equals("Linux") ||
          osName.equals("HP-UX") ||
          osName.equals("Digital UNIX") ||
          osName.equals("AIX") ||
          osName.equals("Intel_Solaris") ||
          osName.equals("SINIX_Y") ||
          osName.equals("ReliantUNIX_M") ||
          osName.equals("Compaq's Digital UNIX") ||
          osName.equals("DYNIX/ptx") ||
          osName.equals("Unixware") ||
          osName.equals("UX/4800") ||
          osName.equals("Hitachi_UX") ||
          osName.equals("Iris") ||
          osName.equals("NCOS") ||
          osName.equals("OpenVMS") ||
          osName.equals("IBM_MVS")
      )
      {
        m_osGroup = UNIX;
      }
      else if (
          osName.equals("Windows 2000") ||
          osName.equals("Windows NT") ||
          osName.equals("Windows 95") ||
          osName.equals("Windows 98") ||
          osName.equals("NT_Alpha")
      )
      {
        m_osGroup = WINDOWS;
      }
      else if (
          osName.equals("NetWare_411") ||
          osName.equals("NetWare_500")
      )
      {
        m_osGroup = DESKTOP;
      }
    }
    return m_osGroup;
  }

  /**
   * Method to get the OS sub group
   * @param          NONE
   * @return         String
   * @throws         NONE
   **/
  public static String getOsSubGroup()
  {
    if (m_osSubGroup == null)
    {
      // Only the NT-family Windows names give "NT". Windows 95 and 98, and every non-Windows
      // platform, give "Unknown".
      m_osSubGroup = UNKNOWN;
      String osName = System.getProperty("os.name");
      if (isWindows()) {
        if (osName.equals("Windows 2000") ||
            osName.equals("Windows NT") ||
            osName.equals("NT_Alpha"))
        { m_osSubGroup = WINDOWS_NT; }
      }
    }
    return m_osSubGroup;
  }

  /**
   * Method to check for windows
   * @param          NONE
   * @return         boolean
   * @throws         NONE
   **/
  public static boolean isWindows()
  {
    return getOsGroup().equals(WINDOWS);
  }

  /**
   * Method to check for windows NT
   * @param          NONE
   * @return         boolean
   * @throws         NONE
   **/
  public static boolean isWindowsNT()
  {
    return getOsSubGroup().equals(WINDOWS_NT);
  }

  /**
   * Method to check for Unix
   * @param          NONE
   * @return         boolean
   * @throws         NONE
   **/
  public static boolean isUnix()
  {
    return getOsGroup().equals(UNIX);
  }


  /**
   * Method to check for Desktop
   * @param          NONE
   * @return         boolean
   * @throws         NONE
   **/
  public static boolean isDesktop()
  {
    return getOsGroup().equals(DESKTOP);
  }


  /**
   * Method to check if file names are case sensitive
   * @param          NONE
   * @return         boolean
   * @throws         NONE
   **/
  public static boolean isFileCaseSensitive()
  {
    // Only the Unix group counts as case sensitive. Windows, Desktop and Unknown all return false.
    boolean isCaseSensitive = false;
    if (isUnix())
      isCaseSensitive = true;

    return isCaseSensitive;
  }


  /**
   * Method to create unique file name
   * @param          String - besed on the name a unique file name is created
   * @return         String - the unique file name created
   * @throws         NONE
   **/
  public String getUniqueFileName(String szFileName)
  {
    File newFile = this.getUniqueFile(new File(szFileName));
    String szUniqueFileName = newFile.getPath();

    return(szUniqueFileName);
  }



  /**
   * Returns the argument itself when it does not exist. Otherwise a counter goes before the last
   * extension, starting at 0. For example, "a.txt" gives "a0.txt", then "a1.txt". A leading-dot
   * name like ".cfg" gives "0.cfg".
   */
  public File getUniqueFile (File filename)
  {
    File uniqueFile = filename;

      // checks if the file exists , then create a new unique name file.
      if (uniqueFile.exists())
      {
        String strName = uniqueFile.getName();
        String strExt = "";

        int i = strName.lastIndexOf('.');

        if (i != -1)
        {
          strExt = strName.substring(i);
          strName = strName.substring(0, i);
        }

        i = 0;
        while (uniqueFile.exists())
        {
          // Each candidate keeps the parent directory of the original file.
          uniqueFile = new File(uniqueFile.getParent(), (strName + i + strExt));
          i++;
        }
      }

    return uniqueFile;
  }


  /**
   * Method to copy a file
   * @param          File to be copy from - srcF
   * @param          desitination file - dstF
   * @return         boolean = Success or Failure
   * @throws         NONE
   **/
  public boolean copyFile(String srcF, String dstF)
  {
    return copyFile(srcF, dstF, true);
  }


  /**
   * Method to copy a file
   * @param          File to be copy from - srcF
   * @param          desitination file - dstF
   * @param          printError to control the error message, if false no message
   * @return         boolean = Success or Failure
   * @throws         NONE
   **/
  public boolean copyFile(String srcF, String dstF, boolean printError)
  {
    // Copying a path onto itself would truncate the source when the output stream opens, so this
    // returns success without touching the file.
    if (getOsUtils().isSamePath(srcF, dstF))
    {
      return true;
    }

    File srcFile  = new File(srcF);
    File desFile  = new File(dstF);
    int  bytesRead = 0;
    // The buffer is 1% of the source length, held between 2 KB and 1 MB. A 50 MB file gives
    // 524,288 bytes. A 100 KB file gives 1,024, which is raised to 2,048. A missing or empty file
    // also gets 2,048.
    int  bufferSize = (int) (srcFile.length() / 100);
    if (bufferSize < MIN_BUFFERSIZE)
    {
      bufferSize = MIN_BUFFERSIZE;
    }
    if (bufferSize > MAX_BUFFERSIZE)
    {
      bufferSize = MAX_BUFFERSIZE;
    }
    byte[] buffer = new byte[bufferSize];
    boolean bRet = true;
    FileInputStream fi = null;
    FileOutputStream fo = null;
    try
    {
      fi = new FileInputStream(srcFile);
      fo = new FileOutputStream(desFile);

      // read returns -1 only at end of stream. A zero-length read writes nothing and the loop goes
      // on.
      while ((bytesRead = fi.read(buffer)) > -1) // while we have data
      {
        fo.write(buffer, 0, bytesRead);
      }
    }
    catch (FileNotFoundException fnf)
    {
      bRet = false;
    }
    catch (IOException i)
    {
      bRet = false;
    }
    finally
    {
      // A failure while closing also counts as a failed copy.
      try
      {
        if (fi != null) { fi.close(); }
        if (fo != null) { fo.flush(); fo.close(); }
      }
      catch (IOException e)
      {
        bRet  = false;
      }
    }

    if (!bRet && printError )
    {
      // Error in file copy from<srcF>to<dstF>
      System.err.println("Error in file copy from <" + srcF + "> to <" + dstF + ">");
    }

    return bRet;
  }

  /**
   * Method to move a file
   * @param existing pathname, new pathname
   * @return         boolean = Success or Failure
   * @throws         NONE
   **/
  public boolean moveAFile(String oldName, String newName)
  {
    return moveAFile(new File(oldName), new File(newName));
  }

  /**
   * Method to move a file
   * @param existing file, new file
   * @return         boolean = Success or Failure
   * @throws         NONE
   **/
  public boolean moveAFile(File src, File dest)
  {
    // This copies and then deletes. The result of deleting the source is ignored, so true means
    // the copy succeeded. Copy errors are not printed here.
    boolean bRet = false;
    if (hasSpaceToMoveAFile(src, dest))
    {
      if (copyFile(src.getAbsolutePath(), dest.getAbsolutePath(), false))
      {
        src.delete();
        bRet = true;
      }
    }
    return bRet;
  }

  /**
   * Method to check whether there is space to move a file; always true here
   * @param existing file, new file
   * @return         boolean = enough space or not
   * @throws         NONE
   **/
  public boolean hasSpaceToMoveAFile(File src, File dest)
  {
    // Always true here. Subclasses may override it to refuse the move.
    return true;
  }

  /**
   * Method to delete the specified file
   * @param         stFilePath - file to be deleted
   * @return        boolean - success or failure of the file deletion.
   * @throws        NONE
   **/
  public boolean deleteFile(String stFilePath)
  {
    // Returns false when the file does not exist.
    boolean bResult = false;
    File file = new File(stFilePath);

    if (file.exists())
      bResult = file.delete();

    return bResult;
  }



  /**
   * Recursive method to deleted a complete directory structure.
   * @param dir the (top level) directory to be deleted including contained files and directories
   **/
  public void recDelete(File dir)
  {
    // list() returns null for a non-directory or an unreadable directory, and that is treated as
    // having no children. Failed deletes are silent. The final delete fails if anything was left
    // inside.
    String[] children = dir.list();
    int numChildren;
    if (children == null) {
      numChildren = 0;
    } else {
      numChildren = children.length;
    }

    for (int i = 0; i < numChildren; i++)
    {
      File child = new File(dir, children[i]);
      if (child.isDirectory())
      {
        recDelete(child);
      }
      else
      {
        child.delete();
      }
    }
    dir.delete();
  }



  /**
   * Recursive method to deleted a partial directory structure.
   * @param dirToBeDeleted the directory to be deleted including contained files and directories
   * @param keepDirectories a vector of nested subdirs NOT to be deleted
   **/
  public void recDelete(File dirToBeDeleted, Vector keepDirectories)
  {
    String[] children = dirToBeDeleted.list();
    int numChildren;
    if (children == null) {
      numChildren = 0;
    } else {
      numChildren = children.length;
    }

    for (int i = 0; i < numChildren; i++)
    {
      // The name is built as parent + separator + child, so entries in the keep list must use
      // exactly that spelling. Only direct children are compared. A matched entry is removed from
      // the caller's vector.
      if (containsDir(dirToBeDeleted + File.separator + children[i], keepDirectories) == false)
      {
        File child = new File(dirToBeDeleted, children[i]);
        if (child.isDirectory())
        {
          // Subdirectories that are not kept are removed whole, without consulting the keep list.
          recDelete(child);
        }
        else
        {
          child.delete();
        }
      }
    }
    // Fails, leaving the directory in place, whenever a kept child remains inside it.
    dirToBeDeleted.delete();
  }


  /**
   * Writes the given lines into the file, replacing any existing file.
   */
  public synchronized void writeCommandIntoFile(String szFilePath, String[] args)  throws IOException
  {
    // overwrites the previous Tmp File, if it exist.
    File oFile = new File(szFilePath);
    // Removes any earlier file first, so the result holds only the given lines. Each line ends
    // with the platform line separator.
    oFile.delete(); // delete the previousfile

    PrintWriter oFileWriter = null;
    try
    {
      // create a file
      oFileWriter = new PrintWriter(new FileWriter(oFile));

      for (int i = 0; i < args.length; i++)
      {
        oFileWriter.println(args[i]);
      }
    }
    finally
    {
      if (oFileWriter != null) {
        try{oFileWriter.close();}catch(Exception e){}
      }
    }
  }


  /**
   * Method to write command to a file
   * @param String path of the file, String line to be written into the file
   * @return  NONE
   * @throws  IOException
   **/
  public synchronized void writeCommandIntoFile(String szFilePath, String szTrace) throws IOException
  {
    String [] args = {szTrace};
    writeCommandIntoFile(szFilePath, args);
  }


  /**
   * The command line is split into the program and its arguments at white space.
   */
  public void execProg(String command) throws IOException
  {
    String[] cmdArray = command.trim().split("\\s+");
    execProg(cmdArray);
  }


  public void execProg(String[] cmdArray) throws IOException
  {
	  execProg(cmdArray, null);
  }

  /**
   * Method to execute a program
   * @param          String[] - array containing the command
   * @param          String[] - array containing enviroment variables
   * @return         NONE
   * @throws         IOException if failed
   **/
  public void execProg(String[] cmdArray, String[] envp) throws IOException
  {
	  // If the first element is null, nothing runs and no error is raised.
	  if(cmdArray[0] != null)
	  {
		  Runtime rt = Runtime.getRuntime();
	
		  try
		  {
			  Process p = null;
			  
			  // With a null envp the child inherits this process's environment.
			  if(envp == null)
			  {
				  p = rt.exec(cmdArray);
			  }
			  else
			  {
				  p = rt.exec(cmdArray, envp);
			  }

			  StringBuffer errStr = new StringBuffer();
			  StringBuffer outStr = new StringBuffer();
			  
			  CommandStreamReader csrErr = null;
			  CommandStreamReader csrOut = null;

			  Thread t1 = null;
			  Thread t2 = null;
	
			  // Both output streams are drained on their own threads so the child cannot block on
			  // a full pipe.
			  csrOut = new CommandStreamReader(p.getInputStream(), outStr);
			  t1 = new Thread(csrOut);
			  t1.start();
	
			  csrErr = new CommandStreamReader(p.getErrorStream(), errStr);
			  t2 = new Thread(csrErr);
			  t2.start();
	
			  // Wait for command to terminate
			  int iRet = 0;
			  boolean bExecute = true;
	
			  try
			  {
				  iRet = p.waitFor();
				  
				  // The joins wait until both buffers are complete before they are read below.
				  t1.join();
				  t2.join();
			  }
			  catch (InterruptedException ex)
			  {
				  bExecute = false;
				  throw new IOException(ex.getMessage());
			  }
	
			  // If command Terminated with error
			  if (iRet != 0 || !bExecute)
			  {
				  // On a nonzero exit, standard output text is preferred over error output as the
				  // message. If both are empty, the PROCESS_ERROR resource text is used with the
				  // program name. Output from a zero exit is discarded.
				  if (outStr.length() != 0)
					  throw new IOException(outStr.toString());
				  else if (errStr.length() != 0)
					  throw new IOException(errStr.toString());
				  else
				  {
					  String[] args = {cmdArray[0]};
					  ResourceBundle resb = UtilResource.getUtilResource().getMessageResource();
					  throw new IOException(MessageFormat.format(resb.getString("PROCESS_ERROR"), args));
				  }
			  }
		  }
		  catch (IOException exception)
		  {
			  throw exception;
		  }
	  }      
}



  /**
   * Method to determine if the file exists
   * @param          String szfile
   * @return         boolean
   * @throws         NONE
   **/
  public static boolean isFilePresent(String szFile)
  {
    File f = new File(szFile);
    return isFilePresent(f);
  }

  
  /**
   * Method to determine if the file exists
   * @param          String szPath, String szSubPath, String szFile
   * @return         boolean
   * @throws         NONE
   **/
  public static synchronized boolean isFilePresent(String szPath, String szSubPath, String szFile)
  {
    File dir = new File(szPath,szSubPath);
    return isFilePresent(new File(dir, szFile));
  }

  /**
   * Method to determine if the file exists
   * @param          File dir, String szSubPath
   * @return         boolean
   * @throws         NONE
   **/
  public static synchronized boolean isFilePresent(File dir, String szSubPath)
  {
    return isFilePresent(new File(dir, szSubPath));
  }


  /**
   * Method to determine if the file exists
   * @param          File f
   * @return         boolean
   * @throws         NONE
   **/
  public static boolean isFilePresent(File f)
  {
    return f.exists();
  }
  

  /**
   * Method to determine if the directory exists
   * @param          String szPath
   * @return         boolean
   * @throws         NONE
   **/
  public static synchronized boolean isDirPresent(String szPath)
  {
    File dir = new File(szPath);
    return isDirPresent(dir);
  }

  /**
   * Method to determine if the directory exists
   * @param          String szPath, String szSubPath
   * @return         boolean
   * @throws         NONE
   **/
  public static boolean isDirPresent(String szPath, String szSubPath)
  {
    File dir = new File(szPath,szSubPath);
    return isFilePresent(dir);
  }

  /**
   * Method to determine if the directory exists
   * @param          File dir, String szSubPath
   * @return         boolean
   * @throws         NONE
   **/
  public static synchronized boolean isDirPresent(File dir, String szSubPath)
  {
    File subDir = new File(dir, szSubPath);
    return isFilePresent(subDir);
  }

  /**
   * Method to determine if the directory exists
   * @param          File f
   * @return         boolean
   * @throws         NONE
   **/
  public static boolean isDirPresent(File f)
  {
    boolean present = isFilePresent(f);
    if(present)
      present = f.isDirectory();
    return present;
  }

  /////////////
  // Private //
  /////////////

  /**
   * Creates the implementation for the native OS on first use.
   * @return         OsUtils - private implementation of this class
   **/
  private static OsUtils constructInstance()
  {

    // Created once and cached. The class is loaded by name, so only the current platform's
    // implementation is loaded. It needs a public no-argument constructor.
    if(m_osUtils == null)
    {
      String klassName = null;

      if(isWindows())
      {
        klassName = "oracle.sysman.assistants.util.OsUtilsWindows";        
      }
      else if (isUnix())
      {
        klassName = "oracle.sysman.assistants.util.OsUtilsUnix";
      }
      // Desktop and Unknown platforms have no implementation, so the JVM exits with status 1.
      if (klassName == null)
      {
        UnsupportedOsException e = new UnsupportedOsException();
        e.printStackTrace();
        System.exit(1);
      }

      // load the oraclefactory's extension depending on your os type
      OsUtils osUtils = null;
      try
      {
        osUtils = (OsUtils) Class.forName(klassName).newInstance();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        // A class that cannot be loaded or created also ends the JVM with status 1.
        System.exit(1);
      }      
      m_osUtils = osUtils;
    }
    return m_osUtils;
  }

  /**
   * Method to determine if the file or directory exsist in the vector passed.
   * It will return true if exists, else false. A found entry is removed from the vector.
   *
   * @param         String - name of the file or dir
   * @param         Vector - vector list of dirs or files
   * @return        boolean - whether the name was found
   * @throws        NONE
   **/
  private boolean containsDir(String szName, Vector vList)
  {
    // Elements are cast to String and compared exactly, with case. Only the first match is
    // removed.
    boolean bExist = false;

    for (int i = 0; i < vList.size(); i++)
    {
      String szChild = (String) vList.elementAt(i);

      if (szChild.equals(szName))
      {
        vList.removeElementAt(i);
        bExist = true;
        break;
      }
    }

    return bExist;
  }

  /**
   * Method to get the extention of the shared library/.dll depending up on the os
   * @param          NONE
   * @return         String - .sl or .dll or .so
   * @throws         NONE
   **/
  public static String getSharedLibraryExt()
  {
    // Returned without a dot. HP-UX gives "sl", other Unix gives "so", and every non-Unix group
    // gives "dll".
    String szRet = "so";
    if(isUnix())
    {
      String szOSName = System.getProperty("os.name");
      if (szOSName.equals("HP-UX"))
        szRet = "sl";
      else
        szRet = "so";
    }
    else
      szRet = "dll";

    return szRet;
  }

  /**
   * Return free space in the given Directory
   * @param path - directory to find the free space
   * @return free space in KB
  **/
  public long getFreeDiskSpaceInKB(String path)
  {
    // Uses the instance cached by getOsUtils. The Windows value is divided by 1024, so 10,485,760
    // gives 10,240. Other platforms return the native value as is.
    long lRetValue = 0L;
    if (isWindows())
      lRetValue = m_osUtils.getFreeDiskSpace(path) / 1024L;
    else
      lRetValue = m_osUtils.getFreeDiskSpace(path);

    return lRetValue;
  }


  /**
   * Return free space in the given Directory
   * @param path - directory to find the free space
   * @param useVolume - true if the volume list needs to be consulted
   * @return free space in KB
   * @throws IOException if path is invalid
  **/
  public long getFreeDiskSpaceInKB(String path, boolean useVolume) throws IOException
  {
    String szVolume = path;
    if(useVolume)
    {
      String[] volumes = m_osUtils.getVolumeList();
      // A prefix sorts before the names that extend it, so the backward scan below reaches "/u01/"
      // before "/".
      Sort.qSort(volumes, volumes.length, new StringComparator(Collator.getInstance()));        
      for(int loop = 0; loop < volumes.length; loop++)
      {
        if(isUnix())
        {
          if(! volumes[loop].endsWith(FILE_SEPARATOR))
          {
            // The trailing separator stops "/u01" from matching a path under "/u010".
            volumes[loop] = volumes[loop] + FILE_SEPARATOR;
          }
        }
        else if(isWindows())
        {
          // Windows paths are upper-cased on both sides so that the prefix match ignores case.
          volumes[loop] = volumes[loop].toUpperCase();
        }
      }
        
      // create a File Object from the path, so that we can find what is the volume the
      // path belong to
      String szAbsolutePath = path;
      if(isWindows())
      {
        szAbsolutePath = szAbsolutePath.toUpperCase();
      }
      File file = new File(szAbsolutePath);
      String szParent;
      // Walks up to the nearest existing ancestor, so a path that is not yet created still maps to
      // its volume.
      while(!file.exists() && szAbsolutePath.indexOf(File.separator) != -1)
      {
        szParent = file.getParent();
        if (szParent == null)
        {
          String[] args = {szAbsolutePath};
          ResourceBundle resb = UtilResource.getUtilResource().getMessageResource();
          String errMsg = MessageFormat.format(resb.getString("INVALID_PATH"), args);
          // A path whose ancestors do not exist, all the way to the top, is reported as invalid.
          throw new IOException(errMsg);
        }
        file = new File(szParent);
      }

      String szCanPath;
      try
      {
        szCanPath = file.getCanonicalPath();
      }
      catch(IOException ex)
      {
        // the path may not valid, ignore the exception
        // settign it to abs path
        szCanPath = szAbsolutePath;
      }
            
      if(volumes[volumes.length - 1].equals(szCanPath))
      {
        szVolume = volumes[volumes.length - 1];
      }
      else
      {
        // The longest matching volume wins. If none matches, the original path is passed on
        // unchanged.
        for(int loop = volumes.length - 1; loop >= 0; loop--)
        {
          if((szCanPath + FILE_SEPARATOR).startsWith(volumes[loop]))
          {
            szVolume = volumes[loop];
            break;
          }
        }
      }
    }

    return getFreeDiskSpaceInKB(szVolume);
  }
  
  /**
   * Method to determine the validity of raw device
   * @param szDevicename - the raw device
   * @return  boolean - validity
   * @throws RawDeviceException - If raw device is invalid
   **/
  public boolean validateRawDevice(String szDevicename) throws RawDeviceException
  {

    String rawDeviceStatus = "";
    boolean ret = false;
    
    // Any non-Unix platform is assumed to hold the Windows implementation.
    if(isUnix())
    {
      rawDeviceStatus = ((OsUtilsUnix)m_osUtils).verifyRawDevice(szDevicename);
    }
    else
    {
      rawDeviceStatus = ((OsUtilsWindows)m_osUtils).verifyRawDevice(szDevicename);
    } 
    
    Trace.out("NativeResult: is" + rawDeviceStatus);
    // The native result has the form "status|message". A status of 1 means valid. Any other status
    // throws with the message token. A non-numeric status throws NumberFormatException, and a
    // missing message token throws NoSuchElementException.
    StringTokenizer stringTokenizer = new StringTokenizer(rawDeviceStatus,"|",false);

    String szStatus = stringTokenizer.nextToken();
    Trace.out("The status string is: " + szStatus);

    if (Integer.parseInt(szStatus,10) == 1) // Thats a success
    {
      ret = true;
    }
    else
    {
      throw new RawDeviceException(stringTokenizer.nextToken());
    }

    // Reached only on success, so the method never returns false.
    return ret;
    
  }


  /**
   * The starting class, used for testing
   */
  public static void main(String[] args)
  {
    // Manual test entry point that runs a single command through execProg.
    OsUtils osUtils = getOsUtils(); // get singleton
    String szCmd = "oradim -delete -sid abcde";
    try
    {
      osUtils.execProg(szCmd);
    }
    catch(IOException ex)
    {
      ex.printStackTrace();
    }
  }

  //////////////////////////////////////////
  //                                      //
  // OSD Abstract Layer - INTERFACE       //
  //                                      //
  //////////////////////////////////////////

  public abstract boolean isSamePath(String szPath1, String szPath2);
  public abstract boolean hasEnvironmentVar(String szVarName);
  public abstract String getDefaultInitDirName();
  public abstract String getIFileFolder(String szOracleHome);
  public abstract void createSymLink(String target, String symLinkName);
  public abstract int setUserPermissions(String szFileName);
  public abstract int setAdminPermissions(String szFileName);
  public abstract int setAdminPermissions(String[] fileNames);
  public abstract boolean isSidServiceStarted(String szSid);
  public abstract boolean stopSidService(String szSid);
  public abstract boolean startSidService(String szSid);
  public abstract boolean isOracleServerInstalled(String szHome, String szVersion);
  public abstract boolean isOSAuthentication(String szSid);
  public abstract String getEnvironmentValue(String szVarName);
  public abstract String[] getVolumeList();
  public abstract long getFreeDiskSpace(String path);
  public abstract long getAvailablePhysicalMemory();
  public abstract long getTotalPhysicalMemory();
  public abstract String[] enumerateSIDs(String szHome);
  public abstract String[] enumerateSIDs();
  public abstract String getOracleHome(String szSid);
  public abstract String getOracleBase(String szHome);
  public abstract String getTempFileName();
}
