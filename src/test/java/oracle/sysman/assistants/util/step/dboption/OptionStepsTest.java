/*
 * Runs database option steps through a TestContext against a home laid out once for the whole
 * class. It then checks the text each step writes to its log, the progress counts, each option's
 * detect query and the init parameters the steps set. context(sid) builds a fresh context for each
 * test with its own SID, global name and init file, while the home and log folder stay shared. The
 * nested ISearchConfigCaller puts the configuration step, which the test fetches with
 * StepFactory.getBasicStep, into a run as a sub-step of a listed step.
 */
package oracle.sysman.assistants.util.step.dboption;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.TestContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S5: each option step run by runMode on the stand-in home. */
class OptionStepsTest
{
    @TempDir
    static Path s_dir;
    static String s_home;
    static Path s_logs;

    /** The caller's wrapper for the ISearch configuration step, a BasicStep. */
    public static class ISearchConfigCaller extends Step
    {
        static final StepID ID = new StepID("ISEARCH_CONFIG_CALLER", ISearchConfigCaller.class.getName());

        public ISearchConfigCaller()
        {
            super(ID, "Ultra Search configuration", 10);
        }

        protected void executeImpl(StepContext ctx) throws StepExecutionException, InterruptedException
        {
            // The configuration step runs inside this step's execution rather than as its own
            // entry in the context's step list.
            callStep(StepFactory.getBasicStep(StepID.ISEARCH_CONFIG), ctx, 100);
        }

        public String getStepLogFileName()
        {
            // This wrapper has no log file of its own; the tests read the called step's output
            // from ultraSearchCfg.log.
            return null;
        }
    }

    @BeforeAll
    static void layOut() throws Exception
    {
        // The returned home path is reused by every context; s_logs is only resolved here and is
        // not created by this method.
        s_home = TestContext.layOutHome(s_dir.resolve("home"));
        s_logs = s_dir.resolve("logs");
    }

    static TestContext context(String sid) throws Exception
    {
        TestContext ctx = new TestContext(s_home, s_logs.toString());
        ctx.getCommonAttributes().setSID(sid);
        ctx.getCommonAttributes().setGDBName(sid);
        // The init file is named after the SID, so "s8opt" gives inits8opt.ora; the distinct SIDs
        // keep the tests' init files apart in the shared directory.
        ctx.getInitParamAttributes().createInitFile(s_dir.resolve("init" + sid + ".ora").toString(),
                                                    ctx.getCommonAttributes());
        return ctx;
    }

    private static String log(String name) throws Exception
    {
        // Reads the whole log and throws if the step never wrote it, which fails the calling test.
        return Files.readString(s_logs.resolve(name));
    }

