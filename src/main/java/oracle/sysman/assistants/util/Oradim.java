package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;

/**
 * This class contains routines that can manipulate instances on the Regsitry
 * @see InstanceEntryManipulator
 */
public class Oradim implements InstanceEntryManipulator
{
  /**
   * The oradim path of this object's home.
   */
  private String m_oradim; 
  private String m_oracleHome;
  private boolean m_bRacEnabled;
  protected String m_databaseDir;
  
  public Oradim(String oracleHome)
  {
    m_oracleHome = oracleHome;
    m_databaseDir = m_oracleHome + File.separator + "database";
    
    OracleHome home = new OracleHome(m_oracleHome);
    
    // Null off Windows or when no oradim executable exists in bin.
    m_oradim = home.getOradim();
    // RAC detection runs here, once per instance, and may load a native library.
    m_bRacEnabled = home.isRacEnabled();
  }

  /**
   * Returns the Oracle home associated with these instances.
   */
  public String getOracleHome()
  {
    return m_oracleHome;    
  }

  /**
   * Returns the directory all instances will use for their init files and 
   * Password files
   */
  public String getDatabaseDirectory()
  {
    return m_databaseDir;        
  }
  
  /**
   * This method checks to see if an instance exists with Oracle HOME associated to it and the SID specified
   * @param sidName - Instance SID name
   * @return boolean - true if an instance exists for this SID and Oracle HOME otherwise it is false
   */
  public boolean isSIDPresent(String sidName) throws InstanceAccessException
  {
    // A null result is an error, while an empty array just means "not present". SID matching
    // ignores case on Windows only.
    String[] programs = OsUtilsBase.getOsUtils().enumerateSIDs(m_oracleHome);
    
    ResourceBundle res = ResourceBundle.getBundle("oracle.sysman.assistants.util.MessageList");    
    
    if (programs == null)
      throw new InstanceAccessException(res.getString("SID_NULL"));

    for (int i =0;i<programs.length;i++)
    {
      if (OsUtilsBase.isWindows())
      {
        if (sidName.equalsIgnoreCase(programs[i]))
        {
          return true;        
        }
      }
      else
      {
        if (sidName.equals(programs[i]))
        {
          return true;        
        }
      }
    }
    
    return false;
  }

  /**
   * This method deletes the NT service name and registry entries for the instance
   * which is associated to the Oracle Home and SID name specified
   * @param sidName - Instance SID name
   * @return boolean - true if deleted successfully or false
   */
  public boolean removeEntry(String sidName) throws InstanceAccessException
  {
    try
    {
      // Returns true or throws. An IOException is rethrown with only its message.
      String cmd = getRemoveEntryCommand(sidName);      
      OsUtilsBase.getOsUtils().execProg(cmd);
    }
    catch (IOException ex)
    {                
      throw new InstanceAccessException(ex.getMessage());
    }
    return true;
  }

  /**
   * This method renames the Instance service name and regitry entries
   * (with the Oracle Home and old SID information) with the new SID name
   * @param sidName - Instance SID name
   * @param newSidName - New Instance SID name
   * @return boolean - true if renamed or false
   */
  public boolean renameEntry(String sidName, String newSidName) throws InstanceAccessException
  {
    try
    {
      String cmd = getRenameEntryCommand(sidName,newSidName);      
      OsUtilsBase.getOsUtils().execProg(cmd);
    }
    catch (IOException ex)
    {                
      throw new InstanceAccessException(ex.getMessage());
    }
    return true;
  }
  
  /**
   * SID "orcl" without SPFile gives "<oradim> -new  -sid ORCL -startmode m  -pfile
   * <home>/database/initorcl.ora". The pfile name keeps the SID's original case.
   */
  protected String getAddEntryCommand(String sid, boolean useSPFile)
  {
    StringBuffer str = new StringBuffer();
    str.append(m_oradim);
    str.append(" -new ");
    str.append(" -sid ");
    str.append(sid.toUpperCase());
    str.append(" -startmode m ");
    if(!useSPFile)
    {
      str.append(" -pfile ");
      str.append(getIFileName(sid));
    }
    return str.toString();
  }

