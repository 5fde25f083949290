package oracle.sysman.assistants.util.progress;

/**
 * Marks a step during which the dialog's Cancel button is disabled.
 */
public interface ProgressDialogNoCancelStep extends ProgressDialogStep
{
}
