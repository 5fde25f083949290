// Replacement of outside code (network configuration library): one NAME = value pair of NV text.
package oracle.net.nl;

import java.util.Vector;

public class NVPair
{
	private String m_name;
	private String m_atom;            // value when the pair is not a list
	private Vector m_list = null;     // child NVPairs when it is
	String m_comment = null;          // comment lines read before a top-level entry

	public NVPair(String name, String atom)
	{
		m_name = name;
		m_atom = atom;
	}

	public NVPair(String name)
	{
		m_name = name;
		m_list = new Vector();
	}

	public String getName()
	{
		return m_name;
	}

	public String getAtom()
	{
		return m_atom;
	}

	public int getListSize()
	{
		return (m_list == null) ? 0 : m_list.size();
	}

	public NVPair getListElement(int i)
	{
		return (NVPair) m_list.elementAt(i);
	}

	public void addListElement(NVPair pair)
	{
		if (m_list == null)
		{
			m_list = new Vector();
			m_atom = null;
		}
		m_list.addElement(pair);
	}

	public void removeListElement(int i)
	{
		m_list.removeElementAt(i);
	}

	/** First child with this name, ignoring case, or null. */
	public NVPair getListElement(String name)
	{
		for (int i = 0; i < getListSize(); i++)
			if (getListElement(i).getName().equalsIgnoreCase(name))
				return getListElement(i);
		return null;
	}

	/** The value as NV text: the atom, or the children one after the other. */
	public String valueToString()
	{
		if (m_list == null)
			return m_atom;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_list.size(); i++)
			sb.append(m_list.elementAt(i).toString());
		return sb.toString();
	}

	/** Compact form, e.g. (ADDRESS=(PROTOCOL=TCP)(HOST=h)(PORT=1521)). */
	public String toString()
	{
		return "(" + m_name + "=" + valueToString() + ")";
	}

	/** Writes a top-level entry the way the files lay it out. */
	void writeEntry(StringBuffer sb)
	{
		if (m_comment != null)
			sb.append(m_comment);
		sb.append(m_name).append(" =");
		if (m_list == null)
			sb.append(" ").append(m_atom).append("\n");
		else
		{
			sb.append("\n");
			for (int i = 0; i < m_list.size(); i++)
				((NVPair) m_list.elementAt(i)).write(sb, 2);
		}
		sb.append("\n");
	}

	private void write(StringBuffer sb, int indent)
	{
		for (int i = 0; i < indent; i++)
			sb.append(' ');
		boolean flat = true;
		for (int i = 0; i < getListSize(); i++)
			if (getListElement(i).m_list != null)
				flat = false;
		if (flat)
		{
			sb.append(pretty()).append("\n");
			return;
		}
		sb.append("(").append(m_name).append(" =\n");
		for (int i = 0; i < m_list.size(); i++)
			((NVPair) m_list.elementAt(i)).write(sb, indent + 2);
		for (int i = 0; i < indent; i++)
			sb.append(' ');
		sb.append(")\n");
	}

	private String pretty()
	{
		if (m_list == null)
			return "(" + m_name + " = " + m_atom + ")";
		StringBuffer sb = new StringBuffer("(" + m_name + " = ");
		for (int i = 0; i < m_list.size(); i++)
			sb.append(((NVPair) m_list.elementAt(i)).pretty());
		return sb.append(")").toString();
	}
}
