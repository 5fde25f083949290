// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.painter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A separator line of the given thickness on the top (or the bottom) edge, outside an inner
 * border, with a gap between the line and the inner border.
 */
public class SeparatorBorderPainter extends BorderPainter
{
  private BorderPainter m_inner;
  private int m_thickness;
  private boolean m_top;
  private int m_gap;

  public SeparatorBorderPainter(BorderPainter inner, int thickness, boolean top, int gap)
  {
    m_inner = inner;
    m_thickness = thickness;
    m_top = top;
    m_gap = gap;
  }

  public Insets getBorderInsets(Component c)
  {
    Insets in = (m_inner != null) ? m_inner.getBorderInsets(c) : new Insets(0, 0, 0, 0);
    if (m_top)
      in.top += m_thickness + m_gap;
    else
      in.bottom += m_thickness + m_gap;
    return in;
  }

  public void paint(Graphics g, Component c, int x, int y, int width, int height)
  {
    g.setColor(Color.gray);
    int ly = m_top ? y : y + height - m_thickness;
    g.fillRect(x, ly, width, m_thickness);
  }
}
