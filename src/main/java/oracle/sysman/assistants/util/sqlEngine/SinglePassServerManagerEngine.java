/*
 * Runs each execution in a fresh Server Manager session. The constructor calls setReaderDone and
 * done right after the base constructor, and processPostExec does the same after an execution,
 * then reopens the current spool file in append mode. The only default setting is exit.
 * getPreDefaultSettings prepends lines that print the END_OF_SVRMGR_HEADER variable, so
 * removeHeaderFeedback can discard output up to that marker instead of counting lines. For
 * single-column results it also drops the last two lines and the dashed column underline, counted
 * against the 2000-character width set for queries. main is a command-line test much like the one
 * in SQLPlusEngine.
 */
package oracle.sysman.assistants.util.sqlEngine;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.assistants.util.OracleHome;

/*
 * Server Manager engine that restarts svrmgr after each execution,
 * keeping the current spool file.
 */
public class SinglePassServerManagerEngine extends SQLEngine
{
    /**
     * Holding only exit, this list ends the tool session whenever it is sent as the default
     * settings.
     */
    private static final String[] DEFAULT_SETTINGS =
    {
        "exit"
    };


    /**
     * removeHeaderFeedback looks for this text at the start of a trimmed line; the length tells
     * regionMatches how many characters to compare.
     */
    private static final String END_OF_SVRMGR_HEADER_MARKER = "END_OF_SVRMGR_HEADER";
    private static final int END_OF_SVRMGR_HEADER_MARKER_LEN = END_OF_SVRMGR_HEADER_MARKER.length();


    /**
     * Declaring and printing a bind variable with the marker name puts that name into the output
     * at the point these lines run; getPreDefaultSettings places them at the front.
     */
    private static final String[] HEADER_BREAKER_SETTINGS =
    {
        "variable END_OF_SVRMGR_HEADER char",

        "print END_OF_SVRMGR_HEADER",
    };


    /**
     * Sent as set charwidth for queries, and reused as the number of underline characters after
     * which single-column trimming stops.
     */
    private int m_nCharWidth = 2000;


    public SinglePassServerManagerEngine(String sid, OracleHome home) throws IOException
    {
        super(sid, home);

        //reset previous settings
        setReaderDone();
        // setReaderDone comes before done(), the same order processPostExec uses.
        done();
    }

    protected String[] getDefaultSettings()
    {
        return DEFAULT_SETTINGS;
    } // getDefaultSettings()


    protected String[] getCmmdParams()
    {
        String params[] = new String[1];

        params[0] = m_home.getSvrMgr();

        return params;
    }


    protected Vector getPreDefaultSettings()
    {
        int index = 0;
        // Prepends to the base list with a running insertion index, which keeps the added lines in
        // their written order ahead of the base entries. Inside a query the result is [set
        // charwidth 2000, variable END_OF_SVRMGR_HEADER char, print END_OF_SVRMGR_HEADER, base
        // entries...]; otherwise the charwidth line is left out.
        Vector preSettings = super.getPreDefaultSettings();


        if(inQuery())
        {
            preSettings.insertElementAt("set charwidth " + m_nCharWidth, index++);
        } // if(inQuery())


        for(int i = 0;
            i < HEADER_BREAKER_SETTINGS.length;
            i++)
        {
            preSettings.insertElementAt(HEADER_BREAKER_SETTINGS[i], index++);
        } // for(i..)


        return preSettings;
    } // getPreDefaultSettings()


    protected void processPostExec() throws IOException
    {
        //1. stop the current engine
        //2. reopen the spool file in append mode
        setReaderDone();

        // The spool name is read before done() so the same file can be reopened afterwards in
        // append mode, and the next execution's output follows what was already spooled. A null
        // name means no spool is reopened.
        String currentSpoolFileName = getSpoolFileName();

        //1. Carrying out the first step
        done();

        //2. carrying out the 2nd step
        if(currentSpoolFileName != null)
            setSpool(currentSpoolFileName, true);
    } // processPostExec()


