// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.tabBar;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import oracle.ewt.lwAWT.LWComponent;

/**
 * A row of tabs; clicking a tab asks for its selection.
 */
public class TabBar extends LWComponent
{
  private Vector m_items = new Vector();
  private int m_selected = -1;

  public TabBar()
  {
    super();
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public void addItem(TabBarItem item)
  {
    item.m_bar = this;
    m_items.addElement(item);
    revalidate();
    repaint();
  }

  public void removeAllItems()
  {
    m_items.removeAllElements();
    m_selected = -1;
    revalidate();
    repaint();
  }

  public int getItemCount()
  {
    return m_items.size();
  }

  public TabBarItem getItem(int index)
  {
    return (TabBarItem) m_items.elementAt(index);
  }

  public void setSelectedIndex(int index)
  {
    m_selected = index;
    repaint();
  }

  /**
   * Called when the user clicks a tab; selects it.
   */
  protected void selectionRequested(int index)
  {
    setSelectedIndex(index);
  }

  private int tabWidth(FontMetrics fm, int i)
  {
    return fm.stringWidth(getItem(i).getLabel()) + 20;
  }

  protected void processMouseEvent(MouseEvent e)
  {
    super.processMouseEvent(e);
    if (e.getID() != MouseEvent.MOUSE_PRESSED || !isEnabled())
      return;
    FontMetrics fm = getTextMetrics();
    int x = 2;
    for (int i = 0; i < m_items.size(); i++)
    {
      int w = tabWidth(fm, i);
      if (e.getX() >= x && e.getX() < x + w)
      {
        if (i != m_selected)
          selectionRequested(i);
        return;
      }
      x += w;
    }
  }

  public Dimension getPreferredSize()
  {
    FontMetrics fm = getTextMetrics();
    int w = 4;
    for (int i = 0; i < m_items.size(); i++)
      w += tabWidth(fm, i);
    return new Dimension(w, fm.getHeight() + 10);
  }

  public void paintInterior(Graphics g)
  {
    FontMetrics fm = getTextMetrics();
    int h = getHeight();
    int x = 2;
    for (int i = 0; i < m_items.size(); i++)
    {
      int w = tabWidth(fm, i);
      int top = (i == m_selected) ? 0 : 3;
      g.setColor((i == m_selected) ? Color.white : new Color(0xDD, 0xDD, 0xDD));
      g.fillRect(x, top, w - 1, h - top);
      g.setColor(Color.gray);
      g.drawRect(x, top, w - 1, h - top);
      TabBarItem item = getItem(i);
      drawText(g, item.getLabel(), x + 10, top + 4 + fm.getAscent(), item.getMnemonicIndex());
      x += w;
    }
    g.setColor(Color.gray);
    g.drawLine(0, h - 1, getWidth(), h - 1);
  }
}
