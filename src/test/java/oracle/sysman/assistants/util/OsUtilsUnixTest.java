/*
 * Tests the Unix OsUtils: main's report of a home's SIDs and host facts, memory and free-space
 * figures, environment lookups, raw device checks, and free space on mount points. Like
 * OratabTest, it saves the static Oratab.ORATAB_FILE and restores it after each test, so that the
 * test's own oratab is what main reads.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OsUtilsUnixTest
{
  @TempDir
  File m_dir;

  /**
   * Captured before any test redirects the path.
   */
  private String m_oratab = Oratab.ORATAB_FILE;

  /**
   * Restores the static path even after a failure, since other test classes read it too.
   */
  @AfterEach
  void restore()
  {
    Oratab.ORATAB_FILE = m_oratab;
  }

  // O1: OsUtilsUnix.main <home> <dir> prints the SIDs of the home, the volumes, memory and free space
  @Test
  void mainPrintsHostFacts() throws Exception
  {
    File oratab = new File(m_dir, "oratab");
    // Only orcl belongs to /u01/home; other uses a different home and must not be listed.
    Files.writeString(oratab.toPath(), "# comment\norcl:/u01/home:N\nother:/u02/home:Y\n");
    Oratab.ORATAB_FILE = oratab.getPath();

    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      // The arguments are the home whose SIDs are listed and the directory whose free space is
      // reported.
      OsUtilsUnix.main(new String[] {"/u01/home", m_dir.getPath()});
    }
    finally
    {
      System.setOut(old);
    }
    String out = buf.toString();
    // SIDs are printed one per line, indexed from 0, with the SID after the colon.
    assertTrue(out.contains("SID[0] is :orcl"), out);
    assertFalse(out.contains("other"), out);
    assertTrue(out.contains(":/\n"), out);

    OsUtils os = OsUtilsBase.getOsUtils();
    assertTrue(os instanceof OsUtilsUnix);
    long total = os.getTotalPhysicalMemory();
    long avail = os.getAvailablePhysicalMemory();
    // Available memory must be positive and can never exceed the total.
    assertTrue(avail > 0 && avail <= total);
    long kb = ((OsUtilsBase) os).getFreeDiskSpaceInKB(m_dir.getPath());
    // getUsableSpace is in bytes, so dividing by 1024 gives KB. The tolerance of 1024*1024 KB (1
    // GiB) absorbs writes by other processes between the two readings.
    long expected = m_dir.getUsableSpace() / 1024;
    assertTrue(Math.abs(kb - expected) < 1024 * 1024, kb + " vs " + expected);
    // The lookup agrees with System.getenv, and an unset variable yields null.
    assertEquals(System.getenv("PATH"), os.getEnvironmentValue("PATH"));
    assertNull(os.getEnvironmentValue("NO_SUCH_VARIABLE_FOR_OSUTILS"));
  }

  @Test
  void rawDeviceCheck() throws Exception
  {
    OsUtils os = OsUtilsBase.getOsUtils();
    // /dev/null passes as a raw device.
    assertTrue(os.validateRawDevice("/dev/null"));
    File plain = new File(m_dir, "plain");
    plain.createNewFile();
    // A plain file fails with a message containing "not a raw", and a missing path fails with one
    // containing "No such file".
    RawDeviceException e = assertThrows(RawDeviceException.class,
                                        () -> os.validateRawDevice(plain.getPath()));
    assertTrue(e.getMessage().contains("not a raw"), e.getMessage());
    e = assertThrows(RawDeviceException.class,
                     () -> os.validateRawDevice(new File(m_dir, "none").getPath()));
    assertTrue(e.getMessage().contains("No such file"), e.getMessage());
  }

  // A path that is itself a mount point gets the free space of that volume, not of its parent
  @Test
  void freeSpaceOfMountPointUsesThatVolume() throws Exception
  {
    // The cast reaches getVolumeList and the getFreeDiskSpace methods, which are called on
    // OsUtilsBase rather than through OsUtils.
    OsUtilsBase os = (OsUtilsBase) OsUtilsBase.getOsUtils();
    String[] volumes = os.getVolumeList();
    assertTrue(Arrays.asList(volumes).contains("/"));
    int checked = 0;
    for (int i = 0; i < volumes.length; i++)
    {
      // Root is skipped, as are listed volumes that are not directories here.
      if (volumes[i].equals("/") || !new File(volumes[i]).isDirectory())
        continue;
      // The readings taken before and after bracket the call under test, so equal readings show
      // the volume's free space did not change during it.
      long before = os.getFreeDiskSpace(volumes[i]);
      long viaVolume = os.getFreeDiskSpaceInKB(volumes[i], true);
      long after = os.getFreeDiskSpace(volumes[i]);
      if (before != after)
        continue; // a volume in use: its free space moved while we looked
      // The mount point's own free space in KB equals what getFreeDiskSpace reports for the same
      // path.
      assertEquals(before, viaVolume, volumes[i]);
      checked++;
    }
    // At least one quiet non-root volume must have been compared, or the test would prove nothing.
    assertTrue(checked > 0);
  }
}
