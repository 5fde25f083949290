package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.net.TNSAddress.Address;
import oracle.net.TNSAddress.Description;
import oracle.net.config.AddressConfig;
import oracle.net.config.AddressListConfig;
import oracle.net.config.Config;
import oracle.net.config.ConfigException;
import oracle.net.config.DatabaseService;
import oracle.net.config.DescriptionConfig;
import oracle.net.config.DescriptionListConfig;
import oracle.net.config.Listener;
import oracle.net.config.ListenerException;
import oracle.net.config.ParameterSource;
import oracle.net.config.Profile;
import oracle.net.config.ProfileException;
import oracle.net.config.SOExceptionConfig;
import oracle.net.config.SchemaObjectConfig;
import oracle.net.config.SchemaObjectConfigFactory;
import oracle.net.config.ServiceAlias;
import oracle.net.config.ServiceAliasException;
import oracle.ops.mgmt.trace.Trace;

public class NetworkUtils
{

	public static final String NEW_LINE = System.getProperty("line.separator");
	public static final String SID_NAME = "SID_NAME";
	public static final String GLOBAL_DBNAME = "GLOBAL_DBNAME";
	public static final String ORACLE_HOME = "ORACLE_HOME";
	private static final String DEFAULTDBDOMAIN = "OracleDefaultDomain";

	protected Config m_netConfig;         // net config object
	/**
	 * Set by setCredentials. Once set, neither element is null.
	 */
	private String[] m_credentials = null;
	/**
	 * When false, a local TCP listener on port 1521 is not reported by getLocalListenerAddress.
	 */
	private boolean  m_bRemoteLsnr;

	/**
	 * Constructor.
	 * Used to get the net configuration information Config validates/parses listener.ora
	 *
	 * @param oracleHomeLocation the Oracle Home Location
	 * @throws NetAPIException
	 */
	public NetworkUtils(String oracleHomeLocation) throws NetAPIException
	{
		try
		{
			m_netConfig = new Config(oracleHomeLocation, 1, null);
		}
		catch (ConfigException e)
		{
			throw new NetAPIException(e.getMessage());
		}
		// By default the default-port TCP listener is filtered out.
		m_bRemoteLsnr = false;
	}

	/*** Methods for getting Listener related info ****************************/

	/**
	 * Gets the list of listeners in the listener.ora.
	 *
	 * @return String[] the list of configured listeners
	 * @throws NetAPIException
	 */
	public String[] getListeners() throws NetAPIException
	{
		try
		{
			return Listener.enumListeners(m_netConfig);
		}
		catch (Exception e)
		{
			throw new NetAPIException(e.getMessage());
		}
	}

	/**
	 * Gets the names of the listeners in listener.ora whose SID_LIST serves the SID
	 *
	 * @param sid the SID
	 * @return String[] the listeners serving the SID
	 * @throws NetAPIException
	 */
	public String[] getListeners(String sid) throws NetAPIException
	{
		try
		{
			return Listener.enumListeners(m_netConfig, sid);
		}
		catch (Exception e)
		{
			throw new NetAPIException(e.getMessage());
		}
	}

	/**
	 * Sets whether a combination of local and remote listener should be found, if
	 * default listener cannot be found.
	 *
	 * @param useRemote TRUE, if remote listener should be returned
	 */
	public void setRemoteListener(boolean useRemote) { m_bRemoteLsnr = useRemote; }

	/**
	 * Gets the list of Protocol Preferences from NetProperties file.
	 *
	 * @return vector of the list of protocols with starting with the one with p1
	 */
	public Vector getProtocols()
	{
		// Builds the protocol order from NetProperties. Only TCP, TCPS, IPC, NMP and SPX set to
		// "yes" (in any case) count. Those named by the p1..p5 keys come first in key order, and
		// the rest follow in the fixed list order. For example, TCP=yes, TCPS=yes, IPC=yes and
		// p1=IPC give [IPC, TCP, TCPS]. Returns null if the file is missing or unreadable.
		Properties p = new Properties();
		String    propFileLoc = m_netConfig.OraHomeDir+File.separator+"network"+File.separator+
								"tools"+File.separator+"NetProperties";
		FileInputStream propFile = null;
		Vector orderedProtocols = null;
		Vector enabledProtocols = null;
		Vector preferredProtocols = null;
		try
		{
			propFile = new FileInputStream(propFileLoc);
			p.load(propFile);
			int i;
			enabledProtocols = new Vector();
			preferredProtocols = new Vector();
			orderedProtocols = new Vector();
			String[] allprotocols = {"TCP","TCPS","IPC","NMP","SPX"};
			// Both cases of each preference key are read. Their values must match a protocol name
			// exactly, case included, or they are ignored.
			String[] preferenceKeys     = {"p1","P1","p2","P2","p3","P3","p4","P4","p5","P5"};
			for (i = 0; i < allprotocols.length; i++) {
				String value = p.getProperty(allprotocols[i]);
				if (value != null) {
					if (value.equalsIgnoreCase("yes"))
						enabledProtocols.addElement(allprotocols[i]);
				}
			}
			for (i = 0; i < preferenceKeys.length; i++) {
				String value = p.getProperty(preferenceKeys[i]);
				if (value != null) {
					preferredProtocols.addElement(value);
				}
			}
			for (i = 0; i < preferredProtocols.size(); i++) {
				String value = (String)preferredProtocols.elementAt(i);
				for (int j = 0; j < enabledProtocols.size(); j++) {
					if (value.equals(enabledProtocols.elementAt(j))) {
						orderedProtocols.addElement(value);
						// Removing the matched protocol keeps it from being added twice when
						// several preference keys name it.
						enabledProtocols.removeElementAt(j);
					}
				}	
			 }
			 for (i = 0; i < enabledProtocols.size(); i++) {
				orderedProtocols.addElement(enabledProtocols.elementAt(i));
			 }
		}
		catch (FileNotFoundException fnf) {
			System.out.println("ConfigException: " + fnf);
			return null;
		}
		catch (IOException ioe) {
			System.out.println("ConfigException: " + ioe);
			return null;
		}
		finally {
			try { if (propFile != null) propFile.close(); } catch (IOException ioe) { }
		}
		return orderedProtocols;
	}
	
	/*** End of methods for getting Listener related Info **********************/

	/**
	 * Gets sqlnet.authentication_services value
	 *
	 * @return String value of sqlnet.authentication_services
	 * @throws NetAPIException
	 */
	public String getSQLNetAuthenticationServices() throws NetAPIException
	{
		ParameterSource prof;
		try
		{
			prof = new Profile(m_netConfig, true, "");
		}
		catch (ProfileException e)
		{
			throw new NetAPIException(e.getMessage());
		}
		return prof.getParameter("sqlnet.authentication_services");
	}

