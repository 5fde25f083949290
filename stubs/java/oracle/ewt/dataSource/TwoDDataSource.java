// Replacement of outside code: a small working stand-in for the UI toolkit class the project calls.
package oracle.ewt.dataSource;

public interface TwoDDataSource
{
  void addDataSourceListener(TwoDDataSourceListener l);
  void removeDataSourceListener(TwoDDataSourceListener l);
  int getColumnCount();
  int getRowCount();
  Object getData(int column, int row);
  void setData(int column, int row, Object data);
}
