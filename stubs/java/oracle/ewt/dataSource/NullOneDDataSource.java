// Replacement of outside code: a small working stand-in for the UI toolkit class the project calls.
package oracle.ewt.dataSource;

/** A header source with no data: added and removed items leave nothing to show. */
public class NullOneDDataSource
{
  public void addItems(int item, int count)
  {
  }

  public void removeItems(int item, int count)
  {
  }
}