	/**
	 * Adds a new SID_DESC to the SID_LIST_LISTENERNAME section in listener.ora
	 *
	 * @param    listenerName        Listener name
	 * @param    globalDbname        Global db name
	 * @param    oracleHome          Oracle Home corresponding to the database
	 * @param    sidName             the database name
	 * @return   boolean             true if adding the SID_DESC was successful
	 * @throws   NetAPIException
	 */
	public boolean addSidToListener(String listenerName,
	                             String globalDbname,
	                             String oracleHome,
	                             String sidName) throws NetAPIException
	{
		return addSidToListener(listenerName, globalDbname, oracleHome, sidName, false);
	}


	/**
	 * Adds a new SID_DESC to the SID_LIST_LISTENERNAME section in listener.ora
	 *
	 * @param    listenerName         Listener name
	 * @param    globalDbname        global db name
	 * @param    oracleHome          Oracle Home corresponding to the database
	 * @param    sidName              the database name
	 * @param    omitGlobalDName      true if GLOBAL_DBNAME is left out of the SID_DESC
	 * @return   boolean              true if adding the SID_DESC was successful
	 * @throws   NetAPIException
	 */
	protected boolean addSidToListener(String listenerName,
	                                String globalDbname,
	                                String oracleHome,
	                                String sidName,
	                                boolean omitGlobalDName) throws NetAPIException
	{
		Listener lsnr;             // listener object
		String   lsnrentry = null; // String for SID_DESC

		try
		{
			lsnr = new Listener(m_netConfig, listenerName);
		}
		catch (ListenerException e)
		{
			System.out.println("ListenerException in addSidToListener: " + e);
			return false;
		}

		// add the description to the list of SID_DESCs
		try
		{
			// For example, this builds
			// "(SID_DESC=(GLOBAL_DBNAME=orcl.example.com)(ORACLE_HOME=/u01/app)(SID_NAME=orcl))".
			// GLOBAL_DBNAME is left out when omitGlobalDName is true.
			lsnrentry = "(SID_DESC=";
			if (!omitGlobalDName)
				lsnrentry = lsnrentry + "(" + GLOBAL_DBNAME+"=" + globalDbname + ")";
			lsnrentry = lsnrentry + "(" + ORACLE_HOME+"=" + oracleHome + ")" +
			                        "(" + SID_NAME+"=" + sidName + "))";
			// Failures while adding or saving are printed and reported as false, not thrown.
			lsnr.addSidDesc(lsnrentry, true);
		}
		catch (Exception e)
		{
			System.out.println("Exception in addSidToListener: " + e);
			return false;
		}

		// save the listener information
		try
		{
			lsnr.save(m_netConfig, true);
		}
		catch (ListenerException e)
		{
			System.out.println("ListenerException in addSidToListener: " + e);
			return false;
		}
		catch (NullPointerException npe)
		{
			System.out.println("NullPointerException in addSidToListener: " + npe);
			return false;
		}

		return true;
	}	// end of addSidToListener


	/**
	 * Delete a SID_DESC from the listener entry - identified by SID_NAME value
	 *
	 * @param    listenerName       Listener name
	 * @param    sidName            the database name
	 * @return   boolean            true if deleting the SID_DESC was successful
	 */
	public boolean deleteSidFromListener(String listenerName,
	                                  String sidName)
	{
		Listener lsnr;          // listener object

		try
		{
			lsnr = new Listener(m_netConfig, listenerName);
		}
		catch (ListenerException e)
		{
			System.out.println("ListenerException in deleteSidFromListener: " + e);
			return false;
		}

		// remove the description from the list of SID_DESCs
		try
		{
			// The SID_DESC is identified by its SID_NAME value, and the change is written only by
			// the save that follows.
			lsnr.delSidDesc(sidName);
		}
		catch (Exception e)
		{
			System.out.println("Exception in deleteSidFromListener: " + e);
			return false;
		}

		// save the listener information
		try
		{
			lsnr.save(m_netConfig, true);
		}
		catch (ListenerException e)
		{
			System.out.println("ListenerException in deleteSidFromListener: " + e);
			return false;
		}
		catch (NullPointerException npe)
		{
			System.out.println("NullPointerException in deleteSidFromListener: " + npe);
			return false;
		}

		return true;
	}	// end of deleteSidFromListener

	/**
	 * Adds a new TNS entry into tnsnames.ora
	 *
	 * @param    address       listener whose address is used in the connect descriptor
	 * @param    netService    Net service name
	 * @throws   NetAPIException
	 */
	public boolean addTNSEntry(String address, String netService)
		throws NetAPIException
	{
		// The single-address overload overwrites by default, while the array overload below does
		// not.
		return addTNSEntry(address, netService, true);
	}

	/**
	 * Adds a new TNS entry into tnsnames.ora
	 *
	 * @param    address       listener whose address is used in the connect descriptor
	 * @param    netService    Net service name
	 * @param    overwrite     overwrite existing entry?
	 * @throws   NetAPIException
	 */
	public boolean addTNSEntry(String address, String netService, boolean overwrite)
		throws NetAPIException
	{
		String[] addresses = new String[1];
		addresses[0] = address;
		return addTNSEntry(addresses, netService, overwrite);
	}

	/**
	 * Adds a new TNS entry into tnsnames.ora
	 *
	 * @param    addresses      listeners whose addresses are used in the connect descriptor
	 * @param    netService     Net service name
	 * @throws   NetAPIException
	 */
	public boolean addTNSEntry(String[] addresses, String netService)
		throws NetAPIException
	{
		return addTNSEntry(addresses, netService, false);
	}


