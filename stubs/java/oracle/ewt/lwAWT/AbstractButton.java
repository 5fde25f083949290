// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A button: a click (press and release inside), the space key or simulatePush sends an
 * ActionEvent whose source is the button; nothing happens while it is disabled.
 */
public class AbstractButton extends LWComponent
{
  private ActionListener m_actionListener;
  protected boolean m_armed;

  protected AbstractButton()
  {
    super();
    setFocusable(true);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }

  public synchronized void addActionListener(ActionListener l)
  {
    m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
  }

  /**
   * Acts as if the user had clicked the button.
   */
  public void simulatePush()
  {
    if (!isEnabled())
      return;
    ActionListener l = m_actionListener;
    if (l != null)
      l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
  }

  protected String getActionCommand()
  {
    return null;
  }

  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
    if (!isEnabled() || e.getButton() != MouseEvent.BUTTON1)
      return;
    if (e.getID() == MouseEvent.MOUSE_PRESSED)
    {
      m_armed = true;
      requestFocusInWindow();
      repaint();
    }
    else if (e.getID() == MouseEvent.MOUSE_RELEASED && m_armed)
    {
      m_armed = false;
      repaint();
      if (contains(e.getPoint()))
        simulatePush();
    }
  }

  protected void processKeyEvent(KeyEvent e)
  {
    super.processKeyEvent(e);
    if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_SPACE && !e.isConsumed())
    {
      e.consume();
      simulatePush();
    }
  }

  protected void processFocusEvent(FocusEvent e)
  {
    super.processFocusEvent(e);
    repaint();
  }
}
