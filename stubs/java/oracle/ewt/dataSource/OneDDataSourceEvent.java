// Replacement of outside code: a small working stand-in for the UI toolkit class the project calls.
package oracle.ewt.dataSource;

import java.util.EventObject;

public class OneDDataSourceEvent extends EventObject
{
  public OneDDataSourceEvent(Object source, int id, int item, int count)
  {
    super(source);
  }
}
