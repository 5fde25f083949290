// Replacement of outside code: a small working stand-in for the UI toolkit class the project calls.
package oracle.ewt.dataSource;

import java.util.EventObject;

/** Rows, columns or cells of a two-dimensional source that changed (ids 2003-2007). */
public class TwoDDataSourceEvent extends EventObject
{
  private int m_id;
  private int m_start;
  private int m_count;

  public TwoDDataSourceEvent(Object source, int id, int start, int count)
  {
    super(source);
    m_id = id;
    m_start = start;
    m_count = count;
  }

  public TwoDDataSourceEvent(Object source, int id, int row, int rowCount, int column, int columnCount)
  {
    this(source, id, row, rowCount);
  }

  public int getID()
  {
    return m_id;
  }
}