    @Test
    void optionStepsRunTheirScripts() throws Exception
    {
        TestContext ctx = context("s8opt");
        // Each option that takes a tablespace gets one; missingOptionTablespaceFailsTheStep shows
        // that a run without one fails.
        ctx.getStorageAtributes().setOptionTablespace(StepID.ORACLE_TEXT, "DRSYS");
        ctx.getStorageAtributes().setOptionTablespace(StepID.CWMLITE, "CWMLITE");
        ctx.getStorageAtributes().setOptionTablespace(StepID.ODM, "ODM");
        ctx.getStorageAtributes().setOptionTablespace(StepID.XDB_PROTOCOLS, "XDB");
        ctx.getCommonAttributes().setXDBConfigSelected(true);
        ctx.getCommonAttributes().setXDBFtpPort("2100");
        ctx.getCommonAttributes().setXDBHttpPort("8080");
        ctx.getCommonAttributes().setPassword("XDB", "xdb_pw");
        ctx.m_stepIDs = new StepID[] {StepID.UPDATE_NET_FILES, StepID.JSERVER, StepID.IMEDIA, StepID.ORACLE_TEXT,
                                      StepID.SPATIAL, StepID.CWMLITE, StepID.PARALLEL_SERVER, StepID.OMS,
                                      StepID.ISEARCH, StepID.XDB_PROTOCOLS, StepID.ODM,
                                      ISearchConfigCaller.ID};
        boolean ok = ctx.run();
        // Passing all messages as the failure text shows what the steps reported when the run does
        // not succeed.
        assertTrue(ok, ctx.m_messages.all());
        // A successful run can still show messages, so this separately checks that none were
        // shown.
        assertTrue(ctx.m_messages.m_shown.isEmpty(), ctx.m_messages.all());
        // Each row is a log file name followed by fragments that must all appear in it; for
        // example, the cwmlite row expects the SID s8opt after olap.sql and the CWMLITE tablespace
        // twice after oneinstl.sql. The double space in the ultraSearch row is part of the
        // expected text.
        String[][] expected = {
            {"JServer.log", "initjvm.sql", "initxml.sql", "xmlja.sql", "catjava.sql", "initaqhp.sql"},
            {"ordinst.log", "Stand-in for ordinst.sql"},
            {"interMedia.log", "Stand-in for iminst.sql"},
            {"context.log", "dr0csys.sql change_on_install DRSYS DRSYS", "dr0inst.sql " + s_home + "/lib/libctxx9.so",
             "dr0defin.sql AMERICAN"},
            {"spatial.log", "Stand-in for mdinst.sql"},
            {"cwmlite.log", "olap.sql s8opt", "oneinstl.sql CWMLITE CWMLITE"},
            {"CreateClustDBViews.log", "Stand-in for catclust.sql"},
            {"labelSecurity.log", "Stand-in for catols.sql", "ORACLE instance started."},
            {"ultraSearch.log", "wk0install.sql SYS change_on_install change_on_install DRSYS DRSYS  PORTAL false"},
            {"xdb_protocol.log", "catqm.sql xdb_pw XDB XDB", "Stand-in for catxdbj.sql",
             "catxdbdbca.sql 2100 8080"},
            {"odm.log", "dminst.sql ODM ODM " + s_logs + "/"},
            {"ultraSearchCfg.log", "wk0config.sql change_on_install (DESCRIPTION=", "(SERVICE_NAME=s8opt))) false"},
        };
        for (String[] e : expected)
        {
            String text = log(e[0]);
            for (int i = 1; i < e.length; i++)
            {
                assertTrue(text.contains(e[i]), e[0] + ": " + text);
            }
        }
        // Every progress unit counted for the run must have been reported as done.
        assertEquals(ctx.m_progress.m_total, ctx.m_progress.m_done);
        for (StepID id : new StepID[] {StepID.JSERVER, StepID.IMEDIA, StepID.ORACLE_TEXT, StepID.SPATIAL,
                                       StepID.CWMLITE, StepID.PARALLEL_SERVER, StepID.OMS, StepID.ISEARCH,
                                       StepID.XDB_PROTOCOLS, StepID.ODM})
        {
            // Each option step builds its own detect query; its first result must differ from "0"
            // after the run.
            String query = ((DatabaseOption) StepFactory.getStep(id)).generateDetectOption();
            assertNotEquals("0", ctx.getStepSQLInterface().executeQuery(query)[0], query);
        }
        ctx.resetStepSQLInterface();
    }

