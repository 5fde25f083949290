// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.alert;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Message box; see BaseAlert.
 */
public class Alert extends BaseAlert
{
  public Alert(Frame parent, String message, int type, int buttonMask)
  {
    super(parent, message, type, buttonMask);
  }

  public Alert(Dialog parent, String message, int type, int buttonMask)
  {
    super(parent, message, type, buttonMask);
  }
}
