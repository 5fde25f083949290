package oracle.sysman.assistants.util.step;

/**
 * Failure of a step while it runs.
 */
public class StepExecutionException extends Exception
{
  public StepExecutionException(String msg)
  {
    super(msg);
  }
}
