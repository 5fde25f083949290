// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.button;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import oracle.ewt.lwAWT.AbstractButton;

/**
 * Push button with a text label; Alt and its mnemonic character push it too.
 */
public class PushButton extends AbstractButton
{
  private String m_label;
  private boolean m_leftmost;
  private boolean m_rightmost;

  public PushButton(String label)
  {
    super();
    m_label = (label != null) ? label : "";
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

  /**
   * The first and last buttons of a row of grouped buttons; they only change the look.
   */
  public void setLeftmost(boolean leftmost)
  {
    m_leftmost = leftmost;
  }

  public void setRightmost(boolean rightmost)
  {
    m_rightmost = rightmost;
  }

  protected String getActionCommand()
  {
    return m_label;
  }

  protected boolean mnemonicPressed(char c)
  {
    if (c == 0 || getMnemonicChar(m_label) != c)
      return false;
    simulatePush();
    return true;
  }

  public Dimension getPreferredSize()
  {
    FontMetrics fm = getTextMetrics();
    return new Dimension(Math.max(72, fm.stringWidth(m_label) + 24), fm.getHeight() + 10);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void paintInterior(Graphics g)
  {
    int w = getWidth();
    int h = getHeight();
    g.setColor(m_armed ? new Color(0xC8, 0xC8, 0xC8) : new Color(0xEC, 0xEC, 0xEC));
    g.fillRect(1, 1, w - 2, h - 2);
    g.setColor(isEnabled() ? Color.darkGray : Color.lightGray);
    g.drawRect(0, 0, w - 1, h - 1);
    if (isFocusOwner())
    {
      g.setColor(Color.gray);
      g.drawRect(3, 3, w - 7, h - 7);
    }
    FontMetrics fm = getTextMetrics();
    drawText(g, m_label, (w - fm.stringWidth(m_label)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
  }
}
