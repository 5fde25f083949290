package oracle.sysman.assistants.util;

import java.io.File;
import java.util.Vector;

/**
 * 
 *          Class to provide methods to get information about this OS.
 */


public class OsUtilsWindows extends OsUtilsBase {
	/**
	 * Windows form of the OS utilities. Most queries are native calls into the OsUtils library,
	 * which the constructor loads before any of them can run.
	 */
	public final static char VARIABLE_MARKER = '%';

	private static String DEFAULT_INIT_DIR_NAME = "database";

	private final static String SHARED_LIBRARY_NAME = "OsUtils";

	private final static String ORACLE_SERVICE = "OracleService";

	private final static String ORACLE_START = "OracleStart";

	private String m_tmpFileName;

	/**
	 * TEMP is tried first, and TMP only when TEMP is null or empty. When neither is set or the
	 * chosen folder does not exist, the JVM's temp folder is used. The base path is worked out once,
	 * but each call passes the stored name through getUniqueFileName and stores the result, so the
	 * next call starts from the name handed out last time.
	 */
	public String getTempFileName() {
		if (m_tmpFileName == null) {
			String tmpDir = getEnvironmentValue("TEMP");
			if (tmpDir == null || tmpDir.equals("")) {
				tmpDir = getEnvironmentValue("TMP");
			}
			File tmpFile = new File((tmpDir == null) ? "" : tmpDir);
			File tempFile = null;
			if (tmpFile.exists()) {
				tempFile = new File(tmpFile, "temp");
			} else {
				tempFile = new File(System.getProperty("java.io.tmpdir"), "temp");
			}

			m_tmpFileName = tempFile.getAbsolutePath();
		}
		m_tmpFileName = getUniqueFileName(m_tmpFileName);
		return m_tmpFileName;
	}

	/**
	 * Get the ORACLE_BASE that this ORACLE_HOME belongs to
	 * 
	 * @param oracleHome
	 *          oracle_home value for which we want the oracle_base
	 */

	public String getOracleBase(String oracleHome) {
		String retValue = getRegistryEntry(getOracleHomeKey(oracleHome),
				"ORACLE_BASE");
		// A null or empty ORACLE_BASE in the registry falls back to the home itself.
		if (retValue == null || retValue.equals("")) {
			// If we could not read from the registry, set the oracle_base to
			// oracle_home
			retValue = oracleHome;
		}
		return retValue;
	}

	/**
	 * Determine ORACLE_HOME from the service for the SID.
	 * 
	 * @param sid
	 *          name to use in determining from the service for its associated
	 *          ORACLE_HOME
	 */

	public String getOracleHome(String sid) {
		final String ORACLE_SERVICE_KEY = "SYSTEM\\CurrentControlSet\\Services\\OracleService";
		final String KEY_IMAGE_PATH = "ImagePath";
		String oHome = "";

		// The SID is appended with no separator, so SID "orcl" reads key
		// "SYSTEM\CurrentControlSet\Services\OracleServiceorcl".
		String regPath = ORACLE_SERVICE_KEY + sid;
		String regString = getRegistryEntry(regPath, KEY_IMAGE_PATH);

		/**
		 * If we have found a pattern for "\bin" in the KEY_IMAGE_PATH of the Oracle
		 * Service in the registry, then the substring before that pattern should
		 * contain the Oracle home.
		 */
		int binIndex;
		// The match ignores case and uses the first occurrence, so ImagePath
		// "C:\ora\BIN\ORACLE.EXE orcl" gives "C:\ora". With no entry, or no "\bin" in it, the result
		// stays "".
		if (regString != null && (binIndex = regString.toUpperCase().indexOf("\\bin".toUpperCase())) != -1) {
			oHome = regString.substring(0, binIndex);
		}

		return oHome;

	}

	/**
	 * Is this Oracle Home valid server version.
	 * 
	 * @param oracleHome
	 *          oracleHome Directory.
	 */

	public boolean isOracleServerInstalled(String oracleHome,
			String specificVersion) {
		boolean oracleInstalled = false;

		// Check if bin/Oracle.exe and Rdbms directory exihsts.
		// in Oracle Home.

		if (OsUtilsBase.isFilePresent(oracleHome, "bin", "Oracle.exe")
				&& OsUtilsBase.isDirPresent(oracleHome, "Rdbms")) {
			// Get version of Oracle.exe
			File oracleFile = new File(oracleHome, "bin");
			oracleFile = new File(oracleFile, "Oracle.exe");
			String version = getFileVersion(oracleFile.getAbsolutePath());
			// This is a prefix match, so "9.0" accepts a version such as "9.0.1". An empty
			// specificVersion accepts any version.
			if (version.startsWith(specificVersion)) {
				oracleInstalled = true;
			}

		} else {
			oracleInstalled = false;
		}
		return oracleInstalled;
	}

