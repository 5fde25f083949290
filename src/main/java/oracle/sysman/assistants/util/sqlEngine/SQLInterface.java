package oracle.sysman.assistants.util.sqlEngine;

import java.io.IOException;

/*
 * <p>
 * Interface for SQLEngine
 */
public interface SQLInterface
{
    /**
     * Mode codes for shutdown(int). They are plain ints, so a caller can pass any number; only
     * these three are named here.
     */
    public static final int SHUTDOWN_MODE_IMMEDIATE = 0;
    public static final int SHUTDOWN_MODE_ABORT = 1;
    public static final int SHUTDOWN_MODE_NORMAL = 2;

    /**
     * Name of a system property. SQLPlusEngine.executeScript only tests whether it is set, not its
     * value: any value, even "false", turns on a non-silent script run with an engine restart
     * before and after the script.
     */
    public static final String DETAILED_SCRIPT_LOG = "DETAILED_SCRIPT_LOG";
    public static final String SQL_LOG_FILE_PROPERTY = "SQL_LOG_FILE";


    /*
     * Connect to database using user and password.
     * @param user the user name of the connected user.
     * @param password the password of the connected user.
     */
    public void connect(String user, String password) throws SQLFatalErrorException, InterruptedException;

    /*
     * Connect to database using user and password.
     * @param user the user name of the connected user.
     * @param password the password of the connected user.
     * @param mode  the mode of the connection; for example, a sysdba.
     */
    public void connect(String user, String password, String mode)
        throws SQLFatalErrorException, InterruptedException;

    /*
     * Executes a script file.
     * @param scriptName the script name (sql file) to be executed
     */
    public void executeScript(String scriptName)
        throws SQLFatalErrorException, InterruptedException;

    /*
     * Executes a script file. A spoolFile name is given to generate a seperate output file
     * @param scriptName the script name (sql file) to be executed
     * @param spoolFileName The name of the spool file
     */
    public void executeScript(String scriptName, String spoolFileName)
        throws SQLFatalErrorException, IOException, InterruptedException;

    /*
     * Executes the given sql command(s)
     * @param sql A single sql command to be executed
     */
    public void executeSql(String sql) throws SQLFatalErrorException, InterruptedException;

    /*
     * Executes the given sql commands
     */
    public void executeSql(String sql[])
        throws SQLFatalErrorException, InterruptedException;

    /*
     * It sets the spoolfile name to log the output
     */
    public void setSpool(String spoolFileName) throws IOException;

    /*
     * It sets the spoolfile name to log the output
     * @param spoolFileName spool file name
     * @param bAppend True: Append spool output to file,
     *                False: overwrite the file with spool
     */
    public void setSpool(String spoolFileName, boolean bAppend) throws IOException;

    /*
     *It retrieves the name of the spool file.
     */
    public String getSpoolFileName();

    /*
     * It stops the spooling of output.
     */
    public void spoolOff() throws IOException;

    /*
     * Startup database with no options.
     */
    public void startup() throws SQLFatalErrorException, InterruptedException;

    /*
     * Startup database with options.
     * @param options the options for startup (pfile)
     */
    public void startup(String options) throws SQLFatalErrorException, InterruptedException;

    /*
     * Shutdowns the database
     */
    public void shutdown() throws SQLFatalErrorException, InterruptedException;

    /*
     * Shutdowns the database
     * @param mode shutdown mode
     * Can be SHUTDOWN_MODE_IMMEDIATE, SHUTDOWN_MODE_ABORT, or SHUTDOWN_MODE_NORMAL mode
     */
    public void shutdown(int mode) throws SQLFatalErrorException, InterruptedException;

    /*
     * Shutdowns the database
     * @param mode shutdown mode
     * Can be immediate, abort, or normal mode
     */
    public void shutdown(String mode) throws SQLFatalErrorException, InterruptedException;

    /*
     *  Set the echo on
     */
    public void setEchoOn() throws SQLFatalErrorException, InterruptedException;

    /*
     * Set the echo off
     */
    public void setEchoOff() throws SQLFatalErrorException, InterruptedException;

    /**
     * It sets the SQLErrorHandler
     * @param sqlErrorHandler SQL error handler object
     */
    public void setSQLErrorHandler(SQLErrorHandler sqlErrorHandler);

    /**
     * It clean things up
     */
    public void done() throws IOException;

    /**
     * It executes the given query.
     * @param query Query to execute
     */
    public String[][] getResultFromQuery(String query)
        throws SQLFatalErrorException, InterruptedException;

    /**
     * It executes the given query. STRICTLY SINGLE COLUMN.
     * @param query Query to execute
     */
    public String[] executeQuery(String query)
        throws SQLFatalErrorException, InterruptedException;
}
