package oracle.sysman.assistants.util.initParam;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OsUtilsBase;

/**
 * Holds the entries of one init file in file order, including comment entries and IFILE entries
 * whose nested files are searched in place. Instance-qualified names are stored as instance +
 * DELIMITER + name.
 */
public class InitParameterFile implements Cloneable
{
	private String m_fileName;
	private Vector m_paramList = new Vector() ;

	private ParameterFactory m_oParameterFactory;
	/**
	 * True until the first save() under the current name, which then renames an existing file to a
	 * backup first. setName with a different name sets it again.
	 */
	private boolean m_saveToggle = true;

	/**
	 * skipLoad true leaves the list empty instead of reading fileName; read errors propagate from
	 * here.
	 */
	public InitParameterFile(String fileName, boolean skipLoad)
		throws FileNotFoundException, IOException
	{
		m_fileName = fileName;
		m_oParameterFactory = ParameterFactory.getParameterFactory();
		if (! skipLoad)
		{
			loadParameters();
		}
	}

	/**
	 * Never reads the file; the list starts empty.
	 */
	public InitParameterFile(String fileName)
	{
		m_fileName = fileName;
		m_oParameterFactory = ParameterFactory.getParameterFactory();
	}

	/*
	 * This method writes out the parameter file as currently represented
	 * by the class. Before the first save under the current name an
	 * existing file is renamed to a unique backup name built from the
	 * file name and the current month, day, year, hour, minute and second.
	 * Instance-qualified parameters are written after the plain ones.
	 */
	public synchronized void save() throws IOException
	{
		if (m_saveToggle)
		{
			File initFile = new File(m_fileName);
			if (initFile.exists())
			{
				// Fields are joined without padding or separators and MONTH counts from 0, so the
				// fifth day of the first month starts the suffix with "05", followed by year,
				// hour, minute and second.
				Calendar currentTime = Calendar.getInstance();
				String backupName =
                                  OsUtilsBase.getOsUtils().getUniqueFileName(m_fileName + "." +
   										    currentTime.get(Calendar.MONTH) +
										    currentTime.get(Calendar.DATE) +
										    currentTime.get(Calendar.YEAR) +
										    currentTime.get(Calendar.HOUR_OF_DAY) +
										    currentTime.get(Calendar.MINUTE) +
										    currentTime.get(Calendar.SECOND));
				initFile.renameTo(new File(backupName));
			}
			// Cleared even when no file existed, so later saves overwrite without making further
			// backups.
			m_saveToggle = false;
		}
		BufferedWriter bufwriter = null;
		try
		{
			// FileWriter truncates the file, so every save rewrites the whole list.
			bufwriter = new BufferedWriter(new FileWriter(m_fileName));

			int count = m_paramList.size();

			// instance-qualified parameters are written after all the simple parameters
			Vector qualifiedParams = new Vector();
			// write the parameters
			for (int i = 0; i < count; i++)
			{
				Parameter param = (Parameter) m_paramList.elementAt(i);
				String paramName = param.getName();
				// A name containing DELIMITER is instance-qualified, e.g. "inst1.processes". These
				// go after all plain names, each group keeping list order.
				int index = paramName.indexOf(m_oParameterFactory.DELIMITER);

				if (index >= 0)
				{
					qualifiedParams.addElement(param);
				}
				else
				{
					param.save(bufwriter);
					bufwriter.flush();
				}
			}
			for(int i=0; i<qualifiedParams.size(); i++)
			{
				((Parameter) qualifiedParams.elementAt(i)).save(bufwriter);
				bufwriter.flush();
			}
		}
		finally
		{
			if (bufwriter != null)
			{
				bufwriter.close();
			}
		}
	}

	/**
	 * toggle true writes without any backup and leaves m_saveToggle unchanged, so a later save()
	 * can still back up. false behaves exactly like save().
	 */
	public synchronized void save(boolean toggle) throws IOException
    {
        if (toggle == false)
        {
            save();
        }
        else
        {
            BufferedWriter bufwriter = null;
            try
            {
                bufwriter = new BufferedWriter(new FileWriter(m_fileName));

                int count = m_paramList.size();

                // instance-qualified parameters are written after all the simple parameters
                Vector qualifiedParams = new Vector();
                // write the parameters
                for (int i = 0; i < count; i++)
                {
                    Parameter param = (Parameter) m_paramList.elementAt(i);
                    String paramName = param.getName();
                    int index = paramName.indexOf(m_oParameterFactory.DELIMITER);

                    if (index >= 0)
                    {
                        qualifiedParams.addElement(param);
                    }
                    else
                    {
                        param.save(bufwriter);
                        bufwriter.flush();
                    }
                }
		count = qualifiedParams.size();
                for(int i=0; i<count; i++)
                {
                    ((Parameter) qualifiedParams.elementAt(i)).save(bufwriter);
                    bufwriter.flush();
                }
            }
            finally
            {
                if (bufwriter != null)
                {
                    bufwriter.close();
                }
            }
        }
    }

