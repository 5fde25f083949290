// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT.lwText;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field that takes digits only (and a leading '-' when signed), at most the maximum number
 * of characters; other input is refused. Unsigned unless setSigned(true).
 */
public class NumberTextField extends LWTextField
{
  private int m_maxChars = Integer.MAX_VALUE;
  private boolean m_signed;

  public NumberTextField()
  {
    this(0);
  }

  public NumberTextField(int columns)
  {
    super(columns);
    ((AbstractDocument) m_field.getDocument()).setDocumentFilter(new DocumentFilter()
    {
      public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
      {
        replace(fb, offset, 0, text, attr);
      }

      public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
      {
        String old = fb.getDocument().getText(0, fb.getDocument().getLength());
        String now = old.substring(0, offset) + (text != null ? text : "") + old.substring(offset + length);
        if (accepts(now))
          fb.replace(offset, length, text, attrs);
        else
          java.awt.Toolkit.getDefaultToolkit().beep();
      }
    });
  }

  private boolean accepts(String text)
  {
    if (text.length() > m_maxChars)
      return false;
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (!(c >= '0' && c <= '9') && !(m_signed && i == 0 && c == '-'))
        return false;
    }
    return true;
  }

  public void setMaximumChars(int max)
  {
    m_maxChars = max;
  }

  public void setSigned(boolean signed)
  {
    m_signed = signed;
  }
}
