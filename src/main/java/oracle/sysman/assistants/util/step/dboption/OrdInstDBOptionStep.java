/*
 * Runs the ordinst.sql script found under the Oracle home's ord/admin directory while connected as
 * the SYSDBA user. Statements are echoed and spooled to the step log file. SQL errors go through
 * the context's error handler, which reports to this step as its listener. Fatal SQL errors and
 * I/O errors are printed to standard output and rethrown as StepExecutionException. getDetectSql
 * supplies a query that counts ORDSYS accounts.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.IOException;
import java.util.Vector;

import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * Step that runs the ord/admin/ordinst.sql script.
 */
public final class OrdInstDBOptionStep extends BasicStep
{
  private final static int PROGRESS_UNIT = 100;
  private Vector m_fatalErrors = new Vector(0); /** errors that will cause the step to fail */
  private Vector m_ignorableErrors = new Vector(0); /** errors that will cause the step to ignore and continue */
  private final static String LOG_FILE_NAME = "ordinst.log";
  private boolean m_bDone = false;

  public OrdInstDBOptionStep()
  {
    super(StepID.ORD_INST);
  }

  protected void executeImpl(StepContext ctx)
    throws StepExecutionException, InterruptedException
  {
    try
    {
     
      CommonAttributes commonAttrs = ctx.getCommonAttributes();
      String oraHome = commonAttrs.getOracleHome();
      StepSQLInterface stepSQL = ctx.getStepSQLInterface();
      // Step logging uses the name from getStepLogFileName, so it is tied to ordinst.log.
      stepSQL.setSqlStepLogging( getStepLogFileName() );
      StepErrorHandler stepErrHandler = ctx.getStepErrorHandler();
      // The handler must have this step as listener before it is attached to the SQL interface, so
      // errors raised while the script runs reach this step.
      stepErrHandler.setErrorListener(this);
      stepSQL.setSQLErrorHandler(stepErrHandler);
      // Connect to SYS for the oracle/ord/admin/ordinst.sql script
      stepSQL.connect(CommonAttributes.SYSDBA_USER_NAME,  commonAttrs.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
      stepSQL.setEchoOn();
      // Echo is turned on just before this, so the spool records each statement as well as its
      // output.
      stepSQL.setSpool( getStepLogFile() );
      // Progress moves to 10 percent before the script starts; no further progress is reported
      // here.
      progressByPercentage(10);
      //oracle/ord/admin/ordinst.sql
      stepSQL.executeScript( oraHome + CommonAttributes.FILE_SEPARATOR + "ord" + CommonAttributes.FILE_SEPARATOR +
                             "admin" + CommonAttributes.FILE_SEPARATOR + "ordinst.sql" );
      // Spooling stops only after executeScript returns normally.
      stepSQL.spoolOff();
    }
    
    catch (SQLFatalErrorException se)
    {
      System.out.println("ERROR :" + se);
      // Only the message of the SQL exception is carried into the step exception, not the
      // exception itself.
      throw new StepExecutionException(se.getMessage());
    }
    catch (IOException io)
    {
      System.out.println("ERROR :" + io);
      throw new StepExecutionException(io.getMessage());
    }
  }

  public void cancel(StepContext ctx) throws StepExecutionException{
    // Cancelling clears the done flag and makes no SQL call.
    m_bDone = false;
  }

  public void undo() throws StepExecutionException{ return; }

  public boolean done(){ return m_bDone; }

  public String getStepLogFileName(){ return LOG_FILE_NAME; }

  public String getDetectSql(){
    // The query returns a single row with the number of users named ORDSYS.
    return "select count(*) from dba_users where username='ORDSYS'";
  }
}
