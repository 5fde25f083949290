// Replacement of outside code: a small working stand-in for the UI toolkit class the project calls.
package oracle.ewt.dataSource;

/** A header source with items and no data. */
public class NullOneDDataSource
{
  private int m_count;

  public void addItems(int item, int count)
  {
    m_count += count;
  }

  public void removeItems(int item, int count)
  {
    m_count -= count;
  }
}
