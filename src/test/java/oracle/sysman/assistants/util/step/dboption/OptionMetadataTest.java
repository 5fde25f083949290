/*
 * Checks the metadata that DBOptionStep gives for each option: whether the option can be installed
 * in a home, the SQL that detects it, its default tablespace, the options it needs and the options
 * that need it. The first test lays out a copy of the home without a database and connects through
 * TestContext's SQL interface. It then runs the detect and tablespace queries for a fresh SID. The
 * second test reads only values built in code. Steps are fetched from StepFactory.getStep each
 * time they are needed.
 */
package oracle.sysman.assistants.util.step.dboption;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.assistants.util.step.TestContext;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceDatafileAttributes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S6: the option metadata a selection wizard reads. */
class OptionMetadataTest
{
    /**
     * The ten options checked; idOf looks up names here, so a name not in this list throws.
     */
    static final StepID[] OPTIONS = {StepID.JSERVER, StepID.IMEDIA, StepID.ORACLE_TEXT, StepID.SPATIAL,
                                     StepID.CWMLITE, StepID.PARALLEL_SERVER, StepID.OMS, StepID.ISEARCH, StepID.XDB_PROTOCOLS,
                                     StepID.ODM};

    static DBOptionStep option(StepID id) throws Exception
    {
        return (DBOptionStep) StepFactory.getStep(id);
    }

    @Test
    void feasibleDetectAndTablespaceQueriesOnTheStandIn(@TempDir Path dir) throws Exception
    {
        // A fresh copy, so the home holds no database files when the SID is first used.
        String home = TestContext.layOutHome(dir.resolve("home"));
        TestContext ctx = new TestContext(home, dir.resolve("logs").toString());
        ctx.getCommonAttributes().setSID("s8meta");
        StepSQLInterface sql = ctx.getStepSQLInterface();
        try
        {
            sql.connect("SYS", "change_on_install", "SYSDBA");
            for (StepID id : OPTIONS)
            {
                // feasible is true for the laid-out home and false for the bare temporary
                // directory, which holds no home.
                assertTrue(option(id).feasible(home), id.toString());
                assertFalse(option(id).feasible(dir.toString()), id.toString());
                // Options without a detect query are skipped, and the others must return the
                // single row 0 on the new database; creating the CTXSYS user below turns Oracle
                // Text's result to 1.
                if (option(id).generateDetectOption() != null)
                    assertArrayEquals(new String[] {"0"}, sql.executeQuery(option(id).generateDetectOption()), id.toString());
            }
            DBOptionStep text = option(StepID.ORACLE_TEXT);
            sql.executeSql("create user CTXSYS identified by ctx default tablespace DRSYS temporary tablespace TEMP");
            assertArrayEquals(new String[] {"1"}, sql.executeQuery(text.generateDetectOption()));
            // The tablespace query reports DRSYS, the default tablespace given to CTXSYS above.
            assertArrayEquals(new String[] {"DRSYS"}, sql.executeQuery(text.getTablespaceNameSQLQuery()));
        }
        finally
        {
            // Ends the session even when an assertion fails.
            ctx.resetStepSQLInterface();
        }
    }

    @Test
    void defaultTablespacesDependentsAndDependees() throws Exception
    {
        // Each row is an option name, its tablespace and its datafile; the expected datafile path
        // keeps the {ORACLE_BASE} and {DB_NAME} placeholders unfilled.
        String[][] tablespaces = {{"ORACLE_TEXT", "DRSYS", "drsys01.dbf"}, {"CWMLITE", "CWMLITE", "cwmlite01.dbf"},
                                  {"ODM", "ODM", "odm01.dbf"}, {"XDB_PROTOCOLS", "XDB", "xdb01.dbf"}};
        for (String[] t : tablespaces)
        {
            DBOptionStep step = option(idOf(t[0]));
            assertTrue(step.needsTablespace());
            VbogTablespaceAttributes ts = step.createDefaultTablespace();
            assertEquals(t[1], ts.name);
            VbogTablespaceDatafileAttributes df = (VbogTablespaceDatafileAttributes) ts.datafilesList.elementAt(0);
            assertEquals("{ORACLE_BASE}/oradata/{DB_NAME}/" + t[2], df.name);
            assertEquals(t[1], df.tablespace);
        }
        // JServer needs no tablespace, so it has no default one.
        assertNull(option(StepID.JSERVER).createDefaultTablespace());
        assertFalse(option(StepID.JSERVER).needsTablespace());

        // getDependents lists what an option needs and getDependees what needs it; JServer is
        // needed by IMEDIA, ISEARCH and ODM, matching their lists.
        assertArrayEquals(new StepID[] {StepID.JSERVER}, option(StepID.IMEDIA).getDependents());
        assertArrayEquals(new StepID[] {StepID.JSERVER, StepID.ORACLE_TEXT}, option(StepID.ISEARCH).getDependents());
        assertArrayEquals(new StepID[] {StepID.JSERVER, StepID.XDB_PROTOCOLS}, option(StepID.ODM).getDependents());
        assertArrayEquals(new StepID[] {StepID.IMEDIA, StepID.ISEARCH, StepID.ODM}, option(StepID.JSERVER).getDependees());
        assertArrayEquals(new StepID[] {StepID.ISEARCH}, option(StepID.ORACLE_TEXT).getDependees());
        assertEquals(0, option(StepID.SPATIAL).getDependents().length);
    }

    private static StepID idOf(String name)
    {
        // Matches by StepID.toString, which for these IDs equals the names used in the table
        // above.
        for (StepID id : OPTIONS)
            if (id.toString().equals(name))
                return id;
        throw new IllegalArgumentException(name);
    }
}
