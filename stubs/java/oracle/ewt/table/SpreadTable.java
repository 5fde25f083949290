// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.table;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.header.Header;
import oracle.ewt.lwAWT.LWComponent;

/**
 * A table of cells from a TwoDDataSource under a column header whose texts come from a
 * OneDDataSource. Resize listeners hear a column being resized and, when the user lets go of the
 * column edge, resized.
 */
public class SpreadTable extends LWComponent implements OneDDataSourceListener
{
  private Grid m_grid;
  private Header m_columnHeader;
  private OneDDataSource m_columnSource;
  private Vector m_resizeListeners = new Vector();

  /**
   * The row header source is ignored here and no row header is built, so getRowHeader gives null,
   * setRowHeaderWidth does nothing, and listeners never get rowResizing or rowResized; the
   * toolkit's SpreadTable shows a row header from that source.
   */
  public SpreadTable(TwoDDataSource cells, OneDDataSource columnHeader, OneDDataSource rowHeader)
  {
    m_grid = new Grid(cells);
    final JTable table = m_grid.getTable();
    final JTableHeader header = table.getTableHeader();
    m_columnHeader = new Header(header);
    m_columnSource = columnHeader;
    if (columnHeader != null)
    {
      columnHeader.addDataSourceListener(this);
      invalidateItems(null);
    }
    table.getColumnModel().addColumnModelListener(new TableColumnModelListener()
    {
      public void columnMarginChanged(ChangeEvent e)
      {
        TableColumn c = header.getResizingColumn();
        if (c != null)
          fireResize(false, c.getModelIndex());
      }

      public void columnAdded(TableColumnModelEvent e)
      {
      }

      public void columnRemoved(TableColumnModelEvent e)
      {
      }

      public void columnMoved(TableColumnModelEvent e)
      {
      }

      public void columnSelectionChanged(ListSelectionEvent e)
      {
      }
    });
    header.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        TableColumn c = header.getResizingColumn();
        if (c != null)
          fireResize(true, c.getModelIndex());
      }
    });
    setLayout(new BorderLayout());
    add(m_grid, BorderLayout.CENTER);
  }

  private void fireResize(boolean done, int column)
  {
    TableEvent e = new TableEvent(this, column);
    Enumeration listeners = ((Vector) m_resizeListeners.clone()).elements();
    while (listeners.hasMoreElements())
    {
      TableResizeListener l = (TableResizeListener) listeners.nextElement();
      if (done)
        l.columnResized(e);
      else
        l.columnResizing(e);
    }
  }

  public void addResizeListener(TableResizeListener l)
  {
    m_resizeListeners.addElement(l);
  }

  public Grid getGrid()
  {
    return m_grid;
  }

  public Header getColumnHeader()
  {
    return m_columnHeader;
  }

  /** There is no row header: null. */
  public Header getRowHeader()
  {
    return null;
  }

  /** There is no row header to size. */
  public void setRowHeaderWidth(int width)
  {
  }

  public void setDefaultColumnWidth(int width)
  {
    for (int i = 0; i < m_grid.getColumnCount(); i++)
      m_grid.setColumnWidth(i, width);
  }

  public void setColumnWidth(int column, int width)
  {
    m_grid.setColumnWidth(column, width);
  }

  public void setVerticalSeparatorsVisible(boolean visible)
  {
    m_grid.getTable().setShowVerticalLines(visible);
  }

  public void setHorizontalSeparatorsVisible(boolean visible)
  {
    m_grid.getTable().setShowHorizontalLines(visible);
  }

  // the header texts changed: show them again
  public void invalidateItems(OneDDataSourceEvent e)
  {
    JTable table = m_grid.getTable();
    for (int i = 0; i < table.getColumnCount() && i < m_columnSource.getItemCount(); i++)
      table.getColumnModel().getColumn(i).setHeaderValue(m_columnSource.getData(i));
    table.getTableHeader().repaint();
  }
}
