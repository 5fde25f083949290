/*
 * Tests SpinnerEditBox shown in a real frame: mouse clicks on its spin button, press-and-hold
 * acceleration, typed text, and a read-only box. Every component call runs on the event thread
 * through invokeAndWait. flush() then lets events that the field posts later reach their listeners
 * before the test asserts. Each test gets its own frame, disposed on the event thread afterwards.
 */
package oracle.sysman.assistants.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import oracle.ewt.button.SpinButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** U10: the spin field in a frame, spun with the mouse and typed into (runs under Xvfb). */
class SpinnerEditBoxTest
{
  /**
   * JUnit builds a new instance per test, so each test has a new frame.
   */
  private Frame m_frame = new Frame("spin");

  @AfterEach
  void close() throws Exception
  {
    EventQueue.invokeAndWait(() -> m_frame.dispose());
  }

  /**
   * The box is added, packed and shown before any click, so the spin button has the real height
   * that click() needs.
   */
  private SpinnerEditBox show(SpinnerEditBox box) throws Exception
  {
    EventQueue.invokeAndWait(() -> {
      m_frame.add(box);
      m_frame.pack();
      m_frame.setVisible(true);
    });
    return box;
  }

  /**
   * Returns null if the box has no SpinButton child.
   */
  private static SpinButton button(SpinnerEditBox box)
  {
    for (Component c : box.getComponents())
      if (c instanceof SpinButton)
        return (SpinButton)c;
    return null;
  }

  /** One click on the upper (up) or lower (down) half of the spin button. */
  private static void click(SpinnerEditBox box, boolean up) throws Exception
  {
    SpinButton b = button(box);
    EventQueue.invokeAndWait(() -> {
      // A y of 2 hits the upper half of the button, and height minus 2 hits the lower half.
      int y = up ? 2 : b.getHeight() - 2;
      // A press and a release together make one step.
      b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 2, y, 1, false, MouseEvent.BUTTON1));
      b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 2, y, 1, false, MouseEvent.BUTTON1));
    });
    flush();
  }

  /** Lets the text events the field sends later reach the listeners. */
  private static void flush() throws Exception
  {
    // Each empty task runs only after everything queued before it. Three rounds also let events
    // posted by earlier events be handled.
    for (int i = 0; i < 3; i++)
      EventQueue.invokeAndWait(() -> {});
  }

  private static void type(SpinnerEditBox box, String text) throws Exception
  {
    EventQueue.invokeAndWait(() -> box.getEditBox().setText(text));
    flush();
  }

  @Test
  void spinsWithinItsRange() throws Exception
  {
    // The first up-click gives 2, the minimum, rather than 3, so the box starts with no value.
    SpinnerEditBox box = show(new SpinnerEditBox(2, 6));
    click(box, true);
    assertEquals(2, box.getCurrent());
    assertEquals("2", box.getEditBox().getText());
    click(box, true);
    assertEquals(3, box.getCurrent());
    // From 3, eight more clicks would reach 11, but the value stops at the maximum 6.
    for (int i = 0; i < 8; i++)
      click(box, true);
    assertEquals(6, box.getCurrent());
    assertEquals("6", box.getEditBox().getText());
    // Eight down-clicks from 6 stop at the minimum 2.
    for (int i = 0; i < 8; i++)
      click(box, false);
    assertEquals(2, box.getCurrent());
  }

  @Test
  void holdingTheButtonRepeatsFasterAndFaster() throws Exception
  {
    // The maximum is large so that the clamp cannot hide how far the held button moved the value.
    SpinnerEditBox box = show(new SpinnerEditBox(0, 100000));
    SpinButton b = button(box);
    EventQueue.invokeAndWait(() -> b.dispatchEvent(
      new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1)));
    // The button is held for 1.5 seconds before the release.
    Thread.sleep(1500);
    EventQueue.invokeAndWait(() -> b.dispatchEvent(
      new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
    flush();
    // about 18 steps: the first four move by one, later ones by 2, 4, 8 and more
    assertTrue(box.getCurrent() > 20, "value " + box.getCurrent());
  }

  @Test
  void typingOverTheRangeRestoresTheOldValue() throws Exception
  {
    SpinnerEditBox box = show(new SpinnerEditBox(0, 50));
    EventQueue.invokeAndWait(() -> box.setCurrent(12));
    flush();
    type(box, "45");
    assertEquals(45, box.getCurrent());
    // 51 is over the maximum of 50, so the text reverts to 45 and the value stays 45.
    type(box, "51");
    assertEquals("45", box.getEditBox().getText());
    assertEquals(45, box.getCurrent());
    // Empty text makes the value -1, and an up-click from there goes to the minimum 0.
    type(box, "");
    assertEquals(-1, box.getCurrent());
    click(box, true);
    assertEquals(0, box.getCurrent());
  }

  @Test
  void readOnlyBoxStillSpins() throws Exception
  {
    // With false as the fourth argument, the text field is disabled.
    SpinnerEditBox box = show(new SpinnerEditBox(0, 9, 3, false));
    assertFalse(box.getEditBox().isEnabled());
    // Enabling the box does not enable its text field.
    EventQueue.invokeAndWait(() -> box.setEnabled(true));
    assertFalse(box.getEditBox().isEnabled());
    // Two clicks reach 3 even though the text field cannot be typed into.
    click(box, true);
    click(box, true);
    assertEquals(3, box.getCurrent());
    // Once the box itself is disabled, clicks no longer change its value.
    EventQueue.invokeAndWait(() -> box.setEnabled(false));
    click(box, true);
    assertEquals(3, box.getCurrent());
  }
}
