/*
 * Drives PasswordChangeDialog against a database with SID pwd1 under the home named by the
 * standin.oracle.home property. setUp clears that SID's files, builds a TestContext that knows the
 * SYS password, opens the dialog on a separate thread and waits until it shows. The helpers edit
 * password cells, tick the lock column and push buttons, always on the event thread. query() opens
 * a separate SQL session so each test checks what really changed in the database. Column 0 holds
 * the user, 1 the lock tick, and 2 and 3 the password and its confirmation.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JTable;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.TestContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** U6: the password and account-lock dialog on the database stand-in. */
class PasswordChangeDialogTest
{
  @TempDir
  Path m_dir;
  String m_home;
  TestContext m_ctx;
  Frame m_frame;
  PasswordChangeDialog m_dialog;
  JTable m_table;

  @BeforeEach
  void setUp() throws Exception
  {
    m_home = System.getProperty("standin.oracle.home");
    // The pwd1 files left in dbs by an earlier test are removed, so each test begins from the same
    // passwords and locks.
    for (java.io.File f : new java.io.File(m_home, "dbs").listFiles())
      if (f.getName().startsWith("pwd1."))
        f.delete();
    m_ctx = new TestContext(m_home, m_dir.resolve("logs").toString());
    m_ctx.getCommonAttributes().setSID("pwd1");
    // The dialog uses this SYS password to reach the database.
    m_ctx.getCommonAttributes().setPassword("SYS", "change_on_install");
    m_frame = new Frame();
    m_dialog = new PasswordChangeDialog(m_ctx, m_frame, null, null);
    m_table = Components.find(m_dialog, SpreadTable.class, null).getGrid().getTable();
    // Shown from a thread of its own, so setUp does not wait on setVisible; waitFor then polls
    // until the dialog is on screen.
    new Thread(() -> m_dialog.setVisible(true)).start();
    waitFor(true);
  }

  /**
   * Resetting the context's SQL interface keeps this test's session from carrying over into the
   * next test.
   */
  @AfterEach
  void tearDown() throws Exception
  {
    m_dialog.dispose();
    m_frame.dispose();
    m_ctx.resetStepSQLInterface();
  }


  /**
   * Polls up to 200 times at 50 ms, about 10 seconds, then asserts, so a dialog that never changes
   * state fails instead of hanging.
   */
  void waitFor(boolean showing) throws Exception
  {
    for (int i = 0; i < 200 && m_dialog.isShowing() != showing; i++)
      Thread.sleep(50);
    assertEquals(showing, m_dialog.isShowing());
  }

  /**
   * Returns -1 for a user not listed in the table.
   */
  int row(String user)
  {
    for (int r = 0; r < m_table.getRowCount(); r++)
      if (user.equals(m_table.getValueAt(r, 0)))
        return r;
    return -1;
  }

  /** Types text into a password cell through its input handler. */
  void type(String user, int column, String text) throws Exception
  {
    // stopCellEditing commits the typed text into the table model; without it getValueAt would not
    // see the text and OK would not apply it.
    EventQueue.invokeAndWait(() -> {
      m_table.editCellAt(row(user), column);
      LWComponent field = (LWComponent) m_table.getEditorComponent();
      ((oracle.ewt.lwAWT.lwText.LWTextField) field).setText(text);
      m_table.getCellEditor().stopCellEditing();
    });
  }

  void clickLock(String user) throws Exception
  {
    EventQueue.invokeAndWait(() -> {
      // Clicks 2 pixels inside the user's lock cell (column 1), which toggles the tick.
      Rectangle r = m_table.getCellRect(row(user), 1, true);
      m_table.dispatchEvent(new MouseEvent(m_table, MouseEvent.MOUSE_CLICKED, 0, 0,
          r.x + 2, r.y + 2, 1, false));
    });
  }

  void push(LWComponent button) throws Exception
  {
    // The push runs on the event thread, as a real click would.
    EventQueue.invokeAndWait(() -> ((oracle.ewt.lwAWT.AbstractButton) button).simulatePush());
  }

