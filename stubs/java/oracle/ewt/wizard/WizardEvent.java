// Replacement of outside UI toolkit code: a Wizard event about one page; cancel() stops the navigation.
package oracle.ewt.wizard;

import java.awt.AWTEvent;

import oracle.ewt.event.Cancelable;

public class WizardEvent extends AWTEvent implements Cancelable
{
  public static final int SELECTION_CHANGED = 2000;
  public static final int APPLY_STATE       = 2001;
  public static final int CANCELED          = 2002;
  public static final int FINISHED          = 2003;
  public static final int VALIDATE_PAGE     = 2004;

  private WizardPage m_page;
  private boolean    m_canceled = false;

  public WizardEvent(Wizard source, int id, WizardPage page)
  {
    super(source, id);
    m_page = page;
  }

  public WizardPage getPage()
  {
    return m_page;
  }

  public void cancel()
  {
    m_canceled = true;
  }

  public boolean isCanceled()
  {
    return m_canceled;
  }
}
