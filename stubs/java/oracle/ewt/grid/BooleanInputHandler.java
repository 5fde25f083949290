// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.grid;

import oracle.ewt.dataSource.TwoDDataSource;

/**
 * A click on a boolean cell turns its value over and commits it to the data source.
 */
public class BooleanInputHandler
{
  private static final BooleanInputHandler s_handler = new BooleanInputHandler();

  public static BooleanInputHandler getCellInputHandler()
  {
    return s_handler;
  }

  void toggle(TwoDDataSource source, int column, int row)
  {
    source.setData(column, row, Boolean.valueOf(!Boolean.TRUE.equals(source.getData(column, row))));
  }
}
