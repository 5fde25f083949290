package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceDatafileAttributes;

/**
 * This step allows creation of CWMLite schema
 * <p>
 * All step log for cwmlite will be saved to cwmlite.log.
 */
public final class CWMLiteDBOptionStep extends DBOptionStep
{
    /**
     * Passed to the Step constructor as progressUnits.
     */
    private static final int PROGRESS_UNIT = 100;

    /**
     * Both lists are empty, so this step uses only the common codes from DBOptionStep.
     */
    private static final String FATAL_ERRORS[] = {};
    private static final String IGNORABLE_ERRORS[] = {};
    private static final String LOG_FILE_NAME = "cwmlite.log";

    /**
     * Constructor
     */
    public CWMLiteDBOptionStep()
    {
        super(StepID.CWMLITE, StepID.getString("CWMLITE_NAME"),
              StepID.getString("CWMLITE_OPR_NAME"),
              PROGRESS_UNIT, FATAL_ERRORS, IGNORABLE_ERRORS);
    }

    /**
     * execute the step. SQL and IO failures are rethrown
     * as StepExecutionException
     */
    protected void executeImpl(StepContext stepCxt) throws StepExecutionException, InterruptedException
    {
        try
        {
            /**
             * Retrieve the tablespace options folder name.  If no option tablespace exists
             * in the StorageAttributes object ( because the user did not select one )
             * throw an error.
             */
            String opTablespaceName = stepCxt.getStorageAtributes().getOptionTablespaceName(getID());
            // An option tablespace is required; without one the step fails before any connection
            // is made.
            if (opTablespaceName == null)
            {
                ResourceBundle resB = UtilResource.getUtilResource().getMessageResource();
                String msgs[] = {getName()};
                // Thrown inside the try, so it reaches the caller as a StepExecutionException
                // carrying the formatted message.
                throw new SQLFatalErrorException(MessageFormat.format(resB.getString("OPTION_TABLESPACE_NOT_FOUND"), msgs));
            }
            String tempTSName = stepCxt.getATempTablespace();
            // use the default option tablespace name if the temp one not exists
            if (tempTSName == null)
            {
                // oneinstl.sql always takes a temporary tablespace argument, so the option
                // tablespace fills in when none is available.
                tempTSName = opTablespaceName;
            }
            /**
             * Retrieve  the installed Oracle home
             */
            CommonAttributes commonAttrs = stepCxt.getCommonAttributes();
            String oracleHome = commonAttrs.getOracleHome();
            /**
             * Do the actual execution work from here
             */
            StepSQLInterface sqlInterface = stepCxt.getStepSQLInterface();
            // set the step logging file name
            sqlInterface.setSqlStepLogging(getStepLogFileName());
            // need to put in error to be ignorable
            StepErrorHandler stepErrorHandler = stepCxt.getStepErrorHandler();
            // set this as the error listener, so it can spit out the errors
            stepErrorHandler.setErrorListener(this);
            // set this error handler
            sqlInterface.setSQLErrorHandler(stepErrorHandler);
            // Echo and spool are set after the error handler is attached and before connecting, so
            // script output goes to the step log file.
            sqlInterface.setEchoOn();
            sqlInterface.setSpool(getStepLogFile());
            // Connects as SYSDBA with the password held in CommonAttributes.
            sqlInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
                                 commonAttrs.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
            // 'olap.sql' will be called 1st
            String olap_script = commonAttrs.getOracleHome() + CommonAttributes.FILE_SEPARATOR +
                                 "olap" + CommonAttributes.FILE_SEPARATOR + "admin" +
                                 CommonAttributes.FILE_SEPARATOR + "olap.sql";
            File file = new File(olap_script);
            // olap.sql is optional: when the file is absent it is skipped, but progress still
            // advances by 50.
            if (file.exists())
            {
                String globalDBName = commonAttrs.getGDBName();
                try
                {
                    // If the default domain cannot be appended, the plain global database name is
                    // passed instead.
                    globalDBName = stepCxt.getNetworkUtil().appendDefaultDomain(commonAttrs.getGDBName());
                }
                catch (NetAPIException e)
                {
                }
                // Path and argument travel in one string, e.g. ".../olap/admin/olap.sql
                // orcl.world".
                sqlInterface.executeScript(olap_script + " " + globalDBName);
            }
            progressByPercentage(50);

            // Connects again as SYSDBA before the second script runs.
            sqlInterface.connect(CommonAttributes.SYSDBA_USER_NAME, commonAttrs.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
            progressByPercentage(10);
            // Arguments are the option tablespace then the temporary one, e.g. "oneinstl.sql
            // CWMLITE TEMP".
            sqlInterface.executeScript(oracleHome + CommonAttributes.FILE_SEPARATOR + "cwmlite" + CommonAttributes.FILE_SEPARATOR + "admin" +
                                       CommonAttributes.FILE_SEPARATOR + "oneinstl.sql " + opTablespaceName + " " + tempTSName);
            // Reached only when both scripts ran without an exception.
            sqlInterface.spoolOff();
        }
        catch (SQLFatalErrorException sqlfe)
        {
            System.out.println("ERROR :" + sqlfe);
            // SQL and IO failures are printed to standard output and rethrown carrying only their
            // message.
            throw new StepExecutionException(sqlfe.getMessage());
        }
        catch (IOException ioe)
        {
            System.out.println("ERROR :" + ioe);
            throw new StepExecutionException(ioe.getMessage());
        }
    }

    /**
     * Undo the step for CWMLite Option Step
     * It is not yet known how to handle this case
     * just return.
     */
    public void undo() throws StepExecutionException
    {
        return;
    }

    /**
     * check if cwmlite's oneinstl script exists
     *
     * @param oracleHome current ORACLE_HOME
     * @return true if the script exists
     */
    public boolean feasible(String oracleHome)
    {
        // Only oneinstl.sql decides feasibility; olap.sql may be missing, matching how executeImpl
        // treats it.
        String oneinstl_script = oracleHome + CommonAttributes.FILE_SEPARATOR + "cwmlite" + CommonAttributes.FILE_SEPARATOR + "admin" +
                                 CommonAttributes.FILE_SEPARATOR + "oneinstl.sql";
        File file = new File(oneinstl_script);
        return file.exists();
    }

    /**
     * return false for CWMLITE
     *
     * @return false
     */
    public boolean done()
    {
        // Never reports the option as already installed.
        return false;
    }

    /**
     * Get the name of step log file for CWMLite's step
     *
     * @return LOG_FILE_NAME
     */
    public String getStepLogFileName()
    {
        return LOG_FILE_NAME;
    }

    /**
     * return true always
     */
    public boolean hasSubSteps()
    {
        return true;
    }

    /**
     * build the detect statement
     */
    public String generateDetectOption()
    {
        // Gives select count(*) from DBA_USERS where USERNAME='OLAPSYS'.
        return generateDetectOption("DBA_USERS", "USERNAME", "OLAPSYS");
    } // end generateDetectOption

    /**
     * There is a mandatory tablespace for cwmLite
     */
    public VbogTablespaceAttributes createDefaultTablespace()
    {
        // Main tablespace branches from database level
        VbogTablespaceAttributes CwmLiteTSTree = new VbogTablespaceAttributes();
        CwmLiteTSTree.name = "CWMLITE";
        CwmLiteTSTree.bOnline = true;
        CwmLiteTSTree.bReadOnly = false;
        CwmLiteTSTree.bTemp = false;
        CwmLiteTSTree.bLocal = true;
        CwmLiteTSTree.allocation = 1;
        CwmLiteTSTree.uniAllocSize = -1;
        CwmLiteTSTree.uniAllocSizeUnit = 2;
        CwmLiteTSTree.initSize = 64;
        CwmLiteTSTree.initSizeUnit = 2;
        CwmLiteTSTree.increment = 64;
        CwmLiteTSTree.incrementUnit = 2;
        CwmLiteTSTree.incrementPercent = 50;
        CwmLiteTSTree.minExtends = 1;
        CwmLiteTSTree.maxExtends = 4096;
        CwmLiteTSTree.minExtentSize = 64;
        CwmLiteTSTree.minExtentSizeUnit = 2;
        CwmLiteTSTree.logging = true;
        CwmLiteTSTree.recoverable = false;
        CwmLiteTSTree.maxFreeSpace = 0;

        // first branch from tablespace level
        VbogTablespaceDatafileAttributes CWMLiteTSDataFile = new VbogTablespaceDatafileAttributes();
        // The ORACLE_BASE and DB_NAME parts keep their marker form in the path, ending in oradata,
        // the database name and cwmlite01.dbf.
        CWMLiteTSDataFile.name = CommonAttributes.getVariableWithMarkers("ORACLE_BASE") + CommonAttributes.FILE_SEPARATOR + "oradata" +
                                 CommonAttributes.FILE_SEPARATOR + CommonAttributes.getVariableWithMarkers("DB_NAME") +
                                 CommonAttributes.FILE_SEPARATOR + "cwmlite01.dbf";
        CWMLiteTSDataFile.bTemp = false;
        CWMLiteTSDataFile.bOnline = true;
        // 10 * 2 * 1024 = 20480 in sizeUnit units; the increment below is 64 * 10 = 640.
        CWMLiteTSDataFile.size = 10 * 2 * 1024;
        CWMLiteTSDataFile.sizeUnit = 2;
        CWMLiteTSDataFile.bReuse = true;
        CWMLiteTSDataFile.bAutoExtend = true;
        CWMLiteTSDataFile.increment = 64 * 10;
        CWMLiteTSDataFile.incrementUnit = 2;
        CWMLiteTSDataFile.maxSize = -1;
        CWMLiteTSDataFile.maxSizeUnit = 2;
        // Links the datafile to its tablespace by name, so both names must change together.
        CWMLiteTSDataFile.tablespace = CwmLiteTSTree.name;

        /**
         * create this parent-child relationship
         */
        CwmLiteTSTree.datafilesList.addElement(CWMLiteTSDataFile);
        return CwmLiteTSTree;
    }

    /**
     * requires a storage folder displayable in the Wizard
     *
     * @return true for CWMLiteDBOptionStep
     */
    public boolean needsTablespace()
    {
        return true;
    }

    /**
     * @return the query to get the tablespace name
     */
    public String getTablespaceNameSQLQuery()
    {
        // Asks for the default tablespace of the OLAPSYS user.
        return constructTablespaceNameSQLQuery("OLAPSYS");
    } // end getTablespaceNameSQLQuery
}
