// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.tabPanel;

import java.util.EventObject;

import oracle.ewt.event.Cancelable;

/**
 * A tab switch to a page; cancelling the "changing" event keeps the current page.
 */
public class TabPanelEvent extends EventObject implements Cancelable
{
  private TabPanelPage m_page;
  private boolean m_canceled;

  public TabPanelEvent(Object source, TabPanelPage page)
  {
    super(source);
    m_page = page;
  }

  public TabPanelPage getPage()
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
