package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * This is the OS specific class for adding/removing a instance
 */
public class Oratab implements InstanceEntryManipulator
{
  protected String m_oracleHome = null;
  public static String ORATAB_FILE = "/etc/oratab";
  protected static final String TEMP_ORATAB_FILE = "/tmp/oratab";
  protected String dbsDir = null;
  private static final String ORA_TAB_FILE_PROPERTY = "ORATAB_FILE";

  static
  {
    // The ORATAB_FILE system property overrides the OS default. Solaris and SunOS use
    // /var/opt/oracle/oratab; all other systems use /etc/oratab.
    String os = System.getProperty("os.name");
    String oraTab = System.getProperty(ORA_TAB_FILE_PROPERTY);
    if (oraTab != null)
    {
      ORATAB_FILE = oraTab;
    }
    else
      if (os.equals("Solaris") || os.equals("SunOS"))
      {
        ORATAB_FILE = "/var/opt/oracle/oratab";
      }
      else
      {
        ORATAB_FILE = "/etc/oratab";
      }
  }

  /**
   * Constructor
   * @param oracleHome - the Oracle Home directory
   */
  public Oratab(String oracleHome)
  {
    // dbsDir is fixed at construction as <home>/dbs and is the base for all init and password file
    // paths.
    m_oracleHome = oracleHome;
    dbsDir = m_oracleHome + File.separator + "dbs";
  }

  /**
   * Returns the dbs directory under the Oracle Home
   */
  public String getDatabaseDirectory()
  {
    return dbsDir;
  }

  /**
   * Checks to see if the sid is found in the Oratab
   * @param sid
   * @throws InstanceAccessException
   */
  public boolean isSIDPresent(String sid) throws InstanceAccessException
  {
    File oratabFile = getOratabFile();
    BufferedReader br = null;
    try
    {
      br = new BufferedReader(new FileReader(oratabFile));
      String line = "";
      while ((line = br.readLine()) != null)
      {
        // Lines starting with "#" are comments and are never matched.
        if (line.startsWith("#"))
        {
          continue;
        }
        // indexOf is only a quick filter, since "orcl" also hits "orcl2" or a home path containing
        // it. The first field must equal sid and the second must equal m_oracleHome exactly.
        int position = line.indexOf(sid);
        if (position != -1)
        {
          StringTokenizer tokens = new StringTokenizer(line, ":");
          String sidEntry = tokens.nextToken().trim();
          if (sidEntry.compareTo(sid) == 0 && tokens.nextToken().trim().compareTo(
                m_oracleHome) == 0)
          {
            br.close();
            return true;
          }
        }
      }
    }
    catch (Exception e)
    {
      // Any failure, including a matching line with no second field, is reported as
      // InstanceAccessException.
      throw new InstanceAccessException(e.getMessage());
    }
    finally
    {
      if (br != null)
      {
        try
        {
          br.close();
        }
        catch (IOException ignore)
        {
        }
      }
    }
    return false;
  }

