// Replacement of outside UI toolkit code: two lists with buttons moving items from one to the other.
package oracle.ewt.shuttle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.lwAWT.LWList;

/**
 * The "from" list on the left, move / move all / remove / remove all buttons in the middle, the
 * "to" list on the right, with up / down buttons beside it when its picker is reorderable.
 */
public class Shuttle extends LWComponent implements ActionListener
{
  private ListPicker m_from;
  private ListPicker m_to;
  private Component  m_fromHeader;
  private Component  m_toHeader;

  private PushButton m_move = new PushButton(">");
  private PushButton m_moveAll = new PushButton(">>");
  private PushButton m_remove = new PushButton("<");
  private PushButton m_removeAll = new PushButton("<<");
  private PushButton m_toUp = new PushButton("Up");
  private PushButton m_toDown = new PushButton("Down");

  public Shuttle()
  {
    setLayout(new GridBagLayout());
    PushButton[] buttons = { m_move, m_moveAll, m_remove, m_removeAll, m_toUp, m_toDown };
    for (int i = 0; i < buttons.length; i++)
      buttons[i].addActionListener(this);
  }

  public void setFromPicker(ListPicker picker)
  {
    m_from = picker;
    rebuild();
  }

  public void setToPicker(ListPicker picker)
  {
    m_to = picker;
    rebuild();
  }

  public void setFromHeader(Component header)
  {
    m_fromHeader = header;
    rebuild();
  }

  public void setToHeader(Component header)
  {
    m_toHeader = header;
    rebuild();
  }

  /**
   * Disables or enables the lists and every button.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    PushButton[] buttons = { m_move, m_moveAll, m_remove, m_removeAll, m_toUp, m_toDown };
    for (int i = 0; i < buttons.length; i++)
      buttons[i].setEnabled(enabled);
    if (m_from != null)
      m_from.getList().setEnabled(enabled);
    if (m_to != null)
      m_to.getList().setEnabled(enabled);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (m_from == null || m_to == null)
      return;
    LWList from = m_from.getList();
    LWList to = m_to.getList();
    Object src = e.getSource();
    if (src == m_move)
      transfer(from, to, from.getSelectedIndexes());
    else if (src == m_moveAll)
      transfer(from, to, null);
    else if (src == m_remove)
      transfer(to, from, to.getSelectedIndexes());
    else if (src == m_removeAll)
      transfer(to, from, null);
    else if (src == m_toUp || src == m_toDown)
      reorder(to, src == m_toUp);
  }

  /**
   * Appends the given items (all when indexes is null) of source to target, in order, and removes
   * them from source.
   */
  private static void transfer(LWList source, LWList target, int[] indexes)
  {
    if (indexes == null)
    {
      indexes = new int[source.getItemCount()];
      for (int i = 0; i < indexes.length; i++)
        indexes[i] = i;
    }
    for (int i = 0; i < indexes.length; i++)
      target.add(source.getItem(indexes[i]));
    for (int i = indexes.length - 1; i >= 0; i--)
      source.delItem(indexes[i]);
  }

  /**
   * Moves the one selected item up or down by one place, keeping it selected.
   */
  private static void reorder(LWList list, boolean up)
  {
    int[] sel = list.getSelectedIndexes();
    if (sel.length != 1)
      return;
    int index = sel[0];
    int other = up ? index - 1 : index + 1;
    if (other < 0 || other >= list.getItemCount())
      return;
    String item = list.getItem(index);
    list.delItem(index);
    list.add(item, other);
    list.select(other);
  }

  private void rebuild()
  {
    super.removeAll();
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.anchor = GridBagConstraints.NORTHWEST;
    if (m_fromHeader != null)
      add(m_fromHeader, at(c, 1, 0, 0.0, GridBagConstraints.NONE));
    if (m_toHeader != null)
      add(m_toHeader, at(c, 3, 0, 0.0, GridBagConstraints.NONE));
    if (m_from != null)
      add(m_from.getList(), at(c, 1, 1, 1.0, GridBagConstraints.BOTH));
    add(column(new PushButton[] { m_move, m_moveAll, m_remove, m_removeAll }),
        at(c, 2, 1, 0.0, GridBagConstraints.NONE));
    if (m_to != null)
    {
      add(m_to.getList(), at(c, 3, 1, 1.0, GridBagConstraints.BOTH));
      if (m_to.isReorderable())
        add(column(new PushButton[] { m_toUp, m_toDown }), at(c, 4, 1, 0.0, GridBagConstraints.NONE));
    }
    invalidate();
  }

  private static GridBagConstraints at(GridBagConstraints c, int x, int y, double weight, int fill)
  {
    c.gridx = x;
    c.gridy = y;
    c.weightx = weight;
    c.weighty = (y == 1) ? 1.0 : 0.0;
    c.fill = fill;
    return (GridBagConstraints)c.clone();
  }

  private static LWComponent column(PushButton[] buttons)
  {
    LWComponent col = new LWComponent();
    col.setLayout(new GridLayout(buttons.length, 1, 0, 4));
    for (int i = 0; i < buttons.length; i++)
      col.add(buttons[i]);
    return col;
  }
}
