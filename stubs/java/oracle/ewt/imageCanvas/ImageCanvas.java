// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.imageCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import oracle.ewt.EwtComponent;

/**
 * Draws an image (none when null) at its own size; children are laid over it.
 */
public class ImageCanvas extends EwtComponent
{
  private Image m_image;

  public ImageCanvas(Image image)
  {
    super();
    m_image = image;
  }

  public void setImage(Image image)
  {
    m_image = image;
    revalidate();
    repaint();
  }

  public Dimension getPreferredSize()
  {
    Dimension d = (getComponentCount() > 0) ? super.getPreferredSize() : new Dimension(0, 0);
    Insets in = getInsets();
    if (m_image != null)
    {
      d.width = Math.max(d.width, m_image.getWidth(this) + in.left + in.right);
      d.height = Math.max(d.height, m_image.getHeight(this) + in.top + in.bottom);
    }
    return d;
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void paintInterior(Graphics g)
  {
    if (m_image != null)
    {
      Insets in = getInsets();
      g.drawImage(m_image, in.left, in.top, this);
    }
  }
}