	/*
	 * Give this IFile a new name.  Useful in processing IFILE parameters.
	 *
	 */
	public synchronized void setName(String name)
	{
		if (! name.equals(m_fileName))
		{
			// Only a real name change re-arms the backup; setting the same name keeps the current
			// state.
			m_saveToggle = true;
		}
		m_fileName = name;
	}

	/**
	 * Set the parameter name/value pair. If the parameter name
	 * already exists it will be replaced.
	 */
	public synchronized void setParameter(String paramName, String value)
	{
		// Updates the last uncommented match, which may sit in a nested IFILE file. A new entry is
		// appended to this file only when no match exists.
		Parameter param = getEntry(paramName);

		if (param != null)
		{
			param.setValue(value);
		}
		else
		{
			addParameter(paramName, value);
		}
	}

	/*
	 * returns the parameter list of this InitParamterFile instance
     */
	public Vector getParamList()
	{
		// The live list is returned, so changes made by the caller alter what save() writes.
		return  m_paramList;
	}

	/**
	 * A variant method
	 */
	public void setParameter(String paramName, int value)
	{
		setParameter(paramName, String.valueOf(value));
	}

	/**
	 * Another variant
	 */
	public void setParameter(String paramName, long value)
	{
		setParameter(paramName, String.valueOf(value));
	}

	/**
	 * Yet another variant
	 */
	public void setParameter(String paramName, Boolean value)
	{
		setParameter(paramName, String.valueOf(value));
	}

	/**
	 * Another variant
	 */
	public void setParameter(String paramName, double value)
	{
		setParameter(paramName, String.valueOf(value));
	}

	/**
	 * A null instance sets the plain name. String.valueOf turns a null value into "null".
	 */
	public void setParameter(String instance, String paramName, Object value)
	{
		if (instance == null)
		{
			setParameter(paramName, String.valueOf(value));
			return;
		}
		setParameter(instance + m_oParameterFactory.DELIMITER + paramName, String.valueOf(value));
	}

	public synchronized void addParameter(String paramName, String value)
	{
		// The factory picks the entry type, so an IFILE name yields an IFILE entry. There is no
		// duplicate check, and getEntry prefers the newly appended entry over an older one of the
		// same name.
		Parameter param =
			m_oParameterFactory.createParameter(paramName, value);

		m_paramList.addElement(param);
	}
	
	/**
	 * A variant
	 */
	public void addParameter(String paramName, int value)
	{
		addParameter(paramName, String.valueOf(value));
	}

	/**
	 * Another variant
	 */
	public void addParameter(String paramName, long value)
	{
		addParameter(paramName, String.valueOf(value));
	}

	/**
	 * Yet another variant
	 */
	public void addParameter(String paramName, boolean value)
	{
		addParameter(paramName, String.valueOf(value));
	}

	/**
	 * A variant
	 */
	public void addParameter(String paramName, double value)
	{
		addParameter(paramName, String.valueOf(value));
	}

	public void addParameter(String instance, String paramName, Object value)
	{
		Trace.out("InitParameterFile:addParameter, inst="+instance+" param="+paramName+" value="+value);
		if (instance == null)
		{
			addParameter(paramName, String.valueOf(value));
			return;
		}
		addParameter(instance + m_oParameterFactory.DELIMITER + paramName, String.valueOf(value));
	}

	/**
	 * Add a comment String to the already existing file. 
	 */
	public synchronized void addComment(String comment)
	{
		Parameter parameter = m_oParameterFactory.createCommentedParameter(comment);

		m_paramList.addElement(parameter);
	}

	/*
 	 *  Mark this paramter so that it's not used
 	 */
	public synchronized boolean commentParameter(String paramName)
	{
		boolean retVal = false;
		Parameter p;

		// getEntry skips commented entries, so each pass comments one more match, including
		// matches in nested IFILE files, until none remain.
		do
		{
			p = getEntry(paramName);
			if ((p != null))
			{
				p.commentIt();
				retVal = true;
			}
		}
		while ((p != null));

		return retVal;
	}

