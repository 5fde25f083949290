// Replacement of outside UI toolkit code: asked before the wizard leaves a page; cancel the event to stay.
package oracle.ewt.wizard;

import java.util.EventListener;

public interface WizardValidateListener extends EventListener
{
  public void wizardValidatePage(WizardEvent e);
}
