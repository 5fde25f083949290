package oracle.sysman.assistants.util;

/**
 * Failure of a network configuration operation.
 */
public class NetAPIException extends Exception
{
  public NetAPIException()
  {
    super();
  }

  public NetAPIException(String msg)
  {
    super(msg);
  }
}
