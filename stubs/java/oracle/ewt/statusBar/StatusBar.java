// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.statusBar;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import oracle.ewt.lwAWT.LWComponent;

/**
 * A strip showing its text items from left to right.
 */
public class StatusBar extends LWComponent
{
  private Vector m_items = new Vector();

  public StatusBar()
  {
    super();
    setFocusable(true);
  }

  /**
   * The style argument only changes the look of the real toolkit's bar.
   */
  public StatusBar(int style)
  {
    this();
  }

  public void addItem(StatusBarTextItem item)
  {
    m_items.addElement(item);
    item.setStatusBar(this);
    revalidate();
    repaint();
  }

  public Dimension getPreferredSize()
  {
    FontMetrics fm = getTextMetrics();
    Insets in = getInsets();
    int w = 0;
    for (int i = 0; i < m_items.size(); i++)
      w += fm.stringWidth(((StatusBarTextItem) m_items.elementAt(i)).getText()) + 8;
    return new Dimension(w + in.left + in.right, fm.getHeight() + 4 + in.top + in.bottom);
  }

  public void paintInterior(Graphics g)
  {
    FontMetrics fm = getTextMetrics();
    Insets in = getInsets();
    int x = in.left + 2;
    int base = in.top + (getHeight() - in.top - in.bottom - fm.getHeight()) / 2 + fm.getAscent();
    for (int i = 0; i < m_items.size(); i++)
    {
      String text = ((StatusBarTextItem) m_items.elementAt(i)).getText();
      drawText(g, text, x, base);
      x += fm.stringWidth(text) + 8;
    }
  }
}
