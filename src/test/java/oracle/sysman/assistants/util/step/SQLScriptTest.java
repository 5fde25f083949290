/*
 * Checks that SQLScript records commands as files instead of running them. A master shell file
 * sets ORACLE_SID and calls sqlplus on each step script, and each setSqlStepLogging call starts a
 * new step script. The files go to the working directory and are deleted in the finally block
 * whether or not the assertions pass.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * S3: SQLScript writes a master file and one step script per step instead of running SQL.
 */
class SQLScriptTest
{
    @Test
    void masterFileCallsStepScriptsNextToIt() throws Exception
    {
        // a master name without directory: the step scripts go to the working directory
        File master = new File("sqlscript_test_master.sh");
        File step1 = new File("sqlscript_test_a.sql");
        File step2 = new File("sqlscript_test_b.sql");
        try
        {
            SQLScript script = new SQLScript(master.getName(), "/oh", "ORCL");
            // The .log ending is replaced, so this step script is named sqlscript_test_a.sql.
            script.setSqlStepLogging("sqlscript_test_a.log");
            script.connect("SYS", "pw", "SYSDBA");
            script.setEchoOn();
            script.setSpool("/logs/a.log");
            // The executed script line gets a closing semicolon, as the expected "@... x;" shows,
            // while connect, set echo and spool lines do not.
            script.executeScript("/oh/rdbms/admin/catclust.sql x");
            script.spoolOff();
            // A name without an ending still gives sqlscript_test_b.sql.
            script.setSqlStepLogging("sqlscript_test_b");
            script.startup("pfile=\"/oh/init.ora\"");
            // done() finishes the files, and each step script ends with exit;.
            script.done();

            // The sqlplus paths in the master come from the Oracle home /oh passed to the
            // constructor.
            assertEquals(List.of("setenv ORACLE_SID ORCL",
                    "/oh/bin/sqlplus /nolog @sqlscript_test_a.sql",
                    "/oh/bin/sqlplus /nolog @sqlscript_test_b.sql"),
                    Files.readAllLines(master.toPath()));
            assertEquals(List.of("connect SYS/pw as SYSDBA", "set echo on", "spool /logs/a.log",
                    "@/oh/rdbms/admin/catclust.sql x;", "spool off", "exit;"),
                    Files.readAllLines(step1.toPath()));
            assertEquals(List.of("startup pfile=\"/oh/init.ora\";", "exit;"),
                    Files.readAllLines(step2.toPath()));
        }
        finally
        {
            master.delete();
            step1.delete();
            step2.delete();
        }
    }
}
