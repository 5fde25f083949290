/*
 * Tests the init file reader and writer. Covered are parsing of continued lines, several
 * parameters on one line, repeated entries merged into one list, IFILE includes and typed getters.
 * Also covered are clone independence, commenting and deleting, per-instance entries, and saving.
 * The demo mains of InitParameterFile and InitLineParser are checked by their printed output. Each
 * test writes its files into its own temporary folder.
 */
package oracle.sysman.assistants.util.initParam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InitParameterFileTest
{
  @TempDir
  File dir;

  /**
   * Writes the text into the temporary folder and returns the full path for the file under test.
   */
  private String write(String name, String text) throws Exception
  {
    File f = new File(dir, name);
    Files.writeString(f.toPath(), text);
    return f.getPath();
  }

  /**
   * Collects the names of an enumeration of Parameter objects, so a test can compare the visible
   * parameters in order.
   */
  private static Vector names(Enumeration e)
  {
    Vector v = new Vector();
    while (e.hasMoreElements())
      v.addElement(((Parameter) e.nextElement()).getName());
    return v;
  }

  @Test
  void loadQueryEditCloneAndSave() throws Exception
  {
    String inc = write("inc.ora", "shared_pool_size = 1000\nflag = TRUE\n");
    // control_files appears twice, processes and open_cursors share a line with a trailing
    // comment, a backslash continues log_archive_dest, "name" has its value on the next line, and
    // IFILE pulls in inc.ora.
    String path = write("init.ora", "db_name = orcl\ncontrol_files = (a.ctl, b.ctl)\ncontrol_files = c.ctl\n"
      + "processes = 150 open_cursors=300 # trailing\nlog_archive_dest = \\\n'/arch'\nname\n= \"old\"\n"
      + "IFILE = '" + inc + "'\n");
    InitParameterFile file = new InitParameterFile(path, false);
    // The second control_files entry is appended inside the first list's parentheses, joined by "
    // , ".
    assertEquals("(a.ctl, b.ctl , c.ctl)", file.getValue("control_files"));
    assertEquals(300, file.getIntValue("open_cursors").intValue());
    assertEquals("'/arch'", file.getValue("log_archive_dest"));
    // Lookup ignores case, and a quoted value keeps its quotes.
    assertEquals("\"old\"", file.getValue("NAME"));
    // Parameters from the included file are visible through the including file.
    assertEquals("1000", file.getValue("shared_pool_size"));
    assertEquals(Boolean.TRUE, file.getBooleanValue("flag"));
    assertNull(file.getValue("missing"));

    // Changes to the clone must not reach the original: both processes and shared_pool_size keep
    // their old values.
    InitParameterFile copy = (InitParameterFile) file.clone();
    copy.setParameter("processes", "1");
    copy.setParameter("shared_pool_size", 1);
    assertEquals("150", file.getValue("processes"));
    assertEquals("1000", file.getValue("shared_pool_size"));

    file.setParameter("shared_pool_size", 2000);
    // A per-instance entry is stored under the instance name and written as inst1.processes.
    file.setParameter("inst1", "processes", new Integer(99));
    file.addParameter("new_p", "x");
    assertTrue(file.commentParameter("db_name"));
    assertTrue(file.deleteParameter("open_cursors"));
    // An IFILE line is not a deletable parameter, so deleteParameter returns false.
    assertFalse(file.deleteParameter("IFILE"));
    // A commented parameter no longer answers getValue.
    assertNull(file.getValue("db_name"));
    file.save();
    file.save();

    // the first save kept the old files as backups, the second overwrote
    assertEquals(4, dir.list().length);
    String text = Files.readString(new File(path).toPath());
    assertTrue(text.contains("\n#db_name=orcl\n"));
    // The per-instance entry is written last.
    assertTrue(text.trim().endsWith("inst1.processes=99"));
    InitParameterFile reread = new InitParameterFile(path, false);
    assertEquals("99", reread.getValue("inst1", "processes"));
    assertEquals("x", reread.getValue("new_p"));
    assertNull(reread.getValue("open_cursors"));
    assertEquals("2000", reread.getValue("shared_pool_size"));
  }

  @Test
  void mainPrintsTheFileAndItsChangedCopy() throws Exception
  {
    String path = write("init.ora", "# first\nname = Bob\n");
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      InitParameterFile.main(new String[] { path });
    } finally {
      System.setOut(out);
    }
    String text = buf.toString();
    // The second listing starts at this heading. The file's own entry is printed once per listing,
    // and the entries main adds appear only after it.
    int second = text.indexOf("parameters of Second file");
    assertEquals(2, text.split("name = Bob", -1).length - 1);
    assertTrue(text.indexOf("name = Alex Sample") > second);
    assertTrue(text.indexOf("param1 = value1") > second);
    // The leading comment line is printed after an entry with an empty name and value.
    assertTrue(text.contains(" = \n# first"));
  }

  @Test
  void lineParserMainAndMerge()
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      InitLineParser.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // With no arguments main prints its usage line and then merges its built-in sample values.
    assertEquals("USAGE: InitLineParser <string to parse 1> <string to parse 2>\n"
      + "The merger value is <(\"d:\\oracle815\\orada \\ctl01.ctl\", RBS2 , RBS3 , "
      + "\"d:\\oracle815\\oradata\\orcl815\\control04.ctl\")>\n", buf.toString());
    // Both values are trimmed and joined with a single space.
    assertEquals("r1 r2", InitLineParser.getMergedValues(" r1", "r2 "));
  }

  @Test
  void commentedIfileIsSkippedEverywhere() throws Exception
  {
    String inc = write("inc.ora", "shared_pool_size = 1000\n");
    String path = write("init.ora", "a = 1\nIFILE = '" + inc + "'\nb = 2\n");
    InitParameterFile file = new InitParameterFile(path, false);
    Enumeration ifiles = file.getIFiles();
    IFile ifile = (IFile) ifiles.nextElement();
    assertEquals(inc, ifile.getInitFileName());
    // Commenting the IFILE hides its parameters from getValue and from enumeration, while the
    // IFILE itself stays listed and flagged as commented.
    ifile.commentIt();

    assertEquals("1", file.getValue("a"));
    assertNull(file.getValue("shared_pool_size"));
    assertTrue(file.deleteParameter("b"));
    assertEquals("[a]", names(file.getParameters()).toString());
    ifiles = file.getIFiles();
    assertTrue(((IFile) ifiles.nextElement()).isCommented());
    assertFalse(ifiles.hasMoreElements());
  }

  @Test
  void ifileEntryLoadsWhenAsked() throws Exception
  {
    String inc = write("inc.ora", "a = 1\nb = 2\n");
    // The boolean says whether to read the included file now; with false the entry's file holds no
    // parameters.
    assertEquals(2, new IFileParameterEntry("'" + inc + "'", true).getInitFile().getParamList().size());
    assertEquals(0, new IFileParameterEntry("'" + inc + "'", false).getInitFile().getParamList().size());
    // The one-argument form does not load. setValue changes the file name and loadFile then reads
    // it, and the stored name has the quotes removed.
    IFileParameterEntry entry = new IFileParameterEntry("'old.ora'");
    entry.setValue("'" + inc + "'");
    entry.loadFile();
    assertEquals(inc, entry.getInitFile().getName());
    assertEquals(2, entry.getInitFile().getParamList().size());
  }

  @Test
  void trailingEmptyIfileEndsTheEnumeration() throws Exception
  {
    String empty = write("empty.ora", "");
    String path = write("init.ora", "a = 1\nIFILE = '" + empty + "'\n");
    // An empty included file at the end adds nothing and does not stop the enumeration of what
    // came before.
    assertEquals("[a]", names(new InitParameterFile(path, false).getParameters()).toString());
  }

  @Test
  void booleanValueRejectsOtherWords() throws Exception
  {
    InitParameterFile file = new InitParameterFile(write("init.ora", "flag = yes\n"), false);
    // Only boolean words are accepted, and the exception message is the raw value "yes".
    assertEquals("yes", assertThrows(BooleanFormatException.class, () -> file.getBooleanValue("flag")).getMessage());
  }
}
