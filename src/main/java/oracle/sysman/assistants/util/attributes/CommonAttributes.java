/*
 * Holds the settings shared for one database setup: the home and base folders, the database
 * identity, cluster attributes, a user-to-password table and a list of named variables. setSID and
 * setGDBName write to the identity object and then copy the result into the SID and DB_NAME
 * variables. The *InVars methods build folder paths with {NAME} markers, which replaceVariables
 * can later expand into the same paths the plain folder methods build. replaceVariables checks
 * marker balance with isValidVariableFormat, then resolves each name through getVariable.
 * initialize returns the variables and passwords to their constructor state and resets the cluster
 * attributes.
 */
package oracle.sysman.assistants.util.attributes;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.UtilResource;

/**
 * CommonAttributes - encapsulates properties that are common to DBCA and NetCA
 */
public class CommonAttributes
{
    /**
     * Read once at class load. It joins every folder path below, so paths use the separator of the
     * running platform.
     */
    public static final String FILE_SEPARATOR = System.getProperty
        ("file.separator");
    public static final String LINE_SEPARATOR = System.getProperty
        ("line.separator");
    public static final int TEMPLATE_MGMT_MODE = 4;
    public static final String SYS_USER_NAME = "SYS";
    /**
     * Unlike its neighbours this is not final, so any code can change it for every instance; it
     * starts out as SYS.
     */
    public static String SYSDBA_USER_NAME = SYS_USER_NAME;
    public static final String SYS_PASSWORD = "change_on_install";
    public static final String SYSTEM_USER_NAME = "SYSTEM";
    public static final String SYSTEM_PASSWORD = "manager";
    public static final String SYSDBA_ROLE = "SYSDBA";
    public static final String ORDSYS_USER_NAME = "ORDSYS";
    /**
     * These private defaults reach callers only through the password table, which initPasswords
     * fills.
     */
    private static final String ORDSYS_USER_PASSWORD = SYS_PASSWORD;
    public static final String IMEDIA_USER_NAME = "CTXSYS";
    private static final String IMEDIA_USER_PASSWORD = SYS_PASSWORD;
    public static final String ISEARCH_USER_NAME = "WKSYS";
    private static final String ISEARCH_USER_PASSWORD = SYS_PASSWORD;
    public static final String CORE_DUMP_FOLDER = "cdump";
    public static final String BACKGROUND_DUMP_FOLDER = "bdump";
    public static final String USER_DUMP_FOLDER = "udump";
    public static final String CREATE_FOLDER = "create";
    public static final String PFILE_FOLDER = "pfile";
    public static final String ORADATA_FOLDER = "oradata";
    public static final String ADMIN_FOLDER = "admin";
    public static final String ARCHIVE_FOLDER = "archive";

    /**
     * isValidVariableFormat and replaceVariables test the literal characters '{' and '}' rather
     * than these constants, so the two must be kept in step by hand.
     */
    public static final String VARIABLE_BEGIN_MARKER = "{";
    public static final String VARIABLE_END_MARKER = "}";

    public int m_operation;

    private OracleHome m_oracleHome; // must be instantiated at construction
    private String m_oracleBase;
    private DBIdentificationAttributes m_dbIdentificationAttr;
    private Hashtable m_options;
    private Hashtable m_childOptions;
    private Hashtable m_cfgChildOptions;
    private Hashtable m_cfgOptions;
    private boolean m_isModified = false;
    /**
     * Holds Variable entries. The constructor and initialize always put ORACLE_BASE, ORACLE_HOME,
     * DB_NAME and SID first, and addVariable never adds a second entry for an existing name.
     */
    private Vector m_variables;
    /* Variables for initialization parameters that can index folder structure */
    public static final String ORACLE_BASE_VAR = "ORACLE_BASE";
    /**
     * These names are what appears between the braces in strings passed to replaceVariables.
     */
    public static final String ORACLE_HOME_VAR = "ORACLE_HOME";
    public static final String DB_NAME_VAR = "DB_NAME";
    public static final String SID_VAR = "SID";
    // OPS
    private boolean m_bOPS = false;
    private CommonOPSAttributes m_opsAttributes;

    /* Used to store passwords */
    private Hashtable m_userToPassword;

    /*Data for XDB configuration*/
    private String m_xdbFtp;
    private String m_xdbHttp;
    private boolean m_xdbConfigSelected = false, m_xdbConfig = false;
    private boolean m_xdbEnable = true;

