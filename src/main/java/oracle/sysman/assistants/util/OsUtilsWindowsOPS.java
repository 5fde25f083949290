package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterWindows;
import oracle.ops.mgmt.database.Instance;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;
import oracle.ops.mgmt.trace.Trace;

/**
 * Cluster form of the Windows utilities. Registry and service work goes through ClusterWindows,
 * and failures are traced and turned into false or null instead of being thrown.
 */
public class OsUtilsWindowsOPS extends OsUtilsBaseOPS {
	final static String ORACLE_SERVICE = "OracleService";

	private final static String ORACLE_CMSERVICE = "OracleCMService9i";

	final static String HKEY_LM = "HKEY_LOCAL_MACHINE";

	/**
	 * Full path "HKEY_LOCAL_MACHINE\SOFTWARE\ORACLE\OSD\PM". Each database has a subkey under it.
	 */
	final static String PM_KEY = HKEY_LM + "\\SOFTWARE\\ORACLE\\OSD\\PM";

	/**
	 * Synchronized so that calls on this object run one at a time. The text is written to a
	 * unique local temp file, copied to the node, and then the temp file is deleted. A failed copy
	 * throws an IOException.
	 */
	public synchronized void writeCommandIntoFile(String nodename,
			String filename, String command) throws java.io.IOException {

		OsUtilsWindows os = (OsUtilsWindows) OsUtilsBase.getOsUtils();
		String localFileName = os.getTempFileName();

		// now invoke writeCommandIntoFile from here and then copy the file back to
		// the node

		os.writeCommandIntoFile(localFileName, command);

		// copy the file back to the node

		boolean copied = super.copyFileToNode(nodename, localFileName, filename);

		// delete the file
		os.deleteFile(localFileName);
		if (!copied) {
			String args[] = { localFileName, nodename + ":" + filename };
			throw new IOException(MessageFormat.format(UtilResource.getUtilResource()
					.getMessageResource().getString("FILE_COPY_ERR"), args));
		}
		return;

	}

	public String getEnvironmentValue(String envVar) {
		String retValue = null;

		try {
			ClusterCmd ccmd = new ClusterCmd();
			// A ClusterException is traced and the result is null.
			retValue = ccmd.getEnvironment(envVar);
		} catch (ClusterException e) {
			Trace.out(e);
		}
		return retValue;
	}

	public String[] getClusterServices() {
		String csProps = System.getProperty("DBCA.CLUSTER_SERVICES");

		if (csProps != null && csProps.trim().length() != 0) {
			// If there are multiple entries, split it
			// and put the entries in the string array.
			Trace.out("getClusterServices:csProps=" + csProps);
			// The property is a comma-separated list, so "A,B" gives {"A","B"}. StringTokenizer
			// drops empty entries, so "A,,B" gives two. Entries are not trimmed, so "A, B" yields
			// " B".
			StringTokenizer st = new StringTokenizer(csProps, ",");
			String[] csProp = new String[st.countTokens()];
			int ctx = 0;
			while (st.hasMoreTokens()) {
				csProp[ctx++] = st.nextToken();
			}
			return csProp;
		} else {
			Trace.out("getClusterServices:csProps=" + ORACLE_CMSERVICE);
			// Here we can return the default CMService.
			String[] csProp = new String[1];
			csProp[0] = ORACLE_CMSERVICE;
			return csProp;
		}
	}

	/**
	 * Return the value of the Oracle Home key from the home. What the key does
	 * not matter, hence not mentioned here
	 * 
	 * @param node
	 *          node on which the oracle home lives
	 * @param oracleHome
	 *          oracle home for which you want the name of the key it has at the
	 *          specified node
	 */
	public String getOracleHomeKey(String node, String oracleHome) {

		String retValue = null;
		// The key name is the first line of <home>\bin\oracle.key on the node. It is read from a
		// uniquely named local copy. An empty file gives null, because readLine returns null.
		String oracleKeyFile = oracleHome + FILE_SEPARATOR + "bin" + FILE_SEPARATOR
				+ "oracle.key";
		OsUtilsBase osUtil = (OsUtilsWindows) OsUtilsBase.getOsUtils();
		String uniqueOracleKeyFile = osUtil.getUniqueFileName(oracleKeyFile);

		// Get the file contents
		copyFileFromNode(node, oracleKeyFile, uniqueOracleKeyFile);

		// read the first line
		// And return it as the key name
		BufferedReader br;
		try {
			// The copy result above is not checked. A local file that cannot be opened or read
			// gives null.
			br = new BufferedReader(new FileReader(uniqueOracleKeyFile));
		} catch (Exception e) {
			return null;
		}

		try {
			retValue = br.readLine();
		} catch (IOException e) {
			return null;
		}

		// release the file so that it can be deleted
		try {
			br.close();
		} catch (IOException e) {
		}

		osUtil.deleteFile(uniqueOracleKeyFile);

		return retValue;

	}