  /**
   * Run after -new to switch the start mode from m to a.
   */
  protected String getEditEntryCommand(String sid)
  {
    StringBuffer str = new StringBuffer();
    str.append(m_oradim);
    str.append(" -edit ");
    str.append(" -sid ");
    str.append(sid.toUpperCase());
    str.append(" -startmode a ");
    return str.toString();
  }

  protected String getRemoveEntryCommand(String sid)
  {
    StringBuffer str = new StringBuffer();
    str.append(m_oradim);
    str.append(" -delete ");
    str.append(" -sid ");
    str.append(sid.toUpperCase());
    return str.toString();
  }

  protected String getRenameEntryCommand(String oldName, String newName)
  {
    StringBuffer str = new StringBuffer();
    str.append(m_oradim);
    str.append(" -edit ");
    str.append(" -sid ");
    str.append(oldName.toUpperCase());
    str.append(" -newsid ");
    str.append(newName.toUpperCase());
    return str.toString();
  }
  
  /**
   * Adds an instance to this home with the given SID name and
   * use SPFile as initialization file for it if desired.
   */
  public boolean addEntry(String sidName, boolean useSPFileAsDefault) throws InstanceAccessException
  {
    // m_bRacEnabled is only ever true on Windows, so the Windows casts below are only reached
    // there.
    String[] managerServs=null;
    OsUtils osUtils = OsUtilsBase.getOsUtils();
   
    // When RAC is enabled, start any cluster services that exist
    // but are not running yet.

    try
    {
      if (m_bRacEnabled)
      {
        OsUtilsWindowsOPS osUtilsOPS =((OsUtilsWindowsOPS)OsUtilsBaseOPS.getOsUtilsOPS());
        
        managerServs = osUtilsOPS.getClusterServices();
        // Existing cluster services are started before the instance is created. Missing ones are
        // skipped.
        for (int i=0; i<managerServs.length; i++)
        {
          if (((OsUtilsWindows)osUtils).isServiceExists(managerServs[i]))
          {
            if (!((OsUtilsWindows)osUtils).isServiceStarted(managerServs[i]))
              ((OsUtilsWindows)osUtils).startService(managerServs[i]);
          }
        }
      }
    
      // Order matters: create (-new), then edit start mode, then add the service dependency on the
      // new service.
      String cmd = getAddEntryCommand(sidName,useSPFileAsDefault);
      osUtils.execProg(cmd);
  
      cmd = getEditEntryCommand(sidName);
      osUtils.execProg(cmd);
      if(m_bRacEnabled)
      {
        // The service name uses the SID as given, while oradim was passed it upper-cased.
        createServiceDep("OracleService"+sidName,managerServs, null);
      }
    }
    catch (IOException ex)
    {
      throw new InstanceAccessException(ex.getMessage());
    }


    return true;
  }

 /**
   * Creates the service dependency on the current node
   */
  public void createServiceDep(String serviceName, String[] dependency, String node)
  throws InstanceAccessException
  {
    // Does nothing without RAC. A null node means the local node; otherwise the named remote node
    // is used.
    if (m_bRacEnabled) /* in the case of RAC enabled */
    {
      try
      {
        ClusterWindows cluster = new ClusterWindows(4);
        if (node == null)
        {
          cluster.createServiceDepOnNode(serviceName, dependency); /* locally */
        }
        else
        {
          cluster.createServiceDepOnNode(serviceName, dependency, node); /* remotly */
        }
      }
      catch (ClusterException ce)
      {
        /* something went wrong during the creation of service dependencies */
        throw new InstanceAccessException(ce.getMessage());
      }
    }
  }
  
