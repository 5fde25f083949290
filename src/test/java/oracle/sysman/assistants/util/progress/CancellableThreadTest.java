/*
 * Tests CancellableThread.terminate. A worker that ends on interrupt is seen as cancelled and ends
 * within the wait, so terminate returns true. A worker that swallows every interrupt makes
 * terminate return false; it is then stopped outright and reports summary termination.
 */
package oracle.sysman.assistants.util.progress;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class CancellableThreadTest
{
  @Test
  void cancelInterruptsTheThreadWhichSeesItselfCancelled() throws Exception
  {
    AtomicBoolean seen = new AtomicBoolean();
    CancellableThread thread = new CancellableThread(() -> {
      try
      {
        Thread.sleep(60000);
      }
      catch (InterruptedException e)
      {
        // Read on the worker itself, where the cancel flag is expected to be set by the time the
        // interrupt arrives; on the test thread cancelled() stays false.
        seen.set(CancellableThread.cancelled());
      }
    });
    thread.start();

    assertTrue(CancellableThread.terminate(thread, 5000));
    assertTrue(seen.get());
    assertFalse(thread.wasSummarilyTerminated());
    // terminate on a thread that has already ended still returns true.
    assertTrue(CancellableThread.terminate(thread));
    assertFalse(CancellableThread.cancelled());
  }

  @Test
  void terminateStopsAThreadThatIgnoresTheCancel() throws Exception
  {
    CancellableThread thread = new CancellableThread(() -> {
      while (true)
      {
        try
        {
          Thread.sleep(10);
        }
        catch (InterruptedException e)
        {
        }
      }
    });
    thread.start();

    // The worker catches each interrupt and keeps looping, so the 100 ms wait runs out and
    // terminate returns false. The join then shows that the thread was still ended.
    assertFalse(CancellableThread.terminate(thread, 100));
    thread.join(5000);
    assertFalse(thread.isAlive());
    assertTrue(thread.isCancelled());
    assertTrue(thread.wasSummarilyTerminated());
  }
}