  /**
   * Removes the specified SID
   * Issues : Since the file is not locked clients may get inconsistent
   *          data
   * @param sid
   */
  public boolean removeEntry(String sid) throws InstanceAccessException
  {
    try
    {
      return removeEntryImpl(sid);
    }
    catch(InstanceAccessException iae)
    {
      // It is rethrown as is so its message is kept; every other exception is wrapped.
      throw iae;
    }
    catch(Exception e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
  }

  public boolean removeEntryImpl(String sid) throws
        InstanceAccessException, IOException, FileNotFoundException
  {
    // Removing an absent entry counts as success and leaves the file untouched.
    if(!isSIDPresent(sid))
    {
      return true;
    }
    File oratabFile = getOratabFile();
    File tempFile = getTempFile();

    // Every line except the matching one is written to a temp file, which is then copied over the
    // oratab. Comments and other entries keep their order.
    FileOutputStream fos = new FileOutputStream(tempFile);
    PrintWriter out = new PrintWriter(fos);

    BufferedReader in = new BufferedReader(new FileReader(getOratabFile()));
    String line = "";
    while ( (line = in.readLine()) != null)
    {
      if (line.startsWith("#"))
      {
        out.println(line);
        continue;
      }

      int position = line.indexOf(sid);
      if (position != -1)
      {
        StringTokenizer tokens = new StringTokenizer(line, ":");
        String sidEntry = tokens.nextToken().trim();
        if (sidEntry.compareTo(sid) == 0 && tokens.nextToken().trim().compareTo(m_oracleHome) == 0)
        {
         // Only the exact sid and home pair is dropped; the same sid under another home stays.
         continue;
        }
        out.println(line);
      }
      else
      {
        out.println(line);
      }
    }
    in.close();
    out.flush();
    out.close();
    try
    {
      FileCopy.copy(tempFile, oratabFile);
    }
    catch (IOException ex)
    {
      String[] args = new String[2];
      args[0] = tempFile.getAbsolutePath();
      args[1] = ORATAB_FILE;
      ResourceBundle rb =
        UtilResource.getUtilResource().getMessageResource();
      throw new InstanceAccessException(MessageFormat.format(rb.getString(
            "FILE_COPY_ERR"), args));
    }

    // This is reached only after a successful copy. If the copy fails, the temp file stays and its
    // path goes into the FILE_COPY_ERR message.
    tempFile.delete();
    return true;
  }

  /**
   * Checks to see if the auto start of an existing sid in the
   * ORATAB file is true or false.
   * @param sid
   * @return  true if auto start is Y
   *          false if auto start is N
   * @throws InstanceAccessException
   */
  private boolean isAutoStart(String sid) throws InstanceAccessException
  {
    File oratabFile = getOratabFile();
    BufferedReader br = null;
    try
    {
      br = new BufferedReader(new FileReader(oratabFile));
      String line = "";
      while ((line = br.readLine()) != null)
      {
        if (line.startsWith("#"))
        {
          continue;
        }
        int position = line.indexOf(sid);
        if (position != -1)
        {
          StringTokenizer tokens = new StringTokenizer(line, ":");
          String sidEntry = tokens.nextToken().trim();
          if (sidEntry.compareTo(sid) == 0 && tokens.nextToken().trim().compareTo(
                m_oracleHome) == 0)
          {
            // The third field is the autostart flag, and only "Y" in either case counts as true. A
            // sid and home that are not found also yield false.
            String autoStart = tokens.nextToken().trim();
            if (autoStart != null && autoStart.equalsIgnoreCase("Y"))
            {
              br.close();
              return true;
            }
            else
            {
              br.close();
              return false;
            }

          }
        }
      }
    }
    catch (Exception e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
    finally
    {
      if (br != null)
      {
        try
        {
          br.close();
        }
        catch (IOException ignore)
        {
        }
      }
    }
    return false;
  }
  
  /**
   * Renames the sid in the ORATAB file.
   * The assumption is that the old sid exists and the new sid does 
   * not exist.
   * The auto start flag is copied to the new sid entry as well.
   * @param oldSid
   * @param newSid
   * @throws InstanceAccessException
   */
  public boolean renameEntry(String oldSid, String newSid) throws InstanceAccessException
  {
    try
    {
      return renameEntryImpl(oldSid, newSid);
    }
    catch(InstanceAccessException iae)
    {
      throw iae;
    }
    catch(Exception e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
  }

  /**
   * Renames the sid in the ORATAB file.
   * The assumption is that the old sid exists and the new sid does 
   * not exist.
   * The auto start flag is copied to the new sid entry as well.
   * @param oldSid
   * @param newSid
   * @throws InstanceAccessException
   */
  public boolean renameEntryImpl(String oldSid, String newSid) throws
        InstanceAccessException, IOException, FileNotFoundException
  {
    // The flag must be read before removeEntryImpl deletes the line. addEntryImpl then appends the
    // new sid with the same flag.
    boolean autoStart = isAutoStart(oldSid);
    removeEntryImpl(oldSid);
    addEntryImpl(newSid, false, autoStart);
    return true;
  }

  /**
   * Adds the specified SID to ORACLE_SID in the oratab file
   * The autostart value always defaults to N 
   * @param sid
   * @throws InstanceAccessException
   */
  public boolean addEntry(String sid, boolean bForceCreate) throws
        InstanceAccessException
  {
    try
    {
      // New entries get autostart N, and an existing entry for the same sid and home is rewritten
      // with N.
      return addEntryImpl(sid, false, false);
    }
    catch(InstanceAccessException iae)
    {
      throw iae;
    }
    catch(Exception e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
  }

  /**
   * Adds the specified SID to ORACLE_SID in the oratab file
   * with the given autostart value
   * @param sid
   * @throws InstanceAccessException
   */
  private boolean addEntryImpl(String sid, boolean bForceCreate, boolean autoStart) throws
        InstanceAccessException, IOException, FileNotFoundException
  {
    File oratabFile = getOratabFile();
    File tempFile = getTempFile();

    FileOutputStream fos = new FileOutputStream(tempFile);
    PrintWriter out = new PrintWriter(fos);

    BufferedReader in = new BufferedReader(new FileReader(getOratabFile()));
    String line = "";
    String autoFlag = "N";
    if(autoStart)
      autoFlag = "Y";
    // copy all the lines from the original file
    // to the new file. An existing entry for the
    // same sid and home is replaced by the new entry,
    // all other lines are kept as is
    String sidEntry = sid + ":" + m_oracleHome + ":" + autoFlag;
    // For sid "orcl", home "/u01/ora" and autoStart false, the written line is "orcl:/u01/ora:N".
    boolean found = false;
    while ( (line = in.readLine()) != null)
    {
      if (line.startsWith("#"))
      {
        out.println(line);
        continue;
      }

      int position = line.indexOf(sid);
      if (position != -1)
      {
        StringTokenizer tokens = new StringTokenizer(line, ":");
        String entrySid = tokens.nextToken().trim();
        if (entrySid.compareTo(sid) == 0 && tokens.nextToken().trim().compareTo(m_oracleHome) == 0)
        {
          out.println(sidEntry);
          found = true;
        }
        else
        {
          out.println(line);
        }
      }
      else
      {
        out.println(line);
      }
    }

    // if sid did not exist anywhere, then add an entry for the same
    if (!found)
    {
      out.println(sidEntry);
    }
    in.close();
    out.flush();
    out.close();
    try
    {
      FileCopy.copy(tempFile, oratabFile);
    }
    catch (IOException ex)
    {
      String[] args = new String[2];
      args[0] = tempFile.getAbsolutePath();
      args[1] = ORATAB_FILE;
      ResourceBundle rb =
        UtilResource.getUtilResource().getMessageResource();
      throw new InstanceAccessException(MessageFormat.format(rb.getString(
            "FILE_COPY_ERR"), args));
    }

    tempFile.delete();
    return true;
  }

  /**
   * Returns the oratabFile as specified in the ORATAB_FILE 
   * system property
   * @throws InstanceAccessException
   */
  private File getOratabFile() throws InstanceAccessException
  {
    File oratabFile = new File(ORATAB_FILE);
    // Only existence and read access are checked here. An oratab that cannot be written shows up
    // later as the FILE_COPY_ERR failure.
    if (!oratabFile.exists())
    {
      throw new InstanceAccessException("'" + ORATAB_FILE +
                                        "' file doesn't exist");
    }
    if (!oratabFile.canRead())
    {
      throw new InstanceAccessException(
        "Do not have read access to the file '" + ORATAB_FILE + "'");
    }

    return oratabFile;
  }

  /**
   * Returns the temporary file.
   * @throws InstanceAccessException
   */
  protected File getTempFile() throws InstanceAccessException
  {
    File tempFile = null;
    try
    {
      String tmpFileName = OsUtilsBase.getOsUtils().getUniqueFileName(
            TEMP_ORATAB_FILE);
      tempFile = new File(tmpFileName);
    }
    catch (Exception e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
    return tempFile;
  }

  /**
   * Method for getting the entry for the ORATAB to be used in the script.
   */
  public String getEntryToScript(String sid, boolean bAbsolutePaths)
  {
    ResourceBundle rb =
      UtilResource.getUtilResource().getMessageResource();
    String[] args = new String[3];
    args[0] = sid;
    args[1] = m_oracleHome;
    // Unlike addEntry, the scripted entry sets autostart to Y.
    args[2] = "Y";
    
    String message = MessageFormat.format(rb.getString(
            "ADD_ENTRY_ORATAB_SCRIPT"), args);
    return "echo " + message;
  }

  /**
   * For home /u01/ora and sid orcl on Unix, the result is /u01/ora/dbs/orapworcl.
   */
  public String getPasswordFile(String sid)
  {
    // The name of the password file - <oracle_home>/dbs/orapw<SID>
    return (new StringBuffer()).append(dbsDir).append(File.separator).
      append("orapw").append(sid).toString();
  }

  /**
   * Method for creating the ifile in the dbs directory
   * @param targetfile - the file to which the symbolic link should be 
   *                     created.
   */
  public void createIFile(String targetfile, String sid) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    // The default location of the ifile
    String sourcefile = sb.append(dbsDir).append(File.separator).append(
          "init").append(sid).append(".ora").toString();

    // Linking the default init file to itself is skipped. On systems other than Unix, nothing is
    // created at all.
    if (sourcefile.equals(targetfile))
      return;

    OsUtils osutils = OsUtilsBase.getOsUtils();
    if(OsUtilsBase.isUnix())
    {
      // create symbolic link on the unix only to the target file.
      ((OsUtilsUnix)osutils).createSymLink(targetfile, sourcefile);
    }
  }

  /**
   * Method for deleting the ifile
   */
  public boolean deleteIFile(String sid) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    // The name of the ifile
    String ifile = sb.append(dbsDir).append(File.separator).append("init").
      append(sid).append(".ora").toString();
    OsUtils osutils = OsUtilsBase.getOsUtils();
    return osutils.deleteFile(ifile);
  }

  public boolean addSidToRegistry(String sid)
  {
    // does nothing on UNIX
    return true;
  }

  public boolean deleteSidFromRegistry(String sid)
  {
    // does nothing on UNIX
    return true;
  }

  // for testing
  public static void main(String args[])
  {
    try
    {
      Oratab oratab = new Oratab(args[0]);
      System.out.println("Adding sid");
      oratab.addEntry(args[1], false);
      System.out.println("Checking new sid");
      if (oratab.isSIDPresent(args[1]))
      {
        System.out.println("sid exists");
      }
      else
      {
        System.out.println("Error : sid doesn't exist");
      }

      System.out.println("Renaming zee");
      oratab.renameEntry(args[1], args[2]);
      if (oratab.isSIDPresent(args[1]))
      {
        System.out.println("Error : sid still exists");
      }
      else
      {
        System.out.println("sid doesn't exist");
      }
      System.out.println("Renaming back");
      oratab.renameEntry(args[2], args[1]);
      if (oratab.isSIDPresent(args[1]))
      {
        System.out.println("zee exists");
      }
      else
      {
        System.out.println("Error : zee doesn't exist");
      }

      System.out.println("Removing zee");
      oratab.removeEntry(args[1]);
      System.out.println("Checking zee");
      if (oratab.isSIDPresent(args[1]))
      {
        System.out.println("Error : zee still exists");
      }
      else
      {
        System.out.println("zee doesn't exist");
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * This builds the same path as createIFile's default, but joins it with
   * InstanceEntryManipulator.FILE_SEPARATOR instead of File.separator.
   */
  public String getIFileName(String sid)
  {
    StringBuffer sb = new StringBuffer();
    String ifile = sb.append(dbsDir).append(
                              InstanceEntryManipulator.FILE_SEPARATOR).append("init").
                              append(sid).append(".ora").toString();
    return ifile;
  }
}
