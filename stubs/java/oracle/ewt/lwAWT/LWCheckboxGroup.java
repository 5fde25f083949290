// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.lwAWT;

/**
 * Radio group: at most one of its check boxes is selected. Setting the selection sends no event.
 */
public class LWCheckboxGroup
{
  private LWCheckbox m_selected;

  public LWCheckboxGroup()
  {
  }

  public LWCheckbox getSelectedCheckbox()
  {
    return m_selected;
  }

  public void setSelectedCheckbox(LWCheckbox box)
  {
    if (m_selected != null && m_selected != box)
      m_selected.setStateQuiet(false);
    m_selected = box;
    if (box != null)
      box.setStateQuiet(true);
  }
}
