/*
 * Tests for INIFile. One drives the command-line main with a temp response file and captures its
 * console output. The other writes typed entries through setProfileString and writeINIFile, then
 * reads them back in a fresh INIFile on the same path.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class INIFileTest
{
  @TempDir
  File m_dir;

  // O5: INIFile.main <file> reads the string array General/TABLESPACE_NAMES
  @Test
  void mainReadsStringArray() throws Exception
  {
    File f = new File(m_dir, "resp.ini");
    // The value is a braced list of quoted names, which main is expected to print one element per
    // line.
    Files.writeString(f.toPath(), "[General]\nTABLESPACE_NAMES={\"SYSTEM\", \"USERS\"}\n");

    PrintStream oldOut = System.out;
    InputStream oldIn = System.in;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    // Standard input holds two newlines so that any line reads made by main return at once instead
    // of blocking the test.
    System.setIn(new ByteArrayInputStream("\n\n".getBytes()));
    try
    {
      INIFile.main(new String[] {f.getPath()});
    }
    finally
    {
      // Restoring both streams in finally keeps a throwing main from leaving later tests writing
      // into the buffer.
      System.setOut(oldOut);
      System.setIn(oldIn);
    }
    String out = buf.toString();
    assertTrue(out.contains("TABLESPACE_NAME is : SYSTEM\nTABLESPACE_NAME is : USERS\n"), out);
  }

  // typed values, quoted strings, and an empty value written and read back
  @Test
  void valuesRoundTrip() throws Exception
  {
    File f = new File(m_dir, "new.ini");
    INIFile ini = new INIFile(f.getPath());
    ini.setProfileString("General", "NAME", "\"my db\"");
    ini.setProfileString("General", "COUNT", "3");
    ini.setProfileString("General", "EMPTY", "");
    ini.setProfileString("Other", "FLAG", "true", "# a flag");
    ini.writeINIFile();
    String text = Files.readString(f.toPath());
    // Either line ending is accepted, since the written separator may be "\n" or the platform's.
    assertTrue(text.contains("EMPTY=\n") || text.contains("EMPTY=" + System.lineSeparator()), text);

    INIFile back = new INIFile(f.getPath());
    // Quotes are expected to be stripped, "3" to come back as an Integer and "true" as a Boolean.
    // An empty stored value gives null rather than the default, which only a missing key returns.
    assertEquals("my db", back.getValue("General", "NAME", null));
    assertEquals(Integer.valueOf(3), back.getValue("General", "COUNT", null));
    assertEquals(Boolean.TRUE, back.getValue("Other", "FLAG", null));
    assertNull(back.getProfileString("General", "EMPTY", "default"));
    assertEquals("default", back.getProfileString("General", "MISSING", "default"));
  }
}
