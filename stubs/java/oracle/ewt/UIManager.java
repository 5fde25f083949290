// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt;

import java.awt.Color;
import java.util.Hashtable;

/**
 * The look's colours by key; an unknown key gives the control colour, never null.
 */
public class UIManager
{
  private static Hashtable s_colors = new Hashtable();

  static
  {
    s_colors.put(LookAndFeel.DARK_LOOK, new Color(0x33, 0x4B, 0x6E));
    s_colors.put(LookAndFeel.LIGHT_LOOK, new Color(0xEE, 0xEE, 0xEE));
  }

  public static Color getColor(Object key)
  {
    Color c = (Color) s_colors.get(key);
    return (c != null) ? c : java.awt.SystemColor.control;
  }
}
