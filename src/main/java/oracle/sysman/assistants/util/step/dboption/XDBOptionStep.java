/*
 * Installs the XDB database option by running catqm.sql from the rdbms/admin directory of the
 * Oracle home as SYSDBA, with a password, the option tablespace and a temporary tablespace as
 * arguments. It then runs catxdbj.sql if the Java option is detected, and catxdbdbca.sql with FTP
 * and HTTP ports if configuration was selected. executeImpl must set up the log, error handler,
 * connection, echo and spool in that order before any script runs. Every SQLFatalErrorException or
 * IOException is turned into a StepExecutionException. The remaining methods give the default XDB
 * tablespace and its datafile, a file-existence feasibility check, the detection and
 * tablespace-name queries, the configuration panel and the MTS init setting, all of which read or
 * fill the shared StepContext.
 */
package oracle.sysman.assistants.util.step.dboption;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.lwAWT.LWComponent;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.XDBConfigPanel;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceDatafileAttributes;

/**
 * Both error lists passed to the superclass are empty arrays, together with the XDB_PROTOCOLS ID,
 * the display names and a progress unit of 200.
 */
public final class XDBOptionStep extends DBOptionStep
{
   /*---------------------------------------------------------------------
   ** PRIVATE CONSTANTS
   **-------------------------------------------------------------------*/
   private static final int			PROGRESS_UNIT = 200;
   private static final String[]	FATAL_ERRORS = new String[0];
   private static final String[]	IGNORABLE_ERRORS = new String[0];
   /**
    * Returned by getStepLogFileName, which executeImpl passes to setSqlStepLogging before it
    * connects.
    */
   private static final String		LOG_FILE_NAME = "xdb_protocol.log";


   /**
    * Used as the quoted catqm.sql password argument only when CommonAttributes holds no password
    * under the key "XDB".
    */
   private final String NEW_USER_PASSWORD = "change_on_install";

   public XDBOptionStep()
   {
	  super(StepID.XDB_PROTOCOLS, StepID.getString("XDB_NAME"),
			StepID.getString("XDB_OPR_NAME"),
			PROGRESS_UNIT, FATAL_ERRORS, IGNORABLE_ERRORS);
   }