	/**
	 * Adds a new TNS entry into tnsnames.ora
	 *
	 * @param    addresses      listeners whose addresses are used in the connect descriptor
	 * @param    netService     Net service name
	 * @param    overwrite      overwrite existing entry?
	 * @throws   NetAPIException
	 */
	public boolean addTNSEntry(String[] addresses, String netService,
	                           boolean overwrite)
		throws NetAPIException
	{
		// Directory naming is switched off while listener addresses are read, so they come from
		// the local files. The caller's setting is put back before the alias is written.
		boolean bLDAPConfig = m_netConfig.netConfigUsesLDAP();
		m_netConfig.netConfigUsesLDAP(false);

		Address addr = null;
		StringBuffer addrBuffer = new StringBuffer();
		for (int i =0; i < addresses.length; i++)
		{
			addr = getOneLocalListenerProtocolAddress(addresses[i]);
			if (addr != null)
			{
				addrBuffer.append(addr.toString());
				// Addresses are separated by line breaks. A separator is added only when the
				// current address is not at the last index.
				if(i < addresses.length - 1)
					addrBuffer.append(NEW_LINE);
			}
		}
		m_netConfig.netConfigUsesLDAP(bLDAPConfig);

		// If no listener yields an address, nothing is written and false is returned.
		if ((addrBuffer.toString()).trim().length() == 0)
			return false;

		// set the endpoint addresses and create alias
		String[] endpoints = new String[1];
		// All addresses go into one ADDRESS_LIST inside a single endpoint string.
		endpoints[0] = "(ADDRESS_LIST = " + addrBuffer.toString() + ")";
		String finalServiceName = appendDefaultDomain(netService);
		try
		{
			if (overwrite)
			{
				ServiceAlias.createSimpleAlias(m_netConfig,
					true,
					finalServiceName, endpoints, null, netService, null,
					2);
			}
			else
			{
				ServiceAlias.createSimpleAlias(m_netConfig,
					true,
					finalServiceName, endpoints, null, netService, null);
			}
			
			// An HTTP form of the same alias is created after the plain one, in either overwrite
			// mode.
			ServiceAlias.createHttpSimpleAlias(m_netConfig,
			                               true,
										   finalServiceName, endpoints, null, 
										   netService, null);
			
		}
		catch (Exception e)
		{
			throw new NetAPIException(e.getMessage());
		}
		finally
		{
			m_netConfig.netConfigUsesLDAP(bLDAPConfig);
		}

		return true;
	} 			// end of addTNSEntry

	/**
	 * Adds a new TNS entry into tnsnames.ora
	 *
	 * @param    addresses      listeners whose addresses are used in the entry
	 * @param    netService     Net service name
	 * @throws   NetAPIException
	 */
	protected boolean createTNSDispatcherEntry(String[] addresses, String netService)
		throws NetAPIException
	{
		// Directory naming is switched off while the endpoints are looked up. Each listener
		// contributes its best non-loopback TCP endpoint, and listeners without one are skipped.
		boolean currentConfig = m_netConfig.netConfigUsesLDAP();
		m_netConfig.netConfigUsesLDAP(false);

		Address addr = null;
		Vector vAddrs = new Vector();

		for (int i =0; i < addresses.length; i++)
		{
			addr = getBestLocalListenerEndpoint(addresses[i]);
			if (addr == null)
			{
				continue;
			}
			else
				vAddrs.addElement(addr.toString());
		}

		if (vAddrs.size() == 0)
		{
			m_netConfig.netConfigUsesLDAP(currentConfig);
			return false;
		}

		String[] endpoints = new String[vAddrs.size()];
		vAddrs.copyInto(endpoints);

		Trace.out("createTNSDispatcherEntry: listener address length="+endpoints.length);
		// set the endpoint addresses and create alias
		String finalServiceName = appendDefaultDomain(netService);
		try
		{
			ServiceAlias alias = new ServiceAlias(m_netConfig, finalServiceName);
			Trace.out("Alias name="+finalServiceName);
			AddressListConfig addrList = new AddressListConfig();
			AddressConfig addressConfig = null;
			// Each endpoint becomes one address in a single address list. Any address that fails
			// to parse aborts the whole alias.
			for(int i=0; i<endpoints.length; i++)
			{
				try {
					addressConfig = new AddressConfig(endpoints[i], null);
				} catch (SOExceptionConfig e)
				{
					System.out.println(e.getMessage());
					e.printStackTrace();
					throw new ServiceAliasException(e);
				}
				addrList.addChild(addressConfig);
			}
			Trace.out("Created the addressList");
			Vector val = new Vector();
			val.addElement(addrList);
			Trace.out("EndPoint vector="+val.toString());
			alias.setEndpoints(val);
			alias.save(m_netConfig, true);
		}
		catch (Exception e)
		{
			throw new NetAPIException(e.getMessage());
		}
		finally
		{
			m_netConfig.netConfigUsesLDAP(currentConfig);
		}

		return true;
	} 			// end of createTNSDispatcherEntry


	/*** Methods for getting Listener name **************************************/

	/**
	 * Gets the name of the listener addresses entry in tnsnmes.ora when there
	 * are multiple listeners configured
	 *
	 * @param listenerName listener name
	 * @return String name of the listener addresses entry
	 */
	public static final String getLocalListenerEntryName(String listenerName)
	{
		// For example, "listener1" gives "LISTENER_LISTENER1".
		return (new StringBuffer("LISTENER_").append(listenerName.toUpperCase())).toString();
	}

	/**
	 * Gets the name of the listener entry for multiple listener addresses entry
	 *
	 * @param listenerName listener name
	 * @return String name of the listeners entry
	 *
	 */
	public static final String getListenerEntryName(String listenerName)
	{
		// For example, "listener1" gives "LISTENERS_LISTENER1".
		return (new StringBuffer("LISTENERS_").append(listenerName.toUpperCase())).toString();
	}

	/**
	 * Finds if at least one listener is configured to be on the local machine.
	 * false is returned if the local listeners are not found.
	 *
	 * @param lsnrList listener names to be searched for
	 * @return boolean true if 1 local listener found
	 */
	public boolean needLocalListener(String[] lsnrList)
	{
		try
		{
			// Any NetAPIException is treated as no local listener.
			if (getLocalListenerAddresses(lsnrList) != null)
				return true;
		}
		catch (NetAPIException re)
		{
		}
		return false;
	}

	/**
	 * Finds the endpoint of the local listener.
	 * null is returned if no endpoint is found, or if remote listeners are not
	 * wanted and the endpoint is the default TCP port 1521.
	 *
	 * @param lsnrname listener to be searched for
	 * @return String protocol address for local listener
	 * @throws NetAPIException
	 */
	protected String getLocalListenerAddress(String lsnrname)
		throws NetAPIException
	{
		AddressConfig addr = getOneLocalListenerProtocolAddress(lsnrname);
		if (addr == null)
			return null;
		// Unless setRemoteListener(true) was called, a TCP endpoint on the default port 1521 is
		// reported as null, as if no local listener existed.
		if (!m_bRemoteLsnr &&
		    ((addr.getProtocol()).equalsIgnoreCase("TCP")) &&
		    ((addr.getProtocolParam("PORT")).equalsIgnoreCase("1521")))
			return null;
		else
			return addr.toString();
	}

	/**
	 * Gets a list of addresses for Default and/or Local listeners.
	 * null value is returned if the local listeners are not found.
	 *
	 * @param lsnrList listener names to be searched for
	 * @return String[] addresses for local listeners
	 */
	protected String[] getLocalListenerAddresses(String[] lsnrList)
		throws NetAPIException
	{
		// Returns null rather than an empty array when no listener yields an address.
		Vector vec = null;
		for (int i=0; i<lsnrList.length; i++)
		{
			String str = getLocalListenerAddress(lsnrList[i]);
			if (str != null)
			{
				if (vec == null)
					vec = new Vector();
				vec.addElement(str);
			}
		}
		if (vec == null || vec.size() == 0)
			return null;

		String[] addresses = new String[vec.size()];
		vec.copyInto(addresses);
		return addresses;
	}

