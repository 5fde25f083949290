// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Plain lightweight container.
 */
public class EwtComponent extends LWComponent
{
  public EwtComponent()
  {
    super();
  }
}
