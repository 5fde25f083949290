package oracle.sysman.assistants.util.progress;

/**
 * One step listed by a ProgressDialog.
 */
public interface ProgressDialogStep
{
    public String getDescription();

    /** 1 when the step shows the per-step progress bar. */
    public int getBounds();
}