	/*** End of methods for  getting Listener name ******************************/


	/*** Methods for DIR SVC association ***************************************/

	/**
	 * Adds a LISTENERS entry into tnsnames.ora
	 *
	 * @param lsnrName listener name
	 * @param netService net service name
	 * @throws NetAPIException
	 */
	protected boolean addLocalListenerEntry(String lsnrName, String netService)
		throws NetAPIException
	{
		String[] lsnrList = new String[1];
		lsnrList[0] = lsnrName;
		return addLocalListenerEntry(lsnrList, netService);
	}


	/**
	 * Adds a LISTENERS entry into tnsnames.ora
	 *
	 * @param lsnrList  listener names
	 * @param netService net service name
	 * @throws NetAPIException
	 */
	public boolean addLocalListenerEntry(String[] lsnrList, String netService)
		throws NetAPIException
	{
		String finalServiceName = appendDefaultDomain(netService);
		String[] addresses = getLocalListenerAddresses(lsnrList);
		if (addresses == null)
			return false;
		for (int l=0; l<addresses.length; l++)
			Trace.out("addLocalListenerEntry addresses["+l+"]="+addresses[l]);
		try
		{

			createAddressListAlias(m_netConfig, finalServiceName, addresses);
		}
		catch (ServiceAliasException sae)
		{
			throw new NetAPIException(sae.getMessage());
		}
		catch (NullPointerException npe)
		{
			throw new NetAPIException(npe.getMessage());
		}
		return true;
	}

	/**
	 * Gets the password for the listener as it is
	 * in the listener.ora
	 *
	 * @param lsnrName listener name
	 * @return String password
	 * @throws NetAPIException
	 */
	public String getPassword(String lsnrName)
		throws NetAPIException
	{
		ParameterSource ls = null;
		String pwd = null;
		try
		{
			ls = new Listener(m_netConfig, lsnrName);
			pwd = ls.getParameter("PASSWORDS");

			if (pwd == null)
				return pwd;
			else
			{
				// At most one leading "(" and one trailing ")" are removed. For example,
				// "(secret)" gives "secret", and "abc" is unchanged. A value that becomes empty
				// returns null.
				if (pwd.startsWith("(") && pwd.length() > 1)
					pwd = pwd.substring(1);
				if (pwd.endsWith(")") && pwd.length() > 1)
					pwd = pwd.substring(0, pwd.length() - 1);
				if (pwd.length() == 0)
					return null;
				else
					return pwd;
			}
		}
		catch (ListenerException e)
		{
			throw new NetAPIException(e.getMessage());
		}
	}

	/**
	 * Binds to the Directory Service
	 *
	 * @param userName user name used for the bind
	 * @param credential password used for the bind
	 * @return error code
	 */
	public int bindToDirSrvc(String userName, String credential)
	{
		int errno = 0;

		boolean orig = m_netConfig.netConfigUsesLDAP();
		// An empty or null user name returns 6 without attempting a bind or changing the naming
		// mode.
		if (userName == null || userName.equals(""))
			return 6;

		m_netConfig.netConfigUsesLDAP(true);
		// The credentials stay in m_credentials after this call, whether or not the bind succeeds.
		setCredentials(userName, credential);
		try
		{
			m_netConfig.bind(1, m_credentials);
		}
		catch (ConfigException e)
		{
			// The caller's naming mode is restored on both the failure path and the success path.
			m_netConfig.netConfigUsesLDAP(orig);
			return e.errno;
		}

		m_netConfig.netConfigUsesLDAP(orig);
		return errno;
	}

	/**
	 * Sets the user name and password
	 * in the credentials used for bind
	 *
	 * @param userName user name
	 * @param password password
	 */
	public void setCredentials(String userName, String password)
	{
		m_credentials = new String[2];
		if (userName == null)
			m_credentials[0] = "";
		else
			m_credentials[0] = userName;

		if (password == null)
			m_credentials[1] = "";
		else
			m_credentials[1] = password;
	}

	/**
	 * Checks if dir svc is set as names server in sqlnet.ora
	 * and bind to dir svc was successful
	 *
	 * @return boolean
	 */
	public boolean isDirSrvcConfigured()
	{
		// The check runs in directory mode, and the caller's mode is restored afterwards.
		boolean orig = m_netConfig.netConfigUsesLDAP();
		m_netConfig.netConfigUsesLDAP(true);
		boolean status = (m_netConfig.getDS()).configured(m_netConfig);
		m_netConfig.netConfigUsesLDAP(orig);
		return status;
	}

	/**
	 * Checks if auto auth is possible
	 *
	 * @return boolean
	 */
	public boolean isAutoAuthPossible()
	{
		// Tries bind mode 8 first and then mode 7. Either success gives true, and the caller's
		// naming mode is restored on every path.
		boolean orig = m_netConfig.netConfigUsesLDAP();
		m_netConfig.netConfigUsesLDAP(true);
		try
		{
			m_netConfig.bind(8, null);
			m_netConfig.netConfigUsesLDAP(orig);
			return true;
		}
		catch (ConfigException e)
		{
			try
			{
				m_netConfig.bind(7,      null);
				m_netConfig.netConfigUsesLDAP(orig);
				return true;
			}
			catch (ConfigException e1)
			{
				m_netConfig.netConfigUsesLDAP(orig);
				return false;
			}
		}
	}

	/**
	 * Deletes the database entry in dir svc
	 *
	 * @param dbName db name
	 * @return boolean
	 * @throws NetAPIException
	 */
	public boolean deleteDBFromDirSrvc(String dbName)
		throws NetAPIException
	{
		boolean mode = m_netConfig.netConfigUsesLDAP();
		// The delete targets the directory, and the caller's mode is restored on both the failure
		// path and the success path.
		m_netConfig.netConfigUsesLDAP(true);
		try
		{
			ServiceAlias.delete(m_netConfig, dbName);
		}
		catch (ServiceAliasException e)
		{
			m_netConfig.netConfigUsesLDAP(mode);
			throw new NetAPIException(e.getMessage());
		}
		m_netConfig.netConfigUsesLDAP(mode);
		return true;
	}

