/*
 * Brings the network files and a standalone credential store in line with a database: a DELETE
 * operation removes its TNS entry, listener SID entries and credential, and any other operation
 * adds them for each listener to update. After the updates, the configured listeners are reloaded
 * by writing the reload command into a temporary file and passing it to the listener control
 * program. Failures are never thrown from executeImpl; each one becomes a formatted manual-action
 * message passed to handleFatalError on the step's error listener. A failed reload gives
 * MANUAL_LISTENER_RELOAD, and any other failure gives MANUAL_NETWORK_UPDATE. cancel undoes the
 * entries and, unlike executeImpl, throws on failure; main shows both messages built from sample
 * values.
 */
package oracle.sysman.assistants.util.step.network;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.emSDK.client.omsClient.Client;
import oracle.sysman.emSDK.client.omsClient.CredentialRegistry;
import oracle.sysman.emSDK.common.credentials.DatabaseCredentials;

public class NetworkUpdateStep extends Step
{
  /*---------------------------------------------------------------------
  ** PROTECTED CONSTANTS
  **-------------------------------------------------------------------*/
  protected static final int PROGRESS_UNIT = 10;

  /*---------------------------------------------------------------------
  **PRIVATE/LOCAL CONSTANTS
  **-------------------------------------------------------------------*/	  
  private static final String LOG_FILE_NAME = "netFileUpdate.log";

  /*---------------------------------------------------------------------
  ** PRIVATE MEMBERS
  **-------------------------------------------------------------------*/	  
  private boolean m_bDone;

  /*-------------------------------------------------------------------
  ** Creates a new instance of class NetworkUpdateStep
  **-------------------------------------------------------------------*/
  public NetworkUpdateStep()
  {
    // Uses the UPDATE_NET_FILES ID; the other constructor keeps the same display name for any ID.
    this(StepID.UPDATE_NET_FILES);
  }

  public NetworkUpdateStep(StepID id)
  {
    super(id, StepID.getString("UPDATE_NET_FILES"), PROGRESS_UNIT);

    m_bDone = false;
  }

  //---------------------------------------------------------------------------
  // INSTANCE METHODS
  //---------------------------------------------------------------------------
  public boolean done()
  {
    // Reports m_bDone, which starts false.
    return m_bDone;
  }

