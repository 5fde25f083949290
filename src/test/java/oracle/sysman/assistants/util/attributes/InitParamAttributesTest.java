/*
 * Exercises InitParamAttributes end to end: writing a new init file from the defaults, updating a
 * loaded file in place, sizing the buffer cache, and loading cluster parameters through a database
 * session. Cluster loading uses a proxy session that answers executeQuery from a table keyed by
 * the exact SQL text. Other methods of the proxy return null, so the loader sees only those canned
 * rows.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Hashtable;

import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InitParamAttributesTest
{
  @TempDir
  File dir;

  @Test
  void newInitFileFromTheDefaults() throws Exception
  {
    InitParamAttributes params = new InitParamAttributes();
    assertTrue(params.getUndoManagement());
    // CommonAttributes supplies the SID and global name that fill {SID} in the path and the
    // db_name, db_domain and instance_name entries.
    CommonAttributes common = new CommonAttributes(dir.getPath(), params);
    common.setGDBName("orcl.world");
    common.setSID("orcl");
    DBParameter processes = params.getDBParameter("processes");
    processes.setValue(200);
    // A commented parameter is still written, with a leading #, so the file shows it without
    // setting it.
    processes.setCommented(true);
    // {SID} expands to orcl, giving initorcl.ora in the temporary folder.
    params.createInitFile(dir.getPath() + "/init{SID}.ora", common);

    File written = new File(dir, "initorcl.ora");
    String text = Files.readString(written.toPath());
    assertTrue(text.contains("\n# Cache and I/O\n") && text.contains("\n#processes=200"));
    InitParameterFile file = new InitParameterFile(written.getPath(), false);
    assertEquals("orcl", file.getValue("db_name"));
    assertEquals("world", file.getValue("db_domain"));
    assertEquals("orcl", file.getValue("instance_name"));
    // The default 24 MB cache is written in bytes: 24 × 1048576 = 25165824.
    assertEquals("25165824", file.getValue("db_cache_size"));
    assertTrue(file.getValue("control_files").startsWith(
      "(\"" + common.getOracleBase() + "/oradata/orcl/control01.ctl\", "));
    // No dispatchers entry is written from the defaults.
    assertEquals(null, file.getValue("dispatchers"));
  }

  @Test
  void loadedFileIsUpdatedInPlace() throws Exception
  {
    File path = new File(dir, "init.ora");
    Files.writeString(path.toPath(), "db_name = other\nprocesses = 10\n# keep me\n");
    InitParamAttributes params = new InitParamAttributes();
    params.setDBName("orcl");
    params.getDBParameter("processes").setValue(300);
    params.setOPSParams(new String[] { "orcl1", "orcl2" }, null);
    // The settings are made before loading, and updateInitFile merges them into the loaded file.
    // processes becomes 300 and the missing sort_area_size is added with its default, but db_name
    // keeps the file's value "other".
    params.loadInitFile(path.getPath());
    params.updateInitFile();

    // The file is rewritten in place: no backup or second file appears in the folder.
    assertEquals(1, dir.list().length);
    String text = Files.readString(path.toPath());
    assertTrue(text.contains("# keep me"));
    InitParameterFile file = new InitParameterFile(path.getPath(), false);
    assertEquals("other", file.getValue("db_name"));
    assertEquals("300", file.getValue("processes"));
    assertEquals("524288", file.getValue("sort_area_size"));
    // per-instance entries stay per instance
    assertEquals("1", file.getValue("orcl1", "instance_number"));
    assertEquals("2", file.getValue("orcl2", "thread"));
  }

  @Test
  void bufferCacheAndBlockSize()
  {
    InitParamAttributes params = new InitParamAttributes();
    assertEquals(24, params.getBufferCacheInMB());
    // With db_cache_size excluded, setBufferCache sizes db_block_buffers instead: 64 × 1048576 /
    // 8192-byte blocks = 8192 buffers, and the cache still reads back as 64 MB.
    params.getDBParameter(InitParamAttributes.CACHE_SIZE).setInclude(false);
    params.setBufferCache(64, (short) 4);
    assertEquals(8192, params.getDBParameter(InitParamAttributes.BLOCK_BUFFERS).getIntValue());
    assertEquals(64, params.getBufferCacheInMB());
    // Choosing OLTP succeeds and sets the block size to 4096.
    assertTrue(params.setDatabaseType(InitParamAttributes.OLTP, true));
    assertEquals(4096, params.getDBParameter(InitParamAttributes.BLOCK_SIZE).getIntValue());
  }

  /** A database session that answers the queries in the table and nothing else. */
  private static StepSQLInterface database(Hashtable answers)
  {
    // The lookup uses the first argument, the SQL text; a query not in the table gets an empty
    // array instead of null.
    return (StepSQLInterface) Proxy.newProxyInstance(StepSQLInterface.class.getClassLoader(),
      new Class[] { StepSQLInterface.class }, (proxy, method, args) -> {
        if (!method.getName().equals("executeQuery"))
          return null;
        Object answer = answers.get(args[0]);
        return answer != null ? answer : new String[0];
      });
  }

  private static InitParameterFile loadOPS(String[] names) throws Exception
  {
    Hashtable answers = new Hashtable();
    // Lists the non-default parameter names. The array may repeat a name, which here marks a
    // parameter whose value differs between instances.
    answers.put("select n from (select distinct name n, value v from gv$parameter where isdefault='FALSE'"
      + " and name!='spfile') order by n;", names);
    // Two cluster instances, so each name also gets per-instance queries for inst_id 1 and 2.
    answers.put("select value from gv$parameter where name='cluster_database_instances';", new String[] { "2" });
    answers.put("select value from gv$parameter where name='instance_number';", new String[] { "1" });
    for (int i = 0; i < names.length; i++)
    {
      // Global answers read g_<name> and per-instance answers read <name><inst_id>, so each
      // assertion shows which query a value came from.
      answers.put("select value from gv$parameter where name='" + names[i] + "';", new String[] { "g_" + names[i] });
      for (int j = 1; j <= 2; j++)
        answers.put("select value from gv$parameter where name='" + names[i] + "' and inst_id='" + j + "';",
          new String[] { names[i] + j });
    }
    InitParamAttributes params = new InitParamAttributes();
    params.setDBName("rac");
    // spfile is excluded from loading; the loaded entries become the attributes' init parameter
    // file.
    params.loadOPSInitParams(database(answers), new String[] { "spfile" }, "spfile.ora");
    return params.getInitParameterFile();
  }

  @Test
  void clusterParametersAreGroupedByName() throws Exception
  {
    // Distinct names each take their global value.
    InitParameterFile file = loadOPS(new String[] { "aaa", "bbb", "ccc" });
    assertEquals("g_aaa", file.getValue("aaa"));
    assertEquals("g_ccc", file.getValue("ccc"));

    // A repeated name has no global entry; it is stored once per instance under rac1 and rac2, the
    // database name plus the instance number.
    file = loadOPS(new String[] { "aaa", "bbb", "bbb" });
    assertEquals("g_aaa", file.getValue("aaa"));
    assertEquals(null, file.getValue("bbb"));
    assertEquals("bbb1", file.getValue("rac1", "bbb"));
    assertEquals("bbb2", file.getValue("rac2", "bbb"));

    // A single name still loads its global value.
    file = loadOPS(new String[] { "aaa" });
    assertEquals("g_aaa", file.getValue("aaa"));
  }
}
