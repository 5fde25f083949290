// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT.lwText;

import javax.swing.JTextArea;

/**
 * Multi-line text area of the given rows and columns; text can be appended. Being a Swing text
 * area it has an accessible context, and a ScrollBox shows its rows and columns.
 */
public class LWTextArea extends JTextArea
{
  public LWTextArea(String text, int rows, int columns)
  {
    super(text, rows, columns);
  }
}
