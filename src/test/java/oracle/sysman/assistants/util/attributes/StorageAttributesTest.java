/*
 * Checks how StorageAttributes tracks control files, tablespaces, datafiles and per-option
 * tablespaces, and how it keeps the undo parameters of the shared InitParamAttributes in step with
 * the tablespaces. The demo main's standard output is captured and checked too. An undo tablespace
 * switches undo_management to AUTO and names itself; removing it clears the name and switches back
 * to MANUAL.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.vbo.vbog.VbogControlfileAttributes;
import oracle.sysman.vbo.vbog.VbogControlfilePackage.VbogControlfileImage;
import oracle.sysman.vbo.vbog.VbogDatafileAttributes;
import oracle.sysman.vbo.vbog.VbogTablespaceAttributes;
import org.junit.jupiter.api.Test;

class StorageAttributesTest
{
  @Test
  void mainListsTheRollbackSegments()
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // main prints to stdout, which is captured and restored in finally.
    System.setOut(new PrintStream(buf, true));
    try {
      StorageAttributes.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    String[] lines = buf.toString().split("\n");
    // A name line and an attributes line for each of the two rollback segments: four lines.
    assertEquals(4, lines.length);
    assertEquals("Tablespace Name: RB001", lines[0]);
    assertTrue(lines[1].startsWith("Tablespace Attributes : oracle.sysman.vbo.vbog.VbogRollbackSegmentAttributes"));
    assertEquals("Tablespace Name: RB002", lines[2]);
  }

  private static VbogTablespaceAttributes tablespace(String name, boolean undo, boolean temp)
  {
    VbogTablespaceAttributes ts = new VbogTablespaceAttributes();
    ts.name = name;
    ts.bUndo = undo;
    ts.bTemp = temp;
    return ts;
  }

  @Test
  void storageObjectsKeepTheUndoParametersInStep()
  {
    InitParamAttributes params = new InitParamAttributes();
    StorageAttributes storage = new StorageAttributes(params);

    // The control file object already exists after construction; the test adds two images to it.
    VbogControlfileAttributes ctl = (VbogControlfileAttributes)
      storage.getAttribute(StorageAttributes.CONTROL_FILE_CLASS, StorageAttributes.CONTROL_FILE_NAME);
    for (int i = 1; i <= 2; i++) {
      VbogControlfileImage image = new VbogControlfileImage();
      image.name = "control0" + i + ".ctl";
      image.filepath = "/d/";
      ctl.images.addElement(image);
    }
    // Each image becomes a quoted path+name, joined with ", " inside parentheses; the Vector
    // overload joins with " , " instead.
    assertEquals("(\"/d/control01.ctl\", \"/d/control02.ctl\")", storage.getControlFiles());
    Vector names = new Vector();
    names.addElement("a");
    names.addElement("b");
    assertEquals("(\"a\" , \"b\")", storage.getControlFiles(names));

    storage.addTablespace(tablespace("USERS", false, false));
    // Adding the undo tablespace names it in undo_tablespace, sets undo_management to AUTO and
    // includes the parameter.
    storage.addTablespace(tablespace("UNDOTBS", true, false));
    // The option tablespace is also listed with the ordinary tablespaces.
    storage.setOptionTablespace(StepID.XDB_PROTOCOLS, tablespace("XDB", false, false));
    storage.addTablespace(tablespace("TEMP", false, true));
    assertEquals("UNDOTBS", params.getUndoTablespace());
    assertEquals("AUTO", params.getDBParameter("undo_management").getStringValue());
    assertTrue(params.getDBParameter("undo_tablespace").isInclude());
    // Names come back sorted alphabetically, whatever order they were added in.
    assertArrayEquals(new String[] { "TEMP", "UNDOTBS", "USERS", "XDB" },
      storage.getNames(StorageAttributes.TABLESPACE_CLASS));
    // TEMP is the only tablespace flagged temporary.
    assertEquals("TEMP", storage.getATempTablespace());

    VbogDatafileAttributes df = new VbogDatafileAttributes();
    df.name = "users01.dbf";
    df.filepath = "/d/";
    df.tablespace = "USERS";
    storage.addDatafile(df);
    VbogDatafileAttributes renamed = new VbogDatafileAttributes();
    renamed.name = "users02.dbf";
    renamed.filepath = "/d/";
    renamed.tablespace = "USERS";
    // updateDatafileAttr takes the new attributes first and the old ones second. The renamed file
    // replaces the old one, so USERS still holds one datafile.
    storage.updateDatafileAttr(renamed, df);
    assertArrayEquals(new String[] { "users02.dbf" }, storage.getNames(StorageAttributes.DATAFILE_CLASS));
    assertEquals(1, ((VbogTablespaceAttributes) storage.getAttribute(StorageAttributes.TABLESPACE_CLASS, "USERS"))
      .datafilesList.size());
    VbogDatafileAttributes moved = new VbogDatafileAttributes();
    moved.name = "users02.dbf";
    moved.filepath = "/e/";
    moved.tablespace = "USERS";
    // A change of path alone also replaces the entry rather than adding a second one.
    storage.updateDatafileAttr(moved, renamed);
    assertEquals(1, ((VbogTablespaceAttributes) storage.getAttribute(StorageAttributes.TABLESPACE_CLASS, "USERS"))
      .datafilesList.size());

    // Renaming the option tablespace moves the option's mapping to the new name.
    storage.updateTablespaceAttr(tablespace("XDB2", false, false),
      (VbogTablespaceAttributes) storage.getAttribute(StorageAttributes.TABLESPACE_CLASS, "XDB"));
    assertEquals("XDB2", storage.getOptionTablespaceName(StepID.XDB_PROTOCOLS));

    // Removing the undo tablespace clears undo_tablespace and sets undo_management back to MANUAL.
    storage.removeTablespace("UNDOTBS");
    assertEquals("", params.getUndoTablespace());
    assertEquals("MANUAL", params.getDBParameter("undo_management").getStringValue());
    storage.removeOptionTablespace(StepID.XDB_PROTOCOLS);
    // Removing the option's tablespace also removes it from the tablespace list.
    assertNull(storage.getAttribute(StorageAttributes.TABLESPACE_CLASS, "XDB2"));

    // a cloned tablespace removed before the clean-up
    storage.addTablespace(tablespace("CLONE", false, false), true);
    storage.removeTablespace("CLONE");
    storage.deleteClonedObjects();
    assertArrayEquals(new String[] { "TEMP", "USERS" }, storage.getNames(StorageAttributes.TABLESPACE_CLASS));
  }
}
