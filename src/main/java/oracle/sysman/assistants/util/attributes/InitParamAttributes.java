/*
 * Holds the in-memory list of database initialization parameters that the assistant edits, and
 * moves that list between a bundled defaults resource, a running database, a text init file and a
 * server parameter file. The constructor fills the list from the properties resource. Lookups by
 * name, or by instance and name, then feed typed setters for memory, archiving, character sets,
 * dispatchers, listeners, undo and cluster settings. Cluster setup appends instance-specific
 * copies of a parameter beside the shared entry. createInitFile and updateInitFile sort the shared
 * list by category before writing, so its order changes for later callers, while updateSpFile
 * issues ALTER SYSTEM statements through a SQL step.
 */
package oracle.sysman.assistants.util.attributes;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.bali.share.sort.Comparator;
import oracle.bali.share.sort.Sort;
import oracle.bali.share.sort.StringComparator;
import oracle.gss.util.JNLS;
import oracle.gss.util.NLSLocale;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.sqlEngine.SQLInterface;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.emSDK.common.nls.MessageBundle;
import oracle.sysman.vbo.vboi.VboiInitParamCategory;
import oracle.sysman.vto.vtoi.VtoiIPCategoryMapping;

/**
 * Also serves as the comparator that sortParams passes to Sort.qSort, so compare orders
 * DBParameter objects by whichever key m_sortOn currently holds.
 */
public class InitParamAttributes implements DBIdentificationAttributes, Comparator
{
	private JNLS	  	 m_jnls;
	/**
	 * Sorted lists of all and of national character sets; they stay null until fillCharacterSets
	 * first runs, unless a caller supplies them through the list setters.
	 */
	private String[]  	 m_charSet;
	private String[]  	 m_nationalCharSet;

	/* Memory related attributes */
	public int			 m_maxUserConn = 20;
	public int 			 m_percentageMemToSGA  = 70;
	public boolean 	    m_bCustomSGA;

	/* Possible database types */
	public static final String OLTP           = "OLTP";
	/**
	 * Default block sizes that setDatabaseType writes to db_block_size when the caller asks for a
	 * default, one per database type.
	 */
	private final int           	OLTP_BLOCK_SIZE = 4096;
	public static final String DATA_WAREHOUSING = "DATA_WAREHOUSING";
	private final int           	DATA_WAREHOUSING_BLOCK_SIZE = 8192;
	public static final String MULTIPURPOSE     = "MULTIPURPOSE";
	private final int           	MULTIPURPOSE_BLOCK_SIZE = 6144;

	/* Currently chosen database type */
	private String       m_databaseType;

	private String m_charSetSelected = "US7ASCII"; // by default

	private String m_nCharSetSelected = "AL16UTF16";

	public static final String UTF_CHAR_SET = "AL32UTF8";

	/**
	 * The init file object most recently created, loaded or filled by one of the create, load or
	 * update methods; later methods write into this same object.
	 */
	private InitParameterFile m_paramFile;
	private String 		  m_initFile;

	/**
	 * Server parameter file path, kept with variable markers until they are replaced; loadDBParams
	 * and loadOPSInitParams may overwrite it with the path reported by the database.
	 */
	private String 		  m_spFile;
	private boolean 	  m_bUseSPFile;

	/* Init parameter names */
	public static final String SERVICE_NAMES       = "service_names";
	public static final String BLOCK_SIZE          = "db_block_size";
	public static final String CONTROL_FILES       = "control_files";
	public static final String SORT_AREA_SIZE      = "sort_area_size";
	public static final String SHARED_POOL_SIZE    = "shared_pool_size";
	public static final String BLOCK_BUFFERS       = "db_block_buffers";
	public static final String CACHE_SIZE          = "db_cache_size";
	public static final String USER_DUMP_FILE      = "user_dump_dest";
	public static final String BACKGROUND_DUMP_FILE = "background_dump_dest";
	public static final String COMPATIBLE          = "compatible";
	public static final String CORE_DUMP_FILE      = "core_dump_dest";
	public static final String AUTO_ARCHIVE        = "log_archive_start";
	public static final String ARCHIVE_FORMAT      = "log_archive_format";
	private static final String ARCHIVE_DEST          = "log_archive_dest_";
	public static final String LOG_ARCHIVE_DEST          = "log_archive_dest";
	public static final String LOG_ARCHIVE_DUPLEX_DEST    = "log_archive_duplex_dest";
	public static final String MAX_ROLLBACK_SEGMENTS	   = "max_rollback_segments";
	public static final String DISPATCHERS	       = "dispatchers";
	public static final String MTS_DISPATCHERS     = "mts_dispatchers";
	public static final String MTS_SERVERS			= "mts_servers";
	public static final String JAVA_POOL	       = "java_pool_size";
	public static final String LARGE_POOL	       = "large_pool_size";
	public static final String PGA			       = "pga_aggregate_target";
	public static final String LOCAL_LISTENER	       = "local_listener";
	public static final String REMOTE_LISTENER     = "remote_listener";
	public static final String PARALLEL_SERVER	    = "cluster_database";



	public static final String PARALLEL_SERVER_INSTANCES = "cluster_database_instances";
	public static final String RDBMS_SERVER_DN     = "rdbms_server_dn";
	public static final String NLS_NUMERIC_CHARACTERS = "nls_numeric_characters";
	public static final String THREAD = "thread";
	public final String ROLLBACK_SEGMENTS = "rollback_segments";
	public static final String INSTANCE_NUMBER = "instance_number";
	public static final String INSTANCE_NAME = "instance_name";

	private final String REMOTE_LOGIN_PASSWORDFILE = "remote_login_passwordfile";
	private final String EXCLUSIVE = "exclusive";
	public static final String UNDO_MANAGEMENT = "undo_management";
	public static final String UNDO_TABLESPACE = "undo_tablespace";
	public static final String AQ_TM_PROCESS = "aq_tm_processes";
	public static final String UTL_FILE_DIR = "utl_file_dir";
	public static final String JOB_QUEUE_PROCESS = "job_queue_processes";
	public static final String PARALLEL_MAX_SERVERS = "parallel_max_servers";
	public static final String PARALLEL_MIN_SERVERS = "parallel_min_servers";

	/* Archive destinations range from log_archive_dest_1 to log_archive_dest_9 */
	public int m_nTotalArchiveDests = 9;

	/* Set if the database is running in archive mode */
	private boolean	m_bArchiveLogMode;

	/* Vector of DBParameter objects as read/written to init.ora file */
	private Vector m_parameterList = new Vector();
	/**
	 * Key of the last sort; -1 matches no PARAMETER_ constant, so the first sortParams call always
	 * reorders the list.
	 */
	private int m_sortOn = -1;

	/**
	 * Sort keys accepted by sortParams and tested in compare; any other value makes compare treat
	 * every pair as equal.
	 */
	public static final short PARAMETER_NAME = 0;
	public static final short PARAMETER_VALUE = 1;
	public static final short PARAMETER_INCLUDED = 2;
	public static final short PARAMETER_CATEGORY = 3;
	public static final short PARAMETER_INSTANCE = 4;

	/*
		These are used when we want to retrieve MTS entries without,
		for all other protocols, or with, for JServer. This only
		holds TRUE for TCP protocol.
	 */
	public static final short MTS_FOR_TTC = 0;
	public static final short MTS_FOR_GIOP = 1;
	public static final short ALL_MTS_PROTOCOLS = 2; // returns full blown MTS entry

	/**
	 * Classpath resource of default parameter name and value pairs that loadAllInitParams reads.
	 */
	private final String PARAMS_CONFIG_FILE = "oracle/sysman/assistants/util/attributes/initParams.config";

	/*
		JServer requires server processes, which will need MTS related entries,
		namely, MTS dispatchers and shared_servers. Moreover, MTS dispatchers
		has to be configured to support OSE protocol, used by JServer.
	*/
	private final String JSERVER_MTS_DISPATCHER_COMMENT =
			CommonAttributes.LINE_SEPARATOR +
			"# Uncomment the following line when your listener is configured for SSL" +
			CommonAttributes.LINE_SEPARATOR +
			"# (listener.ora and sqlnet.ora)" +
			CommonAttributes.LINE_SEPARATOR +
			"# dispatchers = \"(PROTOCOL=TCPS)(SER=MODOSE)\", " +
			"\"(PROTOCOL=TCPS)(PRE=oracle.aurora.server.GiopServer)\", " +
			"\"(PROTOCOL=TCPS)(PRE=oracle.aurora.server.SGiopServer)\"";
	/**
	 * Three JServer dispatcher entries joined by commas; getMtsDispatcherEntry splits on commas,
	 * so they are filtered as three separate entries.
	 */
	private final String JSERVER_MTS_DISPATCHER_ENTRY =
			"(PROTOCOL=TCP)(SER=MODOSE), " +
			"(PROTOCOL=TCP)(PRE=oracle.aurora.server.GiopServer), " +
			"(PROTOCOL=TCP)(PRE=oracle.aurora.server.SGiopServer)";


	/**
	 * Plain TCP dispatcher that configureMTS appends when no non-JServer entry is present.
	 */
	private final String MTS_DISPATCHER_ENTRY = "(PROTOCOL=TCP)";
	private final String MTS_DISPATCHER_ENTRY_OPS = "(PROTOCOL=TCP)(LISTENER=";

	/* This is true if MTS was set when the wizard started */
	private boolean m_oldMTSStatus = false;


	/* Indices into the character set array as defined by JNLS */
	public static int CHARACTER_SET_INDEX = 0;
	public static int NATIONAL_CHARACTER_SET_INDEX = 1;
	public static int PRIMARY_CHARSET_INDEX = 0;

	/**
	 * Flag kept for callers through setModified and isModified; nothing in this class reads it.
	 */
	private boolean m_isModified = false;

	/**
	 * Mirrors whether undo_management is AUTO; getInstanceSpecificParams uses it to choose between
	 * undo_tablespace and rollback_segments.
	 */
	private boolean m_bUndoManagement = false;

	/* String bundles for category descriptions */
	public static MessageBundle CATEGORY_BUNDLE = new MessageBundle("Vtoi", new Locale("en","US"));
	/**
	 * Bundle for the default locale; compare sorts categories by these texts, while createInitFile
	 * writes headers from the fixed en_US bundle above.
	 */
	public static MessageBundle NLS_CATEGORY_BUNDLE = new MessageBundle("Vtoi");

