// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.header;

/**
 * No header item selection.
 */
public class NullItemSelection
{
  private static final NullItemSelection s_selection = new NullItemSelection();

  public static NullItemSelection getHeaderSelection()
  {
    return s_selection;
  }
}
