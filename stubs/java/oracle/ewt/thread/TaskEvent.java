// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.thread;

import java.util.EventObject;

/**
 * Handed to a task when it runs; the source is the scheduler.
 */
public class TaskEvent extends EventObject
{
  public TaskEvent(Object source)
  {
    super(source);
  }
}