	/**
	 * Checks whether a DB entry is registered in the Dir Svc
	 *
	 * @param dbName db name
	 * @return boolean
	 */
	public boolean isDBRegistered(String dbName)
	{
		boolean mode = m_netConfig.netConfigUsesLDAP();
		m_netConfig.netConfigUsesLDAP(true);
		boolean ret = ServiceAlias.exists(m_netConfig, dbName);
		m_netConfig.netConfigUsesLDAP(mode);
		return ret;
	}

	/**
	 * Registers the database with the Directory Service
	 *
	 * @param lsnrname listener name
	 * @param gdbName global db name
	 * @param sidName sid name
	 * @param hasService true if db needs to be registered as a db svc type
	 * @param hasAlias   true if db needs to be registered as an alias
	 * @throws NetAPIException
	 */
	public boolean
	registerDBWithDirSrvc(String lsnrname,
	                 String gdbName,
	                 String sidName,
	                 boolean hasService,
	                 boolean hasAlias)
		throws NetAPIException
	{
		// Asking for neither registration succeeds without doing anything.
		if (!hasService && !hasAlias)
			return true;

		DatabaseService dbService;
		DescriptionConfig descConfig;
		boolean mode = m_netConfig.netConfigUsesLDAP();
		int index;
		String name;
		try
		{
			// The directory object name is the global name up to its first dot. For example,
			// "orcl.example.com" gives "orcl".
			index = gdbName.indexOf(".");
			if (index == -1)
				name = gdbName;
			else
				name = gdbName.substring(0, index);
			// Get the Descriptor Config
			descConfig = getNetConnectDescriptor(lsnrname, gdbName);
			if (hasService)
			{
				// The service entry is saved with directory naming off, and the alias below with
				// it on.
				m_netConfig.netConfigUsesLDAP(false);
				dbService = new DatabaseService(m_netConfig, name);
				dbService.serviceType = "DB";
				dbService.globalDBName = gdbName;
				dbService.oracleHome  = m_netConfig.OraHomeDir;
				dbService.sid = sidName;
				dbService.version = "92000";
				dbService.save(m_netConfig, true);
			}
			if (hasAlias)
			{
				m_netConfig.netConfigUsesLDAP(true);
				dbService = new DatabaseService(m_netConfig, name);
				dbService.serviceType = "DB";
				dbService.globalDBName = gdbName;
				dbService.oracleHome  = m_netConfig.OraHomeDir;
				dbService.sid = sidName;
				dbService.version = "92000";
				// Set the endpoints
				Vector val = new Vector();
				val.addElement(descConfig);
				((ServiceAlias)dbService).setEndpoints(val);

				Trace.out("Before dbService.save SID: " + sidName + " gdbName: " + gdbName);
				Trace.out(dbService);
				dbService.save(m_netConfig, true);

				// Add db service type to the security domain
				DatabaseService.addDBToSecurityDomain (m_netConfig, name, DEFAULTDBDOMAIN);
			}
		}
		catch (ServiceAliasException sae)
		{
			// The caller's naming mode is restored before returning false on a caught failure.
			m_netConfig.netConfigUsesLDAP(mode);
			Trace.out(sae);
			return false;
		}
		catch (NullPointerException npe)
		{
			m_netConfig.netConfigUsesLDAP(mode);
			Trace.out(npe);
			return false;
		}
		m_netConfig.netConfigUsesLDAP(mode);
		return true;
	}

	/**
	 * Gets the qualified db name in dir svc
	 *
	 * @param dbName db name
	 * @return String
	 */
	public String getDBDistinguishedName(String dbName)
	{
		// Null or empty input returns "" without contacting the directory.
		if (dbName == null || dbName.equals(""))
			return "";

		String distName = "";
		boolean mode = m_netConfig.netConfigUsesLDAP();
		m_netConfig.netConfigUsesLDAP(true);

		distName = (m_netConfig.getDS()).qualifyObjectName(m_netConfig, dbName, false);
		if (distName == null)
			distName = "";

		m_netConfig.netConfigUsesLDAP(mode);
		return distName;
	}


	/*** End of methods for DIR SVC association *******************************/

	/**
	 * Appends net default domain to given service name.
	 *
	 * @param netService     Net service name
	 * @return netService    Net service name with domain appened
	 * @throws NetAPIException
	 */
	public String appendDefaultDomain (String netService)
		throws NetAPIException
	{
		// Keeps only the part before the first dot, then appends NAMES.DEFAULT_DOMAIN from the
		// profile unless it is unset, empty or the literal text "null". For example,
		// "sales.old.com" with domain "example.com" gives "sales.example.com", and with no domain
		// gives "sales". Null input returns null.
		if (netService == null)
			return netService;

		String defaultDomain = null;
		String fServiceName = netService;
		int  index = fServiceName.indexOf(".");
		if (index != -1)
			fServiceName = fServiceName.substring(0, index);

		ParameterSource prof;
		try
		{
			prof       = new Profile(m_netConfig, true, "");
			defaultDomain = prof.getParameter("NAMES.DEFAULT_DOMAIN");
			if (defaultDomain != null && !defaultDomain.equals("") && !defaultDomain.equals("null"))
				fServiceName = fServiceName + "." + defaultDomain;
			return fServiceName;
		}
		catch (ProfileException pe)
		{
			throw new NetAPIException(pe.getMessage());
		}
		catch (NullPointerException npe)
		{
			throw new NetAPIException(npe.getMessage());
		}
	}	// end of appendDefaultDomain

	/**
	 * Gets the commands to reload the given listeners.
	 *
	 * @param lsnrList       listener names
	 * @return               password and reload commands, one per line
	 * @throws NetAPIException
	 */
	public String getListenerReloadCommand(String[] lsnrList)
		throws NetAPIException
	{
		StringBuffer cline = new StringBuffer();
		ParameterSource conf;
		String[] passwd = new String[lsnrList.length];

		for (int i = 0; i < lsnrList.length; i++)
		{
			if (lsnrList[i] != null)
			{
				try
				{
					conf = new Listener(m_netConfig, lsnrList[i]);
				}
				catch (ListenerException e)
				{
					throw new NetAPIException(e.getMessage());
				}

				// The password is read from PASSWORDS_<listener name>. For listener L1 with
				// password pw, the output is "set password pw" followed by "reload L1", one per
				// line. Null names in the list are skipped.
				passwd[i] = conf.getParameter("PASSWORDS_"+lsnrList[i]);
				if (passwd[i] != null)
					cline.append("set password " + passwd[i] + NEW_LINE);
				cline.append("reload " + lsnrList[i] + NEW_LINE);
             }
		}
		return cline.toString();
	}

     /*** Helper methods ***********************************************************/
     
