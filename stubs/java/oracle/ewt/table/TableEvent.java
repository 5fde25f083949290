// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.table;

import java.util.EventObject;

/**
 * A column of a spread table being or having been resized.
 */
public class TableEvent extends EventObject
{
  private int m_column;

  public TableEvent(Object source, int column)
  {
    super(source);
    m_column = column;
  }

  public int getColumn()
  {
    return m_column;
  }
}
