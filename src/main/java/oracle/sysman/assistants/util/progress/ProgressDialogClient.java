package oracle.sysman.assistants.util.progress;

/**
 * The client of a ProgressDialog: it does the work in execute() on the dialog's worker thread
 * and supplies the dialog's labels, messages and image loader.
 */
public interface ProgressDialogClient
{
    /** Does the work, reporting through the dialog; returns whether it succeeded. */
    public boolean execute(ProgressDialog dialog) throws InterruptedException;

    /** Called after a failed or cancelled execute. */
    public void cancelCleanup(ProgressDialog dialog);

    /** [0] the cancel label, [1] the close label. */
    public String[] getCancelCloseButtonLabels();

    /** [0] the show details label, [1] the hide details label; null for no detail buttons. */
    public String[] getShowHideDetailsButtonLabels();

    public String getHelpButtonLabel();

    public String getDetailsAccessibilityLabel();

    public String getCancellingMessage();

    public String getCancelledByUserMessage();

    public String getProcessingDoneMessage();

    public String getProcessingFailedMessage();

    public String getForciblyTerminatedMessage();

    /** The class loader that finds the dialog's images (see nls.ImageBundle). */
    public ClassLoader getImageLoader();
}
