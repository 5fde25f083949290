// Replacement of outside UI toolkit code: one side of a Shuttle, holding its LWList.
package oracle.ewt.shuttle;

import oracle.ewt.lwAWT.LWList;

public class ListPicker
{
  private LWList m_list;

  public ListPicker(LWList list)
  {
    m_list = list;
  }

  public LWList getList()
  {
    return m_list;
  }

  /**
   * True gives the Shuttle up and down buttons for this side.
   */
  public boolean isReorderable()
  {
    return true;
  }
}
