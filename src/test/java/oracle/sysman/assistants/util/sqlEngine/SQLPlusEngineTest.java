/*
 * Tests SQLPlusEngine sessions on the Oracle home named by a system property. The tests cover
 * queries, scripts, spooling and the SQL log, error handlers, shutdown and restart, interrupt, a
 * broken reader and a missing tool. newSid deletes a SID's files in the home's dbs directory so
 * each test gets a fresh database, with a distinct SID per test. One test runs a shell script in
 * place of sqlplus to check that echoed passwords are masked. runMain runs the engines' main
 * methods in a child JVM, because those mains end with System.exit.
 */
package oracle.sysman.assistants.util.sqlEngine;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Vector;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.step.StepSQLPlusEngine;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S1: sqlplus sessions on the stand-in home (target/oracle_home).
 */
class SQLPlusEngineTest
{
    /**
     * Read once when the class loads, and used as the home by every test.
     */
    static final String OH = System.getProperty("standin.oracle.home");

    @TempDir
    Path m_dir;

    /**
     * A SID with a fresh database in the home.
     */
    static String newSid(String home, String name)
    {
        // Deletes each file in dbs whose name starts with the SID followed by a dot. The home must
        // have a dbs directory for listFiles to return a list.
        for (File f : new File(home, "dbs").listFiles())
        {
            if (f.getName().startsWith(name + "."))
            {
                f.delete();
            }
        }
        return name;
    }

