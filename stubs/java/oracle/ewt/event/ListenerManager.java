// Replacement of outside code: a small working stand-in for the UI toolkit class the project calls.
package oracle.ewt.event;

import java.util.Enumeration;
import java.util.Vector;

/** Keeps listeners; getListeners gives null when there are none. */
public class ListenerManager
{
  private Vector m_listeners = new Vector();

  public synchronized void addListener(Object l)
  {
    if (!m_listeners.contains(l))
      m_listeners.addElement(l);
  }

  public synchronized void removeListener(Object l)
  {
    m_listeners.removeElement(l);
  }

  public synchronized Enumeration getListeners()
  {
    if (m_listeners.isEmpty())
      return null;
    return ((Vector)m_listeners.clone()).elements();
  }
}
