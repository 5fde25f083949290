/*
 * Shows a SplashScreen for a parent frame and finds its SplashScreenWindow among all open windows.
 * It checks that setProgressText reaches the status bar item by reading the private field
 * m_statusBarItem through reflection. It then shows the parent and waits for the splash window to
 * be disposed.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import oracle.ewt.statusBar.StatusBarTextItem;

class SplashScreenTest
{
  @Test
  void showsUpdatesItsStatusAndGoesWhenTheParentShows() throws Exception
  {
    Frame parent = new Frame("host");
    SplashScreen splash = new SplashScreen(parent, "/oracle/sysman/assistants/util/images/check.gif", null,
                                           "Product", "Starting", "Copyright");
    SplashScreenWindow window = null;
    // The constructor has already shown the window, so it is picked out from all windows by type
    // and visibility.
    for (Window w : Window.getWindows())
      if (w instanceof SplashScreenWindow && w.isShowing())
        window = (SplashScreenWindow) w;
    assertNotNull(window, "splash window showing");

    splash.setProgressText("Loading files");
    Field item = SplashScreenWindow.class.getDeclaredField("m_statusBarItem");
    // m_statusBarItem is private, so access must be granted before get() can read it.
    item.setAccessible(true);
    assertEquals("Loading files", ((StatusBarTextItem) item.get(window)).getText());

    parent.setSize(200, 100);
    parent.setVisible(true);
    // Polls up to 60 times at 50 ms, about 3 seconds, until the window is no longer displayable.
    for (int i = 0; i < 60 && window.isDisplayable(); i++)
      Thread.sleep(50);
    assertFalse(window.isDisplayable(), "splash disposed once the parent shows");
    // The parent is disposed at the end so its window does not outlive the test.
    parent.dispose();
  }
}