	private String EOL = System.getProperty("line.separator");

	private String COMMENT_CHARACTER_STRING = "#";
	private final String HEADER_COMMENT = "##############################################################################";
	private final String SUB_HEADER_COMMENT = "###########################################";
	private final String COPY_RIGHT = "# Copyright (c) 1991, 2001, 2002 by Oracle Corporation";
	/**
	 * Separate list of parameters kept for the configuration assistant; created on the first
	 * addConfigureDBParameter call, so it may be null before then.
	 */
	private Vector m_configureParams;


	/**
	 * Character sets are filled before initialize, because initialize looks up the default
	 * charsets. The undo flag is then read from the loaded default value.
	 */
	public InitParamAttributes()
	{
		fillCharacterSets();
		initialize();
		DBParameter param = getDBParameter(UNDO_MANAGEMENT);
		if(param.getStringValue().equalsIgnoreCase("AUTO"))
			m_bUndoManagement = true;
	}

	/* Set the default values for init.ora file */
	public void initialize()
	{
		// loadAllInitParams appends to the list, so clearing first keeps a second initialize call
		// from leaving two copies of every parameter.
		m_parameterList.removeAllElements();

		// The path keeps variable markers; createInitFile replaces them through
		// CommonAttributes.replaceVariables when it writes the file.
		m_initFile = CommonAttributes.getVariableWithMarkers("ORACLE_BASE") +
				CommonAttributes.FILE_SEPARATOR + "admin" + CommonAttributes.FILE_SEPARATOR +
				CommonAttributes.getVariableWithMarkers("DB_NAME") +
				CommonAttributes.FILE_SEPARATOR + "pfile" + CommonAttributes.FILE_SEPARATOR + "init.ora";

		// The server parameter file lives under the home directory in "database" on Windows and in
		// "dbs" elsewhere.
		String dbdir = OsUtilsBase.isWindows() ? "database" : "dbs";

		m_spFile = CommonAttributes.getVariableWithMarkers("ORACLE_HOME") +
				   CommonAttributes.FILE_SEPARATOR + dbdir + CommonAttributes.FILE_SEPARATOR + "spfile" +
				   CommonAttributes.getVariableWithMarkers("SID") +
				   ".ora";

		m_bUseSPFile = false;

		// The lookups below expect loadAllInitParams to have added these names; getDBParameter
		// returns null for a name it did not add.
		loadAllInitParams();

		DBParameter dbparam = getDBParameter(CONTROL_FILES);
		dbparam.setMandatory(true);

		dbparam = getDBParameter(BLOCK_SIZE);
		dbparam.setMandatory(true);

		dbparam = getDBParameter(DB_NAME);
		dbparam.setMandatory(true);

		dbparam = getDBParameter(SORT_AREA_SIZE);
		dbparam.setInclude(true);

		dbparam = getDBParameter(SHARED_POOL_SIZE);
		dbparam.setInclude(true);

		dbparam = getDBParameter(COMPATIBLE);
		dbparam.setInclude(true);

		/* Default to custom SGA and multipurpose database type */
		m_bCustomSGA	  = true;
		m_databaseType = MULTIPURPOSE;

		// Archiving defaults are set here, but setArchiveMode decides later whether they are
		// included or commented out.
		dbparam = getDBParameter(AUTO_ARCHIVE);
		dbparam.setValue(true, false);

		// getArchiveDestName(0) yields log_archive_dest_1, which receives a LOCATION value that
		// points at the archive folder variable.
		dbparam = getDBParameter(getArchiveDestName(0));
		dbparam.setValue("'LOCATION=" +
						  CommonAttributes.getArchiveFolderInVars() +
						  "'",false);

		// The selected character sets start from the defaults JNLS reports for the JVM's default
		// locale.
		setCharacterSet(getDefaultCharset());
		setNationalCharacterSet(getDefaultNationalCharset());

		// Resetting also empties the configuration assistant's list, though only when that list
		// has already been created.
		if(m_configureParams != null)
		{
			m_configureParams.removeAllElements();
		}

	}
	
	/**
	* Return the buffer cache size based on db_cache_size or block buffers
	* @return int Size in megabytes
	*/
	public int getBufferCacheInMB()
	{
		// Converts to megabytes from db_cache_size when it is included, otherwise from
		// db_block_buffers multiplied by db_block_size. In the fallback branch the unit is read
		// from the block size parameter. Example: 1000 buffers of 8192 with a byte unit give
		// 8192000, and 8192000/1048576 truncates to 7.
		long bufferCache;

		int unit;

		DBParameter dbparam = getDBParameter(CACHE_SIZE);

		if(dbparam.isInclude())
		{
			bufferCache = dbparam.getLongValue();
		}
		else
		{
			int nBlocks = getDBParameter(BLOCK_BUFFERS).getIntValue();

			dbparam = getDBParameter(BLOCK_SIZE);
			long nBlockSize = dbparam.getLongValue();
			// nBlockSize is a long, so the int count is widened before multiplying and large
			// products do not overflow int.
			bufferCache = nBlocks * nBlockSize;
		}

		unit = dbparam.getUnit();

		// unit 4: megabytes, unit 2: kilobytes, otherwise bytes
		if(unit == 4)
		{
			return (int)bufferCache;
		}
		else if(unit == 2)
		{
			return (int)(bufferCache/1024);
		}
		else
		{
			return (int)(bufferCache/(1024*1024));
		}
	}

	/**
	 * With db_cache_size included, the value and unit are stored as given and db_block_buffers is
	 * excluded. Otherwise the size becomes a buffer count. Example: 32 with unit 4 becomes 32768
	 * KB; a block size of 8192 bytes becomes 8 KB; 32768/8 gives 4096 buffers.
	 */
	public void setBufferCache(int bufferCache, short unit)
	{
		DBParameter dbparam = getDBParameter(CACHE_SIZE);
		if(dbparam.isInclude())
		{
			dbparam.setValue(bufferCache);
			dbparam.setUnit(unit);
			DBParameter dbcompat = getDBParameter(BLOCK_BUFFERS);
			dbcompat.setInclude(false);
		}
		else
		{
			// convert to kilobytes (unit 2); unit 4 is megabytes
			if(unit != 2)
			{
				if(unit == 4)
				{
					bufferCache = bufferCache * 1024;
				}
				else
				{
					bufferCache = bufferCache / 1024;
				}
			}

			// Block size goes through the same unit conversion as the cache size, so the division
			// below compares kilobytes with kilobytes; integer division truncates both.
			DBParameter dbparamDB = getDBParameter(BLOCK_SIZE);
			int blockSize = dbparamDB.getIntValue();
			if (dbparamDB.getUnit() != 2)
			{
				if (dbparamDB.getUnit() == 4)
				{
					blockSize = blockSize * 1024;
				}
				else
				{
					blockSize = blockSize / 1024;
				}
			}

			getDBParameter(BLOCK_BUFFERS).setValue(bufferCache / blockSize);
		}
	}

	/**
	 * Does the database reside in archive mode
	 * @return boolean
	 */
	public boolean hasArchiveMode()
	{
    return m_bArchiveLogMode;
	}

	/**
	 * Toggles log_archive_start, log_archive_format and log_archive_dest_1 through
	 * log_archive_dest_9 together. Each is commented out when archiving is off, and uncommented
	 * when it is on.
	 */
	public void setArchiveMode(boolean bArchMode)
	{
		m_bArchiveLogMode = bArchMode;
		DBParameter param = getDBParameter(AUTO_ARCHIVE);
		if(param != null)
		{
			param.setCommented(!bArchMode);
			param.setInclude(bArchMode);
		}
		param = getDBParameter(ARCHIVE_FORMAT);
		if(param != null)
		{
			param.setCommented(!bArchMode);
			param.setInclude(bArchMode);
		}
		for( int i = 0; i < m_nTotalArchiveDests; i++ )
		{
			param = getDBParameter(getArchiveDestName(i));
			if(param != null)
			{
				param.setCommented(!bArchMode);
				if(bArchMode)
				{
					// When archiving is enabled, a destination with a blank value keeps its
					// previous include flag, so empty slots are not written out as included.
					if(param.getStringValue().trim().length() != 0)
					param.setInclude(bArchMode);
				}
				else
				{
					param.setInclude(bArchMode);
				}
			}
		}
	}

	/** Return the parameter name of "log_archive_dest" dealing with duplication and multiplexed
	  * log archive destinatons
	  */
	public static String getArchiveDestName( int index )
	{
		// Converts a zero-based index into a one-based parameter name: index 2 gives
		// log_archive_dest_3.
		return ARCHIVE_DEST+(index+1);
	}