	/**
	 * Get the ORACLE_BASE that this ORACLE_HOME belongs to
	 * 
	 * @param node
	 * @param oracleHome
	 *          oracle_home value for which we want the oracle_base
	 */

	public String getOracleBase(String node, String oracleHome) {
		String oracleBase = null;
		String oracleHomeKey = getOracleHomeKey(node, oracleHome);
		// The key is appended under HKEY_LOCAL_MACHINE using FILE_SEPARATOR.
		String regPath = HKEY_LM + FILE_SEPARATOR + oracleHomeKey;

		try {
			ClusterWindows cmd = new ClusterWindows(4);
			String sa[] = cmd.getRegDataOnNode(regPath, "ORACLE_BASE", node);
			if (sa.length != 1) {
				Trace.out("getRegDataOnNode returned incorrect oracleBase");
				for (int i = 0; i < sa.length; i++) {
					Trace.out("getOracleBase " + i + " = " + sa[i]);
				}
			}
			// With several values, all are traced and the first is used. An empty result throws,
			// which is caught and gives null.
			oracleBase = sa[0];
		} catch (Exception e) {
			Trace.out(e);
			oracleBase = null;
		}
		return oracleBase;
	}

	public void createSymLink(String node, String target, String symLinkName) {
		return;
	}

	/**
	 * Get an array of all SIDs for this Oracle home.
	 * 
	 * @param oracleHome
	 *          Oracle Home directory for which all the intances are required
	 * 
	 */
	public String[] enumerateSIDs(String oracleHome) {

		// An argument holding the platform file separator is treated as a home path and resolved
		// from local services. Any other value is treated as a cluster database name. A lookup
		// failure returns null.
		if (oracleHome.indexOf(System.getProperty("file.separator")) != -1) {
			// we have received a path
			OsUtilsWindows os = (OsUtilsWindows) OsUtilsBase.getOsUtils();
			return os.enumerateSIDs(oracleHome);
		} else {
			try {
				return Cluster.getParallelServer(oracleHome).getConfiguration()
						.enumerateInstances();
			} catch (Exception e) {
				Trace.out(e);
				return null;
			}
		}
	}

	/**
	 * Start the service for a sid.
	 * 
	 * @param sid
	 *          Instance name for the database/node whose service is to be started
	 * @param node
	 *          node on which the service is to be started
	 */
	public boolean startSidService(String sid, String node) {
        return startService(OsUtilsWindowsOPS.ORACLE_SERVICE + sid, node);
	}

	/**
	 * Stop the service for a sid.
	 * 
	 * @param sid
	 *          Instance name for the database/node whose service is to be stopped
	 * @param node
	 *          node on which the service is to be stopped
	 */
	public boolean stopSidService(String sid, String node) {
		return stopService(OsUtilsWindowsOPS.ORACLE_SERVICE + sid, node);
	}

	/**
	 * Start the service.
	 * 
	 * @param serviceName
	 *          Name of the service to be started on the remote node
	 * @param node
	 *          node on which the service is to be started
	 */

	public boolean startService(String serviceName, String node) {
		boolean bRetVal = false;
		// Service start is only attempted on Windows and returns false elsewhere. stopService
		// makes no such check.
		if (OsUtilsBase.isWindows()) {
			try {
				ClusterWindows cmd = new ClusterWindows(4);
				bRetVal = cmd.startServiceOnNode(serviceName, node);
			} catch (ClusterException e) {
				bRetVal = false;
			}
		}
		return bRetVal;
	}

	/**
	 * Stop the service.
	 * 
	 * @param serviceName
	 *          Name of the service to be stopped
	 * @param node
	 *          node on which the service is to be stopped
	 */

