/*
 * Holds one line of an init file as a name/value pair, or as a comment line when the trimmed name
 * equals COMMENT. Commenting a live entry folds its name and value into the value text, and
 * toString then writes that value verbatim. save writes exactly what toString returns.
 */
package oracle.sysman.assistants.util.initParam;

import java.io.IOException;
import java.io.Writer;

/**
 * ParameterEntry class - this class abstracts an init.ora file entry ae name/value
 * pair.
 *
 * Public interfaces:
 * Parameter class methods
 * implements Cloneable
 */

class ParameterEntry extends Parameter
{
	private String m_name;
	private String m_value = "";
	private boolean m_bComment = false;

	final static String COMMENT = "";

	public ParameterEntry(String name, String value)
	{
		this(name);
		m_value = value;
	}

	public ParameterEntry(String name)
	{
		super();
		// Trimming first lets a padded COMMENT name still mark the entry as a comment.
		m_name = name.trim();
		if (m_name.equals(COMMENT))
		{
			m_bComment = true;
		}
	}

	public static Parameter makeCommentEntry(String value)
	{
		return new ParameterEntry(COMMENT, value);
	}

	public synchronized String getName()
	{
		return m_name;
	}

	public synchronized void setName(String name)
	{
		m_name = name.trim();
	}

	public synchronized String getValue()
	{
		return m_value;
	}

	public synchronized void setValue(String value)
	{
		m_value = value;
	}

	public synchronized boolean isCommented()
	{
		return m_bComment;
	}

	public synchronized void commentIt()
	{
		if (m_bComment)
		{
			return;
		}
		else
		{
			m_bComment = true;
		}

		// The old name and value become one comment line here. The early return above keeps a
		// second call from prefixing it again.
		m_value = InitLineParser.EOL + InitLineParser.COMMENT_CHARACTER_STRING + m_name + InitLineParser.DELIMITER + m_value;        // move this back to the value!
		m_name = COMMENT;
	}

	public synchronized void save(Writer bufwriter) throws IOException
	{
		bufwriter.write(toString());
	}

	public synchronized String toString()
	{
		if (m_bComment)
		{
			return m_value;
		}
		else
		{
			// Live lines carry a leading EOL rather than a trailing one.
			return InitLineParser.EOL + m_name + InitLineParser.DELIMITER + m_value;
		}
	}

	public synchronized Object clone()
	{
		ParameterEntry result = (ParameterEntry) super.clone();

		result.m_name = new String(m_name);
		result.m_value = new String(m_value);
		result.m_bComment = m_bComment;
		return result;
	}
}
