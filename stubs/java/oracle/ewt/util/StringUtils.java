// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.util;

/**
 * Mnemonic markers in labels: '&' marks the character after it, and '&&' stands for a plain '&'.
 */
public class StringUtils
{
  /**
   * The index of the first mnemonic marker in the text, or -1.
   */
  public static int getMnemonicIndex(String text)
  {
    if (text == null)
      return -1;
    for (int i = 0; i < text.length() - 1; i++)
    {
      if (text.charAt(i) == '&')
      {
        if (text.charAt(i + 1) != '&')
          return i;
        i++;
      }
    }
    return -1;
  }

  /**
   * The text without its mnemonic marker, with each '&&' turned into '&'.
   */
  public static String stripMnemonic(String text)
  {
    if (text == null)
      return null;
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length())
        c = text.charAt(++i);
      sb.append(c);
    }
    return sb.toString();
  }
}
