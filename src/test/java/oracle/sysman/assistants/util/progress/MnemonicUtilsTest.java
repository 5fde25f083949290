/*
 * Tests MnemonicUtils.processMnemonic walking a component tree. An '&' in a label of a button,
 * label, checkbox, menu, menu item or tab page is removed, and the position of the marked
 * character becomes the mnemonic. Text after a tab in a menu item becomes its accelerator. Nested
 * containers, submenu contents and tab-page contents are all reached from one root. A third test
 * drives a real dialog with Robot to check that ButtonKeyListener pushes a button on Escape while
 * typed letters still reach the focused field.
 */
package oracle.sysman.assistants.util.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuItem;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.tabBar.TabBarItem;
import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.tabPanel.TabPanelPage;

class MnemonicUtilsTest
{
  @Test
  void ampersandLabelsGiveMnemonicsAndAccelerators()
  {
    PushButton open = new PushButton("&Open");
    LWLabel name = new LWLabel("User &name");
    LWCheckbox box = new LWCheckbox("Re&member", null, false);
    LWLabel plain = new LWLabel("Tom & Jerry");
    LWMenu menu = new LWMenu("&File");
    LWMenuItem save = new LWMenuItem("&Save\tCtrl+S");
    LWMenuItem refresh = new LWMenuItem("Refresh\tF5");
    menu.getSubMenu().getContent().add(save);
    menu.getSubMenu().getContent().add(refresh);
    LWLabel port = new LWLabel("&Port");
    LWComponent pageContent = new LWComponent();
    pageContent.add(port);
    TabPanel tabs = new TabPanel();
    TabPanelPage page = new TabPanelPage(pageContent, "&General");
    tabs.addPage(page);
    LWComponent nested = new LWComponent();
    nested.add(box);
    LWComponent root = new LWComponent();
    // Everything hangs under one root, so a single processMnemonic call must reach box inside
    // nested, the items in the menu's submenu content, and port inside the tab page's content.
    for (java.awt.Component c : new java.awt.Component[] { open, name, nested, plain, menu, tabs })
      root.add(c);

    MnemonicUtils.processMnemonic(root);

    assertEquals("Open", open.getLabel());
    // The index is counted in the stripped label: "&Open" gives "Open" at 0, "User &name" gives 5
    // and "Re&member" gives 2.
    assertEquals(0, open.getMnemonicIndex());
    assertEquals("User name", name.getText());
    assertEquals(5, name.getMnemonicIndex());
    assertEquals("Remember", box.getLabel());
    assertEquals(2, box.getMnemonicIndex());
    // '&' before a space marks nothing, and the label is left as it is
    assertEquals("Tom & Jerry", plain.getText());
    assertEquals(-1, plain.getMnemonicIndex());
    assertEquals("File", menu.getLabel());
    assertEquals("Save", save.getLabel());
    // "Ctrl+S" after the tab gives key char 'S' with the control modifier, and the tab and
    // accelerator text are removed from the label.
    assertEquals('S', save.getAccelerator().getKeyChar());
    assertEquals(InputEvent.CTRL_MASK, save.getAccelerator().getModifiers());
    // an accelerator without a mnemonic still counts, and a bare key needs no modifier
    assertEquals("Refresh", refresh.getLabel());
    assertEquals(KeyEvent.VK_F5, refresh.getAccelerator().getKeyCode());
    assertEquals("General", page.getLabel());
    assertEquals("Port", port.getText());
    assertEquals(0, port.getMnemonicIndex());
    // A null label gives null back.
    assertNull(MnemonicUtils.getUnannotatedLabel(null));
  }

  @Test
  void tabsWithoutALabelAreSkippedAndThePageContentIsStillWalked()
  {
    // A tab item whose label is null is left alone without failure and keeps mnemonic index -1.
    TabBarItem icon = new TabBarItem(null) { public String getLabel() { return null; } };
    MnemonicUtils.processMnemonic(icon);
    assertEquals(-1, icon.getMnemonicIndex());
    LWLabel port = new LWLabel("&Port");
    LWComponent content = new LWComponent();
    content.add(port);
    // The page's own label is null, yet its content must still be walked, so "&Port" is still
    // stripped.
    MnemonicUtils.processMnemonic(new TabPanelPage(content, null) { public String getLabel() { return null; } });
    assertEquals("Port", port.getText());
  }

  @Test
  void escapeInAChildPushesTheButtonAndTypingStillReachesTheField() throws Exception
  {
    Frame frame = new Frame();
    BufferedDialog dialog = new BufferedDialog(frame, "keys", false);
    LWTextField field = new LWTextField(10);
    PushButton stop = new PushButton("Stop");
    AtomicInteger pushed = new AtomicInteger();
    stop.addActionListener(e -> pushed.incrementAndGet());
    dialog.setLayout(new java.awt.FlowLayout());
    dialog.add(field);
    dialog.add(stop);
    // The listener is on the dialog, not on the field or the button, yet Escape typed in the
    // focused field must reach it.
    dialog.addKeyListener(new ButtonKeyListener(KeyEvent.VK_ESCAPE, stop));
    dialog.pack();
    dialog.setVisible(true);
    Robot robot = new Robot();
    robot.setAutoDelay(30);
    // Waits up to about two seconds for the dialog to take focus, since Robot's key events go to
    // whichever window holds the focus.
    for (int i = 0; i < 100 && !dialog.isFocused(); i++)
      Thread.sleep(20);
    // invokeAndWait makes sure the focus request has been handled before waitForIdle and the key
    // presses.
    EventQueue.invokeAndWait(field::requestFocus);
    robot.waitForIdle();
    robot.keyPress(KeyEvent.VK_A);
    robot.keyRelease(KeyEvent.VK_A);
    robot.keyPress(KeyEvent.VK_ESCAPE);
    robot.keyRelease(KeyEvent.VK_ESCAPE);
    robot.waitForIdle();
    // Escape pushed the button exactly once, and 'a' still reached the field, so the listener
    // leaves other keys alone.
    assertEquals(1, pushed.get());
    assertEquals("a", field.getText());
    dialog.dispose();
    frame.dispose();
  }
}
