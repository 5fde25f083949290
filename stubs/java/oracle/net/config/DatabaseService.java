// Replacement of outside code (network configuration library): a database registered in the
// directory, with its service attributes and connect descriptor.
package oracle.net.config;

import oracle.net.nl.NVPair;

/**
 * Keeps a database as an NV entry of directory.ora, with its attributes as plain pairs beside the
 * endpoints, whereas the real library stores it as an entry on a directory server reached over
 * LDAP.
 */
public class DatabaseService extends ServiceAlias
{
	public String serviceType;
	public String globalDBName;
	public String oracleHome;
	public String sid;
	public String version;

	/** Loads the database from the directory, or a new one. */
	public DatabaseService(Config config, String name) throws ServiceAliasException
	{
		super(name);
		boolean mode = config.netConfigUsesLDAP();
		config.netConfigUsesLDAP(true);
		try
		{
			NVPair entry = read(config).getNLPListElement(config.getDS().resolve(config, name));
			if (entry != null)
				load(entry);
		}
		finally
		{
			config.netConfigUsesLDAP(mode);
		}
		serviceType = attr("SERVICE_TYPE");
		globalDBName = attr("GLOBAL_DBNAME");
		oracleHome = attr("ORACLE_HOME");
		sid = attr("SID");
		version = attr("VERSION");
	}

	/** Saves to the directory, whatever the Config's naming mode. */
	public void save(Config config, boolean b) throws ServiceAliasException
	{
		setAttr("SERVICE_TYPE", serviceType);
		setAttr("GLOBAL_DBNAME", globalDBName);
		setAttr("ORACLE_HOME", oracleHome);
		setAttr("SID", sid);
		setAttr("VERSION", version);
		boolean mode = config.netConfigUsesLDAP();
		config.netConfigUsesLDAP(true);
		try
		{
			super.save(config, b);
		}
		finally
		{
			config.netConfigUsesLDAP(mode);
		}
	}

	public static void addDBToSecurityDomain(Config config, String name, String domain)
		throws ServiceAliasException
	{
		DatabaseService db = new DatabaseService(config, name);
		db.setAttr("SECURITY_DOMAIN", domain);
		db.save(config, true);
	}

	private String attr(String name)
	{
		for (int i = 0; i < m_attrs.size(); i++)
			if (((NVPair) m_attrs.elementAt(i)).getName().equalsIgnoreCase(name))
				return ((NVPair) m_attrs.elementAt(i)).getAtom();
		return null;
	}

	private void setAttr(String name, String value)
	{
		for (int i = m_attrs.size() - 1; i >= 0; i--)
			if (((NVPair) m_attrs.elementAt(i)).getName().equalsIgnoreCase(name))
				m_attrs.removeElementAt(i);
		if (value != null)
			m_attrs.addElement(new NVPair(name, value));
	}
}
