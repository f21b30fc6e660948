/*
 * Lists the ins of the block that a block object refers to, in a two-column table of name and type
 * name with one row per in. Rows can be selected one at a time but not edited.
 */
package app.moduls.iedpro.properties;

import app.moduls.iedpro.model.DataTypes;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.In;

import internationalization.Properties;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class InsPanel extends JPanel {

	private static final long serialVersionUID = 4301844631716347101L;
	private Properties properties = Properties.getAppInstance();

	public InsPanel(BlockObject parent) {

		setLayout(new BorderLayout());
		JScrollPane insScrollPane = new JScrollPane();

		Object[][] ins = new Object[parent.getBlock().getIns().size()][2];
		int i = 0;
		for (In in : parent.getBlock().getIns()) {
			ins[i][0] = in.getName();
			// The in's data type is an index into DataTypes.getAllTypes, so a type of 0 shows the
			// first name in that list.
			ins[i][1] = DataTypes.getAllTypes().get(in.getDataType());
			i++;
		}

		Object[] insHeader = { properties.getProperties("properties.blockObject.name"),
				properties.getProperties("properties.blockObject.type") };
		JTable insTable = new JTable(ins, insHeader);

		insTable.setEnabled(true);
		insTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Removing the default editor keeps the cells read-only while the enabled table still
		// allows selection.
		insTable.setDefaultEditor(Object.class, null);
		insScrollPane.setViewportView(insTable);
		add(insScrollPane, BorderLayout.CENTER);
	}
}
