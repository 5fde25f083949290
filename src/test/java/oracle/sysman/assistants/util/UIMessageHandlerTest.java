/*
 * Tests UIMessageHandler alerts: the code returned for each button in each button set, one-button
 * alerts, the close box and the Enter key, and main's printout. showMessage does not return until
 * a button is pressed. So each call runs on its own thread while the test thread finds the showing
 * BaseAlert and presses a button on the event thread. Results come back through a
 * CompletableFuture with a 10 second limit, so a missed press fails the test instead of hanging
 * it.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import oracle.ewt.alert.BaseAlert;
import oracle.ewt.button.PushButton;

class UIMessageHandlerTest
{
  /**
   * Checks all windows every 10 ms, up to 500 times (about 5 seconds), and returns the first
   * showing BaseAlert, or throws AssertionError.
   */
  static BaseAlert waitForAlert() throws Exception
  {
    for (int i = 0; i < 500; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof BaseAlert && w.isShowing())
          return (BaseAlert) w;
      Thread.sleep(10);
    }
    throw new AssertionError("no alert shown");
  }

  /**
   * Searches depth first through nested containers and returns the first PushButton whose label
   * matches exactly, or null.
   */
  static PushButton findButton(Container c, String label)
  {
    for (Component child : c.getComponents())
    {
      if (child instanceof PushButton && ((PushButton) child).getLabel().equals(label))
        return (PushButton) child;
      if (child instanceof Container)
      {
        PushButton b = findButton((Container) child, label);
        if (b != null)
          return b;
      }
    }
    return null;
  }

  /** Runs the call on its own thread, presses the labelled button of the alert it shows. */
  static <T> T press(Callable<T> call, String label) throws Exception
  {
    // A throwing call completes the future exceptionally, so result.get reports the error instead
    // of waiting out the timeout.
    CompletableFuture<T> result = new CompletableFuture<>();
    new Thread(() -> {
      try { result.complete(call.call()); } catch (Throwable t) { result.completeExceptionally(t); }
    }).start();
    BaseAlert alert = waitForAlert();
    PushButton b = findButton(alert, label);
    assertTrue(b != null, "button " + label);
    // The push runs on the event thread, as a real click would.
    EventQueue.invokeLater(b::simulatePush);
    return result.get(10, TimeUnit.SECONDS);
  }

  @Test
  void eachButtonSetReturnsTheCodeOfTheButtonPressed() throws Exception
  {
    UIMessageHandler h = new UIMessageHandler(new Frame(), "Testing");
    // Each row holds a button set, the label to press and the code expected back. Sets with two
    // rows show that each of their buttons maps to its own code.
    Object[][] cases = {
      { MessageHandler.OK_CANCEL, "Cancel", MessageHandler.CANCEL_PRESSED },
      { MessageHandler.OK, "OK", MessageHandler.OK_PRESSED },
      { MessageHandler.IGNORE_ABORT, "Ignore", MessageHandler.IGNORE_PRESSED },
      { MessageHandler.YES_NO, "Yes", MessageHandler.YES_PRESSED },
      { MessageHandler.YES_NO, "No", MessageHandler.NO_PRESSED },
      { MessageHandler.RETRY_ABORT, "Abort", MessageHandler.ABORT_PRESSED },
      { MessageHandler.RETRY_IGNORE, "Retry", MessageHandler.RETRY_PRESSED },
      { MessageHandler.IGNORE_ABORT_SKIP, "Skip", MessageHandler.SKIP_PRESSED },
      { MessageHandler.IGNORE_ABORT_SKIP, "Abort", MessageHandler.ABORT_PRESSED },
      { MessageHandler.RETRY_CONTINUE, "Continue", MessageHandler.CONTINUE_PRESSED },
      { MessageHandler.CONTINUE_ABORT, "Continue", MessageHandler.CONTINUE_PRESSED },
      { MessageHandler.RAW_FS, "File System", MessageHandler.FS_PRESSED },
      { MessageHandler.RAW_CFS, "Cluster File System", MessageHandler.CFS_PRESSED },
      { MessageHandler.SKIP_ABORT, "Skip", MessageHandler.SKIP_PRESSED },
    };
    for (Object[] c : cases)
    {
      // Copied into a local so the lambda below can capture it.
      int set = (Integer) c[0];
      // The last argument, 0, is the default button.
      int code = press(() -> h.showMessage("message", MessageHandler.WARNING, set, 0), (String) c[1]);
      assertEquals(c[2], code, "set " + set + " button " + c[1]);
    }
  }

  @Test
  void singleButtonAlertHasNoCancelAndTitleJoinsSubtitle() throws Exception
  {
    UIMessageHandler h = new UIMessageHandler(new Frame(), "Testing");
    CompletableFuture<Integer> result = new CompletableFuture<>();
    // This form takes a subtitle and the FATAL type and shows a single button.
    new Thread(() -> result.complete(h.showMessage("m", "Details", MessageHandler.FATAL))).start();
    BaseAlert alert = waitForAlert();
    // The title joins the handler's title and the subtitle with " : ".
    assertEquals("Testing : Details", alert.getTitle());
    assertNull(findButton(alert, "Cancel"));
    // Closing a one-button alert returns OK_PRESSED.
    EventQueue.invokeLater(() -> alert.dispatchEvent(new java.awt.event.WindowEvent(alert, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    assertEquals(MessageHandler.OK_PRESSED, result.get(10, TimeUnit.SECONDS));
  }

  @Test
  void closeBoxAndEnterKeyFollowTheDefaultButton() throws Exception
  {
    UIMessageHandler h = new UIMessageHandler(new Frame(), "Testing");
    // the close box counts as the second button
    CompletableFuture<Integer> closed = new CompletableFuture<>();
    // The default is YES_PRESSED here, yet closing still returns NO_PRESSED.
    new Thread(() -> closed.complete(h.showMessage("m", MessageHandler.INFO, MessageHandler.YES_NO, MessageHandler.YES_PRESSED))).start();
    BaseAlert alert = waitForAlert();
    EventQueue.invokeLater(() -> alert.dispatchEvent(new java.awt.event.WindowEvent(alert, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    assertEquals(MessageHandler.NO_PRESSED, closed.get(10, TimeUnit.SECONDS));
    // a default of No makes Enter press No
    CompletableFuture<Integer> entered = new CompletableFuture<>();
    new Thread(() -> entered.complete(h.showMessage("m", MessageHandler.INFO, MessageHandler.YES_NO, MessageHandler.NO_PRESSED))).start();
    BaseAlert alert2 = waitForAlert();
    // Enter goes to the alert window itself, not to a button.
    EventQueue.invokeLater(() -> alert2.dispatchEvent(new KeyEvent(alert2, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
    assertEquals(MessageHandler.NO_PRESSED, entered.get(10, TimeUnit.SECONDS));
    // a default of Abort makes Enter press Abort in the Skip/Abort set
    CompletableFuture<Integer> aborted = new CompletableFuture<>();
    new Thread(() -> aborted.complete(h.showMessage("m", MessageHandler.INFO, MessageHandler.SKIP_ABORT, MessageHandler.ABORT_PRESSED))).start();
    BaseAlert alert3 = waitForAlert();
    EventQueue.invokeLater(() -> alert3.dispatchEvent(new KeyEvent(alert3, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
    assertEquals(MessageHandler.ABORT_PRESSED, aborted.get(10, TimeUnit.SECONDS));
  }

  @Test
  void mainPrintsTheButtonPressed() throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      // main shows its own alert; the Callable returns null because only the printout matters.
      press(() -> { UIMessageHandler.main(new String[0]); return null; }, "Abort");
    }
    finally
    {
      System.setOut(out);
    }
    // Carriage returns are stripped so the expected text matches whatever line ending println
    // uses.
    assertEquals("Message string = Skip\nAbort PRESSED\n", buf.toString().replace("\r", ""));
  }
}
