// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.event;

/**
 * A key with modifiers (InputEvent masks): either a character or a key code.
 */
public class KeyStroke
{
  private char m_keyChar;
  private int m_keyCode;
  private int m_modifiers;

  public KeyStroke(char keyChar, int modifiers)
  {
    m_keyChar = keyChar;
    m_keyCode = java.awt.event.KeyEvent.getExtendedKeyCodeForChar(keyChar);
    m_modifiers = modifiers;
  }

  public KeyStroke(int keyCode, int modifiers)
  {
    m_keyCode = keyCode;
    m_modifiers = modifiers;
  }

  public char getKeyChar()
  {
    return m_keyChar;
  }

  public int getKeyCode()
  {
    return m_keyCode;
  }

  public int getModifiers()
  {
    return m_modifiers;
  }
}
