// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.event;

/**
 * An event whose default action the listener can stop.
 */
public interface Cancelable
{
  void cancel();
}
