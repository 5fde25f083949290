// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.statusBar;

/**
 * A text shown in a status bar; setting it repaints the bar.
 */
public class StatusBarTextItem
{
  private String m_text;
  private StatusBar m_bar;

  public StatusBarTextItem(String text)
  {
    m_text = (text != null) ? text : "";
  }

  /**
   * The text-only variant and the flag are kept by the real toolkit for its other looks.
   */
  public StatusBarTextItem(String text, String textOnly, boolean flag)
  {
    this(text);
  }

  void setStatusBar(StatusBar bar)
  {
    m_bar = bar;
  }

  public String getText()
  {
    return m_text;
  }

  public void setText(String text)
  {
    m_text = (text != null) ? text : "";
    if (m_bar != null)
    {
      m_bar.revalidate();
      m_bar.repaint();
    }
  }
}
