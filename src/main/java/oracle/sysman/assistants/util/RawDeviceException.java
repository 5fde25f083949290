package oracle.sysman.assistants.util;

/**
 * A raw device that failed validation; the message tells why.
 */
public class RawDeviceException extends Exception
{
  public RawDeviceException(String msg)
  {
    super(msg);
  }
}
