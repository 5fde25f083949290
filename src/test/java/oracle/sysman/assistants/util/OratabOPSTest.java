package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** O7 on the single-node cluster stand-in: every node is this host. */
class OratabOPSTest
{
  @TempDir
  File m_dir;

  private String m_oratab = Oratab.ORATAB_FILE;
  private File m_home;
  private File m_dbs;

  @BeforeEach
  void setUp() throws Exception
  {
    File f = new File(m_dir, "oratab");
    Files.writeString(f.toPath(), "# oratab\nkeep:/other:Y\n");
    Oratab.ORATAB_FILE = f.getPath();
    m_home = new File(m_dir, "home");
    m_dbs = new File(m_home, "dbs");
    m_dbs.mkdirs();
    System.setProperty("CLUSTER_CONFIG_FILE", new File(m_dir, "cluster.properties").getPath());
  }

  @AfterEach
  void restore()
  {
    Oratab.ORATAB_FILE = m_oratab;
    System.clearProperty("CLUSTER_CONFIG_FILE");
  }

  // O7: a node's oratab entry is added and removed; its init files are written and linked
  @Test
  void nodeEntriesAndInitFiles() throws Exception
  {
    String host = "node1";
    String home = m_home.getPath();
    OratabOPS oratab = new OratabOPS(host, home);
    File tab = new File(Oratab.ORATAB_FILE);

    assertTrue(oratab.addEntry("ops", host, home));
    assertEquals("# oratab\nkeep:/other:Y\nops:" + home + ":N\n", Files.readString(tab.toPath()));
    assertTrue(oratab.isDBNamePresent("ops", tab));
    assertTrue(oratab.addEntry("ops", host, home));
    assertEquals(3, Files.readAllLines(tab.toPath()).size());

    oratab.createSPFile("/shared/spfileops.ora", "ops", host);
    File ifile = new File(oratab.getIFileName("ops"));
    assertEquals("SPFILE='/shared/spfileops.ora'\n", Files.readString(ifile.toPath()));
    assertFalse(new File(oratab.getIFileName("ops_" + host)).exists());

    assertTrue(oratab.deleteIFile("ops", host));
    File target = new File(m_dir, "initops_shared.ora");
    oratab.createIFile(target.getPath(), "ops", host);
    assertEquals(target.toPath(), Files.readSymbolicLink(ifile.toPath()));

    assertTrue(oratab.removeEntry("ops", host, home));
    assertEquals("# oratab\nkeep:/other:Y\n", Files.readString(tab.toPath()));

    // fields are compared trimmed, as isDBNamePresent compares them
    Files.writeString(tab.toPath(), "keep:/other:Y\n rac7 :" + home + ":N\n");
    assertTrue(oratab.removeEntry("rac7", host, home));
    assertEquals("keep:/other:Y\n", Files.readString(tab.toPath()));
  }

  // writing a command file on a node creates the file when the node has none yet, and throws
  // when the node's folder is missing
  @Test
  void writeCommandIntoNewNodeFile() throws Exception
  {
    OsUtilsOPS ops = OsUtilsBaseOPS.getOsUtilsOPS();
    File f = new File(m_dbs, "initops1.ora");
    ops.writeCommandIntoFile("node1", f.getPath(), "IFILE='/shared/initops.ora'");
    // the local copy is a .sh temp file, so a "#!/bin/sh" comment line comes first
    assertTrue(Files.readString(f.toPath()).endsWith("\nIFILE='/shared/initops.ora'\n"));
    assertThrows(java.io.IOException.class,
        () -> ops.writeCommandIntoFile("node1", new File(m_dir, "none/x.ora").getPath(), "X"));
  }

  // a cluster database converted from <home>/ops/<db>.conf is read back from the configuration
  @Test
  void convertOPSConfKeepsConfiguration() throws Exception
  {
    File ops = new File(m_home, "ops");
    ops.mkdir();
    Files.writeString(new File(ops, "rac.conf").toPath(),
                      "node_list=1\ninst_oracle_sid=(rac1)\nenviron=\"A=1;B=2\"\n");
    OsUtilsOPS utils = OsUtilsBaseOPS.getOsUtilsOPS();
    assertNull(utils.enumerateSIDs("rac"));
    assertTrue(utils.convertOPSConf("rac", m_home.getPath()));
    assertArrayEquals(new String[] {"rac1"}, utils.enumerateSIDs("rac"));
    assertFalse(utils.convertOPSConf("none", m_home.getPath()));
  }
}
