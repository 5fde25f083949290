/*
 * Registers a database with, or removes it from, a directory service when registration was
 * selected, and keeps the rdbms_server_dn init parameter in step with the result. executeImpl
 * decides between registering and removing from the context operation and the current
 * registration, sets the parameter to the database's distinguished name, and then registers
 * through each listener or deletes the directory entry. Failures are shown through the message
 * handler and are never thrown, so the step still completes. Outside MODIFY, a changed parameter
 * is then added to or deleted from the init parameter file. cancel deletes the entry by the global
 * database name.
 */
package oracle.sysman.assistants.util.step.network;

import java.io.IOException;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;

public final class DirServiceStep extends BasicStep
{
	/*---------------------------------------------------------------------
	** PROTECTED CONSTANTS
	**-------------------------------------------------------------------*/
	protected static final int PROGRESS_UNIT = 10;

	/*---------------------------------------------------------------------
	**PRIVATE/LOCAL CONSTANTS
	**-------------------------------------------------------------------*/	  
	private static final String LOG_FILE_NAME = "dirServiceUpdate.log";
	/*---------------------------------------------------------------------
	** PRIVATE MEMBERS
	**-------------------------------------------------------------------*/	  
	private boolean m_bDone;


	/*-------------------------------------------------------------------
	** Creates a new instance of class DirServiceStep
	**-------------------------------------------------------------------*/
	public DirServiceStep()
	{
		super(StepID.DIR_SERVICE);

		// done reports this flag, which starts false.
		m_bDone = false;
	}

	//---------------------------------------------------------------------------
	// INSTANCE METHODS
	//---------------------------------------------------------------------------
	public boolean done()
	{
		return m_bDone;
	}

