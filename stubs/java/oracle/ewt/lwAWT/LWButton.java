// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT;

import oracle.ewt.button.PushButton;

/**
 * Push button of the lightweight widget set.
 */
public class LWButton extends PushButton
{
  public LWButton(String label)
  {
    super(label);
  }
}
