// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.grid;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

import oracle.ewt.painter.Painter;

/**
 * Paints a Boolean cell: the first image when it is true, the second when it is not.
 */
public class TwoImagePainter implements Painter
{
  private Image m_true;
  private Image m_false;

  public TwoImagePainter(Image whenTrue, Image whenFalse)
  {
    m_true = whenTrue;
    m_false = whenFalse;
  }

  public void paint(Graphics g, Component c, int x, int y, int width, int height)
  {
    Object data = (c instanceof JComponent) ? ((JComponent) c).getClientProperty(Grid.CELL_DATA) : null;
    Image image = Boolean.TRUE.equals(data) ? m_true : m_false;
    if (image != null)
      g.drawImage(image, x + (width - image.getWidth(c)) / 2, y + (height - image.getHeight(c)) / 2, c);
  }
}
