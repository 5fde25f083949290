// Replacement of outside code (network configuration library): a protocol address.
package oracle.net.TNSAddress;

import java.util.Vector;

import oracle.net.nl.NVPair;

public class Address implements SchemaObject
{
	/** the PROTOCOL value */
	public String prot = "";
	/** the address parameters (NVPairs with atom values) in their order */
	protected Vector m_params = new Vector();

	public String getProtocol()
	{
		return prot;
	}

	public int isA()
	{
		return 0;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("(ADDRESS=");
		for (int i = 0; i < m_params.size(); i++)
			sb.append(m_params.elementAt(i).toString());
		return sb.append(")").toString();
	}
}
