/*
 * Drives a three-page wizard through its buttons and checks the frame title, lazy page creation,
 * Next and Back gating, help, finishing, cancelling and disabling pages. Wiz registers its pages
 * under ids that disablePages and enablePages take. Counters record calls, and flags make
 * validate, doNext, onFinish and onCancel refuse. All frame access goes through edt, which waits
 * on invokeAndWait, so each press has finished before the assertions that follow it.
 */
package oracle.sysman.assistants.util.wizard;

import oracle.sysman.assistants.util.Components;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.button.PushButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** U7: a caller's three-page wizard driven through its buttons (runs under Xvfb). */
class WizardObjectTest
{
  static class Page extends WizardPageExt
  {
    int created, inits;
    boolean valid = true, next = true;
    /**
     * The label appears after the colon in the frame title.
     */
    Page(String label) { setLabel(label); }
    protected void onCreatePage() { created++; }
    protected void initializePage() { inits++; }
    public boolean validate() { return valid; }
    public boolean doNext() { return next; }
  }

  static class Wiz extends WizardObject
  {
    Page[] pages = { new Page("Name"), new Page("Options"), new Page("Summary") };
    boolean finishOk = true, cancelOk = true;
    int finishes, cancels, cleanups;
    Wiz()
    {
      // These ids are what the disable and enable calls name.
      put("name", pages[0]);
      put("options", pages[1]);
      put("summary", pages[2]);
    }
    public String getDisplayName() { return "Setup"; }
    public int getNumPages() { return 3; }
    public WizardPageExt getPageAt(int i) { return pages[i]; }
    public boolean onFinish() { finishes++; return finishOk; }
    public boolean onCancel() { cancels++; return cancelOk; }
    public void cleanup() { cleanups++; }
  }

  private Wiz m_wiz = new Wiz();

  @AfterEach
  void close() throws Exception
  {
    // Disposes the frame even when a test left it open.
    edt(() -> m_wiz.getFrame().dispose());
  }

  static void edt(Runnable r) throws Exception
  {
    EventQueue.invokeAndWait(r);
  }

  static String step(int n, int m)
  {
    // Builds the expected step text from the STEP_N_OF_M pattern, so step(2, 3) is that pattern
    // with 2 and 3 filled in.
    String pattern = ResourceBundle.getBundle("oracle.sysman.assistants.util.MessageList").getString("STEP_N_OF_M");
    return MessageFormat.format(pattern, n, m);
  }

  private String title() throws Exception
  {
    String[] t = new String[1];
    edt(() -> t[0] = m_wiz.getFrame().getTitle());
    return t[0];
  }

  private void press(String label) throws Exception
  {
    // Finds the button by its label in the frame and pushes it on the event thread.
    edt(() -> Components.find(m_wiz.getFrame(), PushButton.class, label).simulatePush());
  }


  @Test
  void walksThePagesAndFinishes() throws Exception
  {
    String[] help = new String[1];
    // The provider records the topic it is handed; pressing Help on page 2 should pass that page's
    // topic.
    m_wiz.setHelpProvider(topic -> help[0] = topic);
    m_wiz.pages[1].setHelpTopic("options.htm");
    edt(() -> m_wiz.launch());
    // The title is the display name, the step text, then the page label.
    assertEquals("Setup, " + step(1, 3) + " : Name", title());
    assertTrue(m_wiz.getFrame().isShowing());
    assertEquals(1, m_wiz.pages[0].created);
    assertEquals(0, m_wiz.pages[1].created);

    press("Next >");
    assertEquals("Setup, " + step(2, 3) + " : Options", title());
    press("Next >");
    assertEquals("Setup, " + step(3, 3) + " : Summary", title());
    press("< Back");
    assertEquals("Setup, " + step(2, 3) + " : Options", title());
    // Going back does not create or initialize the page again.
    assertEquals(1, m_wiz.pages[1].created);
    assertEquals(1, m_wiz.pages[1].inits);
    press("Help");
    assertEquals("options.htm", help[0]);

    press("Next >");
    // Finishing calls onFinish once, then cleanup, disposes the frame and detaches the pages from
    // the wizard.
    press("Finish");
    assertEquals(1, m_wiz.finishes);
    assertEquals(1, m_wiz.cleanups);
    assertFalse(m_wiz.getFrame().isDisplayable());
    assertNull(m_wiz.pages[0].getWizard());
  }

