// Replacement of outside code: a small working stand-in for the UI toolkit class the project calls.
package oracle.ewt.dataSource;

import java.util.EventListener;

public interface TwoDDataSourceListener extends EventListener
{
  void rowsAdded(TwoDDataSourceEvent e);
  void rowsRemoved(TwoDDataSourceEvent e);
  void invalidateCells(TwoDDataSourceEvent e);
  void invalidateColumns(TwoDDataSourceEvent e);
  void invalidateRows(TwoDDataSourceEvent e);
}
