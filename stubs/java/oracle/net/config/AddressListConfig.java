// Replacement of outside code (network configuration library): an editable address list.
package oracle.net.config;

import java.util.Vector;

import oracle.net.nl.NVPair;

public class AddressListConfig implements SchemaObjectConfig
{
	public Vector children = new Vector();
	public boolean loadBalance = false;
	private Vector m_other = new Vector();   // other parameters, e.g. FAILOVER

	public AddressListConfig()
	{
	}

	public AddressListConfig(String nv, Object x) throws SOExceptionConfig
	{
		this(SchemaObjectConfigFactory.parseOne(nv, "ADDRESS_LIST"));
	}

	AddressListConfig(NVPair pair) throws SOExceptionConfig
	{
		NVPair[] c = SchemaObjectConfigFactory.children(pair);
		for (int i = 0; i < c.length; i++)
		{
			if (SchemaObjectConfigFactory.isEndpoint(c[i]))
				children.addElement(SchemaObjectConfigFactory.build(c[i]));
			else if (c[i].getName().equalsIgnoreCase("LOAD_BALANCE"))
				loadBalance = SchemaObjectConfigFactory.yes(c[i].getAtom());
			else
				m_other.addElement(c[i]);
		}
	}

	/** Adds the child unless an equal one is present. */
	public void addChild(SchemaObjectConfig child)
	{
		SchemaObjectConfigFactory.addChild(children, child);
	}

	/** Removes the children equal to child. */
	public void delChild(SchemaObjectConfig child)
	{
		SchemaObjectConfigFactory.delChild(children, child);
	}

	public int isA()
	{
		return 1;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("(ADDRESS_LIST=");
		if (loadBalance)
			sb.append("(LOAD_BALANCE=yes)");
		SchemaObjectConfigFactory.append(sb, m_other);
		SchemaObjectConfigFactory.append(sb, children);
		return sb.append(")").toString();
	}
}