    /*
     * Settings are not reset for this engine.
     */
    protected void setDefaultEngineSettings() throws IOException
    {
    } // setDefaultEngineSettings()


    protected Vector removeHeaderFeedback(Vector result, boolean isSingleColumn)
    {
        // The marker-based header strip runs first for both single- and multi-column results.
        Vector headerLessResult = removeHeaderFeedback(result);

        if(isSingleColumn)
        {
            int iSize = headerLessResult.size();

            // With more than 2 lines left, the last two are removed, the last one first so iSize -
            // 2 is then the new last index.
            if(iSize > 2)
            {
                //remove the last line
                headerLessResult.removeElementAt(iSize - 1);

                //remove the line before it
                headerLessResult.removeElementAt(iSize - 2);


                //skip the lines up to the '-' underline of the column header,
                //plus any further underline lines up to the char width


                iSize = headerLessResult.size();

                int iCharCount = 0;

                boolean dataStarted = false;

                // The scan removes lines from the front, and every line before the first dashed
                // line is dropped. From the first dashed line on, consecutive dashed lines are
                // dropped and their trimmed lengths summed. The scan stops at the first other line
                // or once the sum reaches m_nCharWidth. Example: ["NAME", "------", "abc"] sums 6
                // and returns ["abc"], while two dashed lines of 1000 characters reach 2000 and
                // return right after the second. Trimming changes only the local copy, and with no
                // dashed line every line is removed.
                while(headerLessResult.size() > 0)
                {
                    String strLine = (String) headerLessResult.elementAt(0);

                    strLine = strLine.trim();

                    if(dataStarted)
                    {
                        if(strLine.length() > 0 &&
                           strLine.charAt(0) == '-')
                        {
                            iCharCount +=
                                strLine.length();

                            headerLessResult.removeElementAt(0);

                            if(iCharCount >= m_nCharWidth)
                            {
                                return headerLessResult;
                            }
                            else // if(iCharCount >= m_nCharWidth)
                            {
                                continue;
                            } // if(iCharCount >= m_nCharWidth)
                        }
                        else
                        {
                            return headerLessResult;
                        }
                    }
                    else // if(dataStarted)
                    {
                        headerLessResult.removeElementAt(0);

                        if(strLine.length() > 0 &&
                           strLine.charAt(0) == '-')
                        {
                            dataStarted = true;

                            iCharCount +=
                                strLine.length();

                            // A single dashed line of 2000 or more characters ends the scan at
                            // once.
                            if(iCharCount >= m_nCharWidth)
                            {
                                dataStarted = false;

                                return headerLessResult;
                            } // if(iCharCount >= m_nCharWidth)
                        }
                    } // if(dataStarted)
                } // while(..)

                return headerLessResult;
            } // if(iSize > 2)
        } // if(isSingleColumn)


        return headerLessResult;
    } // removeHeaderFeedback(..)


    protected Vector removeHeaderFeedback(Vector result)
    {
        boolean endOfHeader = false;

        // Every line up to and including the marker line is removed. After it, blank lines and
        // lines starting with '-' after trimming are removed too, and the vector is returned with
        // the first other line at the front. ["banner", "END_OF_SVRMGR_HEADER", "----", "", "v1"]
        // becomes ["v1"], and without a marker line the vector ends empty.
        while(result.size() > 0)
        {
            String nextLine =
                (String) result.elementAt(0);

            if(endOfHeader)
            {
                nextLine = nextLine.trim();

                if(nextLine.length() == 0 || //space line handling
                   (nextLine.length() > 0 &&
                                (nextLine.charAt(0) == '-'))) // actual char_width lines
                {
                    result.removeElementAt(0);
                }
                else // if(nextLine.length() == 0 || ...)
                {
                    return result;
                } // if(nextLine.length() == 0 || ...)
            }
            else // if(endOfHeader)
            {
                result.removeElementAt(0);
            } // if(endOfHeader)

            // The marker test runs after the line is removed and matches the trimmed text
            // case-sensitively from its first character. Once it matches, endOfHeader stays true
            // for the rest of the scan.
            if(nextLine.length() > 0 &&
               nextLine.trim().regionMatches(0, END_OF_SVRMGR_HEADER_MARKER, 0, END_OF_SVRMGR_HEADER_MARKER_LEN))
            {
                endOfHeader = true;
            }
        } // while(..)

        return result;
    } // removeHeaderFeedback(..)


