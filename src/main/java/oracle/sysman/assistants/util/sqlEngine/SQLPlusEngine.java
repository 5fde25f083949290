/*
 * Drives a SQL*Plus child process for the SQLEngine base by supplying the hooks it calls: the
 * command line, the settings lists, and the routines that find the prompt and strip header lines
 * from captured output. A static silent-mode flag picks between two command lines and two settings
 * lists. When the DETAILED_SCRIPT_LOG system property is set, executeScript clears that flag for
 * one script run and closes and reopens the spool file in append mode on both sides of the run, so
 * output keeps going to one file. main is a command-line test: it connects, starts the database if
 * a probe query fails, optionally runs rdbmsup.sql from a second home and prints a few dictionary
 * queries.
 */
package oracle.sysman.assistants.util.sqlEngine;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OracleHome;

/*
 * It implements SQL Engine to act as SQL*Plus.
 *
 * The following property is supported:
 *
 * DETAILED_SCRIPT_LOG if set will show all output from a script run
 *
 * @note not thread safe
 */
public class SQLPlusEngine extends SQLEngine
{
    /**
     * Every settings list puts this prompt back, and it is the only text catchPrompt recognises as
     * a prompt.
     */
    private static final String DEFAULT_SQL_PROMPT = "SQL>";
    private static final int DEFAULT_SQL_PROMPT_LEN = DEFAULT_SQL_PROMPT.length();

    /**
     * Marker placed in the output ahead of query rows; removeHeaderFeedback discards every line up
     * to and including the one that contains it.
     */
    private static final String BEGIN_OF_QUERY_RESULT_MARKER = "BEGIN_OF_RESULT";

    /**
     * Makes the marker the prompt and has show sqlprompt print it, so one output line carries the
     * marker, then puts SQL> back so prompt detection keeps working.
     */
    private static final String[] BEGIN_OF_QUERY_RESULT_SETTINGS =
    {
        "set sqlprompt '" + BEGIN_OF_QUERY_RESULT_MARKER + "'",
        "show sqlprompt",
        "set sqlprompt '" + DEFAULT_SQL_PROMPT + "'"
    };

    /**
     * Silent settings turn off column headings, page breaks and row-count feedback and allow lines
     * of up to 2048 characters before wrapping. They use the same show-sqlprompt step to print
     * SQL_ENGINE_END_OF_SQL into the output before the prompt goes back to SQL>.
     */
    private static final String[] SILENT_DEFAULT_SETTINGS =
    {
        "set heading off",
        "set pagesize 0",
        "set feedback off",
        "set linesize 2048",
        "set sqlprompt 'SQL_ENGINE_END_OF_SQL'",
        "show sqlprompt",
        "set sqlprompt '" + DEFAULT_SQL_PROMPT + "'"
    };

    /**
     * Used while m_silentMode is false; identical to the silent list except that headings and
     * feedback are on.
     */
    private static final String[] NON_SILENT_DEFAULT_SETTINGS =
    {
        "set heading on",
        "set pagesize 0",
        "set feedback on",
        "set linesize 2048",
        "set sqlprompt 'SQL_ENGINE_END_OF_SQL'",
        "show sqlprompt",
        "set sqlprompt '" + DEFAULT_SQL_PROMPT + "'"
    };

    /**
     * Static, so every instance in the JVM shares it. executeScript sets it false only for one
     * detailed run, and its finally block sets it back to true even when the script fails.
     */
    private static boolean m_silentMode = true;

    public SQLPlusEngine(String sid, OracleHome home) throws IOException
    {
        super(sid, home);
    }

    protected String[] getBeginQuerySettings()
    {
        return BEGIN_OF_QUERY_RESULT_SETTINGS;
    }

    /**
     * The list depends on the current value of m_silentMode, so what this returns changes while
     * executeScript has silent mode off.
     */
    protected String[] getDefaultSettings()
    {
        if(m_silentMode)
            return SILENT_DEFAULT_SETTINGS;

        return NON_SILENT_DEFAULT_SETTINGS;
    }


    /*
     * Removes header of an SQLplus result
     */
    protected Vector removeHeaderFeedback(Vector result)
    {
        // Runs only while inQuery() is true; outside a query the vector comes back unchanged. Each
        // line is removed before it is tested, so the marker line goes too, and if no line holds
        // the marker the vector ends up empty. The marker must sit after position 0, so a line
        // that starts with it does not end the scan. Example: ["x", "sqlprompt BEGIN_OF_RESULT",
        // "row1"] becomes ["row1"].
        while (inQuery() && result.size() > 0)
        {
            String strLine = (String) result.elementAt(0);
            result.removeElementAt(0);

            if(strLine.length() > 0 &&
               strLine.indexOf(BEGIN_OF_QUERY_RESULT_MARKER) > 0)
            {
                break;
            }
        }

        return result;
    }