	public boolean stopService(String serviceName, String node) {
		boolean bRetValue = false;

		try {
			ClusterWindows cmd = new ClusterWindows(4);
			bRetValue = cmd.stopServiceOnNode(serviceName, node);
		} catch (Exception e) {
			Trace.out(e);
			bRetValue = false;
		}
		return bRetValue;
	}

	/**
	 * Add a sub key.
	 * 
	 * @param subTree
	 *          reg key name
	 * @param keyName
	 *          sub key name to be created
	 * @param node
	 *          node on which the key value is to be created
	 */

	public boolean addRegistryKey(String subTree, String keyName, String node) {
		boolean bRetValue = false;
		try {
			ClusterWindows cmd = new ClusterWindows(4);
			Trace.out("addRegistryKey: key=" + subTree + " subKey=" + keyName
					+ " node=" + node);
			cmd.createRegKeyOnNode(subTree, keyName, node);
			// True here only means that no exception was thrown.
			bRetValue = true;
		} catch (Exception e) {
			Trace.out(e);
			bRetValue = false;
		}
		return bRetValue;
	}

	/**
	 * Add value to a registry entry.
	 * 
	 * @param subTree
	 *          reg key name
	 * @param keyName
	 *          value name to be added
	 * @param keyValue
	 *          value to be added
	 * @param node
	 *          node on which the key value is to be created
	 */

	public boolean addRegistryEntry(String subTree, String keyName,
			String keyValue, String node) {
		boolean bRetValue = false;
		try {
			ClusterWindows cmd = new ClusterWindows(4);
			Trace.out("addRegistryEntry: path=" + subTree + " key=" + keyName
					+ " value=" + keyValue + " node=" + node);
			cmd.setRegValueOnNode(subTree, keyName, keyValue, node);
			bRetValue = true;
		} catch (Exception e) {
			Trace.out(e);
			bRetValue = false;
		}
		return bRetValue;
	}

