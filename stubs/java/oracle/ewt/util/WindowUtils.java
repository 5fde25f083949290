// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Window placement helpers.
 */
public class WindowUtils
{
  /**
   * Centres the window on the screen.
   */
  public static void centerWindow(Window window)
  {
    centerWindow(window, null);
  }

  /**
   * Centres the window on the parent when it is showing, else on the screen.
   */
  public static void centerWindow(Window window, Component parent)
  {
    Rectangle area;
    if (parent != null && parent.isShowing())
    {
      Point p = parent.getLocationOnScreen();
      Dimension d = parent.getSize();
      area = new Rectangle(p.x, p.y, d.width, d.height);
    }
    else
      area = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    Dimension size = window.getSize();
    window.setLocation(Math.max(0, area.x + (area.width - size.width) / 2),
                       Math.max(0, area.y + (area.height - size.height) / 2));
  }

  /**
   * The frame the component is in or, for a dialog or window, the frame that owns it; null if
   * there is none.
   */
  public static Frame parentFrame(Component c)
  {
    while (c != null)
    {
      if (c instanceof Frame)
        return (Frame) c;
      c = (c instanceof Window && ((Window) c).getOwner() != null) ? ((Window) c).getOwner() : c.getParent();
    }
    return null;
  }
}
