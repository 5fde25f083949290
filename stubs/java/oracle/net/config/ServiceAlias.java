// Replacement of outside code (network configuration library): a net service alias of tnsnames.ora,
// or of the directory when the Config uses it.
package oracle.net.config;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.net.nl.NLException;
import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

/**
 * Reads and writes net service aliases as NV entries of tnsnames.ora, or of directory.ora beside
 * ldap.ora when the Config uses the directory, whereas the real library keeps directory aliases as
 * entries on a directory server reached over LDAP.
 */
public class ServiceAlias
{
	protected String m_name;
	protected Vector m_endpoints = new Vector();
	protected Vector m_attrs = new Vector();    // the entry's other pairs

	/** Loads the alias; a name not yet defined gives a new empty alias. */
	public ServiceAlias(Config config, String name) throws ServiceAliasException
	{
		m_name = name;
		NVPair entry = read(config).getNLPListElement(config.getDS().resolve(config, name));
		if (entry != null)
			load(entry);
	}

	ServiceAlias(String name)
	{
		m_name = name;
	}

	public void setEndpoints(Vector endpoints)
	{
		m_endpoints = (Vector) endpoints.clone();
	}

	public Enumeration enumEndpoints()
	{
		return m_endpoints.elements();
	}

	public void save(Config config, boolean b) throws ServiceAliasException
	{
		if (m_endpoints.size() == 0 && m_attrs.size() == 0)
			throw new ServiceAliasException("alias " + m_name + " has no address");
		NVPair entry = new NVPair(m_name);
		try
		{
			Vector pairs = NLParamParser.parsePairs(toString());
			for (int i = 0; i < pairs.size(); i++)
				entry.addListElement((NVPair) pairs.elementAt(i));
		}
		catch (NLException e)
		{
			throw new ServiceAliasException(e);
		}
		NLParamParser file = read(config);
		file.addNLPListElement(entry);
		write(config, file);
	}

	/** The alias value as NV text, or null for an empty alias. */
	public String toString()
	{
		if (m_endpoints.size() == 0 && m_attrs.size() == 0)
			return null;
		StringBuffer sb = new StringBuffer();
		SchemaObjectConfigFactory.append(sb, m_endpoints);
		SchemaObjectConfigFactory.append(sb, m_attrs);
		return sb.toString();
	}

	/** Writes alias = (DESCRIPTION = endpoints (CONNECT_DATA = ...)) unless the alias exists. */
	public static void createSimpleAlias(Config config, boolean b, String alias, String[] endpoints,
	                                     String x, String serviceName, String sid)
		throws ServiceAliasException
	{
		createSimpleAlias(config, b, alias, endpoints, x, serviceName, sid, 0);
	}

	/** As above; mode 2 overwrites an existing alias. */
	public static void createSimpleAlias(Config config, boolean b, String alias, String[] endpoints,
	                                     String x, String serviceName, String sid, int mode)
		throws ServiceAliasException
	{
		create(config, alias, endpoints, serviceName, sid, null, mode == 2);
	}

	/** Writes INST1_HTTP (with the alias's domain) for HTTP presentation of the same service. */
	public static void createHttpSimpleAlias(Config config, boolean b, String alias,
	                                         String[] endpoints, String x, String serviceName,
	                                         String y)
		throws ServiceAliasException
	{
		int dot = alias.indexOf('.');
		String name = "INST1_HTTP" + ((dot == -1) ? "" : alias.substring(dot));
		create(config, name, endpoints, serviceName, null, "http", true);
	}

	public static void delete(Config config, String alias) throws ServiceAliasException
	{
		NLParamParser file = read(config);
		alias = config.getDS().resolve(config, alias);
		if (file.getNLPListElement(alias) == null)
			return;
		file.removeNLPListElement(alias);
		write(config, file);
	}

	public static boolean exists(Config config, String alias)
	{
		try
		{
			return read(config).getNLPListElement(config.getDS().resolve(config, alias)) != null;
		}
		catch (ServiceAliasException e)
		{
			return false;
		}
	}

