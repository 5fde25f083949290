// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Container;
import java.awt.GridLayout;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Container of menu items, one above the other.
 */
public class BaseMIContainer extends LWComponent
{
  public BaseMIContainer()
  {
    super();
    setLayout(new GridLayout(0, 1));
  }

  public Container getContent()
  {
    return this;
  }
}
