/*
 * Exercises NetworkUtilsOPS with a one-node list on a temp home. Its network/admin folder holds a
 * listener.ora with two listeners on this host and a sqlnet.ora that sets a default domain.
 * Results are checked either as file text or by parsing tnsnames.ora with NLParamParser. After
 * calls that go through a node, assertNoNodeCopies checks that no extra file is left in the admin
 * folder.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;

import oracle.net.nl.NLParamParser;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetworkUtilsOPSTest
{
  @TempDir
  File m_home;

  private File m_admin;

  @BeforeEach
  void layOut() throws Exception
  {
    // the single-node cluster stand-in resolves every node to this host
    String host = InetAddress.getLocalHost().getHostName();
    m_admin = new File(m_home, "network/admin");
    m_admin.mkdirs();
    Files.writeString(new File(m_admin, "listener.ora").toPath(),
        "LISTENER = (DESCRIPTION_LIST = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = " + host + ")(PORT = 1521))))\n"
      + "LISTENER2 = (ADDRESS = (PROTOCOL = TCP)(HOST = " + host + ")(PORT = 1522))\n");
    // This default domain is why every alias looked up below carries the .example.com suffix.
    Files.writeString(new File(m_admin, "sqlnet.ora").toPath(), "NAMES.DEFAULT_DOMAIN = example.com\n");
  }

  private String tns() throws Exception
  {
    File f = new File(m_admin, "tnsnames.ora");
    return f.exists() ? Files.readString(f.toPath()) : "";
  }

  /**
   * Parses tnsnames.ora afresh on each call and returns the named entry in the parser's compact
   * form, without spaces around '='; the contains checks depend on that form.
   */
  private String alias(String name) throws Exception
  {
    return new NLParamParser(new File(m_admin, "tnsnames.ora").getPath()).getNLPListElement(name).toString();
  }

  /**
   * Exactly these three sorted names must be present, so any working file left behind in the admin
   * folder fails the test.
   */
  private void assertNoNodeCopies()
  {
    assertEquals("[listener.ora, sqlnet.ora, tnsnames.ora]",
                 Arrays.toString(Arrays.stream(m_admin.list()).sorted().toArray()));
  }

  // N3: net service entries, listener SIDs and local listener entries on the node's files
  @Test
  void nodeEntries() throws Exception
  {
    NetworkUtilsOPS ops = new NetworkUtilsOPS(new String[] {"node1"}, m_home.getPath());
    String[] sids = {"racdb1"};

    assertTrue(ops.addSidToListener("LISTENER", "racdb1", "racdb.example.com", "/u01/rac", "node1"));
    String lsnr = Files.readString(new File(m_admin, "listener.ora").toPath());
    assertTrue(lsnr.contains("(SID_DESC = (ORACLE_HOME = /u01/rac)(SID_NAME = racdb1))"), lsnr);
    assertArrayEquals(new String[] {"LISTENER"}, ops.getListeners("RACDB1", "node1"));

    assertTrue(ops.createNetServiceEntries("racdb.example.com", sids, new String[] {"LISTENER"},
                                           new String[] {"LISTENER_RACDB1"}));
    // The instance alias gets the domain appended, and its CONNECT_DATA names both the service and
    // the instance.
    assertTrue(alias("racdb1.example.com").contains("(CONNECT_DATA=(SERVICE_NAME=racdb.example.com)(INSTANCE_NAME=racdb1))"));
    assertTrue(alias("racdb.example.com").contains("(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)"));

    assertTrue(ops.addLocalListenerEntry(new String[] {"LISTENER"}, "LISTENER_RACDB1", "node1"));
    assertTrue(alias("LISTENER_RACDB1.example.com").contains("(PORT=1521)"));
    assertNoNodeCopies();

    assertTrue(ops.deleteSidFromListener("LISTENER", "racdb1", "node1"));
    assertFalse(Files.readString(new File(m_admin, "listener.ora").toPath()).contains("racdb1"));
    assertTrue(ops.deleteNetServiceEntries("racdb.example.com", sids, new String[] {"LISTENER_RACDB1"}));
    // Once its last entries are deleted, the tnsnames.ora file itself is expected to be gone.
    assertFalse(new File(m_admin, "tnsnames.ora").exists());
  }

  // A node without tnsnames.ora: each call fails, and leaves the listener file name (id 4) as it
  // was and no node copy behind
  @Test
  void failedTnsFetchRestoresListenerFile() throws Exception
  {
    NetworkUtilsOPS ops = new NetworkUtilsOPS(new String[] {"node1"}, m_home.getPath());
    // The file name under id 4 is read before the calls and compared after each one, so a failing
    // call must put it back.
    String lsnr = ops.getFileName(4);
    assertFalse(ops.addLocalListenerEntry(new String[] {"LISTENER"}, "LISTENER_RACDB1", "node1", false));
    assertEquals(lsnr, ops.getFileName(4));
    assertFalse(ops.deleteLocalListenerEntry("LISTENER_RACDB1", "racdb1", "node1"));
    assertEquals(lsnr, ops.getFileName(4));
    assertFalse(ops.addMtsDispatcherEntry(new String[] {"LISTENER"}, "racdb", "node1", false));
    assertEquals(lsnr, ops.getFileName(4));
    // Only the two laid-out files remain, so the failed calls left neither a tnsnames.ora nor any
    // other file.
    assertEquals("[listener.ora, sqlnet.ora]", Arrays.toString(Arrays.stream(m_admin.list()).sorted().toArray()));
  }

  // An address already in the database entry is not added twice; a new one turns on load balancing
  @Test
  void addressesAddedByValue() throws Exception
  {
    NetworkUtilsOPS ops = new NetworkUtilsOPS(new String[] {"node1"}, m_home.getPath());
    String[] none = {};
    ops.createNetServiceEntries("racdb", new String[] {"racdb1"}, new String[] {"LISTENER"}, none);
    assertFalse(alias("racdb.example.com").contains("LOAD_BALANCE"));
    // The second call adds LISTENER2's port 1522 address. The third call reuses LISTENER's port
    // 1521 address, which must not be added again.
    ops.createNetServiceEntries("racdb", new String[] {"racdb2"}, new String[] {"LISTENER2"}, none);
    ops.createNetServiceEntries("racdb", new String[] {"racdb3"}, new String[] {"LISTENER"}, none);
    String db = alias("racdb.example.com");
    assertTrue(db.contains("(LOAD_BALANCE=yes)"), db);
    // Splitting on the port text gives one more part than there are occurrences, because the text
    // never ends with it. For example, "(PORT=1521))" splits into two parts, so a count of 1 means
    // the address appears exactly once.
    assertEquals(1, db.split("PORT=1521").length - 1, db);
    assertEquals(1, db.split("PORT=1522").length - 1, db);
  }

  // N3: main with the system properties it reads creates the cluster's entries, one local
  // listener alias per node
  @Test
  void mainCreatesEntries() throws Exception
  {
    // main takes its settings from these system properties; finally clears them so later tests in
    // the same JVM do not see them.
    System.setProperty("ORACLE_HOME", m_home.getPath());
    System.setProperty("GDBNAME", "racdb.example.com");
    System.setProperty("NODE_LIST", "node1");
    try
    {
      NetworkUtilsOPS.main(new String[] {"a", "b", "c"});
    }
    finally
    {
      System.clearProperty("ORACLE_HOME");
      System.clearProperty("GDBNAME");
      System.clearProperty("NODE_LIST");
    }
    assertTrue(alias("LISTENERS_RACDB.example.com").startsWith("(LISTENERS_RACDB.example.com=(ADDRESS_LIST="));
    // The test expects an instance named racdb0 whose local listener alias points at port 1522.
    assertTrue(alias("LISTENER_RACDB0.example.com").contains("(PORT=1522)"));
    assertTrue(alias("racdb0.example.com").contains("(INSTANCE_NAME=racdb0)"));
    assertTrue(alias("racdb.example.com").contains("(SERVICE_NAME=racdb.example.com)"));
    assertNoNodeCopies();
  }
}