    /**
     * The base folder is derived from the home by the OS utility. DB_NAME and SID start as empty
     * strings until setGDBName or setSID fills them.
     */
    public CommonAttributes(String oracleHome, DBIdentificationAttributes dbIdentAttr)
    {
        m_oracleHome = new OracleHome(oracleHome);
        m_dbIdentificationAttr = dbIdentAttr;

        m_oracleBase = OsUtilsBase.getOsUtils().getOracleBase(oracleHome);
        m_opsAttributes = new CommonOPSAttributes(oracleHome);

        // The values are captured now, so a later setOracleHome does not change the ORACLE_HOME
        // variable or m_oracleBase.
        m_variables = new Vector(); // init DB specific variables
        Variable v = new Variable(ORACLE_BASE_VAR, m_oracleBase, false);
        m_variables.addElement(v);
        v = new Variable(ORACLE_HOME_VAR, m_oracleHome.getHome(), false);
        m_variables.addElement(v);
        v = new Variable(DB_NAME_VAR, "", false);
        m_variables.addElement(v);
        v = new Variable(SID_VAR, "", false);
        m_variables.addElement(v);

        m_userToPassword = new Hashtable();
        initPasswords();
    }

    /**
     * Clears the previously generated attributes.
     */
    public void initialize()
    {
        // Rebuilds the variable list exactly as the constructor does, which drops every variable
        // added by addVariable and empties DB_NAME and SID again.
        m_opsAttributes.reInitialize();

        m_variables.removeAllElements();
        Variable v = new Variable(ORACLE_BASE_VAR, m_oracleBase, false);
        m_variables.addElement(v);
        v = new Variable(ORACLE_HOME_VAR, m_oracleHome.getHome(), false);
        m_variables.addElement(v);
        v = new Variable(DB_NAME_VAR, "", false);
        m_variables.addElement(v);
        v = new Variable(SID_VAR, "", false);
        m_variables.addElement(v);

        m_userToPassword.clear();
        initPasswords();

    }

    /**
     * Replaces only the home object; getOracleHome, getDbsFolder and getPasswordFile follow it,
     * while the base folder and the ORACLE_HOME variable keep their earlier values.
     */
    public void setOracleHome(String oraHome)
    {
        m_oracleHome = new OracleHome(oraHome);
    }

    public String getOracleBase()
    { return m_oracleBase; }

    public String getOracleHome()
    { return m_oracleHome.getHome(); }

    public OracleHome getOracleHomeObject()
    { return m_oracleHome; }

    public String
    getSID()
    {
        return m_dbIdentificationAttr.getSid();
    }

    public String getDBName()
    {
        return m_dbIdentificationAttr.getDBName();
    }

    public String getDBDomain()
    {
        return m_dbIdentificationAttr.getDBDomain();
    }

    public String getGDBName()
    {
        return m_dbIdentificationAttr.getGlobalDBName();
    }

    /**
     * Reads the SID back from the identity object, so the variable holds whatever that object
     * stored rather than the raw argument.
     */
    public void setSID(String SID)
    {
        m_dbIdentificationAttr.setSid(SID);
        setVariable(SID_VAR, getSID());
    }

    /**
     * DB_NAME takes whatever getDBName returns after the global name is stored; the domain is not
     * kept as a variable.
     */
    public void setGDBName(String GDBName)
    {
        m_dbIdentificationAttr.setGlobalDBName(GDBName);
        setVariable(DB_NAME_VAR, getDBName());
    }

    /**
     * Clears the table first, so any passwords set earlier with setPassword are replaced by the
     * five default entries.
     */
    public void initPasswords()
    {
        m_userToPassword.clear();
        m_userToPassword.put(SYS_USER_NAME, SYS_PASSWORD);
        m_userToPassword.put(SYSTEM_USER_NAME, SYSTEM_PASSWORD);
        m_userToPassword.put(IMEDIA_USER_NAME, IMEDIA_USER_PASSWORD);
        m_userToPassword.put(ORDSYS_USER_NAME, ORDSYS_USER_PASSWORD);
        m_userToPassword.put(ISEARCH_USER_NAME, ISEARCH_USER_PASSWORD);
    }

    /**
     * After this, getPassword returns null for every user until setPassword is called again.
     */
    public void clearAllPasswords()
    {m_userToPassword.clear();}