	/**
	 * Return the values of the registry keys
	 * 
	 * @param subTree
	 *          Name of the key for which value is reuired
	 * 
	 * @param keyName
	 *          Name of value in the key for which the value is required.
	 */
	public String getRegistryEntry(String subTree, String keyName) {
		String retValue = null;

		try {
			ClusterWindows cmd = new ClusterWindows(4);
			String sa[] = cmd.getRegDataOnNode(subTree, keyName);
			// Several values are joined with single spaces, so {"a","b"} gives "a b". An empty
			// result gives "".
			if (sa.length == 1) {
				retValue = sa[0];
			} else {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < sa.length; i++) {
					sb.append(sa[i]);
					if (i < sa.length - 1) {
						sb.append(" ");
					}
				}
				retValue = sb.toString();
			}
		} catch (Exception e) {
			Trace.out(e);
			retValue = null;
		}
		return retValue;
	}

	/**
	 * Return the values of the registry keys
	 * 
	 * @param subTree
	 *          Name of the key for which value is reuired
	 * 
	 * @param keyName
	 *          Name of value in the key for which the value is required.
	 * @param node node on which the key is available.
	 */
	public String getRegistryEntry(String subTree, String keyName, String node) {
		String retValue = null;

		try {
			ClusterWindows cmd = new ClusterWindows(4);
			String sa[] = cmd.getRegDataOnNode(subTree, keyName, node);
			if (sa.length == 1) {
				retValue = sa[0];
			} else {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < sa.length; i++) {
					sb.append(sa[i]);
					if (i < sa.length - 1) {
						sb.append(" ");
					}
				}
				retValue = sb.toString();
			}
		} catch (Exception e) {
			Trace.out(e);
			retValue = null;
		}
		return retValue;
	}

	/**
	 * Remove an registery key.
	 * 
	 * @param subTree
	 * @param keyName
	 * @param node
	 */

	public boolean removeRegistryKey(String subTree, String keyName, String node) {
		boolean bRetValue = false;

		try {
			ClusterWindows cmd = new ClusterWindows(4);
			cmd.deleteRegKeyOnNode(subTree, keyName, node);
			bRetValue = true;
		} catch (Exception e) {
			Trace.out(e);
			bRetValue = false;
		}
		return bRetValue;

	}

	/**
	 * Remove value from a registry entry
	 * 
	 * @param subTree
	 *          Name of the key for which value is reuired
	 * 
	 * @param keyName
	 *          Name of value in the key for which the value is required.
	 * @param node node on which the key value has to be removed
	 */

	public boolean removeRegistryEntry(String subTree, String keyName,
			String node) {
		boolean bRetValue = false;

		try {
			ClusterWindows cmd = new ClusterWindows(4);
			cmd.deleteRegValueOnNode(subTree, keyName, node);
			bRetValue = true;
		} catch (Exception e) {
			Trace.out(e);
			bRetValue = false;
		}
		return bRetValue;
	}

	/**
	 * Convert opsName to parallel server.
	 * 
	 * @param opsName
	 * @param oracleHome
	 * 
	 */

	public boolean convertOPSConf(String opsName, String oracleHome) {
		boolean bRetValue = false;
		try {
			String opsKey = PM_KEY + FILE_SEPARATOR + opsName;
			Trace.out("opsName=" + opsName + " opsKey=" + opsKey);
			ClusterWindows cmd = new ClusterWindows();
			int opsId = 0;
			Hashtable instHash = new Hashtable();
			Hashtable nodeHash = new Hashtable();

			// Reads values "0", "1", ... under PM_KEY\opsName until one is missing or does not
			// have exactly three parts. Element [0] is the instance and element [2] is the node.
			// If value "0" already fails, the method returns false.
			while (true) {
				try {
					String sa[] = cmd.getRegDataOnNode(opsKey, String.valueOf(opsId));
					for (int i = 0; i < sa.length; i++) {
						Trace.out("regValue[" + i + "] = " + sa[i]);
					}
					if (sa.length != 3) {
						if (opsId > 0) {
							break;
						} else
							return false;
					}
					String instName = sa[0];
					Trace.out("instance_name = " + instName);
					instHash.put(new Integer(opsId), instName);
					String nodeName = sa[2];
					Trace.out("node_name = " + nodeName);
					nodeHash.put(new Integer(opsId), nodeName);

					Trace.out("oracle_home = " + oracleHome);
				} catch (ClusterException e) {
					if (opsId > 0) {
						break;
					} else {
						Trace.out("Received ClusterException: " + e.getMessage());
						return bRetValue;
					}
				}

				opsId++;
			} // while loop

			// Both tables are filled together under keys 0..n-1 with no gaps, so every get(i)
			// below finds an entry.
			String instNames[] = new String[instHash.size()];
			for (int i = 0; i < instHash.size(); i++) {
				instNames[i] = (String) instHash.get(new Integer(i));
			}
			String nodeNames[] = new String[nodeHash.size()];
			for (int i = 0; i < nodeHash.size(); i++) {
				nodeNames[i] = (String) nodeHash.get(new Integer(i));
			}
			Vector vInstances = new Vector();
			int loopend;
			if (instNames.length < nodeNames.length) {
				loopend = instNames.length;
			} else {
				loopend = nodeNames.length;
			}
			for (int i = 0; i < loopend; i++) {
				// Instances are paired with nodes by index and created with null as the third
				// argument.
				Instance inst = new Instance(instNames[i], nodeNames[i], null);
				vInstances.addElement(inst);
			}
			String serviceNames[] = null;
			ParallelServer parallelServer = null;
			Trace.out("getParallelServer");
			try {
				parallelServer = Cluster.getParallelServer(opsName);
			} catch (Exception e) {
				// no parallel server configured yet
			}
			// An existing configuration is left untouched and counts as success. The registry
			// above is still read first, so an opsName without PM entries returns false even when
			// a configuration exists.
			if (parallelServer != null) {
				Trace.out("Configuration exists, no conversion");
				return true;
			}

			// create parallel server object and add configuration to it.
			Trace.out("Create parallelServer");
			parallelServer = Cluster.createParallelServer(opsName, oracleHome);
			Trace.out("add configuration");
			// The configuration is added with null service names. Any exception while creating it
			// returns false.
			parallelServer.addConfiguration(new ParallelServerConfig(opsName,
					vInstances, serviceNames, oracleHome));
			return true;
		} catch (Exception e1) {
			return false;
		} // end of catch
	}

	public static void main(String[] args) {
	}

}
