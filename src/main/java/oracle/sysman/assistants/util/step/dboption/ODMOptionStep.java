/*
 * Installs the ODM database option as one step of the option-install framework: executeImpl
 * resolves the option tablespace, opens a spooled SYSDBA session, runs dm/admin/dminst.sql with
 * the tablespace names and log folder, then revokes a role from ODM. The other methods answer the
 * framework's questions about the step: whether the script exists, which tablespace to create by
 * default, which steps must run first, how to detect an existing install and which init parameters
 * to set.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceDatafileAttributes;

public final class ODMOptionStep extends DBOptionStep
{
	/**
	 * Weight of this step in overall progress, handed to the base constructor; the fatal and
	 * ignorable error lists are empty, so no error codes are singled out here.
	 */
	private static final int PROGRESS_UNIT = 100;
	private static final String[] FATAL_ERRORS = new String[] {};
	private static final String[] IGNORABLE_ERRORS = new String[] {};

	private static final String LOG_FILE_NAME = "odm.log";

	public ODMOptionStep()
	{
		super(StepID.ODM, StepID.getString("ODM_NAME"),
			  StepID.getString("ODM_OPR_NAME"), PROGRESS_UNIT, FATAL_ERRORS,
			  IGNORABLE_ERRORS);
	}

	/**
	 * A SQLFatalErrorException or IOException is printed to standard output and rethrown as a
	 * StepExecutionException carrying only its message; InterruptedException passes through
	 * unchanged.
	 */
	protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
	{
		try
		{
			String optionTablespace = context.getStorageAtributes()
				.getOptionTablespaceName(getID());

			// A null name means the storage attributes hold no tablespace for this step ID; the
			// SQLFatalErrorException thrown here is caught below and becomes a
			// StepExecutionException, so nothing runs against the database.
			if (null == optionTablespace)
			{
				ResourceBundle messageResource = UtilResource.getUtilResource()
					.getMessageResource();
				String[] args =
				{
					getName()
				};
				String message = MessageFormat.format(messageResource
					.getString("OPTION_TABLESPACE_NOT_FOUND"), args);
				throw new SQLFatalErrorException(message);
			}

			CommonAttributes commonAttributes = context.getCommonAttributes();
			String oracleHome = commonAttributes.getOracleHome();
			StepSQLInterface sqlInterface = context.getStepSQLInterface();
			// Logging, the error handler and its listener are set before connecting, so errors
			// reported through the handler during connect and the script reach this step.
			sqlInterface.setSqlStepLogging(getStepLogFileName());
			StepErrorHandler errorHandler = context.getStepErrorHandler();
			errorHandler.setErrorListener(this);
			sqlInterface.setSQLErrorHandler(errorHandler);

			sqlInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
				commonAttributes
				.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
			sqlInterface.setEchoOn();
			sqlInterface.setSpool(getStepLogFile());

			// fall back to the option tablespace when no ATEMP tablespace is set;
			// both are passed to dminst.sql.

            String aTempTablespace = context.getATempTablespace();

			if (null == aTempTablespace)
            {
				aTempTablespace = optionTablespace;
            }

			// The script path and its three arguments travel in one space-separated string; with
			// oracleHome /u01/oh, separator /, tablespace ODM and no ATEMP tablespace, it reads
			// /u01/oh/dm/admin/dminst.sql ODM ODM followed by the logging folder and a trailing
			// separator.
			sqlInterface.executeScript(
					oracleHome
					+ CommonAttributes.FILE_SEPARATOR + "dm"
					+ CommonAttributes.FILE_SEPARATOR + "admin"
					+ CommonAttributes.FILE_SEPARATOR
					+ "dminst.sql" + " " + optionTablespace
					+ " " + aTempTablespace
					+ " " + context.getLoggingFolder()
					+ CommonAttributes.FILE_SEPARATOR);
			// A second SYSDBA connect before the revoke, so the revoke runs in a fresh SYSDBA
			// session rather than whatever session the script ended in.
			sqlInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
				commonAttributes
				.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
			sqlInterface.executeSql("revoke AQ_ADMINISTRATOR_ROLE from ODM");
			sqlInterface.spoolOff();
		}
		catch (SQLFatalErrorException e)
		{
			System.out.println("ERROR :" + e);
			throw new StepExecutionException(e.getMessage());
		}
		catch (IOException e)
		{
			System.out.println("ERROR :" + e);
			throw new StepExecutionException(e.getMessage());
		}
	}

	public void undo() throws StepExecutionException
	{
	}

	/**
	 * Determines whether this step can be performed, that is, if all the 
	 * option specific files exist.
	 */
	public boolean feasible(String oracleHome)
	{
		// Checks only for the script executeImpl runs; the step is feasible exactly when that file
		// exists under the given home.
		String scriptFile = oracleHome
			+ CommonAttributes.FILE_SEPARATOR + "dm"
			+ CommonAttributes.FILE_SEPARATOR + "admin"
			+ CommonAttributes.FILE_SEPARATOR + "dminst.sql";

		return (new File(scriptFile)).exists();
	}

	/**
	 * completion check for ODM step; always returns false.
	 */
	public boolean done()
	{
		return false;
	}

	/**
	 * Returns the name of the log file for this step
	 */
	public String getStepLogFileName()
	{
		return LOG_FILE_NAME;
	}

	/**
	 * Returns the SQL query string to use for detect this option
	 */
	public String generateDetectOption()
	{
		// Detection keys on a USERNAME of ODM in DBA_USERS; the base class builds the query text
		// from these three values.
		return super.generateDetectOption("DBA_USERS", "USERNAME", "ODM");
	}

	/**
	 * Fills up the tablespace attributes of the step.
	 */
	public VbogTablespaceAttributes createDefaultTablespace()
	{
		VbogTablespaceAttributes tablespace = new VbogTablespaceAttributes();

		tablespace.name = "ODM";
		tablespace.bOnline = true;
		tablespace.bReadOnly = false;
		tablespace.bTemp = false;
		tablespace.bLocal = true;
		tablespace.allocation = 1;
		tablespace.uniAllocSize = -1;
		tablespace.uniAllocSizeUnit = 2;
		tablespace.initSize = 64;
		tablespace.initSizeUnit = 2;
		tablespace.increment = 64;
		tablespace.incrementUnit = 2;
		tablespace.incrementPercent = 50;
		tablespace.minExtends = 1;
		tablespace.maxExtends = 4096;
		tablespace.minExtentSize = 64;
		tablespace.minExtentSizeUnit = 2;
		tablespace.logging = true;
		tablespace.recoverable = false;
		tablespace.maxFreeSpace = 0;

		// add the datafile
		VbogTablespaceDatafileAttributes datafile = new VbogTablespaceDatafileAttributes();

		// The path is built from what CommonAttributes.getVariableWithMarkers returns for
		// ORACLE_BASE and DB_NAME, followed by oradata, the database name and odm01.dbf.
		datafile.name = CommonAttributes.getVariableWithMarkers("ORACLE_BASE")
						 + CommonAttributes.FILE_SEPARATOR + "oradata"
						 + CommonAttributes.FILE_SEPARATOR
						 + CommonAttributes.getVariableWithMarkers("DB_NAME")
						 + CommonAttributes.FILE_SEPARATOR + "odm01.dbf";
		datafile.bTemp = false;

		datafile.bOnline = true;

		datafile.size = 20480;

		datafile.sizeUnit = 2;
		datafile.bReuse = true;
		datafile.bAutoExtend = true;
		datafile.increment = 640;
		datafile.incrementUnit = 2;
		datafile.maxSize = -1;
		datafile.maxSizeUnit = 2;
		// Ties the datafile to its tablespace by name, so it must come after the name assignment
		// above; the datafile is then added to the tablespace's datafilesList.
		datafile.tablespace = tablespace.name;
		tablespace.datafilesList.addElement(datafile);

		return tablespace;
	}

	/**
	 * Option use tablespace.
	 */
	public boolean needsTablespace()
	{
		return true;
	}

	public String getTablespaceNameSQLQuery()
	{
		return super.constructTablespaceNameSQLQuery("ODM");
	}

	/**
	 * Method to get the dependent steps, 
	 * Before ODM is installed, JServer and XDB_PROTOCOLS must have been installed.
	 */
	public StepID[] getDependents()
	{
		// A new array on each call, listing JSERVER then XDB_PROTOCOLS.
		StepID[] dependentSteps = new StepID[2];
		dependentSteps[0] = StepID.JSERVER;
		dependentSteps[1] = StepID.XDB_PROTOCOLS;

		return dependentSteps;
	}

	public void createInitParams(boolean install, StepContext context)
	{
		// On install, aq_tm_processes becomes 1 and job_queue_processes 10, and both are included;
		// with install false their values stay as they are and both are excluded.
		InitParamAttributes initParamAttributes = context.getInitParamAttributes();
		DBParameter tmParam = initParamAttributes.getDBParameter("aq_tm_processes");
		if(install){
			tmParam.setValue(1);
		}
		tmParam.setInclude(install);

		DBParameter jobQueueParam = initParamAttributes.getDBParameter("job_queue_processes");
		if(install){
			jobQueueParam.setValue(10);
		}
		jobQueueParam.setInclude(install);
	}

}
