// Replacement of outside UI toolkit code: a list whose string items the caller adds and removes.
package oracle.ewt.lwAWT;

import javax.swing.ListSelectionModel;

public class LWList extends LWDataSourceList
{
  public LWList(int rows, boolean multipleSelections)
  {
    m_list.setVisibleRowCount(rows);
    m_list.setSelectionMode(multipleSelections
                            ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                            : ListSelectionModel.SINGLE_SELECTION);
  }

  public void add(String item)
  {
    m_items.addElement(item);
  }

  public void add(String item, int index)
  {
    m_items.add(index, item);
  }

  public void delItem(int index)
  {
    m_items.remove(index);
  }

  /**
   * Removes every item (not the child components).
   */
  public void removeAll()
  {
    m_items.removeAllElements();
  }
}
