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

import oracle.ops.mgmt.trace.Trace;

/**
 * OratabOPS : handles the oratab entries of the instances of an OPS cluster
 * The class has same structure as Oratab
 */
public class  OratabOPS extends Oratab implements InstanceEntryManipulatorOPS
{

  /**
   * Constructor
   *
   * @param hostName  Host Name for the Instance Entry
   * @param oracleHome  OracleHome folder path for which this entry is created
   */
  public OratabOPS(String hostName, String oracleHome)
  {
    // Only oracleHome is passed up; the comparisons and the entries written below use the
    // superclass field m_oracleHome.
    super(oracleHome);

  }

  /**
   * Constructor
   *
   * @param dbName  Database Name for which this instance is created
   * @param hostName  Host Name for the Instance Entry
   * @param oracleHome  OracleHome folder path for which this entry is created
   */
  public OratabOPS(String dbName, String hostName, String oracleHome)
  {
    super(oracleHome);
  }

  /**
   * This method checks whether the given Database name entry is present in
   * the given oratab file for this oracle home.
   *
   * @param dbName
   * @param oratabFile
   *
   * @return  true if the database name is present; false otherwise.
   * @exception  InstanceAccessException - any exception occured while reading
   *                the file will be reported by this exception
   */
  public boolean isDBNamePresent(String dbName, File oratabFile)
    throws InstanceAccessException
  {
        BufferedReader reader = null;
        Trace.out("1.isDBNamePresent:dbName="+dbName
          +" oratabFile="+oratabFile.getAbsolutePath());

        try
        {
          // open the file
          reader = new BufferedReader(new FileReader(oratabFile));
          Trace.out("reader = "+reader);
          String oratabEntry = null;
          while ((oratabEntry=reader.readLine()) != null)
          {
            Trace.out("2.isDBNamePresent:dbName="+dbName
              +" oratabEntry="+oratabEntry);
            // Lines beginning with # are oratab comments and never count as a match.
            if (oratabEntry.startsWith("#")) continue;

            // This is a quick substring filter. A hit still needs an exact match on the first two
            // colon-separated fields below, so "orcl" does not match an entry for "orcl2".
            if (oratabEntry.indexOf(dbName)==-1)
              continue;

            StringTokenizer stk = new StringTokenizer(oratabEntry, ":");
            String databaseName = stk.nextToken().trim();
            Trace.out("isDBNamePresent:dbName="+dbName+" databaseName="+databaseName);
            // An entry that contains dbName but has no colon makes this nextToken throw
            // NoSuchElementException, which the catch below reports as InstanceAccessException.
            String oracleHome = stk.nextToken().trim();
            Trace.out("isDBNamePresent:oracleHome="+oracleHome+" m_oracleHome="+m_oracleHome);
            // Both the name and the home must match exactly after trimming; the same name under
            // another home counts as absent.
            if (dbName.compareTo(databaseName)==0 &&
                oracleHome.compareTo(m_oracleHome)==0)
            {
              // The finally block closes the reader again; a second close has no effect on a
              // BufferedReader.
              reader.close();
              return true;
            }
          }
          return false;
        }
        catch (Exception e)
        {
          // Any failure, checked or unchecked, surfaces as InstanceAccessException carrying only
          // the message text.
          throw new InstanceAccessException(e.getMessage());
        }
        finally
        {
          // make sure all open resources are freed
          if (reader != null)
          {
            try
            {
              reader.close();
            }
            catch (IOException io)
            {
            }
          }
        }
  }

