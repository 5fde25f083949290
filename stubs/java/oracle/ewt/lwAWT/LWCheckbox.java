// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Check box, or radio button when it belongs to a group. A click or the space key changes it;
 * in a group only the box that becomes selected sends an ItemEvent (SELECTED), as in AWT.
 */
public class LWCheckbox extends LWComponent implements ItemSelectable
{
  private static final int BOX = 13;
  private String m_label;
  private LWCheckboxGroup m_group;
  private boolean m_state;
  private ItemListener m_itemListener;

  public LWCheckbox(String label, LWCheckboxGroup group, boolean state)
  {
    super();
    m_label = (label != null) ? label : "";
    m_group = group;
    setFocusable(true);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    if (state && group != null)
      group.setSelectedCheckbox(this);
    else
      m_state = state;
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

  public boolean getState()
  {
    return m_state;
  }

  void setStateQuiet(boolean state)
  {
    m_state = state;
    repaint();
  }

  public synchronized void addItemListener(ItemListener l)
  {
    m_itemListener = AWTEventMulticaster.add(m_itemListener, l);
  }

  public synchronized void removeItemListener(ItemListener l)
  {
    m_itemListener = AWTEventMulticaster.remove(m_itemListener, l);
  }

  public Object[] getSelectedObjects()
  {
    return m_state ? new Object[] { m_label } : null;
  }

  /**
   * The user's action: select the radio button, or toggle the check box.
   */
  private void userToggle()
  {
    if (!isEnabled())
      return;
    if (m_group != null)
    {
      if (m_state)
        return;
      m_group.setSelectedCheckbox(this);
    }
    else
      setStateQuiet(!m_state);
    ItemListener l = m_itemListener;
    if (l != null)
      l.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, m_label,
                                       m_state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
  }

  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
    if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getButton() == MouseEvent.BUTTON1 && isEnabled())
    {
      requestFocusInWindow();
      userToggle();
    }
  }

  protected void processKeyEvent(KeyEvent e)
  {
    super.processKeyEvent(e);
    if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_SPACE && !e.isConsumed())
    {
      e.consume();
      userToggle();
    }
  }

  protected void processFocusEvent(FocusEvent e)
  {
    super.processFocusEvent(e);
    repaint();
  }

  protected boolean mnemonicPressed(char c)
  {
    if (c == 0 || getMnemonicChar(m_label) != c)
      return false;
    requestFocusInWindow();
    userToggle();
    return true;
  }

  public Dimension getPreferredSize()
  {
    FontMetrics fm = getTextMetrics();
    return new Dimension(BOX + 6 + fm.stringWidth(m_label) + 2, Math.max(BOX, fm.getHeight()) + 4);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void paintInterior(Graphics g)
  {
    FontMetrics fm = getTextMetrics();
    int y = (getHeight() - BOX) / 2;
    g.setColor(isEnabled() ? Color.white : getBackground());
    if (m_group != null)
    {
      g.fillOval(1, y, BOX - 1, BOX - 1);
      g.setColor(Color.darkGray);
      g.drawOval(1, y, BOX - 1, BOX - 1);
      if (m_state)
        g.fillOval(5, y + 4, BOX - 8, BOX - 8);
    }
    else
    {
      g.fillRect(1, y, BOX - 1, BOX - 1);
      g.setColor(Color.darkGray);
      g.drawRect(1, y, BOX - 1, BOX - 1);
      if (m_state)
      {
        g.drawLine(4, y + 6, 6, y + 9);
        g.drawLine(6, y + 9, 10, y + 3);
      }
    }
    int x = BOX + 6;
    int base = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
    drawText(g, m_label, x, base);
    if (isFocusOwner())
    {
      g.setColor(Color.gray);
      g.drawRect(x - 2, base - fm.getAscent() - 1, fm.stringWidth(m_label) + 3, fm.getHeight() + 1);
    }
  }
}
