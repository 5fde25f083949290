// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * One line of text; the text is never null. Alignment 2 centres, 4 aligns right, others left.
 * Its mnemonic moves the focus to the component it labels.
 */
public class LWLabel extends LWComponent
{
  private String m_text = "";
  private int m_align;
  private Component m_labelFor;

  public LWLabel()
  {
    this("");
  }

  public LWLabel(String text)
  {
    this(text, 3);
  }

  public LWLabel(String text, int align)
  {
    super();
    m_align = align;
    setText(text);
  }

  public String getText()
  {
    return m_text;
  }

  public void setText(String text)
  {
    m_text = (text != null) ? text : "";
    revalidate();
    repaint();
  }

  public void setLabelFor(Component c)
  {
    m_labelFor = c;
  }

  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();
    FontMetrics fm = getTextMetrics();
    Insets in = getInsets();
    return new Dimension(fm.stringWidth(m_text) + 2 + in.left + in.right, fm.getHeight() + 2 + in.top + in.bottom);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void paintInterior(Graphics g)
  {
    FontMetrics fm = getTextMetrics();
    Insets in = getInsets();
    int room = getWidth() - in.left - in.right - fm.stringWidth(m_text);
    int x = in.left + 1;
    if (m_align == 2)
      x += room / 2;
    else if (m_align == 4)
      x += room - 2;
    int y = in.top + (getHeight() - in.top - in.bottom - fm.getHeight()) / 2 + fm.getAscent();
    drawText(g, m_text, x, y);
  }

  protected boolean mnemonicPressed(char c)
  {
    if (m_labelFor == null || c == 0 || getMnemonicChar(m_text) != c)
      return false;
    m_labelFor.requestFocus();
    return true;
  }
}