	protected void executeImpl(StepContext stepContext)
		throws StepExecutionException, InterruptedException
	{
		// Always true, so the registration call at each listener receives false for its resource
		// argument.
		final boolean resourcesAvailable = true;

		// Returning here also leaves rdbms_server_dn and the parameter file untouched.
		if (!stepContext.isDSRegistrationSelected())
		{
			/*
			** Directory Service was not selected so no need to do anything.
			*/
			return;
		}

		/*
		** Register the database for operation 0, or when it is not yet
		** registered; otherwise remove the registration.
		*/
		
		boolean bInclude = false;
		
		// For example, a MODIFY on a database that isDSRegistered gives bInclude false, so the
		// loop deletes the directory entry instead of registering.
		if (stepContext.getContextOperation() == StepContext.ADD)
		{
			bInclude = true;
		}
		else
		{
			if (stepContext.isDSRegistered())
			{
				bInclude = false;
			}
			else
			{
				bInclude = true;
			}
		}

		ResourceBundle messageResource = UtilResource.getUtilResource().
			getMessageResource();
		
		InitParamAttributes initParamAttributes =
			stepContext.getInitParamAttributes();

		/*
		** Get the DB parameter from the InitParamAttributes object
		** using the key rdbms_server_dn
		*/
		DBParameter rdbmsServerDN = initParamAttributes.
			getDBParameter("rdbms_server_dn");

		CommonAttributes commonAttributes =
			stepContext.getCommonAttributes();

		// Set only when the include state of rdbms_server_dn changes: when it is switched on, or
		// when registration fails; the removal path never sets it.
		boolean bUpdateParamFile = false;

		try
		{
			/*
			** Update the directory services with the file corresponding to
			** the ServiceName.
			*/
			NetworkUtils network = stepContext.getNetworkUtil();

			String gdbName = commonAttributes.getGDBName();
			
			// The distinguished name is derived from the database name, not the global name, and
			// is used only as the parameter value.
			String dbDN = network.getDBDistinguishedName(commonAttributes.getDBName());
		
			// Only set the parameter if the user did not already supply a database distinguished name
			if(bInclude && !rdbmsServerDN.isInclude())
			{
				// A distinguished name that is already included is kept and is not overwritten by
				// dbDN.
				rdbmsServerDN.setInclude(true);
				rdbmsServerDN.setValue(dbDN);
				bUpdateParamFile = true;
			}

			// A null listener list skips both registration and removal, but a parameter switched
			// on above is still written to the file.
			String[] listeners = stepContext.getListenersToUpdate();
			if (listeners != null)
			{
				for (int iCtr = 0; iCtr < listeners.length; iCtr++)
				{
					if(bInclude)
					{
						// Each listener registers the global name and SID; a false result switches
						// the parameter off and shows DS_CREATE_ERROR, and the loop goes on with
						// the next listener.
						if (!network.registerDBWithDirSrvc(listeners[iCtr], gdbName,commonAttributes.getSID() , !resourcesAvailable, bInclude))
						{
							rdbmsServerDN.setInclude(false);

							bUpdateParamFile = true;
						
							stepContext.getMessageHandler().showMessage(
							messageResource.getString("DS_CREATE_ERROR"));
						}
					}
					else
					{
						/*
						** delete the entry made in the ldap....
						*/
						if (!network.deleteDBFromDirSrvc(commonAttributes.getDBName()))
						{
							stepContext.getMessageHandler().showMessage(
							  messageResource.getString("DS_DELETE_ERROR"));
							// On the removal path a failure changes only the commented state of
							// the parameter; the file is not rewritten because bUpdateParamFile
							// stays false.
							rdbmsServerDN.setCommented(false);
						}
					}
				}
			}
		}
		catch (NetAPIException netAPIException)
		{
			// A NetAPIException from any call in the try, including the distinguished name lookup,
			// stops the loop and is handled like a failed registration or deletion, with the
			// exception text added to the message.
			Trace.out(netAPIException);

			/*
			** Show the error
			*/
            if(bInclude)
			{
				rdbmsServerDN.setInclude(false);

				bUpdateParamFile = true;
				
				stepContext.getMessageHandler().showMessage(messageResource.
					getString("DS_CREATE_ERROR") + ": " +
							netAPIException.getMessage());
			}
			else
			{
				stepContext.getMessageHandler().showMessage(messageResource.
					getString("DS_DELETE_ERROR")+ ": " +
							netAPIException.getMessage());
				rdbmsServerDN.setCommented(false);
			}
		}

		// MODIFY never writes the file; for example, an ADD whose registration failed removes
		// rdbms_server_dn from the file.
		if (bUpdateParamFile && stepContext.getContextOperation() != StepContext.MODIFY)
		{
			/*
			** Update the parameter file for the initialization parameter.
			*/
			try
			{
				InitParameterFile initParamFile =
					initParamAttributes.getInitParameterFile();

				// An included parameter is written with its full quoted value; otherwise it is
				// deleted by name.
				if (rdbmsServerDN.isInclude())
				{
					initParamFile.addParameter(rdbmsServerDN.getName(),
											   rdbmsServerDN.getFullQuotedValue());
				}
				else
				{
					initParamFile.deleteParameter(rdbmsServerDN.getName());
				}

				initParamFile.save();
			}
			catch (IOException ioException)
			{
				// A failed save is only traced, and the step still completes.
				Trace.out(ioException);
			}
		}
	}

	public void undo()
		throws StepExecutionException
	{
		System.out.println("DirServiceStep.undo()...");
	}

	/**
	 * Deletes by the global database name, whereas executeImpl deletes by getDBName.
	 */
	public void cancel(StepContext stepContext)
		throws StepExecutionException
	{
		try
		{
			/*
			** Remove the entry for this global database name from the
			** directory service.
			*/
			NetworkUtils network = stepContext.getNetworkUtil();
			String gdbName = stepContext.getCommonAttributes().getGDBName();

			stepContext.getListenersToUpdate();
            
            network.deleteDBFromDirSrvc(gdbName);
		
		}
		catch (NetAPIException netAPIException)
		{
			// Failures are ignored on cancel.
		}
	}



	/**
	 * Gives this step's log file name.
	 */
	public String getStepLogFileName()
	{
		return LOG_FILE_NAME;
	}
}
