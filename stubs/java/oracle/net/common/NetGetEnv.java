// Replacement of outside code (network library environment access): reads the process environment.
package oracle.net.common;

public class NetGetEnv
{
  public static String get(String name)
  {
    return System.getenv(name);
  }
}