	/** "alias=value" for each alias whose CONNECT_DATA has this SERVICE_NAME (any case). */
	public static String[] enumByServiceName(Config config, String serviceName)
		throws ServiceAliasException
	{
		NLParamParser file = read(config);
		String[] names = file.getNLPAllNames();
		Vector found = new Vector();
		for (int i = 0; i < names.length; i++)
		{
			ServiceAlias a = new ServiceAlias(names[i]);
			try
			{
				a.load(file.getNLPListElement(names[i]));
			}
			catch (ServiceAliasException e)
			{
				continue;   // not a connect descriptor
			}
			Vector descs = new Vector();
			for (int j = 0; j < a.m_endpoints.size(); j++)
			{
				Object o = a.m_endpoints.elementAt(j);
				if (o instanceof DescriptionListConfig)
					descs.addAll(((DescriptionListConfig) o).children);
				else
					descs.addElement(o);
			}
			for (int j = 0; j < descs.size(); j++)
			{
				if (descs.elementAt(j) instanceof DescriptionConfig &&
				    serviceName.equalsIgnoreCase(((DescriptionConfig) descs.elementAt(j)).serviceName))
				{
					found.addElement(names[i] + "=" + a.toString());
					break;
				}
			}
		}
		String[] result = new String[found.size()];
		found.copyInto(result);
		return result;
	}

	void load(NVPair entry) throws ServiceAliasException
	{
		m_name = entry.getName();
		if (entry.getAtom() != null)
			throw new ServiceAliasException("alias " + m_name + " is not a connect descriptor");
		try
		{
			for (int i = 0; i < entry.getListSize(); i++)
			{
				if (SchemaObjectConfigFactory.isEndpoint(entry.getListElement(i)))
					m_endpoints.addElement(SchemaObjectConfigFactory.build(entry.getListElement(i)));
				else
					m_attrs.addElement(entry.getListElement(i));
			}
		}
		catch (SOExceptionConfig e)
		{
			throw new ServiceAliasException(e);
		}
	}

	private static void create(Config config, String alias, String[] endpoints, String serviceName,
	                           String sid, String presentation, boolean overwrite)
		throws ServiceAliasException
	{
		if (!overwrite && exists(config, alias))
			return;
		DescriptionConfig desc = new DescriptionConfig();
		try
		{
			for (int i = 0; i < endpoints.length; i++)
			{
				Vector pairs = SchemaObjectConfigFactory.parse(endpoints[i]);
				for (int j = 0; j < pairs.size(); j++)
					desc.children.addElement(SchemaObjectConfigFactory.build((NVPair) pairs.elementAt(j)));
			}
		}
		catch (SOExceptionConfig e)
		{
			throw new ServiceAliasException(e);
		}
		if (presentation != null)
			desc.setConnectData("PRESENTATION", presentation);
		if (sid != null)
			desc.setConnectData("SID", sid);
		desc.serviceName = serviceName;
		ServiceAlias a = new ServiceAlias(alias);
		a.m_endpoints.addElement(desc);
		a.save(config, true);
	}

	private static String file(Config config) throws ServiceAliasException
	{
		if (config.netConfigUsesLDAP())
			return config.getDS().storeFile(config);
		return config.getFilename(1);
	}

	static NLParamParser read(Config config) throws ServiceAliasException
	{
		try
		{
			return config.read(file(config));
		}
		catch (IOException e)
		{
			throw new ServiceAliasException(e);
		}
		catch (NLException e)
		{
			throw new ServiceAliasException(e);
		}
	}

	private static void write(Config config, NLParamParser file) throws ServiceAliasException
	{
		if (config.netConfigUsesLDAP() && !config.m_bound)
			throw new ServiceAliasException("not bound to the directory service");
		try
		{
			file.saveNLParams(file(config));
		}
		catch (IOException e)
		{
			throw new ServiceAliasException(e);
		}
	}
}
