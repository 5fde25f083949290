// Replacement of outside code (network configuration library): an editable description list.
package oracle.net.config;

import java.util.Vector;

import oracle.net.nl.NVPair;

public class DescriptionListConfig implements SchemaObjectConfig
{
	public Vector children = new Vector();
	private Vector m_other = new Vector();

	public DescriptionListConfig(String nv, Object x) throws SOExceptionConfig
	{
		this(SchemaObjectConfigFactory.parseOne(nv, "DESCRIPTION_LIST"));
	}

	DescriptionListConfig(NVPair pair) throws SOExceptionConfig
	{
		NVPair[] c = SchemaObjectConfigFactory.children(pair);
		for (int i = 0; i < c.length; i++)
		{
			if (SchemaObjectConfigFactory.isEndpoint(c[i]))
				children.addElement(SchemaObjectConfigFactory.build(c[i]));
			else
				m_other.addElement(c[i]);
		}
	}

	public int isA()
	{
		return 3;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("(DESCRIPTION_LIST=");
		SchemaObjectConfigFactory.append(sb, m_other);
		SchemaObjectConfigFactory.append(sb, children);
		return sb.append(")").toString();
	}
}