     /**
      * Creates address list alias for local listeners
      *
      * @param config Instance of Config object
      * @param serviceName name of alias
	  * @param addresses list of address strings
	  * @throws ServiceAliasException
      */
     protected void createAddressListAlias(Config config,
										   String serviceName, String[] addresses)
          throws ServiceAliasException
     {
		 // Null or empty addresses leave any existing alias untouched, including skipping the
		 // delete.
		 if (addresses == null || addresses.length == 0)
			 return;

          // The old alias is deleted first, so the save below replaces it rather than merging into
          // it.
          ServiceAlias.delete(config,serviceName);
          ServiceAlias serviceAlias = new ServiceAlias(config, serviceName);     // will create it in memory
          Vector vec = new Vector();
          SchemaObjectConfig aconfig = null;
		  AddressConfig addressConfig = null;
		  // A single address is stored bare, while several addresses are wrapped in one address
		  // list.
		  if (addresses.length != 1)
		  {
			  // create address list
			  AddressListConfig alconfig = new AddressListConfig();
			  for (int i = 0; i < addresses.length; i++)
			  {
				  try {
					  addressConfig = new AddressConfig(addresses[i], null);
				  } catch (SOExceptionConfig e)
				  {
					  System.out.println(e.getMessage());
					  e.printStackTrace();
					  throw new ServiceAliasException(e);
				  }
				  alconfig.addChild(addressConfig);
			  }
			  aconfig = alconfig;
			  vec.addElement(aconfig);
		  } else
		  {
			  try {
					  addressConfig = new AddressConfig(addresses[0], null);
			  } catch (SOExceptionConfig e)
			  {
					  System.out.println(e.getMessage());
					  e.printStackTrace();
					  throw new ServiceAliasException(e);
			  }
			  vec.addElement(addressConfig);
		  }

		  // Set the endpoints
          serviceAlias.setEndpoints(vec);

          // write the alias
          serviceAlias.save(config, true);
     }	// end of createAddressListAlias

     /**
      * Creates an address entry as an address list in local directory or external dir svc
      *
	  * @param config Instance of Config object
      * @param serviceName name of alias
      * @param addresses  address string
      * @throws ServiceAliasException
      */
     void createAddressListAlias(Config config, String serviceName, String addresses)
          throws ServiceAliasException
     {
		 String[] lsnrs = new String[1];
		 lsnrs[0] = addresses;
          createAddressListAlias(config, serviceName, lsnrs);
     }	// end of createAddressListAlias

	 /**
	  * Gets a TCP endpoint of the listener that is not on 127.0.0.1,
	  * preferring one on port 1521.
	  *
	  * @param lsnrname listener name
	  */
	 protected AddressConfig getBestLocalListenerEndpoint(String lsnrname)
	 {
		 Vector vec = enumerateListenerAddresses(lsnrname);
		 AddressConfig best = null;
		 // Takes only TCP addresses not on 127.0.0.1. The first one on port 1521 wins at once;
		 // otherwise the last qualifying address is kept. For example, ports 1522, 1526 and then
		 // 1521 give 1521, while 1522 and 1526 alone give 1526.
		 for (int i = 0; i < vec.size(); i++)
		 {
			 if ((((AddressConfig) vec.elementAt(i)).prot).equalsIgnoreCase("TCP") &&
			 	 !(((AddressConfig) vec.elementAt(i)).getProtocolParam("HOST")).equalsIgnoreCase("127.0.0.1"))
			 {
			 	if ((((AddressConfig) vec.elementAt(i)).getProtocolParam("PORT")).equalsIgnoreCase("1521"))
			 	{	best = ((AddressConfig) vec.elementAt(i)); break;    }
				else
					best = ((AddressConfig) vec.elementAt(i));
			 }
		 }
		return best;
	 }	//getBestLocalListenerEndpoint

	 // Collects the addresses of the listener when it has a single endpoint.
	 protected Vector enumerateListenerAddresses(String lsnrname)
	 {
		 Vector vec = new Vector();
		 Listener lsnr = null;
		 try
		 {
	     		lsnr =  new Listener(m_netConfig, lsnrname);
			// A listener with more than one top-level endpoint yields an empty vector, so
			// getBestLocalListenerEndpoint returns null for it.
			if (lsnr.numOfEndpoints() == 1)
				enumerateListenerAddresses((SchemaObjectConfig)((lsnr.enumEndpoints()).nextElement()), vec);
		 }
		 catch (ListenerException e)
		 {
				System.out.println("ListenerException:  " + e);
		 }
		 return vec;
	 }

	// isA(): 0 address, 1 address list, 2 description, 3 description list
	private void enumerateListenerAddresses(SchemaObjectConfig soConfig, Vector addrs)
	{
		// Walks nested endpoint structures and collects only plain addresses into addrs, in the
		// order they appear.
		if (soConfig.isA() == 0)
			addrs.addElement(soConfig);
		else
		{
			Vector vec = new Vector();
			if (soConfig.isA() == 3)
				vec = ((DescriptionListConfig)soConfig).children;

			else if (soConfig.isA() == 2)
			{
				int idx = 0; String sstr = null;
				Description desc = (DescriptionConfig) soConfig;
				if (desc.protocolStacks.size() > 0)
				{
					sstr = (desc.protocolStacks.toString()).toUpperCase();
					// A description whose protocol stack names a SESSION other than NS is dropped,
					// along with all its addresses. Only the two characters after "SESSION=" are
					// compared.
					if ((idx = sstr.indexOf("SESSION=")) != -1)
					if (!(sstr.substring(idx+8, idx+10)).equals("NS"))
						return;
				}
				vec =	desc.children;
			}
			else if (soConfig.isA() == 1)
				vec = ((AddressListConfig)soConfig).children;
			for (int i = 0; i < vec.size(); i++)
				enumerateListenerAddresses((SchemaObjectConfig)vec.elementAt(i), addrs);
		}
	}

    public String getPortNum(String[] lsnrList)
		throws NetAPIException
	{
    	Address addr = null;
		String  port = null;
    	for (int i = 0; i < lsnrList.length; i++)
    	{
    		addr = getOneLocalListenerProtocolAddress(lsnrList[i]);
    		if (addr != null)
    		{
				// Only the first listener whose best address is TCP is used. A non-TCP best
				// address moves on to the next listener, and null is returned if none qualifies.
				if ((addr.getProtocol()).equalsIgnoreCase("TCP"))
				{
					port = ((AddressConfig) addr).getProtocolParam("PORT");
					break;
				}
				else
					continue;
    		}
    	}
	return port;
    }

public String getHostName(String[] lsnrList)
		throws NetAPIException
	{
    	Address addr = null;
		String  host = null;
    	for (int i = 0; i < lsnrList.length; i++)
    	{
    		addr = getOneLocalListenerProtocolAddress(lsnrList[i]);
    		if (addr != null)
    		{
				// Only the first listener whose best address is TCP is used, the same as in
				// getPortNum.
				if ((addr.getProtocol()).equalsIgnoreCase("TCP"))
				{
 					host = ((AddressConfig) addr).getProtocolParam("HOST");
					break;
				}
				else
					continue;
    		}
    	}
	return host;

    }  // getHostName








/*** End of helper methods ****************************************************/


/*** Methods to delete TNS entry **********************************************/

