package oracle.sysman.assistants.util;

import java.io.IOException;

/**
* This interface provides methods for manipulating common
* aspects of the instance entry in OPS installations. 
*
*/
public interface InstanceEntryManipulatorOPS extends InstanceEntryManipulator
{
   // Methods to manipulate instance entries for OPS Installs.

  /**
  * Add instance entry for SID with the given parameters.
  *
  * @param sid    Value of SID
  * @return true - If added successfully
  */
   public boolean addEntry(String sid, String nodeName, String oracleHome) throws InstanceAccessException;

  /**
  * Remove instance entry for SID.
  *
  * @param sid    Value of SID
  */
   public boolean removeEntry(String sid, String nodeName, String oracleHome) throws InstanceAccessException;

  /**
  * Create the spfileSID.ora file
  *
  * @param spfileLocation      SPFILE that the initSID.ora file refers to
  */
   public void createSPFile(String spfileLocation, String sid, String nodeName) throws IOException;

  /**
  * Create the initSID.ora file
  *
  * @param targetFile          File that the initSID.ora file refers to
  */
   public void createIFile(String targetFile, String sid, String nodeName) throws IOException;

  /**
  * Delete SID file
  *
  * @param sid                 Value of SID
  */
   public boolean deleteIFile(String sid, String nodeName);

  /**
  * Add SID to the registry
  *
  * @param sid    Value of SID
  */
   public boolean addSidToRegistry(String sid, String nodeName);

  /**
  * Delete SID from the registry
  *
  * @param sid                 Value of SID
  */
   public boolean deleteSidFromRegistry(String sid, String nodeName);

}
