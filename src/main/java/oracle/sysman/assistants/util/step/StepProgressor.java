/*
 * Declares the calls a progress display receives: a total, step names, operation name and message,
 * progress values, and start and end.
 */
package oracle.sysman.assistants.util.step;

public interface StepProgressor
{
    public void progress(int value);

    public void setOperationName(String aOperationName);

    public void setOperationMessage(String aMessage);

    public void setSteps(String[] aSteps);

    public void setTotal(int aTotal);

    public void progressToNextStep(boolean aCompleted);

    public void startProgressor();

    public void endProgressor();
}
