// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.alert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;

import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;

/**
 * Modal message box: an icon by type (0 error, 1 warning, 2 information, else question), the
 * message, and up to three buttons in the slots of the button mask (1 first, 2 middle, 4 last,
 * the cancel slot). runAlert shows it and returns the slot of the button pressed; the close box
 * gives 4, and Enter presses the default button (slot 1 unless changed).
 */
public class BaseAlert extends BufferedDialog
{
  private static final int[] SLOTS = { 1, 2, 4 };
  private static final String[] LABELS = { "OK", "No", "Cancel" };
  private static final String[] IMAGES = { "Alert.errorImage", "Alert.warningImage", "Alert.informationImage" };

  private PushButton[] m_buttons = new PushButton[3];
  private ButtonBar m_buttonBar = new ButtonBar();
  private int m_default = 1;
  private int m_result = 4;
  /** The icon on the left and the message in the centre; the south is free for subclasses. */
  protected LWComponent m_body = new LWComponent();

  public BaseAlert(Frame parent, String message, int type, int buttonMask)
  {
    super(parent, "", true);
    createAlert(message, type, buttonMask);
  }

  public BaseAlert(Dialog parent, String message, int type, int buttonMask)
  {
    super(parent, "", true);
    createAlert(message, type, buttonMask);
  }

  private void createAlert(String message, int type, int buttonMask)
  {
    setLayout(new BorderLayout());
    m_body.setLayout(new BorderLayout(12, 8));
    m_body.setBorder(BorderFactory.createEmptyBorder(14, 14, 10, 14));
    Image img = getUIDefaults().getImage((type >= 0 && type < 3) ? IMAGES[type] : "Alert.questionImage");
    m_body.add(new ImageCanvas(img), BorderLayout.WEST);
    MultiLineLabel label = new MultiLineLabel(message);
    label.setTextWrapper(WordWrapper.getTextWrapper());
    label.setPreferredAspectRatio(6.0f);
    m_body.add(label, BorderLayout.CENTER);
    add(m_body, BorderLayout.CENTER);
    m_buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    add(m_buttonBar, BorderLayout.SOUTH);
    for (int i = 0; i < SLOTS.length; i++)
    {
      if ((buttonMask & SLOTS[i]) == 0)
        continue;
      final int slot = SLOTS[i];
      m_buttons[i] = new PushButton(LABELS[i]);
      m_buttons[i].addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          close(slot);
        }
      });
      m_buttonBar.add(m_buttons[i]);
    }
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        close(4);
      }

      public void windowOpened(WindowEvent e)
      {
        PushButton b = getButton(m_default);
        if (b != null)
          b.requestFocus();
      }
    });
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        PushButton b = getButton(m_default);
        if (e.getKeyCode() == KeyEvent.VK_ENTER && b != null && b.isVisible())
        {
          e.consume();
          b.simulatePush();
        }
      }
    });
  }

  private PushButton getButton(int slot)
  {
    for (int i = 0; i < SLOTS.length; i++)
      if (SLOTS[i] == slot)
        return m_buttons[i];
    return null;
  }

  private void close(int slot)
  {
    m_result = slot;
    setVisible(false);
  }

  public void setButtonLabel(int slot, String label)
  {
    PushButton b = getButton(slot);
    if (b != null)
      b.setLabel(label);
  }

  public void setDefaultButton(int slot)
  {
    m_default = slot;
  }

  /**
   * The button of the cancel slot (4), or null.
   */
  public Component getCancelComponent()
  {
    return getButton(4);
  }

  public void removeComponent(Component c)
  {
    for (int i = 0; i < m_buttons.length; i++)
      if (m_buttons[i] == c)
        m_buttons[i] = null;
    if (c != null && c.getParent() != null)
      c.getParent().remove(c);
  }

  /**
   * Shows the alert until a button or the close box ends it; returns the slot pressed.
   */
  public int runAlert()
  {
    m_result = 4;
    pack();
    WindowUtils.centerWindow(this, getOwner());
    setVisible(true);
    return m_result;
  }
}
