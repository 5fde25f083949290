package oracle.sysman.assistants.util.progress;

/**
 * Marks a step whose cancel takes effect at the next step boundary.
 */
public interface ProgressDialogDelayedCancelStep extends ProgressDialogStep
{
}
