// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Point;

/**
 * Menu item that opens its submenu below itself when clicked, and closes it on a second click.
 */
public class LWMenu extends LWMenuItem
{
  private LWPopupMenu m_subMenu = new LWPopupMenu();

  public LWMenu(String label)
  {
    super(label);
  }

  public LWPopupMenu getSubMenu()
  {
    return m_subMenu;
  }

  protected void activate()
  {
    if (m_subMenu.isOpen())
      m_subMenu.close();
    else
    {
      Point p = getLocationOnScreen();
      m_subMenu.open(this, p.x, p.y + getHeight());
    }
  }
}
