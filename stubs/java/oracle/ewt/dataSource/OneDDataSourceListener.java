// Replacement of outside code: a small working stand-in for the UI toolkit class the project calls.
package oracle.ewt.dataSource;

import java.util.EventListener;

public interface OneDDataSourceListener extends EventListener
{
  void invalidateItems(OneDDataSourceEvent e);
}
