/*
 * Builds a two-page tab panel in a frame on the event thread. It checks that a page is created on
 * its first selection, initialized again only after setInitNeeded, and that an invalid current
 * page blocks switching. Page counts its create and init calls and returns a settable validity,
 * and Tabs serves the fixed pages.
 */
package oracle.sysman.assistants.util.tabPanel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Frame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** U8: a caller's two-page tab panel in a frame (runs under Xvfb). */
class TabPanelObjectTest
{
  static class Page extends TabPanelPageExt
  {
    int created, inits;
    boolean valid = true;
    protected void onCreatePage() { created++; }
    protected void initializePage() { inits++; }
    public boolean validate() { return valid; }
  }

  static class Tabs extends TabPanelObject
  {
    Page[] pages = { new Page(), new Page() };
    public int getNumPages() { return 2; }
    public TabPanelPageExt getPageAt(int i) { return pages[i]; }
  }

  private Frame m_frame = new Frame("tabs");

  @AfterEach
  void close() throws Exception
  {
    EventQueue.invokeAndWait(() -> m_frame.dispose());
  }

  @Test
  void pagesAreCreatedOnFirstSelectionAndValidationKeepsTheTab() throws Exception
  {
    Tabs tabs = new Tabs();
    // A one-element array carries the panel out of the lambda run on the event thread.
    TabPanelExt[] panel = new TabPanelExt[1];
    EventQueue.invokeAndWait(() -> {
      panel[0] = tabs.createTabPanel();
      m_frame.add(panel[0]);
      m_frame.pack();
      m_frame.setVisible(true);
    });
    TabPanelExt p = panel[0];
    // Building the panel selects, creates and initializes the first page right away; the second
    // page stays uncreated.
    assertSame(tabs.pages[0], tabs.getSelectedpage());
    assertEquals(1, tabs.pages[0].created);
    assertEquals(1, tabs.pages[0].inits);
    assertEquals(0, tabs.pages[1].created);

    tabs.pages[0].valid = false;
    // An invalid current page makes the switch return false, keeps the selection and leaves the
    // target page uncreated; the object's own validate is false too.
    EventQueue.invokeAndWait(() -> assertFalse(p.setSelectedPage(tabs.pages[1])));
    assertSame(tabs.pages[0], tabs.getSelectedpage());
    assertEquals(0, tabs.pages[1].created);
    assertFalse(tabs.validate());

    tabs.pages[0].valid = true;
    EventQueue.invokeAndWait(() -> p.setSelectedPage(tabs.pages[1]));
    assertSame(tabs.pages[1], tabs.getSelectedpage());
    assertEquals(1, tabs.pages[1].created);
    assertEquals(1, tabs.pages[1].inits);

    // back and forth: created once; initialized again only after setInitNeeded
    EventQueue.invokeAndWait(() -> p.setSelectedPage(tabs.pages[0]));
    assertEquals(1, tabs.pages[0].created);
    assertEquals(1, tabs.pages[0].inits);
    // Only after this does reselecting page 2 call initializePage again, raising its inits from 1
    // to 2.
    tabs.setInitNeeded();
    EventQueue.invokeAndWait(() -> p.setSelectedPage(tabs.pages[1]));
    assertEquals(1, tabs.pages[1].created);
    assertEquals(2, tabs.pages[1].inits);
  }
}
