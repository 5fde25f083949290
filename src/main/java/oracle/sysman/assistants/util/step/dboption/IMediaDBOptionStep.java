/*
 * Installs the IMEDIA option by first running the ORD_INST basic step and then, connected as
 * SYSDBA, running iminst.sql from the Oracle home's ord/im/admin directory, with output spooled to
 * this step's log file. feasible checks for that same script, so the option is available only when
 * the file exists. done always returns false and undo does nothing. getDependents names JSERVER,
 * and detection looks for the ORDIM short name in ORDSYS.ORD_INSTALLATIONS.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;

import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepCreationException;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public final class IMediaDBOptionStep extends DBOptionStep
{
  /**
   * Passed to the DBOptionStep constructor together with the two empty error lists, so no SQL
   * error codes are marked fatal or ignorable for this option.
   */
  private static final int PROGRESS_UNIT = 300;
  private static final String[] FATAL_ERRORS = {};
  private static final String[] IGNORABLE_ERRORS = {};
  private static final String LOG_FILE_NAME = "interMedia.log";

  public IMediaDBOptionStep()
  {
    super(StepID.IMEDIA, StepID.getString("IMEDIA_NAME"),
          StepID.getString("IMEDIA_OPR_NAME"),
          PROGRESS_UNIT, FATAL_ERRORS, IGNORABLE_ERRORS);
  }

  protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
  {
    try
    {
      // ORD_INST runs first, inside this step, with 10 as the third callStep argument; a
      // StepCreationException from obtaining that step is rethrown below as a
      // StepExecutionException.
      callStep(StepFactory.getBasicStep(StepID.ORD_INST), context, 10);

      CommonAttributes commonAttributes = context.getCommonAttributes();
      String oracleHome = commonAttributes.getOracleHome();

      StepSQLInterface stepSQLInterface = context.getStepSQLInterface();

      // Logging, the error handler and its listener are set before connect, so errors from the
      // connection and from the script are reported to this step and its log.
      stepSQLInterface.setSqlStepLogging(getStepLogFileName());
      StepErrorHandler stepErrorHandler = context.getStepErrorHandler();
      stepErrorHandler.setErrorListener(this);
      stepSQLInterface.setSQLErrorHandler(stepErrorHandler);
      stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME, 
                               commonAttributes.getPassword(CommonAttributes.SYSDBA_USER_NAME),
                               "SYSDBA");
      stepSQLInterface.setEchoOn();

      stepSQLInterface.setSpool(getStepLogFile());

      // Builds <oracleHome>/ord/im/admin/iminst.sql with the platform separator, so a home of /oh
      // gives /oh/ord/im/admin/iminst.sql; feasible builds the same path.
      StringBuffer temp = new StringBuffer();
      temp.append(oracleHome);
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("ord");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("im");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("admin");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("iminst.sql");
      stepSQLInterface.executeScript(temp.toString());

      stepSQLInterface.spoolOff();
    }
    catch(SQLFatalErrorException sfe)
    {
      // Each failure is printed and rethrown as a StepExecutionException that carries only the
      // message, so the original exception type is not passed on.
      System.out.println("ERROR :" + sfe);
      throw new StepExecutionException(sfe.getMessage());
    }
    catch(IOException ioe)
    {
      System.out.println("ERROR :" + ioe);
      throw new StepExecutionException(ioe.getMessage());
    }
    catch(StepCreationException sce)
    {
      System.out.println("ERROR :" + sce);
      throw new StepExecutionException(sce.getMessage());
    }
  }

  public void undo() throws StepExecutionException
  {
  }

  public boolean feasible(String oracleHome)
  {
    StringBuffer temp = new StringBuffer();
    temp.append(oracleHome);
    temp.append(CommonAttributes.FILE_SEPARATOR);
    temp.append("ord");
    temp.append(CommonAttributes.FILE_SEPARATOR);
    temp.append("im");
    temp.append(CommonAttributes.FILE_SEPARATOR);
    temp.append("admin");
    temp.append(CommonAttributes.FILE_SEPARATOR);
    temp.append("iminst.sql");

    File f = new File(temp.toString());
    return f.exists();
  }

  public boolean done()
  {
    return false;
  }

  public StepID[] getDependents()
  {
    // JServerDBOptionStep.getDependees names IMEDIA in turn, so this relation is recorded on both
    // sides.
    StepID[] list = new StepID[1];
    list[0] = StepID.JSERVER;
    return list;
  }
  
  public String getStepLogFileName()
  {
    return LOG_FILE_NAME;
  }

  public String generateDetectOption()
  {
    // Uses the inherited three-argument form with table ORDSYS.ORD_INSTALLATIONS, column
    // SHORT_NAME and value ORDIM.
    return generateDetectOption("ORDSYS.ORD_INSTALLATIONS", "SHORT_NAME", "ORDIM");
  }
}