  /**
   * This method removes the entry of the given database for this oracle home
   * from the oratab file of the given node
   *
   * @param dbName
   *
   * @return  true if the entry was removed or was not present.
   * @exception  InstanceAccessException - any exception occured while executing any
   *                system calls for manipulation on this file will be reported by this
   *                exception
   */
  public boolean removeEntry(String dbName, String hostName, String oracleHome) throws InstanceAccessException
  {
    try
    {
      return removeEntryImpl(dbName, hostName);
    }
    catch (InstanceAccessException iae)
    {
      // Rethrown as is so it is not wrapped twice; IOException and runtime failures from the copy,
      // edit and copy-back steps are converted below.
      throw iae;
    }
    catch (Exception e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
  }

  /**
  * Update oratab file on the given node of the cluster
  */
  public boolean removeEntryImpl(String dbName, String hostName)
    throws InstanceAccessException, IOException, FileNotFoundException
  {

    // Get the File System instance
    OsUtilsOPS osUtils = OsUtilsBaseOPS.getOsUtilsOPS();

    // Get the Utility instance
    OsUtilsBase.getOsUtils();

    // create the temporary file which replaces the original file
    File tempFile = super.getTempFile();
    String tempFileName = tempFile.getAbsolutePath();
    // oratabFile names the same path as tempFile. The rewritten oratab is built there and then
    // pushed back to the node.
    File oratabFile = new File(tempFileName);

    Trace.out("tempFileName="+tempFileName);

    // The node's copy gets the host appended, e.g. "/tmp/ab12" and "node1" give "/tmp/ab12.node1",
    // so it never shares a path with the file being written.
    String tempOratabFileName = tempFileName+"."+hostName;

    Trace.out("tempOratabFileName="+tempOratabFileName);

    File tempOratabFile = new File(tempOratabFileName);

    // The node's oratab is first pulled into a local copy; all reading is done on that copy.
    boolean copyFileStat = osUtils.copyFileFromNode(hostName, Oratab.ORATAB_FILE, tempOratabFileName);

    if (! copyFileStat)
    {
      // FILE_COPY_ERR takes the source first and the destination second.
      String args[] =  {
                         hostName+":"+Oratab.ORATAB_FILE,
                         tempOratabFileName
                       };

      ResourceBundle res = UtilResource.getUtilResource().getMessageResource();
      String msg = MessageFormat.format(res.getString("FILE_COPY_ERR"), args);
      throw new InstanceAccessException(msg);
    }
    else
    {
      Trace.out("copy file status = "+copyFileStat); }
    // An absent entry counts as success: both local files are removed and the node's oratab is not
    // rewritten.
    if (!isDBNamePresent(dbName, tempOratabFile))
    {
      Trace.out("isDBNamePresent returned=false");
      // dbName not present in oratab. So nothing to delete
      // so return true
      tempOratabFile.delete();
      oratabFile.delete();

      return true;
    }
    Trace.out("isDBNamePresent returned=true");
    // open the file as stream
    FileOutputStream fos = new FileOutputStream(oratabFile);
    PrintWriter pw = new PrintWriter(fos);
    String oratabEntry = null;

    // now read the contents of the oratab file copy.
    BufferedReader reader = new BufferedReader( new FileReader(tempOratabFile));

    while ((oratabEntry=reader.readLine()) != null)
    {
      // Comment lines and lines without dbName are copied through unchanged, keeping the file's
      // order.
      if (oratabEntry.startsWith("#"))
      {
        pw.println(oratabEntry);

        continue;
      }

      if (oratabEntry.indexOf(dbName)==-1)
      {
        pw.println (oratabEntry);

        continue;
      }

      StringTokenizer stk = new StringTokenizer(oratabEntry, ":");
      Trace.out("OratabOPS: entry="+oratabEntry);
      // A line with dbName but no colon throws NoSuchElementException here; removeEntry turns it
      // into InstanceAccessException.
      String databaseName = stk.nextToken().trim();
      String oracleHome = stk.nextToken().trim();

      // don't write this entry since this is the entry which needs to be deleted
      if (databaseName.compareTo(dbName)==0 && oracleHome.compareTo(m_oracleHome)==0)
        continue;

      // write all other entries out
      pw.println(oratabEntry);
    }

    // close reader
    reader.close();

    // flush and close file
    pw.flush();
    // The writer must be closed before the copy below, which reads tempFileName from disk; lines
    // still buffered would be missing from the node's oratab.
    pw.close();

    Trace.out("Deleted entry for dbName="+dbName);

    // now that the unnecessary entries have been deleted, overwrite the original oratab and delete the
    // temporary file.
    copyFileStat = osUtils.copyFileToNode(hostName, tempFileName, Oratab.ORATAB_FILE, false);

    // Local files are removed before throwing, so a failed push leaves no temporary copies behind.
    if (! copyFileStat)
    {
      // delete the oratab file
      tempOratabFile.delete();
      oratabFile.delete();

      String args[] =  {
                         hostName+":"+tempFileName,
                         Oratab.ORATAB_FILE
                       };

      ResourceBundle res = UtilResource.getUtilResource().getMessageResource();
      String msg = MessageFormat.format(res.getString("FILE_COPY_ERR"), args);
      throw new InstanceAccessException(msg);
    }
    // delete the oratab file
    tempOratabFile.delete();
    oratabFile.delete();
    return true;
  }



  /**
   * This method adds instance entries to the oratab file
   * The entries are added as follows:
   *    <instance name>:<oracle_home>:N
   *
   * @param dbName
   * @param hostName
   * @param oracleHome
   *
   * @return  return true if entry has been successfully addded
   *
   * @exception  InstanceAccessException - any exception occured while executing any
   *                system calls for manipulation on this file will be reported by this
   *                exception
   */
  public boolean addEntry(String dbName, String hostName, String oracleHome) throws InstanceAccessException
  {
    try
    {
      return addEntryImpl(dbName, hostName);
    }
    catch (InstanceAccessException iae)
    {
      throw iae;
    }
    catch (Exception e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
  }

  /**
  * Update oratab file on the given node of the cluster
  */
  public boolean addEntryImpl(String dbName, String hostName)
    throws InstanceAccessException, IOException, FileNotFoundException
  {

    // Get the File System instance
    OsUtilsOPS osUtils = OsUtilsBaseOPS.getOsUtilsOPS();

    // Get the Utility instance
    OsUtilsBase.getOsUtils();

    // create the temporary file which replaces the original file
    File tempFile = super.getTempFile();
    String tempFileName = tempFile.getAbsolutePath();

    Trace.out("tempFileName="+tempFileName);
    File oratabFile = new File(tempFileName);


    String tempOratabFileName = tempFileName+"."+hostName;

    Trace.out("tempOratabFileName="+tempOratabFileName);

    File tempOratabFile = new File(tempOratabFileName);

    boolean copyFileStat = osUtils.copyFileFromNode(hostName, Oratab.ORATAB_FILE, tempOratabFileName);

    if (! copyFileStat)
    {
      String args[] =  {
                         hostName+":"+Oratab.ORATAB_FILE,
                         tempOratabFileName
                       };

      ResourceBundle res = UtilResource.getUtilResource().getMessageResource();
      String msg = MessageFormat.format(res.getString("FILE_COPY_ERR"), args);
      throw new InstanceAccessException(msg);
    }
    else
    {
      Trace.out("copy file status = "+copyFileStat);
    }
    // An existing exact entry makes the add a no-op, so repeating the call never writes a
    // duplicate line.
    if (isDBNamePresent(dbName, tempOratabFile))
    {
      // dbName is present. So nothing to add
      // return true
      tempOratabFile.delete();
      oratabFile.delete();

      return true;
    }
    Trace.out("dbName is not present");
    // open the file
    FileOutputStream fos = new FileOutputStream(oratabFile);

    PrintWriter pw = new PrintWriter(fos);
    String oratabEntry = null;

    // now read the contents of the oratab file copy.
    BufferedReader reader = new BufferedReader( new FileReader(tempOratabFile));

    while ((oratabEntry=reader.readLine()) != null)
    {
      // Every existing line, comments included, is copied verbatim, so the new entry always ends
      // up last.
      pw.println(oratabEntry);
    }

    // now create the entry
    String instanceEntry = dbName+":"+m_oracleHome+":"+"N";

    // With dbName "orcl" and m_oracleHome "/u01/app/db", this writes "orcl:/u01/app/db:N".
    pw.println (instanceEntry);

    // close reader
    reader.close();

    // flush and close file
    pw.flush();
    // The file must be flushed and closed before copyFileToNode reads it from disk.
    pw.close();

    Trace.out("Added entry = "+instanceEntry);

    // now that the new entry has been added, copy back oratab
    copyFileStat = osUtils.copyFileToNode(hostName, tempFileName, Oratab.ORATAB_FILE, false);

    if (! copyFileStat)
    {
      // delete the oratab file
      tempOratabFile.delete();
      oratabFile.delete();

      String args[] =  {
                         hostName+":"+tempFileName,
                         Oratab.ORATAB_FILE
                       };

      ResourceBundle res = UtilResource.getUtilResource().getMessageResource();
      String msg = MessageFormat.format(res.getString("FILE_COPY_ERR"), args);
      throw new InstanceAccessException(msg);
    }
    else
    {
      Trace.out("addEntryImpl: copied modified "+Oratab.ORATAB_FILE+" file to "+hostName);
    }
    // delete the oratab file
    tempOratabFile.delete();
    oratabFile.delete();
    return true;
  }



  /*
   * Method to create an IFILE for DB_NAME on the given node which points to
   * the given SPFILE.
   *
   * @param spfileLocation  SPFILE to be referenced from the IFILE
   * @exception  IOException - any exception occured while writing the IFILE
   */

  public void createSPFile(String spfileLocation, String dbName, String hostName)
      throws IOException
  {
    // The local name is keyed by both dbName and hostName, so preparing files for several nodes
    // does not reuse one path; the node receives it under getIFileName(dbName).
    String iFileName = getIFileName(dbName+"_"+hostName);

    // An spfileLocation of "/u01/spfileorcl.ora" gives the single line SPFILE='/u01/spfileorcl.ora'.
    String oraClause = "SPFILE='"+spfileLocation+"'";

    OsUtils osUtils = OsUtilsBase.getOsUtils();
    // now write the IFILE contents
    osUtils.writeCommandIntoFile(iFileName, oraClause);

    // call osutilsbaseops to copy the file
    OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
    boolean copied = osUtilsOPS.copyFileToNode(hostName, iFileName, getIFileName(dbName));

    // The local file is removed after the copy; only the node's copy remains. A failed copy is
    // then thrown as an IOException.
    osUtils.deleteFile(iFileName);
    if (!copied)
      throw new IOException(MessageFormat.format(UtilResource.getUtilResource().getMessageResource()
          .getString("FILE_COPY_ERR"), new Object[] { iFileName, hostName + ":" + getIFileName(dbName) }));
  }



  /*
   * Method to create an IFILE for DB_NAME on the given node as a link to the given file.
   *
   * @param targetFile  file to be linked as the IFILE
   */

  public void createIFile(String targetFile, String dbName, String hostName)
    throws IOException
  {
    String iFileName = getIFileName(dbName);

    // When the given file already is the IFILE path, a link would point at itself, so nothing is
    // created.
    if (iFileName.equals(targetFile))
    {
      return;
    }

    // call osutilsbaseops to create the link
    OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
    osUtilsOPS.createSymLink(hostName, targetFile, iFileName);
  }


  /**
   * Method to delete the IFILE of the given database on the given node.
   *
   * @return  A <code>boolean </code> indicating whether the operation was a success
   */

  public boolean deleteIFile(String dbName, String hostName)
  {
    String iFileName = getIFileName(dbName);
    OsUtilsOPS osUtils =  OsUtilsBaseOPS.getOsUtilsOPS();

    return osUtils.deleteFile(hostName, iFileName);
  }

  /**
   * Always true, because no registry is kept here; callers can treat registry steps as done.
   */
  public boolean addSidToRegistry(String sid, String hostName)
  {
    // no registry is used here
    return true;
  }


  public boolean deleteSidFromRegistry(String sid, String hostName)
  {
    // no registry is used here
    return true;
  }

}
