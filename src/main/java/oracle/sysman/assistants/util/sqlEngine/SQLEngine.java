/*
 * Drives an external SQL command-line process. Each command is written with the engine's
 * default-setting lines after it. The caller then blocks until a reader thread has consumed that
 * command's output up to the END_OF_SQL marker. The two threads hand off through WriterMonitor,
 * ReaderMonitor and the m_bWriteDone and m_bReadDone flags. While reading, the reader spools
 * output, collects query rows and passes error lines to an optional handler that decides whether
 * they are fatal. After a fatal error or end of output, the next command restarts the process,
 * reconnects with the stored credentials and reopens the spool file.
 */
package oracle.sysman.assistants.util.sqlEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.net.common.NetGetEnv;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.UtilResource;

/**
 * Each instance is also the Runnable of its own reader thread. It owns one process at a time,
 * together with that process's reader, its error-stream thread and its writers.
 */
public abstract class SQLEngine implements Runnable, SQLInterface
{
    /**
     * Decides, for each batch of error lines, whether the lines are fatal. While it is null, every
     * error line ends the command with SQLFatalErrorException.
     */
    private SQLErrorHandler m_errHdlr;
    /**
     * The process and its stream wrappers are replaced by initialize on every start and restart.
     * closeResources destroys the process and closes these wrappers.
     */
    private Process m_sqlEngineProcess;
    private BufferedReader m_sqlEngineReader;
    private Thread m_readerThread;
    private PrintWriter m_sqlEngineWriter;
    /**
     * Opened in append mode only when the SQL_LOG_FILE system property is set. It receives each
     * command with passwords masked, and spool changes.
     */
    private PrintWriter m_sqlLogWriter;
    protected OracleHome m_home;
    private String m_sid;
    /**
     * Set when a password was masked in the current command or in its reconnect prefix. While it
     * is set, the reader passes every spooled line through getLogCommand. executeImpl clears it
     * after each command.
     */
    private boolean m_bPasswordSpool = false;
    private static final String USER_PSWD_SEPARATOR = "/";
    private static final String PASSWORD_MASK = "******";
    private static final String ALTER = "ALTER";
    private static final int ALTER_LEN = ALTER.length();
    private static final String CONNECT = "CONNECT";
    private static final int CONNECT_LEN = CONNECT.length();
    /**
     * The reader writes buffered spool lines once more than this many are held, so long output
     * reaches the spool in batches of 21 lines rather than all at the end.
     */
    private final int FLUSH_LINE_THRESHOLD = 20;

    /**
     * Set while a 'CONNECT' command is being executed.
     */
    private boolean m_bInConnect = false;
    /**
     * Makes done() a no-op after its first call. initialize clears it, so a restarted engine can
     * be closed again.
     */
    private boolean m_bDoneCalled = false;
    /**
     * Set when the reader reached end of output or hit a fatal error. The next executeImpl then
     * restarts the process before sending anything.
     */
    private boolean m_bReaderDone = false;
    /**
     * Set by an interrupt on either thread or by a read failure. executeImpl reports it as
     * InterruptedException.
     */
    private boolean m_bInterrupted = false;
    /**
     * Polled by initialize so that no command is written before the reader thread holds
     * ReaderMonitor.
     */
    private volatile boolean m_bReaderStarted = false;
    /**
     * Together with m_bWriteDone this forms the handshake. The writer sets m_bWriteDone and waits
     * on WriterMonitor until the reader sets m_bReadDone. The reader clears m_bWriteDone when it
     * hands control back.
     */
    private volatile boolean m_bReadDone = false;
    private volatile boolean m_bWriteDone = false;
    /**
     * Set by the reader and read by executeImpl after the handshake. When it is set,
     * m_sErrorString holds the error lines joined with newlines, for the exception message.
     */
    private boolean m_bFatalErrorOccured = false;
    private String m_sErrorString = "";
    /**
     * The reader holds ReaderMonitor for its whole life and releases it only inside wait. So a
     * writer that enters ReaderMonitor knows the reader is waiting for a command.
     */
    private Object ReaderMonitor = new Object();
    private Object WriterMonitor = new Object();
    private static final String lineSeparator = System
            .getProperty("line.separator");
    /**
     * Rows collected by the reader for the current query, each trimmed. At the end of the command
     * they are replaced by the result of removeHeaderFeedback; executeQuery empties them
     * afterwards.
     */
    private Vector m_lastQueryResult = new Vector(0);
    /**
     * True only during executeQuery. It makes the reader collect output rows and makes executeImpl
     * send getBeginQuerySettings before the command.
     */
    private boolean m_bExecQuery = false;

    /**
     * Last successful connect user id, may be null
     */
    protected String m_userName;

    /**
     * Last successful connect password, may be null
     */
    protected String m_password;

    /**
     * Last successful connect role, may be null
     */
    protected String m_role;

    /**
     * is sql*plus echo on
     */
    protected boolean m_bEchoOn = false;
    /**
     * Also used by the error-stream thread, which copies the process's error output into it.
     */
    private PrintWriter m_spoolWriter;
    /**
     * Name of the open spool file, kept so a restart can reopen the file in append mode.
     */
    private String m_spoolFile = null;
    /**
     * While true, the reader blocks in checkReaderSuspended until resumeEngine is called.
     */
    private volatile boolean m_bReaderSuspended = false;
    /**
     * The reader stops a command's output at the first line containing this text, and drops that
     * line from the spool.
     */
    protected static final String END_OF_SQL = "SQL_ENGINE_END_OF_SQL";

    /**
     * Starts the process right away. An IOException means the process could not be started or the
     * default settings failed.
     */
    protected SQLEngine(String sid, OracleHome home) throws IOException
    {
        m_sid = sid;
        m_home = home;
        initialize();
    }

