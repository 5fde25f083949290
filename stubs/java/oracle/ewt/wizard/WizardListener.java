// Replacement of outside UI toolkit code: listener of a Wizard's navigation.
package oracle.ewt.wizard;

import java.util.EventListener;

public interface WizardListener extends EventListener
{
  public void wizardSelectionChanged(WizardEvent e);
  public void wizardApplyState(WizardEvent e);
  public void wizardCanceled(WizardEvent e);
  public void wizardFinished(WizardEvent e);
}
