/*
 * Tests Oratab, which reads and rewrites the instance list file whose path is held in the static
 * field Oratab.ORATAB_FILE. Each test writes its own file into a JUnit temporary directory and
 * points ORATAB_FILE at it through oratab(). restore() then puts the saved path back after every
 * test, so one test's file never leaks into the next. The cases cover main's add, rename and
 * remove cycle, the init file link and password file reached through InstanceEntryManager, the
 * replacing of an entry written with blanks, and failures on unwritable or missing files.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OratabTest
{
  /**
   * JUnit makes a fresh directory for each test and deletes it afterwards; it holds the oratab
   * file and the homes.
   */
  @TempDir
  File m_dir;

  /**
   * Read when the test instance is built, before any test changes the static path, so restore()
   * has the real value to put back.
   */
  private String m_oratab = Oratab.ORATAB_FILE;

  /**
   * Runs after every test, failing ones included, because ORATAB_FILE is static and shared by the
   * whole JVM.
   */
  @AfterEach
  void restore()
  {
    Oratab.ORATAB_FILE = m_oratab;
  }

  /**
   * Overwrites "oratab" in the temporary directory with the given text and redirects Oratab to it.
   * It returns the file so the test can read back what Oratab wrote.
   */
  private File oratab(String text) throws Exception
  {
    File f = new File(m_dir, "oratab");
    Files.writeString(f.toPath(), text);
    Oratab.ORATAB_FILE = f.getPath();
    return f;
  }

  // O4: Oratab.main <home> <sid> <newsid> adds, renames, renames back and removes an entry
  @Test
  void mainAddsRenamesAndRemoves() throws Exception
  {
    File f = oratab("# oratab\nkeep:/other:Y\n");
    String home = new File(m_dir, "home").getPath();

    // main reports on System.out, so its output is captured in a buffer. The old stream is
    // restored in finally, so a throwing main cannot leave output redirected for later tests.
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      Oratab.main(new String[] {home, "orcl", "neworcl"});
    }
    finally
    {
      System.setOut(old);
    }
    String out = buf.toString();
    // The second argument makes a failing assertion print the whole captured output.
    assertFalse(out.contains("Error"), out);
    assertTrue(out.contains("sid exists") && out.contains("zee exists"), out);
    // After the add, rename, rename back and remove, the file must match its starting text
    // exactly, with the comment line and the unrelated keep entry untouched.
    assertEquals("# oratab\nkeep:/other:Y\n", Files.readString(f.toPath()));
  }

  // O4: the init file link and the password file of the home, through InstanceEntryManager
  @Test
  void ifileAndPasswordFile() throws Exception
  {
    // Starting empty means that after addEntry the file holds exactly one line, which the last
    // assertion compares in full.
    oratab("");
    File home = new File(m_dir, "home");
    File dbs = new File(home, "dbs");
    // The password file path lies under home/dbs, so the directory is made before the home is
    // used.
    dbs.mkdirs();
    InstanceEntryManipulator iem =
      InstanceEntryManager.getInstanceEntryManipulator(home.getPath());
    // Here the factory hands back an Oratab, and the calls below go through the
    // InstanceEntryManipulator interface.
    assertTrue(iem instanceof Oratab);
    // The password file is "orapw" followed by the SID, in the home's dbs directory: for orcl this
    // is home/dbs/orapworcl.
    assertEquals(new File(dbs, "orapworcl").getPath(), iem.getPasswordFile("orcl"));

    File target = new File(m_dir, "initorcl_real.ora");
    Files.writeString(target.toPath(), "db_name=orcl\n");
    // createIFile makes the SID's init file a symbolic link. readSymbolicLink proves it points at
    // target rather than being a copy of it.
    iem.createIFile(target.getPath(), "orcl");
    File ifile = new File(iem.getIFileName("orcl"));
    assertEquals(target.toPath(), Files.readSymbolicLink(ifile.toPath()));
    assertTrue(iem.deleteIFile("orcl"));
    // The target still exists, so a check that followed links would stay true if the link
    // survived. NOFOLLOW_LINKS tests the link itself.
    assertFalse(Files.exists(ifile.toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS));

    // With false the third field is N, giving the single line "orcl:<home>:N".
    assertTrue(iem.addEntry("orcl", false));
    assertEquals("orcl:" + home.getPath() + ":N\n", Files.readString(new File(Oratab.ORATAB_FILE).toPath()));
  }

  // an entry written with blanks around its home is replaced, not added a second time
  @Test
  void addEntryReplacesEntryWithBlanks() throws Exception
  {
    // The home field is padded with blanks, so a plain string compare with "/u01/home" would not
    // match it.
    File f = oratab("orcl: /u01/home :Y\n");
    Oratab oratab = new Oratab("/u01/home");
    // The SID is found even though the home is padded.
    assertTrue(oratab.isSIDPresent("orcl"));
    oratab.addEntry("orcl", false);
    // The padded line is replaced by one trimmed line with flag N, not kept beside a new one.
    assertEquals("orcl:/u01/home:N\n", Files.readString(f.toPath()));
  }

  /**
   * Covers both failure paths: a file that can be read but not written, and a file that does not
   * exist.
   */
  @Test
  void unwritableOratabFails() throws Exception
  {
    // readable, but no one may write it
    Oratab.ORATAB_FILE = "/proc/version";
    // addEntry writes its rewritten copy elsewhere and then copies it over the oratab. Copying
    // onto /proc/version fails, and that failure comes back as InstanceAccessException.
    InstanceAccessException e = assertThrows(InstanceAccessException.class,
      () -> new Oratab("/u01/home").addEntry("orcl", false));
    // The message reads "Cannot copy <copy> to /proc/version.". The copy's path is what remains
    // after cutting 12 characters ("Cannot copy ") from the front and 18 (" to /proc/version.")
    // from the back.
    assertTrue(e.getMessage().startsWith("Cannot copy ") && e.getMessage().endsWith(" to /proc/version."),
               e.getMessage());
    // the rewritten copy is kept for the user, named in the message
    new File(e.getMessage().substring(12, e.getMessage().length() - 18)).delete();

    // This path is never created inside the temporary directory.
    Oratab.ORATAB_FILE = new File(m_dir, "missing").getPath();
    // A missing oratab raises an exception rather than reporting the SID as absent.
    assertThrows(InstanceAccessException.class, () -> new Oratab("/u01/home").isSIDPresent("orcl"));
  }
}