   /**
    * Runs setup, catqm.sql, the optional catxdbj.sql and the optional catxdbdbca.sql, and reports
    * progress at 20 and then 50 percent; any failure ends the step through the catch blocks at the
    * bottom.
    */
   protected void executeImpl(StepContext context)
	  throws StepExecutionException, InterruptedException
   {
	  try
	  {
		 /*
		 ** Fetch tablespace name for the option.
		 */
		 String storedTablespaceName =
			 context.getStorageAtributes().getOptionTablespaceName(getID());

		 // A missing option tablespace fails the step before any connection is opened: the
		 // exception thrown here is caught below and rethrown as a StepExecutionException whose
		 // message names this option.
		 if (storedTablespaceName == null)
		 {
			 ResourceBundle msgResource = UtilResource.getUtilResource().
				 getMessageResource();
			 String[] msgProps = { getName() };
			 String errMsg = MessageFormat.format(
				 msgResource.getString("OPTION_TABLESPACE_NOT_FOUND"), msgProps);

			 throw new SQLFatalErrorException(errMsg);
		 }

		 // Without a temporary tablespace in the context, the option tablespace fills both
		 // arguments; for example, option tablespace XDB and no temporary tablespace give the
		 // arguments "XDB XDB".
		 String aTemp = context.getATempTablespace();
		 if (aTemp == null)
			 aTemp = storedTablespaceName;

		 CommonAttributes commonAttributes = context.getCommonAttributes();
		 String oracleHome = commonAttributes.getOracleHome();
		 StepSQLInterface stepSQLInterface = context.getStepSQLInterface();
		 
		 /*
		 ** 1. Set Step log file
		 */
		 stepSQLInterface.setSqlStepLogging(getStepLogFileName());
		 
		 /*
		 ** 2. Setup error handling. This step becomes the listener of the context error handler
		 */
		 StepErrorHandler stepErrorHandler = context.getStepErrorHandler();
		 // The step must be the error listener before the handler is attached to the SQL
		 // interface, so that errors raised while the scripts run are reported to this step.
		 stepErrorHandler.setErrorListener(this);
		 stepSQLInterface.setSQLErrorHandler(stepErrorHandler);
		 
		 /*
		 ** 3. Connect
		 */
		 stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
			 commonAttributes.getPassword(CommonAttributes.SYSDBA_USER_NAME),
			 "SYSDBA");
		 
		 /*
		 ** 4. Echo on
		 */
		 stepSQLInterface.setEchoOn();
		 
		 /*
		 ** 5. Spool Output to step log file.
		 */
		 stepSQLInterface.setSpool(getStepLogFile());
		 
		 // Connection, echo and spool are set up at this point; 50 percent is reported after
		 // catqm.sql.
		 progressByPercentage(20);

		 // After the script path come three space-separated arguments: the XDB password (the one
		 // the caller set, else the default constant; quoted), the option tablespace and the
		 // temporary tablespace. With tablespaces XDB and TEMP the command ends
		 // "catqm.sql "<password>" XDB TEMP".
		 String xdbPassword = commonAttributes.getPassword("XDB");
		 StringBuffer catqmPath = new StringBuffer();
		 catqmPath.append(oracleHome).append(CommonAttributes.FILE_SEPARATOR);
		 catqmPath.append("rdbms").append(CommonAttributes.FILE_SEPARATOR);
		 catqmPath.append("admin").append(CommonAttributes.FILE_SEPARATOR);
		 catqmPath.append("catqm.sql").append(" ");
		 catqmPath.append("\"").append(xdbPassword != null ? xdbPassword : NEW_USER_PASSWORD).append("\" ");
		 catqmPath.append(storedTablespaceName).append(" ").append(aTemp);

		/*
		** 6. Execute the catqm.sql script file
		*/
		stepSQLInterface.executeScript(catqmPath.toString());

		/*
		** Invoke catxdbj.sql explicitly.
		*/
		progressByPercentage(50);

		// Stays false in any operation other than MODIFY unless the JSERVER step reports isDone.
		boolean alreadyJSInstalled = false;

		// The JSERVER step is used only for its detection query in MODIFY and for its isDone state
		// otherwise; the cast needs StepFactory to return a DBOptionStep for that ID.
		DBOptionStep stepJS =
			(DBOptionStep)StepFactory.getStep(StepID.JSERVER);

		// Operation 2: query the database to detect the Java option
		if (context.getContextOperation() == StepContext.MODIFY)
		{
			String szJSInstalledQuery = stepJS.generateDetectOption();
			try
			{
				String []szQueryResult = stepSQLInterface.executeQuery(szJSInstalledQuery);

				if (szQueryResult.length > 0)
				{
					// A first result of "0" means the Java option is absent; any other first
					// value, such as "1", counts as installed, and an empty result leaves the flag
					// false.
					if (!szQueryResult[0].equals("0"))
					{
						alreadyJSInstalled = true;
					}
				}
			}
			catch(SQLFatalErrorException e)
			{
				/*
				** A failed detection query means the Java option is treated
				** as not installed.
				*/
				alreadyJSInstalled = false;
			}
		}
		else if (stepJS.isDone())
		{
			alreadyJSInstalled = true;
		}

		if (alreadyJSInstalled)
		{
			// A new SYSDBA connection is opened before catxdbj.sql, as is done again before
			// catxdbdbca.sql.
			stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
				commonAttributes.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");

			 StringBuffer catxdbjPath = new StringBuffer();
			 catxdbjPath.append(oracleHome).append(CommonAttributes.FILE_SEPARATOR);
			 catxdbjPath.append("rdbms").append(CommonAttributes.FILE_SEPARATOR);
			 catxdbjPath.append("admin").append(CommonAttributes.FILE_SEPARATOR);
			 catxdbjPath.append("catxdbj.sql");

			stepSQLInterface.executeScript(catxdbjPath.toString());
		}

		//If Oracle XML DB Configuration was selected by the user
		//then invoke catxdbdbca.sql.
		if( commonAttributes.isXDBConfigSelected() )
		{
			String catxdbdbcaPath = commonAttributes.getOracleHome()
				+ CommonAttributes.FILE_SEPARATOR + "rdbms"
				+ CommonAttributes.FILE_SEPARATOR + "admin"
				+ CommonAttributes.FILE_SEPARATOR + "catxdbdbca.sql";

			stepSQLInterface.connect(CommonAttributes.SYSDBA_USER_NAME,
			commonAttributes.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");

			// The FTP port comes before the HTTP port; with ports 2100 and 8080 the command ends
			// "catxdbdbca.sql 2100 8080".
			stepSQLInterface.executeScript( catxdbdbcaPath+ " " + commonAttributes.getXDBFtpPort() + " " + commonAttributes.getXDBHttpPort());
		}

		// Ends the spool started in step 5 once every selected script has run.
		stepSQLInterface.spoolOff();
	}
	catch(SQLFatalErrorException sqlFatalErrorException)
	{
		/*
		** On any fatal err, abort the step.
		*/
		System.out.println("ERROR :" + sqlFatalErrorException);

		// Only the message is carried over into the StepExecutionException.
		throw new StepExecutionException(sqlFatalErrorException.getMessage());
	}
	catch (IOException ioException)
	{
		System.out.println("ERROR :" + ioException);

		throw new StepExecutionException(ioException.getMessage());
	}
  }


  /**
   * Performs no action for this step.
   */
  @Override
  public void undo()
	  throws StepExecutionException
  {
  }

  /**
   * Returns true only when catqm.sql exists under the given home; catxdbj.sql and catxdbdbca.sql
   * are not checked.
   */
  @Override
  public boolean feasible(String oracleHome)
  {
	  //check for the existence of catqm.sql
	  StringBuffer catqmPath = new StringBuffer();
	  catqmPath.append(oracleHome).append(CommonAttributes.FILE_SEPARATOR);
	  catqmPath.append("rdbms").append(CommonAttributes.FILE_SEPARATOR);
	  catqmPath.append("admin").append(CommonAttributes.FILE_SEPARATOR);
	  catqmPath.append("catqm.sql");

	  File catqmFile = new File(catqmPath.toString());
	  return catqmFile.exists();
  }

