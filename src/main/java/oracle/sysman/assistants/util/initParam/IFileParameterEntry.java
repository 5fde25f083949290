package oracle.sysman.assistants.util.initParam;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

/** Defines a handler for a <code>IFILE</code> setting in the parameter file.
 *
 */
class IFileParameterEntry extends ParameterEntry
{
    private InitParameterFile m_oIFileValue = null;
    public static final String NAME = "IFILE";

    /**
     * Constructor
     * @param value The value used when instantiating a new Ifile.
     * @param load  Sets whether or not the IFILE should load the Included parameter file or not
     */
    public IFileParameterEntry(String value, boolean load) throws FileNotFoundException,IOException
    {
        super(NAME,value);
        // The included file gets the path without its surrounding quotes, while the entry itself
        // keeps the raw value.
        m_oIFileValue = new InitParameterFile(getParsedValue(value), !load);
    }

    /**
     * Constructor
     *
     * @param value The value used when instantiating a new Ifile.
     */
    public IFileParameterEntry(String value)
    {
        super(NAME,value);
        m_oIFileValue = new InitParameterFile(getParsedValue(value));
    }

    /**
     * Strips at most one leading and one trailing quote, each checked on its own: 'init.ora' and
     * "init.ora' both become init.ora. The value must not be null.
     */
    private String getParsedValue(String value)
    {
        String newValue = value;
        if (newValue.startsWith("\"") || newValue.startsWith("'"))
            newValue = newValue.substring(1,newValue.length());
        if (newValue.endsWith("\"") || newValue.endsWith("'"))
            newValue = newValue.substring(0,newValue.length() - 1);

        return newValue;
    }
    /**
     * Gets the included <code>InitParameterFile</code> object instance.
     *
     * @return the underlying <code>InitParameterFile</code> object.
     */
    public synchronized InitParameterFile getInitFile()
    {
        // Return null if commented
        if (isCommented())
            return null;

        return m_oIFileValue;
    }

    /**
     * Sets the include <code>InitParameterFile</code> object to be loaded.
     * @param initFile the <code>InitParameterFile</code> object to load
     */
    public synchronized void setInitFile(InitParameterFile initFile)
    {
        // If commented then don't set the include file
        if (isCommented())
            return;

        // Ignored while commented, so a commented entry keeps its old included file.
        m_oIFileValue = initFile;
    }

    /**
     * Loads the init parameter file file.
     *
     *
     */
    public void loadFile() throws FileNotFoundException, IOException
    {
        // If commented don't load any data
        if (isCommented())
            return;

        m_oIFileValue.loadParameters();
    }
    /**
     * Saves itself to the file.  Also delegates save to include file.
     *
     * @param out The Writer used to write values to the actual file.
     * @exception IOException
     */
    public synchronized void save (Writer out)
    throws IOException
    {
        // If commented then don't save any data
        if (isCommented())
            return;

        // Write the included file
        m_oIFileValue.save();

        // Write our parameter value.
        out.write(toString());
    }

    public synchronized void setValue(String value)
    {
        // Don't change the value if we are commented
        if (isCommented())
            return;

        super.setValue(value);
        // The included file gets the path without its surrounding quotes, as in the constructors.
        m_oIFileValue.setName(getParsedValue(value));
    }

    /** clones this Object.
     *
     * @return the cloned Object
     */
    public synchronized Object clone()
    {
        IFileParameterEntry parm = (IFileParameterEntry)super.clone();
        // The included file is cloned too, so the copy and the original do not share it.
        parm.m_oIFileValue = (InitParameterFile)m_oIFileValue.clone();
        return parm;
    }
}
