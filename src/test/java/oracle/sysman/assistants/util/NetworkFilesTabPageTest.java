/*
 * Writes a listener.ora with three listeners into a temp home, shows NetworkFilesTabPage beside an
 * empty second page in a tab panel inside a Frame, and checks which listener names reach the
 * TestContext each time the page is left. Component creation and page switches run on the AWT
 * event thread through invokeAndWait, and the frame is disposed there after each test.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWList;
import oracle.sysman.assistants.util.step.TestContext;
import oracle.sysman.assistants.util.tabPanel.TabPanelExt;
import oracle.sysman.assistants.util.tabPanel.TabPanelObject;
import oracle.sysman.assistants.util.tabPanel.TabPanelPageExt;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** U8: the listeners tab page on a caller's context, in a tab panel (runs under Xvfb). */
class NetworkFilesTabPageTest
{
  @TempDir
  File m_home;

  private Frame m_frame = new Frame("listeners");

  /**
   * An empty page that gives the tab panel somewhere to switch to, since leaving the listener page
   * is what stores the names.
   */
  static class Other extends TabPanelPageExt
  {
    protected void onCreatePage() {}
    protected void initializePage() {}
  }

  @AfterEach
  void close() throws Exception
  {
    EventQueue.invokeAndWait(() -> m_frame.dispose());
  }

  /**
   * Collects into found, depth first in child order, every component of the type under c, and
   * returns found. Unlike Components.find it does not stop at the first match.
   */
  private static <T> Vector<T> all(Container c, Class<T> type, Vector<T> found)
  {
    for (Component child : c.getComponents())
    {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        all((Container)child, type, found);
    }
    return found;
  }

  /**
   * Sends one synthetic left click at the component's origin on the event thread; this is how the
   * checkboxes are toggled.
   */
  private static void click(Component c) throws Exception
  {
    EventQueue.invokeAndWait(() -> c.dispatchEvent(
      new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
  }

  @Test
  void storesAllOrOnlyTheMovedListeners() throws Exception
  {
    File ora = new File(m_home, "network/admin/listener.ora");
    ora.getParentFile().mkdirs();
    Files.writeString(ora.toPath(),
      "LISTENER = (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = 1521))\n"
      + "LSNR2 = (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = 1522))\n"
      + "LSNR3 = (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = 1523))\n");
    TestContext ctx = new TestContext(m_home.getPath(), m_home.getPath());
    NetworkFilesTabPage page = new NetworkFilesTabPage(ctx, "listeners.htm");
    Other other = new Other();
    // Index 0 is the listener page and index 1 the empty page.
    TabPanelObject tabs = new TabPanelObject()
    {
      public int getNumPages() { return 2; }
      public TabPanelPageExt getPageAt(int i) { return i == 0 ? page : other; }
    };
    TabPanelExt[] panel = new TabPanelExt[1];
    EventQueue.invokeAndWait(() -> {
      panel[0] = tabs.createTabPanel();
      m_frame.add(panel[0]);
      m_frame.pack();
      m_frame.setVisible(true);
    });
    assertEquals(UtilResource.getUtilResource().getStringResource().getString("LISTENER_TAB_TITLE"), page.getLabel());
    Vector<LWList> lists = all(m_frame, LWList.class, new Vector<>());
    // The lists are taken in component order; the test relies on the first holding the available
    // names and the second the chosen ones.
    LWList from = lists.get(0), to = lists.get(1);
    assertEquals(3, from.getItemCount());
    assertEquals("LSNR2", from.getItem(1));
    assertFalse(from.isEnabled());

    // all listeners: leaving the tab stores every available name
    EventQueue.invokeAndWait(() -> panel[0].setSelectedPage(other));
    assertArrayEquals(new String[] { "LISTENER", "LSNR2", "LSNR3" }, ctx.getListenersToUpdate());

    // selected listeners: only those moved across
    EventQueue.invokeAndWait(() -> panel[0].setSelectedPage(page));
    Vector<LWCheckbox> boxes = all(m_frame, LWCheckbox.class, new Vector<>());
    // The second checkbox selects the chosen-listeners mode, which is expected to enable the
    // available list.
    click(boxes.get(1));
    assertTrue(from.isEnabled());
    PushButton move = null;
    for (PushButton b : all(m_frame, PushButton.class, new Vector<>()))
      if (">".equals(b.getLabel()))
        move = b;
    PushButton m = move;
    // Indexes 2 and 0 are LSNR3 and LISTENER. The expected result LISTENER, LSNR3 follows list
    // order, not the order of selection.
    EventQueue.invokeAndWait(() -> { from.select(2); from.select(0); m.simulatePush(); });
    assertEquals(2, to.getItemCount());
    EventQueue.invokeAndWait(() -> panel[0].setSelectedPage(other));
    assertArrayEquals(new String[] { "LISTENER", "LSNR3" }, ctx.getListenersToUpdate());

    // back to all: the shuttle is off again, and the moved listeners count too
    EventQueue.invokeAndWait(() -> panel[0].setSelectedPage(page));
    click(boxes.get(0));
    assertFalse(from.isEnabled());
    assertFalse(m.isEnabled());
    EventQueue.invokeAndWait(() -> panel[0].setSelectedPage(other));
    // Back in all-listeners mode the remaining available name LSNR2 comes first, followed by the
    // two that were moved.
    assertArrayEquals(new String[] { "LSNR2", "LISTENER", "LSNR3" }, ctx.getListenersToUpdate());
  }
}
