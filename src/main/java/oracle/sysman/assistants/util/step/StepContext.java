package oracle.sysman.assistants.util.step;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.attributes.StorageAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLInterface;

/**
 * StepContext class is used to get most of the attributes needed to run 
 * the steps, which needs a common clue to the context where it is running. 
 * <p> 
 * Note: Steps are executed in order progressively. 
 * So a step can be sure of the output of the previous step in case of 
 * inter dependency of steps.  
 */
public abstract class StepContext 
{
    /**
     * Exit status values; a run starts as SUCCEEDED until a failure or cancel changes it.
     */
    public static final int CANCELED = -1;
    public static final int SUCCEEDED = 0;
    public static final int FAILED = 1;
    
    /**
     * Kinds of operation kept in m_contextOperation; the default of 0 means ADD.
     */
    public static final int ADD = 0;
    
    public static final int DELETE = 1;

    public static final int MODIFY = 2;
    
    private int m_contextOperation = ADD;
    
	private Thread m_curThread;
	private volatile boolean m_bCurrentThreadSuspended = false;
    private StepErrorHandler m_stepErrorHandler;
    private String           m_oracleHome;
    
    /*
     * Directory Service Bind attributes
     */
    private String  m_dsUsername ;
    private String  m_dsPassword;
	
    /*
     * List of all the common attribues
     */
    protected CommonAttributes       m_commonAttr;
    protected InitParamAttributes    m_initParamAttributes;
    protected NetworkUtils           m_networkUtils;
    protected String[]               m_updateListeners;
    protected StorageAttributes      m_storageAtributes;
    
    private int                      m_exitStatus = SUCCEEDED;

    private boolean                  m_isSqlIntReq = true;
    /**
     * Constructor of the class.
     *
     * @param oracleHome String [in]
     *        Oracle home of the installation from which steps would run. 
     */
    public StepContext(String oracleHome)
    {
    	// Any value of the DEBUG system property turns on tracing.
    	if (System.getProperty("DEBUG") != null)
    	{
    		Trace.traceEnabled(true);   
    		Trace.enableDebugTracing();
    		Trace.out("Enabling tracing");
    	}
    	
    	m_oracleHome = oracleHome;
    	// Storage and common attributes share this InitParamAttributes instance, and
    	// setListenersToUpdate writes into it, so it must be built first.
    	m_initParamAttributes = new InitParamAttributes();
    	m_storageAtributes    = new StorageAttributes(m_initParamAttributes);
        m_commonAttr = new CommonAttributes(oracleHome, m_initParamAttributes);
        m_stepErrorHandler = new StepErrorHandler();
        
        // On a NetAPIException the directory flags stay false. If the exception comes before
        // setListenersToUpdate completes, the listener list stays null.
        try
        {
        	m_networkUtils = new NetworkUtils(oracleHome);
            setListenersToUpdate(m_networkUtils.getListeners());
        	
            /*
        	 * Directory Server bind specific attributes
        	 */
        	m_bDirServiceInstalled = m_networkUtils.isDirSrvcConfigured();
        	if (m_bDirServiceInstalled)
        	{
        	    // Credentials are needed only when a directory service is configured and automatic
        	    // authentication is not possible.
        	    m_bUseCredentials = !m_networkUtils.isAutoAuthPossible();
        	}
        	else
        	{
        	    m_bUseCredentials = false;
        	}
        }
        catch(NetAPIException ex1)
        {
            // Continue without the network settings.
        }
    }

    /**
     * Get the exit status
     * @return int SUCCEEDED, CANCELED or FAILED
     */
    public int getExitStatus()
    {
        return m_exitStatus;
    }
    
    /**
     * Set the exit status for the operation.
     *  
     * @param exitStatus int [in]
     *        Possible Values CANCELED, SUCCEEDED or FAILED
     */
    public void setExitStatus(int exitStatus)
    {
        m_exitStatus = exitStatus;
    }
    
    /**
     * Returns the name of the script file management scripts would be written
     * to.
     * 
     * @return String name of the script.
     */
    abstract public String getScriptName();
    
    /**
     * Returns the directory path under which log files should be created.
     *
     * @return String Directory path.
     */
    abstract public String getLoggingFolder();
    
    /**
     * Abstract method for the clients to get a MessageHandler.
     * 
     * @return MessageHandler instance.
     */
    abstract public MessageHandler getMessageHandler();
    
