/*
 * Installs the OMS option: executeImpl opens a spooled SYSDBA session, runs
 * rdbms/admin/catols.sql, reports half the progress and then starts the instance with the
 * parameter file the context calls for. The constructor marks the step to bounce the database
 * after install, feasible checks that catols.sql exists and generateDetectOption counts the
 * LBACSYS user in dba_users.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;

import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public final class OMSOptionStep extends DBOptionStep
{
	private static final int PROGRESS_UNIT = 200;
	private static final String[] FATAL_ERRORS = new String[] {};
	private static final String[] IGNORABLE_ERRORS = new String[] {};

	private static final String LOG_FILE_NAME = "labelSecurity.log";

	public OMSOptionStep()
	{
		super(StepID.OMS, StepID.getString("OMS_NAME"),
			  StepID.getString("OMS_OPR_NAME"), PROGRESS_UNIT, FATAL_ERRORS,
			  IGNORABLE_ERRORS);
        //server needs be bounced when this service is installed.  
        setBounceDBAfterInstall(true);
	}

	/**
	 * Failures from SQL or I/O are printed to standard output and surface as a
	 * StepExecutionException with the message only; InterruptedException propagates unchanged.
	 */
	protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
	{
		try
		{
			CommonAttributes commonAttributes = context.getCommonAttributes();
			String oracleHome = commonAttributes.getOracleHome();
			StepSQLInterface sqlInterface = context.getStepSQLInterface();
			sqlInterface.setSqlStepLogging(getStepLogFileName());
			StepErrorHandler errorHandler = context.getStepErrorHandler();
			errorHandler.setErrorListener(this);
			sqlInterface.setSQLErrorHandler(errorHandler);

			sqlInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
				commonAttributes
				.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
			sqlInterface.setEchoOn();
			sqlInterface.setSpool(getStepLogFile());

			InitParameterFile initFile;

			// The init parameter file is fetched before the script runs, although only the ADD
			// branch below uses it.
			initFile = context.getInitParamAttributes()
				.getInitParameterFile();

			sqlInterface.executeScript(oracleHome
				+ CommonAttributes.FILE_SEPARATOR + "rdbms"
				+ CommonAttributes.FILE_SEPARATOR + "admin"
				+ CommonAttributes.FILE_SEPARATOR + "catols.sql ");

			// Reports 50 percent once the script has run, before the instance is started.
			progressByPercentage(50);

			// An ADD operation starts from the InitParameterFile's name as a quoted pfile;
			// otherwise the server parameter file is used when useSPFile is true, and if not, the
			// path from getInitFile is quoted into the pfile clause.
			if (context.getContextOperation() == StepContext.ADD)
			{
				sqlInterface.startup("pfile=\"" + initFile.getName() + "\"");
			}
			else
			{

				if (context.getInitParamAttributes().useSPFile())
				{
					sqlInterface.startup();
				}
				else
				{
					sqlInterface
						.startup("pfile=\""
							+ context.getInitParamAttributes().getInitFile()
							+ "\"");
				}
			}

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
		String scriptFile = oracleHome
			+ CommonAttributes.FILE_SEPARATOR + "rdbms"
			+ CommonAttributes.FILE_SEPARATOR + "admin"
			+ CommonAttributes.FILE_SEPARATOR + "catols.sql";

		return (new File(scriptFile)).exists();

	}

	/**
	 * completion check for labels security step.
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
		// Counts dba_users rows named LBACSYS; the query is written out here instead of being
		// built by the base class helper.
		return "select count(*) from dba_users where username='LBACSYS'";
	}
}
