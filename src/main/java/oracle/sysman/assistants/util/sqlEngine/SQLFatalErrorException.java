package oracle.sysman.assistants.util.sqlEngine;

/**
 * A fatal SQL error; the message holds the error lines joined with new lines.
 */
public class SQLFatalErrorException extends Exception
{
  public SQLFatalErrorException(String msg)
  {
    super(msg);
  }
}
