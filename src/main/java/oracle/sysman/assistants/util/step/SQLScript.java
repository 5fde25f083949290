/*
 * Records database operations as lines of SQL*Plus scripts instead of running them. The
 * constructor appends an ORACLE_SID line to a master script. Each setSqlStepLogging call closes
 * the current .sql file, opens a new one beside the master, and appends a sqlplus command for it
 * to the master. The connect, execute, spool, startup, shutdown and echo methods then write into
 * that current file until done ends it with "exit;". The current writer starts out null, so
 * setSqlStepLogging must run before any method that writes a command.
 */
package oracle.sysman.assistants.util.step;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.sqlEngine.SQLErrorHandler;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

public class SQLScript implements StepSQLInterface
{
    private PrintWriter m_currScriptWriter;
    private String m_masterScriptName;
    private String m_oracleHome;
    private String m_sid;

    public final static String FILE_SEPARATOR =
        System.getProperty("file.separator");

    private String m_spoolFile;

    public SQLScript(String masterFileName, String oracleHome, String sid)
    throws IOException
    {
        // The master is opened in append mode, so earlier content is kept and each new instance
        // adds one more SID line.
        m_masterScriptName = masterFileName; 
        PrintWriter masterWriter = 
            new PrintWriter(
                new FileOutputStream(m_masterScriptName, true)
            );
        
        /*
         * Set the sid 
         */
        if(OsUtilsBase.isUnix())
        {
            // Unix hosts get the C-shell setenv form, and other platforms get the cmd set form.
            masterWriter.println("setenv ORACLE_SID "+sid);
        }
        else
        {
            masterWriter.println("set ORACLE_SID="+sid);
        }
        masterWriter.flush();
        masterWriter.close();
        
        m_oracleHome = oracleHome;
        m_sid = sid;
    }

    public void done() throws IOException
    {
        /*
         * Close the current writer 
         */
        if(m_currScriptWriter != null)
        {
            // The added exit ends the sqlplus session that runs this script. If no script was ever
            // opened, nothing is written.
            writeToCurrentScript("exit;");
            m_currScriptWriter.close();
        }
    }

    public void setSqlStepLogging(String fileName)
    throws IOException
    {
        // The base keeps the master's directory with its trailing separator. For example,
        // "/tmp/run/master.sh" gives "/tmp/run/", and a bare name gives "".
        String base = "";
        int index = m_masterScriptName.lastIndexOf(File.separator);
        if(index != -1)
        {
            base = m_masterScriptName.substring(0,index+1);
        }
        
        String scriptFileName = null;
        // Only the last extension is replaced. For example, "step1.log" becomes
        // "/tmp/run/step1.sql" and "a.b.log" becomes "a.b.sql", while a name with no dot just gets
        // ".sql" added.
        int dotIndex = fileName.lastIndexOf(".");
        if(dotIndex != -1)
        {
            scriptFileName = 
                base+fileName.substring(0, dotIndex)+".sql";
        }
        else
        {
            scriptFileName = base+fileName+".sql";
        }
        
        /*
         * Close the current writer 
         */
        if(m_currScriptWriter != null)
        {
            // The previous script is ended before the switch, so every finished script terminates
            // its own sqlplus run.
            writeToCurrentScript("exit;");
            m_currScriptWriter.close();
        }
        
        /*
         * Open a new writer to the file
         */
        m_currScriptWriter = new PrintWriter(
            new FileOutputStream(scriptFileName)
        );
        
        /*
         * Add an entry to the master file
         */
        PrintWriter masterWriter =  new PrintWriter(
            new FileOutputStream(m_masterScriptName, true)
        );
        // This writes a line such as "<home>/bin/sqlplus /nolog @/tmp/run/step1.sql". With /nolog,
        // any login has to come from a connect line inside the script.
        masterWriter.println(
            m_oracleHome+FILE_SEPARATOR+"bin"+FILE_SEPARATOR+
            "sqlplus /nolog @"+scriptFileName
        );
        
        masterWriter.flush();
        masterWriter.close();
    }

    public void connect(String username, String password)
    throws SQLFatalErrorException,
           InterruptedException
    {
        writeToCurrentScript("connect "+username+"/"+password);
    }

