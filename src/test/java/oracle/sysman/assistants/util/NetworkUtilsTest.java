/*
 * Checks NetworkUtils on a temp home whose network/admin files are written through admin. utils
 * lays down a listener.ora and a sqlnet.ora with a default domain, then constructs NetworkUtils.
 * Files are read back as text with read, which returns an empty string for a missing file, so a
 * missing file and an empty one look alike. main is run in a child JVM with TNS_ADMIN set to the
 * admin folder.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetworkUtilsTest
{
  @TempDir
  File m_home;

  /**
   * LISTENER has an IPC and a TCP description. The SID_LIST_ and PASSWORDS_ entries are expected
   * not to count as listeners, leaving only LISTENER and LISTENER2 from getListeners.
   */
  static final String LISTENER_ORA =
      "# listeners\n"
    + "LISTENER =\n"
    + "  (DESCRIPTION_LIST =\n"
    + "    (DESCRIPTION = (ADDRESS = (PROTOCOL = IPC)(KEY = EXTPROC)))\n"
    + "    (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1521)))\n"
    + "  )\n"
    + "SID_LIST_LISTENER = (SID_LIST = (SID_DESC = (SID_NAME = PLSExtProc)(ORACLE_HOME = /u01)))\n"
    + "PASSWORDS_LISTENER = (secret)\n"
    + "LISTENER2 = (ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1522))\n";

  private File admin(String name, String text) throws Exception
  {
    File f = new File(m_home, "network/admin/" + name);
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
    return f;
  }

  private String read(String name) throws Exception
  {
    File f = new File(m_home, "network/admin/" + name);
    return f.exists() ? Files.readString(f.toPath()) : "";
  }

  /**
   * Overwrites listener.ora and sqlnet.ora, so tests that need other contents write their own
   * files after calling it. Those tests expect their later files to be the ones that are read.
   */
  private NetworkUtils utils() throws Exception
  {
    admin("listener.ora", LISTENER_ORA);
    admin("sqlnet.ora", "NAMES.DEFAULT_DOMAIN = example.com\nSQLNET.AUTHENTICATION_SERVICES = (NTS)\n");
    return new NetworkUtils(m_home.getPath());
  }

  // N1: listener, tnsnames and sqlnet work on a laid-out home
  @Test
  void listenerTnsnamesAndSqlnet() throws Exception
  {
    NetworkUtils nu = utils();
    File tools = new File(m_home, "network/tools/NetProperties");
    tools.getParentFile().mkdirs();
    // NMP is turned off, so only IPC and TCP are expected. The yes values are given in mixed case.
    Files.writeString(tools.toPath(), "TCP=yes\nIPC=YES\nNMP=no\np1=IPC\n");

    assertArrayEquals(new String[] {"LISTENER", "LISTENER2"}, nu.getListeners());
    assertEquals("[IPC, TCP]", nu.getProtocols().toString());
    assertEquals("(NTS)", nu.getSQLNetAuthenticationServices());
    // Only the first label is kept and the rest is replaced by the default domain: sales.old.com
    // becomes sales.example.com.
    assertEquals("sales.example.com", nu.appendDefaultDomain("sales.old.com"));

    assertTrue(nu.addSidToListener("LISTENER", "orcl.example.com", "/u01/app", "orcl"));
    assertTrue(read("listener.ora").contains(
        "(SID_DESC = (GLOBAL_DBNAME = orcl.example.com)(ORACLE_HOME = /u01/app)(SID_NAME = orcl))"));
    assertArrayEquals(new String[] {"LISTENER"}, nu.getListeners("ORCL"));
    assertEquals("/u01/app", NetworkUtils.getValueFromSID_DESC(nu.getSID_DESC("LISTENER", "orcl"), "ORACLE_HOME"));

    assertEquals("secret", nu.getPassword("LISTENER"));
    // The expected script is one set password line followed by a reload line for each listener,
    // each line ending in NEW_LINE.
    assertEquals("set password (secret)" + NetworkUtils.NEW_LINE + "reload LISTENER" + NetworkUtils.NEW_LINE
                 + "reload LISTENER2" + NetworkUtils.NEW_LINE,
                 nu.getListenerReloadCommand(new String[] {"LISTENER", "LISTENER2"}));
    assertEquals("1521", nu.getPortNum(new String[] {"LISTENER"}));
    assertEquals("dbhost", nu.getHostName(new String[] {"LISTENER"}));

    assertTrue(nu.addTNSEntry("LISTENER", "orcl.example.com"));
    String tns = read("tnsnames.ora");
    assertTrue(tns.contains("orcl.example.com ="), tns);
    assertTrue(tns.contains("(ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1521))"), tns);
    assertTrue(tns.contains("INST1_HTTP.example.com ="), tns);
    assertTrue(nu.getServiceAliasValue("orcl").contains("(SERVICE_NAME=orcl.example.com)"));
    assertNull(nu.getServiceAliasValue("nosuch"));

    // a local listener entry leaves out the default port unless remote listeners are wanted
    assertFalse(nu.addLocalListenerEntry(new String[] {"LISTENER"}, "LISTENER_ORCL"));
    assertTrue(nu.addLocalListenerEntry(new String[] {"LISTENER", "LISTENER2"}, "LISTENER_ORCL"));
    assertTrue(read("tnsnames.ora").contains("LISTENER_ORCL.example.com =\n  (ADDRESS = (PROTOCOL = TCP)(HOST = dbhost)(PORT = 1522))"));

    // a SID_DESC is removed by its SID_NAME, not by its global name
    assertTrue(nu.deleteSidFromListener("LISTENER", "orcl.example.com"));
    // Deleting by the global name is expected to return true but still leave the SID_DESC in
    // place.
    assertTrue(read("listener.ora").contains("SID_NAME = orcl"));
    assertTrue(nu.deleteSidFromListener("LISTENER", "orcl"));
    assertFalse(read("listener.ora").contains("orcl"));
    // The unrelated PLSExtProc SID_DESC must survive removal of orcl.
    assertTrue(read("listener.ora").contains("PLSExtProc"));
    assertTrue(nu.deleteNetServiceEntries("orcl.example.com", new String[] {"orcl"}, new String[] {"LISTENER_ORCL"}));
    assertEquals("", read("tnsnames.ora"));
  }

  // N1: NetworkUtils.main prints the listeners' local addresses and writes my_alias
  @Test
  void mainWritesMyAlias() throws Exception
  {
    utils();
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), "oracle.sysman.assistants.util.NetworkUtils");
    pb.environment().put("TNS_ADMIN", new File(m_home, "network/admin").getPath());
    pb.redirectErrorStream(true);
    Process p = pb.start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), out);
    assertTrue(out.contains("Listener[0] = null"), out);
    assertTrue(out.contains("Listener[1] = (ADDRESS=(PROTOCOL=TCP)(HOST=dbhost)(PORT=1522))"), out);
    assertTrue(read("tnsnames.ora").startsWith("my_alias.example.com =\n  (ADDRESS = (PROTOCOL = TCP)"));
  }

  // The best endpoint: TCP off 127.0.0.1 with port 1521 first, else IPC; descriptions whose
  // session is not NS do not count
  @Test
  void bestEndpoint() throws Exception
  {
    NetworkUtils nu = utils();
    admin("listener.ora",
        "L1 = (ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = 127.0.0.1)(PORT = 1521))\n"
      + "  (ADDRESS = (PROTOCOL = IPC)(KEY = K))(ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1526))\n"
      + "  (ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1521))(ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1530)))\n"
      + "L2 = (ADDRESS = (PROTOCOL = TCP)(HOST = 127.0.0.1)(PORT = 1521))(ADDRESS = (PROTOCOL = IPC)(KEY = K))\n"
      + "L3 = (DESCRIPTION_LIST =\n"
      + "  (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1521))\n"
      + "    (PROTOCOL_STACK = (PRESENTATION = GIOP)(SESSION = RAW)))\n"
      + "  (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1531))))\n");
    assertEquals("(ADDRESS=(PROTOCOL=TCP)(HOST=h)(PORT=1521))", nu.getOneLocalListenerProtocolAddress("L1").toString());
    assertEquals("IPC", nu.getOneLocalListenerProtocolAddress("L2").getProtocol());
    assertEquals("1521", nu.getBestLocalListenerEndpoint("L1").getProtocolParam("PORT"));
    // L3's first description has SESSION = RAW and is skipped, leaving the 1531 description as its
    // only endpoint.
    assertEquals("1531", nu.getBestLocalListenerEndpoint("L3").getProtocolParam("PORT"));
    // more than one top-level endpoint: none
    assertNull(nu.getBestLocalListenerEndpoint("L2"));
    assertNull(nu.getOneLocalListenerProtocolAddress("NOSUCH"));
  }

  // The array form of addTNSEntry keeps an existing alias, the single form overwrites it
  @Test
  void overwriteOrNot() throws Exception
  {
    NetworkUtils nu = utils();
    admin("tnsnames.ora", "ORCL.example.com = (DESCRIPTION = (ADDRESS = (PROTOCOL = IPC)(KEY = OLD))"
                          + "(CONNECT_DATA = (SERVICE_NAME = old)))\n");
    // The existing alias is spelled ORCL while the call passes orcl, so keeping it depends on the
    // names matching regardless of case.
    assertTrue(nu.addTNSEntry(new String[] {"LISTENER"}, "orcl"));
    assertTrue(read("tnsnames.ora").contains("KEY = OLD"));
    assertTrue(nu.addTNSEntry("LISTENER2", "orcl"));
    assertFalse(read("tnsnames.ora").contains("KEY = OLD"));
    assertTrue(read("tnsnames.ora").contains("(PORT = 1522)"));
    // An unknown listener name makes addTNSEntry return false.
    assertFalse(nu.addTNSEntry("NOSUCH", "other"));
  }

  // When the alias itself cannot be read, the search by service name skips instance aliases
  @Test
  void serviceAliasSearchSkipsInstances() throws Exception
  {
    NetworkUtils nu = utils();
    // The alias entry holds a value that cannot be parsed. SALES1 comes before SALES and has the
    // same SERVICE_NAME, so the search order alone would pick it; the test expects SALES.
    admin("tnsnames.ora",
        "sales.example.com = broken\n"
      + "SALES1 = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1521))\n"
      + "  (CONNECT_DATA = (SERVICE_NAME = sales.example.com)(INSTANCE_NAME = sales1)))\n"
      + "SALES = (DESCRIPTION = (ADDRESS = (PROTOCOL = TCP)(HOST = h)(PORT = 1521))\n"
      + "  (CONNECT_DATA = (SERVICE_NAME = sales.example.com)))\n");
    String value = nu.getServiceAliasValue("sales.example.com");
    assertTrue(value.startsWith("(DESCRIPTION="), value);
    assertFalse(value.contains("INSTANCE_NAME"), value);
  }

  // N2: the directory service is configured only with ldap.ora, checks the bind and keeps
  // registered databases
  @Test
  void directoryService() throws Exception
  {
    NetworkUtils nu = utils();
    assertFalse(nu.isDirSrvcConfigured());
    // The test expects these exact bind results: 7 before ldap.ora exists, 6 for an empty user or
    // a wrong password, and 0 on success.
    assertEquals(7, nu.bindToDirSrvc("cn=admin", "pw1"));
    assertFalse(nu.registerDBWithDirSrvc("LISTENER", "orcl.example.com", "orcl", false, true));
    assertEquals("", nu.getDBDistinguishedName("orcl"));

    admin("ldap.ora", "DEFAULT_ADMIN_CONTEXT = \"dc=example,dc=com\"\nDIRECTORY_SERVER_TYPE = OID\n");
    admin("directory.ora", "BIND_USERS = (USER = (NAME = cn=admin)(PASSWORD = pw1))\n");
    assertTrue(nu.isDirSrvcConfigured());
    assertFalse(nu.isAutoAuthPossible());
    assertEquals(6, nu.bindToDirSrvc("", "pw1"));
    assertEquals(6, nu.bindToDirSrvc("cn=admin", "bad"));
    assertFalse(nu.registerDBWithDirSrvc("LISTENER", "orcl.example.com", "orcl", false, true));
    assertFalse(nu.isDBRegistered("orcl"));

    // Binding succeeds with CN in upper case, so the user name has to match directory.ora without
    // regard to case.
    assertEquals(0, nu.bindToDirSrvc("CN=admin", "pw1"));
    // The registration is written into directory.ora, and tnsnames.ora is expected to stay free of
    // it.
    assertTrue(nu.registerDBWithDirSrvc("LISTENER", "orcl.example.com", "orcl", true, true));
    String dir = read("directory.ora");
    assertTrue(dir.contains("(SERVICE_NAME = orcl.example.com)"), dir);
    assertTrue(dir.contains("(SID = orcl)"), dir);
    assertTrue(dir.contains("(SECURITY_DOMAIN = OracleDefaultDomain)"), dir);
    assertFalse(read("tnsnames.ora").contains("orcl"));
    assertTrue(nu.isDBRegistered("ORCL"));
    // The distinguished name is cn=<sid> under DEFAULT_ADMIN_CONTEXT: orcl and dc=example,dc=com
    // give cn=orcl,dc=example,dc=com.
    assertEquals("cn=orcl,dc=example,dc=com", nu.getDBDistinguishedName("orcl"));

    assertTrue(nu.deleteDBFromDirSrvc("orcl"));
    assertFalse(nu.isDBRegistered("orcl"));
  }
}
