// Replacement of outside UI toolkit code: a scrolling list of string items with a selection.
package oracle.ewt.lwAWT;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class LWDataSourceList extends LWComponent
{
  protected DefaultListModel m_items = new DefaultListModel();
  protected JList            m_list = new JList(m_items);

  public LWDataSourceList()
  {
    setLayout(new BorderLayout());
    m_list.setPrototypeCellValue("MMMMMMMMMMMM");
    add(new JScrollPane(m_list), BorderLayout.CENTER);
  }

  public int getItemCount()
  {
    return m_items.size();
  }

  public String getItem(int index)
  {
    return (String)m_items.elementAt(index);
  }

  /**
   * The selected indexes in ascending order.
   */
  public int[] getSelectedIndexes()
  {
    return m_list.getSelectedIndices();
  }

  public void select(int index)
  {
    m_list.addSelectionInterval(index, index);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    m_list.setEnabled(enabled);
  }
}
