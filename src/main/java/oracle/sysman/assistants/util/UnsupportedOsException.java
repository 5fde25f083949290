package oracle.sysman.assistants.util;

/**
 * The operating system has no OsUtils implementation.
 */
public class UnsupportedOsException extends Exception
{
  public UnsupportedOsException()
  {
    super("Unsupported operating system: " + System.getProperty("os.name"));
  }
}
