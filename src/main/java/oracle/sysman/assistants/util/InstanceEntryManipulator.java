package oracle.sysman.assistants.util;

import java.io.IOException;

/**
* This interface provides methods for manipulating common
* aspects of the instance entry, e.g. the initSID.ora file,
* the password file and the registry entries of the SID.
*/
public interface InstanceEntryManipulator
{
   /**
    * Platform path separator, "/" on Unix and "\" on Windows. It is read once, when the interface
    * is initialised.
    */
   public final static String FILE_SEPARATOR      =  System.getProperty("file.separator");

   // Methods to manipulate instance entry.

  /**
  * Check if the instance entry for the SID exists
  *
  * @param sid    Value of SID
  * @return true - If instance entry exists
  */
   public boolean isSIDPresent(String sid) throws InstanceAccessException;

  /**
   * Remove the instance entry corresponding to the SID
   *
   * @param sid    Value of SID
   * @return true - If instance entry is removed
   */
   public boolean removeEntry(String sid) throws InstanceAccessException;

  /**
   * Rename the instance entry and the files corresponding to the
   * oldSid to the newSid.
   *
   * @param oldSid SID corresponding to the instance to be renamed
   * @param newSid New SID
   * @return true - If renamed successfully
   */
   public boolean renameEntry(String oldSid, String newSid) throws InstanceAccessException;

  /**
   * Add instance entry for SID with the given parameters.
   *
   * @param sid    Value of SID
   * @param bForceCreate true if existence of an entry should be overridden
   * @return true - If added successfully
   */
   public boolean addEntry(String sid, boolean bForceCreate) throws InstanceAccessException;

  /**
   * Get the entry in a script-friendly format.
   *
   * @param sid    Value of SID
   * @param bAbsolutePaths true if absolute paths need to be used.
   * @return The entry as script text
   */
   public String getEntryToScript(String sid, boolean bAbsolutePaths);

  /**
   * Create the initSID.ora file
   *
   * @param iFilePath           File that the initSID.ora file refers to
   * @param sid                 Value of SID
   */
   public void createIFile(String iFilePath, String sid) throws IOException;

  /**
   * Delete initSID.ora file.
   *
   * @param sid                 Value of SID
   */
   public boolean deleteIFile(String sid) throws IOException;

  /**
   * Get the fully-qualified path of the password file for <strong>this</strong> installation.
   *
   * @param sid                 Value of SID
   */
   public String getPasswordFile(String sid);

  /**
  * Add SID to the registry
  *
  * @param sid                 Value of SID
  */
   public boolean addSidToRegistry(String sid);

  /**
  * Delete SID from the registry
  *
  * @param sid                 Value of SID
  */
  public boolean deleteSidFromRegistry(String sid);

  /**
   * Get the database directory
   *
   * @return The absolute path of the database directory.
   */
   public String getDatabaseDirectory();

  /**
   * Get the fully qualified path of the IFile for the instance.
   * 
   * @param sid                 Value of SID
   */
   public String getIFileName(String sid);

}