    /**
     * Starts the process and its two reading threads, opens the optional SQL log, waits for the
     * reader, then runs the default settings through executeImpl. m_bReaderDone is cleared first,
     * so those nested executeImpl calls never start another restart.
     */
    private void initialize() throws IOException
    {
        m_bReaderDone = false;
        m_bDoneCalled = false;
        String[] cmndArray = getCmmdParams();
        String[] envpArray = getEnvParams();
        try
        {
            // With a non-null envp array, the child gets only the variables built by getEnvParams
            // and none of this JVM's environment.
            m_sqlEngineProcess = Runtime.getRuntime().exec(cmndArray, envpArray);
        }
        catch (Exception ex)
        {
            // The message gets the command line, with each part followed by a space, and the
            // exception text, or the literal NULL when it has none.
            String errorArgs[] = new String[2];
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < cmndArray.length; i++)
            {
                sb.append(cmndArray[i] + " ");
            }
            errorArgs[0] = sb.toString();
            errorArgs[1] = ex.getMessage() == null ? "NULL" : ex
                    .getMessage();
            ResourceBundle res = UtilResource.getUtilResource()
                    .getMessageResource();
            throw new IOException(MessageFormat.format(res.getString("EXEC_ERROR"),
                    errorArgs));
        }
        // The reader thread runs this object's run method. It is started before any command is
        // written, and then waits on ReaderMonitor.
        m_readerThread = new Thread(this);
        m_sqlEngineReader = new BufferedReader(new InputStreamReader(
                m_sqlEngineProcess.getInputStream()));
        m_readerThread.start();
        // Error output is drained on its own thread, so the process is not held up by an unread
        // error pipe.
        ErrorStreamReader errorStream = new ErrorStreamReader(
                m_sqlEngineProcess.getErrorStream());
        OutputStream osw = m_sqlEngineProcess.getOutputStream();
        Thread errorStreamThread = new Thread(errorStream);
        errorStreamThread.start();
        m_sqlEngineWriter = new PrintWriter(osw);
        // SQL logging is enabled only by this system property. The file is appended to, and a
        // failure to open it only leaves logging off.
        String sqlLogFile = System.getProperty("SQL_LOG_FILE");
        if (sqlLogFile != null)
        {
            try
            {
                FileOutputStream outstream = new FileOutputStream(sqlLogFile,
                        true);
                m_sqlLogWriter = new PrintWriter(outstream);
            }
            catch (Exception ex)
            {
                Trace.out(ex);
                Trace.out("****Could not create the sql log writer for file: "
                        + sqlLogFile);
                m_sqlLogWriter = null;
            }
            if (m_sqlLogWriter != null)
            {
                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH counts from zero, hence the pre-increment: January's 0 is written
                // as 1.
                int month = cal.get(Calendar.MONTH);
                m_sqlLogWriter.println(lineSeparator + lineSeparator
                        + "New SqlEngine -----" + (++month) + "/"
                        + cal.get(Calendar.DATE) + "/" + cal.get(Calendar.YEAR)
                        + " " + cal.get(Calendar.HOUR_OF_DAY) + ":"
                        + cal.get(Calendar.MINUTE) + lineSeparator);
                m_sqlLogWriter.flush();
            }
        }

        /*
         * make wait until the reader thread is started. It is necessary since
         * the reader thread use the ReaderMonitor, have to make sure that the
         * thread switches are On.
         */
        synchronized (WriterMonitor)
        {
            // Polls in 10 ms steps. An interrupt here only sets m_bInterrupted and the loop keeps
            // waiting, so the default settings that follow fail with IOException.
            while (!m_bReaderStarted)
            {
                try
                {
                    WriterMonitor.wait(10);
                }
                catch (InterruptedException ex)
                {
                    m_bInterrupted = true;
                }
            }
        }

