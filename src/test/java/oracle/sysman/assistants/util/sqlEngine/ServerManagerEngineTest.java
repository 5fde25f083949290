/*
 * Exercises the svrmgrl-based SQL engines against the Oracle home named by the standin.svrmgr.home
 * property. Each test makes a fresh SID through SQLPlusEngineTest.newSid, connects as SYS with
 * SYSDBA, and checks query rows, statement results and the spool file. The first test uses the
 * engine that SQLEngine.getSQLEngine picks for that home, and the other two build
 * SinglePassServerManagerEngine directly. The last test also runs that class's main through
 * SQLPlusEngineTest.runMain. A session must end with done() before its spool file is read.
 */
package oracle.sysman.assistants.util.sqlEngine;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import oracle.sysman.assistants.util.OracleHome;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * S2: svrmgrl sessions on the stand-in home with bin/svrmgrl (target/svrmgr_home).
 */
class ServerManagerEngineTest
{
    /**
     * Root of the home the engines run from, and also the prefix of every expected datafile and
     * control file path below.
     */
    static final String SH = System.getProperty("standin.svrmgr.home");

    @TempDir
    Path m_dir;

    /**
     * Expected v$datafile rows in the order the query returns them; assertDatafiles compares by
     * index, so this order matters.
     */
    static final String[] DATAFILES = { "system01.dbf", "undotbs01.dbf", "users01.dbf",
            "tools01.dbf" };

    static void assertDatafiles(String sid, String[] rows)
    {
        assertEquals(DATAFILES.length, rows.length, String.join("|", rows));
        for (int i = 0; i < rows.length; i++)
        {
            assertEquals(SH + "/dbs/" + sid + "/" + DATAFILES[i], rows[i]);
        }
    }

    @Test
    void persistentSessionCutsHeadersAndTrailers() throws Exception
    {
        String sid = SQLPlusEngineTest.newSid(SH, "S2A");
        SQLEngine engine = SQLEngine.getSQLEngine(sid, new OracleHome(SH));
        // The factory chooses the engine type from the home, and this home must give the svrmgrl
        // engine.
        assertTrue(engine instanceof ServerManagerEngine);
        String spool = m_dir.resolve("svrmgr.log").toString();
        // The spool is set before connect, so the whole session goes to the file that is read at
        // the end.
        engine.setSpool(spool);
        engine.connect("SYS", "change_on_install", "SYSDBA");
        assertDatafiles(sid, engine.executeQuery("select name from v$datafile"));
        engine.executeSql("alter user scott account lock");
        assertArrayEquals(new String[] { "LOCKED" }, engine.executeQuery(
                "select account_status from dba_users where username='SCOTT'"));

        // a fatal error restarts the process; the replayed connect keeps the cut in step
        assertThrows(SQLFatalErrorException.class, () -> engine.executeSql("drop table nosuch"));
        // Getting the same four rows after the restart shows that command output is still split at
        // the right place.
        assertDatafiles(sid, engine.executeQuery("select name from v$datafile"));
        // done() ends the session, and the spool file is read only after it.
        engine.done();
        String spooled = Files.readString(Path.of(spool));
        // The spool keeps the raw output, including the NAME header and its dashes, which
        // executeQuery has cut from the rows it returns.
        assertTrue(spooled.contains("\nNAME\n----\n" + SH + "/dbs/S2A/system01.dbf\n"), spooled);
        assertTrue(spooled.contains("\nStatement processed.\n"), spooled);
    }

    @Test
    void singlePassSessionRunsOneProcessPerCommand() throws Exception
    {
        String sid = SQLPlusEngineTest.newSid(SH, "S2B");
        // Built directly rather than through the factory.
        SQLEngine engine = new SinglePassServerManagerEngine(sid, new OracleHome(SH));
        String spool = m_dir.resolve("single.log").toString();
        engine.setSpool(spool);
        engine.connect("SYS", "change_on_install", "SYSDBA");
        engine.setEchoOn();
        assertDatafiles(sid, engine.executeQuery("select name from v$datafile"));
        engine.executeSql("alter user hr account lock");
        Vector seen = new Vector();
        // The later query on HR still succeeds, so with this handler a failed statement does not
        // end the session.
        engine.setSQLErrorHandler(SQLPlusEngineTest.handler(seen, true));
        engine.executeSql("alter user nobody account lock");
        assertEquals("ORA-01918: user 'NOBODY' does not exist", seen.get(0));
        assertArrayEquals(new String[] { "LOCKED" }, engine.executeQuery(
                "select account_status from dba_users where username='HR'"));
        engine.done();
        String spooled = Files.readString(Path.of(spool));
        assertTrue(spooled.contains("\n4 rows selected.\n"), spooled);
        assertTrue(spooled.contains("\nStatement processed.\n"), spooled);
    }

    @Test
    void singlePassMain() throws Exception
    {
        String sid = SQLPlusEngineTest.newSid(SH, "S2C");
        SQLEngine engine = new SinglePassServerManagerEngine(sid, new OracleHome(SH));
        engine.connect("SYS", "change_on_install", "SYSDBA");
        // Runs before main, which the test then starts on the same SID.
        engine.executeSql("alter user sys identified by oracle");
        engine.done();

        String out = SQLPlusEngineTest.runMain(m_dir,
                "oracle.sysman.assistants.util.sqlEngine.SinglePassServerManagerEngine", SH, sid);
        // main prints the character set, the os_authent_prefix value, and the datafiles and
        // control files of the SID, and its output must end with its done message.
        assertTrue(out.contains("Res =WE8ISO8859P1\n"), out);
        assertTrue(out.contains("Res for os_authent_prefix =[ops$]"), out);
        assertTrue(out.contains("Datafile [0] = " + SH + "/dbs/S2C/system01.dbf"), out);
        assertTrue(out.contains("control_files [0] = " + SH + "/dbs/S2C/control01.ctl"), out);
        assertTrue(out.endsWith("Executing done\n"), out);
    }
}