	// Removes instance-specific params that do not belong to the given instances,
	// and cluster remote_listener entries that differ from the default listener entry
	public void removeDuplicateOPSParams(String[] sInstanceNames, String sDBUniquePrefix, String sDBName)
	{
		// Parameters without an instance are kept, except remote_listener entries in category 4020
		// whose value differs from the listener entry name for sDBName. An instance-specific
		// parameter survives only when its instance contains sDBUniquePrefix and equals one of
		// sInstanceNames.
		Trace.out("InitParamAttributes->removeDuplicateOPSParams: Start of function, number of parameters="+m_parameterList.size());
		DBParameter param = null;
		String sDBParamInstance = null;
		boolean bFoundInstance = false;
		for( int i = 0; i < m_parameterList.size(); i++ )
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			sDBParamInstance = param.getInstance();
			if(sDBParamInstance == null)
			{
				if(param.getName().equalsIgnoreCase(REMOTE_LISTENER))
				{
					String categoryNumber = "4020";
					if(param.getCategory().equals(categoryNumber))
					{
						String sListenerEntryName = NetworkUtils.getListenerEntryName(sDBName);
						if(!param.getStringValue().equals(sListenerEntryName))
						{
							Trace.out("InitParamAttributes->removeDuplicateOPSParams: Removing REMOTE_LISTENER Parameter name="+param.getName()+", value="+param.getStringValue()+", include="+param.isInclude() + ", instance="+param.getInstance() + ", category="+param.getCategory() + ", mandatory="+param.isMandatory());
							// Stepping i back after removeElementAt makes the loop revisit the
							// element that shifted into the freed slot, so adjacent matches are
							// not skipped.
							m_parameterList.removeElementAt(i);
							i--;
						}
					}
				}
				continue;
			}
			bFoundInstance = false;
			// A parameter whose instance lacks the prefix is removed without checking the names
			// array.
			if(sDBParamInstance.indexOf(sDBUniquePrefix) >= 0)
			{
				for( int j = 0; j < sInstanceNames.length; j ++ )
				{
					if(sDBParamInstance.equals(sInstanceNames[j]))
					{
						bFoundInstance = true;
						break;
					}
				} // checks to see if we have a valid DB Instance
			}
			if(!bFoundInstance)
			{
				Trace.out("InitParamAttributes->removeDuplicateOPSParams: Removing param with name="+param.getName() + " ,instance="+sDBParamInstance+" , value="+param.getStringValue());
				m_parameterList.removeElementAt(i);
				i--;
			}
		}
		Trace.out("InitParamAttributes->removeDuplicateOPSParams: End of function, number of parameters="+m_parameterList.size());
	}

	/**
	 * Removes every entry whose name matches case-insensitively, whether shared or tied to an
	 * instance.
	 */
	public void removeParams(String sName)
	{
		Trace.out("InitParamAttributes->removeParams: name="+sName);
		DBParameter param = null;
		for( int i = 0; i < m_parameterList.size(); i++ )
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			if(param.getName().equalsIgnoreCase(sName))
			{
				Trace.out("InitParamAttributes->removeParams: Removing Parameter name="+sName+", value="+param.getStringValue()+", include="+param.isInclude() + ", instance="+param.getInstance() + ", category="+param.getCategory() + ", mandatory="+param.isMandatory());
				m_parameterList.removeElementAt(i);
				i--;
			}
		}
	}


	/**
	 * Excludes the shared copies of the per-instance parameters, then appends cluster_database and
	 * a fresh cluster_database_instances. For each instance it adds instance_name, instance_number
	 * and thread, numbering from 1. Instances {"db1","db2"} yield numbers and threads 1 and 2.
	 */
	public void setOPSParams(String[] sInstanceNames, String []sInstanceRollbackSegments)
	{
		getDBParameter(THREAD).setInclude(false);
		getDBParameter(INSTANCE_NAME).setInclude(false);
		getDBParameter(INSTANCE_NUMBER).setInclude(false);
		getDBParameter(LOCAL_LISTENER).setInclude(false);
		getDBParameter(ROLLBACK_SEGMENTS).setInclude(false);
		getDBParameter(UNDO_TABLESPACE).setInclude(false);

		// Existing cluster_database_instances entries are removed first, so repeated calls do not
		// stack several instance counts.
		if(getDBParameter(PARALLEL_SERVER_INSTANCES) != null)
			removeParams(PARALLEL_SERVER_INSTANCES);
		DBParameter param = new DBParameter(PARALLEL_SERVER,true,true);
		param.setCategory("4020");
		m_parameterList.addElement(param);

		param = new DBParameter(PARALLEL_SERVER_INSTANCES,sInstanceNames.length,true);
		param.setCategory("4020");
		m_parameterList.addElement(param);
		for( int i = 0; i < sInstanceNames.length; i++ )
		{
			param = new DBParameter(INSTANCE_NAME,sInstanceNames[i],sInstanceNames[i],true);
			param.setCategory("4020");
			m_parameterList.addElement(param);
			param = new DBParameter(INSTANCE_NUMBER,i+1,sInstanceNames[i],true);
			param.setCategory("4020");
			m_parameterList.addElement(param);
			param = new DBParameter(THREAD,i+1,sInstanceNames[i],true);
			param.setCategory("4020");
			m_parameterList.addElement(param);
		}
		// Sets remote_login_passwordfile to exclusive for cluster setups.
		getDBParameter(REMOTE_LOGIN_PASSWORDFILE).setValue(EXCLUSIVE);
	}

	public void addOPSParameter(String sInstance,String sKey, String sValue)
	{
		DBParameter param = new DBParameter(sKey,sValue,sInstance,true);
		param.setCategory("4020");
		m_parameterList.addElement(param);
	}

	/**
	 * With bInclude true, one instance-tagged local_listener is appended per instance; with false,
	 * the shared entry is cleared and excluded. A null or empty names array does nothing in either
	 * case.
	 */
	public void setLocalListenerEntry(boolean bInclude,String[] sInstanceNames)
	{
		if( (sInstanceNames != null) && (sInstanceNames.length != 0) )
		{
			if(bInclude)
			{
				DBParameter param = null;
				for(int i = 0; i < sInstanceNames.length; i++ )
				{
					param = new DBParameter(LOCAL_LISTENER,
										NetworkUtils.getLocalListenerEntryName(sInstanceNames[i]), sInstanceNames[i],true);
					param.setCategory("4020");
					m_parameterList.addElement(param);
				}
			}
			else
			{
				DBParameter param = getDBParameter(LOCAL_LISTENER);
				param.setValue("",false);
				param.setInclude(bInclude);
			}
		}
	}

	public void setMaxRollbackSegments(int nSegments)
	{
		setMaxRollbackSegments(nSegments, true);
	}


	/**
	 * max_rollback_segments can only be lowered here: with a current value of 30 and nSegments 10
	 * it becomes 11. When nSegments is at or above the current value, neither the value nor the
	 * include flag changes.
	 */
	public void setMaxRollbackSegments(int nSegments, boolean bInclude)
	{
		Trace.out("setMaxRollbackSegments: bInclude="+bInclude);
		DBParameter param = getDBParameter(MAX_ROLLBACK_SEGMENTS);
		if( !bInclude )
		{
			param.setInclude(bInclude);
		}
		else if( nSegments < param.getIntValue() )
		{
			param.setValue(nSegments+1);
			param.setInclude(bInclude);
		}
	}
	public void setRollbackSegments(String sInstanceName, String[] sInstanceRollbackSegments)
	{
		setRollbackSegments(sInstanceName, sInstanceRollbackSegments, true);
	}

	/**
	 * Including appends a new instance-tagged rollback_segments entry built from the list.
	 * {"rbs1","rbs2"} becomes "(rbs1,rbs2)". Excluding only clears the include flag of an existing
	 * entry for that instance.
	 */
	public void setRollbackSegments(String sInstanceName, String[] sInstanceRollbackSegments, boolean bInclude)
	{
		Trace.out("setRollbackSegments: instanceName="+ sInstanceName + " bInclude="+bInclude);
		if( !bInclude )
		{
			DBParameter param = getDBParameter(sInstanceName, ROLLBACK_SEGMENTS);
			if(param != null)
			{
				param.setInclude(bInclude);
			}
		}
		else
		{
			// A null instance name, or a null or empty segment list, adds nothing when including.
			if( sInstanceName == null || sInstanceRollbackSegments == null ||
				sInstanceRollbackSegments.length == 0 )
				return;

			String sRollbackSegments = null;
			boolean bFirst = true;
			for( int i = 0; i < sInstanceRollbackSegments.length; i++ )
			{
				if( bFirst )
				{
					sRollbackSegments = sInstanceRollbackSegments[i];
					bFirst = false;
				}
				else
				{
					sRollbackSegments = sRollbackSegments + "," + sInstanceRollbackSegments[i];
				}
			}
			DBParameter param = new DBParameter(ROLLBACK_SEGMENTS, "("+ sRollbackSegments+")", sInstanceName, bInclude);
			param.setCategory("4020");
			m_parameterList.addElement(param);
		}
	}

	/**
	 * Returns the first entry whose name matches case-insensitively, shared or instance-specific,
	 * so the result depends on the list's current order; null when no entry matches.
	 */
	public DBParameter getDBParameter(String sName)
	{
		DBParameter param = null;

		for( int i = 0; i < m_parameterList.size(); i++ )
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			if( param.getName().equalsIgnoreCase(sName) )
			{
				return param;
			}
		}

		return null;
	}

	/**
	 * Matches both instance and name case-insensitively; shared entries, whose instance is null,
	 * are never returned here.
	 */
	public DBParameter getDBParameter(String sInstance, String sName)
	{
		DBParameter param = null;
		for( int i = 0; i < m_parameterList.size(); i++ )
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			if((param.getInstance() != null) && (param.getInstance().equalsIgnoreCase(sInstance))
				&& (param.getName().equalsIgnoreCase(sName)) )
			{
				return param;
			}
		}

		return null;
	}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for negative or too-large indexes;
	 * that is mapped to null.
	 */
	public DBParameter getDBParameter(int nIndex)
	{
		try
		{
			return (DBParameter) m_parameterList.elementAt(nIndex);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
	}

	/**
	 * Collects every entry with the name, shared and per-instance, in list order; the array is
	 * empty when none match.
	 */
	public DBParameter[] getDBParameterArray(String sName)
	{
		DBParameter dbparam = null;
		Vector tmpParams = new Vector();
		for(int i = 0; i < m_parameterList.size(); i++)
		{
			dbparam = (DBParameter)m_parameterList.elementAt(i);
			if(dbparam.getName().equalsIgnoreCase(sName))
				tmpParams.addElement(dbparam);
		}
		DBParameter[] dbParams = new DBParameter[tmpParams.size()];
		Enumeration e = tmpParams.elements();
		int i=0;
		while(e.hasMoreElements())
		{
			dbParams[i++] = (DBParameter)e.nextElement();
		}
		return dbParams;
	}

	/**
	 * Triggers the lazy fill, so the first call may load and sort the full list from JNLS.
	 */
	public String[] getCharacterSetList()
	{
		fillCharacterSets();
		return m_charSet;
	}

	public String[] getNationalCharacterSetList()
	{
		fillCharacterSets();
		return m_nationalCharSet;
	}

	public void setCharacterSetList(String[] charSet)
	{
		m_charSet = charSet;
	}

	public void setNationalCharSetList(String[] nationalCharSet)
	{
		m_nationalCharSet = nationalCharSet;
	}

	public String getDefaultCharset()
	{
		// The default locale is mapped to its NLS language name, and JNLS returns a table whose
		// first row holds database charsets and whose second row holds national ones; element
		// [0][0] is taken as the default.
		String charSetString = NLSLocale.getInstance().getNLSLanguage(Locale.getDefault());

        String[][] charsetArray = JNLS.getCommonCharsets(
                                    new String[]
                                    { charSetString }, null);

        return charsetArray[CHARACTER_SET_INDEX][PRIMARY_CHARSET_INDEX];
	}

	public String getDefaultNationalCharset()
	{

		String charSetString = NLSLocale.getInstance().getNLSLanguage(Locale.getDefault());

        String[][] charsetArray = JNLS.getCommonCharsets(
                                    new String[]
                                    { charSetString }, null);

        return charsetArray[NATIONAL_CHARACTER_SET_INDEX][PRIMARY_CHARSET_INDEX];
	}


	/*
	 createInitFile(CommonAttributes)

	 Description:
	  Writes init parameters out to the default init.ora file location
	  replacing all known variables before writing.
	*/

	public void createInitFile(CommonAttributes attrs) throws IOException
	{
		createInitFile(m_initFile, attrs);
	}

	/*
	 createInitFile(String, CommonAttributes)

	 Description:
	  Writes init parameters to the given init.ora file location
	  replacing all known variables before writing.
	*/

	public void createInitFile(String sFilePath, CommonAttributes attrs) throws IOException
	{
    // Variable errors in the path are rethrown as IOException carrying the same message, so
    // callers handle only I/O failures.
    try
    {
      m_paramFile = new InitParameterFile(attrs.replaceVariables(sFilePath));
    }
    catch (VariableFormatException e)
    {
      throw new IOException(e.getMessage());
    }
    catch (VariableNotFoundException e)
    {
      throw new IOException(e.getMessage());
    }

		m_paramFile.addComment(HEADER_COMMENT);
		m_paramFile.addComment(EOL + COPY_RIGHT);
		m_paramFile.addComment(EOL + HEADER_COMMENT);

		// Sorting by category groups parameters so that a subheader is emitted only when the
		// category text changes between consecutive included entries.
		sortParams( PARAMETER_CATEGORY );
		DBParameter param = null;
		String sSubHeaderComment = null;
		String sCurrentCategory = "";
		for(int i = 0; i < m_parameterList.size(); i++)
		{
			param = (DBParameter)m_parameterList.elementAt(i);
			// Excluded parameters are skipped entirely; included but commented ones are written
			// and then commented out, so they still appear in the file.
			if(param.isInclude())
			{
				sSubHeaderComment = CATEGORY_BUNDLE.getMessage(param.getCategory(),false);
				if(!sCurrentCategory.equals(sSubHeaderComment))
				{
					sCurrentCategory = sSubHeaderComment;
					m_paramFile.addComment(EOL + " ");
					m_paramFile.addComment(EOL + SUB_HEADER_COMMENT);
					m_paramFile.addComment(EOL + COMMENT_CHARACTER_STRING + " " + sCurrentCategory);
					m_paramFile.addComment(EOL + SUB_HEADER_COMMENT);
				}
				try
				{
					String value = attrs.replaceVariables(param.getFullQuotedValue());
					if(param.getComment() != null)
					{
						m_paramFile.addComment(param.getComment());
					}
					// Instance-specific entries go through the overload that takes the instance,
					// which keeps several per-instance copies of one name apart in the file.
					if( param.isInstanceSpecific() )
						m_paramFile.addParameter(param.getInstance(), param.getName(), value);
									else
						m_paramFile.addParameter(param.getName(), value);
				}
        catch (VariableFormatException e)
        {
          throw new IOException(e.getMessage());
        }
        catch (VariableNotFoundException e)
        {
          throw new IOException(e.getMessage());
        }
        if( param.isCommented() )
        {
          if( param.isInstanceSpecific() )
						m_paramFile.commentParameter(param.getInstance(),param.getName());
		  else
						m_paramFile.commentParameter(param.getName());
        }
      }
    }
    m_paramFile.addComment(EOL + " ");
    m_paramFile.save();
}

	

	/**
	 * Copies the database's non-default parameters into a new InitParameterFile for sSPFileName,
	 * with one query for names and one more per name for its value. Names in sExcludeList are left
	 * out through extra conditions on the query; m_parameterList is not changed.
	 */
	public void loadInitParams(StepSQLInterface step, String[] sExcludeList,
								String sSPFileName) throws SQLFatalErrorException,InterruptedException,IOException
	{
		StringBuffer sQuery = new StringBuffer("select name from v$parameter where isdefault='FALSE'");
		m_paramFile = new InitParameterFile(sSPFileName);
		if( sExcludeList != null )
		{
			for( int i = 0; i < sExcludeList.length; i++ )
			{
				sQuery.append(" and name!='"+sExcludeList[i]+"'") ;
			}
		}
		sQuery.append(";");
		String[] parameters = step.executeQuery( sQuery.toString());
		DBParameter param = null;
		String [] paramValue = null;
		for( int i = 0; i < parameters.length; i++ )
		{
			paramValue = step.executeQuery("select value from v$parameter where name='"
			 				+ parameters[i] + "';");
			param = new DBParameter(parameters[i].trim(), paramValue[0].trim(), false);
			param.parseNsetValue(paramValue[0].trim());
			m_paramFile.addParameter(param.getName(),param.getFullQuotedValue());
		}
	}

	/**
	 * Detects whether the cluster runs from a server parameter file, then writes into a new
	 * InitParameterFile. Parameters with one value across instances become shared entries. Those
	 * that differ become one entry per instance, named from db_name plus the instance number.
	 */
	public void loadOPSInitParams(StepSQLInterface step, String[] sExcludeList,
								String sSPFileName) throws SQLFatalErrorException,InterruptedException,IOException
	{
		// see if the database is running with the SPFile
		StringBuffer sQuery = null;
		String[] SPFileNames = null;
		// Any failure of the v$spparameter query is treated as "no server parameter file" rather
		// than aborting the load.
		try
		{
			sQuery = new StringBuffer("select name from v$spparameter where isspecified = 'TRUE'");
			SPFileNames = step.executeQuery(sQuery.toString());
		}
		catch( Exception e )
		{
			SPFileNames = null;
		}

		if( SPFileNames != null && SPFileNames.length > 0)
		{
			setUseSPFile(true);
			SPFileNames = step.executeQuery("select value from gv$parameter where name='spfile'");
			if( SPFileNames != null && !(SPFileNames[0].trim().equals("")) )
			{
				setSPFile(SPFileNames[0]);
			}
		}
		Trace.out("spfile="+this.getSPFile());



		// Distinct name and value pairs, sorted by name, let a name that appears more than once be
		// recognised as having different values on different instances.
		sQuery = new StringBuffer("select n from (select distinct name n, value v from gv$parameter where isdefault='FALSE'");
		m_paramFile = new InitParameterFile(sSPFileName);
		if( sExcludeList != null )
		{
			for( int i = 0; i < sExcludeList.length; i++ )
			{
				sQuery.append(" and name!='"+sExcludeList[i]+"'") ;
			}
		}
		sQuery.append(") order by n;");
		String[] parameters = step.executeQuery( sQuery.toString());
		Vector nonGlobalParams = new Vector();
		Vector globalParams = new Vector();
		// Reads the first row before the loop, so the query must return at least one name or an
		// ArrayIndexOutOfBoundsException results.
		String temp = parameters[0];
		// Running i up to parameters.length lets the last pending name be flushed. With
		// ["a","b","b","c"], a and c become global, and b goes to nonGlobalParams once, because
		// the inner while skips its repeats.
		for (int i=1; i<= parameters.length; i++)
		{
			if( i == parameters.length || !temp.equalsIgnoreCase(parameters[i]))
			{
				globalParams.addElement(temp);
				if( i < parameters.length)
					temp = parameters[i];
			}
			else
			{
				nonGlobalParams.addElement(temp);
				while( ++i < parameters.length && temp.equalsIgnoreCase(parameters[i]));
				if( i == parameters.length) // the repeated name was the last one
					break;
				temp = parameters[i];
			}
		}
		DBParameter param = null;
		String [] paramValue = null;
		for( int i = 0; i < globalParams.size(); i++ )
		{
			temp = (String)globalParams.elementAt(i);
			paramValue = step.executeQuery("select value from gv$parameter where name='" +
							temp + "';");
			param = new DBParameter(temp.trim(), paramValue[0].trim(), false);
			m_paramFile.addParameter(param.getName(), param.getFullQuotedValue());

		}

		paramValue = step.executeQuery("select value from gv$parameter where name='" + PARALLEL_SERVER_INSTANCES + "';");
		// Integer.valueOf throws NumberFormatException if cluster_database_instances is not a plain
		// integer.
		int nInstances=Integer.valueOf(paramValue[0]).intValue();
		for( int i = 0; i < nonGlobalParams.size(); i++ )
		{
			temp = (String)nonGlobalParams.elementAt(i);
			for (int j = 1; j <= nInstances; j++)
			{
				paramValue = step.executeQuery("select value from gv$parameter where name='" +
							temp + "' and inst_id='"+j+"';");
				// Instance names are formed as db_name plus the inst_id, so for db_name db
				// instances 1 and 2 become db1 and db2.
				param = new DBParameter(temp.trim(), paramValue[0].trim(), getDBName()+j, false);

				m_paramFile.addParameter(param.getInstance(), param.getName(), param.getFullQuotedValue());
			}
		}
			//and now check if we have none or instance_number/thread
			boolean bInstanceNumber = true;
			// A missing, empty or zero instance_number, or a failing query, leads to
			// instance_number being derived per instance below.
			try
			{

			paramValue = step.executeQuery("select value from gv$parameter where name='instance_number';");
			if( paramValue == null || paramValue.length == 0 || paramValue[0].trim().equals("0"))
				bInstanceNumber = false;
			}
			catch( Exception e)
			{
				bInstanceNumber = false;
			}
			if( !bInstanceNumber)
			{
				for (int j = 1; j <= nInstances; j++)
				{
					paramValue = step.executeQuery("select value from gv$parameter where name='thread' and inst_id='"+j+"';");
					// A nonzero thread becomes that instance's instance_number; otherwise both
					// thread and instance_number are written as j.
					if( paramValue != null && paramValue.length > 0 && !paramValue[0].trim().equals("0"))
					{
						param = new DBParameter(INSTANCE_NUMBER, paramValue[0].trim(), getDBName()+j, false);

					}
					else // put it in and set it to j
					{
						param = new DBParameter(THREAD,j,getDBName()+j,false);
						m_paramFile.addParameter(param.getInstance(), param.getName(), param.getFullQuotedValue());
						param = new DBParameter(INSTANCE_NUMBER, j, getDBName()+j, false);
					}
					m_paramFile.addParameter(param.getInstance(), param.getName(), param.getFullQuotedValue());

				}
			}
	}

	/*
	 loadInitFile(String)

	 Description:
	  Load the specified init.ora file into a new InitParameterFile object.

	 Input:
	  sFilePath - Path of init.ora file to load.
	*/

	public void loadInitFile(String sFilePath) throws IOException
	{
		m_paramFile = new InitParameterFile(sFilePath, false);
	}

  /**
   * Write init parameters to the InitParamFile object and then save it.
   *
   */
	public void updateInitFile() throws IOException
	{
		// Writes included parameters into the loaded file object and saves it, leaving the names
		// checked below untouched in the file: database name, domain, instance name, control
		// files, block size, compatible and IFILE. Commented parameters are written and then
		// commented out.
		DBParameter param = null;
		sortParams(PARAMETER_CATEGORY);
		for( int i = 0; i < m_parameterList.size(); i++ )
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			if( !( param.getName().equalsIgnoreCase(DB_NAME) || param.getName().equalsIgnoreCase(DB_DOMAIN) ||
				param.getName().equalsIgnoreCase(INSTANCE_NAME) || param.getName().equalsIgnoreCase(CONTROL_FILES)||
				param.getName().equalsIgnoreCase(BLOCK_SIZE) || param.getName().equalsIgnoreCase(COMPATIBLE)
				|| param.getName().equalsIgnoreCase("IFILE"))
				&& param.isInclude() )
			{
				// The instance-aware setter is used for every entry, with a null instance for
				// shared ones.
				m_paramFile.setParameter(param.getInstance(), param.getName(), param.getFullQuotedValue());

				if( param.isCommented() )
					m_paramFile.commentParameter(param.getInstance(), param.getName());
			}
		}
		m_paramFile.save(true);
	}

        /**
         getInitParameterFile()
          Returns the InitParameterFile object last created or loaded.
         @return InitParameterFile object initialized with init.ora params
        */

	public InitParameterFile getInitParameterFile()
	{
		return m_paramFile;
	}


	/**
	 * Charsets come from JNLS and are sorted with the default locale's Collator. The load is
	 * skipped once both arrays are set, including arrays supplied by a caller.
	 */
	private void fillCharacterSets()
	{
		if( m_charSet != null && m_nationalCharSet != null)
			return;

		m_jnls = new JNLS();

	     //get all the charset supported by JNLS
		 m_charSet = JNLS.getAllCharset();

		 //sort the charset list
		 Sort.qSort(m_charSet,m_charSet.length,new StringComparator(Collator.getInstance()));

		 //get all the nchar charset supported by JNLS
		 m_nationalCharSet = JNLS.getNationalCharset();

		 //sort the nchar charset list
		 Sort.qSort(m_nationalCharSet,m_nationalCharSet.length,new StringComparator(Collator.getInstance()));

	}

	/**
	 * Stores the name without checking it against the national charset list and always returns
	 * true.
	 */
	public boolean setNationalCharacterSet(String nCharSet)
	{
		m_nCharSetSelected = nCharSet;
		return true;
	}


	public boolean setCharacterSet(String charSet)
	{
		m_charSetSelected = charSet;
		return true;
	}

	/**
	 * The match is exact and case-sensitive. An unknown type returns false and leaves the current
	 * type and block size unchanged. A matching type with bDefaultBlockSizeRequired false changes
	 * only the stored type.
	 */
	public boolean setDatabaseType(String dbType, boolean bDefaultBlockSizeRequired)
	{
		DBParameter param = getDBParameter(BLOCK_SIZE);

		if(dbType.equals(OLTP))
		{
			m_databaseType = dbType;
			if(bDefaultBlockSizeRequired)
			{
				param.setValue(OLTP_BLOCK_SIZE);
				param.setUnit((short)1);
			}
			return(true);
		}
		else
		if(dbType.equals(DATA_WAREHOUSING))
		{
			m_databaseType = dbType;
			if(bDefaultBlockSizeRequired)
			{
				param.setValue(DATA_WAREHOUSING_BLOCK_SIZE);
				param.setUnit((short)1);

			}
			return(true);
		}
		else
		if(dbType.equals(MULTIPURPOSE))
		{
			m_databaseType = dbType;
			if(bDefaultBlockSizeRequired)
			{
				param.setValue(MULTIPURPOSE_BLOCK_SIZE);
				param.setUnit((short)1);
			}
			return(true);
		}
		else
		{
			return(false);
		}
	}

        /**
		 * Returns the database configuration: OLTP, DATA_WAREHOUSING, or MULTIPURPOSE
		 *
		 * @return String configuration selected
		 */
	public String getDatabaseType()
	{
		return(m_databaseType);
	}

	public String getInitFile()
	{
		return m_initFile;
	}

	public void setInitFile( String sValue )
	{
		m_initFile = sValue;
	}

	public String getSPFile()
	{
		return m_spFile;
	}

	public void setSPFile( String sValue )
	{
		m_spFile = sValue;
	}

	public boolean useSPFile()
	{
		return m_bUseSPFile;
	}

	public void setUseSPFile( boolean bValue )
	{
		this.m_bUseSPFile = bValue;
	}


        /**
         getCharacterSet()
          Returns the currently selected character set for this
          database (default character set by default).
         @return The character set currently selected
        */

	public String getCharacterSet()
	{
		return(m_charSetSelected);
	}

	public String getNationalCharacterSet()
	{
		return(m_nCharSetSelected);
	}

	public int getNumOfParams()
	{
		return m_parameterList.size();
	}

	/*
	 isMTSForJServerConfigured()

	 Description:
	  Check if there is an MTS dispatcher configured to get/handle
		JServer connection requests.


	 Input:
	  none

	 Output:
	 none

	 Return:
	  boolean - true if a valid MTS Dispatcher definition for Jserver is
	   found,
		false otherwise.

*/

	public boolean isMTSForJServerConfigured()
	{
		// Reads as configured when dispatchers is included and its value contains "GiopServer",
		// the marker present in the JServer entries.
		DBParameter param = getDBParameter(DISPATCHERS);

		if(!param.isInclude())
			return false;

		if(param.getStringValue().indexOf("GiopServer") == -1)
			return false;

		return true;

	}