  protected void executeImpl(StepContext stepContext)
    throws StepExecutionException, InterruptedException
  {
    CommonAttributes commonAttributes = stepContext.getCommonAttributes();
    NetworkUtils network = stepContext.getNetworkUtil();
    // Sets this step as the listener that the catch blocks below look up through getErrorListener.
    stepContext.getStepErrorHandler().setErrorListener(this);

    String gdbName = commonAttributes.getGDBName();

    String[] listeners = stepContext.getListenersToUpdate();
    // With a null or empty listener list nothing is changed, including the TNS entry and the
    // credential store.
    if (listeners != null && listeners.length > 0)
    {
      try
      {
        // Operation 1 removes the database from the network files
        if (stepContext.getContextOperation() == StepContext.DELETE)
        {
          // Delete TNS entries for the database.
          network.deleteTNSEntry(gdbName);
          // DELETE removes the credential entry; every other operation adds one.
          updateDBAStudioCredFile(false,stepContext);
        }
        else
        {
          updateDBAStudioCredFile(true,stepContext);
        }

        for (int iCtr = 0; iCtr < listeners.length; iCtr++)
        {
          // DELETE removes the SID from each listener; otherwise the SID description and a TNS
          // entry are added, and the last TNS argument is true only when MTS is not configured.
          if (stepContext.getContextOperation() == StepContext.DELETE)
            network.deleteSidFromListener(listeners[iCtr], commonAttributes.getSID());
          else
          {
            /*
            ** Add SidDesc to the listener for this GDB Name
            **
            */
            network.addSidToListener(listeners[iCtr], gdbName, commonAttributes.getOracleHome(), commonAttributes.getSID());
            /*
            ** For this GDB Name add TNS Entry
            */
            network.addTNSEntry(listeners[iCtr], gdbName,!stepContext.getInitParamAttributes().isMTSConfigured());
          }
        }

				// A reload failure is caught here, so it gives MANUAL_LISTENER_RELOAD and not the
				// outer MANUAL_NETWORK_UPDATE message.
				try
        {
          /*
          ** reload the configured listeners
          */
          if (listeners != null)
          {
            reloadListeners(stepContext);
          }
        }
        catch (Exception e)
        {
          Trace.out(e);
          ResourceBundle msgResource = UtilResource.getUtilResource().
                                getMessageResource();
          //Create String buffer
          StringBuffer listener_name_buffer = new StringBuffer();
          // listeners[0] exists because at least one listener is required above. Listeners listener1
          // and listener2 give "listener1 , listener2".
          listener_name_buffer.append(listeners[0]);
          for(int iLoop = 1; iLoop < listeners.length; iLoop++)
          {
            listener_name_buffer.append(" , " + listeners[iLoop]);
          }

          // The three arguments are network file name 4, the global name, and the joined listener
          // list preceded by two spaces.
          String[] msgProps = { network.getFilename(4),
                                gdbName , "  "+listener_name_buffer.toString()};
          String errMsg = MessageFormat.format(
              msgResource.getString("MANUAL_LISTENER_RELOAD"),
              msgProps);

          String [] stepErrors = { errMsg };

          // When the handler or its listener is null, the message is dropped and the step ends
          // normally.
          if(stepContext.getStepErrorHandler() != null && stepContext.getStepErrorHandler().getErrorListener() !=null)
          {
            stepContext.getStepErrorHandler().getErrorListener().handleFatalError(stepErrors);
          }
        }
      }
      catch (Exception e)
      {
        // Any failure in the TNS, credential or listener updates stops the loop, so the remaining
        // listeners are left unchanged.
        Trace.out(e);
        ResourceBundle msgResource = UtilResource.getUtilResource().
                                          getMessageResource();
        //Create String buffer
        StringBuffer listener_name_buffer = new StringBuffer();
        listener_name_buffer.append(listeners[0]);
        for(int iLoop = 1; iLoop < listeners.length; iLoop++)
        {
          listener_name_buffer.append(" , " + listeners[iLoop]);
        }

        // Adds network file name 1 as a second argument, so this message takes four arguments
        // against three for the reload message.
        String[] msgProps = {network.getFilename(4),
                             network.getFilename(1),
                             gdbName,"  "+listener_name_buffer.toString()};
        String errMsg = MessageFormat.format(
                msgResource.getString("MANUAL_NETWORK_UPDATE"),
                msgProps);

        String[] stepErrors = { errMsg };

        if(stepContext.getStepErrorHandler() != null && stepContext.getStepErrorHandler().getErrorListener() !=null)
        {
          stepContext.getStepErrorHandler().getErrorListener().handleFatalError(stepErrors);
        }
      }
    }
  }

  public void undo()
    throws StepExecutionException
  {
    System.out.println("NetworkUpdateStep.undo()...");
  }

  public String getStepLogFileName()
  {
    return LOG_FILE_NAME;
  }

  /**
   * Writes the reload command for the listeners into a unique file under the logging folder, runs
   * the listener control program with "@" followed by that path, and deletes the file afterwards,
   * even when the run fails.
   */
  private void reloadListeners(StepContext stepContext)
    throws NetAPIException, IOException
  {
    String file = null;
    OsUtils osUtils = OsUtilsBase.getOsUtils();
    try
    {
      CommonAttributes commonAttributes = stepContext.getCommonAttributes();

      NetworkUtils network = stepContext.getNetworkUtil();
      String listenerReloadCommand =
        network.getListenerReloadCommand(stepContext.getListenersToUpdate());

      file = osUtils.getUniqueFileName(stepContext.getLoggingFolder() + CommonAttributes.FILE_SEPARATOR + "tmp");

      // Write command into file
      osUtils.writeCommandIntoFile(file, listenerReloadCommand);

      // Start up listener(s). [Call listener control utility]
      OracleHome oracleHome =
        new OracleHome(commonAttributes.getOracleHome());

      String[] commandToExecute = new String[2];
      commandToExecute[0] = oracleHome.getListenerControl();
      commandToExecute[1] = "@" + file;

      // Exec the string.
      osUtils.execProg(commandToExecute, null);
    }
    finally
    {
      // The file is still null if naming it failed, and then there is nothing to delete.
      if (file != null)
      {
        osUtils.deleteFile(file);
      }
    }
  }

