// Replacement of outside UI toolkit code: a Frame holding one Wizard; it closes when the wizard is cancelled or finished.
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WizardFrame extends Frame
{
  private Wizard  m_wizard;
  private boolean m_packed = false;

  public WizardFrame(Wizard wizard)
  {
    m_wizard = wizard;
    setLayout(new BorderLayout());
    add(wizard, BorderLayout.CENTER);
    wizard.addWizardListener(new WizardListener()
    {
      public void wizardSelectionChanged(WizardEvent e) {}
      public void wizardApplyState(WizardEvent e) {}
      public void wizardCanceled(WizardEvent e) { dispose(); }
      public void wizardFinished(WizardEvent e) { dispose(); }
    });
    // The close box acts as Cancel.
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        m_wizard.doCancel();
      }
    });
  }

  /**
   * Sized to the wizard's preferred size and centred the first time it is shown; setVisible(true)
   * also comes here.
   */
  public void show()
  {
    if (!m_packed)
    {
      m_packed = true;
      pack();
      setLocationRelativeTo(null);
    }
    super.show();
  }
}