  /** Queries the database in a session of its own, beside the dialog's. */
  String[] query(String user, String password, String sql) throws Exception
  {
    // done() in finally closes the engine even when connect or the query throws.
    SQLEngine engine = SQLEngine.getSQLEngine("pwd1", new OracleHome(m_home));
    try
    {
      engine.connect(user, password);
      return engine.executeQuery(sql);
    }
    finally
    {
      engine.done();
    }
  }

  @Test
  void listsUsersAndSetsPasswordsAndLocks() throws Exception
  {
    assertTrue(row("SCOTT") >= 0 && row("SYS") >= 0);
    // SCOTT starts unlocked.
    assertEquals(Boolean.FALSE, m_table.getValueAt(row("SCOTT"), 1));
    type("SCOTT", 2, "lion");
    type("SCOTT", 3, "lion");
    // The password column shows one asterisk per character: lion becomes ****.
    assertEquals("****", m_table.getValueAt(row("SCOTT"), 2));
    type("SYSTEM", 2, "newsys");
    type("SYSTEM", 3, "newsys");
    clickLock("HR");
    // OK applies every pending edit at once: SCOTT's password, SYSTEM's password and HR's lock.
    push(m_dialog.m_okButton);
    waitFor(false);

    // No message may be shown; if one is, all() prints every message.
    assertEquals(0, m_ctx.m_messages.m_shown.size(), m_ctx.m_messages.all());
    assertEquals(1, query("SCOTT", "lion", "select username from dba_users where username = 'SCOTT'").length);
    // Only SYSTEM changed, not SYS, and the new SYSTEM password is also stored in the common
    // attributes.
    assertTrue(m_dialog.isSystemPasswordChanged());
    assertFalse(m_dialog.isSysPasswordChanged());
    assertEquals("newsys", m_ctx.getCommonAttributes().getPassword("SYSTEM"));
    assertTrue(query("SYSTEM", "newsys", "select account_status from dba_users where username = 'HR'")[0]
        .contains("LOCKED"));

    // unticking unlocks again
    PasswordChangeDialog again = new PasswordChangeDialog(m_ctx, m_frame, null, null);
    // The first dialog is disposed only after the second is built, and the table is then looked up
    // again because it belongs to the new dialog.
    m_dialog.dispose();
    m_dialog = again;
    m_table = Components.find(m_dialog, SpreadTable.class, null).getGrid().getTable();
    new Thread(() -> m_dialog.setVisible(true)).start();
    waitFor(true);
    // The new dialog reads HR's locked state back from the database.
    assertEquals(Boolean.TRUE, m_table.getValueAt(row("HR"), 1));
    clickLock("HR");
    push(m_dialog.m_okButton);
    waitFor(false);
    assertEquals("OPEN", query("SYSTEM", "newsys",
        "select account_status from dba_users where username = 'HR'")[0]);
  }

  @Test
  void mismatchedConfirmationChangesNothing() throws Exception
  {
    type("SCOTT", 2, "lion");
    // SCOTT's confirmation differs from the password, and HR has a password but no confirmation.
    type("SCOTT", 3, "tigre");
    type("HR", 2, "only");
    push(m_dialog.m_okButton);
    // Waits up to about 10 seconds for the error message.
    for (int i = 0; i < 200 && m_ctx.m_messages.m_shown.isEmpty(); i++)
      Thread.sleep(50);
    String shown = m_ctx.m_messages.all();
    // One message names both users, and the dialog stays open so they can be corrected.
    assertTrue(shown.contains("SCOTT") && shown.contains("HR"), shown);
    assertTrue(m_dialog.isShowing());
    push(m_dialog.m_cancelButton);
    waitFor(false);
    // SCOTT still logs in with tiger, so no part of the edits was applied.
    assertEquals(1, query("SCOTT", "tiger", "select username from dba_users where username = 'SCOTT'").length);
  }

  @Test
  void cancelChangesNothing() throws Exception
  {
    type("SCOTT", 2, "lion");
    type("SCOTT", 3, "lion");
    // The cancelled edits include both a password and a lock.
    clickLock("SCOTT");
    push(m_dialog.m_cancelButton);
    waitFor(false);
    assertEquals("OPEN", query("SCOTT", "tiger",
        "select account_status from dba_users where username = 'SCOTT'")[0]);
  }
}