    /**
     * Returns steps for the context in which this object is created.
     * <p>
     * Subclasses should override this method to return meaningful stuff. 
     *  
     * @return Step array of all the steps to run in this context.
     * @throws StepCreationException 
     */
    abstract public Step[] getSteps()
    throws StepCreationException;
    
    /**
     * Method to set if we require SQLInterface.
     * Default value is true
     */
    public void setIsSqlIntReq(boolean val)
    {
        m_isSqlIntReq = val;
    }
    
    /**
     * Method to get if a SQLInterface is required by this context. Default 
     * value is true
     */
    public boolean getIsSqlIntReq()
    {
        return m_isSqlIntReq;
    }
    
    
    /**
     * Get the Oracle Sql Interface to carry out steps for this 
     * context.
     * @return StepSQLInterface interface to run SQL statements,. 
     */
    abstract public StepSQLInterface getStepSQLInterface() 
    throws IOException;
    
    /**
     * Resets the SQL Interface for this context.
     * Implementations should call the done() on the interface and reset to
     * null enabling a new instance of the <I>InterfaceSQL</I> to be return
     * the next time.
     */
    abstract public void resetStepSQLInterface()
    throws IOException;

    /**
     * Gets the NetworkUtils object.
     * @return returns the NetworkUtil object.
     */
    public NetworkUtils getNetworkUtil()
    {
        return m_networkUtils;
    }

    /**
     * Sets NetworkUtils to register the listener with it
     */
    public void setNetworkUtil(NetworkUtils netUtil)
    {
        m_networkUtils = netUtil;
    }
    
    public StorageAttributes getStorageAtributes()
    {
        return m_storageAtributes;
    }
    
    public void setStorageAtributes(StorageAttributes storageAtributes)
    {
        m_storageAtributes = storageAtributes;
    }
    
