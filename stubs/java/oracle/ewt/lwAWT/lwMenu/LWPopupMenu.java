// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Menu items shown in a popup window.
 */
public class LWPopupMenu extends BaseMIContainer
{
  private Popup m_popup;

  public LWPopupMenu()
  {
    super();
    setBorder(BorderFactory.createLineBorder(java.awt.Color.gray));
  }

  public void open(Component invoker, int x, int y)
  {
    close();
    m_popup = PopupFactory.getSharedInstance().getPopup(invoker, this, x, y);
    m_popup.show();
  }

  public boolean isOpen()
  {
    return m_popup != null;
  }

  public void close()
  {
    if (m_popup != null)
    {
      m_popup.hide();
      m_popup = null;
    }
  }
}