    @Test
    void xdbInModifyRunsCatxdbjWhenJServerIsInstalled() throws Exception
    {
        TestContext ctx = context("s8mod");
        ctx.m_stepIDs = new StepID[] {StepID.JSERVER};
        // The first context installs only JServer; the second context, for the same SID, runs XDB
        // in MODIFY mode and is expected to run catxdbj.sql because JServer is already there.
        assertTrue(ctx.run(), ctx.m_messages.all());
        ctx.resetStepSQLInterface();
        ctx = context("s8mod");
        ctx.setContextOperation(StepContext.MODIFY);
        ctx.getStorageAtributes().setOptionTablespace(StepID.XDB_PROTOCOLS, "XDB");
        ctx.m_stepIDs = new StepID[] {StepID.XDB_PROTOCOLS};
        // The log folder is shared with the other tests, so an earlier xdb_protocol.log is removed
        // first and the assertions see only this run's output.
        Files.deleteIfExists(s_logs.resolve("xdb_protocol.log"));
        assertTrue(ctx.run(), ctx.m_messages.all());
        ctx.resetStepSQLInterface();
        assertTrue(log("xdb_protocol.log").contains("Stand-in for catxdbj.sql"), log("xdb_protocol.log"));
        // no XDB password set: the default one
        assertTrue(log("xdb_protocol.log").contains("catqm.sql change_on_install XDB"), log("xdb_protocol.log"));
    }

    @Test
    void iSearchConfigUnlocksWksysWithTheWholePassword() throws Exception
    {
        TestContext ctx = context("s8cfg");
        ctx.getStorageAtributes().setOptionTablespace(StepID.ORACLE_TEXT, "DRSYS");
        // The password contains a space, so the query below proves the whole value was stored and
        // not just the part before the space.
        ctx.getCommonAttributes().setPassword("WKSYS", "wk pw");
        ctx.m_stepIDs = new StepID[] {StepID.UPDATE_NET_FILES, StepID.ISEARCH, ISearchConfigCaller.ID};
        assertTrue(ctx.run(), ctx.m_messages.all());
        assertArrayEquals(new String[] {"wk pw"}, ctx.getStepSQLInterface().executeQuery(
                "select password from dba_users where username='WKSYS'"));
        ctx.resetStepSQLInterface();
        assertTrue(log("ultraSearch.log").contains("DRSYS DRSYS  PORTAL false"), log("ultraSearch.log"));
        assertTrue(log("ultraSearchCfg.log").contains("(SERVICE_NAME=s8cfg))) false"), log("ultraSearchCfg.log"));
    }

    @Test
    void missingOptionTablespaceFailsTheStep() throws Exception
    {
        TestContext ctx = context("s8nots");
        ctx.m_stepIDs = new StepID[] {StepID.CWMLITE};
        // Without a tablespace for CWMLITE, the run returns false, the exit status is FAILED and
        // the only message names the step.
        assertFalse(ctx.run());
        assertEquals(StepContext.FAILED, ctx.getExitStatus());
        assertEquals("[No tablespace is set for " + StepFactory.getStep(StepID.CWMLITE).getName() + ".]",
                     ctx.m_messages.all());
    }

    @Test
    void optionsSetTheirInitParameters() throws Exception
    {
        TestContext ctx = context("s8init");
        InitParamAttributes params = ctx.getInitParamAttributes();
        DBOptionStep jserver = (DBOptionStep) StepFactory.getStep(StepID.JSERVER);
        // Unselected JServer leaves java_pool_size at 0; selecting it sets MIN_JAVA_POOL and marks
        // the parameter for inclusion.
        jserver.createInitParams(false, ctx);
        assertEquals(0, params.getDBParameter("java_pool_size").getLongValue());
        jserver.createInitParams(true, ctx);
        assertEquals(JServerDBOptionStep.MIN_JAVA_POOL, params.getDBParameter("java_pool_size").getLongValue());
        assertTrue(params.getDBParameter("java_pool_size").isInclude());

        DBOptionStep odm = (DBOptionStep) StepFactory.getStep(StepID.ODM);
        odm.createInitParams(false, ctx);
        assertFalse(params.getDBParameter("aq_tm_processes").isInclude());
        assertFalse(params.getDBParameter("job_queue_processes").isInclude());
        // A preset value of 2 ends up as 10 once ODM is selected.
        params.getDBParameter("job_queue_processes").setValue(2);
        odm.createInitParams(true, ctx);
        assertTrue(params.getDBParameter("aq_tm_processes").isInclude());
        assertEquals(10, params.getDBParameter("job_queue_processes").getLongValue());
    }
}
