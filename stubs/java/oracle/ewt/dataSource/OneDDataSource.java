// Replacement of outside code: a small working stand-in for the UI toolkit class the project calls.
package oracle.ewt.dataSource;

public interface OneDDataSource
{
  void addDataSourceListener(OneDDataSourceListener l);
  void removeDataSourceListener(OneDDataSourceListener l);
  int getItemCount();
  Object getData(int item);
  void setData(int item, Object data);
}
