/*
 * Installs the option by running ultrasearch/admin/wk0install.sql as SYSDBA, passing the SYS and
 * WKSYS credentials, the tablespaces, a context prefix and the shared flag as space-separated
 * script arguments. The default tablespace is the one planned for ORACLE_TEXT, and when none is
 * planned the step fails before connecting. feasible checks for the same script.
 * generateDetectOption counts WKSYS users, and ISearchConfigStep reuses that query. done always
 * returns false and undo does nothing.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public final class ISearchOption extends DBOptionStep
{
  private static final int PROGRESS_UNIT = 200;
  private static final String[] FATAL_ERRORS = {};
  /**
   * Handed to the superclass as the only ignorable code, alongside an empty fatal list.
   */
  private static final String[] IGNORABLE_ERRORS = {"ORA-01952"};
  private static final String LOG_FILE_NAME = "ultraSearch.log";

  public ISearchOption()
  {
    super(StepID.ISEARCH, StepID.getString("ISEARCH_NAME"),
          StepID.getString("ISEARCH_OPR_NAME"),
          PROGRESS_UNIT, FATAL_ERRORS, IGNORABLE_ERRORS);
  }

  protected void executeImpl(StepContext context)
      throws StepExecutionException, InterruptedException
  {
    try
    {
      // Get the needed tablespaces
      String optionTS = context.getStorageAtributes().getOptionTablespaceName(StepID.ORACLE_TEXT);
      // The tablespace is looked up under ORACLE_TEXT's ID, not this option's. A null means none
      // was planned, and the step fails with OPTION_TABLESPACE_NOT_FOUND naming this option before
      // any connection is made.
      if (optionTS == null)
      {
        ResourceBundle messageResource = UtilResource.getUtilResource().getMessageResource();
        String[] arg = {getName()};
        String errorString = MessageFormat.format(
          messageResource.getString("OPTION_TABLESPACE_NOT_FOUND"), arg);
        // Thrown as SQLFatalErrorException so the catch below turns it into a
        // StepExecutionException, the same way as a script failure.
        throw new SQLFatalErrorException(errorString);
      }

      CommonAttributes commonAttributes = context.getCommonAttributes();
      String oracleHome = commonAttributes.getOracleHome();

      StepSQLInterface stepSQLInterface = context.getStepSQLInterface();

      stepSQLInterface.setSqlStepLogging(getStepLogFileName());
      StepErrorHandler stepErrorHandler = context.getStepErrorHandler();
      stepErrorHandler.setErrorListener(this);
      stepSQLInterface.setSQLErrorHandler(stepErrorHandler);
      stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
                               commonAttributes.getPassword(CommonAttributes.SYSDBA_USER_NAME),
                               "SYSDBA");
      stepSQLInterface.setEchoOn();
      stepSQLInterface.setSpool(getStepLogFile());

      // fall back to the option tablespace when no temporary tablespace is available
      String tempTS = context.getATempTablespace();
      if(tempTS == null)
        tempTS = optionTS;

      // Progress is reported once, after connecting and before the install script runs.
      progressByPercentage(20);

      // Becomes the last script argument as the text true or false.
      boolean bShared = context.validateShared();

      StringBuffer temp = new StringBuffer();
      temp.append(oracleHome);
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("ultrasearch");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("admin");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      // The trailing space after the script name separates the path from the first argument; every
      // later argument is preceded by an explicit space.
      temp.append("wk0install.sql ");
      // sys user name
      temp.append("SYS");
      temp.append(" ");
      // sys password
      temp.append(commonAttributes.getPassword("SYS"));
      temp.append(" ");
      // wksys password, quoted so it stays one argument
      temp.append("\"").append(commonAttributes.getPassword("WKSYS")).append("\"");
      temp.append(" ");
      // default tablespace
      temp.append(optionTS);
      temp.append(" ");      
      // temp tablespace
      temp.append(tempTS);
      // index tablespace left empty
      temp.append(" ");
      temp.append("\"\"");        
      // local database context prefix
      temp.append(" ");
      temp.append("PORTAL");
      // shared install or not
      temp.append(" ");      
      // Example of the whole line: .../wk0install.sql SYS <sys pw> "<wksys pw>" <optionTS> <tempTS>
      // "" PORTAL false.
      temp.append(String.valueOf(bShared));

      // A single executeScript call runs the script with all of its arguments in one string.
      stepSQLInterface.executeScript(temp.toString());

      stepSQLInterface.spoolOff();
    }
    catch(SQLFatalErrorException sfe)
    {
      System.out.println("ERROR :" + sfe);
      // Failures are printed and rethrown with only their message.
      throw new StepExecutionException(sfe.getMessage());
    }
    catch(IOException ioe)
    {
      System.out.println("ERROR :" + ioe);
      throw new StepExecutionException(ioe.getMessage());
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
    temp.append("ultrasearch");
    temp.append(CommonAttributes.FILE_SEPARATOR);
    temp.append("admin");
    temp.append(CommonAttributes.FILE_SEPARATOR);
    temp.append("wk0install.sql");

    File f = new File(temp.toString());
    return f.exists();
  }

  public boolean done()
  {
    return false;
  }

  public String getStepLogFileName()
  {
    return LOG_FILE_NAME;
  }

  public String generateDetectOption()
  {
    // A result of "0" means not installed; ISearchConfigStep checks exactly that by comparing the
    // first row with "0".
    return "select count(*) from dba_users where username='WKSYS'";
  }

  public StepID[] getDependents()
  {
    // JServerDBOptionStep.getDependees lists ISEARCH in turn; ORACLE_TEXT is also the option whose
    // tablespace executeImpl uses.
    StepID[] list = new StepID[2];
    list[0] = StepID.JSERVER;
    list[1] = StepID.ORACLE_TEXT;
    return list;
  }

  /* specifies the usernames created by this option */
   public String[] getCreatedUsernames() 
   {
     // WKSYS is the account whose password is passed to wk0install.sql and which ISearchConfigStep
     // later unlocks.
     String[] list = new String[1];
     list[0] = "WKSYS";
	 return list;
   }
}
