/*
 * Adds a cancel flag to Thread that the running code checks for itself, plus a bounded way to shut
 * the thread down. terminate first calls cancel and waits; only if the thread is still alive does
 * it mark it and stop it, so wasSummarilyTerminated shows which path ended it.
 */
package oracle.sysman.assistants.util.progress;

public class CancellableThread extends Thread
{
    public CancellableThread() {
        super();
    }

    public CancellableThread(Runnable target) {
        super(target);
    }

    public CancellableThread(Runnable target, String name) {
        super(target, name);
    }

    public CancellableThread(String name) {
        super(name);
    }

    public CancellableThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public CancellableThread(ThreadGroup group,
                              Runnable    target,
                              String      name) {
        super(group, target, name);
    }

    public CancellableThread(ThreadGroup group, String name) {
        super(group, name);
    }

    /**
     * The flag is set before interrupt, so a thread woken from sleep, wait or join already sees
     * true when it calls isCancelled.
     */
    public void cancel() {
        synchronized (this) {
            m_cancelled = true;
        }
        interrupt();
    }

    public boolean isCancelled() {
        // perform an unsynchronized test first so as to avoid the
        // synchroniztion hit when we can
        if (m_cancelled) {
            return true;
        }
        // A false read outside the lock is repeated under it, so a cancel made from another thread
        // is seen.
        synchronized (this) {
            return (m_cancelled);
        }
    }

    /**
     * Always false when the calling thread is not a CancellableThread.
     */
    public static boolean cancelled() {
        boolean cancelled = false;

        Thread thread = Thread.currentThread();
        if (thread instanceof CancellableThread) {
            cancelled = ((CancellableThread)thread).isCancelled();
        }
        return (cancelled);
    }

    public static boolean terminate(CancellableThread thread) {
        return (terminate(thread, DEFAULT_KILL_TIMEOUT));
    }

    /**
     * The timeout is in milliseconds, and 0 makes join wait with no limit. The result is true only
     * if the thread is dead on return; terminate(t) waits up to 5000 ms and returns false if t had
     * to be stopped.
     */
    public static boolean terminate(CancellableThread thread,
                                     long    timeout) {
        boolean terminated = false;

        if (thread.isAlive() == false) {
            terminated = true;
        } else {
            thread.cancel();

            try {
                thread.join(timeout);
            }
            catch (InterruptedException ie) {
                // Restores the caller's interrupt status; the alive check below still runs.
                Thread.currentThread().interrupt();
            }

            if (thread.isAlive() == false) {
                terminated = true;
            } else {
                // Marked before stop so wasSummarilyTerminated is already true once the thread
                // ends.
                thread.setSummarilyTerminated();
                thread.stop();

                terminated = false;
            }
        }
        return (terminated);
    }

    public synchronized boolean wasSummarilyTerminated() {
        return (m_summarilyTerminated);
    }

    private synchronized void setSummarilyTerminated() {
        m_summarilyTerminated = true;
    }

    private static final int DEFAULT_KILL_TIMEOUT = 5000;

    private boolean m_cancelled          = false;                      // lockless reference
    private boolean m_summarilyTerminated = false;
}