        setDefaultEngineSettings();
    }

    /**
     * @throws IOException
     */
    public static SQLEngine getSQLEngine(String sid, OracleHome home)
            throws IOException
    {
        SQLEngine engine = null;
        // A home without a server manager gets SQLPlusEngine, and any other home gets
        // ServerManagerEngine. Either constructor starts the process.
        if (home.getSvrMgr() == null)
        {
            engine = new SQLPlusEngine(sid, home);
        }
        else
        {
            engine = new ServerManagerEngine(sid, home);
        }
        return engine;
    }

    /**
     * After reading the the sql engine output we can catch the user prompt.
     * 
     * @return null if the prompt is fixed.
     */
    protected abstract String catchPrompt(String str);

    /**
     * Depending on the type of the sql engine, remove the prompt.
     * 
     * @param prompt -
     *            may be null.
     */
    protected abstract String removePrompt(String str, String prompt);

    /**
     * Command array for Runtime.exec, fetched again on every start and restart.
     */
    protected abstract String[] getCmmdParams();

    /**
     * Builds the child's whole environment. ORACLE_SID, ORACLE_HOME and TNS_ADMIN come from the
     * OracleHome; NLS_LANG is added when this process has a non-blank one. PATH and, on some Unix
     * systems, a library path get the home's bin or lib directory in front. Example: getHome()
     * "/u01/db" on Unix gives "TNS_ADMIN=/u01/db/network/admin".
     */
    private String[] getEnvParams()
    {
        Vector v = new Vector(6);
        v.addElement("ORACLE_SID=" + m_sid);

        // ORACLE_HOME is always taken from the OracleHome object, never from
        // the environment
        v.addElement("ORACLE_HOME=" + m_home.getHome());
        /* setting TNS_ADMIN to the network admin directory of the ORACLE_HOME */
        v.addElement("TNS_ADMIN=" + m_home.getHome() + File.separator
                + "network" + File.separator + "admin");

        String nlsLangVar = NetGetEnv.get("NLS_LANG");
        if (nlsLangVar != null && !nlsLangVar.trim().equals(""))
        {
            v.addElement("NLS_LANG=" + nlsLangVar);
        }

        // os.name is compared for exact equality, so a Unix system whose name is not listed gets
        // no library path variable.
        String osName = System.getProperty("os.name");
        OsUtils ou = OsUtilsBase.getOsUtils();

        if (OsUtilsBase.isUnix())
        {
            // PATH and the library paths are built from m_home's string form rather than
            // getHome(). The current value comes from OsUtils and follows a path separator.
            v.addElement("PATH=" + m_home + File.separator + "bin"
                    + File.pathSeparator + ou.getEnvironmentValue("PATH"));
            if (osName.equals("HP-UX"))
            {
                v.addElement("SHLIB_PATH=" + m_home + File.separator + "lib"
                        + File.pathSeparator
                        + ou.getEnvironmentValue("SHLIB_PATH"));
            }
            if (osName.equals("AIX"))
            {
                v.addElement("LIBPATH=" + m_home + File.separator + "lib"
                        + File.pathSeparator + ou.getEnvironmentValue("LIBPATH"));
            }
            if (osName.equals("Solaris") || osName.equals("SunOS")
                    || osName.equals("Compaq's Digital UNIX")
                    || osName.equals("SEQUENT")
                    || osName.equals("Linux"))
            {
                v.addElement("LD_LIBRARY_PATH=" + m_home + File.separator
                        + "lib" + File.pathSeparator
                        + ou.getEnvironmentValue("LD_LIBRARY_PATH"));
            }

        }
        else
        {
            v.addElement("PATH=" + m_home + File.separator + "bin"
                    + File.pathSeparator + ou.getEnvironmentValue("PATH"));
        }

        String[] envp = new String[v.size()];
        v.copyInto(envp);
        return envp;
    }

    /**
     * Lines sent before each query command; none by default.
     */
    protected String[] getBeginQuerySettings()
    {
        return new String[0];
    }

    /**
     * executeImpl writes these after every command, and setDefaultEngineSettings runs them one by
     * one at start-up.
     */
    protected abstract String[] getDefaultSettings();

    /**
     * Strips header and feedback lines from a batch of output. It is used on spool batches and,
     * through the two-argument form, on query rows.
     */
    protected abstract Vector removeHeaderFeedback(Vector vec);

    /**
     * restarts the sql engine.
     * 
     * @throws IOException
     * @throws InterruptedException
     * @throws SQLFatalErrorException
     */
    private void reInitialize() throws IOException, InterruptedException,
            SQLFatalErrorException
    {
        /*
         * make sure to flush and close any previously opened spool file.
         */
        if (m_spoolWriter != null)
        {
            m_spoolWriter.flush();
            m_spoolWriter.close();
            m_spoolWriter = null;
        }

        // Destroying the process ends the old reader's stream. closeResources also closes the SQL
        // log, which initialize reopens.
        closeResources();
        // The old reader still waits for a command; it is ended before the flags it sets on its
        // way out are cleared, so only the new reader takes the notifications.
        m_readerThread.interrupt();
        m_readerThread.join();
        m_bInterrupted = false;
        m_bReaderStarted = false;
        m_bReadDone = false;
        m_bWriteDone = false;
        m_bFatalErrorOccured = false;
        m_sErrorString = "";
        m_bReaderSuspended = false;
        // m_bExecQuery is held aside while initialize runs the default settings, so their output
        // is not collected as query rows. It is then restored for the command that triggered the
        // restart.
        boolean bExecQuery = m_bExecQuery;
        m_bExecQuery = false;
        initialize();

        // reset the spool writer if it is set already.
        String spoolFile = m_spoolFile;
        // The spool is reopened in append mode, so output from before the restart is kept. The
        // name survives because executeImpl restores m_spoolFile after done().
        if (spoolFile != null)
        {
            FileOutputStream outstream = new FileOutputStream(spoolFile, true);
            try
            {
                m_spoolWriter = new PrintWriter(outstream);
            }
            catch (Exception ex)
            {
                Trace.out(ex);
                Trace
                        .out("****Could not create the spool writer for Spool file: "
                                + spoolFile);
                m_spoolWriter = null;
            }
        }

        m_bExecQuery = bExecQuery;
    }

    public String getSID()
    {
        return m_sid;
    }

    /**
     * Lets subclasses tell whether the command now running is a query.
     */
    protected boolean inQuery()
    {
        return m_bExecQuery;
    }

    public String[] executeQuery(String sql) throws SQLFatalErrorException,
            InterruptedException
    {
        // Each returned row is trimmed again. If the error handler accepts an error during the
        // query, the reader drops the rows gathered so far and stops collecting, so the result can
        // be empty.
        m_bExecQuery = true;
        try
        {
            executeImpl(sql);
            String[] result = new String[m_lastQueryResult.size()];
            for (int i = 0; i < m_lastQueryResult.size(); i++)
            {
                result[i] = (String) m_lastQueryResult.elementAt(i);
                result[i] = result[i].trim();
            }
            return result;
        }
        finally
        {
            // Runs even when executeImpl throws, so the next command starts with an empty row list
            // and the query flag off.
            m_lastQueryResult.removeAllElements();
            m_lastQueryResult.trimToSize();
            m_bExecQuery = false;
        }
    }

    public String[][] getResultFromQuery(String sql)
            throws SQLFatalErrorException, InterruptedException
    {
        // An empty result gives null rather than an empty matrix.
        String[] res = executeQuery(sql);
        if (res.length == 0)
        {
            return null;
        }

        String[][] matrix = new String[res.length][];
        for (int iIndex = 0; iIndex < res.length; iIndex++)
        {
            // Splits on StringTokenizer's default whitespace delimiters, so rows may differ in
            // length and a value containing blanks becomes several cells. For example, "SYS
            // OPEN" gives {"SYS", "OPEN"}.
            StringTokenizer st = new StringTokenizer(res[iIndex]);
            int iTokenCnt = st.countTokens();
            matrix[iIndex] = new String[iTokenCnt];
            for (int iTIndex = 0; iTIndex < iTokenCnt; iTIndex++)
            {
                matrix[iIndex][iTIndex] = st.nextToken().trim();
            }
        }
        return matrix;
    }

    public void connect(String userName, String password)
            throws SQLFatalErrorException, InterruptedException
    {
        connect(userName, password, null);
    }

    public void connect(String userName, String password, String role)
            throws SQLFatalErrorException, InterruptedException
    {
        try
        {
            // Stops getPreDefaultSettings from putting a reconnect in front of this connect if a
            // restart happens first.
            m_bInConnect = true;
            String commandStr = null;
            // Example: user sys, password pw and role sysdba give "connect sys/pw as sysdba", and
            // executeImpl then appends ";".
            if (role != null)
            {
                commandStr = "connect " + userName + USER_PSWD_SEPARATOR
                        + password + " as " + role;
            }
            else
            {
                commandStr = "connect " + userName + USER_PSWD_SEPARATOR
                        + password;
            }
            executeImpl(commandStr);
            // Stored only when executeImpl returns normally, which includes errors the handler
            // accepted. These values are used to reconnect after a restart.
            m_userName = userName;
            m_password = password;
            m_role = role;
        }
        finally
        {
            m_bInConnect = false;
        }
    }

    public void executeScript(String fileName) throws SQLFatalErrorException,
            InterruptedException
    {
        // Runs the script with the "@" command. The trailing ";" stops executeImpl from appending
        // another one.
        executeImpl("@" + fileName + ";");
    }

    /**
     * spools to logFile and runs the script scriptName.
     */
    public void executeScript(String scriptName, String logFile)
            throws SQLFatalErrorException, IOException, InterruptedException
    {
        // Spooling starts on a truncated file before the script runs. It stays on afterwards until
        // spoolOff or another setSpool.
        setSpool(logFile);
        executeImpl("@" + scriptName + ";");
    }

    /**
     * run method for the thread. it is responsible for determining when the
     * sql*plus prompt is being shown. Also to setup the reader thread watch
     * for errors.
     * 
     * In case of failure -> set m_bInterrupted = true or m_bReaderDone = true
     * set so that the thread will be interrupted in the executeSql method.
     */
    public void run()
    {
        // Consecutive error lines build up here. They go to the error handler as one batch at the
        // next line that is not a new error.
        Vector vecError = new Vector(5);
        try
        {
            synchronized (ReaderMonitor)
            {
                // Set while holding ReaderMonitor. So the writer enters ReaderMonitor, and
                // initialize stops waiting, only once this thread is in place.
                m_bReaderStarted = true;
                String str = null;
                String promptStr = null;
                do
                {
                    try
                    {
                        // Waits for executeImpl to set m_bWriteDone. An interrupt here, from
                        // reInitialize or interruptEngine, ends the thread.
                        while (true)
                        {
                            if (!m_bWriteDone)
                            {
                                ReaderMonitor.wait();
                            }
                            else
                            {
                                break;
                            }
                        }
                    }
                    catch (InterruptedException ex)
                    {
                        m_bInterrupted = true;
                        break;
                    }
                    checkReaderSuspended();
                    // Error state is reset for each command, before any of its output is read.
                    m_bFatalErrorOccured = false;
                    m_sErrorString = "";
                    // Spooled lines are buffered per command, so header and feedback lines can be
                    // removed before they are written.
                    Vector spoolVector = new Vector();
                    boolean bEOSQL = false;
                    boolean bHeaderFeedback = false;
                    // WriterMonitor is free here only because executeImpl is inside
                    // WriterMonitor.wait. Holding it while reading keeps the writer parked until
                    // this command's output has been handled.
                    synchronized (WriterMonitor)
                    {
                        while ((m_bInterrupted == false)
                                && ((str = m_sqlEngineReader.readLine()) != null))
                        {
                            // The prompt is caught from the first line that yields one, and is
                            // then kept for the life of this thread.
                            if (promptStr == null)
                            {
                                promptStr = catchPrompt(str);
                            }
                            str = removePrompt(str, promptStr);
                            // readLine is not woken by an interrupt, so the interrupt flag is
                            // checked after each line.
                            if (m_readerThread.isInterrupted())
                            {
                                m_bInterrupted = true;
                                break;
                            }
                            checkReaderSuspended();
                            // Every line is buffered for the spool, error lines and the marker
                            // line included.
                            if (m_spoolWriter != null)
                            {
                                spoolVector.addElement(str);
                            }
                            // The marker line is taken back out of the spool buffer. It still
                            // leads to the break below, after any pending errors are handled.
                            if (str.trim().indexOf(END_OF_SQL) != -1)
                            {
                                bEOSQL = true;
                                if (spoolVector.size() > 0)
                                {
                                    spoolVector.setSize(spoolVector.size() - 1);
                                }
                            }
                            // a repeated error line is not collected again
                            if (hasError(str)
                                    && ((vecError.size() <= 0)
                                            || !str.equals(vecError.lastElement())))
                            {
                                // New error lines skip the flush and row steps, so they never
                                // become query rows. The batch is handled at the next line that is
                                // not a new error, such as the marker line.
                                vecError.addElement(str);
                                continue;
                            }
                            // Buffered lines are written when an error batch is pending, so they
                            // reach the file before the handler runs. They are also written once
                            // more than FLUSH_LINE_THRESHOLD lines are held.
                            if ((m_spoolWriter != null)
                                    && ((vecError.size() > 0)
                                            || (spoolVector.size() > FLUSH_LINE_THRESHOLD)))
                            {
                                // Only the first batch written for each command passes through
                                // removeHeaderFeedback.
                                if (bHeaderFeedback == false)
                                {
                                    bHeaderFeedback = true;
                                    spoolVector = removeHeaderFeedback(spoolVector);
                                }
                                
                                int iSize = spoolVector.size();
                                for (int n = 0; n < iSize; n++)
                                {
                                    // Masking applies only while m_bPasswordSpool is set, and
                                    // getLogCommand changes only connect and alter user lines.
                                    if (m_bPasswordSpool == true)
                                    {
                                        m_spoolWriter
                                                .println(getLogCommand((String) spoolVector
                                                        .elementAt(n)));
                                    }
                                    else
                                    {
                                        m_spoolWriter.println(spoolVector
                                                .elementAt(n));
                                    }
                                }
                                m_spoolWriter.flush();
                                
                                // Removes exactly the lines just written from the front, which
                                // leaves the buffer empty.
                                for (int n = 0; n < iSize; n++)
                                {
                                    spoolVector.removeElementAt(0);
                                }
                            }
                            if (vecError.size() > 0)
                            {
                                String[] vecErr = null;
                                boolean bFatalError = false;
                                // The batch is copied and cleared before the handler runs, so each
                                // collected error line is passed once.
                                vecErr = new String[vecError.size()];
                                vecError.copyInto(vecErr);
                                vecError.removeAllElements();

                                if (m_errHdlr != null)
                                {
                                    // A handler that returns true accepts the errors and the
                                    // command continues. Rows collected so far are dropped, and no
                                    // more rows are collected for this command.
                                    if (m_errHdlr.handleError(vecErr) == false)
                                    {
                                        bFatalError = true;
                                    }
                                    else
                                    {
                                        m_lastQueryResult.removeAllElements();
                                        m_bExecQuery = false;
                                    }
                                }
                                else
                                {
                                    /* treat as fatal error */
                                    bFatalError = true;
                                }
                                // A fatal batch stops reading this command's output and leaves the
                                // rest in the stream. m_bReaderDone is set below, so the next
                                // command restarts the process.
                                if (bFatalError == true)
                                {
                                    m_bFatalErrorOccured = true;
                                    StringBuffer sb = new StringBuffer();
                                    for (int n = 0; n < vecErr.length; n++)
                                    {
                                        sb.append(vecErr[n] + "\n");
                                    }
                                    m_sErrorString = sb.toString();
                                    break;
                                }
                            }
                            if (bEOSQL == true)
                            {
                                break;
                            }
                            // Query rows are the non-error lines before the marker. Rows gathered
                            // before an accepted error have already been discarded.
                            if (m_bExecQuery == true)
                            {
                                m_lastQueryResult.addElement(str.trim());
                            }
                        }// end while loop

                        // Query rows go through the two-argument form, which subclasses may treat
                        // differently from spool batches.
                        if (m_bExecQuery == true)
                        {
                            m_lastQueryResult = removeHeaderFeedback(
                                    m_lastQueryResult, true);
                        }
                        // Whatever is still buffered is written at the end of the command, also
                        // after a fatal error or end of output.
                        if (m_spoolWriter != null)
                        {
                            if (bHeaderFeedback == false)
                            {
                                spoolVector = removeHeaderFeedback(spoolVector);
                            }
                            for (int n = 0; n < spoolVector.size(); n++)
                            {
                                if (m_bPasswordSpool == true)
                                {
                                    m_spoolWriter
                                            .println(getLogCommand((String) spoolVector
                                                    .elementAt(n)));
                                }
                                else
                                {
                                    m_spoolWriter.println(spoolVector
                                            .elementAt(n));
                                }
                            }
                            m_spoolWriter.flush();
                        }

                        // A null line means the process output has ended. Like a fatal error, it
                        // marks the reader done, so the next executeImpl restarts the process.
                        if ((str == null) || (m_bFatalErrorOccured == true))
                        {
                            m_bReaderDone = true;
                        }

                        /*
                         * reading has been aborted due to some reason. so set
                         * the reader to proceed with the executor.
                         */
                        if ((m_bInterrupted == true) || (bEOSQL == true)
                                || (m_bReaderDone == true)
                                || (m_bFatalErrorOccured == true))
                        {
                            // Each exit from the read loop meets one of these conditions, so the
                            // waiting writer is always released. m_bWriteDone is cleared so the
                            // next pass waits for a new command.
                            m_bReadDone = true;
                            m_bWriteDone = false;
                            WriterMonitor.notify();
                        }
                    }

                }
                while ((m_bInterrupted == false) && (str != null));

            }// end synchronized
            return;
        }
        catch (IOException ex)
        {
            // A read failure ends the thread with m_bInterrupted set and releases the waiting
            // writer. Every later executeImpl then throws InterruptedException.
            m_bInterrupted = true;
            synchronized (WriterMonitor)
            {
                m_bReadDone = true;
                WriterMonitor.notify();
            }
        }
    }

    /**
     * For pre and post processing, the readerDone flag has to be set, so used
     * in post processing setup methods.
     */
    protected void setReaderDone()
    {
        // Makes the next executeImpl restart the process before sending its command.
        m_bReaderDone = true;
    }

    /**
     * The default ignores bQuery and treats query rows the same as spool lines.
     */
    protected Vector removeHeaderFeedback(Vector vec, boolean bQuery)
    {
        return removeHeaderFeedback(vec);
    }

    /**
     * checks if the string representation of the any error.
     * 
     * @param str
     * @return true if error has occured, else false.
     */
    private boolean hasError(String str)
    {
        // Matches only at the very start of the line, so an error code preceded by blanks or other
        // text is not seen as an error. For example, "ORA-12345: text" matches.
        if ((str.startsWith("ORA-")) || (str.startsWith("MGR-"))
                || (str.startsWith("PLS-")) || (str.startsWith("PL/SQL:")))
        {
            return true;
        }
        return false;
    }

    private void executeImpl(String[] cmndVec) throws SQLFatalErrorException,
            InterruptedException
    {
        // Runs the commands in order, and the first exception stops the rest.
        for (int i = 0; i < cmndVec.length; i++)
        {
            executeImpl(cmndVec[i]);
        }
    }

    private void executeImpl(String sql) throws SQLFatalErrorException,
            InterruptedException
    {
        // A null command is ignored without touching the process.
        if (sql == null)
            return;
        String[] endOfSQL = getDefaultSettings();
        // An interruption is permanent. This throws before a restart could run, and reInitialize
        // is the only place that clears the flag.
        if (m_bInterrupted == true)
        {
            throw new InterruptedException();
        }
        Vector preSQL = null;
        // The process is restarted after a fatal error or end of output. The reconnect and echo
        // lines it needs come back as preSQL and are sent ahead of the command.
        if (m_bReaderDone == true)
        {
            try
            {
                reInitialize();
                preSQL = getPreDefaultSettings();
            }
            catch (IOException ex)
            {
                /* stop if we cannot restart properly */
                throw new SQLFatalErrorException(ex.toString());
            }
        }
        synchronized (WriterMonitor)
        {
            // Order on the wire: reconnect and echo lines, then query settings, then the command,
            // then the default-setting lines. All are flushed together before the reader is woken.
            if (preSQL != null)
            {
                for (int i = 0; i < preSQL.size(); i++)
                {
                    m_sqlEngineWriter.println(preSQL.elementAt(i));
                }
            }

            if (m_bExecQuery == true)
            {
                String[] bqs = getBeginQuerySettings();
                for (int i = 0; i < bqs.length; i++)
                {
                    m_sqlEngineWriter.println(bqs[i]);
                }
            }
            String sqlCmd = sql.trim();
            // Example: "select 1 from dual" becomes "select 1 from dual;", while a PL/SQL block
            // whose last line is "/" is sent unchanged.
            if (!sqlCmd.endsWith("/") && !sqlCmd.endsWith(";"))
            {
                sqlCmd += ";";
            }
            m_sqlEngineWriter.println(sqlCmd);
            for (int n = 0; n < endOfSQL.length; n++)
            {
                m_sqlEngineWriter.println(endOfSQL[n]);
            }
            m_sqlEngineWriter.flush();
            // Masking sets m_bPasswordSpool when a password is found, and this happens before the
            // reader is woken, so the reader also masks the spooled echo of this command, with or
            // without a SQL log.
            String logCmd = getLogCommand(sqlCmd);
            // The SQL log gets the masked command and the default-setting lines, but not the query
            // settings. The preSQL lines were already logged, masked, by getPreDefaultSettings.
            if (m_sqlLogWriter != null)
            {
                m_sqlLogWriter.println(logCmd);
                for (int n = 0; n < endOfSQL.length; n++)
                {
                    m_sqlLogWriter.println(endOfSQL[n]);
                }
                m_sqlLogWriter.flush();
            }

            // Cleared while WriterMonitor is still held, so the reader, which needs that monitor,
            // cannot have answered yet.
            m_bReadDone = false;
            // ReaderMonitor can be entered only while the reader is waiting on it, so this notify
            // is never lost.
            synchronized (ReaderMonitor)
            {
                m_bWriteDone = true;
                ReaderMonitor.notify();
            }
            try
            {
                // wait releases WriterMonitor, which lets the reader take it and read. The loop
                // guards against waking before m_bReadDone is set, and an interrupt of this thread
                // marks the engine interrupted.
                while (m_bReadDone == false)
                {
                    WriterMonitor.wait();
                }
            }
            catch (InterruptedException ex)
            {
                m_bInterrupted = true;
            }
        }// end synchronized

        // Masking is per command, so the flag is cleared once the reader has finished with this
        // one.
        m_bPasswordSpool = false;
        try
        {
            // Runs after every command, including failed ones, before the failure is reported. Its
            // IOException is turned into a fatal error.
            processPostExec();
        }
        catch (IOException ex)
        {
            throw new SQLFatalErrorException(ex.getMessage());
        }
        // On interruption or a fatal error, the process is shut down with done(). Any error from
        // done() is added to the message of the exception thrown below.
        if ((m_bInterrupted == true) || (m_bFatalErrorOccured == true))
        {
            try
            {
                /*
                 * keep the spool file name so the spool is reopened when the
                 * engine restarts.
                 */
                String spoolFile = m_spoolFile;
                done();
                if (spoolFile != null)
                {
                    m_spoolFile = spoolFile;
                }
            }
            catch (Exception ex)
            {
                m_sErrorString += "\n" + ex.getMessage();
            }

            if (m_bInterrupted == true)
            {
                throw new InterruptedException();
            }

            if (m_bFatalErrorOccured == true)
            {
                throw new SQLFatalErrorException(m_sErrorString);
            }
        }
    }

    /**
     * Masks the passwords of connect and alter user commands, so they are not
     * spooled in plain text.
     * 
     * @param cmd
     *            the command to mask.
     */
    private String getLogCommand(String cmd)
    {
        // Trims the command and rewrites only commands that start with CONNECT or ALTER, ignoring
        // case. Anything else comes back trimmed but otherwise unchanged.
        String newCmdStr = cmd.trim();

        if ((newCmdStr.regionMatches(true, 0, CONNECT, 0, CONNECT_LEN)))
        {
            int nPos = newCmdStr.indexOf(USER_PSWD_SEPARATOR);
            // Without a "/" there is no password to mask. "connect /" and "connect / as sysdba"
            // have nothing but the keyword before it, so both are returned as they are.
            if (nPos == -1)
            {
                return newCmdStr;
            }
            String tempStr = newCmdStr.substring(0, nPos).trim();
            if (tempStr.equalsIgnoreCase(CONNECT))
            {
                return newCmdStr;
            }
            StringTokenizer st = new StringTokenizer(newCmdStr,
                    "\n\t" + USER_PSWD_SEPARATOR + " ", true);
            int count = st.countTokens();
            StringBuffer sb = new StringBuffer();
            boolean bPwd = false;
            for (int i = 0; i < count; i++)
            {
                String tok = st.nextToken();
                if (bPwd == true)
                {
                    if (tok.trim().length() > 0)
                    {
                        bPwd = false;
                        tok = PASSWORD_MASK;
                        m_bPasswordSpool = true;
                    }
                }
                else
                {
                    if (tok.equals(USER_PSWD_SEPARATOR))
                    {
                        bPwd = true;
                    }
                }
                sb.append(tok);
            }
            return sb.toString();
        }
        else if ((newCmdStr.regionMatches(true, 0, ALTER, 0, ALTER_LEN)))
        {
            StringBuffer sb = new StringBuffer();
            StringTokenizer st = new StringTokenizer(newCmdStr);
            int count = st.countTokens();
            // Only "alter user" with at least three words is rewritten. Other ALTER commands clear
            // the buffer, and the empty buffer makes the command come back unchanged.
            if (count > 2)
            {
                String firstWord = st.nextToken();
                sb.append(firstWord + " ");
                String secondWord = st.nextToken();
                sb.append(secondWord + " ");
                if (secondWord.equalsIgnoreCase("user") == true)
                {
                    boolean bPwd = false;
                    boolean bIdentified = false;
                    // Tokens are rejoined with single spaces. The token after "identified by" is
                    // masked with anything attached to it, so "alter user u identified by pw;"
                    // gives "alter user u identified by ******".
                    for (int i = 2; i < count; i++)
                    {
                        String tok = st.nextToken();
                        if (bPwd == true)
                        {
                            bPwd = false;
                            // The other words of a quoted password with blanks are masked with it.
                            boolean bOpen = tok.startsWith("\"") && tok.indexOf('"', 1) == -1;
                            // Each extra token taken here also advances i, so the loop never calls
                            // nextToken more than count times.
                            while (bOpen && i + 1 < count)
                            {
                                i++;
                                bOpen = st.nextToken().indexOf('"') == -1;
                            }
                            tok = PASSWORD_MASK;
                            m_bPasswordSpool = true;
                        }
                        else if (tok.equalsIgnoreCase("identified"))
                        {
                            bIdentified = true;
                        }
                        else if (tok.equalsIgnoreCase("by") && bIdentified)
                        {
                            bPwd = true;
                        }
                        else
                        {
                            // Any other word breaks an "identified ... by" pair, so "IDENTIFIED
                            // GLOBALLY AS ..." is left unmasked.
                            bIdentified = false;
                        }
                        sb.append(tok + " ");
                    }
                }
                else
                {
                    sb.setLength(0);
                }

            }
            if (sb.length() == 0)
            {
                sb.append(newCmdStr);
            }
            return sb.toString().trim();
        }
        return newCmdStr;
    }

    /**
     * @return Vector - of commands to pre-execute.
     */
    protected Vector getPreDefaultSettings()
    {
        // Builds the lines sent ahead of the first command after a restart. These are a reconnect
        // with the stored credentials, unless a connect is in progress, and "set echo on" if echo
        // was on. The masked copies go to the SQL log, and m_bPasswordSpool makes the reader mask
        // the echoed reconnect in the spool.
        Vector cmndVec = new Vector();
        Vector spoolVec = new Vector();
        if (m_bInConnect == false && m_userName != null && m_password != null)
        {
            if (m_role != null)
            {
                cmndVec.addElement("connect " + m_userName
                        + USER_PSWD_SEPARATOR + m_password + " as " + m_role);
                spoolVec.addElement("connect " + m_userName
                        + USER_PSWD_SEPARATOR + PASSWORD_MASK + " as " + m_role);
            }
            else
            {
                cmndVec.addElement("connect " + m_userName
                        + USER_PSWD_SEPARATOR + m_password);
                spoolVec.addElement("connect " + m_userName
                        + USER_PSWD_SEPARATOR + PASSWORD_MASK);
            }
            m_bPasswordSpool = true;
        }
        if (m_bEchoOn == true)
        {
            cmndVec.addElement("set echo on;");
            spoolVec.addElement("set echo on;");
        }
        if (m_sqlLogWriter != null)
        {
            for (int n = 0; n < spoolVec.size(); n++)
            {
                m_sqlLogWriter.println(spoolVec.elementAt(n));
            }
        }
        return cmndVec;
    }

    /**
     * hook for processing after each command; does nothing by default.
     * 
     * @throws IOException
     */
    protected void processPostExec() throws IOException
    {
    }

    /**
     * executes a single sql command; a ';' is appended if the command ends
     * with neither ';' nor '/'.
     */
    public void executeSql(String sqlCommand) throws SQLFatalErrorException,
            InterruptedException
    {
        executeImpl(sqlCommand);
    }

    /**
     * executes an array of sql commands.
     */
    public void executeSql(String[] sqlCommands)
            throws SQLFatalErrorException, InterruptedException
    {
        executeImpl(sqlCommands);
    }

    /**
     * set spool 'filename' if 'filename' is null then spool is considered
     * 'off'.
     * 
     * @param filename
     * 
     * @param bAppend
     *            if true the file is appended to otherwise a new file
     *            is created.
     */
    public void setSpool(String filename, boolean bAppend) throws IOException
    {
        // Any open spool is closed first, so a null name just turns spooling off.
        spoolOff();
        if (filename == null)
            return;
        Trace.out("old Spool  = " + m_spoolFile);
        Trace.out("Setting Spool  = " + filename);
        Trace.out("Is spool appendable? --> " + bAppend);

        if (m_sqlLogWriter != null)
        {
            m_sqlLogWriter.println("Old Spool to [" + m_spoolFile + "]");
            m_sqlLogWriter.println("New spool to [" + filename
                    + "] appendable? = " + bAppend);
            m_sqlLogWriter.flush();
        }
        m_spoolFile = filename;

        // When bAppend is false an existing file is truncated. FileOutputStream reports a file
        // that cannot be opened as IOException to the caller.
        FileOutputStream outstream = new FileOutputStream(m_spoolFile, bAppend);
        try
        {
            m_spoolWriter = new PrintWriter(outstream);
        }
        catch (Exception ex)
        {
            Trace.out(ex);
            Trace.out("****Could not create the spool writer for Spool file: "
                    + m_spoolFile);
            m_spoolWriter = null;
        }

    }

    /**
     * Null while spooling is off.
     */
    public String getSpoolFileName()
    {
        return m_spoolFile;
    }

    public void setSpool(String filename) throws IOException
    {
        // Starts a new file each time, replacing any earlier contents.
        setSpool(filename, false);
    }

    /**
     * stop the spooling.
     */
    public void spoolOff() throws IOException
    {
        // Acts only when a spool writer is open. The finally block clears the writer and the file
        // name even if closing fails.
        if (m_spoolWriter != null)
        {
            try
            {
                m_spoolWriter.flush();
                m_spoolWriter.close();
            }
            finally
            {
                Trace.out("Setting spool off = " + m_spoolFile);

                if (m_sqlLogWriter != null)
                {
                    m_sqlLogWriter
                            .println("Setting spool off = " + m_spoolFile);
                    m_sqlLogWriter.flush();
                }
                m_spoolWriter = null;
                m_spoolFile = null;
            }
        }
    }

    /**
     * set 'set echo on'
     */
    public void setEchoOn() throws SQLFatalErrorException, InterruptedException
    {
        // The flag is stored before sending, so a restart restores echo through
        // getPreDefaultSettings.
        m_bEchoOn = true;
        executeImpl("set echo on;");
    }

    /**
     * does a 'startup'
     * 
     * @throws SQLFatalErrorException ,
     *             InterruptedException
     */
    public void startup() throws SQLFatalErrorException, InterruptedException
    {
        // Sends "startup ;", because the empty option still leaves a space before the ";".
        startup("");
    }

    /**
     * does a 'startup <options>', for options like restrict, open etc.
     * 
     * @throws SQLFatalErrorException ,
     *             InterruptedException
     */
    public void startup(String opts) throws SQLFatalErrorException,
            InterruptedException
    {
        executeImpl("startup " + opts + ";");
    }

    /**
     * does a 'shutdown'
     * 
     * @throws SQLFatalErrorException
     * @throws InterruptedException
     */
    public void shutdown() throws SQLFatalErrorException, InterruptedException
    {
        shutdown("");
    }

    /**
     * Shutdown with mode: 0 immediate, 1 abort, 2 normal.
     */
    public void shutdown(int mode) throws SQLFatalErrorException,
            InterruptedException
    {
        // Any mode other than these three constants falls back to a plain "shutdown ;".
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

    /**
     * does a shutdown with option: normal, immediate, abort
     */
    public void shutdown(String opts) throws SQLFatalErrorException,
            InterruptedException
    {
        executeImpl("shutdown " + opts + ";");
    }

    /**
     * set 'set echo off'
     */
    public void setEchoOff() throws SQLFatalErrorException, InterruptedException
    {
        // Clearing the flag stops later restarts from turning echo back on.
        m_bEchoOn = false;
        executeImpl("set echo off;");
    }

    /**
     * sets the sql error handler.
     * 
     * @param errHdlr
     */
    public void setSQLErrorHandler(SQLErrorHandler errHdlr)
    {
        // Can be changed between commands, since the reader reads this field at each error batch.
        m_errHdlr = errHdlr;
    }

    /**
     * does a 'exit'
     * 
     * @throws IOException
     */
    public void done() throws IOException
    {
        // Calls after the first do nothing until a restart runs initialize again.
        if (m_bDoneCalled == true)
        {
            return;
        }
        // Spool errors are ignored so that the process is still closed.
        try{
        	spoolOff();
        }
        catch(IOException ex){
        	
        }
        
        // exit goes through the normal command path, but only while the reader is running. If the
        // process ends before a marker appears, end of output also releases the wait. Any failure
        // is ignored.
        if (m_bReaderDone == false)
        {
            try
            {
            	
                executeImpl("exit;");
            }
            catch (Exception ex)
            {
                //ignore.
            }
        }
        closeResources();
        m_bDoneCalled = true;
    }

    private void closeResources()
    {
        // The process is destroyed first, which lets blocked reads on its streams finish. Spool
        // writers are left to the callers.
        if (m_sqlEngineProcess != null)
        {
            m_sqlEngineProcess.destroy();
        }
        if (m_sqlEngineWriter != null)
        {
            m_sqlEngineWriter.close();
        }
        if (m_sqlLogWriter != null)
        {
            m_sqlLogWriter.close();
        }
        if (m_sqlEngineReader != null)
        {
            try
            {
                m_sqlEngineReader.close();
            }
            catch (IOException ex)
            {
            }
        }
    }

    /**
     * checks for the engine suspend condition if the engine is suspended then
     * waits till it is resume.
     */
    private void checkReaderSuspended()
    {
        // Runs on the reader thread and blocks it on this object's monitor, which is separate from
        // the two handshake monitors. The writer of the pending command keeps waiting meanwhile.
        if (m_bReaderSuspended == true)
        {
            synchronized (this)
            {
                try
                {
                    while (m_bReaderSuspended == true)
                    {
                        wait();
                    }
                }
                catch (InterruptedException ex)
                {
                    // An interrupt while suspended marks the engine interrupted, which ends the
                    // read loop.
                    m_bInterrupted = true;
                }
            }
        }
    }

    /**
     * most likely would be used when we kill the sql engine.
     */
    public synchronized void interruptEngine()
    {
        // The interrupt wakes a reader that is waiting for a command; a reader blocked in readLine
        // sees it only after the next line. The flag makes the next executeImpl throw.
        m_readerThread.interrupt();
        m_bInterrupted = true;
    }

    public synchronized void suspendEngine()
    {
        // Takes effect the next time the reader checks, which is before each command's output and
        // after each line.
        m_bReaderSuspended = true;
    }

    public void resumeEngine()
    {
        synchronized (this)
        {
            // Clearing the flag under this monitor before notify keeps the suspended reader from
            // missing the wake-up.
            m_bReaderSuspended = false;
            notify();
        }
    }

    public boolean isEngineInterrupted()
    {
        return m_bInterrupted;
    }

    /**
     * @throws IOException
     * 
     */
    protected void setDefaultEngineSettings() throws IOException
    {
        // Each default setting is sent as its own command. Any failure, InterruptedException
        // included, becomes an IOException carrying only the message, which fails the constructor
        // or the restart.
        try
        {
            executeImpl(getDefaultSettings());
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Main method for testing and development purposes.
     * @param arg
     */
    public static void main(String[] arg)
    {
        // Manual test driver: arg[0] is the Oracle home path and arg[1] the SID.
        SQLEngine engine = null;
        try
        {
            engine = SQLEngine
                    .getSQLEngine(arg[1], new OracleHome(arg[0]));
            // This handler prints every error and accepts it, so no SQL error is fatal in this
            // run.
            engine.setSQLErrorHandler(new SQLErrorHandler() {

                public boolean handleError(String err)
                {
                    return handleError(new String[]
                    { err });
                }

                public boolean handleError(String[] errarr)
                {
                    System.out.println("Ignoring following errors:");
                    for (int i = 0; i < errarr.length; i++)
                    {
                        System.out.println(errarr[i]);
                    }
                    System.out.println();
                    return true;
                }

                public Hashtable getIgnorableErrors()
                {
                    return null;
                }

                public Hashtable getFatalErrors()
                {
                    return null;
                }

            });

            engine.setEchoOn();
            engine.setSpool("sql.log");
            engine.connect("sys", "<password>", "sysdba");

            String dbRunning = "RUNNING";
            boolean bRunning = false;
            try
            {
                // Expects the single row to be exactly DB_RUNNING after trimming and header
                // removal.
                String[] resarr = engine
                        .executeQuery("select  'DB_RUNNING' from dual;");
                if (resarr != null && resarr.length > 0
                        && resarr[0].equals("DB_RUNNING"))
                {
                    bRunning = true;
                }
            }
            catch (SQLFatalErrorException ex)
            {
            }

            engine.setEchoOn();
            // The command ends with a line holding "/", so no ";" is appended.
            engine
                    .executeSql("create or replace library dr$libx as 'd:\\oracle\\ora90\\bin\\oractxx9.dll';\n/");

            // These exercise getLogCommand. The first two have their passwords masked in the logs,
            // the GLOBALLY form has no "by" and stays as it is, and "ALTER database" is not an
            // alter user command.
            String cmdArr[] = { " alter user testuser identified by <password>",
                    " ALTER USER oe IDENTIFIED BY <password> DEFAULT TABLESPACE tbs_1; ",
                    " ALTER USER hr IDENTIFIED GLOBALLY AS 'CN=sampleuser,O=oracle,C=US';",
                    " ALTER database hr by PASSWORD EXPIRE;" };

            engine.setEchoOn();
            for (int i = 0; i < cmdArr.length; i++)
            {
                engine.executeSql(cmdArr[i]);
            }
            engine.executeSql("alter rollback segment RB16 online;");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                if (engine != null)
                {
                    // done() runs even after an exception, so the process is closed before exit.
                    engine.done();
                }
            }
            catch (Exception ex)
            {
            }
        }
        // Exits with status 0 whatever happened above.
        System.exit(0);
    }

    /**
     * Copies the process's error output line by line into the current spool file, and discards it
     * while spooling is off. It runs until the stream ends, which happens when the process exits
     * or is destroyed.
     */
    class ErrorStreamReader implements Runnable
    {
        private BufferedReader m_reader;

        ErrorStreamReader(InputStream istr)
        {
            m_reader = new BufferedReader(new InputStreamReader(istr));
        }

        public void run()
        {
            try
            {
                String err = null;
                while ((err = m_reader.readLine()) != null)
                {
                    // m_spoolWriter is read again for every line, so the output follows spool
                    // changes. Lines are not flushed here; they appear with the reader's next
                    // flush or with spoolOff.
                    if (m_spoolWriter != null)
                        m_spoolWriter.println(err);
                }
                m_reader.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                m_reader = null;
            }
        }
    }

}
