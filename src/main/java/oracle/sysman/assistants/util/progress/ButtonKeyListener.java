package oracle.sysman.assistants.util.progress;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import oracle.ewt.lwAWT.AbstractButton;

public class ButtonKeyListener implements KeyListener
{
    public ButtonKeyListener(int            keyCode,
                             AbstractButton button) {
        // 0xffff is the field's "no key" value, so it cannot be passed in as a real key code.
        if (button == null || keyCode == 0xffff) {
            throw (new IllegalArgumentException());
        }
        m_keyCode = keyCode;
        m_button = button;
    }

    /**
     * Every typed key is consumed, not only the one bound to the button.
     */
    public void keyTyped(KeyEvent event) {
        // consume the event so a peer doesn't have to deal with it and
        // potentially blow up as a result
        event.consume();
    }

    public void keyReleased(KeyEvent event) { }

    public void keyPressed(KeyEvent event) {
        // Events with key code 0 carry only a character, so the character is compared against the
        // stored code instead.
        if (event.getKeyCode() == m_keyCode ||
            (event.getKeyCode() == KeyEvent.VK_UNDEFINED && event.getKeyChar() == m_keyCode)) {
            m_button.simulatePush();

            // consume the event here too since our input handling has
            // worked
            event.consume();
        }
    }

    private int           m_keyCode = 0xffff;
    private AbstractButton m_button = null;
}
