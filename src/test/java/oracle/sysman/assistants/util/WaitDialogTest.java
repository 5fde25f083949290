/*
 * Tests WaitDialog: waitForProcessing runs the given process on another thread while a dialog with
 * the given title shows and the frame has a wait cursor. It then closes the dialog and restores
 * the default cursor. It must also return when the process throws, and when it is called on the
 * event thread. The 30 second timeout runs on a separate thread, so a hang fails the test rather
 * than blocking the run.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * SEPARATE_THREAD runs each test on its own thread, so JUnit can give up on it after 30 seconds.
 */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class WaitDialogTest
{
  /**
   * Returns a showing dialog with exactly this title, or null.
   */
  static Dialog showingDialog(String title)
  {
    for (Window w : Window.getWindows())
      if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
        return (Dialog) w;
    return null;
  }

  @Test
  void runsItsProcessWhileShowingAndThenCloses()
  {
    Frame frame = new Frame();
    // The expected dialog location below depends on these frame bounds.
    frame.setBounds(100, 100, 800, 600);
    AtomicReference<Dialog> during = new AtomicReference<>();
    AtomicReference<Thread> worker = new AtomicReference<>();
    AtomicReference<Cursor> cursor = new AtomicReference<>();
    // While it runs, the process records the dialog that is showing, its own thread and the
    // frame's cursor.
    new WaitDialog(frame, "Please wait", "Working...", () -> {
      during.set(showingDialog("Please wait"));
      worker.set(Thread.currentThread());
      cursor.set(frame.getCursor());
    }).waitForProcessing();

    assertNotNull(during.get(), "dialog showing while the process runs");
    // The dialog is placed at (300, 350) relative to a frame at (100, 100) that is 800 by 600.
    assertEquals(new Point(300, 350), during.get().getLocation());
    // The process must not run on the thread that called waitForProcessing.
    assertNotSame(Thread.currentThread(), worker.get());
    assertEquals(Cursor.WAIT_CURSOR, cursor.get().getType());
    assertFalse(during.get().isShowing(), "closed after the process");
    assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
    frame.dispose();
  }

  @Test
  void closesAndReturnsWhenTheProcessThrows()
  {
    Frame frame = new Frame();
    new WaitDialog(frame, "Failing", "Working...", () -> {
      // The exception must not escape waitForProcessing; the dialog still closes and the cursor is
      // reset.
      throw new IllegalStateException("disk full");
    }).waitForProcessing();
    assertNull(showingDialog("Failing"));
    assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
    frame.dispose();
  }

  @Test
  void returnsWhenCalledOnTheEventThread() throws Exception
  {
    Frame frame = new Frame();
    CountDownLatch done = new CountDownLatch(1);
    // Called on the event thread, waitForProcessing must still return, even though the dialog
    // itself needs that thread.
    EventQueue.invokeLater(() -> {
      new WaitDialog(frame, "From a button", "Working...", () -> { }).waitForProcessing();
      done.countDown();
    });
    // If the latch is not released within 10 seconds, the event thread is treated as stuck.
    assertTrue(done.await(10, TimeUnit.SECONDS), "the event thread is still waiting");
    frame.dispose();
  }
}
