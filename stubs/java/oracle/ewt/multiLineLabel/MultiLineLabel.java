// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.multiLineLabel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.textWrapper.TextWrapper;

/**
 * Read-only text over several lines: broken at newlines, and wrapped to the width it is given
 * when it has a text wrapper. With a preferred aspect ratio (width / height) its preferred size
 * keeps that ratio. Alignment 2 centres, 4 aligns right, others left.
 */
public class MultiLineLabel extends LWComponent
{
  private String m_text = "";
  private TextWrapper m_wrapper;
  private int m_align = 3;
  private float m_aspectRatio;

  public MultiLineLabel()
  {
    this("");
  }

  public MultiLineLabel(String text)
  {
    super();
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

  public void setTextWrapper(TextWrapper wrapper)
  {
    m_wrapper = wrapper;
    revalidate();
    repaint();
  }

  public void setAlignment(int align)
  {
    m_align = align;
    repaint();
  }

  public void setPreferredAspectRatio(float ratio)
  {
    m_aspectRatio = ratio;
    revalidate();
  }

  /**
   * The lines of the text for an inner width.
   */
  protected String[] getLines(int width)
  {
    if (m_wrapper == null)
      return m_text.split("\n", -1);
    return m_wrapper.wrapText(m_text, getTextMetrics(), Math.max(width, 1));
  }

  /**
   * The inner width the label asks for: the longest line, or with an aspect ratio the width that
   * gives the wrapped text about that ratio.
   */
  protected int getPreferredInnerWidth()
  {
    FontMetrics fm = getTextMetrics();
    String[] lines = m_text.split("\n", -1);
    int longest = 0;
    for (int i = 0; i < lines.length; i++)
      longest = Math.max(longest, fm.stringWidth(lines[i]));
    if (m_wrapper == null || m_aspectRatio <= 0)
      return longest;
    int w = (int) Math.sqrt(m_aspectRatio * (double) fm.stringWidth(m_text) * fm.getHeight());
    return Math.min(longest, Math.max(w, 20));
  }

  /**
   * The preferred size when the inner width is the given one.
   */
  protected Dimension getPreferredSize(int innerWidth)
  {
    Insets in = getInsets();
    int lines = getLines(innerWidth).length;
    return new Dimension(innerWidth + in.left + in.right, lines * getTextMetrics().getHeight() + in.top + in.bottom);
  }

  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();
    return getPreferredSize(getPreferredInnerWidth());
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void paintInterior(Graphics g)
  {
    FontMetrics fm = getTextMetrics();
    Insets in = getInsets();
    int width = getWidth() - in.left - in.right;
    String[] lines = getLines(width);
    int y = in.top + fm.getAscent();
    for (int i = 0; i < lines.length; i++)
    {
      int room = width - fm.stringWidth(lines[i]);
      int x = in.left + ((m_align == 2) ? room / 2 : (m_align == 4) ? room : 0);
      drawText(g, lines[i], x, y);
      y += fm.getHeight();
    }
  }
}
