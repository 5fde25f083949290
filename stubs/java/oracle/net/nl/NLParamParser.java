// Replacement of outside code (network configuration library): reads and writes NV files such as
// listener.ora, tnsnames.ora and sqlnet.ora.
package oracle.net.nl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

/**
 * A file is a sequence of entries "NAME = value", where a value is an atom or one or more
 * parenthesised pairs "(KEY = value)", nested to any depth. Lines starting with '#' are
 * comments. Names are compared without regard to case.
 */
public class NLParamParser
{
	private Vector m_entries = new Vector();
	private String m_trailer = null;  // comment lines after the last entry

	private String m_text;
	private int m_pos;

	/** An empty file. */
	public NLParamParser()
	{
	}

	/** Reads the file; a missing file gives an IOException. */
	public NLParamParser(String fileName) throws IOException, NLException
	{
		m_text = new String(Files.readAllBytes(new File(fileName).toPath()));
		m_pos = 0;
		while (true)
		{
			String comment = skipSpace(true);
			if (m_pos >= m_text.length())
			{
				m_trailer = comment;
				break;
			}
			int eq = m_text.indexOf('=', m_pos);
			int nl = m_text.indexOf('\n', m_pos);
			if (eq == -1 || (nl != -1 && nl < eq))
				throw error("'=' expected");
			NVPair entry = readValue(m_text.substring(m_pos, eq).trim(), eq + 1, true);
			entry.m_comment = comment;
			m_entries.addElement(entry);
		}
		m_text = null;
	}

	/** Parses a sequence of pairs such as "(ADDRESS=...)(ADDRESS=...)". */
	public static Vector parsePairs(String text) throws NLException
	{
		NLParamParser p = new NLParamParser();
		p.m_text = text;
		p.m_pos = 0;
		Vector pairs = new Vector();
		p.skipSpace(true);
		while (p.m_pos < text.length())
		{
			if (text.charAt(p.m_pos) != '(')
				throw p.error("'(' expected");
			pairs.addElement(p.readPair());
			p.skipSpace(true);
		}
		return pairs;
	}

	public String[] getNLPAllNames()
	{
		String[] names = new String[m_entries.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((NVPair) m_entries.elementAt(i)).getName();
		return names;
	}

	public NVPair getNLPListElement(String name)
	{
		int i = indexOf(name);
		return (i == -1) ? null : (NVPair) m_entries.elementAt(i);
	}

	/** Adds the entry, or replaces the one of the same name in its place. */
	public void addNLPListElement(NVPair entry)
	{
		int i = indexOf(entry.getName());
		if (i == -1)
			m_entries.addElement(entry);
		else
		{
			entry.m_comment = ((NVPair) m_entries.elementAt(i)).m_comment;
			m_entries.setElementAt(entry, i);
		}
	}

	public void removeNLPListElement(String name)
	{
		int i = indexOf(name);
		if (i != -1)
			m_entries.removeElementAt(i);
	}

	/** Writes the entries to the file; a file left without entries is deleted. */
	public void saveNLParams(String fileName) throws IOException
	{
		File file = new File(fileName);
		if (m_entries.size() == 0)
		{
			file.delete();
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m_entries.size(); i++)
			((NVPair) m_entries.elementAt(i)).writeEntry(sb);
		if (m_trailer != null)
			sb.append(m_trailer);
		FileWriter w = new FileWriter(file);
		try
		{
			w.write(sb.toString());
		}
		finally
		{
			w.close();
		}
	}

	private int indexOf(String name)
	{
		for (int i = 0; i < m_entries.size(); i++)
			if (((NVPair) m_entries.elementAt(i)).getName().equalsIgnoreCase(name))
				return i;
		return -1;
	}

	// Skips white space (and comment lines when comments is true); returns the comments skipped.
	private String skipSpace(boolean comments)
	{
		StringBuffer sb = null;
		while (m_pos < m_text.length())
		{
			char c = m_text.charAt(m_pos);
			if (c == '#' && comments)
			{
				int end = m_text.indexOf('\n', m_pos);
				end = (end == -1) ? m_text.length() : end + 1;
				if (sb == null)
					sb = new StringBuffer();
				sb.append(m_text.substring(m_pos, end).trim()).append("\n");
				m_pos = end;
			}
			else if (Character.isWhitespace(c))
				m_pos++;
			else
				break;
		}
		return (sb == null) ? null : sb.toString();
	}

	// Reads "(NAME = value)" at m_pos.
	private NVPair readPair() throws NLException
	{
		m_pos++;
		int eq = m_text.indexOf('=', m_pos);
		if (eq == -1)
			throw error("'=' expected");
		String name = m_text.substring(m_pos, eq).trim();
		if (name.length() == 0 || name.indexOf('(') != -1 || name.indexOf(')') != -1)
			throw error("name expected");
		NVPair pair = readValue(name, eq + 1, false);
		skipSpace(true);
		if (m_pos >= m_text.length() || m_text.charAt(m_pos) != ')')
			throw error("')' expected after " + name);
		m_pos++;
		return pair;
	}

	// Reads the value after "NAME =" at pos: a list of pairs or an atom.
	private NVPair readValue(String name, int pos, boolean top) throws NLException
	{
		m_pos = pos;
		skipSpace(true);
		if (m_pos < m_text.length() && m_text.charAt(m_pos) == '(')
		{
			if (!isPairStart())
				return new NVPair(name, readAtom(top));   // a plain "(value)"
			NVPair pair = new NVPair(name);
			while (m_pos < m_text.length() && m_text.charAt(m_pos) == '(')
			{
				pair.addListElement(readPair());
				int save = m_pos;
				skipSpace(true);
				if (top && (m_pos >= m_text.length() || m_text.charAt(m_pos) != '('))
					m_pos = save;
			}
			return pair;
		}
		// an atom on the same line; nothing there is an empty value
		m_pos = pos;
		while (m_pos < m_text.length() && (m_text.charAt(m_pos) == ' ' || m_text.charAt(m_pos) == '\t'))
			m_pos++;
		return new NVPair(name, readAtom(top));
	}

	// True when the '(' at m_pos opens a pair "(NAME =" rather than a plain "(value)".
	private boolean isPairStart()
	{
		for (int i = m_pos + 1; i < m_text.length(); i++)
		{
			char c = m_text.charAt(i);
			if (c == '=')
				return true;
			if (c == '(' || c == ')')
				return false;
		}
		return false;
	}

	// An atom ends at the ')' closing its pair, or at the end of the line for a top-level entry.
	private String readAtom(boolean top) throws NLException
	{
		int start = m_pos;
		int depth = 0;
		while (m_pos < m_text.length())
		{
			char c = m_text.charAt(m_pos);
			if (c == '"')
			{
				int end = m_text.indexOf('"', m_pos + 1);
				if (end == -1)
					throw error("unclosed quote");
				m_pos = end + 1;
				continue;
			}
			if (c == '(')
				depth++;
			else if (c == ')')
			{
				if (depth == 0)
				{
					if (top)
						throw error("unbalanced ')'");
					break;
				}
				depth--;
			}
			else if ((c == '\n' || c == '#') && top && depth == 0)
				break;
			m_pos++;
		}
		if (depth != 0)
			throw error("unbalanced '('");
		return m_text.substring(start, m_pos).trim();
	}

	private NLException error(String what)
	{
		int line = 1;
		for (int i = 0; i < m_pos && i < m_text.length(); i++)
			if (m_text.charAt(i) == '\n')
				line++;
		return new NLException("NV syntax error at line " + line + ": " + what);
	}
}
