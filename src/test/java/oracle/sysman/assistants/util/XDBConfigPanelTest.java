/*
 * Drives the XML database configuration panel through its lightweight widgets on the AWT event
 * thread, then checks what the panel stored in the context's common attributes. Each test shows
 * the panel in a new dialog and finds checkboxes and buttons by their label and the two port
 * fields by position. It clicks or pushes them, then reads the attributes and the messages the
 * context's handler recorded. Reopening builds a new panel on the same context, so values saved by
 * OK show up again, while Cancel leaves the attributes as they were. The handler returns 0 and
 * shows nothing, so a failed validation only adds a message for the test to read.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.lwText.NumberTextField;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepSQLInterface;

class XDBConfigPanelTest
{
  /** The caller's context: records the messages it is asked to show. */
  static class Context extends StepContext
  {
    /**
     * Filled by the handler below in the order messages are shown. A test can therefore assert
     * both how many failures were reported and their exact wording.
     */
    Vector<String> m_messages = new Vector<>();

    /**
     * The SQL interface is marked as not required, which fits getStepSQLInterface returning null:
     * nothing in these tests opens a database session.
     */
    Context(String home) { super(home); setIsSqlIntReq(false); }
    public String getScriptName() { return "xdb"; }
    public String getLoggingFolder() { return "."; }
    /**
     * A new handler is made on each call, but every one of them appends to the same m_messages
     * list of this context.
     */
    public MessageHandler getMessageHandler()
    {
      return new MessageHandler("XDB")
      {
        // Records the text and answers 0 instead of showing a dialog, so a validation failure
        // neither blocks the test nor needs a user.
        public int showMessage(String m, String t, int type, int buttons, int def) { m_messages.add(m); return 0; }
      };
    }
    public Step[] getSteps() { return new Step[0]; }
    public StepSQLInterface getStepSQLInterface() { return null; }
    public void resetStepSQLInterface() { }
  }

  Context m_context;
  Dialog m_host;
  XDBConfigPanel m_panel;

  @BeforeEach
  void open() throws Exception
  {
    // A fresh temporary home per test gives each test its own attributes, so stored ports or XDB
    // choices never leak between tests.
    m_context = new Context(Files.createTempDirectory("xdb").toString());
    openPanel();
  }

  void openPanel() throws Exception
  {
    // Builds and shows the panel on the event thread; invokeAndWait returns only after the dialog
    // is visible, so the finders below see the whole component tree.
    EventQueue.invokeAndWait(() -> {
      m_panel = new XDBConfigPanel(m_context);
      m_host = new Dialog(new Frame(), "XDB");
      m_host.add(m_panel);
      m_host.pack();
      m_host.setVisible(true);
    });
  }

  @AfterEach
  void close()
  {
    m_host.dispose();
  }

  <T extends Component> T find(Class<T> type, String label, int nth)
  {
    // Matches are gathered depth-first in getComponents order, so nth counts in that order. A
    // label of null matches any component of the type. Asking for more matches than exist throws
    // from Vector.get.
    Vector<T> found = new Vector<>();
    collect(m_panel, type, label, found);
    return found.get(nth);
  }

  static <T extends Component> void collect(Container c, Class<T> type, String label, Vector<T> found)
  {
    for (Component child : c.getComponents())
    {
      // Only checkboxes and buttons yield a label; every other component gets null, so a non-null
      // label can only match those two kinds.
      String l = (child instanceof LWCheckbox) ? ((LWCheckbox) child).getLabel()
               : (child instanceof LWButton) ? ((LWButton) child).getLabel() : null;
      if (type.isInstance(child) && (label == null || label.equals(l)))
        found.add(type.cast(child));
      // Recursion also enters components that matched, so nested widgets are still found.
      if (child instanceof Container)
        collect((Container) child, type, label, found);
    }
  }

  void click(String label) throws Exception
  {
    LWCheckbox box = find(LWCheckbox.class, label, 0);
    // Sends one synthetic left-button click (click count 1) at (3,3) inside the box, on the event
    // thread, as a real click would arrive.
    EventQueue.invokeAndWait(() -> box.dispatchEvent(
        new MouseEvent(box, MouseEvent.MOUSE_CLICKED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1)));
  }

  void push(String label) throws Exception
  {
    // The button push also runs on the event thread and has finished before the test goes on.
    EventQueue.invokeAndWait(find(LWButton.class, label, 0)::simulatePush);
  }

  void ports(String ftp, String http) throws Exception
  {
    // Both fields are set in one event-thread task. The first number field is FTP and the second
    // is HTTP, the order the assertions below rely on.
    EventQueue.invokeAndWait(() -> {
      find(NumberTextField.class, null, 0).setText(ftp);
      find(NumberTextField.class, null, 1).setText(http);
    });
  }

  @Test
  void customPortsAreStoredAndOkCloses() throws Exception
  {
    // The field is looked up once and reused after the click, so the test checks that the same
    // component changes state rather than being replaced.
    NumberTextField ftp = find(NumberTextField.class, null, 0);
    assertFalse(ftp.isEnabled(), "ports start disabled with the default choice");
    click("Use custom ports");
    assertTrue(ftp.isEnabled());
    ports("2100", "8080");
    push("OK");
    CommonAttributes attrs = m_context.getCommonAttributes();
    // A valid OK hides the dialog and stores both ports as text, with no message shown.
    assertFalse(m_host.isVisible());
    assertTrue(attrs.isXDBConfigSelected());
    assertEquals("2100", attrs.getXDBFtpPort());
    assertEquals("8080", attrs.getXDBHttpPort());
    assertTrue(m_context.m_messages.isEmpty());

    // reopened, the panel shows the saved ports; the default choice turns them off again
    m_host.dispose();
    // The new panel reads the saved ports back from the same attributes. Choosing the default
    // ports then disables the fields again, and OK clears the XDB configuration flag on the same
    // attrs object.
    openPanel();
    assertEquals("8080", find(NumberTextField.class, null, 1).getText());
    click("Use the default ports");
    assertFalse(find(NumberTextField.class, null, 1).isEnabled());
    push("OK");
    assertFalse(attrs.isXDBConfigSelected());
  }

  @Test
  void aPortOutOfRangeOrEmptyIsNamedAndKeepsThePanelOpen() throws Exception
  {
    // The first OK fails on FTP "0" and the second on an empty HTTP field. Each failure adds
    // exactly one message, naming the bad field and the range 1 to 65,535, and the dialog stays
    // open.
    click("Use custom ports");
    ports("0", "8080");
    push("OK");
    ports("2100", "");
    push("OK");
    assertEquals(2, m_context.m_messages.size());
    assertEquals("FTP Port must be a number from 1 to 65,535.", m_context.m_messages.get(0));
    assertEquals("HTTP Port must be a number from 1 to 65,535.", m_context.m_messages.get(1));
    assertTrue(m_host.isVisible());
    // only digits are taken, at most five: other text leaves the field as it was
    ports("12a", "123456");
    // "12a" holds a letter and "123456" has six digits, so both edits are refused: the FTP field
    // keeps "2100" and the HTTP field stays empty.
    assertEquals("2100", find(NumberTextField.class, null, 0).getText());
    assertEquals("", find(NumberTextField.class, null, 1).getText());
    // Cancel after the failed OK leaves the default ports chosen
    push("Cancel");
    // The failed OKs never stored the custom choice, so Cancel leaves XDB configuration
    // unselected.
    assertFalse(m_context.getCommonAttributes().isXDBConfigSelected());
  }

  @Test
  void xdbCanBeDisabledAndEnabledAgain() throws Exception
  {
    click("Disable the XML database protocols");
    push("OK");
    assertFalse(m_context.getCommonAttributes().isXDBEnabled());
    m_host.dispose();
    openPanel();
    // After a reopen, the disable checkbox comes up checked from the stored flag, and choosing
    // enable then OK sets the flag back.
    assertTrue(find(LWCheckbox.class, "Disable the XML database protocols", 0).getState());
    click("Enable the XML database protocols");
    push("OK");
    assertTrue(m_context.getCommonAttributes().isXDBEnabled());
  }

  @Test
  void cancelClosesWithoutStoring() throws Exception
  {
    click("Disable the XML database protocols");
    push("Cancel");
    assertFalse(m_host.isVisible());
    // The pending disable click is dropped, so XDB stays enabled, its state before the panel
    // opened.
    assertTrue(m_context.getCommonAttributes().isXDBEnabled());
  }
}
