// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT.lwMenu;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.event.KeyStroke;
import oracle.ewt.lwAWT.LWComponent;

/**
 * Menu item: a click sends an ActionEvent and closes the menu it is in. The accelerator is shown
 * after the label.
 */
public class LWMenuItem extends LWComponent
{
  private String m_label;
  private KeyStroke m_accelerator;
  private ActionListener m_actionListener;

  public LWMenuItem(String label)
  {
    super();
    m_label = (label != null) ? label : "";
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(String label)
  {
    m_label = (label != null) ? label : "";
    revalidate();
    repaint();
  }

  public void setAccelerator(KeyStroke stroke)
  {
    m_accelerator = stroke;
    revalidate();
    repaint();
  }

  public KeyStroke getAccelerator()
  {
    return m_accelerator;
  }

  public synchronized void addActionListener(ActionListener l)
  {
    m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
  }

  protected void activate()
  {
    for (Component c = getParent(); c != null; c = c.getParent())
      if (c instanceof LWPopupMenu)
        ((LWPopupMenu) c).close();
    ActionListener l = m_actionListener;
    if (l != null)
      l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, m_label));
  }

  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
    if (e.getID() == MouseEvent.MOUSE_CLICKED && isEnabled())
      activate();
  }

  private String acceleratorText()
  {
    if (m_accelerator == null)
      return "";
    String mods = KeyEvent.getModifiersExText(m_accelerator.getModifiers() << 6 & 0x3FC0);
    String key = (m_accelerator.getKeyChar() != 0) ? String.valueOf(m_accelerator.getKeyChar())
                                                    : KeyEvent.getKeyText(m_accelerator.getKeyCode());
    return (mods.length() > 0) ? mods + "+" + key : key;
  }

  public Dimension getPreferredSize()
  {
    FontMetrics fm = getTextMetrics();
    String acc = acceleratorText();
    return new Dimension(fm.stringWidth(m_label) + (acc.length() > 0 ? fm.stringWidth(acc) + 24 : 0) + 16, fm.getHeight() + 6);
  }

  public void paintInterior(Graphics g)
  {
    FontMetrics fm = getTextMetrics();
    int base = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
    drawText(g, m_label, 8, base);
    String acc = acceleratorText();
    if (acc.length() > 0)
      drawText(g, acc, getWidth() - 8 - fm.stringWidth(acc), base, -1);
  }
}
