/*
 * Drives a Server Manager child process for the SQLEngine base. It supplies the executable path as
 * the whole command line, a short settings list, and routines that detect the prompt and cut fixed
 * counts of header and trailer lines from captured output. The single-column removeHeaderFeedback
 * does its own trimming and hands multi-column output to the one-argument form. main is a test
 * that connects to a fixed instance and prints the results of several queries.
 */
package oracle.sysman.assistants.util.sqlEngine;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.assistants.util.OracleHome;

public class ServerManagerEngine extends SQLEngine
{
    /**
     * Widens character columns to 2000, then declares and prints the SQL_ENGINE_END_OF_SQL bind
     * variable so its name appears in the output.
     */
    private static final String[] DEFAULT_SETTINGS =
    {
        "set charwidth 2000",
        "variable SQL_ENGINE_END_OF_SQL char",
        "print SQL_ENGINE_END_OF_SQL"
    };


    public ServerManagerEngine(String sid,
                               OracleHome home)
        throws IOException
    {
        super(sid, home);
    }


    protected String[] getDefaultSettings()
    {
        return DEFAULT_SETTINGS;
    } // getDefaultSettings()


    /**
     * The command line is just the executable returned by m_home.getSvrMgr(), with no arguments.
     */
    protected String[] getCmmdParams()
    {
        String params[] = new String[1];

        params[0] = m_home.getSvrMgr();

        return params;
    }


    protected Vector removeHeaderFeedback(Vector result, boolean isSingleColumn)
    {
        // For single-column output with more than 7 lines, the last two lines go first and then
        // the first 7. The last line is removed first so iSize - 2 is then the new last index.
        // With 10 lines, indexes 9 and 8 go, leaving 8, and dropping 7 from the front leaves 1
        // row. With 7 lines or fewer the vector is returned untouched.
        if(isSingleColumn)
        {
            int iSize = result.size();

            if(iSize > 7)
            {
                //remove the last line
                result.removeElementAt(iSize - 1);

                //remove the line before it
                result.removeElementAt(iSize - 2);

                //remove the 7 header lines
                for(int i = 0;
                    i < 7;
                    i++)
                {
                    result.removeElementAt(0);
                } // for(i..)

                return result;
            } // if(iSize > 7)
        }
        else // if(isSingleColumn)
        {
            // Multi-column output only has its leading lines removed; trailing lines stay.
            result = removeHeaderFeedback(result);
        } // if(isSingleColumn)


        return result;
    } // removeHeaderFeedback(..)


    protected Vector removeHeaderFeedback(Vector result)
    {
        // Drops exactly 5 leading lines when there are more than 5; with 5 or fewer, nothing is
        // removed.
        if(result.size() > 5)
        {
            //remove the 5 header lines
            for(int i = 0;
                i < 5;
                i++)
            {
                result.removeElementAt(0);
            } // for(i..)

            return result;
        } // if(result.size() > 5)

        return result;
    } // removeHeaderFeedback(..)


    protected String catchPrompt(String result)
    {
        int promptIndex = -1;

        // Takes everything up to and including the first '>' as the prompt, so "ABC> x" yields
        // "ABC>". Text without '>' gives null.
        if((promptIndex = result.indexOf(">")) != -1)
        {
            return result.substring(0, promptIndex + 1); //+1 -> '>'
        }

        return null;
    } // catchPrompt(..)


    protected String removePrompt(String result, String prompt)
    {
        int promptIndex = -1;

        // Returns the trimmed text after the last occurrence of the prompt, or the input unchanged
        // when the prompt is null or absent.
        if(prompt != null &&
           (promptIndex = result.lastIndexOf(prompt)) != -1)
        {
            return result.substring(promptIndex + prompt.length()).trim();
        }

        return result;
    }


    /*
     * For Testing Only.
     */
    public static void main(String[] args)
    {
        SQLEngine engine = null;

        try
        {
            System.out.println("SQLEngine <oracle home> <sid>");

            // The instance and home are fixed here; the command-line arguments are not read.
            engine = SQLEngine.getSQLEngine("orcl817",
                                            new OracleHome("D:\\oracle81\\ora81"));

            // Handler that ignores every error by returning true from both forms.
            engine.setSQLErrorHandler(new SQLErrorHandler()
            {
                public boolean handleError(String error)
                {
                    return true;
                } // handleError(..)

                public boolean handleError(String[] error)
                {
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
            });


            engine.connect("sys", "oracle", "sysdba");

            String strStatus =  //a non-space string needs for looking up for the status
                "RUNNING";


            try
            {
                // The status probe runs with echo on, spooling off and no error handler. Any
                // exception from it is printed and the test carries on.
                engine.setEchoOn();
                engine.spoolOff();
                engine.setSQLErrorHandler(null);


                // Reported as running only when the first row equals the probed literal.
                String[] res = engine.executeQuery("select '" + strStatus + "' from dual;");


                if(res.length > 0 &&
                   res[0].equals(strStatus))
                {
                    System.out.println("DB is running");
                }
                else
                {
                    System.out.println("DB NOT is running");
                } // if(..)
            }
            catch(Exception e)
            {
                System.out.println(e);
            } // catch(..)


            // Spools the remaining queries to sql.log in append mode.
            engine.setSpool("sql.log", true);



            engine.setEchoOn();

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

            // The return still runs the finally block, so done() is called on success as well, and
            // System.exit(0) below is skipped.
            return;
        }
        catch(Exception e)
        {
            System.out.println("ERROR :" + e);
            e.printStackTrace();
        }
        finally
        {
            try
            {
                engine.done();
            }
            catch(Exception e)
            {
                System.out.println("ERROR in finally:" + e);
                e.printStackTrace();
            }
        } // finally

        //only reached after an error
        System.exit(0);
    } // main()


} // class