	/*
 	 *  Mark the paramter so that it's not used
 	 */
	public synchronized boolean commentParameter(String inst, String param)
	{
		if (inst == null)
		{
			return commentParameter(param);
		}
		return commentParameter(inst + m_oParameterFactory.DELIMITER + param);
	}

	/**
 	 * @return Name of the init.ora file.
 	 */
	public synchronized String getName()
	{
		return m_fileName;
	}

	/*
 	 *  Get value associated with this init.ora paramter.
 	 * Explicity declare synchronicity.
 	 */
	public synchronized String getValue(String paramName)
	{
		String retVal = null;
		Parameter entry = getEntry(paramName);

		if (entry != null)
		{
			retVal = entry.getValue();
		}
		return retVal;
	}

	public synchronized String getValue(String inst, String paramName)
	{
		if (inst == null)
		{
			return getValue(paramName);
		}

		String retVal = null;

		Parameter entry = getEntry(inst + m_oParameterFactory.DELIMITER + paramName);

		if (entry != null)
		{
			retVal = entry.getValue();
		}
		return retVal;
	}

	/*
 	 *  Get value associated with this paramter as an Integer
 	 */
	public synchronized Integer getIntValue(String paramName)
		throws NumberFormatException
	{

		Parameter entry = getEntry(paramName);

		if (entry != null)
		{
			// The value is not trimmed, so surrounding blanks or a non-number throw
			// NumberFormatException. A missing name gives null.
			return new Integer(entry.getValue());
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get a Long value
	 */
	public synchronized Long getLongValue(String paramName)
		throws NumberFormatException
	{

		Parameter entry = getEntry(paramName);

		if (entry != null)
		{
			// Same rules as getIntValue.
			return new Long(entry.getValue());
		}
		else
		{
			return null;
		}
	}

	/*
 	 *  Get value associated with this paramter as a boolean
	 * NOTE: possible states are boolean values of TRUE, FALSE. Anything
	 *       else is considered an error.
 	 */
	public synchronized Boolean getBooleanValue(String paramName)
		throws BooleanFormatException
	{

		Parameter entry = getEntry(paramName);

		if (entry != null)
		{
			// Compared after trimming and ignoring case. A missing name gives null rather than an
			// error.
			String wValue = entry.getValue().trim();

			// NOTE: possible states are boolean values of TRUE, FALSE. Anything
			//       else is considered an error.
			if (wValue.equalsIgnoreCase(Boolean.TRUE.toString()))
			{
				return Boolean.TRUE;
			}
			else if (wValue.equalsIgnoreCase(Boolean.FALSE.toString()))
			{
				return Boolean.FALSE;
			}
			else
			{
				throw new BooleanFormatException(wValue);
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get a Double value
	 */
	public synchronized Double getDoubleValue(String paramName)
		throws NumberFormatException
	{

		Parameter entry = getEntry(paramName);

		if (entry != null)
		{
			return new Double(entry.getValue());
		}
		else
		{
			return null;
		}
	}

	/*
 	 *  Delete all occurrences of this paramter from the set
 	 */
	public synchronized boolean deleteParameter(String paramName)
	{
		return deleteParameter(paramName, true);
	}

	/*
 	 *  Delete this parameter from the set either for all occurrence depending
 	 * on the second argument
 	 */
	public synchronized boolean deleteParameter(String paramName, boolean deleteAll)
	{
		boolean retVal = false;

		// IFILE entries are never removed by name; the call reports false.
		if (paramName.equalsIgnoreCase(IFileParameterEntry.NAME))
		{
			return retVal;
		}

		int count = m_paramList.size();
		Parameter param;                    // string parameter
		InitParameterFile ifile;
		String trimmedName = paramName.trim();

		// Walking backwards keeps the unvisited indexes valid after removeElement. With deleteAll
		// false, the last uncommented match in file order is removed.
		for (int i = count - 1; i >= 0; i--)
		{
			Object obj = m_paramList.elementAt(i);

			if (obj instanceof IFileParameterEntry)
			{
				ifile = ((IFileParameterEntry) obj).getInitFile();
				// A nested file is searched at its IFILE entry's position in the list; a commented
				// IFILE entry holds none.
				if (ifile != null && ifile.deleteParameter(trimmedName, deleteAll))
				{
					retVal = true;
					if (!deleteAll)
					{
						return retVal;
					}
				}
			}
			param = (Parameter) (obj);
			if (param != null)
			{
				if ((!param.isCommented()) &&
				((param.getName().equalsIgnoreCase(trimmedName))))
				{
					m_paramList.removeElement(param);
					retVal = true;
					if (!deleteAll)
					{
						return retVal;
					}
				}
			}
		}
		return retVal;
	}

	public synchronized boolean deleteParameter(String instance, String paramName)
	{
		return deleteParameter(instance, paramName, true);
	}

	public synchronized boolean deleteParameter(String instance, String param, boolean deleteAll)
	{
		if (instance == null)
		{
			return deleteParameter(param, deleteAll);
		}
		return deleteParameter(instance + m_oParameterFactory.DELIMITER + param, deleteAll);
	}

	/*
 	 *  Find the paramter that is part of this list and return it.
 	 */
	private synchronized Parameter getEntry(String paramName)
	{
		Parameter param = null;    // string parameter
		IFileParameterEntry ifpe = null;    // ifile parameter
		InitParameterFile ifile;
		int count = m_paramList.size();
		String trimmedName = paramName.trim();
		Parameter retVal = null;

		// Walking backwards makes the last uncommented entry win. A nested IFILE file is searched
		// where its IFILE entry stands.
		for (int i = count - 1; i >= 0; i--)
		{
			Object obj = m_paramList.elementAt(i);

			if (obj instanceof IFileParameterEntry)
			{
				ifpe = (IFileParameterEntry) obj;
				ifile = ifpe.getInitFile();
				retVal = (ifile == null) ? null : ifile.getEntry(trimmedName);
				if (retVal != null)
				{
					return retVal;
				}
			}
			else {

				param = (Parameter) (obj);
				if ((!param.isCommented()) &&
				(param.getName().equalsIgnoreCase(trimmedName)))
				{
					return param;
				}
			}
		}
		return null;
	}

	/*
 	 *  Read the parameters of this init.ora file.
 	 */
	void loadParameters()
		throws FileNotFoundException, IOException
	{

		InitFileReader reader = new InitFileReader(m_fileName);

		// Replaces the whole list with what the reader returns, dropping any entries added before.
		m_paramList = reader.readInitFile();
	}

	public final synchronized Enumeration getIFiles()
	{
		return new IFileEnumerator();
	}

	public final synchronized Enumeration getParameters()
	{
		return new ParameterEnumerator();
	}

	/**
	 * Enumerator for the entire set of parameters.
	 */
	final class ParameterEnumerator implements Enumeration
	{

		/**
		 * count is the index of the next unread element of this list. enumerator walks the nested
		 * file of the IFILE entry last entered. IFILE entries themselves are never returned, only
		 * their files' parameters, in place.
		 */
		int count;
		Enumeration enumerator = null;

		ParameterEnumerator()
		{
			this.count = 0;
		}

		public boolean hasMoreElements()
		{
			if (enumerator != null)
			{
				if (enumerator.hasMoreElements())
				{
					return true;
				}
				else
				{
					enumerator = null;
				}
			}
			// Any remaining plain element of this list, or an IFILE entry whose file yields one,
			// makes this true.
			synchronized (m_paramList)
			{
				int size = m_paramList.size();
                                boolean retValue = false;

				for (int i = count; i < size; i++)
				{
					if (m_paramList.elementAt(i) instanceof IFileParameterEntry)
					{
						InitParameterFile ifile = ((IFileParameterEntry) m_paramList.elementAt(i)).getInitFile();
						if (ifile != null && ifile.getParameters().hasMoreElements())
						{
							retValue = true;
							break;
						}
					}
					else {

						retValue = true;
                                                break;
					}
				}
                                if ( retValue == true)
                                {
                                    return true;
                                }
                                else
                                {
                                    return false;
                                }

			}
		}

		public Object nextElement()
		{
			if (enumerator != null)
			{
				return enumerator.nextElement();
			}
			else
			{
				synchronized (m_paramList)
				{
					int size = m_paramList.size();
					Object obj = null;

					for (int i = count; i < size; i++)
					{
						obj = m_paramList.elementAt(i);
						if (obj instanceof IFileParameterEntry)
						{
							// count moves past the IFILE entry before descending, so this list
							// resumes after it. An empty nested file or a commented entry is
							// skipped.
							count = i + 1;
							InitParameterFile ifile = ((IFileParameterEntry) obj).getInitFile();
							enumerator = (ifile == null) ? null : ifile.getParameters();
							if (enumerator != null && enumerator.hasMoreElements())
							{
								return enumerator.nextElement();
							}
							else
							{
								// try again
								continue;
							}
						}
						else {

							count = i + 1;
							return obj;
						}
					}
				}
			}
			throw new NoSuchElementException("IFILE Enumerator");
		}
	}

	/**
	 * Enumerator for the IFILE parameters.
	 */
	final class IFileEnumerator implements Enumeration
	{

		/**
		 * Yields an IFile wrapper for each IFILE entry of this list. The IFILE entries of each
		 * nested file follow their parent before the next entry of this list.
		 */
		int count;
		Enumeration enumerator = null;

		IFileEnumerator()
		{
			this.count = 0;
		}

		public boolean hasMoreElements()
		{
			if (enumerator != null)
			{
				if (enumerator.hasMoreElements())
				{
					return true;
				}
				else
				{
					enumerator = null;
				}
			}
			synchronized (m_paramList)
			{
				int size = m_paramList.size();

				for (int i = count; i < size; i++)
				{
					if (m_paramList.elementAt(i) instanceof IFileParameterEntry)
					{
						// Remembers where the next IFILE entry sits so that nextElement starts
						// there.
						count = i;
						return true;
					}
				}
				return false;
			}
		}

		public Object nextElement()
		{
			if (enumerator != null)
			{
				return enumerator.nextElement();
			}
			else
			{
				synchronized (m_paramList)
				{
					int size = m_paramList.size();
					Object obj = null;

					for (int i = count; i < size; i++)
					{
						obj = m_paramList.elementAt(i);
						if (obj instanceof IFileParameterEntry)
						{
							count = i + 1;
							IFileParameterEntry ifpe = (IFileParameterEntry) obj;

							// A commented entry is listed but has no file to descend into.
							enumerator = (ifpe.getInitFile() == null) ? null : ifpe.getInitFile().getIFiles();
							return new IFile(ifpe);
						}
					}
				}
			}
			throw new NoSuchElementException("IFILE Enumerator");
		}
	}

	/**
	 * Empties the list without touching the file; the next save writes an empty file.
	 */
	public void removeAll()
	{
		m_paramList.removeAllElements();
	}

	/**
	 * The list is rebuilt from each Parameter's clone, so adding or replacing entries in the copy
	 * leaves the original list unchanged. The backup state is copied too.
	 */
	public synchronized Object clone()
	{
		try
		{
			InitParameterFile result = (InitParameterFile) super.clone();

			result.m_fileName = new String(m_fileName);
			int size = m_paramList.size();

			result.m_paramList = new Vector(size) ;
			for (int i = 0; i < size; i++)
			{
				Parameter param = ((Parameter)m_paramList.elementAt(i));
				result.m_paramList.addElement(param.clone());
			}
			result.m_saveToggle = m_saveToggle;
			// The factory is a shared singleton, so the copy gets the same instance.
			result.m_oParameterFactory = ParameterFactory.getParameterFactory();
			return result;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}

	/**
	 * Prints the parameters of args[0], clones the file and changes the copy, then prints both to
	 * compare the original with the changed copy.
	 */
	public static void main(String args[])
	{
		try
		{
			InitParameterFile file = new InitParameterFile(args[0], false);
			Enumeration para = file.getParameters();
			System.out.println("parameters of first file Before clone");
			while (para.hasMoreElements())
			{
				Parameter param = (Parameter) para.nextElement();
				System.out.println(param.getName() + " = " + param.getValue());
			}
			InitParameterFile file2 = (InitParameterFile) file.clone();
			System.out.println("\nCloned the file");
			System.out.println("Added param1");
			file2.addParameter("param1", "value1");
			System.out.println("Changed name");
			file2.setParameter("name", "Alex Sample");
			para = file.getParameters();
			System.out.println("\nparameters of first file");
			while (para.hasMoreElements())
			{
				Parameter param = (Parameter) para.nextElement();
				System.out.println(param.getName() + " = " + param.getValue());
			}
			para = file2.getParameters();
			System.out.println("\nparameters of Second file");
			while (para.hasMoreElements())
			{
				Parameter param = (Parameter) para.nextElement();
				System.out.println(param.getName() + " = " + param.getValue());
			}
		}
		catch (IOException e)
		{
			System.out.println("IO error :" + e);
		}
	}
}
