/*
 * Lists the outs of the block that a block object refers to as rows of name and type name,
 * read-only and single-selection; a block with no outs gives an empty table under the headers.
 */
package app.moduls.iedpro.properties;

import app.moduls.iedpro.model.DataTypes;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.Out;

import internationalization.Properties;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class OutsPanel extends JPanel {

	private static final long serialVersionUID = -4347297339254878541L;
	private Properties properties = Properties.getAppInstance();

	public OutsPanel(BlockObject parent) {
		setLayout(new BorderLayout());
		JScrollPane outsScrollPane = new JScrollPane();

		// Sized from getOuts().size() and filled in iteration order, so row i holds the i-th out.
		Object[][] outs = new Object[parent.getBlock().getOuts().size()][2];
		int i = 0;
		for (Out out : parent.getBlock().getOuts()) {
			outs[i][0] = out.getName();
			outs[i][1] = DataTypes.getAllTypes().get(out.getDataType());
			i++;
		}

		Object[] outsHeader = { properties.getProperties("properties.blockObject.name"),
				properties.getProperties("properties.blockObject.type") };
		JTable outsTable = new JTable(outs, outsHeader);

		outsTable.setEnabled(true);
		outsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// A null default editor makes every cell read-only; setEnabled(true) still lets a row be
		// selected.
		outsTable.setDefaultEditor(Object.class, null);
		outsScrollPane.setViewportView(outsTable);
		add(outsScrollPane, BorderLayout.CENTER);
	}
}
