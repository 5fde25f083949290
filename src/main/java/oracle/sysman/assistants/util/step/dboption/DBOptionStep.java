package oracle.sysman.assistants.util.step.dboption;

import java.util.Vector;

import oracle.ewt.lwAWT.LWComponent;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;

/**
 * DBOptionStep core interface manages informational method and data handling method
 */
public abstract class DBOptionStep extends Step implements DatabaseOption
{
    /**
     * Accumulated lists made of the common codes plus this option's own. These, not the
     * constructor arguments, are what the base setters receive.
     */
    private Vector m_optionFatalErrors = new Vector();
    private Vector m_optionIgnorableErrors = new Vector();
    private Vector m_children = new Vector();

    // These errors will be applied to all DBOption Steps
    private static final String[] COMMON_FATAL_ERRORS =
    {};

    /**
     * handleError matches the trimmed text before the first ':' of a message, so an entry must
     * equal that prefix exactly. "PL/SQL" is a key of its own, matched the same way.
     */
    private static final String[] COMMON_IGNORABLE_ERRORS =
    {"ORA-00439", // feature not enabled:
     "ORA-00904", // invalid column name
     "ORA-00942", // table or view does not exist
     "ORA-00955", // name is already used by an existing object
     "ORA-01418", // specified index does not exist
     "ORA-01432", // public synonym to be dropped does not exist
     "ORA-01434", // private synonym to be dropped does not exist
     "ORA-01918", // user 'username' does not exist
     "ORA-01919", // role 'rolename' does not exist
     "ORA-01920", // user name 'username' conflicts with another user or role name
     "ORA-01921", // role name 'rolename' conflicts with another user or role name
     "ORA-02260", // table can have only one primary key:
     "ORA-02289", // sequence does not exist:
     "ORA-02303", // cannot drop or replace a type with type or table dependents
     "ORA-04043", // object <object_name> does not exist:
     "ORA-04080", // trigger <trigger_name> does not exist:
     "ORA-06550", // PL/SQL: error message
     "ORA-29807", // operator does not exist:
     "ORA-29809", // indextype does not exist:
     "ORA-29833", // indextype is already dropped
     "ORA-04042", // procedure, function, package, or package body does not exist
     "PLS-00905", // object is invalid
     "ORA-06512", // PL/SQL error backtrace line
     "ORA-29515",
     "PLS-00201",
     "PL/SQL"
    };

    private boolean m_bStandardOption;
    private boolean m_bBounceDB;

    protected DBOptionStep(StepID id, String name, String opName, int progressUnits, String fatalErrors[], String ignorableErrors[])
    {
        // always this, let constructor fill the errors with the applicable step errors
        super(id, name, opName, progressUnits);
        // Common codes go in first; option codes are appended after, skipping ones already
        // present.
        for (int i = 0; i < COMMON_FATAL_ERRORS.length; i++)
        {
            m_optionFatalErrors.addElement(COMMON_FATAL_ERRORS[i]);
        }
        for (int i = 0; i < COMMON_IGNORABLE_ERRORS.length; i++)
        {
            m_optionIgnorableErrors.addElement(COMMON_IGNORABLE_ERRORS[i]);
        }
        // loop through the option errors
        if (fatalErrors.length > 0)
        {
            // loop through the errors and add it
            for (int i = 0; i < fatalErrors.length; i++)
            {
                // add it only if it isn't already added
                if (!(m_optionFatalErrors.contains(fatalErrors[i])))
                {
                    // The contains check keeps a code from being added twice when an option
                    // repeats a common one.
                    m_optionFatalErrors.addElement(fatalErrors[i]);
                }
            }
        }

        // add the ignorable errors
        if (ignorableErrors.length > 0)
        {
            // loop through the errors and add it
            for (int i = 0; i < ignorableErrors.length; i++)
            {
                // add it only if it isn't already added
                if (!(m_optionIgnorableErrors.contains(ignorableErrors[i])))
                {
                    m_optionIgnorableErrors.addElement(ignorableErrors[i]);
                }
            }
        }
        // set the fatal errors
        super.setFatalErrors(m_optionFatalErrors);
        // set the ignorable errors
        super.setIgnorableErrors(m_optionIgnorableErrors);
        // Both flags start false and change only through their setters.
        m_bStandardOption = false;
        m_bBounceDB = false;
    }

    protected DBOptionStep(StepID id, String name, int progressUnits)
    {
        // The operation name is the step name and no extra codes are given, so only the common
        // lists apply.
        this(id, name, name, progressUnits, new String[0], new String[0]);
    }

    /**
     * convenience method to traverse thru a vector and add it
     *
     * @param alist - vector which contains list of errors
     */
    protected void setFatalErrors(Vector alist)
    {
        // loop through the errors and add it
        for (int i = 0; i < alist.size(); i++)
        {
            // No duplicate check here, unlike the constructor. The whole accumulated list is
            // passed to the base again, not only the new entries.
            m_optionFatalErrors.addElement(alist.elementAt(i));
        }
        // call super to set by loop
        super.setFatalErrors(m_optionFatalErrors);
    }

    /**
     * convenience method to traverse thru a vector and add it
     *
     * @param alist - vector which contains list of errors
     */
    protected void setIgnorableErrors(Vector alist)
    {
        // loop through the errors and add it
        for (int i = 0; i < alist.size(); i++)
        {
            // Same as setFatalErrors: no duplicate check, and the whole accumulated list is passed
            // on.
            m_optionIgnorableErrors.addElement(alist.elementAt(i));
        }
        // call super to set by loop
        super.setIgnorableErrors(m_optionIgnorableErrors);
    }