    protected String[] getCmmdParams()
    {
        String params[] = null;

        // In silent mode the command line is <sqlplus> -S /NOLOG, otherwise <sqlplus> /NOLOG;
        // /NOLOG starts the tool without logging in.
        if(m_silentMode)
        {
            params = new String[3];

            params[0] = m_home.getSqlplus();
            params[1] = "-S";// silent mode
            params[2] = "/NOLOG";
        }
        else
        {
            params = new String[2];

            params[0] = m_home.getSqlplus();
            params[1] = "/NOLOG";
        } // if(m_silentMode)


        return params;
    }

    protected String removePrompt(String result, String prompt)
    {
        int promptIndex = -1;

        // Keeps only the trimmed text after the last occurrence of the prompt. For "SQL> SQL> abc
        // " with prompt "SQL>", lastIndexOf gives 5, the substring starts at 9 and the result is
        // "abc". A null or absent prompt leaves the text as it is.
        if(prompt != null &&
           (promptIndex = result.lastIndexOf(prompt)) != -1)
        {
            return (result.substring(promptIndex + prompt.length())).trim();
        }

        return result;
    }

    protected String catchPrompt(String result)
    {
        // Returns SQL> if that text appears anywhere in the input, else null; no other prompt text
        // can come back from here.
        if(result.indexOf(DEFAULT_SQL_PROMPT) != -1)
            return DEFAULT_SQL_PROMPT;

        return null;
    }

    public void executeScript(String scriptName)
        throws SQLFatalErrorException, InterruptedException
    {
        try
        {
            // With DETAILED_SCRIPT_LOG set, the spool name is read before done() is called. It is
            // then reopened in append mode, so the script's output follows what was already
            // written; a null name reopens nothing.
            if(System.getProperty("DETAILED_SCRIPT_LOG") != null)
            {
                //restart the engine, keeping the current spool file in append mode
                String currentSpoolFileName = getSpoolFileName();

                Trace.out("Spool before script run = "+ currentSpoolFileName);

                done();

                if(currentSpoolFileName != null)
                    setSpool(currentSpoolFileName, true);

                // Clearing the flag makes getCmmdParams and getDefaultSettings return the
                // non-silent variants for the script run.
                m_silentMode = false;
            } // if(..)


            // Runs the script through the base class in whichever mode was set above.
            super.executeScript(scriptName);


            // After the run, the same close-and-append sequence is repeated. Silent mode is then
            // restored and setDefaultEngineSettings is called, so getDefaultSettings now yields
            // the silent list.
            if(System.getProperty("DETAILED_SCRIPT_LOG") != null)
            {
                //need to close log file
                String currentSpoolFileName = getSpoolFileName();

                Trace.out("Spool after script run = "+ currentSpoolFileName);

                done();

                //redirect back to old place
                if(currentSpoolFileName != null)
                    setSpool(currentSpoolFileName, true);


                //switch back to silent mode
                m_silentMode = true;

                //restore the default settings
                setDefaultEngineSettings();
            } // if(..)
        }
        catch(IOException ioe)
        {
            // I/O failures from done or setSpool are rethrown as SQLFatalErrorException carrying
            // only the message text.
            throw new SQLFatalErrorException(ioe.getMessage());
        }
        finally
        {
            // Restores silent mode on every exit path, including an exception in the middle of a
            // detailed run.
            m_silentMode = true;
        } // finally
    } // executeScript(..)



    /**
     * It executes a script from the given script name. The output will be
     * spooled to a separate file with a given spool file name. The user should
     * pass a full path name for the spool file name if it is necessary to
     * redirect the output to a path other than where this JVM runs.
     *
     * @param scriptName Script file path name for execution
     * @param spoolFileName Spooling file path name for the execution
     */
    public void executeScript(String scriptName, String spoolFileName)
        throws SQLFatalErrorException, IOException, InterruptedException
    {
        // The spool is set before delegating. In a detailed run, the spool name captured inside
        // executeScript(String) is therefore this file, which is reopened in append mode.
        setSpool(spoolFileName);

        executeScript(scriptName);
    }




