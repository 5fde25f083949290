// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.meter;

import javax.swing.event.ChangeListener;

/**
 * A value within [minimum, maximum]; listeners hear every change.
 */
public interface BoundedRangeModel
{
  int getMinimum();

  int getMaximum();

  int getValue();

  void setValue(int value);

  void addChangeListener(ChangeListener l);

  void removeChangeListener(ChangeListener l);
}