    public String getATempTablespace()
    {
    	// In MODIFY the temporary tablespace is read from the database as SYSDBA. Any exception,
    	// including a failed cast, or an empty result yields null. Other operations take the value
    	// from the storage attributes.
    	if (m_contextOperation == MODIFY)
    	{
	    	try
	        {
	    		SQLEngine sqlEngine = (SQLEngine)getStepSQLInterface();
	    		sqlEngine.connect(CommonAttributes.SYSDBA_USER_NAME, 
	                              m_commonAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), 
	                              "SYSDBA");
	            Trace.out("Connected to the database ");
	            sqlEngine.setEchoOn();

	            String []tablespaces = sqlEngine.executeQuery("select tablespace_name from dba_tablespaces where contents='TEMPORARY'");
	        	
	            // Only the first temporary tablespace returned is used.
	            if (tablespaces.length > 0)
	            	return tablespaces[0];
	        }
	        catch(Exception ex)
	        {
	        }
	        
	        return null;
    	}
    	else
    	{
    		return getStorageAtributes().getATempTablespace();
    	}
    }
    
    public CommonAttributes getCommonAttributes()
    {
        return m_commonAttr;
    }
    
    public InitParamAttributes getInitParamAttributes()
    {
        return m_initParamAttributes;
    }

    /**
     * Method to create a StepSQLInterface
     * @param sid String name of the sid.
     * @param useScript boolean flag to indcate between using a script or not.
     * @return StepSQLInterface object for the sql interface.
     * @throws IOException when the method can't create the file.
     */
    public StepSQLInterface createStepSQLInterface(String sid, boolean useScript)
    throws IOException
    {
        StepSQLInterface sqlInt = null;
        // The home comes from the common attributes, not from the constructor argument.
        String oracleHome = m_commonAttr.getOracleHome();
        
        OracleHome oraHomeObj = new OracleHome(oracleHome);
        
        // A script writer is chosen when useScript is set. Otherwise a SQL*Plus engine is used
        // when the home has sqlplus, and StepSvrMgrEngine when it does not.
        if(useScript)
        {
            sqlInt = new SQLScript(getScriptName(), oracleHome, sid);
        }
        else
        {
            if(oraHomeObj.getSqlplus() == null)
            {
                sqlInt = new StepSvrMgrEngine(oraHomeObj, sid);
            }
            else
            {
                sqlInt = new StepSQLPlusEngine(oraHomeObj, sid);
            }                
        }
        
        return sqlInt;
    }
    
    /**
     * Get a step error handler for this context.
     */
    public StepErrorHandler getStepErrorHandler()
    {
        return m_stepErrorHandler;
    }

    /** 
     * Method to get the listener names to update.
     * @return String[] names of listeners to update.
     */
    public String[] getListenersToUpdate()
    {
        return m_updateListeners;
    }

    /**
     * Method to set the listener names to update.
     * A null value is stored as an empty array.
     * 
     * <p>
     * This method also does a check to see if a 'Local Listener' registration
     * is required.
     * 
     * @param listenerNames listener names 
     *
     * @see NetworkUtils#needLocalListener(String[])
     */
    public void setListenersToUpdate(String[] listenerNames)
    {
        // A null list is stored as an empty array so callers never get null from
        // getListenersToUpdate after this.
        if(listenerNames == null)
        {
            /*
             * Null is not allowed.
             * Empty array means the same thing.
             */
            m_updateListeners = new String[0];
        }
        else
        {
            m_updateListeners = listenerNames;
        }
        // m_networkUtils must be set before this call, since it decides whether a local listener
        // entry is needed.
        boolean localListenerNeeded = 
            m_networkUtils.needLocalListener(m_updateListeners);
        m_initParamAttributes.setLocalListenerEntry(
            localListenerNeeded
        );
    }
    
    public String getDirServiceUserName()
    {
        return m_dsUsername;
    }
    
    public String getDirServicePassword()
    {
        return m_dsPassword;
    }
    
    public void setDirServiceUserName(String username)
    {
        m_dsUsername = username;
    }
    
    public void setDirServicePassword(String password)
    {
        m_dsPassword = password;
    }
    
    /**
     * is Directory service installed in the back end
     */
    private boolean m_bDirServiceInstalled;
    public boolean isDirServiceInstalled()
    {
        return m_bDirServiceInstalled;
    }

    /**
     * is Database registered
     */
    private boolean m_bDSRegistered;
    public boolean isDSRegistered()
    {
        return m_bDSRegistered;
    }
     
    /** Sets if the database is registered. 
     * 
     * @param bRegistered
     */
    public void setDSRegistered(boolean bRegistered)
    {
        m_bDSRegistered = bRegistered;
    }
    
    /**
     * is DSRegitration Selected
     */
    private boolean m_bDoDSRegistration;
    public boolean isDSRegistrationSelected()
    {
        return m_bDoDSRegistration;
    }

    /** Sets if DS registration should be done if the directory service
     * is installed.
     * 
     * @param bSelected
     */
    public void setDSRegistration(boolean bSelected)
    {
        // true is stored only when a directory service is installed; false is always stored.
        if(bSelected)
        {
            if(isDirServiceInstalled())
            {
                m_bDoDSRegistration = bSelected;
            }
        }
        else
        {
            // Reset the same to false.
            m_bDoDSRegistration = bSelected;
        }
    }
    
    
    private boolean m_bUseCredentials;
    /**
     * Check if credentials required
     */
    public boolean areCredentialsReqd()
    {
        return m_bUseCredentials;
    }

    /**
     * Bind to the directory service if credentials are required.
     * @return false if the bind failed.
     */
    public boolean doDirServiceBind()
    {
        if(m_bUseCredentials)
        {
            int retVal = 
                m_networkUtils.bindToDirSrvc(m_dsUsername, m_dsPassword);
            
            // A return of 0 means the bind worked. 6 and 7 get their own message keys, and any
            // other nonzero value falls back to DS_UNKNOWN_ERROR.
            if(retVal != 0)
            {
                ResourceBundle messageResource =
                    UtilResource.getUtilResource().getMessageResource();
                String msgId = null;
                String msg;
                
                if(retVal == 6)
                {
                    msgId = "DS_AUTHENTICATION_ERROR";
                    msg = messageResource.getString(msgId);
                }
                else if(retVal == 7)
                {
                    msgId = "DS_ACCESS_CTL_ERROR";
                    msg = messageResource.getString(msgId);
                }
                else
                {
                    msgId = "DS_UNKNOWN_ERROR";
                    msg = messageResource.getString(msgId);
                }
                getMessageHandler().showMessage(msg);
                return false;
            }
            else
            {
                return true;
            }
        }
        
        // With no credentials required, no bind is tried and true is returned.
        return true;
    }
    /**
     * Get the kind of context operation being executed.
     * @return ADD, DELETE or MODIFY.
     */
    public int getContextOperation()
    {
    	return m_contextOperation;
    }
    
    /**
     * Set the operation that is being performed through this context
     * 
     * @param operation
     */
    public void setContextOperation(int operation)
    {
    	m_contextOperation = operation;
    }
    
    /**
     * Query the CommonOPSAttributes to decide if the home is 
     * shared or not.
     */
    public boolean validateShared()
    {
        // Only OPS configurations can have a shared home; everything else returns false.
        if(!m_commonAttr.isOPS())
        {
            return false;
        }
        CommonOPSAttributes opsAtts = m_commonAttr.getOPSAttributes();
        String[] oldNodeNames = opsAtts.getNodeNames();
        boolean sharedOH = true;
        
        if(m_contextOperation == ADD || m_contextOperation == DELETE)
        {
            // A single node always counts as shared.
            if (oldNodeNames.length == 1)
                sharedOH = true;
            else
                sharedOH = opsAtts.isSharedOracleHome();
                
        }
        else if(m_contextOperation == MODIFY )
        {
            // The array has one extra slot for the modified node. Node names are compared ignoring
            // case.
            String[] newNodeNames = new String[oldNodeNames.length+1];
            String newNodeName = opsAtts.getModifiedNodeName();
            
            boolean nodeNameAlreadyExists = false;
            for( int i=0;i<oldNodeNames.length;i++)
            {
                if(oldNodeNames[i].equalsIgnoreCase(newNodeName))
                {
                    nodeNameAlreadyExists = true;
                    break;
                }
                else
                {
                    newNodeNames[i] = oldNodeNames[i];
                }
            }
            
            if(!nodeNameAlreadyExists)
            {
                Trace.out("new node name = " + newNodeName);
                newNodeNames[oldNodeNames.length] = newNodeName;
                // The attributes briefly hold the extended list so isSharedOracleHome sees the new
                // node, then the old list is put back. For example, {a, b} plus c is checked as
                // {a, b, c} and restored to {a, b}. Without the restore, the added node would stay
                // in the attributes.
                opsAtts.setNodeNames(newNodeNames);
                sharedOH = opsAtts.isSharedOracleHome();
                opsAtts.setNodeNames(oldNodeNames);
            }
            else
            {
                // A name already in the list leaves the node set unchanged, so the ADD/DELETE rule
                // applies.
                if (oldNodeNames.length == 1)
                    sharedOH = true;
                else
                    sharedOH = opsAtts.isSharedOracleHome();
            }
        }
        else
        {
            sharedOH = opsAtts.isSharedOracleHome();
        }
        
        Trace.out("validateShared:" + sharedOH);
        return sharedOH;
    }
    
    /**
     * That's the mode of operation which runs all the steps in separate thread.
     *
     * @param progressor Progress for orca
     * @param andSetSteps Determine if the steps should be set for progressor.
     * @return true if all the steps ran successfully.
     */
    public boolean runMode(StepProgressor progressor, boolean andSetSteps)
    {
        // The logging folder is created before the worker starts. If creation fails, a message is
        // shown and false is returned without running any step.
        Runnable runMode = new ModeRunner(this, progressor, andSetSteps);
        
        m_curThread = new Thread(runMode);
        
        /*
         * Do all the actions required 
         */
        File loggingDir = new File(getLoggingFolder());
        if(!loggingDir.isDirectory())
        {
            if(!loggingDir.mkdirs())
            {
                String[] tokens = new String[1];
                tokens[0] = loggingDir.getPath();
                getMessageHandler().showMessage(
                    java.text.MessageFormat.format(UtilResource.getUtilResource().
                        getMessageResource().getString("DIR_CREATE_ERROR"), tokens)
                );
                return false;
            }
        }
        
        /*
         * Execute the steps
         */
        try
        {
            m_curThread.start();
            // join makes runMode block until every step has finished or been cancelled.
            m_curThread.join();
        }
        catch(InterruptedException ex)
        {
            // An interrupt of the calling thread returns false at once, without waiting further
            // for the worker.
            return false;
        }
        
        // Read after join, so the worker has already set it.
        return ((ModeRunner) runMode).m_bThreadStatus;
    }

    public void suspendExecution()
    { 
    	if(getIsSqlIntReq())
    	{
	        /* 
	         * Suspend the engine if its a SQLplus engine 
	         */
	    	StepSQLInterface sqlInt = null;
	    	try
	    	{
	    		sqlInt = getStepSQLInterface();
	    	}
	    	catch(IOException ex)
	    	{
	    		sqlInt = null;
	    	}
	        if(sqlInt != null)
	        {
	            if(sqlInt instanceof StepSQLPlusEngine)
	            {                
	                ((StepSQLPlusEngine) sqlInt).suspendEngine();
	            }
	        }
    	}
        // Only a flag is set here. The worker pauses at its next checkCurrentThreadSuspended,
        // which is before the next step, while a SQL*Plus engine is suspended at once.
        if(m_curThread != null)
        {
            m_bCurrentThreadSuspended = true;
        }
    }

    /**
     * To cancel the current Thread.
     */
	public void cancelExecution()
	{
        /* 
         * Resume the engine if its a SQLplus engine 
         */
		resumeExecution();
		
		// Resuming first clears the suspended flag and the engine's suspension, so the interrupts
		// below reach a running engine and worker.
		if(getIsSqlIntReq())
		{
			StepSQLInterface sqlInt = null;
			try
			{
				sqlInt = getStepSQLInterface();
			}
			catch(IOException ex)
			{
				sqlInt = null;
			}
			if(sqlInt != null)
			{
				if(sqlInt instanceof StepSQLPlusEngine)
				{                
					((StepSQLPlusEngine) sqlInt).interruptEngine();
				}
			}
		}

		/*
		 * Interrupt the current Thread 
		 */ 
		if(m_curThread != null)
		{
		    m_curThread.interrupt() ;
		}
	}
    
    public synchronized void resumeExecution()
    {
        /*
         * Resume the engine if its a SQLplus engine 
         */
    	if(getIsSqlIntReq())
    	{
	    	StepSQLInterface sqlInt = null;
	    	try
	    	{
	    		sqlInt = getStepSQLInterface();
	    	}
	    	catch(IOException ex)
	    	{
	    		sqlInt = null;
	    	}
	        if(sqlInt != null)
	        {
	            if(sqlInt instanceof StepSQLPlusEngine)
	            {                
	                ((StepSQLPlusEngine) sqlInt).resumeEngine();
	            }
	        }
    	}
        
        if((m_curThread != null)&& m_bCurrentThreadSuspended)
        {
            m_bCurrentThreadSuspended = false;
            // Pairs with wait in checkCurrentThreadSuspended; both hold this object's monitor. The
            // single worker is the only waiter, so notify is enough.
            notify();
        }
    }
    
    /**
     * Check whether current Threads Execution is suspended and wait until
     * it is resumed.
     */
    public void checkCurrentThreadSuspended() throws InterruptedException
    {
        if(m_bCurrentThreadSuspended)
        {
            synchronized (this)
            {
                // The loop re-checks the flag, so a wakeup while still suspended waits again.
                while(m_bCurrentThreadSuspended == true)
                {
                    wait();
                }
            }
        }
    }
    
    /**
     * Check whether current Threads Execution is suspended or interrupted
     */
    public void checkCurrentThreadStatus()   throws InterruptedException
    {
        // Interruption is checked before the suspension wait, so a cancelled run is not left
        // waiting for a resume.
        checkInterruption();
        checkCurrentThreadSuspended();
        return;
    }
    
    
    /**
     * check if the current thread is interrupted
     *
     */
    public synchronized void checkInterruption() throws InterruptedException
    {
        // isInterrupted does not clear the interrupt flag, so later checks see it too.
        if(Thread.currentThread().isInterrupted())
        {
            throw new InterruptedException();
        }
    }
    
    
    /**
     * Helper inner class to handle execution of steps in separate threads.
     */
    private class ModeRunner implements Runnable
    {
    	/**
    	 * Runs the context's steps on the worker thread and stores the overall result for runMode.
    	 */
    	private StepProgressor m_progressor ;
    	private boolean m_bSetSteps;
    	
    	/**
    	 * Flag which indicate thread status
    	 * 
    	 */
    	boolean m_bThreadStatus ;
    	
    	ModeRunner(
    			StepContext context,
    			StepProgressor progressor,
                boolean andSetSteps)
    	{
    		this.m_context = context;
    		this.m_progressor = progressor;
            this.m_bSetSteps = andSetSteps;
    	}
        private StepContext m_context;
        
        private int m_mode; 
    	
        public void run()
        {
            boolean success = true;
            Step[] steps = null;
            
            try
            {
                /*
                 * Initialize the progressor
                 */
                steps = m_context.getSteps();
                String stepNames[] = new String[steps.length];
                // The total is the sum of step units; for example, steps of 10, 20 and 5 give 35.
                int totalProgressUnits = 0;
                BasicStep.setProgressor(m_progressor);
                for (int i = 0; i < steps.length; i++)
                {
                    totalProgressUnits +=
                        steps[i].getProgressUnits();
                    stepNames[i] = steps[i].getOperationName();
                }
                m_progressor.setTotal(totalProgressUnits);
                if(m_bSetSteps)
                {
                    m_progressor.setSteps(stepNames);
                }
                m_progressor.startProgressor();
                
                /*
                 * START RUNNING STEPS
                 */
                boolean prev_skipped = false;
                for (int i = 0; i < steps.length; i++)
                {
                    /*
                     * This check is made before every step to see if cancelled or suspended
                     * If any of the steps doesn't prefer to be cancelled in between
                     * it should check for the interrupted on it own
                     */
                    m_context.checkCurrentThreadStatus();
                    
                    /*
                     * Progress to the next step
                     */
                    m_progressor.progressToNextStep(prev_skipped);
                    
                    /*
                     * Run the step
                     */
                    steps[i].execute(m_context);
                    // Whether this step was skipped is passed to the next progressToNextStep call,
                    // including the final one after the loop that brings progress to 100%.
                    prev_skipped = steps[i].isStepSkipped();
                }
                    /*
                     * Progress to stay at 100%
                     */
                    m_progressor.progressToNextStep(prev_skipped);
                                    
            }
            catch (InterruptedException ex)
            {
            	success = false;
            	Trace.out(ex);
            	
            	// An interrupt ends as CANCELED. Every other exception shows its message and ends
            	// as FAILED.
            	m_context.setExitStatus(StepContext.CANCELED);
            }
            catch (StepExecutionException ex)
            {
                Trace.out(ex);
                m_context.getMessageHandler().showMessage(ex.getMessage());
                success = false;
                m_context.setExitStatus(StepContext.FAILED);
            }
            catch (Exception ex)
            {
                Trace.out(ex);
                m_context.getMessageHandler().showMessage(ex.getMessage());
                success = false;
                m_context.setExitStatus(StepContext.FAILED);
            }
            // endProgressor is called once on either path, because cancel ends the progressor
            // itself.
            if (success)
            {
                m_progressor.endProgressor();
            }
            else
            {
                /*
                 * The run failed or was cancelled.
                 * Now we cancel the steps.
                 */
                cancel(steps);
            }
            // Set last, after cancel has finished, so runMode sees the final result only after
            // cleanup.
            m_bThreadStatus = success;
        }
    	
    	private void cancel(Step steps[])
    	{
            SQLInterface sqlint = null;

            // The SQL interface is reset before the steps cancel. Per the resetStepSQLInterface
            // contract, the old interface is done and the steps get a new one.
            if(getIsSqlIntReq())
            {
                /*
                 * Reset the step context
                 */
                try
                {
                    resetStepSQLInterface();
                }
                catch(IOException ex)
                {
                    // We can't do anything we will continue
                }
            }
            
    		/*
    		 * Cancel all the steps.
    		 */
    		for (int i=0; steps != null && i< steps.length; i++)
    		{
    			try
    			{
    				steps[i].cancel(m_context);
    			}
    			catch(StepExecutionException ex)
    			{
    				// Continue cancelling the remaining steps
    			}
    		}
    		
    		if(getIsSqlIntReq())
    		{
	    		try
	    		{
	    	        /* 
	                 * Close the sqlInterface if any. 
	                 */
	    			sqlint = getStepSQLInterface();
	    		}
	    		catch(IOException ex)
	    		{
	    			// We can't do any thing about this
	    			sqlint = null;
	    		}
	    		
	    		if (sqlint != null)
	    		{
	    			try
	    			{
	    				sqlint.done();
	    			}
	    			catch(IOException ex)
	    			{
	    				// We can't do any thing about this
	    			}
	    		}
    		}
    		
    		m_progressor.endProgressor();
    	}
    }
}