  /**
	 * Deletes the TNS entry from tnsnames.ora
	 *
   * @param    netService     Net service name
	 * @return                  true if successful
	 * @throws                 NetAPIException
      */
  public boolean deleteTNSEntry(String netService)
	throws NetAPIException
  {
  	// The name is passed through appendDefaultDomain, so any domain given in netService is
  	// replaced by NAMES.DEFAULT_DOMAIN before deletion.
  	String finalServiceName = appendDefaultDomain(netService);
	try
    {
  		ServiceAlias.delete(m_netConfig,finalServiceName);
    }
    catch (Exception e)
    {
  	      throw new NetAPIException(e.getMessage());
  	}
   return true;
	}     // end of deleteTNSEntry


/*
	 * Returns the value of the net service alias for a particular service name
	 * @param serviceName
	 * @return the alias value
	 */

	public String getServiceAliasValue(String serviceName) throws NetAPIException
	{

			ServiceAlias alias =  null;
			String aliasValue = null;

			//First attempt to read the alias named after the service name with the default domain.
			//If that alias is not found, the aliases whose service name matches are searched.
     			String finalServiceName  = appendDefaultDomain(serviceName);
   			Trace.out("getDBServiceAliasValue:serviceName="+finalServiceName);
			try
            {

					// The first lookup uses the name with the default domain. Any
					// ServiceAliasException falls through to a search by the bare service name.
					alias = new ServiceAlias(m_netConfig, finalServiceName);    // will create it in memory
					aliasValue = alias.toString();

			}
			catch (ServiceAliasException e)
            {

			// 2nd attempt to search for and read the particular service name alias in the TNS entry
			//The search uses the bare serviceName.

			try
			{
				String[] aliasList = ServiceAlias.enumByServiceName(m_netConfig,serviceName);

				String aliasName = null;
				//Iterate through the list
				for (int i = 0; i < aliasList.length; i++)
				{
					// Entries come back as "name=value". The loop stops at the first entry whose
					// value names no INSTANCE_NAME (in either case); otherwise the result is the
					// value of the last entry inspected. An empty list leaves the result null.
					int equalIndex = aliasList[i].indexOf("=");
					aliasName = aliasList[i].substring(0,equalIndex);
					Trace.out("aliasName="+aliasName);
					aliasValue = aliasList[i].substring(equalIndex+1);
					aliasValue = aliasValue.trim();
                    			Trace.out("aliasValue="+aliasValue);
					//Stop at this entry unless its value names INSTANCE_NAME.
					int instIndex = aliasValue.indexOf("INSTANCE_NAME");
                    			int instIndex2 = aliasValue.indexOf("instance_name");
					if (instIndex == -1 && instIndex2 == -1)
						break;
				}

			}

		   catch (ServiceAliasException e2)
		   {
				 throw new NetAPIException(e2.getMessage());
			}
				 }

	    Trace.out("getDBServiceAliasValue: aliasValue="+aliasValue);
		return aliasValue;
	}     // end of getServiceAliasValue


  public boolean deleteNetServiceEntries(String gdbName, String[] instList, String[] alias)
     throws NetAPIException
  {
	   Trace.out("deleteNetServiceEntries globalDBName="+gdbName);
	      // list of aliases with service names same as global db name
	   String[] svcAliasList = null;

		   try
		   {
			   svcAliasList = ServiceAlias.enumByServiceName(m_netConfig, gdbName);
		   }
		   catch (ServiceAliasException e)
		   {
			   Trace.out(e);
			   // A failed lookup is treated as no matching aliases, so the fallback deletions run
			   // instead.
			   svcAliasList = new String[0];
		   }
		   Trace.out("svcAliasList.length="+svcAliasList.length);

		   int equalIndex = -1;
		   String aliasName = null;
		   // When aliases point at gdbName as their service name, only those are deleted by alias
		   // name. Otherwise the alias named gdbName and the per-instance aliases are removed. The
		   // entries in alias are deleted in both cases.
		   if (svcAliasList.length > 0)
		   {
			   for (int iIndex = 0; iIndex < svcAliasList.length; iIndex++)
			   {
  				   equalIndex = svcAliasList[iIndex].indexOf("=");
				   aliasName = svcAliasList[iIndex].substring(0,equalIndex);
				   Trace.out("aliasName="+aliasName);
				   deleteTNSEntry(aliasName);
			   }
		   }
		   else
		   {
			   deleteTNSEntry(gdbName);

			   // delete the old instance aliases
		           for (int i = 0; i < instList.length; i++)
			   {
			       deleteTNSEntry(instList[i]);

			       // delete the startup aliases, only on Windows.
                               if (OsUtilsBase.isWindows())
			           {deleteTNSEntry(instList[i]+"_STARTUP");}
		           }
		      }

		      // delete the old listener address aliased alias
                      for (int j = 0; j < alias.length; j++)
                          deleteTNSEntry(alias[j]);

                  return true;
      }

	    /**
    	 * Finds the best endpoint of the listener: a TCP address not on 127.0.0.1
 	 * (port 1521 preferred), else an IPC address, else any other address.
	 * null is returned if the listener cannot be read or has no address.
     * @param listenerName
     * @return endpoint address
       */
	protected AddressConfig getOneLocalListenerProtocolAddress(String listenerName)
	{
	    Listener lsnr = null;
	    try
		{
	    	lsnr =  new Listener(m_netConfig, listenerName);
	    }
	    catch (ListenerException e)
	    {
			System.out.println("Can't get a listener "+listenerName+" Exception: "+e);
		return null;
	    }

		Enumeration endpoints = lsnr.enumEndpoints();
		AddressConfig besttcpAddr = null;
		besttcpAddr = getOneLocalListenerProtocolAddress(endpoints,besttcpAddr);
		return besttcpAddr;
     }