    protected String catchPrompt(String result)
    {
        int promptIndex = -1;

        // The prompt is the text up to and including the first '>', or null when there is none.
        if((promptIndex = result.indexOf(">")) != -1)
        {
            return result.substring(0, promptIndex + 1); // '>'
        }

        return null;
    } // catchPrompt(..)


    protected String removePrompt(String result, String prompt)
    {
        int promptIndex = -1;

        // Returns the trimmed text after the last occurrence of the prompt; a null or absent
        // prompt returns the input unchanged.
        if(prompt != null &&
           (promptIndex = result.lastIndexOf(prompt)) != -1)
        {
            return result.substring(promptIndex + prompt.length()).trim();
        }

        return result;
    }


    public void setEchoOn() throws SQLFatalErrorException, InterruptedException
    {
        // Only sets the inherited m_bEchoOn flag; no command is issued from here.
        m_bEchoOn = true;
    } // setEchoOn()


    public static void main(String[] args)
    {
        SQLEngine engine = null;

        // Needs oracle home and sid; with fewer arguments it prints usage and exits with status 0.
        if(args.length < 2)
        {
            System.out.println("Args: <oracle home> <sid> <new oracle home>");
            System.exit(0);
        }

        try
        {
            engine = new SinglePassServerManagerEngine(args[1]/*Sid*/,
                                          new OracleHome(args[0]));

            // Test handler: the single-line form wraps its argument in a one-element array, and
            // the array form prints each line.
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

            engine.setSpool("sql.log", true);

            // Connects as SYSDBA with sql.log already spooled in append mode.
            engine.connect("sys", "oracle", "sysdba");

            String strStatus =
                "RUNNING";

            boolean dbRunning = false;

            try
            {
                // Two dictionary lookups are printed before the status probe, each only when its
                // result is non-null and non-empty.
                String[] res = engine.executeQuery(
                    "select value$ from props$ where name='NLS_CHARACTERSET'");

                if(res != null &&
                   res.length > 0)
                {
                    System.out.println("Res =" + res[0]);
                } // if(..)


                String[] res1 = engine.executeQuery(
                    "select value from v$parameter where name='os_authent_prefix'");

                if(res1 != null &&
                   res1.length > 0)
                {
                    System.out.println("Res for os_authent_prefix =[" + res1[0] + "]");
                } // if(..)


                // Running means the first row reads DB_RUNNING. A SQLFatalErrorException anywhere
                // in this block, including the two lookups above, is taken as not running and
                // leads to startup().
                res = engine.executeQuery(
                    "select  'DB_RUNNING' from dual;");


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


            // A third argument runs rdbmsup.sql under <new home>/rdbms/admin with rdbmsup.log as
            // spool, then spooling returns to sql.log in append mode.
            if(args.length > 2)
            {
                engine.setSpool("rdbmsup.log");


                engine.executeScript(args[2] /*new oracle home*/ + File.separator+
                                    "rdbms" + File.separator +
                                    "admin" + File.separator +
                                    "rdbmsup.sql");

                engine.setSpool("sql.log", true);
            } // if(..)


            // Each query's rows are printed with their index.
            String[] datafileName =
                engine.executeQuery(
                    "select name from v$datafile;");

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
            // done() runs on every path once an engine was built, and System.exit(0) follows in
            // all cases.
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
