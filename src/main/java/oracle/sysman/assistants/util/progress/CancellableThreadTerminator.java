package oracle.sysman.assistants.util.progress;

/**
 * Terminates a CancellableThread on a thread of its own, so the caller does not wait, and tells
 * the reporter when the thread had to be stopped.
 */
public class CancellableThreadTerminator implements Runnable
{
    public CancellableThreadTerminator(CancellableThread thread,
                                       CancellationReporter reporter) {
        m_thread = thread;
        m_reporter = reporter;
        // The worker clears its reference when it ends, so there may be nothing to terminate.
        if (thread != null) {
            Thread terminator = new Thread(this, "Terminator of " + thread.getName());
            terminator.setDaemon(true);
            terminator.start();
        }
    }

    public void run() {
        if (!CancellableThread.terminate(m_thread) && m_reporter != null) {
            m_reporter.threadForciblyTerminated();
        }
    }

    private CancellableThread    m_thread;
    private CancellationReporter m_reporter;
}
