/*
 * Static helpers for Swing/AWT screens: two methods place a component in a GridBagLayout container
 * in one call by filling in a caller-supplied GridBagConstraints, and three methods configure or
 * resize an oracle.ewt SpreadTable. resizeSpreadTable picks the rightmost visible column and hands
 * it to resizeColumnToFitTable, which widens or narrows that one column so the visible columns
 * fill the grid's inner width.
 */
package oracle.sysman.assistants.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import oracle.ewt.grid.Grid;
import oracle.ewt.header.Header;
import oracle.ewt.header.NullItemSelection;
import oracle.ewt.table.SpreadTable;

public class Layout
{
  /**
   * The private constructor blocks instantiation, since every member is static.
   */
  private Layout()
  {
  }

  public final static int HALF_CONTROL_SPACE = 5;
  public final static int CONTROL_SPACE = 10;
  public final static int LEFT_PADDING = 10;
  public final static int RIGHT_PADDING = 10;
  public final static int LEFT_GB_PADDING = 26;
  public final static int TOP_GB_PADDING = 5;


  /**
   * Every constraint field except ipadx and ipady is overwritten, so a constraints object shared
   * across calls carries over only the internal padding left by an earlier call to the padded
   * overload.
   */
  public static void AddComponent(Component comp,
                                  Container cont, 
                                  GridBagLayout layout, 
                                  GridBagConstraints constraints, 
                                  int fill, 
                                  int anchor, 
                                  int x, 
                                  int y, 
                                  int w, 
                                  int h, 
                                  double wx, 
                                  double wy, 
                                  Insets insets)
  {
    constraints.fill = fill;
    constraints.anchor = anchor;
    constraints.gridx = x;
    constraints.gridy = y;
    constraints.gridwidth = w;
    constraints.gridheight = h;
    constraints.weightx = wx;
    constraints.weighty = wy;
    constraints.insets = insets;

    // GridBagLayout.setConstraints stores a copy of the constraints, which is why one constraints
    // object can be reused for the next component.
    layout.setConstraints(comp, constraints);
    cont.add(comp);
  }
  
  public static void AddComponent(Component comp,  
                                  Container cont, 
                                  GridBagLayout gbLayout, 
                                  GridBagConstraints gbConstraints, 
                                  int fill, 
                                  int anchor, 
                                  int x, 
                                  int y, 
                                  int w, 
                                  int h, 
                                  double wx, 
                                  double wy,
                                  int ipx,
                                  int ipy, 
                                  Insets insets)
  {
    gbConstraints.fill = fill;
    gbConstraints.anchor = anchor;
    gbConstraints.gridx = x;
    gbConstraints.gridy = y;
    gbConstraints.gridwidth = w;
    gbConstraints.gridheight = h;
    gbConstraints.weightx = wx;
    gbConstraints.weighty = wy;
    gbConstraints.ipadx = ipx;
    gbConstraints.ipady = ipy;
    gbConstraints.insets = insets;

    gbLayout.setConstraints(comp, gbConstraints);
    cont.add(comp);
  }

  /**
   * The row header can neither be moved nor resized, while column headers cannot be moved but keep
   * resizing and get NullItemSelection's header selection.
   */
  public static void setGenericSpreadTableProperties (SpreadTable table)
  {
    int rowHeadWidth = 17;
    table.setDefaultColumnWidth(80);
    table.setRowHeaderWidth(rowHeadWidth);
    table.setVerticalSeparatorsVisible(true);
    table.setHorizontalSeparatorsVisible(true);
    
    Header header = table.getRowHeader();
    if (header != null)
    {
      header.setCanMoveItems(false);
      header.setCanResizeItems(false);
    }

    header = table.getColumnHeader();
    if (header != null)
    {
      header.setCanMoveItems(false);
      header.setHeaderSelection(NullItemSelection.getHeaderSelection());
    }
    
    Grid grid = table.getGrid();
    grid.setDrawFocusCellHighlite(true);
    grid.setPreferredColumnsOnScreen(1);
    grid.setPreferredRowsOnScreen(1);
  }

  public static void resizeSpreadTable(SpreadTable table, int minWidth)
  {
    Grid grid = table.getGrid();
    int numColumns = grid.getColumnCount();
    int lastColumn = 0;
    // Scans from the right; if no column is visible, lastColumn stays 0 and the next call returns
    // early unless column 0 is visible.
    for (int i = numColumns-1; i >= 0; i--)
    {
      if (grid.isColumnVisible(i))
      {
         lastColumn = i;
         break;
      }
    }
    resizeColumnToFitTable(table, lastColumn, minWidth);
  }

  /**
   * Example: inner width 400 with 3 visible columns gives gridWidth 394; widths 100, 120, 150 sum
   * to 370, so column 2 (150) becomes 394-370+150 = 174. If they summed to 420, it would become
   * 124, or minWidth when that is not below 124.
   */
  public static void resizeColumnToFitTable(SpreadTable table, int colNum, int minWidth)
  {
     Grid grid = table.getGrid();
     int numColumns = grid.getColumnCount();

     // An out-of-range or hidden column leaves the table untouched.
     if ((colNum < 0) || (colNum >= numColumns))
        return;

     if (!(grid.isColumnVisible(colNum)))
        return;

     int numVisibleColumns = grid.getVisibleColumnCount();
     // Subtract the space required for the separators between the columns
     int gridWidth = grid.getInnerSize().width - (numVisibleColumns*2);

     int sumColumns = 0;
     int origColSize = 0;
     for (int col = 0; col < numColumns; col++)
     {
        if (grid.isColumnVisible(col))
        {
          sumColumns += grid.getColumnWidth(col);
          if (col == colNum)
          {
            origColSize = grid.getColumnWidth(col);
          }
        }
     }
 
     // When the columns already fill the width exactly, no width is changed.
     if (gridWidth != sumColumns)
     {
       if (gridWidth > sumColumns)
       {
         table.setColumnWidth(colNum, (gridWidth-sumColumns+origColSize));
       }
       else
       {
         int newWidth = gridWidth-sumColumns+origColSize;
         if (newWidth > minWidth)
         {
           table.setColumnWidth(colNum, newWidth);
         }
         else
         {
           table.setColumnWidth(colNum, minWidth);
         }
      }
    }
 }

}