/*
	 configureMTSForJServer(boolean)

	 Description:
	  Configure single MTS Dispatcher to support OSE connections for JServer
		clients.

	 Input:
	  bConfig - true if MTS is to be configured,
		          false will clear all MTS related connection data


	 Output:
	 none

	 Return:
	  no return value
*/

	public void configureMTSForJServer(boolean bConfig)
	{
		// Enabling sets the include flag and the SSL comment before the early return, so both take
		// effect even when a JServer entry already exists. Otherwise the JServer entries are
		// placed in front of any existing value.
		DBParameter dbParam = getDBParameter(DISPATCHERS);

		if(bConfig)
		{
			/*
				Verify if MTS is already configured for JServer
			 	or not. If yes, return w/ no effect.
			*/
			dbParam.setInclude(true);
			dbParam.setComment(JSERVER_MTS_DISPATCHER_COMMENT);

			if(isMTSForJServerConfigured())
				return;

			String oldDispatchers = dbParam.getStringValue();

			String newDispatchers;

			if(oldDispatchers.equals(""))
			{
				newDispatchers = JSERVER_MTS_DISPATCHER_ENTRY;
			}
			else
			{
				newDispatchers = JSERVER_MTS_DISPATCHER_ENTRY + ", " + oldDispatchers;
			}

			dbParam.setValue(newDispatchers);
		}
		else
		{
			if(!(isMTSForJServerConfigured()))
				return;

			dbParam.setComment("");

			// Disabling keeps only the non-JServer entries; if none remain, the parameter is
			// excluded so no empty dispatchers line is written.
			String newEntry = getMtsDispatcherEntry(MTS_FOR_TTC);

			dbParam.setValue(newEntry);

			if(newEntry.equals(""))
				dbParam.setInclude(false);
		}

	}

	/*
	 isMTSForXDBConfigured()

	 Description:
	  Check if the dispatchers param of init.ora contains an XDB entry.

	 Return:
	  boolean - true if a dispatcher for XDB is configured,
			  false otherwise.
*/
	public boolean isMTSForXDBConfigured()
	{
		// Matches any included dispatchers value containing "XDB", for example the entry built by
		// constructXDBDispatchers.
		DBParameter param = getDBParameter(DISPATCHERS);

		if(!param.isInclude())
			return false;

		if(param.getStringValue().indexOf("XDB") == -1)
			return false;
		return true;
	}


	/*
	 configureMTSForXDB(boolean)

	 Description:
	  Sets or clears the XDB dispatcher entry. Has no effect when MTS
	  is already configured.

	 Input:
	  bConfig - true to set the XDB dispatcher, false to clear the dispatchers

	 Return:
	  No return value

	*/
	public void configureMTSForXDB(boolean bConfig)
	{
		// When a non-JServer dispatcher already exists nothing changes. Otherwise the whole value
		// is replaced or cleared, so any JServer entries present are overwritten.
		if(!isMTSConfigured())
		{
			DBParameter param = getDBParameter(DISPATCHERS);
			if(bConfig)
			{
				param.setInclude(true);
				param.setValue(constructXDBDispatchers());
			}
			else
			{
				param.setValue("");
				param.setInclude(false);
			}
		}
	}


	/*
	 isMTSConfigured()

	 Description:
	  Check if there are any non-JServer MTS entries in the dispatchers
	  param of init.ora.

	 Return:
	  boolean - true if the db is configured for MTS,
			  false otherwise.

	*/
	public boolean isMTSConfigured()
	{
		// getMtsDispatcherEntry(MTS_FOR_TTC) also drops tokens containing "(SER", so a dispatchers
		// value holding only the XDB entry with its (SERVICE=...) part reads as not configured.
		DBParameter param = getDBParameter(DISPATCHERS);
		if(!param.isInclude())
			return false;
		if(getMtsDispatcherEntry(MTS_FOR_TTC).equals(""))
			return false;
		return true;
	}


	public void configureMTS(boolean bConfig)
	{
		// setInclude(true) runs before the check, so isMTSConfigured sees the parameter as
		// included and tests only its value.
		DBParameter param = getDBParameter(DISPATCHERS);
		if(bConfig)
		{
			/*
				Verify if MTS is already configured or not.
			 	If yes, return w/ no effect.
			*/
			param.setInclude(true);
			if(isMTSConfigured())
				return;

			String oldDispatchers = param.getStringValue();

			String newDispatchers;

			if(oldDispatchers.equals(""))
			{
				newDispatchers = constructMtsDispatcherEntry();
			}
			else
			{
				// The plain TCP entry is appended after existing entries, such as JServer or XDB
				// ones.
				newDispatchers = oldDispatchers + ", " + constructMtsDispatcherEntry();
			}

			param.setValue(newDispatchers);
		}
		else
		{
			if(!(isMTSConfigured()))
				return;

			// Disabling keeps only JServer entries, which also drops any XDB entry; with none
			// left, the parameter is excluded.
			String newEntry = getMtsDispatcherEntry(MTS_FOR_GIOP);

			param.setValue(newEntry);

			if(newEntry.equals(""))
				param.setInclude(false);
		}
	}

	/**
	 * isRemoteListenerConfigured()
	 * Check if there any remote listener entries exist in the remote_listener param of
	 * init.ora
	 * @return boolean - true if the db is configured for remote listener,
	 *                 false otherwise.
	 */
	public boolean isRemoteListenerConfigured()
	{
		DBParameter param = getDBParameter(REMOTE_LISTENER);
		boolean status = false;
		if( param != null )
			status = param.isInclude();
		Trace.out("isRemoteListenerConfigured:status="+status);
		return status;
	}

	/**
	 * configureRemoteListener (String sDBName)
	 *
	 * @param sDBName database name
	 */
	public void configureRemoteListener(String sDBName)
	{
		Trace.out("configureRemoteListener: dbName="+sDBName);
		// Appends a new entry instead of updating the existing one; getDBParameter(String) returns
		// whichever remote_listener comes first in the list.
		DBParameter param = new DBParameter(REMOTE_LISTENER,NetworkUtils.getListenerEntryName(sDBName), true);
		param.setCategory("4020");
		m_parameterList.addElement(param);
	}


	/**
	 * Prefers the LISTENER value inside the dispatchers setting, then an included remote_listener
	 * value, and otherwise builds "LISTENERS_" plus the upper-cased db_name.
	 */
	public String getMtsServerAlias()
	{

		/*
			First try to retrieve the MTS server alias
		*/
		if( isMTSConfigured())
		{
			String name = getDBParameter(DISPATCHERS).getStringValue();

			// Splitting on "=" leaves the listener name at the start of the token after the one
			// holding "LIS". For "(PROTOCOL=TCP)(LISTENER=L1)" the tokens are "(PROTOCOL",
			// "TCP)(LISTENER" and "L1)", and trimming at the last ")" returns "L1".
			StringTokenizer tokens = new StringTokenizer(name,"=");

		    String token = "";

		    String entry = null;

		    do
		    {
				if(!(tokens.hasMoreTokens()))
				{
					break;
				}
				token = tokens.nextToken().trim();
				Trace.out("token="+token);
				if(token.indexOf("LIS") >= 0)
				{
					if(token.toUpperCase().indexOf("LIS") >= 0)
					{
						entry = tokens.nextToken();
						entry = entry.trim();
						Trace.out("entry="+entry);
						token = entry.substring(0,entry.lastIndexOf(")"));
						Trace.out("token="+token);
						return token.trim();
					}
				}
			}while(true);
		}

		DBParameter param = getDBParameter(REMOTE_LISTENER);

		if((param != null) && (param.isInclude()))
		{
			return param.getStringValue();
		}

		return "LISTENERS_" + getDBName().toUpperCase();
	}


	/**
	 * The first element is the result of getMtsServerAlias. It is followed by the included
	 * local_listener value of each named instance that has one.
	 */
	public String[] getListenerAliases(String[] instanceNames)
	{
		Vector inames = new Vector();

		inames.addElement(getMtsServerAlias());

		DBParameter param = null;

		for(int i = 0; i < instanceNames.length; i++)
		{
			param = getDBParameter(instanceNames[i], LOCAL_LISTENER);
			if((param != null) && (param.isInclude()))
			{
				inames.addElement(param.getStringValue());
			}
		}

		String names[] = new String[inames.size()];
		inames.copyInto(names);

		return names;
	}

	/*
	 getMtsDispatcherEntry()

	 Description:
	  Return the full value of the dispatchers param of init.ora,
	  including JServer related data.

	 Return:
	  String - dispatchers value.
*/
	public String getMtsDispatcherEntry()
	{
		return getMtsDispatcherEntry(ALL_MTS_PROTOCOLS);
	}

	/*
	 getMtsDispatcherEntry(short)


	 Description:
	  Return the MTS entries of the init.ora parameter dispatchers,
		filtered by type.

	 Input:
	  type - MTS_FOR_TTC returns entries not related to JServer,
	         MTS_FOR_GIOP returns JServer entries,
	         ALL_MTS_PROTOCOLS returns the full value.
	 Output:
	 none

	 Return:
	  String - Matching MTS dispatcher entries, otherwise an empty string.

*/
	public String getMtsDispatcherEntry(short type)
	{
		/*
		 * The value of the "dispatchers" parameter may contain one or
		 * more dispatcher entries, separated by a comma. A valid dispatcher
		 * entry looks like this:
		 *
		 * (protocol=tcp) (servers=1) (dispatchers=10) (maxdispatchers=10)
		 */

		String dispatcherData =
			getDBParameter(DISPATCHERS).getStringValue();

		// all protocols
		if(type == ALL_MTS_PROTOCOLS)
			return dispatcherData;

		// Tokens are split on commas, so each dispatcher entry is classified on its own. For
		// "(PROTOCOL=TCP), (PROTOCOL=TCP)(SER=MODOSE)", MTS_FOR_TTC yields "(PROTOCOL=TCP)" and
		// MTS_FOR_GIOP yields the MODOSE entry.
		StringTokenizer tokens = new StringTokenizer(dispatcherData,",",false);

		String token = "";

		String entry = "";

		int found = 0;

		do
		{
			if(!(tokens.hasMoreTokens()))
			{
				break;
			}
			token = tokens.nextToken().trim();

			// MTS_FOR_TTC skips JServer entries, MTS_FOR_GIOP skips non-JServer entries
			boolean skip;
			if(type == MTS_FOR_TTC)
			{
				skip = (token.indexOf("GiopServer") != -1) || (token.toUpperCase().indexOf("MODOSE") != -1)
				|| (token.toUpperCase().indexOf("(SER") != -1);
			}
			else
			{
				skip = (type == MTS_FOR_GIOP) && (token.indexOf("GiopServer") == -1)
				&& (token.toUpperCase().indexOf("MODOSE") == -1);
			}

			if(!skip)
			{
				// Kept entries are rejoined with ", ", so the result can be stored back into
				// dispatchers; when nothing matches, the empty initial value is returned.
				if(found == 0)
				{
					entry = token;
				}
				else
				{
					entry = entry + ", " + token;
				}
				found ++;
			}
		}while(true);

		return entry;
	}


	private String constructMtsDispatcherEntry()
	{
		return MTS_DISPATCHER_ENTRY;
	}


	/*
	 constructXDBDispatchers()

	 Description:
	  Construct XDB dispatchers entry.

	 Return:
	  String - the XDB dispatcher entry

	*/
	public String constructXDBDispatchers()
	{
		// The service name is built from the instance name, so the SID must be set before this
		// value is constructed.
		return "(PROTOCOL=TCP) " + getUniqueService();
	}

	private String getUniqueService()
	{
		return "(SERVICE=" + getSid() + "XDB)";
	}