  @Test
  void nextIsGatedByDoNextAndValidateButBackIsNot() throws Exception
  {
    edt(() -> m_wiz.launch());
    m_wiz.pages[0].next = false;
    // doNext returning false keeps page 1; an invalid page 1 also blocks Next, so page 2 is never
    // created.
    press("Next >");
    assertEquals("Setup, " + step(1, 3) + " : Name", title());
    m_wiz.pages[0].next = true;
    m_wiz.pages[0].valid = false;
    press("Next >");
    assertEquals(0, m_wiz.pages[1].created);
    m_wiz.pages[0].valid = true;
    press("Next >");
    assertEquals("Setup, " + step(2, 3) + " : Options", title());

    m_wiz.pages[1].valid = false;
    // Back ignores an invalid page.
    press("< Back");
    assertEquals("Setup, " + step(1, 3) + " : Name", title());

    m_wiz.pages[1].valid = true;
    press("Next >");
    press("Next >");
    m_wiz.pages[2].valid = false;
    // An invalid last page stops Finish before onFinish; an onFinish that returns false is called
    // but leaves no cleanup and keeps the frame showing.
    press("Finish");
    assertEquals(0, m_wiz.finishes);
    m_wiz.pages[2].valid = true;
    m_wiz.finishOk = false;
    press("Finish");
    assertEquals(1, m_wiz.finishes);
    assertEquals(0, m_wiz.cleanups);
    assertTrue(m_wiz.getFrame().isShowing());
  }

  @Test
  void disabledPagesAreSkippedAndNotCounted() throws Exception
  {
    // The null and unknown ids are ignored; a disabled page is left out of the count, giving step
    // 1 of 2.
    m_wiz.disablePages(new String[] { "options", null, "unknown" });
    edt(() -> m_wiz.launch());
    assertEquals("Setup, " + step(1, 2) + " : Name", title());
    press("Next >");
    assertEquals("Setup, " + step(2, 2) + " : Summary", title());
    assertEquals(0, m_wiz.pages[1].created);
    WizardExt w = m_wiz.pages[0].getWizard();
    // Going back from Summary skips the disabled Options page.
    edt(() -> w.gotoPreviousPage(m_wiz.pages[2], true));
    assertEquals("Setup, " + step(1, 2) + " : Name", title());

    edt(() -> w.enablePages(new String[] { "options" }));
    assertEquals("Setup, " + step(1, 3) + " : Name", title());
    // disabling wins for an id in both lists; a page that is not a step shows no number
    edt(() -> w.enableDisablePages(new String[] { "name" }, new String[] { "name", "options" }));
    assertEquals("Setup : Name", title());
    press("Next >");
    // With Name and Options disabled, Summary is step 1 of 1.
    assertEquals("Setup, " + step(1, 1) + " : Summary", title());
  }

  @Test
  void cancelAsksTheObjectAndTheCloseBoxCancels() throws Exception
  {
    edt(() -> m_wiz.launch());
    m_wiz.cancelOk = false;
    // A refused cancel keeps the frame and calls no cleanup.
    press("Cancel");
    assertEquals(1, m_wiz.cancels);
    assertEquals(0, m_wiz.cleanups);
    assertTrue(m_wiz.getFrame().isShowing());

    m_wiz.cancelOk = true;
    // Closing the window goes through onCancel too; once it accepts, cleanup runs and the frame is
    // disposed.
    edt(() -> m_wiz.getFrame().dispatchEvent(new WindowEvent(m_wiz.getFrame(), WindowEvent.WINDOW_CLOSING)));
    assertEquals(2, m_wiz.cancels);
    assertEquals(1, m_wiz.cleanups);
    assertFalse(m_wiz.getFrame().isDisplayable());
  }
}
