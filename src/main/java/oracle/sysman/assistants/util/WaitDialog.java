/*
 * Runs a WaitDialogProcess on a worker thread while a modal wait dialog sits over the parent
 * frame. waitForProcessing builds and centers the dialog, starts the worker, then shows the
 * dialog, which holds the caller there. run waits until the dialog is visible, calls doProcessing,
 * then queues the hide on the event thread. That hide lets waitForProcessing go on to join the
 * worker, dispose the dialog and restore the cursor. m_dialog is read by both threads.
 */
package oracle.sysman.assistants.util;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;

import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWLabel;

/**
 * Class is used by UI when the user must wait until an operation is completed.
 */
public class WaitDialog implements Runnable
{

  private BufferedDialog m_dialog;
  private Frame m_frame;
  private String m_title;
  private String m_message;
  /**
   * Work to run; its doProcessing is called once per waitForProcessing, on the worker thread
   * rather than the event thread.
   */
  private WaitDialogProcess m_busyObject;

  public WaitDialog(Frame frame, String title, String message, WaitDialogProcess busyObject)
  {
    super();
    m_frame = frame;
    m_title = title;
    m_message = message;
    m_busyObject = busyObject;
  }

  public void waitForProcessing()
  {
    Thread workerThread;
    workerThread = new Thread(this);

    // The wait cursor is reset after the join, and again after the try, so the default cursor
    // returns even when the join is interrupted.
    m_frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

    m_dialog = new BufferedDialog(m_frame, m_title, true);
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();

    m_dialog.setLayout(layout);

    Image img = m_dialog.getUIDefaults().getImage("Alert.warningImage");
    ImageCanvas iCanvas = new ImageCanvas(img);

    Layout.AddComponent(iCanvas, m_dialog, layout, cons, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, -1, -1,
                        GridBagConstraints.RELATIVE, 1, 0.5, 0.2, new Insets(20, 20, 0, 5));

    LWLabel description;
    description = new LWLabel(m_message);

    Layout.AddComponent(description, m_dialog, layout, cons, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, -1, -1,
                        GridBagConstraints.REMAINDER, 1, 1.0, 1.0, new Insets(10, 10, 10, 5));

    Dimension parentSize = m_frame.getSize();
    Point parentLocation = m_frame.getLocation();
    int newWidth = 400;
    int newHeight = 100;

    // Centers the 400 by 100 dialog on the frame: a frame at (100, 50) sized 800 by 600 gives x =
    // 100 + 400 - 200 = 300 and y = 50 + 300 - 50 = 300.
    int x = parentLocation.x + parentSize.width / 2 - newWidth / 2;
    int y = parentLocation.y + parentSize.height / 2 - newHeight / 2;

    m_dialog.setLocation(new Point(x, y));
    m_dialog.setSize(newWidth, newHeight);
    // The worker starts before the dialog is shown, so it is already polling when the display
    // begins. Its visibility check keeps it from hiding the dialog before the dialog appears.
    workerThread.start();
    if (m_dialog != null)
      m_dialog.setVisible(true);
    try
    {
      workerThread.join();
      m_dialog.dispose();
      m_frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    } catch (InterruptedException ex)
    {
    }

    m_frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

  }

  public void run()
  {
    // wait needs this object's monitor. The 10 ms timeout turns it into a poll, since nothing here
    // calls notify, and an interrupt simply repeats the check. A null m_dialog ends the wait at
    // once.
    synchronized (this)
    {
      // Have to wait till the dialog is visible
      while (m_dialog != null && !m_dialog.isVisible())
      {
        try
        {
          this.wait(10);
        } catch (InterruptedException ex)
        {
        }
      }

    }
    try
    {
      m_busyObject.doProcessing();
    }
    finally
    {
      // Hiding the dialog ends the display started in waitForProcessing, which disposes it, also when
      // the processing throws. The hide goes through the event queue, so it runs on the event thread
      // after the display has started.
      if (m_dialog != null)
      {
        EventQueue.invokeLater(new Runnable()
        {
          public void run()
          {
            m_dialog.setVisible(false);
          }
        });
      }
    }

  }
}
