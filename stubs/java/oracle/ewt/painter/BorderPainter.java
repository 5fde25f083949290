// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A painter that is a border: it gives insets and paints the border area.
 */
public abstract class BorderPainter implements Painter, Border
{
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    paint(g, c, x, y, width, height);
  }

  public boolean isBorderOpaque()
  {
    return false;
  }

  public abstract Insets getBorderInsets(Component c);
}
