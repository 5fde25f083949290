// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT.lwText.displayFilter;

/**
 * Display filter that shows every character of a text field as one echo character.
 */
public class CharEchoFilter
{
  private char m_echo;

  public CharEchoFilter(char echo)
  {
    m_echo = echo;
  }

  public char getEchoChar()
  {
    return m_echo;
  }
}
