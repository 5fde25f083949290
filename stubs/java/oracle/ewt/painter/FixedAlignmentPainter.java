// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.painter;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Paints the wrapped painter in the centred square of the area, whatever the area's shape.
 */
public class FixedAlignmentPainter implements Painter
{
  private Painter m_painter;

  public FixedAlignmentPainter(Painter painter)
  {
    m_painter = painter;
  }

  public void paint(Graphics g, Component c, int x, int y, int width, int height)
  {
    int side = Math.min(width, height);
    m_painter.paint(g, c, x + (width - side) / 2, y + (height - side) / 2, side, side);
  }
}
