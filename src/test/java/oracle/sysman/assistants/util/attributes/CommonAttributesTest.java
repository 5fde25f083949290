/*
 * Checks how CommonAttributes derives folders and files from the Oracle base and home, the global
 * name and the SID. It also checks how replaceVariables expands {NAME} variables and reports
 * malformed or unknown ones, and how the default password table is cleared and restored.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;

import oracle.sysman.assistants.util.UtilResource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonAttributesTest
{
  @TempDir
  File home;

  @Test
  void foldersVariablesAndPasswords() throws Exception
  {
    CommonAttributes common = new CommonAttributes(home.getPath(), new InitParamAttributes());
    String env = System.getenv("ORACLE_BASE");
    // When ORACLE_BASE is unset or empty the base falls back to the home passed in, so the
    // expected value holds in either environment.
    String base = (env == null || env.equals("")) ? home.getPath() : env;
    assertEquals(base, common.getOracleBase());
    common.setGDBName("orcl.world");
    common.setSID("orcl1");

    // Only the part of the global name before the first dot names the admin folder: "orcl.world"
    // gives admin/orcl/create.
    assertEquals(base + "/admin/orcl/create", common.getLoggingFolder());
    // Each *InVars form must expand back to exactly the plain path it stands for.
    assertEquals(common.getBDumpFolder(), common.replaceVariables(common.getBDumpFolderInVars()));
    assertEquals(common.getDatafileFolder(), common.replaceVariables(common.getDatafileFolderInVars()));
    assertEquals(common.getOFAPFileLocation(), common.replaceVariables(common.getOFAPFileLocationInVars()));
    common.addVariable("MY", "x");
    // SID is already defined, so this addVariable does not replace it: {SID} still expands to
    // orcl1, while the new MY expands to x.
    common.addVariable("SID", "ignored");
    assertEquals("x/orcl1.ora", common.replaceVariables("{MY}/{SID}.ora"));
    // This is the reverse direction: the literal SID inside the dispatcher string is turned back
    // into {SID}.
    assertEquals("(SERVICE={SID}XDB)", common.getXDBDispatcherInVars("(SERVICE=orcl1XDB)"));

    // Defaults exist before anything is set. clearAllPasswords leaves none, so SYSTEM reads null,
    // and initPasswords restores the default table.
    assertEquals("change_on_install", common.getPassword("SYS"));
    common.setPassword("SYS", "secret");
    assertEquals("secret", common.getPassword("SYS"));
    common.clearAllPasswords();
    assertNull(common.getPassword("SYSTEM"));
    common.initPasswords();
    assertEquals("manager", common.getPassword("SYSTEM"));

    // The password file sits under the home, not the base, and is named orapw plus the SID. After
    // setOracleHome the dbs folder follows the new home and ends with a slash.
    assertEquals(home.getPath() + "/dbs/orapworcl1", common.getPasswordFile());
    common.setOracleHome(home.getPath() + "/db_1");
    assertEquals(home.getPath() + "/db_1/dbs/", common.getDbsFolder());
  }

  @Test
  void badOrUnknownVariables()
  {
    CommonAttributes common = new CommonAttributes(home.getPath(), new InitParamAttributes());
    // A brace nested inside a variable and an unclosed brace are both format errors. An unknown
    // variable is a different exception, whose message names it.
    assertEquals(UtilResource.getUtilResource().getMessageResource().getString("INCORRECT_VARIABLE_FORMAT"),
      assertThrows(VariableFormatException.class, () -> common.replaceVariables("{A{B}}")).getMessage());
    assertThrows(VariableFormatException.class, () -> common.replaceVariables("{A"));
    assertEquals("The variable NOPE is not defined.",
      assertThrows(VariableNotFoundException.class, () -> common.replaceVariables("/x/{NOPE}")).getMessage());
  }
}
