// Replacement of outside UI toolkit code: one page of a Wizard (not a Component): its content, label and state.
package oracle.ewt.wizard;

import java.awt.Component;
import java.util.Vector;

public class WizardPage
{
  private Component m_content;
  private String    m_label;
  private boolean   m_enabled = true;
  private Wizard    m_parent;
  private Vector    m_validateListeners = new Vector();

  public WizardPage(Component content, String label)
  {
    m_content = content;
    m_label = label;
  }

  public Component getContent()
  {
    return m_content;
  }

  public String getLabel()
  {
    return m_label;
  }

  public void setLabel(String label)
  {
    m_label = label;
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  /**
   * A disabled page is skipped by Back and Next.
   */
  public void setEnabled(boolean enabled)
  {
    m_enabled = enabled;
    if (m_parent != null)
      m_parent.updateButtons();
  }

  /**
   * No caller hides a page, so every page is visible.
   */
  public boolean isVisible()
  {
    return true;
  }

  /**
   * The Wizard the page was added to, or null.
   */
  public Wizard getParent()
  {
    return m_parent;
  }

  void setParent(Wizard parent)
  {
    m_parent = parent;
  }

  public void addWizardValidateListener(WizardValidateListener l)
  {
    m_validateListeners.addElement(l);
  }

  /**
   * Sends the event to every validate listener; false when one of them cancelled it.
   */
  boolean validatePage(WizardEvent e)
  {
    Vector listeners = (Vector)m_validateListeners.clone();
    for (int i = 0; i < listeners.size(); i++)
      ((WizardValidateListener)listeners.elementAt(i)).wizardValidatePage(e);
    return !e.isCanceled();
  }
}