    public StepID[] getDependents()
    {
        // Empty by default: no steps declared.
        return new StepID[0];
    }

    public StepID[] getDependees()
    {
        return new StepID[0];
    }

    /**
     * Force task subclass to be responsible for these two methods
     */
    public abstract boolean done();

    public abstract void undo() throws StepExecutionException;

    public abstract String generateDetectOption();

    public abstract boolean feasible(String oracleHome);

    /**
     * retrieve an instance of the option step
     */
    public static DBOptionStep getOptionStep()
    {
        // Always null here.
        return null;
    } // end getOptionStep method

    /**
     * return the statement to see if this option is present
     */
    public String generateDetectOption(String tableName, String columnName, String value)
    {
        // The value is quoted inline, e.g. ("DBA_USERS", "USERNAME", "OLAPSYS") gives select
        // count(*) from DBA_USERS where USERNAME='OLAPSYS'.
        return "select count(*) from " + tableName + " where " + columnName + "='" + value + "'";
    } // end generateDetectOption method

    /**
     * return the statement to see if this option is present
     * This is convenient method for overriding and using in
     * the constructor
     */
    public String generateDetectOption(String objectName)
    {
        // Searches ALL_OBJECTS by OBJECT_NAME, e.g. "XYZ" gives ... where OBJECT_NAME='XYZ'.
        return generateDetectOption("ALL_OBJECTS", "OBJECT_NAME", objectName);
    } // end generateDetectOption method

    /**
     * return the statement to see if this option is present
     * NB: This methods is not abstract because not all options
     * will like to detect themselves
     */
    public String generateDetectOption0()
    {
        return null;
    } // end generateDetectOption0 method

    /**
     * return a reference to an allocate barebones tablespace
     * It creates the structure that will be shared by the
     * Wizard and Advanced Dialogs.
     * return null, if there should be no storage
     * The default functionality by default returns null
     * Any subclass that needs a tablespace will actually provide
     * the functionality
     */
    public VbogTablespaceAttributes createDefaultTablespace()
    {
        // null means no storage; needsTablespace returns false to match.
        return null;
    }

    public boolean needsTablespace()
    {
        return false;
    }

    /**
     * return the query to get the tablespace name
     */
    public String getTablespaceNameSQLQuery()
    {
        return null;
    }

    /**
     * Certain options require tablespaces, typically when they need
     * dbo functionality to create storage.  However, some require
     * an area for persistent data storage on the disk.  It will need
     * to have that functionality built into it.
     * <p>
     * This method constructs the appropriate query for the option step.
     */
    protected String constructTablespaceNameSQLQuery(String user)
    {
        // For "OLAPSYS" this gives select DEFAULT_TABLESPACE from dba_users where USERNAME
        // ='OLAPSYS'.
        return "select DEFAULT_TABLESPACE from dba_users where USERNAME ='" + user + "'";
    } // end constructTablespaceNameSQLQuery method

    /**
     * identifies if this is a 'standard' option and cannot be deselected
     */
    public boolean isStandardOption()
    {
        return m_bStandardOption;
    } // end isStandardOption method

    /**
     * Setting the value if the option is a standard option that cannot be de-selected
     */
    public void setAsStandardOption(boolean aFlag)
    {
        m_bStandardOption = aFlag;
    }

    /**
     * Get the option step required users.
     * The username of this array will be used to
     * check if it is pre existed in the database
     */
    public String[] getReqdUsernames()
    {
        // An empty array, never null, so callers can loop without a null check.
        String usernames[] = {};
        return usernames;
    }

    /**
     * if the step needs to bounce the database and bring it up
     * when finished installing
     */
    public boolean bounceDBAfterInstall()
    {
        return m_bBounceDB;
    }

    /**
     * Set m_bBounceDB flag
     *
     * @param bounce flag
     */
    public void setBounceDBAfterInstall(boolean bounce)
    {
        m_bBounceDB = bounce;
    }

    /**
     * Get the users created by the option step.
     * None by default
     */
    public String[] getCreatedUsernames()
    {
        String usernames[] = {};
        return usernames;
    }

    /**
     * add one child option of mine to put it on the tree
     * only parent option in this top level design
     */
    public void addChildOption(DatabaseOption childOption)
    {
        // Not checked for duplicates; adding the same child twice lists it twice.
        m_children.addElement(childOption);
    }

    /**
     * returns the vector of children DBOption
     */
    public Vector getChildOptions()
    {
        // Returns the live vector, so changes made by the caller affect this step.
        return m_children;
    }

    /**
     * There is a flag that denote if a DBOptionStep is customizable.  If it is not customizable
     * then the details buttons are not displyed.
     * Default value = false
     *
     * @return true if customizable, false return by default
     */
    public boolean isCustomizable()
    {
        // When false, the details buttons are not shown.
        return false;
    }

    /**
     * method to access the panel that appears to fill "details" dialog
     */
    public LWComponent getCustomContent(StepContext stepCxt)
    {
        return null;
    }

    /**
     * Method is responsible for setup the step data before actual excusion take place
     * Does nothing by default
     */
    public void createInitParams(boolean isInitialSetup, StepContext stepContext)
    {
    }
}