    /* Methods used to obtain folders under the OFA directory structure;
      */
    public final String getLoggingFolder()
    {
        // With base /u01/app, database name orcl and separator "/", this gives
        // /u01/app/admin/orcl/create.
        return m_oracleBase + FILE_SEPARATOR + ADMIN_FOLDER + FILE_SEPARATOR +
               getDBName() + FILE_SEPARATOR + CREATE_FOLDER;
    }

    public final String getBDumpFolder()
    {
        return m_oracleBase + FILE_SEPARATOR + ADMIN_FOLDER + FILE_SEPARATOR +
               getDBName() + FILE_SEPARATOR + BACKGROUND_DUMP_FOLDER;
    }

    public final String getUDumpFolder()
    {
        return m_oracleBase + FILE_SEPARATOR + ADMIN_FOLDER + FILE_SEPARATOR +
               getDBName() + FILE_SEPARATOR + USER_DUMP_FOLDER;
    }

    public final String getCDumpFolder()
    {
        return m_oracleBase + FILE_SEPARATOR + ADMIN_FOLDER + FILE_SEPARATOR +
               getDBName() + FILE_SEPARATOR + CORE_DUMP_FOLDER;
    }

    /**
     * Yields {ORACLE_BASE}/admin/{DB_NAME}/bdump, which replaceVariables expands to the same
     * string getBDumpFolder builds while the variables match the current base and name.
     */
    public final String getBDumpFolderInVars()
    {
        return VARIABLE_BEGIN_MARKER + ORACLE_BASE_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + ADMIN_FOLDER + FILE_SEPARATOR +
               VARIABLE_BEGIN_MARKER + DB_NAME_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + BACKGROUND_DUMP_FOLDER;
    }

    public final String getUDumpFolderInVars()
    {
        return VARIABLE_BEGIN_MARKER + ORACLE_BASE_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + ADMIN_FOLDER + FILE_SEPARATOR +
               VARIABLE_BEGIN_MARKER + DB_NAME_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + USER_DUMP_FOLDER;
    }

    public final String getCDumpFolderInVars()
    {
        return VARIABLE_BEGIN_MARKER + ORACLE_BASE_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + ADMIN_FOLDER + FILE_SEPARATOR +
               VARIABLE_BEGIN_MARKER + DB_NAME_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + CORE_DUMP_FOLDER;
    }

    /**
     * Static because it reads only constants; no instance state enters the pattern.
     */
    public final static String getArchiveFolderInVars()
    {
        return VARIABLE_BEGIN_MARKER + ORACLE_BASE_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + ORADATA_FOLDER + FILE_SEPARATOR +
               VARIABLE_BEGIN_MARKER + DB_NAME_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + ARCHIVE_FOLDER;
    }

    public final String getArchiveFolder()
    {
        return m_oracleBase + FILE_SEPARATOR + ORADATA_FOLDER +
               FILE_SEPARATOR +
               getDBName() + FILE_SEPARATOR + ARCHIVE_FOLDER;
    }

    public final String getAdminFolder()
    {
        return m_oracleBase + FILE_SEPARATOR + ADMIN_FOLDER + FILE_SEPARATOR +
               getDBName();
    }

    /**
     * Stops after the oradata folder with a trailing separator and, unlike
     * getDatafileFolderInVars, has no database-name level.
     */
    public final String getOradataFolderInVars()
    {
        return VARIABLE_BEGIN_MARKER + ORACLE_BASE_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + ORADATA_FOLDER + FILE_SEPARATOR;
    }

    /**
     * Ends with a separator, so callers append a file name directly.
     */
    public final String getDatafileFolder()
    {
        return m_oracleBase + FILE_SEPARATOR + ORADATA_FOLDER + FILE_SEPARATOR +
               getDBName() + FILE_SEPARATOR;
    }

    public final String getDatafileFolderInVars()
    {
        return VARIABLE_BEGIN_MARKER + ORACLE_BASE_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR + ORADATA_FOLDER + FILE_SEPARATOR +
               VARIABLE_BEGIN_MARKER + DB_NAME_VAR + VARIABLE_END_MARKER +
               FILE_SEPARATOR;
    }

    public final String getOFAPFileLocation()
    {
        return m_oracleBase + FILE_SEPARATOR + ADMIN_FOLDER + FILE_SEPARATOR +
               getDBName() + FILE_SEPARATOR + PFILE_FOLDER;
    }

