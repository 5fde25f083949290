// Replacement of outside code (network configuration library): an editable connect description.
package oracle.net.config;

import java.util.Vector;

import oracle.net.TNSAddress.Description;
import oracle.net.nl.NVPair;

public class DescriptionConfig extends Description implements SchemaObjectConfig
{
	public boolean loadBalance = false;
	/** CONNECT_DATA SERVICE_NAME, or null */
	public String serviceName = null;
	/** CONNECT_DATA INSTANCE_NAME, or null */
	public String instanceName = null;
	private Vector m_connect = new Vector();  // other CONNECT_DATA parameters, e.g. SID
	private Vector m_other = new Vector();

	DescriptionConfig()
	{
	}

	public DescriptionConfig(String nv, Object x) throws SOExceptionConfig
	{
		this(SchemaObjectConfigFactory.parseOne(nv, "DESCRIPTION"));
	}

	DescriptionConfig(NVPair pair) throws SOExceptionConfig
	{
		NVPair[] c = SchemaObjectConfigFactory.children(pair);
		for (int i = 0; i < c.length; i++)
		{
			String name = c[i].getName();
			if (SchemaObjectConfigFactory.isEndpoint(c[i]))
				children.addElement(SchemaObjectConfigFactory.build(c[i]));
			else if (name.equalsIgnoreCase("PROTOCOL_STACK"))
				protocolStacks.addElement(c[i]);
			else if (name.equalsIgnoreCase("LOAD_BALANCE"))
				loadBalance = SchemaObjectConfigFactory.yes(c[i].getAtom());
			else if (name.equalsIgnoreCase("CONNECT_DATA") && c[i].getAtom() == null)
			{
				for (int j = 0; j < c[i].getListSize(); j++)
				{
					NVPair d = c[i].getListElement(j);
					if (d.getName().equalsIgnoreCase("SERVICE_NAME"))
						serviceName = d.getAtom();
					else if (d.getName().equalsIgnoreCase("INSTANCE_NAME"))
						instanceName = d.getAtom();
					else
						m_connect.addElement(d);
				}
			}
			else
				m_other.addElement(c[i]);
		}
	}

	/** Sets a CONNECT_DATA parameter other than SERVICE_NAME and INSTANCE_NAME. */
	void setConnectData(String name, String value)
	{
		m_connect.addElement(new NVPair(name, value));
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

	public String toString()
	{
		StringBuffer sb = new StringBuffer("(DESCRIPTION=");
		SchemaObjectConfigFactory.append(sb, children);
		if (loadBalance)
			sb.append("(LOAD_BALANCE=yes)");
		SchemaObjectConfigFactory.append(sb, m_other);
		SchemaObjectConfigFactory.append(sb, protocolStacks);
		if (m_connect.size() > 0 || serviceName != null || instanceName != null)
		{
			sb.append("(CONNECT_DATA=");
			SchemaObjectConfigFactory.append(sb, m_connect);
			if (serviceName != null)
				sb.append("(SERVICE_NAME=" + serviceName + ")");
			if (instanceName != null)
				sb.append("(INSTANCE_NAME=" + instanceName + ")");
			sb.append(")");
		}
		return sb.append(")").toString();
	}
}
