// Replacement of outside code (network configuration library): where the network files of a home are.
package oracle.net.config;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import oracle.net.nl.NLException;
import oracle.net.nl.NLParamParser;

public class Config
{
	/** the Oracle home */
	public String OraHomeDir;

	private boolean m_bLDAP = false;
	private Hashtable m_files = new Hashtable();
	private DirectoryService m_ds = new DirectoryService();
	/** set by a successful bind to the directory */
	boolean m_bound = false;

	public Config(String oracleHome, int mode, Object x) throws ConfigException
	{
		if (oracleHome == null)
			throw new ConfigException("no Oracle home given", 0);
		OraHomeDir = oracleHome;
	}

	public boolean netConfigUsesLDAP()
	{
		return m_bLDAP;
	}

	/** true: net service aliases are read from and written to the directory */
	public void netConfigUsesLDAP(boolean useLDAP)
	{
		m_bLDAP = useLDAP;
	}

	/** mode 1 binds with credentials {user, password}; other modes are automatic binds */
	public void bind(int mode, String[] credentials) throws ConfigException
	{
		m_ds.bind(this, mode, credentials);
	}

	public DirectoryService getDS()
	{
		return m_ds;
	}

	/** Points a file (1 tnsnames.ora, 2 sqlnet.ora, 4 listener.ora, 5 ldap.ora) elsewhere. */
	public void setFilename(int fileId, String path)
	{
		m_files.put(Integer.valueOf(fileId), path);
	}

	/** The path of a file: as set, else in $TNS_ADMIN, else in <home>/network/admin. */
	public String getFilename(int fileId)
	{
		String path = (String) m_files.get(Integer.valueOf(fileId));
		if (path != null)
			return path;
		String[] names = {null, "tnsnames.ora", "sqlnet.ora", null, "listener.ora", "ldap.ora"};
		if (fileId < 0 || fileId >= names.length || names[fileId] == null)
			return null;
		String dir = System.getenv("TNS_ADMIN");
		if (dir == null || dir.length() == 0)
			dir = OraHomeDir + File.separator + "network" + File.separator + "admin";
		return dir + File.separator + names[fileId];
	}

	/** Reads an NV file; a missing file reads as empty. */
	NLParamParser read(String path) throws IOException, NLException
	{
		if (!new File(path).exists())
			return new NLParamParser();
		return new NLParamParser(path);
	}
}
