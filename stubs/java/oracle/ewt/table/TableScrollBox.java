// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.table;

import java.awt.BorderLayout;

import oracle.ewt.lwAWT.LWComponent;

/**
 * Holds a spread table, which scrolls its own cells under its column header.
 */
public class TableScrollBox extends LWComponent
{
  public TableScrollBox(SpreadTable table, int horizontalPolicy, int verticalPolicy)
  {
    setLayout(new BorderLayout());
    add(table, BorderLayout.CENTER);
  }
}
