/*
 * Runs LaunchApp in a child JVM with this test's class path and checks its exit code for three
 * cases: a program that starts, a target path containing a space, and a program that does not
 * exist.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LaunchAppTest
{
  @TempDir
  File m_dir;

  /**
   * Builds "java -cp <class path> LaunchApp <args>" from the running JVM's java.home, sends
   * combined output to launch.log in the temp folder, and returns the exit status once the process
   * ends.
   */
  private int launch(String... args) throws Exception
  {
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = LaunchApp.class.getName();
    System.arraycopy(args, 0, cmd, 4, args.length);
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
                  .redirectOutput(new File(m_dir, "launch.log")).start();
    return p.waitFor();
  }

  // O6: LaunchApp -wait <ms> -Command <program> <args> starts the program and exits 0
  @Test
  void launchesCommand() throws Exception
  {
    File made = new File(m_dir, "made");
    assertEquals(0, launch("-wait", "500", "-Command", "touch", made.getPath()));
    assertTrue(made.exists());
    File spaced = new File(m_dir, "made twice");
    assertEquals(0, launch("-wait", "500", "-Command", "touch", spaced.getPath()));
    assertTrue(spaced.exists());

    // A missing program is expected to make LaunchApp exit with 1.
    assertEquals(1, launch("-wait", "10", "-Command", new File(m_dir, "no-such-program").getPath()));
  }
}
