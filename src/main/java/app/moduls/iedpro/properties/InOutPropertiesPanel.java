/*
 * Binds an in or out to a symbol from the symbol table. A combo lists the symbols it may use, and
 * a read-only field shows the data type of the chosen symbol. The controller builds this panel
 * only for an in or out whose physical address is set. init fills both widgets from the object's
 * current symbol, then the constructor selects that symbol; picking another symbol writes it to
 * the object and refreshes the type field.
 */
package app.moduls.iedpro.properties;

import app.components.properties.JPropertyPanel;
import app.moduls.iedpro.model.DataTypes;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.Out;
import app.moduls.iedpro.model.symbolTable.Symbol;
import app.moduls.iedpro.model.symbolTable.SymbolTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class InOutPropertiesPanel extends JPropertyPanel {

	private static final long serialVersionUID = -8891829335853997499L;

	private JComboBox cmbSymbol;
	private JTextField txtType;
	private CommonBlockObject parent = null;
	private SymbolTable symbolTable;

	public InOutPropertiesPanel(CommonBlockObject inOut, SymbolTable symbolTable) {
		parent = inOut;
		this.symbolTable = symbolTable;
		// init reads parent and symbolTable, so both are assigned first.
		init();
		// The type field is never edited by hand; only the combo's listener changes it.
		txtType.setEditable(false);

		switch (inOut.getType()) {
		case CommonBlockObject.TYPE_IN:
			// Runs after init has attached the combo's listener, so an event from this selection
			// can only write the current symbol back and set the same type text.
			cmbSymbol.setSelectedItem(((In) parent).getSymbol());
			break;
		case CommonBlockObject.TYPE_OUT:
			cmbSymbol.setSelectedItem(((Out) parent).getSymbol());
			break;

		}

	}

	private void init() {

		JLabel symbolLabel = new JLabel();
		symbolLabel.setText("Name: ");

		JLabel typeLabel = new JLabel();
		typeLabel.setText("Type: ");

		txtType = new JTextField();

		switch (parent.getType()) {
		case CommonBlockObject.TYPE_IN:
			// The type text comes from the symbol's type code, passed to DataTypes.getType.
			txtType.setText(DataTypes.getType(((In) parent).getSymbol().getType()));
			break;
		case CommonBlockObject.TYPE_OUT:
			txtType.setText(DataTypes.getType(((Out) parent).getSymbol().getType()));
			break;
		}
		cmbSymbol = new JComboBox();
		// The drop-down shows up to 20 symbols before it scrolls.
		cmbSymbol.setMaximumRowCount(20);

		switch (parent.getType()) {
		case CommonBlockObject.TYPE_IN:
			for (Symbol s : symbolTable.getAllValidSymbol()) {
				cmbSymbol.addItem(s);
			}
			break;
		case CommonBlockObject.TYPE_OUT:
			Symbol currentSymbolOut = ((Out) parent).getSymbol();
			// Outs may only pick from getUnusedOMSymbolsWith, given their current symbol. Ins may
			// pick any valid symbol.
			for (Symbol s : symbolTable.getUnusedOMSymbolsWith(currentSymbolOut)) {
				cmbSymbol.addItem(s);
			}
			break;

		}

		cmbSymbol.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// An item whose getSymbolName is null is never written to the object and leaves
				// the type field unchanged.
				if (parent.getType() == CommonBlockObject.TYPE_IN
						&& ((Symbol) cmbSymbol.getSelectedItem()).getSymbolName() != null) {
					((In) parent).setSymbol((Symbol) cmbSymbol.getSelectedItem());
					txtType.setText(DataTypes.getType(((Symbol) cmbSymbol.getSelectedItem()).getType()));
				}

				if (parent.getType() == CommonBlockObject.TYPE_OUT
						&& ((Symbol) cmbSymbol.getSelectedItem()).getSymbolName() != null) {
					((Out) parent).setSymbol((Symbol) cmbSymbol.getSelectedItem());
					txtType.setText(DataTypes.getType(((Symbol) cmbSymbol.getSelectedItem()).getType()));
				}
			}
		});

		GroupLayout groupLayout = new GroupLayout(this);
		// Uses the same two-column grid as the constant panel: labels right-aligned after a
		// 17-pixel inset, and inputs stretching from a preferred width of 146.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(groupLayout.createSequentialGroup().add(17, 17, 17)
						.add(groupLayout.createParallelGroup(GroupLayout.TRAILING).add(symbolLabel)
								.add(typeLabel))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(groupLayout.createParallelGroup(GroupLayout.LEADING)
								.add(cmbSymbol, 0, 146, Short.MAX_VALUE)
								.add(txtType, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE))
						.addContainerGap()));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(groupLayout.createSequentialGroup().addContainerGap()
						.add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(symbolLabel)
								.add(cmbSymbol, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(typeLabel)
								.add(txtType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED).addContainerGap(162, Short.MAX_VALUE)));
		setLayout(groupLayout);
	}
}
