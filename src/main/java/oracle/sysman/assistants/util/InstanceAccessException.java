package oracle.sysman.assistants.util;

/**
 * Failure to read or change the instance table (oratab or registry).
 */
public class InstanceAccessException extends Exception
{
  public InstanceAccessException(String msg)
  {
    super(msg);
  }
}
