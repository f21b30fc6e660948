/*
 * Edits a constant, an in, an out or a block parameter through up to three fields: name, data
 * type, and a third field holding a constant's value or an in's or out's physical address. init
 * builds the widgets and chooses labels by the object's type, then the constructor loads the
 * current values. Each field writes back on its own key, focus or action events. For a parameter
 * only the name is shown, and it cannot be edited.
 */
package app.moduls.iedpro.properties;

import app.components.properties.JPropertyPanel;
import app.moduls.iedpro.model.DataTypes;
import app.moduls.iedpro.model.blockEditor.CommonBlockObject;
import app.moduls.iedpro.model.blockEditor.Constant;
import app.moduls.iedpro.model.blockEditor.DuplicateNameException;
import app.moduls.iedpro.model.blockEditor.In;
import app.moduls.iedpro.model.blockEditor.Out;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ConstantPropertiesPanel extends JPropertyPanel {

	private static final long serialVersionUID = -8891829335853997499L;

	private JComboBox cmbType;
	private JTextField txtName, txtPhysicalAddress;
	private CommonBlockObject parent = null;

	// Block object type codes: 1 = in, 2 = out, 4 = constant
	public ConstantPropertiesPanel(CommonBlockObject blockObject) {
		parent = blockObject;
		init();
		txtName.setText(parent.getName());
		// The data type is used as an index into DataTypes.getAllTypes, the list the combo was
		// filled from. Any action event this raises finds the index equal to the stored data type
		// and writes nothing.
		cmbType.setSelectedIndex(parent.getDataType());
		// The third field is filled by type; a parameter matches no branch and keeps it empty, and
		// init has hidden it.
		if (blockObject.getType() == CommonBlockObject.TYPE_CONSTANT) {
			txtPhysicalAddress.setText(((Constant) parent).getValue());
		} else if (blockObject.getType() == CommonBlockObject.TYPE_IN) {
			txtPhysicalAddress.setText(((In) parent).getPhysicalAddress());
		} else if (blockObject.getType() == CommonBlockObject.TYPE_OUT) {
			txtPhysicalAddress.setText(((Out) parent).getPhysicalAddress());
		}
	}

	/**
	 * On DuplicateNameException the field is reset to the stored name before the dialog opens, so
	 * the focus loss the dialog causes finds no change and does not retry.
	 */
	private void setParentName() {
		try {
			parent.setName(txtName.getText());
		} catch (DuplicateNameException e) {
			txtName.setText(parent.getName());
			JOptionPane.showMessageDialog(this, "Duplicate name!", "Error!", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes the value field to the constant when it changed.
	 */
	private void setConstantValue() {
		// Called only when parent's type is TYPE_CONSTANT, so the cast holds.
		Constant c = (Constant) parent;
		if (!(c.getValue().equals(txtPhysicalAddress.getText()))) {
			c.setValue(txtPhysicalAddress.getText());
		}
	}

	private void init() {

		JLabel nameLabel = new JLabel();
		nameLabel.setText("Name: ");

		JLabel typeLabel = new JLabel();
		typeLabel.setText("Type: ");

		JLabel valueLabel = new JLabel();
		// A parameter matches neither branch and gets an empty label, which is hidden further
		// down.
		if (parent.getType() == CommonBlockObject.TYPE_CONSTANT) {
			valueLabel.setText("Value: ");
		} else if (parent.getType() == CommonBlockObject.TYPE_IN || parent.getType() == CommonBlockObject.TYPE_OUT) {
			valueLabel.setText("Physical Address: ");
		}

		txtName = new JTextField();
		txtName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (!(parent.getName().equals(txtName.getText()))) {
						setParentName();
					}
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					txtName.setText(parent.getName());
				}
			}
		});

		txtName.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent arg0) {
				if (!(parent.getName().equals(txtName.getText()))) {
					setParentName();
				}
			}

			@Override
			public void focusGained(FocusEvent arg0) {

			}
		});

		cmbType = new JComboBox();

		// Items are added in list order, so an item's index equals the data type code used by
		// getDataType and setDataType.
		for (String type : DataTypes.getAllTypes()) {
			cmbType.addItem(type);
		}

		// Added after the items are filled, so filling the combo does not run it; it writes only
		// when the selected index differs from the stored type.
		cmbType.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (parent.getDataType() != cmbType.getSelectedIndex()) {
					parent.setDataType(cmbType.getSelectedIndex());
				}
			}
		});

		txtPhysicalAddress = new JTextField();

		txtPhysicalAddress.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter on the third field writes the address of an in or out, or the value of
					// a constant, only when it differs from the stored one.
					if (parent.getType() == CommonBlockObject.TYPE_IN) {
						if (!(((In) parent).getPhysicalAddress().equals(txtPhysicalAddress.getText()))) {
							((In) parent).setPhysicalAddress(txtPhysicalAddress.getText());
						}
					} else if (parent.getType() == CommonBlockObject.TYPE_OUT) {
						if (!(((Out) parent).getPhysicalAddress().equals(txtPhysicalAddress.getText()))) {
							((Out) parent).setPhysicalAddress(txtPhysicalAddress.getText());
						}
					} else if (parent.getType() == CommonBlockObject.TYPE_CONSTANT) {
						setConstantValue();
					}
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// Escape restores the stored address or value without writing.
					if (parent.getType() == CommonBlockObject.TYPE_IN) {
						txtPhysicalAddress.setText(((In) parent).getPhysicalAddress());
					} else if (parent.getType() == CommonBlockObject.TYPE_OUT) {
						txtPhysicalAddress.setText(((Out) parent).getPhysicalAddress());
					} else if (parent.getType() == CommonBlockObject.TYPE_CONSTANT) {
						txtPhysicalAddress.setText(((Constant) parent).getValue());
					}
				}
			}
		});

		txtPhysicalAddress.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent arg0) {
				// Like Enter: setConstantValue writes only a changed value.
				if (parent.getType() == CommonBlockObject.TYPE_IN) {
					((In) parent).setPhysicalAddress(txtPhysicalAddress.getText());
				} else if (parent.getType() == CommonBlockObject.TYPE_OUT) {
					((Out) parent).setPhysicalAddress(txtPhysicalAddress.getText());
				} else if (parent.getType() == CommonBlockObject.TYPE_CONSTANT) {
					setConstantValue();
				}
			}

			@Override
			public void focusGained(FocusEvent arg0) {

			}

		});

		// A parameter shows only its name, disabled; the type and value widgets stay in the layout
		// but are hidden.
		if (parent.getType() == CommonBlockObject.TYPE_PARAMETER) {
			cmbType.setVisible(false);
			txtPhysicalAddress.setVisible(false);
			typeLabel.setVisible(false);
			valueLabel.setVisible(false);
			txtName.setEnabled(false);
		}
		GroupLayout groupLayout = new GroupLayout(this);
		// Labels share a right-aligned column after a fixed 17-pixel inset, and the three inputs
		// share a left-aligned column that stretches from a preferred width of 146.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(groupLayout.createSequentialGroup().add(17, 17, 17)
						.add(groupLayout.createParallelGroup(GroupLayout.TRAILING).add(nameLabel)
								.add(typeLabel).add(valueLabel))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(groupLayout.createParallelGroup(GroupLayout.LEADING)
								.add(cmbType, 0, 146, Short.MAX_VALUE)
								.add(txtName, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
								.add(txtPhysicalAddress, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE))
						.addContainerGap()));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(groupLayout.createSequentialGroup().addContainerGap()
						.add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(nameLabel)
								.add(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(typeLabel)
								.add(cmbType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(valueLabel)
								.add(txtPhysicalAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addContainerGap(162, Short.MAX_VALUE)));
		setLayout(groupLayout);

	}
}