  public void cancel(StepContext stepContext)
    throws StepExecutionException
  {
    CommonAttributes commonAttributes = stepContext.getCommonAttributes();
    NetworkUtils network = stepContext.getNetworkUtil();

    // Cancel keys the TNS removal by getDBName and the listener removal by the SID.
    String gdbName = commonAttributes.getDBName();

    String[] listeners = stepContext.getListenersToUpdate();
    if (listeners != null)
    {
      try
      {
        // Delete TNS entries for the database.
        network.deleteTNSEntry(gdbName);

        for (int iCtr = 0; iCtr < listeners.length; iCtr++)
        {
          network.deleteSidFromListener(listeners[iCtr], commonAttributes.getSID());
        }
      }
      catch (Exception e)
      {
        // Any failure is rethrown with only its message; the listeners after the failing one keep
        // their SID entries.
        throw new StepExecutionException(e.getMessage());
      }
    }
  }

  /**
   * Acts only when sysman/config under the Oracle home is a directory; the global name with the
   * default domain appended is removed from, or added to, the standalone credential store, which
   * is saved in either case.
   */
  private void updateDBAStudioCredFile(boolean bAdd, StepContext stepContext) throws NetAPIException
  {
    final String oracleHome = stepContext.getCommonAttributes().getOracleHome();
    File sysmanConfigDir = new File(oracleHome+
                                    CommonAttributes.FILE_SEPARATOR+
                                    "sysman"+
                                    CommonAttributes.FILE_SEPARATOR+
                                    "config");
    if(sysmanConfigDir.isDirectory())
    {
      CredentialRegistry cr=new Client(null).getStandaloneStore();
      String gdbName = stepContext.getNetworkUtil().appendDefaultDomain(stepContext.getCommonAttributes().getGDBName());
      if(!bAdd)
      {
        cr.removeDBCredential(gdbName);
      }
      else
      {
        // The added credential has empty strings for its first two values and the role "Normal".
        cr.addDBCredential(gdbName,new DatabaseCredentials("","","Normal"));
      }
      cr.save();
    }


  }
  /**
   * Testing the Network Update Step Utils
   */
  public static void main(String args[]) throws Exception
  {
    // Builds the two manual-action messages with a sample global name and two listeners and shows
    // each one as a warning, so their formatting can be checked without running the step.
    MessageHandler msgHandler = new UIMessageHandler(
      new Frame("testing"), "Testing");

    NetworkUtils network = new NetworkUtils("d:\\oracle9i\\ora9i");
    String   gdbName = "gdbname";

    String []listeners = new String[2];
    listeners[0]="listener1";
    listeners[1]="listener2";

    String[] msgProps;
		 String errMsg;

    ResourceBundle msgResource = UtilResource.getUtilResource().
                                getMessageResource();

    //Create String buffer
    StringBuffer listener_name_buffer = new StringBuffer();
    listener_name_buffer.append(listeners[0]);
    for(int iLoop = 1; iLoop < listeners.length; iLoop++)
    {
      listener_name_buffer.append(" , " + listeners[iLoop]);
    }

    msgProps = new String[] { network.getFilename(4),
                              gdbName , "  "+listener_name_buffer.toString()};
    errMsg = MessageFormat.format(
        msgResource.getString("MANUAL_LISTENER_RELOAD"),
        msgProps);

    String [] list_stepErrors = { errMsg };

    msgHandler.showMessage(list_stepErrors[0], MessageHandler.WARNING, MessageHandler.IGNORE_ABORT, MessageHandler.IGNORE_PRESSED);

    msgResource = UtilResource.getUtilResource().
                                      getMessageResource();

    // The buffer is rebuilt so that the listener list does not appear twice in the second message.
    listener_name_buffer = new StringBuffer();
    listener_name_buffer.append(listeners[0]);
    for(int iLoop = 1; iLoop < listeners.length; iLoop++)
    {
      listener_name_buffer.append(" , " + listeners[iLoop]);
    }

    msgProps = new String[] {network.getFilename(4),
                             network.getFilename(1),
                             gdbName,"  "+listener_name_buffer.toString()};
     errMsg = MessageFormat.format(
            msgResource.getString("MANUAL_NETWORK_UPDATE"),
            msgProps);

    String [] list_stepErrors1 = { errMsg };

    msgHandler.showMessage(list_stepErrors1[0], MessageHandler.WARNING, MessageHandler.IGNORE_ABORT, MessageHandler.IGNORE_PRESSED);
  }
}
