// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.grid;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;

/**
 * The cells of a spread table, shown from a TwoDDataSource whose first index is the column. A
 * column may have a text or a boolean input handler and a painter.
 */
public class Grid extends LWComponent implements TwoDDataSourceListener
{
  /** The client property of a painted cell that holds the cell's data. */
  public static final String CELL_DATA = "oracle.ewt.grid.cellData";

  private TwoDDataSource m_dataSource;
  private JTable m_table;
  private Hashtable m_handlers = new Hashtable();
  private Hashtable m_painters = new Hashtable();

  public Grid(TwoDDataSource dataSource)
  {
    m_dataSource = dataSource;
    m_table = new JTable(new AbstractTableModel()
    {
      public int getRowCount()
      {
        return m_dataSource.getRowCount();
      }

      public int getColumnCount()
      {
        return m_dataSource.getColumnCount();
      }

      public Object getValueAt(int row, int column)
      {
        return m_dataSource.getData(column, row);
      }

      public boolean isCellEditable(int row, int column)
      {
        return m_handlers.get(Integer.valueOf(column)) instanceof TextFieldInputHandler;
      }

      public void setValueAt(Object value, int row, int column)
      {
        m_dataSource.setData(column, row, value);
      }
    });
    m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    m_table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    m_table.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        int row = m_table.rowAtPoint(e.getPoint());
        int column = m_table.columnAtPoint(e.getPoint());
        Object handler = m_handlers.get(Integer.valueOf(column));
        if (row >= 0 && handler instanceof BooleanInputHandler)
          ((BooleanInputHandler) handler).toggle(m_dataSource, column, row);
      }
    });
    m_dataSource.addDataSourceListener(this);
    setLayout(new BorderLayout());
    add(new JScrollPane(m_table), BorderLayout.CENTER);
  }

  /** The Swing table that shows the cells. */
  public JTable getTable()
  {
    return m_table;
  }

  public TwoDDataSource getDataSource()
  {
    return m_dataSource;
  }

  /** The Swing table always highlights the focus cell. */
  public void setDrawFocusCellHighlite(boolean draw)
  {
  }

  /**
   * The column count is ignored in this stub, so the preferred size comes only from the scroll
   * pane around the Swing table; the toolkit's grid uses this count to size itself to show that
   * many columns.
   */
  public void setPreferredColumnsOnScreen(int columns)
  {
  }

  /**
   * The row count is likewise ignored here, unlike the toolkit's grid, which sizes itself to show
   * that many rows.
   */
  public void setPreferredRowsOnScreen(int rows)
  {
  }

  public int getColumnCount()
  {
    return m_table.getColumnCount();
  }

  public boolean isColumnVisible(int column)
  {
    return getColumnWidth(column) > 0;
  }

  public int getVisibleColumnCount()
  {
    int n = 0;
    for (int i = 0; i < getColumnCount(); i++)
      if (isColumnVisible(i))
        n++;
    return n;
  }

  public int getColumnWidth(int column)
  {
    return m_table.getColumnModel().getColumn(column).getWidth();
  }

  public void setColumnWidth(int column, int width)
  {
    TableColumn c = m_table.getColumnModel().getColumn(column);
    c.setPreferredWidth(width);
    c.setWidth(width);
  }

  public void setColumnCellInputHandler(int column, TextFieldInputHandler handler)
  {
    m_handlers.put(Integer.valueOf(column), handler);
    m_table.getColumnModel().getColumn(column).setCellEditor(handler);
  }

  public void setColumnCellInputHandler(int column, BooleanInputHandler handler)
  {
    m_handlers.put(Integer.valueOf(column), handler);
  }

  public void setColumnPainter(int column, final Painter painter)
  {
    m_table.getColumnModel().getColumn(column).setCellRenderer(new DefaultTableCellRenderer()
    {
      public Component getTableCellRendererComponent(JTable t, Object value, boolean selected,
                                                     boolean focus, int row, int col)
      {
        super.getTableCellRendererComponent(t, null, selected, focus, row, col);
        putClientProperty(CELL_DATA, value);
        return this;
      }

      protected void paintComponent(Graphics g)
      {
        super.paintComponent(g);
        painter.paint(g, this, 0, 0, getWidth(), getHeight());
      }
    });
  }

  public void setGridSelection(NullGridSelection selection)
  {
    m_table.setRowSelectionAllowed(selection == null);
    m_table.setCellSelectionEnabled(selection == null);
  }

  // the source changed: show it again
  public void rowsAdded(TwoDDataSourceEvent e)
  {
    ((AbstractTableModel) m_table.getModel()).fireTableDataChanged();
  }

  public void rowsRemoved(TwoDDataSourceEvent e)
  {
    ((AbstractTableModel) m_table.getModel()).fireTableDataChanged();
  }

  public void invalidateCells(TwoDDataSourceEvent e)
  {
    m_table.repaint();
  }

  public void invalidateColumns(TwoDDataSourceEvent e)
  {
    m_table.repaint();
  }

  public void invalidateRows(TwoDDataSourceEvent e)
  {
    m_table.repaint();
  }
}
