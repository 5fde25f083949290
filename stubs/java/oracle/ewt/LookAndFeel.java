// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt;

/**
 * Keys of the look's colours, read through UIManager.getColor.
 */
public class LookAndFeel
{
  public static final String DARK_LOOK = "darkLook";
  public static final String LIGHT_LOOK = "lightLook";
}
