// Replacement of outside UI toolkit code: a page sequence with Back, Next, Finish, Cancel and Help buttons.
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;

/**
 * Shows the content of the selected page above a row of navigation buttons. Disabled or hidden
 * pages are skipped. The buttons call the protected do* methods, which subclasses may override.
 */
public class Wizard extends LWComponent
{
  private Vector       m_pages = new Vector();
  private Vector       m_listeners = new Vector();
  private WizardPage   m_current = null;
  private boolean      m_mustFinish = false;

  private LWComponent  m_contentArea;
  private PushButton   m_back;
  private PushButton   m_next;
  private PushButton   m_finish;
  private PushButton   m_cancel;
  private PushButton   m_apply;
  private PushButton   m_help;

  public Wizard()
  {
    setLayout(new BorderLayout());
    m_contentArea = new LWComponent();
    m_contentArea.setLayout(new BorderLayout());
    add(m_contentArea, BorderLayout.CENTER);

    LWComponent buttons = new LWComponent();
    buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
    ActionListener al = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Object src = e.getSource();
        if (src == m_back)
          doPrevious();
        else if (src == m_next)
          doNext();
        else if (src == m_finish)
          doFinish();
        else if (src == m_cancel)
          doCancel();
        else if (src == m_apply)
          fireEvent(WizardEvent.APPLY_STATE, m_current);
        else if (src == m_help)
          doHelp();
      }
    };
    m_help   = addButton(buttons, "Help", al);
    m_back   = addButton(buttons, "< Back", al);
    m_next   = addButton(buttons, "Next >", al);
    m_finish = addButton(buttons, "Finish", al);
    m_apply  = addButton(buttons, "Apply", al);
    m_cancel = addButton(buttons, "Cancel", al);
    m_help.setVisible(false);
    m_apply.setVisible(false);
    add(buttons, BorderLayout.SOUTH);
    updateButtons();
  }

  private static PushButton addButton(LWComponent bar, String label, ActionListener al)
  {
    PushButton b = new PushButton(label);
    b.addActionListener(al);
    bar.add(b);
    return b;
  }

  public void setCanApply(boolean canApply)
  {
    m_apply.setVisible(canApply);
  }

  public void setHelpAvailable(boolean available)
  {
    m_help.setVisible(available);
  }

  /**
   * With must-finish set, Finish is usable only on the last page.
   */
  public void setMustFinish(boolean mustFinish)
  {
    m_mustFinish = mustFinish;
    updateButtons();
  }

  public boolean getMustFinish()
  {
    return m_mustFinish;
  }

  public void addWizardListener(WizardListener l)
  {
    m_listeners.addElement(l);
  }

  /**
   * Appends a page. Once the wizard is displayable, the first page that can be shown is selected.
   */
  public void addPage(WizardPage page)
  {
    m_pages.addElement(page);
    page.setParent(this);
    if (m_current == null && isDisplayable() && isSelectable(page))
      select(page);
    else
      updateButtons();
  }

  /**
   * Selects the first page that can be shown when the wizard becomes displayable, so that the
   * selection sees every page added before.
   */
  public void addNotify()
  {
    super.addNotify();
    for (int i = 0; m_current == null && i < m_pages.size(); i++)
    {
      if (isSelectable((WizardPage)m_pages.elementAt(i)))
        select((WizardPage)m_pages.elementAt(i));
    }
  }

  public void removeAllPages()
  {
    for (int i = 0; i < m_pages.size(); i++)
      ((WizardPage)m_pages.elementAt(i)).setParent(null);
    m_pages.removeAllElements();
    m_current = null;
    m_contentArea.removeAll();
    updateButtons();
    repaint();
  }

  public int getPageCount()
  {
    return m_pages.size();
  }

  public WizardPage getPageAt(int index)
  {
    return (WizardPage)m_pages.elementAt(index);
  }

  /**
   * -1 while no page is selected.
   */
  public int getCurrentPageIndex()
  {
    return m_pages.indexOf(m_current);
  }

  /**
   * The next page after the given one that is enabled and visible, or null.
   */
  public WizardPage getNextPage(WizardPage page)
  {
    for (int i = m_pages.indexOf(page) + 1; i > 0 && i < m_pages.size(); i++)
    {
      WizardPage p = (WizardPage)m_pages.elementAt(i);
      if (isSelectable(p))
        return p;
    }
    return null;
  }

  public WizardPage getPreviousPage(WizardPage page)
  {
    for (int i = m_pages.indexOf(page) - 1; i >= 0; i--)
    {
      WizardPage p = (WizardPage)m_pages.elementAt(i);
      if (isSelectable(p))
        return p;
    }
    return null;
  }

  /**
   * Selects a page of this wizard now, or later on the event thread when selectImmediately is
   * false.
   */
  public void selectPage(final WizardPage page, boolean selectImmediately)
  {
    if (selectImmediately)
      select(page);
    else
      EventQueue.invokeLater(new Runnable()
      {
        public void run()
        {
          select(page);
        }
      });
  }

  /**
   * Asks the selected page's validate listeners; false when one of them cancelled.
   */
  public boolean validateSelectedPage()
  {
    if (m_current == null)
      return true;
    return m_current.validatePage(new WizardEvent(this, WizardEvent.VALIDATE_PAGE, m_current));
  }

  protected void doNext()
  {
    WizardPage next = getNextPage(m_current);
    if (next != null && validateSelectedPage())
      select(next);
  }

  protected void doPrevious()
  {
    WizardPage previous = getPreviousPage(m_current);
    if (previous != null)
      select(previous);
  }

  protected void doFinish()
  {
    if (validateSelectedPage())
      fireEvent(WizardEvent.FINISHED, m_current);
  }

  protected void doCancel()
  {
    fireEvent(WizardEvent.CANCELED, m_current);
  }

  /**
   * Shows the help topic of the selected page's content through the help provider set on this
   * wizard.
   */
  private void doHelp()
  {
    if (m_current != null && m_current.getContent() != null)
      showHelpOf(m_current.getContent());
    else
      showHelp();
  }

  private boolean isSelectable(WizardPage page)
  {
    return page.isEnabled() && page.isVisible();
  }

  private void select(WizardPage page)
  {
    if (!m_pages.contains(page))
      return;
    m_current = page;
    m_contentArea.removeAll();
    if (page.getContent() != null)
      m_contentArea.add(page.getContent(), BorderLayout.CENTER);
    fireEvent(WizardEvent.SELECTION_CHANGED, page);
    m_contentArea.validate();
    updateButtons();
    repaint();
  }

  void updateButtons()
  {
    WizardPage next = (m_current == null) ? null : getNextPage(m_current);
    m_back.setEnabled(m_current != null && getPreviousPage(m_current) != null);
    m_next.setEnabled(next != null);
    m_finish.setEnabled(m_current != null && (next == null || !m_mustFinish));
  }

  private void fireEvent(int id, WizardPage page)
  {
    WizardEvent e = new WizardEvent(this, id, page);
    Vector listeners = (Vector)m_listeners.clone();
    for (int i = 0; i < listeners.size(); i++)
    {
      WizardListener l = (WizardListener)listeners.elementAt(i);
      switch (id)
      {
        case WizardEvent.SELECTION_CHANGED: l.wizardSelectionChanged(e); break;
        case WizardEvent.APPLY_STATE:       l.wizardApplyState(e); break;
        case WizardEvent.CANCELED:          l.wizardCanceled(e); break;
        case WizardEvent.FINISHED:          l.wizardFinished(e); break;
      }
    }
  }
}
