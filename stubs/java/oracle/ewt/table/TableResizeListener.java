// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.table;

import java.util.EventListener;

public interface TableResizeListener extends EventListener
{
  void columnResized(TableEvent e);
  void columnResizing(TableEvent e);
  void rowResized(TableEvent e);
  void rowResizing(TableEvent e);
}
