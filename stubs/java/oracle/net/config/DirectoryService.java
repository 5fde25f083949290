// Replacement of outside code (network configuration library): a stand-in directory service, kept
// in the file directory.ora beside ldap.ora. It holds the bind users,
//   BIND_USERS = (USER = (NAME = cn=admin)(PASSWORD = secret))...
// and the registered objects, as NAME = value entries like those of tnsnames.ora.
package oracle.net.config;

import java.io.File;

import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

public class DirectoryService
{
	/** A directory is configured when ldap.ora (file 5) exists. */
	public boolean configured(Config config)
	{
		return new File(config.getFilename(5)).exists();
	}

	/** "cn=<name>," + DEFAULT_ADMIN_CONTEXT of ldap.ora; null when no directory is configured. */
	public String qualifyObjectName(Config config, String name, boolean x)
	{
		if (!configured(config))
			return null;
		String context = "";
		try
		{
			NVPair p = config.read(config.getFilename(5)).getNLPListElement("DEFAULT_ADMIN_CONTEXT");
			if (p != null && p.getAtom() != null)
				context = p.getAtom().replace('"', ' ').trim();
		}
		catch (Exception e)
		{
		}
		return "cn=" + name + ((context.length() > 0) ? "," + context : "");
	}

	/** With dc=corp,dc=example, the directory's own domain, sales.corp.example names sales. */
	String resolve(Config config, String name)
	{
		String first = name.replaceFirst("\\..*", "");
		return (config.netConfigUsesLDAP() && ("cn=" + name.replace(".", ",dc=")).equalsIgnoreCase(
		        qualifyObjectName(config, first, false))) ? first : name;
	}

	String storeFile(Config config) throws ServiceAliasException
	{
		if (!configured(config))
			throw new ServiceAliasException("no directory service is configured: " +
			                                config.getFilename(5) + " does not exist");
		File ldap = new File(config.getFilename(5)).getAbsoluteFile();
		return new File(ldap.getParentFile(), "directory.ora").getPath();
	}

	void bind(Config config, int mode, String[] credentials) throws ConfigException
	{
		config.m_bound = false;
		if (!configured(config))
			throw new ConfigException("no directory service is configured", 7);
		if (mode != 1 || credentials == null)
			throw new ConfigException("the directory takes no automatic authentication", 6);
		NLParamParser store;
		try
		{
			store = config.read(storeFile(config));
		}
		catch (Exception e)
		{
			throw new ConfigException(e.getMessage(), 7);
		}
		NVPair users = store.getNLPListElement("BIND_USERS");
		for (int i = 0; users != null && i < users.getListSize(); i++)
		{
			NVPair name = users.getListElement(i).getListElement("NAME");
			NVPair pwd = users.getListElement(i).getListElement("PASSWORD");
			if (name != null && pwd != null && name.getAtom().equalsIgnoreCase(credentials[0]) &&
			    pwd.getAtom().equals(credentials[1]))
			{
				config.m_bound = true;
				return;
			}
		}
		throw new ConfigException("invalid credentials for " + credentials[0], 6);
	}
}
