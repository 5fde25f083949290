package oracle.sysman.assistants.util;

import java.io.IOException;
import java.text.MessageFormat;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.OracleServiceException;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.trace.Trace;

/**
 * This class extends from the OS specific oradim class. 
 */
public class OradimOPS extends Oradim implements InstanceEntryManipulatorOPS
{
  private ParallelServer  m_parallelServer;
  
  /**
   * Constructor
   */
  public OradimOPS(String clusterName, String oracleHome)
  {
    super(oracleHome);
    
    try 
    {
      m_parallelServer = Cluster.getParallelServer(clusterName);
    } catch (ConfigurationException e) 
    {
      m_parallelServer = null;
    }
  }

  /**
   * Constructor
   */
  public OradimOPS(String clusterName, String thisNodeName, String oracleHome)
  {
    super(oracleHome);

    try 
    {
      m_parallelServer = 
             Cluster.getParallelServer(clusterName, thisNodeName);
    }catch (ConfigurationException e) 
    {
      m_parallelServer = null;
    }
  }

  /**
   * Deletes the Oracle service of the sid on the given node.
   */
  public boolean removeEntry (String clusterName, String sid, String nodeName) throws
        InstanceAccessException
  {
    // A ConfigurationException in a constructor leaves m_parallelServer null. The lookup is
    // retried here on first use, and a failure is reported as InstanceAccessException.
    if (m_parallelServer == null) // if haven't been initialized yet.
    {
      try 
      {
        m_parallelServer = Cluster.getParallelServer(clusterName);
      }catch (ConfigurationException e)
      {
        Trace.out(e);
        throw new InstanceAccessException(e.getMessage());
      }
    }

    try
    {
      // The returned status is only traced. The method returns true whenever no
      // OracleServiceException is thrown.
      boolean status = m_parallelServer.deleteOracleService(sid, nodeName);
      Trace.out("removeEntry status = " + status);
    }
   catch (OracleServiceException e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
    return true;
  }

  public boolean addEntry(String clusterName, String sid, String nodeName) throws
        InstanceAccessException
  {
    if (m_parallelServer == null) // if haven't been initialized yet.
    {
      try 
      {
        m_parallelServer = Cluster.getParallelServer(clusterName);
      }catch (ConfigurationException e)
      {
        Trace.out(e);
        throw new InstanceAccessException(e.getMessage());
      }
    }
    try
    {
       boolean status = m_parallelServer.createOracleService(sid, nodeName);
       Trace.out("addEntry status = " + status);
       // add cluster services dependency to the service
       OsUtilsOPS utils = OsUtilsBaseOPS.getOsUtilsOPS();
       // The cast needs the Windows OPS utilities; any other implementation fails here with
       // ClassCastException.
       String[] clusterServices = ((OsUtilsWindowsOPS)utils).getClusterServices();
       // For sid "orcl1" the service is "OracleServiceorcl1". It is made dependent on the cluster
       // services on nodeName.
       String svc = "OracleService" + sid;
       super.createServiceDep( svc, clusterServices, nodeName );

    }
   catch (OracleServiceException e)
    {
      throw new InstanceAccessException(e.getMessage());
    }
    return true;
  }

  /**
   * Method for creating  spfile using ifile
   */
  public void createSPFile(String spfileLocation, String sid, String nodeName) throws IOException
  {
    // The node-qualified name keeps the local scratch file apart from the target. For sid "orcl"
    // and node "n1", initorcl_n1.ora is written, copied to n1 as initorcl.ora, then deleted
    // locally. A failed copy throws an IOException.
    String sourcefile = getIFileName(sid + "_" + nodeName);
    String destfile = getIFileName(sid);
    String ifile = "SPFILE='" + spfileLocation + "'";
    OsUtils osutils = OsUtilsBase.getOsUtils();
    osutils.writeCommandIntoFile(sourcefile, ifile);
    OsUtilsOPS utils = OsUtilsBaseOPS.getOsUtilsOPS();
    boolean copied = utils.copyFileToNode(nodeName, sourcefile, destfile);
    osutils.deleteFile(sourcefile);
    if (!copied)
    {
      String args[] = { sourcefile, nodeName + ":" + destfile };
      throw new IOException(MessageFormat.format(UtilResource.getUtilResource()
                            .getMessageResource().getString("FILE_COPY_ERR"), args));
    }
  }

  /*
   * Writes an ifile pointing to the target file on the given node
  */
  public void createIFile(String targetfile, String sid, String  nodeName) throws IOException
  {
    String sourcefile = getIFileName(sid);
    // Case is ignored here, so paths that differ only in case are treated as the same file and no
    // ifile is written to point at itself.
    if(sourcefile.equalsIgnoreCase(targetfile))
      return;

    // write command to the ifile
    String cmd = "IFILE='" + targetfile + "'";
    OsUtilsOPS utils = OsUtilsBaseOPS.getOsUtilsOPS();
    utils.writeCommandIntoFile(nodeName, sourcefile, cmd);
  }

  public boolean deleteIFile(String sid, String nodeName)
  {
    String ifile = getIFileName(sid);
    OsUtilsOPS utils = OsUtilsBaseOPS.getOsUtilsOPS();
    return utils.deleteFile(nodeName, ifile);
  }
  
  public boolean addSidToRegistry(String nodeName, String sid)
  {
    boolean status=true;
    OsUtilsWindowsOPS utils = 
      (OsUtilsWindowsOPS)OsUtilsBaseOPS.getOsUtilsOPS();
    String key = utils.getOracleHomeKey(nodeName, getOracleHome());

    Trace.out("addSidToRegistry: oracleHomeKey=" + key);
    String path = "HKEY_LOCAL_MACHINE" + InstanceEntryManipulator.FILE_SEPARATOR +
                  key;
    Trace.out("addSidToRegistry: path=" + path);
    String name  = "ORACLE_SID";
    String value = sid;
    // The value is set in nodeName's registry, under the key of this Oracle Home.
    status = utils.addRegistryEntry(path, name, value, nodeName);
    return status;
  }

  public boolean deleteSidFromRegistry(String nodeName, String sid)
  {
    OsUtilsWindowsOPS utils = 
      (OsUtilsWindowsOPS)OsUtilsBaseOPS.getOsUtilsOPS();

    String key  = utils.getOracleHomeKey(nodeName, getOracleHome());
    String path = "HKEY_LOCAL_MACHINE" + InstanceEntryManipulator.FILE_SEPARATOR +
                  key;
    String name = "ORACLE_SID";
    String value = utils.getRegistryEntry(path, name, nodeName);
    
    // ORACLE_SID is removed only while it still names this sid, ignoring case. Otherwise (or when
    // it is not set) false is returned and the value is left in place.
    if (value == null || !value.equalsIgnoreCase(sid))
    {
      // dont delete
      return false;
    }
    return utils.removeRegistryEntry(path, name, nodeName);
  }

  public static void main(String args[])
  {
    try
    {
      Oradim oradim = new Oradim(args[0]);
      String sid = "orcl82";
      oradim.isSIDPresent(sid);

      // Get password file name
      System.out.println("Password file =" + oradim.getPasswordFile(sid));

      // Get IFile for init.ora
      String iFilePath = "e:\\oracle\\admin\\orcl816\\pfile\\init.ora";
      oradim.createIFile(iFilePath, sid);
    }catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
