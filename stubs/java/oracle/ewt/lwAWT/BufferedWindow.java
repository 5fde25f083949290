// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

/**
 * Frameless window for the lightweight widgets.
 */
public class BufferedWindow extends Window
{
  public BufferedWindow(Frame owner)
  {
    super(owner);
    setFont(new Font("Dialog", Font.PLAIN, 12));
    setForeground(Color.black);
    setBackground(javax.swing.UIManager.getColor("Panel.background"));
  }
}
