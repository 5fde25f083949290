package oracle.sysman.assistants.util.progress;

import java.awt.EventQueue;
import java.io.Writer;

import javax.swing.text.DefaultCaret;

import oracle.ewt.lwAWT.lwText.LWTextArea;

/**
 * A Writer that appends what is written to a text area, on the event thread, keeping the end of
 * the text in view.
 */
public class TextAreaWriter extends Writer
{
    public TextAreaWriter(LWTextArea textArea) {
        m_textArea = textArea;
        // The writer keeps the caret at the end itself, outside the text's lock (see write).
        ((DefaultCaret)textArea.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
    }

    public LWTextArea getTextArea() {
        return (m_textArea);
    }

    public void write(char[] cbuf, int off, int len) {
        final String text = new String(cbuf, off, len);
        Runnable append = new Runnable() {
            public void run() {
                m_textArea.append(text);
                m_textArea.setCaretPosition(m_textArea.getDocument().getLength());
            }
        };
        // Appends keep their order: the event queue runs them first in, first out.
        if (EventQueue.isDispatchThread()) {
            append.run();
        } else {
            EventQueue.invokeLater(append);
        }
    }

    public void flush() { }

    public void close() { }

    private LWTextArea m_textArea;
}
