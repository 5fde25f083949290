// Replacement of outside code (network configuration library): a listener of listener.ora.
package oracle.net.config;

import java.util.Enumeration;
import java.util.Vector;

import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

public class Listener implements ParameterSource
{
	private String m_name;
	private NLParamParser m_file;
	private Vector m_endpoints = new Vector();

	public Listener(Config config, String name) throws ListenerException
	{
		m_file = read(config);
		NVPair entry = m_file.getNLPListElement(name);
		if (entry == null || !isListener(entry))
			throw new ListenerException("no listener " + name + " in " + config.getFilename(4));
		m_name = entry.getName();
		try
		{
			for (int i = 0; i < entry.getListSize(); i++)
				if (SchemaObjectConfigFactory.isEndpoint(entry.getListElement(i)))
					m_endpoints.addElement(SchemaObjectConfigFactory.build(entry.getListElement(i)));
		}
		catch (SOExceptionConfig e)
		{
			throw new ListenerException(e.getMessage());
		}
	}

	/** The names of the listeners in listener.ora; none when the file is missing. */
	public static String[] enumListeners(Config config) throws ListenerException
	{
		return enumListeners(config, (String) null);
	}

	/** The names of the listeners whose SID_LIST serves the SID (any case). */
	public static String[] enumListeners(Config config, String sid) throws ListenerException
	{
		NLParamParser file = read(config);
		String[] names = file.getNLPAllNames();
		Vector v = new Vector();
		for (int i = 0; i < names.length; i++)
		{
			if (!isListener(file.getNLPListElement(names[i])))
				continue;
			if (sid != null)
			{
				NVPair list = sidList(file, names[i]);
				int j = 0;
				while (list != null && j < list.getListSize() &&
				       !sid.equalsIgnoreCase(sidName(list.getListElement(j))))
					j++;
				if (list == null || j == list.getListSize())
					continue;
			}
			v.addElement(names[i]);
		}
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	/** Adds the SID_DESC to SID_LIST_<name>; replace drops one with the same SID_NAME first. */
	public void addSidDesc(String sidDesc, boolean replace) throws SOExceptionConfig
	{
		NVPair desc = SchemaObjectConfigFactory.parseOne(sidDesc, "SID_DESC");
		NVPair entry = m_file.getNLPListElement("SID_LIST_" + m_name);
		if (entry == null || entry.getListElement("SID_LIST") == null)
		{
			entry = new NVPair("SID_LIST_" + m_name);
			entry.addListElement(new NVPair("SID_LIST"));
			m_file.addNLPListElement(entry);
		}
		NVPair list = entry.getListElement("SID_LIST");
		if (replace && sidName(desc) != null)
			remove(list, sidName(desc));
		list.addListElement(desc);
	}

	/** Removes the SID_DESCs whose SID_NAME is key (any case). */
	public void delSidDesc(String key)
	{
		NVPair list = sidList(m_file, m_name);
		if (list == null)
			return;
		remove(list, key);
		if (list.getListSize() == 0)
			m_file.removeNLPListElement("SID_LIST_" + m_name);
	}

	public void save(Config config, boolean b) throws ListenerException
	{
		try
		{
			m_file.saveNLParams(config.getFilename(4));
		}
		catch (java.io.IOException e)
		{
			throw new ListenerException(e.getMessage());
		}
	}

	public int numOfEndpoints()
	{
		return m_endpoints.size();
	}

	/** The SchemaObjectConfig endpoints of the listener. */
	public Enumeration enumEndpoints()
	{
		return m_endpoints.elements();
	}

	/** Each SID_DESC as (SID_DESC=(GLOBAL_DBNAME=..)(ORACLE_HOME=..)(SID_NAME=..)). */
	public String[] enumSID_DESCs()
	{
		NVPair list = sidList(m_file, m_name);
		String[] descs = new String[(list == null) ? 0 : list.getListSize()];
		for (int i = 0; i < descs.length; i++)
			descs[i] = list.getListElement(i).toString();
		return descs;
	}

	/** The raw value of the parameter name, else of name_<listener>; null if neither is set. */
	public String getParameter(String name)
	{
		NVPair p = m_file.getNLPListElement(name);
		if (p == null)
			p = m_file.getNLPListElement(name + "_" + m_name);
		return (p == null) ? null : p.valueToString();
	}

	private static NLParamParser read(Config config) throws ListenerException
	{
		try
		{
			return config.read(config.getFilename(4));
		}
		catch (Exception e)
		{
			throw new ListenerException(e.getMessage());
		}
	}

	// A listener entry's value starts with an address or description.
	private static boolean isListener(NVPair entry)
	{
		return entry.getListSize() > 0 && SchemaObjectConfigFactory.isEndpoint(entry.getListElement(0));
	}

	private static NVPair sidList(NLParamParser file, String listener)
	{
		NVPair entry = file.getNLPListElement("SID_LIST_" + listener);
		return (entry == null) ? null : entry.getListElement("SID_LIST");
	}

	private static String sidName(NVPair desc)
	{
		NVPair p = desc.getListElement("SID_NAME");
		return (p == null) ? null : p.getAtom();
	}

	private static void remove(NVPair list, String key)
	{
		for (int i = list.getListSize() - 1; i >= 0; i--)
		{
			if (key.equalsIgnoreCase(sidName(list.getListElement(i))))
				list.removeListElement(i);
		}
	}
}
