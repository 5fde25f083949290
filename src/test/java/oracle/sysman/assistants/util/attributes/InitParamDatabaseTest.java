/*
 * Runs InitParamAttributes against a live session from TestContext: reading parameter values,
 * writing them into the server parameter file, and building init files from what the session
 * reports. One session serves both tests; it is opened as SYS with SYSDBA in BeforeAll and
 * released in AfterAll. SID and global name are both s8i5, so per-instance names in the assertions
 * start with it.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.assistants.util.step.TestContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** I5: parameters read from and pushed to a running database (the stand-in's parameter tables). */
class InitParamDatabaseTest
{
    @TempDir
    static Path s_dir;
    static TestContext s_ctx;
    static StepSQLInterface s_sql;

    @BeforeAll
    static void connect() throws Exception
    {
        // The home is laid out under the temporary folder and logs go to a separate folder inside
        // it.
        s_ctx = new TestContext(TestContext.layOutHome(s_dir.resolve("home")), s_dir.resolve("logs").toString());
        s_ctx.getCommonAttributes().setSID("s8i5");
        s_ctx.getCommonAttributes().setGDBName("s8i5");
        s_sql = s_ctx.getStepSQLInterface();
        s_sql.connect("SYS", "change_on_install", "SYSDBA");
    }

    @AfterAll
    static void done() throws Exception
    {
        // Releases the shared session once all tests are done.
        s_ctx.resetStepSQLInterface();
    }

    @Test
    void loadDBParamsThenUpdateSpFile() throws Exception
    {
        InitParamAttributes attrs = new InitParamAttributes();
        // The 99 set here is replaced by the session's 150 when the parameters are loaded.
        attrs.getDBParameter("processes").setValue(99);
        attrs.loadDBParams(s_sql);
        assertEquals(150, attrs.getDBParameter("processes").getLongValue());
        assertEquals("UNDOTBS", attrs.getDBParameter("undo_tablespace").getStringValue());
        // useSPFile is false on this load; after updateSpFile below, a fresh load reports true.
        assertFalse(attrs.useSPFile());

        attrs.getDBParameter("open_cursors").setValue(500);
        attrs.getDBParameter("processes").setInclude(true);
        // "32M" is 32 × 1048576 = 33554432, the byte value the spfile is expected to hold.
        attrs.getDBParameter("db_cache_size").parseNsetValue("32M");
        // The per-instance 120 is written under sid s8i5, while the global processes entry stays
        // 150 under sid '*'.
        attrs.addOPSParameter("s8i5", "processes", "120");
        attrs.updateSpFile(s_sql);
        // a size with a unit is written in bytes, a per-instance entry for its instance only
        assertArrayEquals(new String[] {"33554432"},
                          s_sql.executeQuery("select value from v$spparameter where name='db_cache_size'"));
        assertArrayEquals(new String[] {"150"},
                          s_sql.executeQuery("select value from v$spparameter where name='processes' and sid='*'"));
        assertArrayEquals(new String[] {"120"},
                          s_sql.executeQuery("select value from v$spparameter where name='processes' and sid='s8i5'"));
        assertArrayEquals(new String[] {"500"},
                          s_sql.executeQuery("select value from v$spparameter where name='open_cursors'"));
        // names the spfile must not hold
        assertArrayEquals(new String[] {"FALSE"},
                          s_sql.executeQuery("select isspecified from v$spparameter where name='db_name'"));

        // an excluded parameter the spfile holds is reset
        attrs.getDBParameter("open_cursors").setInclude(false);
        // With sid "*", the now-excluded open_cursors is reset and no longer specified.
        attrs.updateSpFile(s_sql, "*");
        assertArrayEquals(new String[] {"FALSE"},
                          s_sql.executeQuery("select isspecified from v$spparameter where name='open_cursors'"));

        InitParamAttributes again = new InitParamAttributes();
        again.loadDBParams(s_sql);
        assertTrue(again.useSPFile());
    }

    @Test
    void loadInitParamsAndLoadOPSInitParams() throws Exception
    {
        InitParamAttributes attrs = s_ctx.getInitParamAttributes();
        // The named parameters are left out of the built file, and the other values come from the
        // session.
        attrs.loadInitParams(s_sql, new String[] {"control_files", "db_block_size"}, s_dir.resolve("a.ora").toString());
        InitParameterFile file = attrs.getInitParameterFile();
        assertEquals("150", file.getValue("processes"));
        assertEquals("AUTO", file.getValue("undo_management"));
        assertNull(file.getValue("control_files"));
        assertNull(file.getValue("db_block_size"));

        // The cluster form rebuilds the file on the same attributes, again leaving out
        // control_files.
        attrs.loadOPSInitParams(s_sql, new String[] {"control_files"}, s_dir.resolve("b.ora").toString());
        file = attrs.getInitParameterFile();
        assertEquals("150", file.getValue("processes"));
        assertNull(file.getValue("control_files"));
        // one instance: thread and instance_number are numbered for it
        assertEquals("1", file.getValue("s8i51", "thread"));
        assertEquals("1", file.getValue("s8i51", "instance_number"));
    }
}