	private AddressConfig getOneLocalListenerProtocolAddress(Enumeration endpoints, AddressConfig bestTcpAddress)
	{
		AddressConfig besttcpAddr = bestTcpAddress;
		while (endpoints.hasMoreElements())
		{
			SchemaObjectConfig soconf = (SchemaObjectConfig)(endpoints.nextElement());
			//check if a netservice with local addresses exists.
			if (soconf.isA() == 0)
			{
				AddressConfig addr = (AddressConfig)soconf;
				if ((addr.prot).equalsIgnoreCase("TCP"))
				{
					if (!(addr.getProtocolParam("HOST")).equalsIgnoreCase("127.0.0.1") )
					{
						if (besttcpAddr == null || !besttcpAddr.prot.equalsIgnoreCase("TCP") ||
						   !besttcpAddr.getProtocolParam("PORT").equalsIgnoreCase("1521")  )
							besttcpAddr = addr;

						// Returning here only leaves this recursion level, but the callers keep
						// the 1521 TCP address, because none of the replacement tests above can
						// displace it.
						if ((besttcpAddr.getProtocolParam("PORT")).equalsIgnoreCase("1521"))
							return besttcpAddr;
					}
					else
						continue;
				}
				else if (addr.prot.equalsIgnoreCase("IPC"))
				{
					// an IPC endpoint is taken unless a TCP one was already found
					if (besttcpAddr == null || !besttcpAddr.prot.equalsIgnoreCase("TCP") )
						besttcpAddr = addr;
				}
				else if (besttcpAddr == null || (!besttcpAddr.prot.equalsIgnoreCase("TCP") && !besttcpAddr.prot.equalsIgnoreCase("IPC")))
				// some other protocol endpoint
				besttcpAddr = addr;
			}
			else if (soconf.isA() == 3)
			{
				DescriptionListConfig dlconf = (DescriptionListConfig)soconf;
				besttcpAddr = getOneLocalListenerProtocolAddress(dlconf.children.elements(), besttcpAddr);
			}
			else if (soconf.isA() == 2)
			{
				DescriptionConfig dconf = (DescriptionConfig)soconf;
				besttcpAddr = getOneLocalListenerProtocolAddress(dconf.children.elements(), besttcpAddr);
			}
			else if (soconf.isA() == 1)
			{
				AddressListConfig aconf = (AddressListConfig)soconf;
				besttcpAddr = getOneLocalListenerProtocolAddress(aconf.children.elements(), besttcpAddr);
			}
		}
		return besttcpAddr;
	}	// end of getOneLocalListenerProtocolAddress

    /**
     * Builds a description holding one address list with the listener's best address, tagged with
     * servicename as its service name.
     */
    private DescriptionConfig getNetConnectDescriptor(String lsnrname, String servicename)
		 throws ServiceAliasException
    {
		SchemaObjectConfigFactory factory = new SchemaObjectConfigFactory();
		AddressListConfig addrList = (AddressListConfig) factory.create(1);
		DescriptionConfig desc = (DescriptionConfig) factory.create(2);
		AddressConfig addr = getOneLocalListenerProtocolAddress(lsnrname);
		addrList.addChild(addr);
		desc.addChild(addrList);
  		desc.serviceName = servicename;
		return desc;
    }

    public static void main(String args[])
    {
    	NetworkUtils obj;
    	try
    	{
        	obj = new NetworkUtils("d:\\oracle\\ora90");
        	String[] lsnr = obj.getListeners();
        	for (int i = 0; i < lsnr.length; i++)
        		System.out.println("Listener["+i+"] = "+obj.getLocalListenerAddress(lsnr[i]));
    		obj.addLocalListenerEntry(lsnr, "my_alias");
    	} catch (NetAPIException e)
    	{
        	e.printStackTrace();
    	}
    }
    public String getSID_DESC(String listenerName, String sid)
    {
    	String sidDesc = null;
    	Listener lsnr = null;
       
    	try
	  {
      	lsnr =  new Listener(m_netConfig, listenerName);
    	}
	  catch (ListenerException e)
	  {
	    System.out.println("ListenerException:  " + e);
          return null;
    	}
    	String[] sids = lsnr.enumSID_DESCs();
    	for (int i = 0; i < sids.length; i++)
    	{
    		// The search ends with null at the first SID_DESC that has no SID_NAME, even if a
    		// later entry would match. SID matching is case-sensitive.
    		String sidname = getValueFromSID_DESC(sids[i], SID_NAME);
    		if (sidname == null)
    		{
    			// a SID_DESC without SID_NAME ends the search
    			return null;
    		}
    		if (sidname.equals(sid))
    		{
    			// got it
    			sidDesc = sids[i];
    			break;
    		}
    	}
    	return sidDesc;
    }

    /**
     * Reads one property from a SID_DESC string. For example,
     * "(SID_DESC=(ORACLE_HOME=/u01/app)(SID_NAME=orcl))" with SID_NAME gives "orcl". Returns null
     * for null or empty input, for text that is not a SID_DESC, or when the property is absent.
     */
    public static String getValueFromSID_DESC(String SID_DESC, String property)
    {
    	String val = null;
    	String strLine = null;
    	if ( ((strLine=SID_DESC)==null) ||
    		(SID_DESC.length()==0) )
    		return val;
    	strLine = SID_DESC.trim();
    	if ((strLine.charAt(0)=='(') && (strLine.length()> 1))
    	{
		strLine = strLine.substring(1, strLine.length());
    	}

    	// Splitting on "(" puts each property in its own token, such as "SID_NAME=orcl))". A value
    	// that itself contains "(" is cut at that point.
    	StringTokenizer st = new StringTokenizer(strLine, "(");
    	if (st.hasMoreTokens())
    	{
    		String tkn = st.nextToken();
    		int equalIndex = tkn.indexOf("=");
    		if ((equalIndex==-1) ||
    			!(tkn.substring(0, equalIndex).trim().equalsIgnoreCase("SID_DESC")))
    			// is is not an SID_DESC
    			return val;

	    	while (st.hasMoreTokens())
	    	{
	       		tkn = st.nextToken();
	       		equalIndex = tkn.indexOf("=");
	       		// The property name is matched ignoring case, and the first match is returned.
	       		if ((equalIndex != -1) &&
				(tkn.substring(0, equalIndex).trim().equalsIgnoreCase(property)))
	       		{
                  // property such as GLOBAL_DBNAME, ORACLE_HOME or SID_NAME
	       			int staIndex = tkn.indexOf(")");
	       			if (equalIndex != -1)
		 			return (tkn.substring((equalIndex+1), staIndex).trim());
	       		}
	       	}
	}
    	return val;
    } 	// getValueFromSID_DESC

    public String[] getSID_DESCs(String listenerName)
    {
    	Listener lsnr = null;
       
    	try
	  {
      		lsnr =  new Listener(m_netConfig, listenerName);
    	}
	  catch (ListenerException e)
	  {
	    	System.out.println("ListenerException:  " + e);
          return null;
    	}
    	return lsnr.enumSID_DESCs();
    }

	public void setFilename(int type, String fname)
	{
		m_netConfig.setFilename(type, fname);
	}

	public String getFilename(int type)
	{
		return m_netConfig.getFilename(type);
	}
}
