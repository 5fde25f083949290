// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.textWrapper;

import java.awt.FontMetrics;
import java.util.Vector;

/**
 * Breaks lines at the newlines of the text and between words; a word longer than the width is
 * broken between characters.
 */
public class WordWrapper implements TextWrapper
{
  private static final WordWrapper s_wrapper = new WordWrapper();

  public static TextWrapper getTextWrapper()
  {
    return s_wrapper;
  }

  public String[] wrapText(String text, FontMetrics fm, int width)
  {
    Vector lines = new Vector();
    String[] paragraphs = ((text != null) ? text : "").split("\n", -1);
    for (int p = 0; p < paragraphs.length; p++)
    {
      String rest = paragraphs[p];
      while (fm.stringWidth(rest) > width && rest.length() > 1)
      {
        int end = rest.length();
        while (end > 1 && fm.stringWidth(rest.substring(0, end)) > width)
          end--;
        int space = rest.lastIndexOf(' ', end);
        int cut = (space > 0) ? space : end;
        lines.addElement(rest.substring(0, cut));
        rest = rest.substring(cut).trim();
      }
      lines.addElement(rest);
    }
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }
}
