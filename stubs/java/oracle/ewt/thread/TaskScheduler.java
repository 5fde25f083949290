// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.thread;

/**
 * Runs each scheduled task after its delay on a thread of its own, never on the caller's thread,
 * so a task may block (for example on a modal dialog) without holding up the caller.
 */
public class TaskScheduler
{
  public TaskScheduler()
  {
  }

  public void schedule(final Task task, final long delay)
  {
    Thread t = new Thread("TaskScheduler")
    {
      public void run()
      {
        try
        {
          if (delay > 0)
            Thread.sleep(delay);
        }
        catch (InterruptedException e)
        {
          return;
        }
        task.runTask(new TaskEvent(TaskScheduler.this));
      }
    };
    t.setDaemon(true);
    t.start();
  }
}
