package oracle.sysman.assistants.util.step;

/**
 * The running step's callbacks from its StepErrorHandler.
 */
public interface ErrorListener
{
  public void gotError();

  public void handleFatalError(String[] errMsg);

  public boolean handleNonIgnorableError(String[] errMsg);
}