    /**
     * Runs a class's main in its own JVM (the mains end with System.exit).
     */
    static String runMain(Path dir, String cls, String... args) throws Exception
    {
        // Uses the same java binary, class path and library path as the test JVM, runs in dir, and
        // merges stderr into stdout so the output holds everything the child printed.
        Vector cmd = new Vector();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
        cmd.add(cls);
        for (String a : args)
        {
            cmd.add(a);
        }
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
                .start();
        // readAllBytes returns only once the child closes its output. waitFor then collects the
        // exit code, and a non-zero code fails with the output as the message.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    /**
     * Adds every error it receives to seen and returns ignore. As the second test shows, true lets
     * the command go on with an empty result, while false makes it throw SQLFatalErrorException.
     */
    static SQLErrorHandler handler(final Vector seen, final boolean ignore)
    {
        return new SQLErrorHandler()
        {
            public boolean handleError(String error)
            {
                // The single-error form is wrapped into a one-element array so both forms record
                // the same way.
                return handleError(new String[] { error });
            }

            public boolean handleError(String[] errors)
            {
                for (String e : errors)
                {
                    seen.add(e);
                }
                return ignore;
            }
        };
    }

    @Test
    void sessionQueriesScriptSpoolAndLog() throws Exception
    {
        File log = m_dir.resolve("sql_log.txt").toFile();
        // The property is set only around getSQLEngine and is cleared in finally, even when
        // creation fails.
        System.setProperty("SQL_LOG_FILE", log.getPath());
        SQLEngine engine;
        try
        {
            engine = SQLEngine.getSQLEngine(newSid(OH, "S1A"), new OracleHome(OH));
        }
        finally
        {
            System.clearProperty("SQL_LOG_FILE");
        }
        // For this home, getSQLEngine returns a SQLPlusEngine.
        assertTrue(engine instanceof SQLPlusEngine);
        String spool = m_dir.resolve("step.log").toString();
        engine.setSpool(spool);
        engine.connect("SYS", "change_on_install", "SYSDBA");
        assertArrayEquals(new String[] { "DB_RUNNING" },
                engine.executeQuery("select 'DB_RUNNING' from dual"));
        // The database in this home has four datafiles.
        assertEquals(4, engine.executeQuery("select name from v$datafile").length);
        String[][] rows = engine.getResultFromQuery(
                "select name, value from v$parameter where name='db_block_size'");
        assertArrayEquals(new String[] { "db_block_size", "8192" }, rows[0]);
        // When no row matches, getResultFromQuery returns null rather than an empty array.
        assertNull(engine.getResultFromQuery("select name from v$parameter where name='none'"));
        engine.executeSql("alter user scott identified by lion account lock");
        assertArrayEquals(new String[] { "LOCKED" }, engine.executeQuery(
                "select account_status from dba_users where username='SCOTT'"));
        engine.setEchoOn();
        engine.executeScript(OH + "/cwmlite/admin/oneinstl.sql TOOLS TEMP");
        // A missing script does not throw. sqlplus's error, with ".sql" added to the path, appears
        // in the spool instead.
        engine.executeScript(OH + "/no/such/script");
        engine.done();

        String spooled = Files.readString(Path.of(spool));
        assertTrue(spooled.contains("Stand-in for oneinstl.sql TOOLS TEMP"), spooled);
        assertTrue(spooled.contains("SP2-0310: unable to open file \"" + OH
                + "/no/such/script.sql\""), spooled);
        // The connect and alter user passwords never reach the spool or the log, and the log shows
        // them as "******".
        assertFalse(spooled.contains("change_on_install"), spooled);
        String logged = Files.readString(log.toPath());
        assertTrue(logged.contains("connect SYS/****** as SYSDBA"), logged);
        assertTrue(logged.contains("alter user scott identified by ****** account lock"), logged);
        assertFalse(logged.contains("change_on_install") || logged.contains("lion"), logged);
    }

    @Test
    void errorsGoToTheHandlerOrThrowAndTheRestartReplaysTheConnect() throws Exception
    {
        StepSQLPlusEngine engine = new StepSQLPlusEngine(new OracleHome(OH), newSid(OH, "S1B"));
        Vector seen = new Vector();
        engine.connect("SYS", "change_on_install", "SYSDBA");

        engine.setSQLErrorHandler(handler(seen, true));
        // The ignoring handler gets the error, and the failed query gives an empty array.
        assertEquals(0, engine.executeQuery("select * from no_such_table").length);
        assertEquals("ORA-00942: table or view does not exist", seen.get(0));

        engine.setSQLErrorHandler(handler(seen, false));
        SQLFatalErrorException ex = assertThrows(SQLFatalErrorException.class,
                () -> engine.executeSql("select * from no_such_table"));
        // When the handler refuses, the exception message is the error text followed by a newline.
        assertEquals("ORA-00942: table or view does not exist\n", ex.getMessage());

        // no handler: a bad login throws, and the earlier connect stays the one replayed
        engine.setSQLErrorHandler(null);
        ex = assertThrows(SQLFatalErrorException.class,
                () -> engine.connect("SYS", "wrong", "SYSDBA"));
        assertTrue(ex.getMessage().startsWith("ORA-01017"), ex.getMessage());
        // After the refused login, the earlier SYS session still answers queries.
        assertArrayEquals(new String[] { "6" }, engine.executeQuery("select count(*) from dba_users"));

        engine.shutdown(0);
        // While the database is down, queries throw ORA-01034. After startup the earlier connect
        // is replayed and the same query works again.
        ex = assertThrows(SQLFatalErrorException.class,
                () -> engine.executeQuery("select 'DB_RUNNING' from dual"));
        assertEquals("ORA-01034: ORACLE not available\n", ex.getMessage());
        engine.startup();
        assertArrayEquals(new String[] { "DB_RUNNING" },
                engine.executeQuery("select 'DB_RUNNING' from dual"));

        // interruptEngine makes the next command throw InterruptedException.
        engine.interruptEngine();
        assertThrows(InterruptedException.class, () -> engine.executeSql("commit"));
        engine.done();
    }

    @Test
    void echoedPasswordIsMaskedInTheSpoolWithoutASqlLog() throws Exception
    {
        // a tool that echoes each command it reads
        final Path tool = m_dir.resolve("echo.sh");
        // The script answers "show sqlprompt" with END_OF_SQL, which ends each command's output
        // for the engine. It ignores set commands, exits on exit and echoes everything else, so
        // every password typed reaches the spool.
        Files.writeString(tool, "while read -r l; do case \"$l\" in \"show sqlprompt\") echo " + SQLEngine.END_OF_SQL
                + ";; set*) ;; exit*) exit;; *) echo \"$l\";; esac; done\n");
        SQLEngine engine = new SQLPlusEngine("X", new OracleHome(OH))
        {
            // Runs the shell script in place of sqlplus.
            protected String[] getCmmdParams()
            {
                return new String[] { "/bin/sh", tool.toString() };
            }
        };
        String spool = m_dir.resolve("echo.log").toString();
        engine.setSpool(spool);
        engine.setEchoOn();
        engine.connect("SYS", "secret", "SYSDBA");
        // A quoted password containing a space and a bare password must both be masked.
        engine.executeSql("alter user scott identified by \"big tiger\"");
        engine.executeSql("alter user scott identified by lion");
        engine.done();
        String spooled = Files.readString(Path.of(spool));
        assertTrue(spooled.contains("connect SYS/****** as SYSDBA"), spooled);
        assertFalse(spooled.contains("secret") || spooled.contains("lion") || spooled.contains("tiger"), spooled);
    }

    @Test
    void aReadFailureEndsTheCommandInsteadOfHanging() throws Exception
    {
        SQLEngine engine = new SQLPlusEngine("S1D", new OracleHome(OH));
        // Closes the engine's private output reader through reflection. The next command must then
        // throw InterruptedException within 20 seconds instead of waiting for output forever.
        Field reader = SQLEngine.class.getDeclaredField("m_sqlEngineReader");
        reader.setAccessible(true);
        ((BufferedReader) reader.get(engine)).close();
        assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> assertThrows(InterruptedException.class, () -> engine.executeSql("commit")));
        engine.done();
    }

