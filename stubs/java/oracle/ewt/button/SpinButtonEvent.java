// Replacement of outside UI toolkit code: one step of a SpinButton, up or down.
package oracle.ewt.button;

import java.awt.AWTEvent;

public class SpinButtonEvent extends AWTEvent
{
  public static final int SPIN_BUTTON_SPINNING = 2000;
  public static final int UP   = 1;
  public static final int DOWN = 2;

  private int m_type;

  public SpinButtonEvent(Object source, int id, int type)
  {
    super(source, id);
    m_type = type;
  }

  /**
   * UP or DOWN.
   */
  public int getType()
  {
    return m_type;
  }
}
