/*
 * Tests the OsUtils object returned by OsUtilsBase.getOsUtils() for file handling and for running
 * programs, working in a per-test temporary directory. fileAndCommandUtilities chains its steps,
 * so each step relies on files that earlier steps made or moved. execProgCommandLineAndFailures
 * checks which output of a failing program becomes the exception message.
 * failedNodeCopyExitsWithFailure runs its call in a child JVM, because that call is asked to end
 * the JVM it runs in.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OsUtilsBaseTest
{
  @TempDir
  File m_dir;

  // O2: unique names, copy, move, command files, symbolic links, delete
  @Test
  void fileAndCommandUtilities() throws Exception
  {
    OsUtils os = OsUtilsBase.getOsUtils();
    File a = new File(m_dir, "a.txt");
    Files.writeString(a.toPath(), "data");
    // a.txt already exists, so the unique name puts 0 before the extension: a0.txt.
    assertEquals(new File(m_dir, "a0.txt").getPath(), os.getUniqueFileName(a.getPath()));

    File copy = new File(m_dir, "copy.txt");
    assertTrue(os.copyFile(a.getPath(), copy.getPath()));
    // moveAFile is given a parent directory that already exists; the next line creates it.
    File moved = new File(m_dir, "sub" + File.separator + "moved.txt");
    moved.getParentFile().mkdir();
    // After the move the source is gone and its contents are at the destination.
    assertTrue(os.moveAFile(copy.getPath(), moved.getPath()));
    assertFalse(copy.exists());
    assertEquals("data", Files.readString(moved.toPath()));

    File script = new File(m_dir, "run.sh");
    File out = new File(m_dir, "out");
    // The script gets "#!/bin/sh" as its first line and is made executable. Its one command writes
    // the script's first argument into out.
    os.writeCommandIntoFile(script.getPath(), new String[] {"echo $1 > " + out.getPath()});
    List lines = Files.readAllLines(script.toPath());
    assertEquals("#!/bin/sh", lines.get(0));
    assertTrue(script.canExecute());
    // $1 becomes "hello", and echo adds the newline that the expected "hello\n" includes.
    os.execProg(new String[] {script.getPath(), "hello"});
    assertEquals("hello\n", Files.readString(out.toPath()));

    File link = new File(m_dir, "link");
    // Reading through the link returns a.txt's contents, so it points at a real file.
    os.createSymLink(a.getPath(), link.getPath());
    assertTrue(Files.isSymbolicLink(link.toPath()));
    assertEquals("data", Files.readString(link.toPath()));

    // The first delete returns true; the second returns false because the file is already gone.
    assertTrue(os.deleteFile(a.getPath()));
    assertFalse(os.deleteFile(a.getPath()));
    // recDelete removes the sub directory even though moved.txt is still inside it.
    os.recDelete(moved.getParentFile());
    assertFalse(moved.getParentFile().exists());
  }

  // execProg(String) runs the program with its arguments; a failure carries the program's output
  @Test
  void execProgCommandLineAndFailures() throws Exception
  {
    OsUtils os = OsUtilsBase.getOsUtils();
    File f = new File(m_dir, "made");
    // The single string is split into a program and its argument, as a shell would split it.
    os.execProg("touch " + f.getPath());
    assertTrue(f.exists());

    // The script writes to both streams and exits with 3. The message is stdout alone, so stdout
    // wins when it has text.
    IOException e = assertThrows(IOException.class,
      () -> os.execProg(new String[] {"sh", "-c", "echo out; echo err >&2; exit 3"}));
    assertEquals("out\n", e.getMessage());
    // When stdout is empty, the message falls back to what went to stderr.
    e = assertThrows(IOException.class,
      () -> os.execProg(new String[] {"sh", "-c", "echo err >&2; exit 3"}));
    assertEquals("err\n", e.getMessage());
    // With no output on either stream, the message names the program instead.
    e = assertThrows(IOException.class, () -> os.execProg("false"));
    assertEquals("The program false failed.", e.getMessage());
  }

  // a failed node copy asked to end the JVM ends it with a failure status
  @Test
  void failedNodeCopyExitsWithFailure() throws Exception
  {
    File main = new File(m_dir, "Copy.java");
    // The child program calls copyFileFromNode with node "n", source a[0] and destination a[1].
    // Its last argument, true, asks the call to end the JVM on failure.
    Files.writeString(main.toPath(), "class Copy { public static void main(String[] a) { oracle.sysman."
      + "assistants.util.OsUtilsBaseOPS.getOsUtilsOPS().copyFileFromNode(\"n\", a[0], a[1], true); } }");
    // The child uses the same java binary, class path and library path, and runs Copy.java in
    // source-file mode. Its source is "none", which never exists, so the copy must fail.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
      "-cp", System.getProperty("java.class.path"), "-Djava.library.path=" + System.getProperty("java.library.path"),
      main.getPath(), new File(m_dir, "none").getPath(), new File(m_dir, "copy").getPath())
      .redirectErrorStream(true).redirectOutput(new File(m_dir, "copy.log")).start();
    // The child must end with status 1 rather than 0 or a crash code; its output goes to copy.log
    // for inspection.
    assertEquals(1, p.waitFor());
  }
}