    public final String getOFAPFileLocationInVars()
    {
        // Builds the same shape as the other InVars methods, but through getVariableWithMarkers.
        return getVariableWithMarkers(ORACLE_BASE_VAR) + FILE_SEPARATOR +
               ADMIN_FOLDER + FILE_SEPARATOR +
               getVariableWithMarkers(DB_NAME_VAR) +
               FILE_SEPARATOR + PFILE_FOLDER;
    }

    public final String getDbsFolder()
    {
        // Taken from the current home object, with a trailing separator.
        return m_oracleHome.getHome() + FILE_SEPARATOR + "dbs" + FILE_SEPARATOR;
    }

    public void setOPS(boolean bOPS)
    {
        m_bOPS = bOPS;
    }

    public boolean isOPS()
    {
        return m_bOPS;
    }

    // OPS related attributes available access methods
    public CommonOPSAttributes getOPSAttributes()
    {
        return m_opsAttributes;
    }

    public Vector getVariables()
    {
        return m_variables;
    }

    /**
     * Linear scan that returns the first entry whose name matches exactly, case included, or null
     * when no entry matches.
     */
    public String getVariable(String aVariable)
    {
        String variable = null;
        for (int i = 0; i < m_variables.size(); i++)
        {
            Variable lVariable = (Variable) m_variables.elementAt(i);
            if (lVariable.m_name.equals(aVariable))
            {
                variable = lVariable.m_value;
                break;
            }
        }
        return variable;
    }

    /**
     * Changes only an existing entry; an unknown name is ignored without any error.
     */
    public void setVariable(String aVariable, String aValue)
    {
        for (int i = 0; i < m_variables.size(); i++)
        {
            Variable lVariable = (Variable) m_variables.elementAt(i);
            if (lVariable.m_name.equals(aVariable))
            {
                lVariable.m_value = aValue;
                break;
            }
        }
    }

    public void addVariable(String aVariable, String aValue)
    {

        // The four built-in names are never added or changed here; they change only through
        // setSID, setGDBName or setVariable.
        if (ORACLE_BASE_VAR.equals(aVariable) ||
            ORACLE_HOME_VAR.equals(aVariable) ||
            DB_NAME_VAR.equals(aVariable) ||
            SID_VAR.equals(aVariable))
            return;
        else
        {
            if (getVariable(aVariable) != null) // update if exists
            {
                setVariable(aVariable, aValue);
            }
            else
            {
                m_variables.addElement(new Variable(aVariable, aValue));
            }
        }
    }

    /**
     * Accepts a string only if braces alternate open, close, with no nesting. For example
     * "{A}x{B}" passes, "{A{B}}" fails at the second '{', "A}" fails at the '}', and "{A" fails
     * after the loop. Null or empty strings count as valid.
     */
    public boolean isValidVariableFormat(String aString)
    {
        boolean bValidFormat = true;
        if (aString == null || aString.equals(""))
            return bValidFormat;
        boolean startFound = false;

        for (int i = 0; i < aString.length(); i++)
        {
            char currchar = aString.charAt(i);

            if (currchar == '{')
            {
                if (startFound == true) // invalid marker
                {
                    bValidFormat = false;
                    break;
                }
                startFound = true;
            }
            else if (currchar == '}')
            {
                if (startFound == false) // invalid marker
                {
                    bValidFormat = false;
                    break;
                }
                startFound = false;
            }
        }
        if (bValidFormat && startFound)
            bValidFormat = false; //unbalanced start
        return bValidFormat;
    }

