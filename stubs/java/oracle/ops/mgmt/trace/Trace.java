// Replacement of outside code (trace library): prints trace lines to stderr when tracing is on.
package oracle.ops.mgmt.trace;

public class Trace
{
  // On when the DEBUG system property is set, or after traceEnabled(true).
  private static boolean m_enabled = System.getProperty("DEBUG") != null;

  public static void traceEnabled(boolean enabled)
  {
    m_enabled = enabled;
  }

  public static void enableDebugTracing()
  {
    m_enabled = true;
  }

  public static void out(String msg)
  {
    if (m_enabled)
      System.err.println("[TRACE] " + msg);
  }

  public static void out(Object obj)
  {
    out(String.valueOf(obj));
  }

  public static void out(Throwable t)
  {
    if (m_enabled)
    {
      System.err.print("[TRACE] ");
      t.printStackTrace();
    }
  }
}
