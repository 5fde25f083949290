// Replacement of outside code: a small working stand-in for the UI toolkit, written on AWT/Swing.
package oracle.ewt.grid;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import oracle.ewt.lwAWT.lwText.LWTextField;

/**
 * Edits a cell as text in its field. The field starts empty, not with the shown value, and the
 * text is committed to the data source when editing stops.
 */
public class TextFieldInputHandler extends AbstractCellEditor implements TableCellEditor
{
  private LWTextField m_field = new LWTextField();

  public static TextFieldInputHandler createTextFieldInputHandler()
  {
    return new TextFieldInputHandler();
  }

  public LWTextField getLWTextField()
  {
    return m_field;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean selected,
                                               int row, int column)
  {
    m_field.setText("");
    return m_field;
  }

  public Object getCellEditorValue()
  {
    return m_field.getText();
  }
}