/*
	 updateLocalListenerEntryName()

	 Description:
	  Internal method to keep the listener name used by a local listner
		parameter in synch with the instance name.


	 Input:
	  none

	 Output:
	 none

	 Return:
	  No return value

	*/

	private void updateLocalListenerEntryName()
	{
	// Does nothing while local_listener is excluded; otherwise its value is derived from the
	// current instance_name.
	DBParameter param = getDBParameter(LOCAL_LISTENER);

	if(!(param.isInclude()))
		return;
		param.setValue(NetworkUtils.getLocalListenerEntryName(getDBParameter(INSTANCE_NAME).getStringValue()));
	}

/*
	 setLocalListenerEntry(boolean)

	 Description:
	  Include the local_listener param in init.ora, pointing to the
		listener entry of the instance, or clear it.

	 Input:
	  bConfig - true to include the local listener entry, false to clear it

	 Return:
	  No return value

	*/
	public void setLocalListenerEntry(boolean bConfig)
	{
		DBParameter param = getDBParameter(LOCAL_LISTENER);

		if(bConfig)
		{
			param.setInclude(true);
			updateLocalListenerEntryName();
		}
		else
		{
			param.setValue("", false);
			param.setInclude(false);
		}
	}


	/**
	 * Reads the defaults resource into DBParameter objects and assigns each one a category. If the
	 * resource is missing or unreadable it returns early, leaving the list empty, and later
	 * lookups by name return null.
	 */
	private void loadAllInitParams()
	{
		Properties props = new Properties();

		InputStream in = null;

		try
		{
			in = ClassLoader.getSystemResourceAsStream(PARAMS_CONFIG_FILE);
			if(in != null)
			{
				props.load(in);
				in.close();
			}
			else
			{
				System.out.println(PARAMS_CONFIG_FILE + " not found");
				return;
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return;
		}

		Hashtable paramCategories = new Hashtable();

		// Builds a lower-cased name to category map. Each row's second column is a one-based
		// number turned into an index into the category name mapping; rows whose number does not
		// parse are skipped.
		for (int i=0; i < VboiInitParamCategory.category.length; i++)
		{
			try
			{
				int cat = Integer.valueOf(VboiInitParamCategory.category[i][1]).intValue()-1;
				paramCategories.put(VboiInitParamCategory.category[i][0].toLowerCase(), VtoiIPCategoryMapping.category_name_mapping[cat]);
			}
			catch( NumberFormatException e){}
		}

		DBParameter dbparam = null;

		Enumeration pNames = props.propertyNames();

		String paramName = "";
		String paramValue = "";
		int unit = -1;

		while(pNames.hasMoreElements())
		{
			paramName = (String)pNames.nextElement();
			paramValue = props.getProperty(paramName);
			unit = -1;

			// A trailing k or m is taken as a unit only when the rest parses as an int. "64M"
			// becomes value 64 with unit 4, while "abcK" keeps its full text and no unit.
			if(paramValue == null)
				paramValue = "";
			else if(paramValue.endsWith("k") || paramValue.endsWith("K") ||
					paramValue.endsWith("m") || paramValue.endsWith("M"))
			{
				// unit 2: kilobytes, unit 4: megabytes
				if(paramValue.endsWith("k") || paramValue.endsWith("K"))
					unit = 2;
				else
					unit = 4;

				String tempValue = paramValue.substring(0, paramValue.length() - 1).trim();

				try
				{
					Integer.valueOf(tempValue).intValue();
					paramValue = tempValue;
				}
				catch(NumberFormatException e)
				{
					unit = -1;
				}
			}

			dbparam = new DBParameter(paramName.trim(), paramValue.trim(), false);

			if(unit != -1)
				dbparam.setUnit((short)unit);

			String category = (String)paramCategories.get(paramName.trim().toLowerCase());

			// Parameters absent from the category map fall into category 4042.
			if(category == null)
				category = "4042";

			dbparam.setCategory(category);

			m_parameterList.addElement(dbparam);
		}
	}

	public String getSid()
	{
		return getDBParameter(INSTANCE_NAME).getStringValue();
	}

	public String getDBName()
	{
		return getDBParameter(DB_NAME).getStringValue();
	}

	public String getDBDomain()
	{
		return getDBParameter(DB_DOMAIN).getStringValue();
	}

	/**
	 * Joins db_name and db_domain with a dot; an empty domain yields only the name.
	 */
	public String getGlobalDBName()
	{
		String dbName = getDBName();

		String dbDomain = getDBDomain();

		if(dbDomain.equals(""))
			return dbName;

		return dbName + "." + dbDomain;
	}

	/**
	 * Keeps local_listener in step with the new instance name whenever it is included.
	 */
	public void setSid(String sidName)
	{
		getDBParameter(INSTANCE_NAME).setValue(sidName);
		updateLocalListenerEntryName();
	}

	public void setDBName(String dbName)
	{
		getDBParameter(DB_NAME).setValue(dbName);
	}

	public void setDBDomain(String domain)
	{
		getDBParameter(DB_DOMAIN).setValue(domain);
	}

	/**
	 * Splits at the first dot: "sales.example.com" sets db_name "sales" and db_domain
	 * "example.com"; a name without a dot clears the domain.
	 */
	public void setGlobalDBName(String fullName)
	{
		String dbName = "";

		String domain = "";

		int index = fullName.indexOf(".");

		if(index == -1)
		{
			dbName = fullName;
			domain = "";
		}
		else
		{
			dbName = fullName.substring(0,index);
			domain = fullName.substring(index+1);
		}

		setDBName(dbName);

		setDBDomain(domain);
	}

	public int compare(Object first, Object second)
	{
		DBParameter param1 = (DBParameter)first;
		DBParameter param2 = (DBParameter)second;

		// Name and value comparisons use String.compareTo, so they are case-sensitive and
		// upper-case letters sort before lower-case.
		if(m_sortOn == PARAMETER_NAME)
		{
			return param1.getName().compareTo(param2.getName());
		}
		else
		if(m_sortOn == PARAMETER_VALUE)
		{
			return param1.getStringValue().compareTo(param2.getStringValue());
		}
		else
		if(m_sortOn == PARAMETER_INCLUDED)
		{
			// Included parameters come first when sorting on the include flag.
			if(param1.isInclude() == param2.isInclude())
				return 0;

			if(param1.isInclude())
				return -1;
			else
				return 1;
		}
		else
		if(m_sortOn == PARAMETER_CATEGORY)
		{
			// Categories are compared by their text in the default-locale bundle, with ties broken
			// by parameter name.
			int result = NLS_CATEGORY_BUNDLE.getMessage(param1.getCategory(),false).compareTo(NLS_CATEGORY_BUNDLE.getMessage(param2.getCategory(),false));
			if(result == 0)
				result = param1.getName().compareTo(param2.getName());
			return result;
		}
		else
		if(m_sortOn == PARAMETER_INSTANCE)
		{
			int result = 0;
			String instance1 = param1.getInstance();
			String instance2 = param2.getInstance();
			// Shared parameters have a null instance, treated as an empty string, so they sort
			// before instance-specific ones.
			if(instance1 == null)
				instance1 = "";
			if(instance2 == null)
				instance2 = "";
			result = instance1.compareTo(instance2);
			if(result == 0)
				result = param1.getName().compareTo(param2.getName());
			return result;
		}
		else
		{
			return 0;
		}
	}



	/**
	 * Calling again with the current key returns false without reordering, even if parameters were
	 * appended since the last sort.
	 */
	public boolean sortParams(int sortOn)
	{
		if(sortOn == m_sortOn)
			return false;

		m_sortOn = sortOn;

		// Sorting works on an array copy, and the list is then refilled in sorted order, so
		// references held to the list object stay valid.
		DBParameter params[] = new DBParameter[m_parameterList.size()];

		m_parameterList.copyInto(params);

		Sort.qSort(params, params.length, this);

		m_parameterList.removeAllElements();

		for(int i=0; i < params.length; i++)
			m_parameterList.addElement(params[i]);

		return true;
	}

	public void setOldMTSStatus(boolean bConfigure)
	{
		m_oldMTSStatus = bConfigure;
	}

	public boolean getOldMTSStatus()
	{
		return m_oldMTSStatus;
	}

	/**
	 * Returns the text after the first "=" with one trailing quote removed, or null when there is
	 * no "=". For "'LOCATION=/arch'", the leading quote lies before "=" and the result is "/arch".
	 */
	public static String getArchDestinationFromParam(String sParam)
	{
		String sArchDest = null;
		int loc = sParam.indexOf("=");
		if( loc == -1)
			return sArchDest;
		try
		{
			if ((sParam.charAt(sParam.length() - 1) == '\'') ||
			 	(sParam.charAt(sParam.length() - 1) == '"'))
            {
				sArchDest = sParam.substring(loc+1,(sParam.length() - 1));
			} else {
				sArchDest = sParam.substring(loc+1);
			}
		}
		catch( StringIndexOutOfBoundsException e)
		{
		}
		return sArchDest;
	}

	public void setUndoManagement(boolean bUndoManagement)
	{
		m_bUndoManagement = bUndoManagement;
	}

	public boolean getUndoManagement()
	{
		return m_bUndoManagement;
	}

	//tablespace can contain an instance of name the param UNDO_TABLESPACE
	public void setUndoTablespaceParams(String sName)
	{

		//set undo_management param as well
		DBParameter paramUndoMgmt = getDBParameter(UNDO_MANAGEMENT),
					paramUndoTablespace = getDBParameter(UNDO_TABLESPACE);
		// Does nothing when either undo parameter is missing from the list.
		if(paramUndoMgmt == null || paramUndoTablespace == null)
			return;
		// A null name switches undo_management to MANUAL and clears the tablespace; any other name
		// sets it and switches to AUTO, keeping m_bUndoManagement in step.
		if(sName == null)
		{
			paramUndoTablespace.setValue("", false);
			paramUndoMgmt.setValue("MANUAL", false);
			m_bUndoManagement = false;
		}
		else
		{
			paramUndoTablespace.setValue(sName);
			paramUndoMgmt.setValue("AUTO");
			m_bUndoManagement = true;
		}
	}

	public String getUndoTablespace()
	{
		DBParameter param = getDBParameter(UNDO_TABLESPACE);
		return param.getStringValue();
	}

	//tablespace can contain an instance of name the param UNDO_TABLESPACE
	public void setUndoTablespaceParams(String[] sInstanceNames, String sTablespaceName[])
	{
		setUndoTablespaceParams(sInstanceNames, sTablespaceName, true);
	}

	/**
	 * Including appends one instance-tagged undo_tablespace per instance, pairing
	 * sInstanceNames[i] with sTablespaceName[i], so the tablespace array must be at least as long.
	 * Excluding only clears flags on existing per-instance entries.
	 */
	public void setUndoTablespaceParams(String[] sInstanceNames, String sTablespaceName[], boolean bInclude)
	{
		if( (sInstanceNames == null) || (sInstanceNames.length == 0) )
			return;
		Trace.out( "UndoMgmt="+m_bUndoManagement+ " bInclude="+bInclude);
		if(bInclude)
		{
			Trace.out( "UndoMgmt="+m_bUndoManagement);
			//assumption here is that the sTablespaceName will not be null

			DBParameter param = null;

			for(int i = 0; i < sInstanceNames.length; i++ )
			{
				param = new DBParameter(UNDO_TABLESPACE,
										sTablespaceName[i], sInstanceNames[i],bInclude);
				param.setCategory("4020");
				m_parameterList.addElement(param);
			}
		}
		else
		{
			//exclude the instance-specific tablespace params
			DBParameter param = null;
			for(int i = 0; i < sInstanceNames.length; i++ )
			{
				param = getDBParameter(sInstanceNames[i], UNDO_TABLESPACE);
				if(param != null)
					param.setInclude(false);
			}
		}

	}

	public void setModified(boolean bValue)
	{
		m_isModified = bValue;
	}

	public boolean isModified()
	{
		return m_isModified;
	}

	public void resetConfigureDBParameters()
	{
		if(m_configureParams != null)
		{
			m_configureParams.removeAllElements();
		}
	}

	/**
		Add DBParameter to separate list of parameters those will be configured
	 	by configurationConfig assistant, like MTS, XDB, PortConfig, EJS,...

	*/
	public void addConfigureDBParameter(DBParameter param)
	{
		// The list is created lazily, so the count and indexed access below handle a null list.
		if(m_configureParams == null)
		{
			m_configureParams = new Vector();
		}

		m_configureParams.addElement(param);
	}

	/**
		Return number of parameters in the list prepared for
		configuration assistant.
	*/
	public int getNumOfConfigureDBParams()
	{
		if(m_configureParams != null)
		{
			return m_configureParams.size();
		}

		return 0;
	}

	/**
		Return the DBParameter in the list prepared for
		configuration assistant, when it is initialized and when
		index is less than its size.
	*/
	public DBParameter getConfigureDBParameterAt(int i)
	{
		// Returns null when the list was never created or the index is out of range.
		try
		{
			if(m_configureParams == null)
				return null;

			return (DBParameter)m_configureParams.elementAt(i);
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{
		}

		return null;
	}

	/**
	  * Stores the parameters into the spfile for all instances.
	  *
	  * @param step handle to SQL Engine
	  * @exception SQLFatalErrorException Cannot execute SQL query
	  * @exception InterruptedException
	*/
	public void updateSpFile(StepSQLInterface step) throws SQLFatalErrorException, InterruptedException, IOException
	{
		updateSpFile(step, "*");
	}

	/**
	 * sid is used for shared parameters, with "*" meaning all instances; instance-specific entries
	 * use their own instance in the SID clause.
	 */
	public void updateSpFile(StepSQLInterface step, String sid) throws SQLFatalErrorException, InterruptedException, IOException
	{
		DBParameter param = null;
		for( int i = 0; i < m_parameterList.size(); i++ )
		{
			param = (DBParameter) m_parameterList.elementAt(i);
			// Identity and structural names, together with IFILE and SPFILE, are never written to
			// or reset in the server parameter file.
			if(      param.getName().equalsIgnoreCase(DB_NAME)
				 ||  param.getName().equalsIgnoreCase(DB_DOMAIN)
				 ||  param.getName().equalsIgnoreCase(INSTANCE_NAME)
				 ||  param.getName().equalsIgnoreCase(CONTROL_FILES)
				 ||  param.getName().equalsIgnoreCase(BLOCK_SIZE)
				 ||  param.getName().equalsIgnoreCase(COMPATIBLE)
				 ||  param.getName().equalsIgnoreCase("IFILE")
				 ||  param.getName().equalsIgnoreCase("SPFILE"))
			{
				continue;
			}

			String sStatement = null;

			// Included, uncommented parameters are set. The others are reset only when the server
			// parameter file currently specifies them, which avoids a reset statement for names it
			// does not hold.
			if (param.isInclude() && !param.isCommented() )
			{
				String value = "";
				// Whole numbers are written bare, with their K or M unit applied. Others are
				// single-quoted unless they already start with a quote. Example: abc becomes 'abc'.
				try
				{
					value = (new Long(param.getFullValue())).toString();
				}
				catch (NumberFormatException nme)
				{
					value = param.getFullValue();
					if ( !(value.startsWith("'") || value.startsWith("\"")))
					{
						value = "'" + value + "'";
					}
				}
				sStatement = "ALTER SYSTEM SET " + param.getName() + " = "
						+ value
							+ " SCOPE=SPFILE SID='" + (param.isInstanceSpecific() ? param.getInstance() : sid) + "'";
			}
			else
			{
				String queryString =
					"SELECT NAME FROM V$SPPARAMETER WHERE NAME='" + param.getName() + "' AND ISSPECIFIED = 'TRUE'";
					String names[] = step.executeQuery(queryString);
				if (names.length > 0)
				{
					sStatement = "ALTER SYSTEM RESET " + param.getName()
							+ " SCOPE=SPFILE SID='" + sid + "'";
				}
			}
			if (sStatement != null)
			{
					step.executeQuery(sStatement);
			}
		}
	}



	public void loadDBParams(SQLInterface sql) throws SQLFatalErrorException,InterruptedException
	{
		loadDBParams(sql, false);
	}

	/**
	 * Updates only parameters already in the list from the database's non-default values, then
	 * records whether a server parameter file is in use. Names unknown to the list are ignored. In
	 * cluster mode it then loads per-instance values.
	 */
	public void loadDBParams(SQLInterface sql, boolean clusterMode) throws SQLFatalErrorException,InterruptedException
	{
		String parameters[] = sql.executeQuery("select name from v$parameter where isdefault='FALSE'");

		DBParameter param = null;

		String [] paramValue = null;

		for( int i = 0; i < parameters.length; i++ )
		{
			paramValue = sql.executeQuery("select value from v$parameter where name='"
			 				+ parameters[i] + "';");

			param = getDBParameter(parameters[i]);

			if(param != null)
			{
			  // A value query that returns other than exactly one row leaves the parameter parsed
			  // from an empty string.
			  if(paramValue.length == 1)
			  {
		      if(!clusterMode)
			      param.parseNsetValue(paramValue[0]);
			    else
			    {
				    // In cluster mode the instance-specific names are tagged with the connected
				    // SID and given the raw value, while other names are parsed; both are moved to
				    // category 4020.
				    if(param.getName().equalsIgnoreCase(THREAD) || param.getName().equalsIgnoreCase(INSTANCE_NAME)
					  || param.getName().equalsIgnoreCase(INSTANCE_NUMBER) || param.getName().equalsIgnoreCase(LOCAL_LISTENER)
					  || param.getName().equalsIgnoreCase(UNDO_TABLESPACE) || param.getName().equalsIgnoreCase(ROLLBACK_SEGMENTS))
				{
					// The cast requires the SQLInterface passed in cluster mode to be a SQLEngine.
					String sid = ((SQLEngine)sql).getSID();

					Trace.out("loadDBParams sid=" + sid);

					if((sid != null) && (!(sid.equals(""))))
					  param.setInstance(sid);
					param.setValue(paramValue[0]);
				}
				else
				{
				  param.parseNsetValue(paramValue[0]);
				}

				param.setCategory("4020");
			    }
			  }
			  else
			  {
				param.parseNsetValue("");
			  }
			}
		}

		DBParameter dbparam = getDBParameter(UNDO_MANAGEMENT);

		if(dbparam.getStringValue().equalsIgnoreCase("AUTO"))
			m_bUndoManagement = true;

		//see if the database is running with the SPFile
		StringBuffer sQuery = new StringBuffer("select name from v$spparameter where isspecified = 'TRUE'");
		// Any row with isspecified TRUE means the instance started from a server parameter file;
		// its path then comes from the spfile parameter, otherwise the init path comes from ifile.
		String[] SPFileNames = sql.executeQuery(sQuery.toString());
		if( SPFileNames.length > 0)
		{
			setUseSPFile(true);
			dbparam = getDBParameter("spfile");
			if(dbparam.isInclude())
			  setSPFile(dbparam.getStringValue());
		}
		else
		{
			setUseSPFile(false);
			dbparam = getDBParameter("ifile");
			if(dbparam.isInclude())
			  setInitFile(dbparam.getStringValue());
		}

		if(clusterMode)
		{
			// if we are using the SPFile, we have to fill up all the info in this file
			if( useSPFile() )
			{
				String[] initParamNames;
				DBParameter dbParam = null;
				// With a server parameter file, every SID-specific name and SID pair is read.
				// Existing per-instance entries are updated, and missing ones are appended as
				// included 4020 entries.
				String[] sids = sql.executeQuery("select unique sid from v$spparameter where sid != '*'");
				initParamNames = sql.executeQuery("select unique name from v$spparameter where SID!='*'");
				for( int i = 0; i < initParamNames.length; i++)
				{
					Trace.out("initParamNames["+i+"]="+initParamNames[i]);
					for( int j = 0; j < sids.length; j++)
					{
						paramValue = sql.executeQuery("select value from v$spparameter where name = '"
										+ initParamNames[i] + "' and SID = '"+sids[j]+"'");
						dbParam = getDBParameter(sids[j], initParamNames[i]);
						if( dbParam != null )
						{
							if( paramValue.length == 1)
							{
							    dbParam.parseNsetValue(paramValue[0]);
								dbParam.setCategory("4020");
							}
						}
						else
						{
							if( paramValue.length == 1)
							{
								dbParam = new DBParameter(initParamNames[i], paramValue[0], sids[j], true);
								dbParam.setCategory("4020");
								m_parameterList.addElement(dbParam);
							}
						}
					}

				}
			}
			else  // ifiles for all the instances; which haven't already been read in and stored
			{
				// Both queries are ordered by INST_ID, so instanceNames[j] names the instance
				// whose INST_ID is instances[j].
				String[] instanceNames = sql.executeQuery("select value from gv$parameter where name='instance_name' order by INST_ID");
				String[] instances = sql.executeQuery("select unique INST_ID from gv$parameter order by INST_ID");
				String[] initParamNames = getInstanceSpecificParams();

				DBParameter dbParam = null;
				for( int i = 0; i < initParamNames.length; i++)
				{
					for( int j = 0; j < instances.length; j++)
					{
						paramValue = sql.executeQuery("select value from gv$parameter where name = '"
										+ initParamNames[i] + "' and INST_ID = '"+instances[j]+"'");
						dbParam = getDBParameter(instanceNames[j], initParamNames[i]);
						if( dbParam != null )
						{
							if( paramValue.length == 1)
							{
							    dbParam.parseNsetValue(paramValue[0]);
								dbParam.setCategory("4020");
							}
						}
						else
						{
							if( paramValue.length == 1)
							{
								dbParam = new DBParameter(initParamNames[i], paramValue[0], instanceNames[j], true);
								dbParam.setCategory("4020");
								m_parameterList.addElement(dbParam);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the value raw, without the parsing loadDBParams applies; an empty result or a name not
	 * in the list leaves everything unchanged.
	 */
	public void loadDBParam(SQLInterface sql, String sName) throws SQLFatalErrorException,InterruptedException
	{
		String []paramValue = sql.executeQuery("select value from v$parameter where name='"
			 				+ sName + "';");

		DBParameter param = getDBParameter(sName);

		if(param != null)
		{
			if( paramValue.length > 0 )
				param.setValue(paramValue[0]);
		}
	}

	/**
		Return list of initialization parameters those are closely
		tied to instances running in database environment.
	*/
	public String[] getInstanceSpecificParams()
	{
		// Always five names, the first four fixed; the fifth is undo_tablespace under automatic
		// undo management, and rollback_segments otherwise.
		String[] initParamNames = new String[5];
		initParamNames[0] = INSTANCE_NAME;
		initParamNames[1] = INSTANCE_NUMBER;
		initParamNames[2] = THREAD;
		initParamNames[3] = LOCAL_LISTENER;
		if(m_bUndoManagement)
			initParamNames[4] = UNDO_TABLESPACE;
		else
			initParamNames[4] = ROLLBACK_SEGMENTS;
		return initParamNames;
	}
}
