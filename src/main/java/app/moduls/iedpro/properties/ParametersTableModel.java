/*
 * Adapts a block object's parameter list to a two-column Swing table. Every call reads the list
 * again, so the model keeps no copy of the names or values.
 */
package app.moduls.iedpro.properties;

import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.BlockObjectParameter;

import internationalization.Properties;

import javax.swing.table.AbstractTableModel;

/**
 * The parameters of a block object, one row each: the name and the value. Only the value can be
 * edited; it is written back to the parameter.
 */
public class ParametersTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private Properties properties = Properties.getAppInstance();

	private BlockObject parent;

	public ParametersTableModel(BlockObject blockObject) {
		parent = blockObject;
	}

	@Override
	public int getRowCount() {
		return parent.getParameters().size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		// The headers are looked up by key in the application's language properties each time they
		// are asked for.
		return properties.getProperties(column == 0 ? "properties.blockObject.name" : "properties.blockObject.value");
	}

	@Override
	public Object getValueAt(int row, int column) {
		BlockObjectParameter parameter = parent.getParameters().get(row);
		return column == 0 ? parameter.getName() : parameter.getValue();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 1;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// The value is cast to String, and the row's parameter is updated before the cell change
		// is announced. The column is not checked, since only column 1 is editable.
		parent.getParameters().get(row).setValue((String) value);
		fireTableCellUpdated(row, column);
	}
}
