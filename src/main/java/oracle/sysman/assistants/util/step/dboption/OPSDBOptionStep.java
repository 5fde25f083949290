/*
 * Creates cluster database views by running rdbms/admin/catclust.sql in a spooled SYSDBA session
 * that logs to CreateClustDBViews.log. feasible checks that the same script exists, done reports
 * false and generateDetectOption looks for a file_lock entry in ALL_VIEWS.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;

import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public final class OPSDBOptionStep extends DBOptionStep
{
	private static final int PROGRESS_UNIT = 200;
	private static final String[] FATAL_ERRORS = new String[] {};
	private static final String[] IGNORABLE_ERRORS = new String[] {};

	private static final String LOG_FILE_NAME = "CreateClustDBViews.log";

	public OPSDBOptionStep()
	{
		// The same OPS_OPR_NAME string serves as both the step name and its operation name.
		super(StepID.PARALLEL_SERVER, StepID.getString("OPS_OPR_NAME"),
			  StepID.getString("OPS_OPR_NAME"), PROGRESS_UNIT, FATAL_ERRORS,
			  IGNORABLE_ERRORS);
	}

	/**
	 * This method does not declare InterruptedException, so an interrupt during the script is
	 * printed and rethrown as a StepExecutionException with its message, like SQL and I/O
	 * failures.
	 */
	protected void executeImpl(StepContext context) throws StepExecutionException
	{
		try
		{
			CommonAttributes commonAttributes = context.getCommonAttributes();
			String oracleHome = commonAttributes.getOracleHome();
			StepSQLInterface sqlInterface = context.getStepSQLInterface();
			// Logging and the error handler are set up before connecting, so errors reported
			// through the handler during connect and the script go to this step's listener.
			sqlInterface.setSqlStepLogging(getStepLogFileName());
			StepErrorHandler errorHandler = context.getStepErrorHandler();
			errorHandler.setErrorListener(this);
			sqlInterface.setSQLErrorHandler(errorHandler);

			sqlInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
				commonAttributes
				.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
			sqlInterface.setEchoOn();
			sqlInterface.setSpool(getStepLogFile());

			// Ten percent is reported after connecting and spooling and before the script runs;
			// this method reports no further progress.
			progressByPercentage(10);
			// execute the default script
			sqlInterface.executeScript(
						   oracleHome
						   + CommonAttributes.FILE_SEPARATOR + "rdbms"
						   + CommonAttributes.FILE_SEPARATOR + "admin"
						   + CommonAttributes.FILE_SEPARATOR + "catclust.sql");

			sqlInterface.spoolOff();
		}
		catch (SQLFatalErrorException e)
		{
			System.out.println("ERROR :" + e);
			throw new StepExecutionException(e.getMessage());
		}
		catch (InterruptedException e)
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
				 + CommonAttributes.FILE_SEPARATOR + "catclust.sql";

		return (new File(scriptFile)).exists();

	}
	/**
	 * Return true if the option is done.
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
		// Detection looks in ALL_VIEWS for a VIEW_NAME of file_lock; the base class turns these
		// values into the query.
		return super.generateDetectOption("ALL_VIEWS", "VIEW_NAME", "file_lock");
	}

}