  /**
   * Displays the addInstance, editInstance steps as they would be
   * executed in the context of this home.
   */
  public String getEntryToScript(String sid, boolean useSPFileAsDefault)
  {
    // Same oradim commands as addEntry, one per line, but without the cluster service steps.
    String cmd = getAddEntryCommand(sid,useSPFileAsDefault);
    cmd += System.getProperty("line.separator") + getEditEntryCommand(sid);
    
    return cmd;
  }

  /**
   * Returns the path to password file for the given instance 
   * associated with this Oracle Home
   * @param sid - Instance SID name
   * @return String - Name of Password File.
   */
  public String getPasswordFile(String sid) 
  {
    // For SID "orcl" this gives <home>/database/PWDorcl.ora.
    return m_databaseDir + File.separator + "PWD" + sid + ".ora";
  }


  /**
   * Creates init<SID>.ora in the database directory containing the line
   * IFILE='iFilePath', unless that file is iFilePath itself.
   */
  public void createIFile(String iFilePath, String sid) throws IOException
  {
    String filePath = m_databaseDir + File.separator + "init" +sid+ ".ora";
    // Compared ignoring case. If the target is iFilePath itself, nothing is written, so the file
    // is never replaced by a line pointing at itself.
    if (filePath.equalsIgnoreCase(iFilePath))
      return;
    
    // We need to create a file here in the init<SID>.ora location
    // with the line
    // IFILE='iFilePath'
    
    String ifile = "IFILE='" + iFilePath + "'"; 
    
    OsUtils osUtils = OsUtilsBase.getOsUtils();
    osUtils.writeCommandIntoFile(filePath,ifile);    
  }

/**
   * Deletes a iFile    
   */
  public boolean deleteIFile(String sid) throws IOException
  {
    // Same path getIFileName builds.
    String iFilePath = m_databaseDir + File.separator + "init" + sid + ".ora";
    
    OsUtils osUtils = OsUtilsBase.getOsUtils();
    return osUtils.deleteFile(iFilePath);
  }


  /**
   * Returns the name of the  ifile  
   */
  public String getIFileName(String sidName)
  {
    return m_databaseDir + File.separator + "init" +sidName+ ".ora";
  }

  public boolean addSidToRegistry(String sid)
  {
    // Windows only: the cast requires the Windows OsUtils. Always returns true.
    OsUtilsWindows osUtils = (OsUtilsWindows)OsUtilsBase.getOsUtils();
    //get the oracle home key of the registry
    String homeKey = osUtils.getOracleHomeKey(m_oracleHome);
    //add entry of ORACLE_SID = sid in the homeKey obtained from registry
    String regName="ORACLE_SID";
    osUtils.addRegistryEntry(homeKey, regName, sid);
    return true;

  } 

  public boolean deleteSidFromRegistry(String sid)
  {
    OsUtilsWindows osUtils = (OsUtilsWindows)OsUtilsBase.getOsUtils();
    //get the oracle home key of the registry
    String homeKey = osUtils.getOracleHomeKey(m_oracleHome);
    String regName = "ORACLE_SID";
    String registrySid = osUtils.getRegistryEntry(homeKey, regName);
    // ORACLE_SID is removed only when it currently names this SID, ignoring case. Otherwise it is
    // left untouched.
    if(registrySid!= null && registrySid.equalsIgnoreCase(sid))
    {
      osUtils.removeRegistryEntry(homeKey, regName);    
    }
    return true;

  }  


  public static void main(String[] args)
  {
    try
    {
      Oradim entryManipulator = new Oradim(args[0]);
      String sidName = "newdb";
      entryManipulator.isSIDPresent(sidName);
      entryManipulator.addEntry(sidName,false);
      
      System.out.println("Password file =" + entryManipulator.getPasswordFile(sidName));
      entryManipulator.createIFile("e:\\oracle\\admin\\orcl816\\pfile\\init.ora",sidName);
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
