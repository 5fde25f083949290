// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Paints nothing and takes no room: no border.
 */
public class NullPainter extends BorderPainter
{
  private static final NullPainter s_painter = new NullPainter();

  public static Painter getPainter()
  {
    return s_painter;
  }

  public Insets getBorderInsets(Component c)
  {
    return new Insets(0, 0, 0, 0);
  }

  public void paint(Graphics g, Component c, int x, int y, int width, int height)
  {
  }
}
