// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt;

import java.awt.LayoutManager;

import oracle.ewt.lwAWT.LWContainer;

/**
 * Lightweight container with an optional layout.
 */
public class EwtContainer extends LWContainer
{
  public EwtContainer()
  {
    super();
  }

  public EwtContainer(LayoutManager layout)
  {
    super();
    setLayout(layout);
  }
}
