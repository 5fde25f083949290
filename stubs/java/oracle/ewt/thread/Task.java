// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.thread;

/**
 * Work run by a TaskScheduler.
 */
public interface Task
{
  void runTask(TaskEvent e);
}
