// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Empty border of fixed widths (top, left, bottom, right).
 */
public class FixedBorderPainter extends BorderPainter
{
  private Insets m_insets;

  public FixedBorderPainter(int top, int left, int bottom, int right)
  {
    m_insets = new Insets(top, left, bottom, right);
  }

  public Insets getBorderInsets(Component c)
  {
    return (Insets) m_insets.clone();
  }

  public void paint(Graphics g, Component c, int x, int y, int width, int height)
  {
  }
}