	/**
	 * Start the service for a sid.
	 * 
	 * @param sid
	 *          Instance name for the database/node whose service is to be started
	 * 
	 */
	public boolean startSidService(String sid) {
		// OracleStart<sid> is started first, when it exists, and its result is ignored. Only the
		// start result of OracleService<sid> decides whether to wait.
		String startServiceName = ORACLE_START + sid;
		if (isServiceExists(startServiceName)) {
			startService(startServiceName);
		}

		String serviceName = ORACLE_SERVICE + sid;
		boolean bRetVal = false;
		if (startService(serviceName)) {
			bRetVal = waitForServiceOperation(sid, true);
		}
		return bRetVal;
	}

	/**
	 * Stop the service for a sid.
	 * 
	 * @param sid
	 *          Instance name for the database/node whose service is to be stopped
	 * 
	 */

	public boolean stopSidService(String sid) {
		String startServiceName = ORACLE_START + sid;
		if (isServiceExists(startServiceName)) {
			stopService(startServiceName);
		}

		String serviceName = ORACLE_SERVICE + sid;
		boolean bRetVal = false;
		if (stopService(serviceName)) {
			bRetVal = waitForServiceOperation(sid, false);
		}
		return bRetVal;
	}

	/**
	 * Polls until the service reaches the wanted state, with at most RETRY waits of NUM_SECS each
	 * (6 x 10 s = 60 s). It returns true at once if the state already holds. Once retry reaches
	 * RETRY the state is not checked again, and the result is false.
	 */
	private boolean waitForServiceOperation(String sid, boolean start) {
		final int NUM_SECS = 10;
		final int RETRY = 6;
		Object sleepObject = new Object();
		int retry = 0;

		// If we can not start/stop the service after NUM_SECS seconds * RETRY
		// number of
		// tries, fail with false.
		while (retry < RETRY
				&& (start ? !isSidServiceStarted(sid) : isSidServiceStarted(sid))) {
			// Nothing notifies sleepObject, so this acts as a timed sleep. An interrupt ends the
			// wait early but still uses up one try.
			synchronized (sleepObject) {
				try {
					sleepObject.wait(NUM_SECS * 1000);
				} catch (InterruptedException e) {
				}
				retry++;
			}
		}

		if (retry == RETRY)
			return false;
		else
			return true;
	}

	/**
	 * Check if the service for a sid has been started.
	 * 
	 * @param sid
	 *          Instance name for the database/node whose spervice to be started
	 *          status is required
	 * 
	 */

	public boolean isSidServiceStarted(String sid) {

		String serviceName = ORACLE_SERVICE + sid;
		return isServiceStarted(serviceName);
	}

	/**
	 * Get an array of all SIDs for this Oracle home.
	 * 
	 * @param oracleHome
	 *          Oracle Home directory for which all the intances are required
	 * 
	 */

