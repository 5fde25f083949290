// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.im.InputContext;

import javax.swing.SwingUtilities;

import oracle.ewt.UIDefaults;
import oracle.ewt.help.HelpProvider;

/**
 * Dialog for the lightweight widgets. A modal show from a thread other than the event thread
 * shows the dialog on the event thread and waits with this object's monitor released, so the
 * caller's lock on the dialog is free while it blocks; show() passes through setVisible(true).
 * Key listeners of the dialog hear the keys typed in any child, after the child has had them, and
 * Alt with a mnemonic character activates the widget that shows it.
 */
public class BufferedDialog extends Dialog
{
  String m_helpTopic;
  HelpProvider m_helpProvider;
  private volatile boolean m_modalDone;
  private KeyEventPostProcessor m_keyForwarder;

  public BufferedDialog(Frame parent, boolean modal)
  {
    super(parent, modal);
    initDialog();
  }

  public BufferedDialog(Frame parent)
  {
    super(parent);
    initDialog();
  }

  public BufferedDialog(Frame parent, String title)
  {
    super(parent, title);
    initDialog();
  }

  public BufferedDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    initDialog();
  }

  public BufferedDialog(Dialog parent, String title, boolean modal)
  {
    super(parent, title, modal);
    initDialog();
  }

  private void initDialog()
  {
    setFont(new Font("Dialog", Font.PLAIN, 12));
    setForeground(Color.black);
    setBackground(javax.swing.UIManager.getColor("Panel.background"));
  }

  public UIDefaults getUIDefaults()
  {
    return UIDefaults.getDefaults();
  }

  public void setHelpProvider(HelpProvider provider)
  {
    m_helpProvider = provider;
  }

  public void setHelpTopic(String topic)
  {
    m_helpTopic = topic;
  }

  public void showHelp()
  {
    LWComponent.showHelpOf(this);
  }

  public void show()
  {
    setVisible(true);
  }

  public void setVisible(boolean visible)
  {
    if (!visible)
    {
      super.setVisible(false);
      return;
    }
    if (isModal() && !EventQueue.isDispatchThread())
    {
      m_modalDone = false;
      EventQueue.invokeLater(new Runnable()
      {
        public void run()
        {
          try
          {
            showNow();
          }
          finally
          {
            m_modalDone = true;
          }
        }
      });
      synchronized (this)
      {
        while (!m_modalDone)
        {
          try
          {
            wait(20);
          }
          catch (InterruptedException e)
          {
            Thread.currentThread().interrupt();
            return;
          }
        }
      }
    }
    else
      showNow();
  }

  private void showNow()
  {
    super.show();
  }

  /**
   * None: the input method framework adds listeners to the window, which locks it, while the event
   * thread holds the tree lock; callers that lock their dialog and then lay it out or change it
   * from another thread would deadlock with it.
   */
  public InputContext getInputContext()
  {
    return null;
  }

  public void addNotify()
  {
    super.addNotify();
    if (m_keyForwarder == null)
    {
      m_keyForwarder = new KeyEventPostProcessor()
      {
        public boolean postProcessKeyEvent(KeyEvent e)
        {
          forwardKey(e);
          return false;
        }
      };
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(m_keyForwarder);
    }
  }

  public void removeNotify()
  {
    if (m_keyForwarder != null)
    {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(m_keyForwarder);
      m_keyForwarder = null;
    }
    super.removeNotify();
  }

  private void forwardKey(KeyEvent e)
  {
    Component src = e.getComponent();
    if (src == null || src == this || e.isConsumed() || SwingUtilities.getWindowAncestor(src) != this)
      return;
    if (e.getID() == KeyEvent.KEY_PRESSED && e.isAltDown() && pressMnemonic(this, Character.toUpperCase((char) e.getKeyCode())))
    {
      e.consume();
      return;
    }
    KeyEvent k = new KeyEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(), e.getKeyCode(), e.getKeyChar(), e.getKeyLocation());
    processKeyEvent(k);
    if (k.isConsumed())
      e.consume();
  }

  private static boolean pressMnemonic(Container c, char key)
  {
    for (int i = 0; i < c.getComponentCount(); i++)
    {
      Component child = c.getComponent(i);
      if (!child.isVisible() || !child.isEnabled())
        continue;
      if (child instanceof LWComponent && ((LWComponent) child).mnemonicPressed(key))
        return true;
      if (child instanceof Container && pressMnemonic((Container) child, key))
        return true;
    }
    return false;
  }
}
