package oracle.sysman.assistants.util.progress;

/**
 * Work that can be cancelled.
 */
public interface Cancellable
{
    public boolean isCancelled();

    /** Throws InterruptedException once the work was cancelled. */
    public void checkForCancel() throws InterruptedException;
}
