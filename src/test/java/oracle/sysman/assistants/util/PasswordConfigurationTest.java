/*
 * Exercises PasswordConfiguration on a TestContext whose home is laid out in a temporary directory
 * and whose SID is s8pw. It lists the users, applies the default locks, toggles locks and sets a
 * password, then tests through the context's SQL interface which logins now succeed. The SQL
 * interface is reset in finally, so a failing assertion does not leave it set for later tests.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Arrays;

import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.assistants.util.step.TestContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S8: account passwords and locks through the context's SQL interface on the stand-in. */
class PasswordConfigurationTest
{
    @Test
    void locksAccountsAndChangesPasswords(@TempDir Path dir) throws Exception
    {
        // layOutHome creates the home under the temporary directory and returns its path for the
        // context.
        TestContext ctx = new TestContext(TestContext.layOutHome(dir.resolve("home")), dir.resolve("logs").toString());
        ctx.getCommonAttributes().setSID("s8pw");
        try
        {
            PasswordConfiguration pc = new PasswordConfiguration(ctx);
            String[] users = pc.getAllUsers();
            // Sorting makes the comparison independent of the order in which getAllUsers returns
            // names.
            Arrays.sort(users);
            assertEquals("[DBSNMP, HR, OUTLN, SCOTT, SYS, SYSTEM]", Arrays.toString(users));

            pc.lockAccounts();
            // SYS, SYSTEM and the demo accounts stay open
            assertTrue(pc.isLocked("HR") && pc.isLocked("OUTLN"));
            assertFalse(pc.isLocked("SYS") || pc.isLocked("SYSTEM") || pc.isLocked("SCOTT") || pc.isLocked("DBSNMP"));

            // Unlocking and setting a password are separate calls; HR is unlocked first so that it
            // can log in with the new password.
            pc.setAccountLocked("HR", false);
            assertFalse(pc.isLocked("HR"));
            pc.setPassword("HR", "new_pw");
            pc.setAccountLocked("SCOTT", true);
            assertTrue(pc.isLocked("SCOTT"));

            StepSQLInterface sql = ctx.getStepSQLInterface();
            // HR logs in with its new password, and a query proves the session works.
            sql.connect("HR", "new_pw");
            assertArrayEquals(new String[] {"DB_RUNNING"}, sql.executeQuery("select 'DB_RUNNING' from dual"));
            // HR's old password is refused, and SCOTT's password tiger is refused now that the
            // account is locked.
            assertThrows(SQLFatalErrorException.class, () -> sql.connect("HR", "hr"));
            assertThrows(SQLFatalErrorException.class, () -> sql.connect("SCOTT", "tiger"));
        }
        finally
        {
            // Always runs, so a failure does not leave the context's SQL interface set for later
            // tests.
            ctx.resetStepSQLInterface();
        }
    }
}