    public void connect(String username, String password, String role)
    throws SQLFatalErrorException,
           InterruptedException
    {
        writeToCurrentScript(
            "connect "+username+"/"+password+" as "+role
        );
    }

    public void executeScript(String scriptName)
    throws SQLFatalErrorException,
           InterruptedException
    {
        writeToCurrentScript("@"+scriptName+";");
    }

    public void executeScript(
        String scriptName,
        String spoolFileName
    )
    throws SQLFatalErrorException,
           IOException,
           InterruptedException
    {
        // The spool line and the @ line go out in one println, so that script's output lands in
        // spoolFileName. No spool off is added here.
        writeToCurrentScript(
            "spool "+spoolFileName+"\n@"+scriptName+";"
        );
    }

    public void executeSql(String sql)
    throws SQLFatalErrorException,
           InterruptedException
    {
        writeToCurrentScript(sql+";");
    }

    public void executeSql(String sql[])
    throws SQLFatalErrorException,
           InterruptedException
    {
        // Each element gets its own terminating semicolon, and an empty array writes nothing.
        for(int i=0;i<sql.length;i++)
        {
            writeToCurrentScript(sql[i]+";");
        }
    }

    public void setSpool(String spoolFile) throws IOException
    {
        setSpool(spoolFile, false);
    }

    public void setSpool(String spoolFile, boolean append)
    throws IOException
    {
        // The spool line is written straight to the current script writer, so a script must
        // already be open.
        m_spoolFile = spoolFile;
        /*
         * Appending to a spool file is not supported; the flag is ignored.
         */
        m_currScriptWriter.println("spool "+m_spoolFile);
        m_currScriptWriter.flush();
    }

    public String getSpoolFileName()
    {
        return m_spoolFile;
    }

    public void spoolOff() throws IOException
    {
        m_currScriptWriter.println("spool off");
        m_currScriptWriter.flush();
        // After this, getSpoolFileName returns null until setSpool is called again.
        m_spoolFile = null;
    }

    public void startup()
    throws SQLFatalErrorException,
           InterruptedException
    {
        // An empty pfile produces the line "startup ;".
        startup("");
    }

    public void startup(String pfile)
    throws SQLFatalErrorException,
           InterruptedException
    {
        writeToCurrentScript("startup "+pfile+";");
    }

    public void shutdown()
    throws SQLFatalErrorException,
           InterruptedException
    {
        shutdown("");
    }

    public void shutdown(int mode)
    throws SQLFatalErrorException,
           InterruptedException
    {
        // The three known mode constants map to shutdown keywords. Any other value falls back to
        // shutdown(), which writes "shutdown ;".
        switch (mode)
        {
            case SHUTDOWN_MODE_IMMEDIATE:
                shutdown("immediate");
                break;
            case SHUTDOWN_MODE_ABORT:
                shutdown("abort");
                break;
            case SHUTDOWN_MODE_NORMAL:
                shutdown("normal");
                break;
            default:
                shutdown();
        }
    }

    public void shutdown(String mode)
    throws SQLFatalErrorException, 
           InterruptedException
    {
        writeToCurrentScript("shutdown "+mode+";");
    }

    public void setEchoOn()
    throws SQLFatalErrorException,
           InterruptedException
    {
        writeToCurrentScript("set echo on");
    }

    public void setEchoOff()
    throws SQLFatalErrorException,
           InterruptedException
    {
        writeToCurrentScript("set echo off");
    }

    public void setSQLErrorHandler(SQLErrorHandler sqlErrorHandler)
    {
        return;
    }

    private void writeToCurrentScript(String command)
    {
        // Flushing after every line keeps the file complete up to the last command, even if done
        // is never called. With no script open, the writer is null and this call throws a
        // NullPointerException.
        m_currScriptWriter.println(command);
        m_currScriptWriter.flush();
    }

    public String[] executeQuery(String query)
    throws SQLFatalErrorException,
           InterruptedException
    {
    	return new String[0];
    }

	public String[][] getResultFromQuery(String query)
	throws SQLFatalErrorException,
		   InterruptedException
	{
		return null;
	}
	public static void main(String[] args)
	{
	}
}
