/*
 * Configures the option installed by ISearchOption, once detection shows it is present.
 * executeImpl connects as SYSDBA and reuses ISearchOption's detect query. It returns early in four
 * cases: for MODIFY on a non-shared context, when the count is "0" or no row comes back or the
 * query fails fatally, and for a non-shared DELETE whose configured launch instance is not the
 * instance being removed. Otherwise it picks a net alias, resolves it to a service value, unlocks
 * WKSYS and runs wk0reconfig.sql or wk0config.sql. If the alias cannot be resolved, it shows the
 * ISEARCH_URL message instead and runs no script.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public final class ISearchConfigStep extends BasicStep
{
  private static final int PROGRESS_UNIT = 100;
  private Vector m_fatalErrors;
  private Vector m_ignorableErrors;
  private static final String LOG_FILE_NAME = "ultraSearchCfg.log";
  /**
   * Starts false and cancel sets it back to false; nothing in this class sets it true, so done
   * reports false.
   */
  private boolean m_bDone;

  public ISearchConfigStep()
  {
    super(StepID.ISEARCH_CONFIG);
    m_fatalErrors = new Vector(0);
    m_ignorableErrors = new Vector(0);
    m_bDone = false;
  }

  protected void executeImpl(StepContext context) throws StepExecutionException, InterruptedException
  {
    String serviceAliasValue = null;
    CommonAttributes commonAttributes = context.getCommonAttributes();
    // This one result drives the early return, the alias choice, the first message argument and
    // the last wk0config.sql argument.
    boolean bShared = context.validateShared();
    String urlAlias = null;

    Trace.out("ISearchConfigStep: bShared=" + bShared);

    /* nothing to configure for operation 2 on a non-shared install */
    if (!bShared && context.getContextOperation() == StepContext.MODIFY)
      return;

    try
    {
      StepSQLInterface stepSQLInterface = context.getStepSQLInterface();
      stepSQLInterface.setSqlStepLogging(getStepLogFileName());
      StepErrorHandler stepErrorHandler = context.getStepErrorHandler();
      stepErrorHandler.setErrorListener(this);
      stepSQLInterface.setSQLErrorHandler(stepErrorHandler);
      stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME, 
                               commonAttributes.getPassword(CommonAttributes.SYSDBA_USER_NAME),
                               "SYSDBA");
      // Assumes the context's StepSQLInterface is a SQLEngine; the same cast is used later to read
      // the SID for the DELETE alias.
      Trace.out("Connected to the database instance: " +((SQLEngine) stepSQLInterface).getSID());
      stepSQLInterface.setEchoOn();
      stepSQLInterface.setSpool(getStepLogFile());

      progressByPercentage(10);

      // Both steps use the install step's query, a count of WKSYS users, so they agree on what
      // counts as installed.
      ISearchOption searchOption = (ISearchOption)StepFactory.getBasicStep(StepID.ISEARCH);
      String detectQuery = searchOption.generateDetectOption();
      Trace.out("ISearchConfigStep detectQuery:" + detectQuery);

      boolean bUltraSearch = false;
      try
      {
        // A first row other than "0" means installed; an empty result or a SQLFatalErrorException
        // leaves bUltraSearch false, and the step then returns without configuring.
        String strRows[] = stepSQLInterface.executeQuery(detectQuery);
        progressByPercentage(10);
        if(strRows.length > 0)
        {
          if(!strRows[0].equals("0"))
            bUltraSearch = true;
        }
      }
      catch(SQLFatalErrorException ignorable)
      {
      }
      Trace.out("bUltraSearch:" + bUltraSearch);
      if(!bUltraSearch)
        return;

      // On a non-shared DELETE, configuration goes ahead only for the instance stored as
      // CC_LAUNCH_INSTANCE, compared without regard to case; if that query returns no rows, the
      // step carries on.
      if((!bShared) && (context.getContextOperation() == StepContext.DELETE))
      {
        String selectedInstance = commonAttributes.getOPSAttributes().getModifiedInstanceName();
        String[] uSearchInstance = null;
        uSearchInstance = stepSQLInterface.executeQuery(getConfiguredInstanceSql());
        Trace.out("ISearchConfigStep: uSearchInstance = " + uSearchInstance);
        if (uSearchInstance.length > 0)
        {
          Trace.out("ISearchConfigStep: uSearch instance = " + uSearchInstance[0]);
          if (!uSearchInstance[0].equalsIgnoreCase(selectedInstance))
            return;
        }
      }

      // Non-OPS, or OPS on a shared context, uses the global database name. Otherwise ADD uses the
      // first configured instance name and DELETE uses the connected SID, falling back to the
      // local instance name when the SID is null or empty. Any other operation leaves urlAlias
      // null.
      if(!commonAttributes.isOPS() || (commonAttributes.isOPS() && bShared))
        urlAlias = commonAttributes.getGDBName();
      else
      {
      // determine the instance alias 
        if (context.getContextOperation() == StepContext.ADD)
        {
          urlAlias = commonAttributes.getOPSAttributes().getInstanceNames()[0];
        }
        else if(context.getContextOperation() == StepContext.DELETE)
        {
          String sid = ((SQLEngine)stepSQLInterface).getSID();
          if(sid == null || sid.equals(""))
            sid = commonAttributes.getOPSAttributes().getLocalInstanceName();
          Trace.out("ISearchConfigStep: local instance = " + sid);
          urlAlias = sid;
        }
      }

      Trace.out("Connect urlAlias=" + urlAlias);
      try
      {
        // A NetAPIException leaves serviceAliasValue null, which later skips the WKSYS unlock and
        // both scripts.
        serviceAliasValue = context.getNetworkUtil().getServiceAliasValue(urlAlias);
      }
      catch(NetAPIException ne)
      {
        serviceAliasValue = null;
        Trace.out(ne);
        String args[] = new String[2];
        // Follows the alias choice above, but uses the plain database name rather than the global
        // name.
        if(!commonAttributes.isOPS() || (commonAttributes.isOPS() && bShared) )
          args[0] = commonAttributes.getDBName();
        else
          args[0] = urlAlias;

        StringBuffer temp = new StringBuffer();
        temp.append(commonAttributes.getOracleHome());
        temp.append(CommonAttributes.FILE_SEPARATOR);
        temp.append("ultrasearch");
        temp.append(CommonAttributes.FILE_SEPARATOR);
        temp.append("admin");
        temp.append(CommonAttributes.FILE_SEPARATOR);
        args[1] = temp.toString();
        // The message names the script that fits the operation, so with a home of /oh a DELETE
        // points at /oh/ultrasearch/admin/wk0reconfig.sql and any other operation at
        // wk0config.sql.
        if(context.getContextOperation() == StepContext.DELETE)
          args[1] += "wk0reconfig.sql";
        else
          args[1] += "wk0config.sql";

        ResourceBundle bundle = UtilResource.getUtilResource().getMessageResource();
        context.getMessageHandler().showMessage(MessageFormat.format(bundle.getString("ISEARCH_URL"),args));
      }

      Trace.out("Connect URL=" + serviceAliasValue);
      if(serviceAliasValue != null)
      {
        // WKSYS is unlocked with its configured password, quoted, before either config script runs.
        String stmt = "alter user WKSYS account unlock identified by \"" + commonAttributes.getPassword("WKSYS") + "\"";
        // The unlock runs before either script and only when a service value was resolved.
        stepSQLInterface.executeSql(stmt);
        
        StringBuffer temp = new StringBuffer();
        temp.append(commonAttributes.getOracleHome());
        temp.append(CommonAttributes.FILE_SEPARATOR);
        temp.append("ultrasearch");
        temp.append(CommonAttributes.FILE_SEPARATOR);
        temp.append("admin");
        temp.append(CommonAttributes.FILE_SEPARATOR);

        // OPS with operation 1 or 2 runs wk0reconfig.sql with the alias and service value. Every
        // other case runs wk0config.sql with the WKSYS password (quoted, so it stays one argument),
        // service value and shared flag. Arguments are separated by spaces.
        if(commonAttributes.isOPS() && (context.getContextOperation() == StepContext.MODIFY || context.getContextOperation() == StepContext.DELETE))
        {
          temp.append("wk0reconfig.sql");
          // Under OPS, MODIFY reaches this branch only on a shared context, because the non-shared
          // case returned at the start; DELETE also reaches it when non-shared and the launch
          // instance matched.
          String command = temp.toString() + " " + urlAlias + " "+ serviceAliasValue;
          stepSQLInterface.executeScript(command);
        }
        else
        {
          temp.append("wk0config.sql");
          String command = temp.toString() + " \"" 
                 + commonAttributes.getPassword("WKSYS") + "\" " + serviceAliasValue + " " +
                 String.valueOf(bShared);
          // For example, with a shared context the command ends with the quoted WKSYS password,
          // the service value and true.
          stepSQLInterface.executeScript(command);
        }
      }
      // Reached only when every step above succeeds; the early returns leave before this line.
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

  public void cancel(StepContext context) throws StepExecutionException
  {
    // Only resets the done flag; the context argument is not used.
    m_bDone = false;
  }

  public void undo() throws StepExecutionException
  {
  }

  public boolean done()
  {
    return m_bDone;
  }
  
  public String getStepLogFileName()
  {
    return LOG_FILE_NAME;
  }

  public String getConfiguredInstanceSql()
  {
    // Reads the crawler's CC_LAUNCH_INSTANCE value from the WKSYS schema; executeImpl compares the
    // first row with the instance being deleted.
    String stmt = "select CCD_PVALUE from wksys.wk$crawler_config_default";
    stmt += " where ccd_pname = 'CC_LAUNCH_INSTANCE'"; 
    return stmt;
  }

}
