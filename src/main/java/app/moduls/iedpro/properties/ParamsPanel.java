/*
 * Shows the given parameters table model in a scrollable JTable that fills the whole panel; the
 * table reads its rows and columns from the model, so changes to the model show up in the table.
 */
package app.moduls.iedpro.properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jdesktop.layout.GroupLayout;

public class ParamsPanel extends JPanel {

	private static final long serialVersionUID = -6417014698989718203L;
	ParametersTableModel model = null;
	
	public ParamsPanel(ParametersTableModel model) {
		
		this.model = model;
		JScrollPane scrollPane = new JScrollPane();
		
		// The table and the panel share the same model object.
		JTable table = new JTable(this.model);
		scrollPane.setViewportView(table);
		
		GroupLayout groupLayout = new GroupLayout(this);
		// The scroll pane's preferred size is 500 wide by 375 high, and it can grow to
		// Short.MAX_VALUE, so it stretches with the panel on both axes.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(scrollPane, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(scrollPane, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
		);
		setLayout(groupLayout);
	}

	


	
}