    // Common variable substitution method
    public String replaceVariables(String aString) throws
        VariableFormatException, VariableNotFoundException
    {
        // if no string has been submitted, or the string does not contain any of
        // the markers, we're done.
        if (aString == null || aString.equals(""))
            return aString;

        // A string with no brace at all is returned unchanged, without validation or lookup.
        if (aString.indexOf(VARIABLE_BEGIN_MARKER) == -1 &&
            aString.indexOf(VARIABLE_END_MARKER) == -1)
            return aString; // no indication for the existence of variables.

        // Validation comes before the scan, so the scan can assume every '}' closes a name that a
        // '{' opened.
        if (!isValidVariableFormat(aString))
        { // need to check if format is valid.
            ResourceBundle messageResource = UtilResource.getUtilResource().
                getMessageResource();
            throw new VariableFormatException(messageResource.getString(
                "INCORRECT_VARIABLE_FORMAT"));
        }

        // here the format is valid, so we can construct the variable name
        // and replace it in the input string.
        boolean bVariableNameFound = false; // true when building variable name
        StringBuffer currentVariable = null; //stringbuffer used to build variable name
        StringBuffer outStringBuffer = new StringBuffer();
        // Characters between braces build the variable name and every other character is copied to
        // the output. With ORACLE_BASE=/u01/app and DB_NAME=orcl,
        // "{ORACLE_BASE}/oradata/{DB_NAME}" becomes "/u01/app/oradata/orcl". An empty "{}" looks
        // up the empty name.
        for (int i = 0; i < aString.length(); i++)
        {
            char currchar = aString.charAt(i);
            if (currchar == '{')
            {
                bVariableNameFound = true;
                //start building Variable name
                currentVariable = new StringBuffer();
            }
            else if (currchar == '}')
            {
                // end of variable name reached, search for value:
                String value = getVariable(currentVariable.toString());
                // One undefined name aborts the whole substitution; the exception message carries
                // that name and no partial result is returned.
                if (value == null)
                { // variable was not defined.
                    ResourceBundle messageResource = UtilResource.
                        getUtilResource().getMessageResource();
                    String variableName = currentVariable.toString();
                    Object values[] = new Object[1];
                    values[0] = variableName;
                    throw new VariableNotFoundException(MessageFormat.format(
                        messageResource.getString("VARIABLE_NOT_DEFINED"),
                        values));
                }
                outStringBuffer.append(value);
                bVariableNameFound = false;
            }
            else
            {
                if (bVariableNameFound)
                    currentVariable.append(currchar);
                else
                    outStringBuffer.append(currchar);
            }
        }
        return outStringBuffer.toString();
    }

    /**
     * Asks the instance entry manipulator for the current home to resolve the file for the current
     * SID.
     */
    public String getPasswordFile()
    {
        return InstanceEntryManager.getInstanceEntryManipulator(m_oracleHome.
            getHome()).getPasswordFile(getSID());
    }

    /**
     * Turns "SID" into "{SID}".
     */
    public static String getVariableWithMarkers(String variable)
    {return VARIABLE_BEGIN_MARKER + variable + VARIABLE_END_MARKER;}

    public void setPassword(String aUser, String aPassword)
    {m_userToPassword.put(aUser, aPassword);}

    /**
     * Returns null for a user with no entry.
     */
    public String getPassword(String aUser)
    {return (String) m_userToPassword.get(aUser);}

    /* XDB Configuration Data*/
    public boolean isXDBConfigSelected()
    {
        return m_xdbConfigSelected;
    }

    public void setXDBConfigSelected(boolean xdbConfigSelected)
    {
        m_xdbConfigSelected = xdbConfigSelected;
    }

    public void setXDBFtpPort(String ftp)
    {
        m_xdbFtp = ftp;
    }

    public String getXDBFtpPort()
    {
        return m_xdbFtp;
    }

    public void setXDBHttpPort(String http)
    {
        m_xdbHttp = http;
    }

    public String getXDBHttpPort()
    {
        return m_xdbHttp;
    }

    public boolean isOldXDBConfiguration()
    {
        return m_xdbConfig;
    }

    public void setOldXDBConfiguration(boolean config)
    {
        m_xdbConfig = config;
    }

    public void setXDBEnabled(boolean xdbEnabled)
    {
        m_xdbEnable = xdbEnabled;
    }

    public boolean isXDBEnabled()
    {
        return m_xdbEnable;
    }

    /**
     * Finds the first "XDB)" and walks back to the nearest '=' before it, then replaces the text
     * between them with {SID}. For example "(SERVICE=orclXDB)" becomes "(SERVICE={SID}XDB)". Text
     * after "XDB)" is kept, and only the first occurrence is rewritten.
     */
    public String getXDBDispatcherInVars(String aString)
    {
        // replace the SID in front of "XDB)" with the {SID} variable
        int markerIndex = aString.indexOf("XDB)");
        int markerIndexEnd = markerIndex + 4;
        while (markerIndex > 0)
        {
            char currchar = aString.charAt(markerIndex);
            if (currchar == '=')
                break;
            markerIndex--;
        }
        // This also covers a missing "XDB)", since indexOf then gives -1 and the loop never runs.
        if (markerIndex <= 0)
            return aString; //invalid error
        StringBuffer newString = new StringBuffer();
        newString.append(aString.substring(0, markerIndex + 1));
        newString.append("{SID}XDB)");
        newString.append(aString.substring(markerIndexEnd));

        return newString.toString();
    }

}
