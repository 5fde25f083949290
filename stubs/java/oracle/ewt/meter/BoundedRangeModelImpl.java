// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.meter;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Bounded range model; a value outside the range is clamped to it.
 */
public class BoundedRangeModelImpl implements BoundedRangeModel
{
  private int m_min;
  private int m_max;
  private int m_value;
  private Vector m_listeners = new Vector();

  public BoundedRangeModelImpl(int min, int max, int value)
  {
    m_min = min;
    m_max = Math.max(min, max);
    m_value = Math.max(m_min, Math.min(m_max, value));
  }

  public int getMinimum()
  {
    return m_min;
  }

  public int getMaximum()
  {
    return m_max;
  }

  public int getValue()
  {
    return m_value;
  }

  public void setValue(int value)
  {
    value = Math.max(m_min, Math.min(m_max, value));
    if (value == m_value)
      return;
    m_value = value;
    Object[] ls = m_listeners.toArray();
    ChangeEvent e = new ChangeEvent(this);
    for (int i = 0; i < ls.length; i++)
      ((ChangeListener) ls[i]).stateChanged(e);
  }

  public void addChangeListener(ChangeListener l)
  {
    m_listeners.addElement(l);
  }

  public void removeChangeListener(ChangeListener l)
  {
    m_listeners.removeElement(l);
  }
}