    @Test
    void missingToolFailsWithTheCommandLine()
    {
        IOException ex = assertThrows(IOException.class,
                () -> new SQLPlusEngine("X", new OracleHome(m_dir.toString())));
        // A home without bin/sqlplus makes the constructor throw an IOException whose message
        // contains the full command line.
        assertTrue(ex.getMessage().contains(m_dir + "/bin/sqlplus -S /NOLOG"), ex.getMessage());
    }

    @Test
    void mainsOfSQLEngineAndSQLPlusEngine() throws Exception
    {
        String sid = newSid(OH, "S1C");
        SQLEngine engine = SQLEngine.getSQLEngine(sid, new OracleHome(OH));
        engine.connect("SYS", "change_on_install", "SYSDBA");
        // The password is changed and the database shut down before the two mains run.
        engine.executeSql("alter user sys identified by oracle");
        engine.shutdown();
        engine.done();

        // the database is down: main starts it, then prints the dictionary
        String out = runMain(m_dir, "oracle.sysman.assistants.util.sqlEngine.SQLPlusEngine", OH,
                sid);
        // SQLPlusEngine's main prints the dictionary entries with paths under the home's dbs
        // directory, ends with "Executing done" and writes sql.log in its working directory.
        assertTrue(out.contains("Datafile [3] = " + OH + "/dbs/S1C/tools01.dbf"), out);
        assertTrue(out.contains("Version [0] = Database stand-in"), out);
        assertTrue(out.contains("Controlfile [1] = " + OH + "/dbs/S1C/control02.ctl"), out);
        assertTrue(out.contains("control_files [0] = " + OH + "/dbs/S1C/control01.ctl"), out);
        assertTrue(out.endsWith("Executing done\n"), out);
        assertTrue(new File(m_dir.toFile(), "sql.log").exists());

        // its placeholder password is refused; the handler prints the error and goes on
        out = runMain(m_dir, "oracle.sysman.assistants.util.sqlEngine.SQLEngine", OH, sid);
        // SQLEngine's main gets ORA-01017, prints it through its handler and still exits with 0,
        // which runMain asserts.
        assertTrue(out.startsWith("Ignoring following errors:\nORA-01017"), out);
    }
}
