// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.grid;

/**
 * No cell selection.
 */
public class NullGridSelection
{
  private static final NullGridSelection s_selection = new NullGridSelection();

  public static NullGridSelection getGridSelection()
  {
    return s_selection;
  }
}
