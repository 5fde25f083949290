// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT.lwText;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.lwText.displayFilter.CharEchoFilter;

/**
 * One-line text field. Every change of the text, typed or set, sends one TextEvent whose source is
 * the field; it is delivered later on the event thread, so a listener may set the text again.
 */
public class LWTextField extends LWComponent
{
  protected JPasswordField m_field;
  private TextListener m_textListener;
  private boolean m_eventPending;

  public LWTextField()
  {
    this(0);
  }

  public LWTextField(int columns)
  {
    super();
    setLayout(new BorderLayout());
    m_field = new JPasswordField(columns);
    m_field.setEchoChar((char) 0);
    add(m_field, BorderLayout.CENTER);
    m_field.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        textChanged();
      }

      public void removeUpdate(DocumentEvent e)
      {
        textChanged();
      }

      public void changedUpdate(DocumentEvent e)
      {
      }
    });
  }

  private synchronized void textChanged()
  {
    if (m_eventPending)
      return;
    m_eventPending = true;
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        TextListener l;
        synchronized (LWTextField.this)
        {
          m_eventPending = false;
          l = m_textListener;
        }
        if (l != null)
          l.textValueChanged(new TextEvent(LWTextField.this, TextEvent.TEXT_VALUE_CHANGED));
      }
    });
  }

  public String getText()
  {
    return new String(m_field.getPassword());
  }

  public void setText(String text)
  {
    m_field.setText(text);
  }

  public synchronized void addTextListener(TextListener l)
  {
    m_textListener = AWTEventMulticaster.add(m_textListener, l);
  }

  /**
   * Shows each character as the filter's echo character.
   */
  public void setDisplayStringFilter(CharEchoFilter filter)
  {
    m_field.setEchoChar((filter != null) ? filter.getEchoChar() : (char) 0);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    m_field.setEnabled(enabled);
  }

  public void requestFocus()
  {
    m_field.requestFocus();
  }

  public Dimension getPreferredSize()
  {
    Dimension d = m_field.getPreferredSize();
    if (d.width < 40)
      d.width = 40;
    return d;
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }
}
