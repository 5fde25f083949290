// Replacement of outside code (network configuration library): an editable protocol address.
package oracle.net.config;

import java.util.Arrays;

import oracle.net.TNSAddress.Address;
import oracle.net.nl.NVPair;

public class AddressConfig extends Address implements SchemaObjectConfig
{
	/** From NV text such as (ADDRESS=(PROTOCOL=TCP)(HOST=h)(PORT=1521)). */
	public AddressConfig(String nv, Object x) throws SOExceptionConfig
	{
		this(SchemaObjectConfigFactory.parseOne(nv, "ADDRESS"));
	}

	AddressConfig(NVPair pair) throws SOExceptionConfig
	{
		NVPair[] params = SchemaObjectConfigFactory.children(pair);
		for (int i = 0; i < params.length; i++)
		{
			if (params[i].getAtom() == null)
				throw new SOExceptionConfig("bad address parameter " + params[i]);
			if (params[i].getName().equalsIgnoreCase("PROTOCOL"))
				prot = params[i].getAtom();
			m_params.addElement(params[i]);
		}
	}

	/** The value of the parameter named key (any case); "" when it is missing. */
	public String getProtocolParam(String key)
	{
		for (int i = 0; i < m_params.size(); i++)
		{
			NVPair p = (NVPair) m_params.elementAt(i);
			if (p.getName().equalsIgnoreCase(key))
				return p.getAtom();
		}
		return "";
	}

	String key()
	{
		String[] k = new String[m_params.size()];
		for (int i = 0; i < k.length; i++)
			k[i] = m_params.elementAt(i).toString().toUpperCase();
		Arrays.sort(k);
		return Arrays.asList(k).toString();
	}
}
