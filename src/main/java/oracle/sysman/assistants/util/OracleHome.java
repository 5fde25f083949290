/*
 * Resolves paths to command-line tools in the bin folder of an install directory. Most lookups
 * list bin entries through getFileNames, which filters them with the FileFilter inner class and
 * upper-cases the matches; the Windows branches then test those upper-case names in a fixed
 * preference order. getSvrMgr, getOradim, getListenerControl, getOCopyCmd and getOrapwd return
 * null when nothing matches, while getSqlplus, getGsdCmd and getHome only build strings. The only
 * state is the directory passed to the constructor.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;

public class OracleHome
{
  /**
   * Root of every path this class returns; it is set once by the constructor and never changed.
   */
  private String m_oracleHome;

  public OracleHome(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  /**
   * Off Windows this returns false without touching the file system. On success, System.load
   * leaves the library loaded in the JVM, and the result is always traced.
   */
  public boolean isRacEnabled()
  {
    boolean bRacOn = false;

    if(OsUtilsBase.isWindows() )
    {
      String libName = m_oracleHome + File.separator + "bin" + File.separator + "ORARAC9";

      // The DLL's existence is checked first, so a missing file never reaches System.load. A link
      // failure is traced and reported as false.
      File f = new File(libName+".DLL");

      if(f.exists())
      {
        try
        {
          System.load(libName + ".DLL");
          bRacOn = true;
        }
        catch(UnsatisfiedLinkError ule)
        {
          Trace.out(ule);
          bRacOn = false;
        }
      }
    }

    Trace.out("bRacOn = " + bRacOn);

    return bRacOn;
  }

  public String getSqlplus()
  {
    return m_oracleHome + File.separator + "bin" + File.separator + "sqlplus";
  }

  /**
   * On Windows the names are tried in the order SVRMGRL, SVRMGR30, SVRMGR23. For example, a bin
   * folder holding only SVRMGR23.EXE yields bin/svrmgr23.exe in lower case. Elsewhere any entry
   * starting with svrmgrl counts as a match, but the fixed bin/svrmgrl path is returned.
   */
  public String getSvrMgr()
  {
    String exeName = null;
    if(OsUtilsBase.isWindows() )
    {
      String binDirectoryPath = m_oracleHome + File.separator +
      																"bin" + File.separator;
      String[] svrmgrNames = getSvrMgrExeName(m_oracleHome);
      // The names are copied into a Vector so contains can test membership. The literals below
      // must be upper case because getFileNames upper-cases every name.
      Vector vSVRMGRNames = new Vector();
      for(int ii=0; ii < svrmgrNames.length; ii++)
      {
      	vSVRMGRNames.addElement(svrmgrNames[ii]);
      }
      if(vSVRMGRNames.contains("SVRMGRL.EXE"))
      {
  		  exeName = binDirectoryPath + "svrmgrl.exe";
      }
      else if(vSVRMGRNames.contains("SVRMGR30.EXE"))
      {
    		exeName = binDirectoryPath + "svrmgr30.exe";
      }
      else if(vSVRMGRNames.contains("SVRMGR23.EXE"))
      {
    		exeName = binDirectoryPath + "svrmgr23.exe";
      }
    }
    else
    {
			String[] svrmgrNames = getFileNames(
																						m_oracleHome +
																						File.separator +
																						"bin", "svrmgrl", "");
			if(svrmgrNames.length > 0)
      {
      	exeName =  m_oracleHome + File.separator +
                 "bin" + File.separator + "svrmgrl";
      }
    }
    return exeName;
  }

  /**
   * Only the Windows branch can set a value, so on other platforms this always returns null.
   */
  public String getOradim()
  {
    String oradimName = null;
    if(OsUtilsBase.isWindows() )
    {
      String binDirectoryPath = m_oracleHome + File.separator +
      																"bin" + File.separator;
      String[] tempOradimNames = getOradimName();
      Vector vOradimNames = new Vector();
      for(int ii=0; ii < tempOradimNames.length; ii++)
      {
      	vOradimNames.addElement(tempOradimNames[ii]);
      }
      if(vOradimNames.contains("ORADIM.EXE"))
      {
  		  oradimName = binDirectoryPath + "oradim.exe";
      }
      else if(vOradimNames.contains("ORADIM80.EXE"))
      {
    		oradimName = binDirectoryPath + "oradim80.exe";
      }
      else if(vOradimNames.contains("ORADIM73.EXE"))
      {
    		oradimName = binDirectoryPath + "oradim73.exe";
      }
    }
    return oradimName;
  }

	private String[] getSvrMgrExeName(String oracleHome)
  {
		return getFileNames(
																			oracleHome + File.separator + "bin",
                                      "svrmgr", ".exe");
  }

	private String[] getOradimName()
  {
		return getFileNames(
				m_oracleHome + File.separator + "bin", "oradim", ".exe");
  }

	private String[] getOCopyName()
  {
		return getFileNames(
				m_oracleHome + File.separator + "bin", "ocopy", ".exe");
  }

	private String[] getLsnrctlExeName(String oracleHome)
  {
		return getFileNames(
				oracleHome + File.separator + "bin", "lsnrctl", ".exe");
  }

  /**
   * Only two Windows names are checked here, LSNRCTL.EXE and then LSNRCTL80.EXE. Off Windows, any
   * bin entry starting with lsnrctl gives the fixed bin/lsnrctl path.
   */
  public String getListenerControl()
  {
    String listenerControl = null;
    if(OsUtilsBase.isWindows() )
    {
      String binDirectoryPath = m_oracleHome + File.separator +
      																"bin" + File.separator;
			String[] lsnrctlNames = getLsnrctlExeName(m_oracleHome);
			Vector vLsnrctlNames = new Vector();
			for(int ii=0; ii < lsnrctlNames.length; ii++)
			{
				vLsnrctlNames.addElement(lsnrctlNames[ii]);
			}
			if(vLsnrctlNames.contains("LSNRCTL.EXE"))
			{
    		listenerControl = binDirectoryPath + "lsnrctl.exe";
			}
			else if(vLsnrctlNames.contains("LSNRCTL80.EXE"))
			{
    		listenerControl = binDirectoryPath + "lsnrctl80.exe";
			}
    }
    else
    {
			String[] lsnrctlNames = getFileNames(
																						m_oracleHome +
																						File.separator +
																						"bin", "lsnrctl", "");
			if(lsnrctlNames.length > 0)
      {
        listenerControl = m_oracleHome + File.separator +
                          "bin" + File.separator + "lsnrctl";
      }
    }
    return listenerControl;
  }

  /**
   * Returns a command line that includes the start argument, not just a path, and does not check
   * that the file exists.
   */
  public String getGsdCmd()
  {
    return m_oracleHome + File.separator +
                          "bin" + File.separator + "gsdctl start";
  }


  /**
   * Like getOradim, this is resolved only on Windows and returns null elsewhere.
   */
  public String getOCopyCmd()
  {
    String ocopy = null;
    if(OsUtilsBase.isWindows() )
    {
      String binDirectoryPath = m_oracleHome + File.separator +
      																"bin" + File.separator;
      String [] ocopyNames = getOCopyName();
      Vector vOCopyNames = new Vector();
      for(int ii=0; ii < ocopyNames.length; ii++)
      {
        vOCopyNames.addElement(ocopyNames[ii]);
      }
      if(vOCopyNames.contains("OCOPY.EXE"))
      {
        ocopy = binDirectoryPath + "ocopy.exe";
      }
      else if(vOCopyNames.contains("OCOPY80.EXE"))
      {
        ocopy = binDirectoryPath + "ocopy80.exe";
      }
      else if(vOCopyNames.contains("OCOPY73.EXE"))
      {
        ocopy = binDirectoryPath + "ocopy73.exe";
      }
    }
    return ocopy;
  }           

  public String getHome()
  {
    return m_oracleHome;
  }

	private String[] getOrapwdName()
  {
		return getFileNames(
																		m_oracleHome + File.separator + "bin",
                                    "orapwd", ".exe");
  }

	/**
	 * File.list returns null when the path is not a readable directory, so an empty array is used
	 * instead; callers can then rely on length and contains. The results are upper-cased, which is
	 * why callers compare against upper-case literals.
	 */
	private String[] getFileNames(String path, String start, String end)
  {
		String fileNames[] = null;
		File file = new File(path);
		fileNames = file.list(new FileFilter(start, end));
    if(fileNames == null)
    {
		  fileNames = new String[0];
    }
		else
    {
			for(int ii=0; ii < fileNames.length; ii++)
			{
				fileNames[ii] = fileNames[ii].toUpperCase();
			}
		}
    return fileNames;
	}

  /**
   * Inner class to implement a FilenameFilter.
   */
  class FileFilter implements FilenameFilter
  {
  	private String m_startsWith;
  	private String m_endsWith;

    public FileFilter(String startsWith, String endsWith)
    {
    	m_startsWith = startsWith;
      m_endsWith = endsWith;
    }

    /**
     * Only the candidate name is lower-cased, so the prefix and suffix must be given in lower
     * case. For example, ORADIM.EXE becomes oradim.exe and matches oradim and .exe. An empty
     * suffix matches every name.
     */
    public boolean accept(File dir, String name)
    {
    	boolean bOk = false;
      if(name.toLowerCase().startsWith(m_startsWith) && 
      	 name.toLowerCase().endsWith(m_endsWith))
      {
      	bOk = true;
      }
      return bOk;
    }
  }

  /**
   * On Windows the order is ORAPWD, ORAPWD80, ORAPWD73. Off Windows, any entry starting with
   * orapwd makes this return the fixed bin/orapwd path.
   */
  public String getOrapwd()
  {
    String strOrapwd = null;
    if(OsUtilsBase.isWindows() )
    {
      String binDirectoryPath = m_oracleHome + File.separator +
      																"bin" + File.separator;
			String[] orapwdNames = getOrapwdName();
			Vector vOrapwdNames = new Vector();
			for(int ii=0; ii < orapwdNames.length; ii++)
			{
				vOrapwdNames.addElement(orapwdNames[ii]);
			}
			if(vOrapwdNames.contains("ORAPWD.EXE"))
			{
				strOrapwd = binDirectoryPath + "orapwd.exe";
			}
			else if(vOrapwdNames.contains("ORAPWD80.EXE"))
			{
				strOrapwd = binDirectoryPath + "orapwd80.exe";
			}
			else if(vOrapwdNames.contains("ORAPWD73.EXE"))
			{
				strOrapwd = binDirectoryPath + "orapwd73.exe";
			}
    }
    else
    {
			String[] orapwdNames = getFileNames(
							                      m_oracleHome + File.separator + "bin",
                                    "orapwd", "");
			if(orapwdNames.length > 0)
      {
        strOrapwd = m_oracleHome + File.separator + "bin" + File.separator + "orapwd";
      }
    }
    return strOrapwd;
  }

	public String toString() 
  {
		return m_oracleHome;
	}

  /**
   * Needs the install directory as the first argument and prints each lookup; a null result prints
   * as null.
   */
  public static void main(String args[])
  {
    OracleHome home = new OracleHome(args[0]);
    System.out.println("home =" + home.getHome());
    System.out.println("home.getOrapwd()=" + home.getOrapwd());
    System.out.println("home.getOradim()=" + home.getOradim());
    System.out.println("home.getSvrMgr()=" + home.getSvrMgr());
    System.out.println("home.ocopy()=" + home.getOCopyCmd());
    System.out.println("home.getListenerControl()=" + home.getListenerControl());
    
  }
}
