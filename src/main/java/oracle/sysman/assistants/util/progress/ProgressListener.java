package oracle.sysman.assistants.util.progress;

/**
 * Receives the progress of an activity.
 */
public interface ProgressListener
{
    public ProgressInfo getProgressInfo();

    /** The activity enters the given step. */
    public void atStep(int step) throws InterruptedException;

    /** The activity completed a task. */
    public void completedTask() throws InterruptedException;
}
