/*
 * Tests three small progress classes: StatusPanel's text and colour on its StatusBar child, how
 * ProgressDialogListenerBar maps step calls onto its meter model, and ProgressInfo's argument
 * checks.
 */
package oracle.sysman.assistants.util.progress;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import oracle.ewt.meter.BoundedRangeModel;
import oracle.ewt.statusBar.StatusBar;

/** StatusPanel, ProgressDialogListenerBar and ProgressInfo. */
class StatusPanelTest
{
  @Test
  void statusPanelShowsItsTextRedUntilAnotherColourIsSet()
  {
    StatusPanel panel = new StatusPanel("Ready");
    // The StatusBar is the panel's first child, and it starts red.
    StatusBar bar = (StatusBar) panel.getComponent(0);
    assertEquals(Color.red, bar.getForeground());
    int padded = bar.getPreferredSize().width;

    panel.setText("Ready");
    panel.setTextColor(Color.blue);
    assertEquals(Color.blue, bar.getForeground());
    // only the first text carries the twelve blanks
    assertTrue(bar.getPreferredSize().width < padded);
  }

  @Test
  void listenerBarTakesStepsAsPercentages()
  {
    ProgressDialogListenerBar bar = new ProgressDialogListenerBar();
    bar.atStep(40);
    // atStep(40) sets the model value directly to 40.
    assertEquals(40, ((BoundedRangeModel) bar.getModel()).getValue());
    bar.completedTask();
    // completedTask fills the model to 100, and the progress info then reports a step of 10 with a
    // maximum of 100.
    assertEquals(100, ((BoundedRangeModel) bar.getModel()).getValue());
    assertEquals(10, bar.getProgressInfo().getStep());
    assertEquals(100, bar.getProgressInfo().getMax());
  }

  @Test
  void progressInfoNeedsAPositiveStepWithinTheMaximum()
  {
    // A step equal to the maximum is accepted, while a step of 0 or a step above the maximum
    // throws IllegalArgumentException.
    assertEquals(5, new ProgressInfo(5, 5).getMax());
    org.junit.jupiter.api.Assertions.assertThrows(IllegalArgumentException.class, () -> new ProgressInfo(0, 10));
    org.junit.jupiter.api.Assertions.assertThrows(IllegalArgumentException.class, () -> new ProgressInfo(20, 10));
  }
}
