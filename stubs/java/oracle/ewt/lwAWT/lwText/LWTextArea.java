// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT.lwText;

import java.awt.EventQueue;

import javax.swing.JTextArea;

/**
 * Multi-line text area of the given rows and columns; text can be appended. Being a Swing text
 * area it has an accessible context, and a ScrollBox shows its rows and columns. Callers lay out
 * their dialogs off the event thread, which takes the tree lock and then the text's lock; so a
 * change of the text asks for a new layout only after it has released the text's lock.
 */
public class LWTextArea extends JTextArea
{
  public LWTextArea(String text, int rows, int columns)
  {
    super(text, rows, columns);
  }

  public void revalidate()
  {
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        LWTextArea.super.revalidate();
      }
    });
  }
}