    /*
     * For Testing Only. Arguments: <oracle home> <sid> [<new oracle home>]
     */
    public static void main(String[] args)
    {
        SQLEngine engine = null;

        // Needs at least oracle home and sid; with fewer arguments it prints usage and exits with
        // status 0.
        if(args.length < 2)
        {
            System.out.println("Args: <oracle home> <sid> <new oracle home>");
            System.exit(0);
        }

        try
        {
            engine = new SQLPlusEngine(args[1]/*Sid*/,
                                          new OracleHome(args[0]));

            // Test error handler: the single-line form wraps its argument in a one-element array,
            // and the array form prints each line.
            engine.setSQLErrorHandler(new SQLErrorHandler()
                {
                    public boolean handleError(String error)
                    {
                        return handleError(new String[] {error}); // from single to multi-line
                    }


                    /*
                     * Print errors
                     * @return true - errors are always ignored
                     */
                    public boolean handleError(String[] error)
                    {
                        System.out.println("Ignoring following errors:");

                        for(int i = 0;
                            i < error.length;
                            i++)
                        {
                            System.out.println(error[i]);
                        } // for(i..)

                        System.out.println();

                        return true;
                    } // handleError(..)


                    public Hashtable getIgnorableErrors()
                    {
                        return null;
                    } // getIgnorableErrors(..)

                    public Hashtable getFatalErrors()
                    {
                        return null;
                    } // getFatalErrors(..)
                }); // SQLErrorHandler(..)

            // Spools to sql.log in append mode before connecting as SYSDBA.
            engine.setSpool("sql.log", true);

            engine.connect("sys", "oracle", "sysdba");

            engine.done();

            String strStatus =
                "RUNNING";

            boolean dbRunning = false;

            try
            {
                // The database counts as running only when the first row reads DB_RUNNING. A
                // SQLFatalErrorException is taken to mean it is not running, and startup()
                // follows.
                String[] res = engine.executeQuery("select  'DB_RUNNING' from dual;");

                if(res != null &&
                   res.length > 0)
                {
                    if(res[0].equals("DB_RUNNING"))
                        dbRunning = true;
                } // if(..)
            }
            catch(SQLFatalErrorException sqlfe)
            {
                dbRunning = false; //--ASSUMING --
            } // catch

            if(!dbRunning)
            {
                engine.startup();
            } // if(..)


            engine.setEchoOn();


            // With a third argument, rdbmsup.sql under <new home>/rdbms/admin runs with its own
            // spool file rdbmsup.log, after which spooling returns to sql.log in append mode.
            if(args.length > 2)
            {
                engine.setSpool("rdbmsup.log");

                engine.executeScript(args[2] /*new oracle home*/ + File.separator+
                                     "rdbms" + File.separator +
                                     "admin" + File.separator +
                                     "rdbmsup.sql");

                engine.setSpool("sql.log", true);
            } // if(..)


            // Each executeQuery result is printed one entry per line, with its index.
            String[] datafileName =
                engine.executeQuery("select name from v$datafile;");

            for(int i = 0;
                i < datafileName.length;
                i++)
            {
                System.out.println("Datafile [" + i + "] = " +
                                   datafileName[i]);
            } // for(i..)


            String[] versionList =
                engine.executeQuery("select * from v$version");

            for(int i = 0;
                i < versionList.length;
                i++)
            {
                System.out.println("Version [" + i + "] = " +
                                   versionList[i]);
            } // for(i..)


            String[] controlfiles=
                engine.executeQuery("select name from v$controlfile;");

            for(int i = 0;
                i < controlfiles.length;
                i++)
            {
                System.out.println("Controlfile [" + i + "] = " +
                                   controlfiles[i]);
            } // for(i..)


            String[] controlFilesParam=
                engine.executeQuery("select value from v$parameter where name='control_files';");

            for(int i = 0;
                i < controlFilesParam.length;
                i++)
            {
                System.out.println("control_files [" + i + "] = " +
                                   controlFilesParam[i]);
            } // for(i..)


            engine.spoolOff();
        }
        catch(Exception e)
        {
            System.out.println("ERROR :" + e);
            e.printStackTrace();
        }
        finally
        {
            // done() is called in the finally block whether or not the run failed, and
            // System.exit(0) then ends the JVM with status 0 in every case.
            try
            {
                System.out.println("Executing done");

                if(engine != null)
                    engine.done();
            }
            catch(Exception e)
            {
                System.out.println("ERROR in finally:" + e);
                e.printStackTrace();
            }

            System.exit(0);
        } // finally
    } // main()
}
