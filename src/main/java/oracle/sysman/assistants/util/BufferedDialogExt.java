/*
 * A dialog that listens to its own window events, so that closing it only hides it. Each
 * constructor passes its arguments to the superclass and then registers the listener.
 */
package oracle.sysman.assistants.util;

/**
 * BufferedDialog with a window event listener
 */
public abstract class BufferedDialogExt extends oracle.ewt.lwAWT.BufferedDialog
    implements java.awt.event.WindowListener
{
  public BufferedDialogExt(java.awt.Frame frame, boolean modal)
  {
    super(frame, modal);
    // Without this registration windowClosing is never called and the close action would not hide
    // the dialog.
    addWindowListener(this);
  }

  public BufferedDialogExt(java.awt.Frame frame)
  {
    super(frame);
    addWindowListener(this);
  }

  public BufferedDialogExt(java.awt.Frame frame, String title)
  {
    super(frame, title);
    addWindowListener(this);
  }

  public BufferedDialogExt(java.awt.Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    addWindowListener(this);
  }

  /**
   * The remaining events are ignored; their empty bodies satisfy WindowListener.
   */
  public void windowActivated(java.awt.event.WindowEvent we) { }
  public void windowClosed(java.awt.event.WindowEvent we) { }

  /**
   * Closing the window will cause the window object to be hidden.
   */
  public void windowClosing(java.awt.event.WindowEvent we)
  {
    // Hides the dialog without disposing it, so the same instance can be shown again.
    this.setVisible(false);
  }
  public void windowDeactivated(java.awt.event.WindowEvent we) { }
  public void windowDeiconified(java.awt.event.WindowEvent we) { }
  public void windowIconified(java.awt.event.WindowEvent we) { }
  public void windowOpened(java.awt.event.WindowEvent we) { }
}
