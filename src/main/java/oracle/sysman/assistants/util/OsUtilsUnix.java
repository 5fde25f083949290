/*
 * Provides the Unix side of the OS helper layer: it writes command scripts and marks them
 * executable, creates symbolic links, reads the oratab file to list SIDs or find the home for a
 * SID, and scans an install registry file. Memory, disk, volume and environment queries are native
 * methods from a shared library that the package-private constructor loads, so getOracleBase and
 * main rely on that load having succeeded. getTempFileName keeps the last name it produced in a
 * field and passes it back to getUniqueFileName on the next call. The permission and service
 * methods do nothing and return fixed values.
 */
package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class OsUtilsUnix extends OsUtilsBase
{

  /**
   * Passed to System.loadLibrary in the constructor, which maps it to a platform file name such as
   * libOsUtils.so on most Unix systems.
   */
  private static String SHARED_LIBRARY_NAME = "OsUtils";

  /**
   * Subdirectory of a home that holds init files, shared by getIFileFolder and
   * getDefaultInitDirName.
   */
  private static String DEFAULT_INIT_DIR_NAME = "dbs";

  private String        m_tmpFileName;

  public static final char VARIABLE_BEGIN_MARKER = '$';

  public boolean isOracleServerInstalled(String oracleHome, String version)
  {
    return isInstalled(oracleHome, "rdbms", version);
  }

  /**
   * For a .sh target a "#!/bin/sh" line is put before the commands, so two commands become a
   * three-element array. The chmod to 755 for .sh and .sql runs only after the base class has
   * written the file, because the file must exist first.
   */
  public synchronized void writeCommandIntoFile(String tmpFile,
      String commands[]) throws IOException
  {

    String[] contents;

    if (tmpFile.endsWith(".sh"))
    {
      contents = new String[commands.length + 1];

      contents[0] = "#!/bin/sh" + System.getProperty("line.separator");

      for (int i = 1; i < contents.length; i++)
      {
        contents[i] = commands[i - 1];
      }
    }
    else
    {
      contents = commands;
    }

    super.writeCommandIntoFile(tmpFile, contents);

    if (tmpFile.endsWith(".sh") || tmpFile.endsWith(".sql"))
    {
      String chmodCommand[] = { "chmod", "755", tmpFile };
      execProg(chmodCommand);
    }
  }

  /**
   * Wraps the single string as a one-element array so the same shebang and chmod rules apply.
   */
  public synchronized void writeCommandIntoFile(String tmpFile, String commands)
      throws IOException
  {
    String[] commandArray =
    { commands };
    writeCommandIntoFile(tmpFile, commandArray);
  }

  /**
   * The first call seeds /tmp/tmp.sh, and each call after that derives its name from the one
   * returned before.
   */
  public String getTempFileName()
  {
    if (m_tmpFileName == null)
    {
      m_tmpFileName = "/tmp/tmp.sh";
    }

    m_tmpFileName = getUniqueFileName(m_tmpFileName);

    return m_tmpFileName;
  }

  /**
   * Falls back to the default when the native environment lookup gives null or an empty value.
   */
  public String getOracleBase(String defaultOracleBase)
  {
    String oracleBase = getEnvironmentValue("ORACLE_BASE");
    if (oracleBase == null || oracleBase.equals(""))
    {
      oracleBase = defaultOracleBase;
    }
    return oracleBase;
  }

  public void createSymLink(String targetPath, String linkPath)
  {
    try
    {
      // ln -s creates its last argument as the link, pointing at the argument before it. Failures
      // are only printed, and the caller gets no signal.
      String commands[] =
      { "/bin/ln", "-s", targetPath, linkPath };
      execProg(commands);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public String[] enumerateSIDs()
  {
    return enumerateSIDs(null);
  }

  /**
   * Handles oratab lines of the form sid:home:flag. It skips lines starting with "#", lines with
   * no colon or a leading colon, "*" entries and lines without a second colon. With a non-null
   * oracleHome, only lines whose untrimmed second field equals it exactly count, so
   * "orcl:/u01/db:N" gives "orcl" for "/u01/db". A read error returns the SIDs collected up to
   * that point.
   */
  public String[] enumerateSIDs(String oracleHome)
  {

    File oratab = new File(Oratab.ORATAB_FILE);

    BufferedReader reader = null;

    Vector sids = new Vector();

    try
    {

      reader = new BufferedReader(new FileReader(oratab));
      String buffer;
      int nColon = 0;
      int nTempColon = 0;

      while ((buffer = reader.readLine()) != null)
      {
        if (buffer.startsWith("#"))
          continue;

        nColon = buffer.indexOf(':');

        if (nColon > 0)
        {

          if (buffer.substring(0, nColon).trim().equals("*"))
            continue;

          // now looking for second ":" to make sure it's well-formed
          nTempColon = buffer.indexOf(':', nColon + 1);

          if (nTempColon > 0)
          {
            if (oracleHome != null)
            {
              // If oracleHome is set, check oratab if it matches oratab for
              // correspoding instance
              if (oracleHome.equals(buffer.substring(nColon + 1, nTempColon)))
                // parse tab file, trim spaces if any, get the portion from beginning to first colon
                sids.addElement(buffer.substring(0, nColon).trim());
            }
            else
              sids.addElement(buffer.substring(0, nColon).trim());
          }
        }
      }
    }
    catch (IOException ioEx)
    {
      ioEx.printStackTrace();
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException ioEx)
        {
        }
      }
    }

    // Copies the raw Vector into a typed array, which is empty when nothing matched.
    String[] sidStrings = new String[sids.size()];

    for (int i = 0; i < sids.size(); ++i)
    {
      sidStrings[i] = (String) sids.elementAt(i);
    }

    return sidStrings;
  }

  /**
   * Returns the trimmed second field of the first non-comment line whose trimmed first field
   * equals sid, or null. The indexOf test only filters lines before tokenizing them. A matching
   * line with no second field throws NoSuchElementException, which the catch turns into a null
   * result.
   */
  public String getOracleHome(String sid)
  {
    BufferedReader reader = null;
    String oracleHome = null;

    try
    {
      String fileName = Oratab.ORATAB_FILE;

      reader = new BufferedReader(new FileReader(fileName));
      String buffer;

      while ((buffer = reader.readLine()) != null)
      {
        // skip comments
        if (buffer.startsWith("#"))
          continue;

        if (buffer.indexOf(sid) != -1)
        {

          StringTokenizer tokens = new StringTokenizer(buffer, ":");
          if (tokens.nextToken().trim().compareTo(sid) == 0)
          {
            oracleHome = tokens.nextToken().trim();

            break;
          }
        }
      }
    }
    catch (Exception ioEx)
    {
      ioEx.printStackTrace();
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException ioEx)
        {
        }
      }
    }

    return oracleHome;
  }

  /**
   * These natives resolve against the library loaded in the constructor.
   */
  public native long getTotalPhysicalMemory();

  public native long getAvailablePhysicalMemory();

  public native long getFreeDiskSpace(String directory);

  public native String[] getVolumeList();

  public native String getEnvironmentValue(String environmentKey);

  public native String verifyRawDevice(String deviceName);

  /**
   * OS authentication is reported as unavailable for every user.
   */
  public boolean isOSAuthentication(String userName)
  {
    return false;
  }

  /**
   * For example "/u01/home" becomes "/u01/home/dbs" when FILE_SEPARATOR is "/".
   */
  public String getIFileFolder(String oracleHome)
  {
    return oracleHome + OsUtils.FILE_SEPARATOR + DEFAULT_INIT_DIR_NAME;
  }

  public String getDefaultInitDirName()
  {
    return DEFAULT_INIT_DIR_NAME;
  }

  /**
   * Manual check that needs two arguments: args[0] is the home used to filter SIDs and args[1] is
   * the directory for the free-space query. It also requires getOsUtils to return an OsUtilsUnix.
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
  OsUtilsUnix()
  {
    try
    {
      // A failed load prints the error and ends the JVM with status 0, so no instance exists
      // without its natives.
      System.loadLibrary(SHARED_LIBRARY_NAME);
    }
    catch (UnsatisfiedLinkError ule)
    {
      ule.printStackTrace();
      System.exit(0);
    }
  }

  // check if oracle server has been installed
  private boolean isInstalled(String oracleHome, String serverName, String version)
  {
    boolean ret = false;

    // Returns true only if one line of <oracleHome>/install/unix.rgs contains both serverName and version
    // as substrings. A missing or unreadable file gives false.
    File inventory = new File(oracleHome, "install/unix.rgs");
    BufferedReader reader = null;

    try
    {
      reader = new BufferedReader(new FileReader(inventory));
      String line;

      while ((line = reader.readLine()) != null)
      {
        if (line.indexOf(serverName) != -1 && line.indexOf(version) != -1)
        {
          ret = true;
          break;
        }
      }
    }
    catch (IOException ioEx)
    {
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException ioEx)
        {
        }
      }
    }

    return ret;
  }

  /**
   * The service methods report success without doing anything.
   */
  public boolean startSidService(String sidName)
  {
    return true;
  }

  public boolean stopSidService(String sidName)
  {
    return true;
  }

  public boolean isSidServiceStarted(String sidName)
  {
    return true;
  }

  /**
   * Returns true for a non-empty path containing '$', such as "$HOME/dbs"; null or "" gives false.
   */
  public boolean hasEnvironmentVar(String path)
  {
    boolean hasEnvVar = false;

    if (path == null || path.equals(""))
      return hasEnvVar;
    else if (path.indexOf(VARIABLE_BEGIN_MARKER) != -1)
      return true;
    else
      return false;
  }

  /**
   * Identical strings match at once; otherwise the canonical paths are compared, which resolves
   * "..", "." and symbolic links. Any exception during resolution gives false.
   */
  public boolean isSamePath(String path1, String path2)
  {

    if (path1.equals(path2))
      return true;
    else
    {
      try
      {
        File file1 = new File(path1);

        if (file1.getCanonicalPath().equals(
            (new File(path2)).getCanonicalPath()))
          return true;
      }
      catch (Exception e)
      {
        return false;
      }
    }

    return false;
  }

  /**
   * The permission setters make no change and return 0.
   */
  public int setAdminPermissions(String[] path)
  {
    // do nothing
    return 0;
  }

  public int setAdminPermissions(String path)
  {
    // do nothing
    return 0;
  }

  public int setUserPermissions(String path)
  {
    // do nothing
    return 0;
  }
}
