/*
 * Checks how DBParameter parses sizes with units, quotes values for an init file, splits list
 * values and reads booleans. It also checks what its demo main traces.
 */
package oracle.sysman.assistants.util.attributes;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.initParam.BooleanFormatException;
import org.junit.jupiter.api.Test;

class DBParameterTest
{
  @Test
  void mainSplitsTheFourValues()
  {
    PrintStream err = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // main reports through Trace to stderr, so stderr is captured and tracing is switched on for
    // the call. Both are restored in finally, with tracing set back from the DEBUG property.
    System.setErr(new PrintStream(buf, true));
    Trace.traceEnabled(true);
    try {
      DBParameter.main(new String[0]);
    } finally {
      Trace.traceEnabled(System.getProperty("DEBUG") != null);
      System.setErr(err);
    }
    String text = buf.toString();
    assertTrue(text.contains("value[0] = ctl1") && text.contains("value[2] = ctl3"));
    // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is exactly the
    // number of occurrences: three.
    assertEquals(3, text.split("value\\[0\\] = my_value", -1).length - 1);
  }

  @Test
  void unitsQuotingAndLists()
  {
    DBParameter p = new DBParameter("sort_area_size", "", false);
    // "64K" is 64 × 1024 = 65536 bytes; parsing a known unit also marks the parameter included and
    // flags the unit.
    p.parseNsetValue("64K");
    assertEquals("65536", p.getFullValue());
    assertTrue(p.isInclude() && p.hasUnit());
    // An unknown suffix such as X is kept as raw text and clears the unit flag.
    p.parseNsetValue("64X");
    assertEquals("64X", p.getFullValue());
    assertFalse(p.hasUnit());

    // An empty value is written as a pair of quotes, and a value containing a comma is quoted as
    // one item.
    assertEquals("\"\"", new DBParameter("db_domain", "", true).getFullQuotedValue());
    assertEquals("\"cn=a,o=b\"", new DBParameter("rdbms_server_dn", "cn=a,o=b", true).getFullQuotedValue());
    // For dispatchers each comma-separated item is quoted on its own, and the items are joined
    // with ", ".
    assertEquals("\"(PROTOCOL=TCP)\", \"(SER=MODOSE)\"",
      new DBParameter("dispatchers", "(PROTOCOL=TCP),(SER=MODOSE)", true).getFullQuotedValue());
    // A value already in parentheses is written unchanged, while getValueInArray drops the quotes
    // of each item.
    DBParameter ctl = new DBParameter("control_files", "(\"a.ctl\", 'b.ctl', c=1)", true);
    assertEquals("(\"a.ctl\", 'b.ctl', c=1)", ctl.getFullQuotedValue());
    assertArrayEquals(new String[] { "a.ctl", "b.ctl", "c=1" }, ctl.getValueInArray());
    // a comma before the closing quote leaves a lone quote as the last item
    assertArrayEquals(new String[] { "\"a", "\"" }, new DBParameter("x", "\"a,\"", true).getValueInArray());

    DBParameter mandatory = new DBParameter("db_name", "orcl", false);
    mandatory.setMandatory(true);
    // A mandatory parameter ignores setInclude(false) and stays included.
    mandatory.setInclude(false);
    assertTrue(mandatory.isInclude());
  }

  @Test
  void booleanValueRejectsOtherWords()
  {
    assertTrue(new DBParameter("x", "TRUE", true).getBooleanValue());
    // Only boolean words are accepted; the exception message is the raw value that failed.
    assertEquals("1", assertThrows(BooleanFormatException.class,
      () -> new DBParameter("x", "1", true).getBooleanValue()).getMessage());
  }
}
