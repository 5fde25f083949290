// Replacement of outside UI toolkit code: hears each step of a SpinButton.
package oracle.ewt.button;

import java.util.EventListener;

public interface SpinButtonListener extends EventListener
{
  public void spinButtonSpinning(SpinButtonEvent e);
}
