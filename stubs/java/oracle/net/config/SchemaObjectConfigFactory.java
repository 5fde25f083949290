// Replacement of outside code (network configuration library): builds connect-descriptor objects.
package oracle.net.config;

import java.util.Vector;

import oracle.net.nl.NLException;
import oracle.net.nl.NLParamParser;
import oracle.net.nl.NVPair;

public class SchemaObjectConfigFactory
{
	public SchemaObjectConfigFactory()
	{
	}

	/** 1 an empty ADDRESS_LIST, 2 an empty DESCRIPTION; null for other types */
	public SchemaObjectConfig create(int type)
	{
		if (type == 1)
			return new AddressListConfig();
		if (type == 2)
			return new DescriptionConfig();
		return null;
	}

	/** The object named by the pair: ADDRESS, ADDRESS_LIST, DESCRIPTION or DESCRIPTION_LIST. */
	public SchemaObjectConfig create(NVPair pair, Object x, Object y) throws SOExceptionConfig
	{
		return build(pair);
	}

	static SchemaObjectConfig build(NVPair pair) throws SOExceptionConfig
	{
		String name = pair.getName().toUpperCase();
		if (name.equals("ADDRESS"))
			return new AddressConfig(pair);
		if (name.equals("ADDRESS_LIST"))
			return new AddressListConfig(pair);
		if (name.equals("DESCRIPTION"))
			return new DescriptionConfig(pair);
		if (name.equals("DESCRIPTION_LIST"))
			return new DescriptionListConfig(pair);
		throw new SOExceptionConfig("not a connect-descriptor object: " + pair);
	}

	static boolean isEndpoint(NVPair pair)
	{
		String name = pair.getName().toUpperCase();
		return name.equals("ADDRESS") || name.equals("ADDRESS_LIST") ||
		       name.equals("DESCRIPTION") || name.equals("DESCRIPTION_LIST");
	}

	/** Parses NV text holding exactly one pair named name. */
	static NVPair parseOne(String nv, String name) throws SOExceptionConfig
	{
		Vector pairs = parse(nv);
		if (pairs.size() != 1 || !((NVPair) pairs.elementAt(0)).getName().equalsIgnoreCase(name))
			throw new SOExceptionConfig("not a single " + name + ": " + nv);
		return (NVPair) pairs.elementAt(0);
	}

	static Vector parse(String nv) throws SOExceptionConfig
	{
		if (nv == null)
			throw new SOExceptionConfig("no NV text");
		try
		{
			return NLParamParser.parsePairs(nv);
		}
		catch (NLException e)
		{
			throw new SOExceptionConfig(e.getMessage());
		}
	}

	/** The list children of a pair; a pair with an atom value is an error. */
	static NVPair[] children(NVPair pair) throws SOExceptionConfig
	{
		if (pair.getAtom() != null)
			throw new SOExceptionConfig("a list is expected in " + pair);
		NVPair[] c = new NVPair[pair.getListSize()];
		for (int i = 0; i < c.length; i++)
			c[i] = pair.getListElement(i);
		return c;
	}

	static boolean yes(String value)
	{
		return value != null && (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on") ||
		                         value.equalsIgnoreCase("true"));
	}

	// Objects are equal by value: addresses whatever the order of their parameters.
	private static String key(Object o)
	{
		if (o instanceof AddressConfig)
			return ((AddressConfig) o).key();
		return o.toString().toUpperCase();
	}

	/** Adds child unless an equal one is present. */
	static void addChild(Vector children, SchemaObjectConfig child)
	{
		String k = key(child);
		for (int i = 0; i < children.size(); i++)
			if (key(children.elementAt(i)).equals(k))
				return;
		children.addElement(child);
	}

	/** Removes the children equal to child. */
	static void delChild(Vector children, SchemaObjectConfig child)
	{
		String k = key(child);
		for (int i = children.size() - 1; i >= 0; i--)
			if (key(children.elementAt(i)).equals(k))
				children.removeElementAt(i);
	}

	static void append(StringBuffer sb, Vector v)
	{
		for (int i = 0; i < v.size(); i++)
			sb.append(v.elementAt(i).toString());
	}
}
