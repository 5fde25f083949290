/*
 * Runs the JSERVER option step through TestContext with m_useScript set, so the SQL interface
 * writes scripts instead of running SQL. It then checks the master file and the step script in the
 * logging folder. resetStepSQLInterface calls done() on the interface before the files are read.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Script mode: an option step run through createStepSQLInterface(sid, true) writes scripts. */
class ScriptModeTest
{
    @Test
    void optionStepWritesMasterAndStepScripts(@TempDir Path dir) throws Exception
    {
        Path logs = dir.resolve("logs");
        TestContext ctx = new TestContext(dir.toString(), logs.toString());
        // getStepSQLInterface passes this flag to createStepSQLInterface, which selects script
        // output.
        ctx.m_useScript = true;
        ctx.getCommonAttributes().setSID("scr1");
        ctx.m_stepIDs = new StepID[] {StepID.JSERVER};
        // If the run fails, the failure message lists every recorded message.
        assertTrue(ctx.run(), ctx.m_messages.all());
        ctx.resetStepSQLInterface();

        String oh = ctx.getCommonAttributes().getOracleHome();
        // The master is getScriptName, logs/master.csh, and the step script and its spool log are
        // named after the step, JServer.
        assertEquals(List.of("setenv ORACLE_SID scr1",
                             oh + "/bin/sqlplus /nolog @" + logs.resolve("JServer.sql")),
                     Files.readAllLines(logs.resolve("master.csh")));
        assertEquals(List.of("connect SYS/change_on_install as SYSDBA",
                             "set echo on",
                             "spool " + logs.resolve("JServer.log"),
                             "@" + oh + "/javavm/install/initjvm.sql;",
                             "spool off",
                             "exit;"),
                     Files.readAllLines(logs.resolve("JServer.sql")));
    }
}
