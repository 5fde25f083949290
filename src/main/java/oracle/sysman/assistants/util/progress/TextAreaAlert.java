package oracle.sysman.assistants.util.progress;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.alert.Alert;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.scrolling.scrollBox.ScrollBox;

/**
 * An alert with a scrollable, read-only text below its message.
 */
public class TextAreaAlert extends Alert
{
    /**
     * style is the alert type (0 error, 1 warning, 2 information).
     */
    public TextAreaAlert(Frame parent, String message, int buttonMask, int style) {
        super(parent, message, style, buttonMask);
        m_textArea.setEditable(false);
        m_body.add(new ScrollBox(m_textArea, 0, 0), BorderLayout.SOUTH);
    }

    public void setText(String text) {
        m_textArea.setText(text);
        m_textArea.setCaretPosition(0);
    }

    private LWTextArea m_textArea = new LWTextArea("", 10, 60);
}
