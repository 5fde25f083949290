// Replacement of outside UI toolkit code: an up arrow over a down arrow; pressing one sends steps while it is held.
package oracle.ewt.button;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Timer;

import oracle.ewt.lwAWT.LWComponent;

/**
 * A press sends one step at once; while the button stays down, steps repeat every REPEAT ms after
 * a first pause of DELAY ms.
 */
public class SpinButton extends LWComponent
{
  private static final int DELAY = 400;
  private static final int REPEAT = 60;

  private Vector m_listeners = new Vector();
  private int    m_pressed = 0;
  private Timer  m_timer;

  public SpinButton()
  {
    m_timer = new Timer(REPEAT, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (m_pressed != 0)
          fireSpin(m_pressed);
      }
    });
    m_timer.setInitialDelay(DELAY);
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        if (!isEnabled())
          return;
        m_pressed = (e.getY() < getSize().height / 2) ? SpinButtonEvent.UP : SpinButtonEvent.DOWN;
        repaint();
        fireSpin(m_pressed);
        m_timer.restart();
      }

      public void mouseReleased(MouseEvent e)
      {
        m_timer.stop();
        m_pressed = 0;
        repaint();
      }
    });
  }

  public void addSpinButtonListener(SpinButtonListener l)
  {
    m_listeners.addElement(l);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    if (!enabled)
    {
      m_timer.stop();
      m_pressed = 0;
    }
    repaint();
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(16, 20);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void paintInterior(Graphics g)
  {
    Dimension size = getSize();
    int half = size.height / 2;
    drawHalf(g, 0, size.width, half, true, m_pressed == SpinButtonEvent.UP);
    drawHalf(g, half, size.width, size.height - half, false, m_pressed == SpinButtonEvent.DOWN);
  }

  private void drawHalf(Graphics g, int y, int w, int h, boolean up, boolean pressed)
  {
    g.setColor(pressed ? Color.gray : Color.lightGray);
    g.fill3DRect(0, y, w, h, !pressed);
    g.setColor(isEnabled() ? Color.black : Color.gray);
    int cx = w / 2;
    int cy = y + h / 2;
    int[] xs = { cx - 3, cx + 4, cx };
    int[] ys = up ? new int[] { cy + 2, cy + 2, cy - 2 } : new int[] { cy - 2, cy - 2, cy + 2 };
    g.fillPolygon(xs, ys, 3);
  }

  private void fireSpin(int type)
  {
    SpinButtonEvent e = new SpinButtonEvent(this, SpinButtonEvent.SPIN_BUTTON_SPINNING, type);
    Vector listeners = (Vector)m_listeners.clone();
    for (int i = 0; i < listeners.size(); i++)
      ((SpinButtonListener)listeners.elementAt(i)).spinButtonSpinning(e);
  }
}
