/*
 * Creates empty orapwd and lsnrctl files in a temp home's bin folder and runs OracleHome.main with
 * standard output captured. Tools that exist are expected to print their full path, and absent
 * ones to print null.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OracleHomeTest
{
  @TempDir
  File m_home;

  // O3: OracleHome.main <home> prints the tools found in <home>/bin
  @Test
  void mainPrintsToolPaths() throws Exception
  {
    File bin = new File(m_home, "bin");
    bin.mkdir();
    new File(bin, "orapwd").createNewFile();
    new File(bin, "lsnrctl").createNewFile();

    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      OracleHome.main(new String[] {m_home.getPath()});
    }
    finally
    {
      System.setOut(old);
    }
    String out = buf.toString();
    String b = bin.getPath() + File.separator;
    assertTrue(out.contains("home.getOrapwd()=" + b + "orapwd\n"), out);
    assertTrue(out.contains("home.getListenerControl()=" + b + "lsnrctl\n"), out);
    assertTrue(out.contains("home.getSvrMgr()=null\n"), out);
    assertTrue(out.contains("home.getOradim()=null\n"), out);
    // getSqlplus is expected to return the bin path even though no sqlplus file was created,
    // unlike the getters printed as null above.
    assertEquals(b + "sqlplus", new OracleHome(m_home.getPath()).getSqlplus());
  }
}
