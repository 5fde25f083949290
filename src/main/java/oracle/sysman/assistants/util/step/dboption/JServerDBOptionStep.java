/*
 * Loads the Java VM into the database. Connected as SYSDBA, it runs javavm/install/initjvm.sql,
 * then initxml.sql, xmlja.sql, catjava.sql and initaqhp.sql in that order, each only when its file
 * exists in the Oracle home, and reports 30 percent progress three times along the way. feasible
 * requires only initjvm.sql. getDependees lists IMEDIA, ISEARCH and ODM, the first two of which
 * name JSERVER among their dependents. createInitParams always includes java_pool_size, setting it
 * to 0 when not installing and raising a zero value to MIN_JAVA_POOL when installing.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;

import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public final class JServerDBOptionStep extends DBOptionStep
{
  private static final int PROGRESS_UNIT = 500;
  private static final String[] FATAL_ERRORS = {};
  /**
   * Passed to the superclass as ignorable codes; the fatal list is empty.
   */
  private static final String[] IGNORABLE_ERRORS = 
      {
        "ORA-29515",
        "ORA-29550"
      };
  private static final String LOG_FILE_NAME = "JServer.log";

  /**
   * 32 * 1024 * 1024 = 33554432, the value createInitParams sets when java_pool_size is 0 during
   * an install.
   */
  public static final int MIN_JAVA_POOL = 32*1024*1024; // 32M

  public JServerDBOptionStep()
  {
    super(StepID.JSERVER, StepID.getString("JSERVER_NAME"),
          StepID.getString("JSERVER_OPR_NAME"),
          PROGRESS_UNIT, FATAL_ERRORS, IGNORABLE_ERRORS);
  }

  protected void executeImpl(StepContext context)
      throws StepExecutionException, InterruptedException
  {
    try
    {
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

      StringBuffer temp = new StringBuffer();
      temp.append(oracleHome);
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("javavm");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("install");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("initjvm.sql");
      // Unlike the later scripts, this one runs without an existence check; feasible tests for
      // this same file.
      stepSQLInterface.executeScript(temp.toString());

      // The three 30-percent calls come after initjvm.sql, after the two XML scripts and after
      // catjava.sql.
      progressByPercentage(30);

      // optional scripts below run only when present in the Oracle home
      temp.delete(0, temp.length());
      temp.append(oracleHome);
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("xdk");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("admin");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("initxml.sql");
      File scriptFile = new File(temp.toString());
      if(scriptFile.exists())
        stepSQLInterface.executeScript(temp.toString());

      temp.delete(0, temp.length());
      temp.append(oracleHome);
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("xdk");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("admin");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("xmlja.sql");
      scriptFile = new File(temp.toString());
      if(scriptFile.exists())
        stepSQLInterface.executeScript(temp.toString());

      progressByPercentage(30);

      temp.delete(0, temp.length());
      temp.append(oracleHome);
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("rdbms");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("admin");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("catjava.sql");
      scriptFile = new File(temp.toString());
      if(scriptFile.exists())
        stepSQLInterface.executeScript(temp.toString());

      progressByPercentage(30);

      temp.delete(0, temp.length());
      temp.append(oracleHome);
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("rdbms");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("admin");
      temp.append(CommonAttributes.FILE_SEPARATOR);
      temp.append("initaqhp.sql");
      scriptFile = new File(temp.toString());
      if(scriptFile.exists())
        stepSQLInterface.executeScript(temp.toString());

      // Reached only if every script that ran succeeded; a failure jumps to the catches below.
      stepSQLInterface.spoolOff();
    }
    catch(SQLFatalErrorException sfe)
    {
      System.out.println("ERROR :" + sfe);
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
    temp.append("javavm");
    temp.append(CommonAttributes.FILE_SEPARATOR);
    temp.append("install");
    temp.append(CommonAttributes.FILE_SEPARATOR);
    temp.append("initjvm.sql");

    File f = new File(temp.toString());
    return f.exists();
  }

  public boolean done()
  {
    return false;
  }

  public StepID[] getDependees()
  {
    StepID[] list = new StepID[3];
    list[0] = StepID.IMEDIA;
    list[1] = StepID.ISEARCH;
    list[2] = StepID.ODM;
    return list;
  }

  public String getStepLogFileName()
  {
    return LOG_FILE_NAME;
  }

  public String generateDetectOption()
  {
    // Unlike IMEDIA, the detection is a plain count query rather than the inherited three-argument
    // form.
    return "select count(*) from sys.obj$ where type# = 29";
  }

  /**
   * The flag means install here: false sets java_pool_size to 0, and true keeps any nonzero value
   * but replaces 0 with MIN_JAVA_POOL. For example, a current 0 becomes 33554432 with unit 1,
   * while a nonzero current value is left as it is.
   */
  public void createInitParams(boolean bInstall, StepContext context)
  {
    DBParameter javaPoolSize = context.getInitParamAttributes().getDBParameter("java_pool_size");
    // Marked for inclusion in both branches, so the zeroed value is included too.
    javaPoolSize.setInclude(true);
    if(!bInstall)
    {
      javaPoolSize.setValue(0);
    }
    else
    {
      if(javaPoolSize.getLongValue() == 0)
      {
        javaPoolSize.setValue(MIN_JAVA_POOL);
        // The unit is set only together with MIN_JAVA_POOL; an existing nonzero value keeps its
        // own unit.
        javaPoolSize.setUnit((short) 1);
      }
    }
  }
}
