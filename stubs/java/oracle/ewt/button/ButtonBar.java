// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.button;

import java.awt.FlowLayout;

import oracle.ewt.EwtContainer;

/**
 * A row of buttons, right aligned.
 */
public class ButtonBar extends EwtContainer
{
  public ButtonBar()
  {
    super(new FlowLayout(FlowLayout.RIGHT, 6, 0));
  }
}
