package oracle.sysman.assistants.util.step;

/**
 * Failure to create a step from its StepID.
 */
public class StepCreationException extends StepExecutionException
{
  public StepCreationException(String msg)
  {
    super(msg);
  }
}
