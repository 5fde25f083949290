package oracle.sysman.assistants.util.sqlEngine;

/**
 * Decides about the error lines (ORA-, PLS-, ...) a SQL engine reads: true ignores them, false
 * makes the engine throw SQLFatalErrorException.
 */
public interface SQLErrorHandler
{
  public boolean handleError(String error);

  public boolean handleError(String[] errors);
}