	public String[] enumerateSIDs(String oracleHome) {
		// Get an array of all SIDs and compare the value of oHome for each with
		// the passed in Oracle Home being checked
		String allSIDs[] = enumerateSIDs();

		Vector v = new Vector(allSIDs.length);

		for (int i = 0; i < allSIDs.length; i++) {
			String ORACLE_SERVICE_KEY = "SYSTEM\\CurrentControlSet\\Services\\OracleService";
			String regPath = ORACLE_SERVICE_KEY + allSIDs[i];
			String regString = getRegistryEntry(regPath, "ImagePath");
			// "\bin" is appended to both sides so that a home only matches a whole path component.
			// Home "C:\ora" matches "C:\ora\bin\oracle.exe X" but not "C:\ora2\bin\oracle.exe X".
			// An ImagePath that ends exactly with the home also matches.
			if ((regString + "\\bin").toUpperCase().indexOf(
					(oracleHome + "\\bin").toUpperCase()) != -1)
				v.addElement(allSIDs[i]);
		}

		String sids[] = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			sids[i] = (String) v.elementAt(i);
		}
		return sids;
	}

	/**
	 * Get an array of all SIDs present on this machine.
	 * 
	 * 
	 */
	public String[] enumerateSIDs() {
		// Returns a new array in the order the native call gave, so callers can change it without
		// touching the native result.
		String sids[] = enumerateSIDs_impl();
		String sidsCopy[] = new String[sids.length];
		for (int i = 0; i < sids.length; i++) {
			sidsCopy[i] = sids[i];
		}
		return sidsCopy;
	}

	private native String[] enumerateSIDs_impl();

	public native long getTotalPhysicalMemory();

	public native long getAvailablePhysicalMemory();

	/**
	 * Get free space in directory specified.
	 * 
	 * @param dirName
	 *          Name of the directory for which free space is required.
	 */

	public native long getFreeDiskSpace(String dirName);

	/**
	 * Return list of all available volumes as an array of strings.
	 */

	public native String[] getVolumeList();

	/**
	 * Return the environment value.
	 * 
	 * @param envVar
	 *          name whose value to be retrieved
	 */

	public native String getEnvironmentValue(String envVar);
	
	/**
	 * Extracts Device Name from ASM Path
	 * 
	 * @param : ASMPath
	 */
	
	public native String verifyRawDevice(String ASMPath);
	

	/**
	 * Check if the username is admin/operator
	 * @param : userName
	 */
	
	public native boolean isOSAuthentication(String userName);
	

	
	/**
	 * Add value to a registry entry.
	 * 
	 * @param subTree
	 *          reg key name
	 * @param keyName
	 *          value name to be added
	 * @param keyValue
	 *          value to be added
	 */

	public boolean addRegistryEntry(String subTree, String keyName,
			String keyValue) {
		// The three-argument form always passes is64Bit = true.
		return addRegistryEntry(subTree, keyName, keyValue, true);
	}

	public native boolean addRegistryEntry(String subTree, String keyName,
			String keyValue, boolean is64Bit);

	/**
	 * Return the values of the registry keys
	 * 
	 * @param subTree
	 *          Name of the key for which value is reuired
	 * 
	 * @param keyName
	 *          Name of value in the key for which the value is required.
	 */
	public native String getRegistryEntry(String subTree, String keyName);

	/**
	 * Remove value to a registry entry
	 * 
	 * @param subTree
	 *          Name of the key for which value is reuired
	 * 
	 * @param keyName
	 *          Name of value in the key for which the value is required.
	 */

	public native boolean removeRegistryEntry(String subTree, String keyName);

	/**
	 * Return ORACLE_HOMEKEY (HKLM/HKCU...) for a given ORACLE_HOME.
	 * 
	 * @param oracleHome
	 *          value for which you want the regsitry key
	 */

	public String getOracleHomeKey(String oracleHome) {
		/**
		 * If getOracleHomeKeyImpl gives no value, look the home up in the
		 * registry's home entries instead.
		 */
		String retValue = getOracleHomeKeyImpl(oracleHome);
		// Lookup order is native result, then SOFTWARE\Oracle, then SOFTWARE\Oracle\HOME0..HOMEn.
		// Home names are compared ignoring case. If nothing matches, the native null or empty
		// value is returned.
		if (retValue == null || retValue.equals("")) {
			String homeValue = getRegistryEntry("SOFTWARE\\Oracle", "ORACLE_HOME");

			if (homeValue != null && homeValue.equalsIgnoreCase(oracleHome)) {
				return "SOFTWARE\\Oracle";
			} else {
				String lastHome = getRegistryEntry("SOFTWARE\\Oracle\\ALL_HOMES",
						"LAST_HOME");
				if (lastHome != null) {
					// LAST_HOME is inclusive, so "2" checks HOME0, HOME1 and HOME2. A non-numeric
					// value throws NumberFormatException to the caller.
					int counter = Integer.parseInt(lastHome); // See if you can extract the integer component
					for (int i = 0; i <= counter; i++) {
						homeValue = getRegistryEntry("SOFTWARE\\Oracle\\HOME" + i,
								"ORACLE_HOME");
						if (homeValue != null && homeValue.equalsIgnoreCase(oracleHome)) {
							return "SOFTWARE\\Oracle\\HOME" + i;
						}
					}
				}
			}

		}

		return retValue;
	}

	private native String getOracleHomeKeyImpl(String oracleHome);

	/**
	 * Return the value of the file version.
	 * 
	 * @param filename
	 */

	public native String getFileVersion(String filename);

	/**
	 * Start a service.
	 * 
	 * @param serviceName
	 *          Name of the service to be started
	 */

	public native boolean startService(String serviceName);

	/**
	 * Stop a service.
	 * 
	 * @param serviceName
	 *          Name of the service to be stopped
	 */

	public native boolean stopService(String serviceName);

	/**
	 * Check if a service is running.
	 * 
	 * @param serviceName
	 *          Name of the service whose status is required
	 */
	public native boolean isServiceStarted(String serviceName);

	/**
	 * Check if a service is present.
	 * 
	 * @param serviceName
	 *          Name of the service which is required
	 */

	public native boolean isServiceExists(String serviceName);

	/** NT specific stuff. */

	/**
	 * Set Admin permissions on the given file.
	 * 
	 * @param fileName
	 *          File for which Admin permissions to be set
	 */

	public int setAdminPermissions(String fileName) {
		return setPermissions(fileName, true);
	}

	/**
	 * Stops at the first non-zero result and returns it, leaving later files unchanged. An empty
	 * array returns 0.
	 */
	public int setAdminPermissions(String[] fileName) {
		int retValue = 0;

		for (int i = 0; i < fileName.length; ++i) {
			retValue = setPermissions(fileName[i], true);
			if (retValue != 0)
				break;
		}
		return retValue;
	}

	/**
	 * Set user permissions on the given file.
	 * 
	 * @param fileName
	 *          File for which User permissions is to be set
	 */

	public int setUserPermissions(String fileName) {
		return setPermissions(fileName, false);
	}

	/* native method for above */
	private native int setPermissions(String fileName, boolean isAdmin);

	public void createSymLink(String target, String linkName) {
	}

	public String getIFileFolder(String oracleHome) {
		// The home is joined to "database" with OsUtils.FILE_SEPARATOR.
		return oracleHome + OsUtils.FILE_SEPARATOR + DEFAULT_INIT_DIR_NAME;
	}

	public String getDefaultInitDirName() {
		return DEFAULT_INIT_DIR_NAME;
	}

	public static void main(String args[]) {
		final String ORACLE_HOME = "D:\\Oracle\\Ora91";
		final String rootDir = "C:\\";

		// Create instance of OsUtils
		OsUtilsWindows osUtils = (OsUtilsWindows) OsUtilsBase.getOsUtils();

		// Enumerate All SIDs
		String allSIDs[] = osUtils.enumerateSIDs();
		System.out.println("All SIDs :");
		for (int i = 0; i < allSIDs.length; i++) {
			System.out.println("SID[" + i + "] is :" + allSIDs[i]);
		}

		System.out.println("Stopping the 734 service");
		osUtils.stopSidService("O901");

		System.out.println("Starting the 734 service");
		osUtils.startSidService("O901");
		System.out.println("Stopping the 734 service");
		osUtils.stopSidService("O901");

	}

	/**
	 * Every native method needs this library. If it cannot be loaded, the trace is printed and the
	 * JVM exits with status 0.
	 */
	OsUtilsWindows() {
		try {
			System.loadLibrary(SHARED_LIBRARY_NAME);
		}

		catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			System.exit(0);

		}

	}

	/**
	 * True only when the path holds at least two '%' characters. "%ORACLE_HOME%\bin" and "%%" give
	 * true, while "50%" gives false. Nothing between the markers is checked.
	 */
	public boolean hasEnvironmentVar(String path) {
		boolean returnValue = true;

		if (path == null || path.equals("")) {
			returnValue = false;
			return returnValue;
		}
		/**
		 * If the path does not contain a '%' and we do not expect to expand any
		 * environment variable
		 */
		if (path.indexOf(VARIABLE_MARKER) == -1) {
			returnValue = false;
			return returnValue;
		}

		boolean foundFirstMarker = false;
		boolean foundSecondMarker = false;
		for (int il = 0; il < path.length(); il++) {
			if ((path.charAt(il)) == VARIABLE_MARKER) {
				if (foundFirstMarker) {
					foundSecondMarker = true;
					break;
				}
				foundFirstMarker = true;
			}
		}
		if (!foundSecondMarker) {
			returnValue = false;
		}
		return returnValue;

	}

	/**
	 * A case-insensitive text match is tried first, then canonical paths, so "C:\ora\..\ora"
	 * equals "c:\ORA". Any exception while resolving gives false.
	 */
	public boolean isSamePath(String source, String target) {

		if (source.equalsIgnoreCase(target)) {
			return true;
		} else {
			try {
				String src = new File(source).getCanonicalPath();

				String trg = new File(target).getCanonicalPath();

				if (src.equalsIgnoreCase(trg))

				{
					return true;
				}

			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public static void main1(String[] args) {

		if (args.length != 2) {
			System.out.println("Args: <first path> <2nd path>");
			System.exit(0);
		}
		OsUtils osUtils = OsUtilsBase.getOsUtils();
		System.out.println("Check if path1 =[" + args[0] + "] is same as path2= ["
				+ args[1] + "] --->" + osUtils.isSamePath(args[0], args[1]));

	}

}
