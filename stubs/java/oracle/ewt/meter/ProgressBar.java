// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.meter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Horizontal bar filled to the model's value within its range.
 */
public class ProgressBar extends Meter
{
  public ProgressBar()
  {
    this(new BoundedRangeModelImpl(0, 100, 0));
  }

  public ProgressBar(BoundedRangeModel model)
  {
    super(model);
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(200, 18);
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(20, 18);
  }

  public void paintInterior(Graphics g)
  {
    int w = getWidth();
    int h = getHeight();
    g.setColor(Color.white);
    g.fillRect(1, 1, w - 2, h - 2);
    g.setColor(new Color(0x33, 0x66, 0xCC));
    g.fillRect(2, 2, (int) ((w - 4) * getFraction()), h - 4);
    g.setColor(Color.gray);
    g.drawRect(0, 0, w - 1, h - 1);
  }
}