  /**
   * Returns false whatever has been executed.
   */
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
	  // Detects the option by looking for a USERNAME of XDB in DBA_USERS through the inherited
	  // query builder.
	  return generateDetectOption("DBA_USERS", "USERNAME","XDB");
  }

  /**
   * Builds the default locally managed, online, read-write tablespace named XDB with one
   * autoextending datafile, xdb01.dbf; the datafile path uses the marker forms of ORACLE_BASE and
   * DB_NAME from getVariableWithMarkers rather than resolved values.
   */
  public VbogTablespaceAttributes createDefaultTablespace()
  {
	/*
	** Create tablespace attribute for XDB tablespace
	*/
	VbogTablespaceAttributes xdbTablespaceAttributes =
														 new VbogTablespaceAttributes();

	xdbTablespaceAttributes.name = "XDB";
	xdbTablespaceAttributes.bOnline = true;
	xdbTablespaceAttributes.bReadOnly = false;
	xdbTablespaceAttributes.bTemp = false;
	xdbTablespaceAttributes.bLocal = true;
	xdbTablespaceAttributes.allocation = 1;
	xdbTablespaceAttributes.uniAllocSize = -1;
	xdbTablespaceAttributes.uniAllocSizeUnit = 2;
	xdbTablespaceAttributes.initSize = 64;
	xdbTablespaceAttributes.initSizeUnit = 2;
	xdbTablespaceAttributes.increment = 64;
	xdbTablespaceAttributes.incrementUnit = 2;
	xdbTablespaceAttributes.incrementPercent = 50;
	xdbTablespaceAttributes.minExtends = 1;
	xdbTablespaceAttributes.maxExtends = 4096;
	xdbTablespaceAttributes.minExtentSize = 64;
	xdbTablespaceAttributes.minExtentSizeUnit = 2;
	xdbTablespaceAttributes.logging = true;
	xdbTablespaceAttributes.recoverable = false;
	xdbTablespaceAttributes.maxFreeSpace = 0;


	/*
	** Create Datafile attribute for xdb tablespace
	*/
	VbogTablespaceDatafileAttributes datafileAttributes =
											 new VbogTablespaceDatafileAttributes();

	StringBuffer xdbDatafilePath = new StringBuffer();
	// With "/" as separator the path reads "<ORACLE_BASE marker>/oradata/<DB_NAME
	// marker>/xdb01.dbf".
	xdbDatafilePath.append(CommonAttributes.getVariableWithMarkers("ORACLE_BASE"));
	xdbDatafilePath.append(CommonAttributes.FILE_SEPARATOR).append("oradata");
	xdbDatafilePath.append(CommonAttributes.FILE_SEPARATOR);
	xdbDatafilePath.append(CommonAttributes.getVariableWithMarkers("DB_NAME"));
	xdbDatafilePath.append(CommonAttributes.FILE_SEPARATOR).append("xdb01.dbf");

	datafileAttributes.name = xdbDatafilePath.toString();
	datafileAttributes.bTemp = false;
	datafileAttributes.bOnline = true;

	datafileAttributes.size = 20480;
	datafileAttributes.sizeUnit = 2;
	datafileAttributes.bReuse = true;
	datafileAttributes.bAutoExtend = true;
	datafileAttributes.increment = 640;
	datafileAttributes.incrementUnit = 2;
	datafileAttributes.maxSize = -1;
	datafileAttributes.maxSizeUnit = 2;
	// Copies the tablespace name so that the datafile always names the tablespace it is added to.
	datafileAttributes.tablespace =
									 xdbTablespaceAttributes.name;

	xdbTablespaceAttributes.datafilesList.addElement(datafileAttributes);

	return xdbTablespaceAttributes;
  }

  public boolean needsTablespace()
  {
		return true;
  }

  public String getTablespaceNameSQLQuery()
  {
		// Asks for the storage of the tablespace named "XDB", matching the name set in
		// createDefaultTablespace.
		return constructTablespaceNameSQLQuery("XDB");
  }

  public boolean isCustomizable()
  {
	  return true;
  }

  public LWComponent getCustomContent(StepContext stepContext)
  {
	  // A new panel is built on each call from the given context.
	  return new XDBConfigPanel(stepContext);
  }

  public void createInitParams(boolean deselectedmts, StepContext context)
  {
	  InitParamAttributes initparamattrs = context.getInitParamAttributes();

	  CommonAttributes commonAttributes = context.getCommonAttributes();
	  boolean xdbenabled = commonAttributes.isXDBEnabled();

	  // MTS is configured for XDB only when MTS was deselected and XDB is enabled; deselectedmts
	  // true with XDB disabled passes false.
	  initparamattrs.configureMTSForXDB(deselectedmts && xdbenabled);
  }

}
