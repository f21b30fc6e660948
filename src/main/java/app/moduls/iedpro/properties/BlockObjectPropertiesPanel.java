/*
 * Edits one block object. The name field writes back to the object on Enter or when it loses
 * focus; when the name is taken it reverts and shows a warning, and Escape restores the stored
 * name. The three tabs are built once in init, from the object's block and from the parameter
 * table model made in the constructor. They show the state as it was when the panel was created.
 */
package app.moduls.iedpro.properties;

import app.components.properties.JPropertyPanel;
import app.moduls.iedpro.model.blockEditor.BlockObject;
import app.moduls.iedpro.model.blockEditor.DuplicateNameException;

import internationalization.Properties;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Property panel for a block object: an editable name field above three tabs that list the ins and
 * outs of the block it refers to and the object's parameters, whose values can be edited.
 */
public class BlockObjectPropertiesPanel extends JPropertyPanel {

	private static final long serialVersionUID = -5088745328612794883L;
	private JTextField txtName;
	private JLabel nameLabel;
	private Properties properties = Properties.getAppInstance();

	BlockObject parent;

	/**
	 * Created before init runs, since the parameters tab is built from it.
	 */
	ParametersTableModel model;

	public BlockObjectPropertiesPanel(BlockObject block) {
		parent = block;
		model = new ParametersTableModel(block);
		init();
	}

	/**
	 * Tries the text as the new name. On DuplicateNameException the field is reset to the current
	 * name before the dialog opens, so when focus moves to the dialog the focus listener sees
	 * equal names and does not try the rename again.
	 */
	private void setParentName() {
		try {
			parent.setName(txtName.getText());
		} catch (DuplicateNameException e) {
			txtName.setText(parent.getName());
			JOptionPane.showMessageDialog(this, "Duplecate block object name", "Error!", JOptionPane.ERROR_MESSAGE);
		}
	}

	private void init() {

		/***
		 * Name label, and New name text box
		 * 
		 */
		nameLabel = new JLabel();
		nameLabel.setText(properties.getProperties("properties.blockObject.name"));

		txtName = new JTextField();
		txtName.setText(parent.getName());
		txtName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Only a changed name is written; pressing Enter on an unchanged field does
					// nothing.
					if (!parent.getName().equals(txtName.getText())) {
						setParentName();
					}
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					// Escape discards the edit without touching the object.
					txtName.setText(parent.getName());
				}
			}
		});

		txtName.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				// Uses the same change check as Enter, so leaving the field after Escape or after
				// a rejected rename writes nothing.
				if (!parent.getName().equals(txtName.getText())) {
					setParentName();
				}
			}
		});

		/***
		 * Tabela Panel
		 * 
		 */
		JTabbedPane tabbedPane = new JTabbedPane();

		tabbedPane.addTab(properties.getProperties("properties.blockObject.ins"), null, new InsPanel(parent), null);

		tabbedPane.addTab(properties.getProperties("properties.blockObject.outs"), null, new OutsPanel(parent), null);

		tabbedPane.addTab(properties.getProperties("properties.blockObject.params"), null, new ParamsPanel(model), null);

		GroupLayout groupLayout = new GroupLayout(this);
		// Tabs and the name row share one column; a DEFAULT_SIZE minimum, a preferred width of 338
		// or 303 and a Short.MAX_VALUE maximum let both stretch with the panel's width.
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(GroupLayout.LEADING).add(groupLayout.createSequentialGroup()
						.addContainerGap()
						.add(groupLayout.createParallelGroup(GroupLayout.LEADING)
								.add(tabbedPane, GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
								.add(groupLayout.createSequentialGroup().add(nameLabel)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(txtName, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)))
						.addContainerGap()));
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(groupLayout.createSequentialGroup().addContainerGap()
						.add(groupLayout.createParallelGroup(GroupLayout.BASELINE).add(nameLabel)
								.add(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.RELATED)
						.add(tabbedPane, GroupLayout.PREFERRED_SIZE, 356, Short.MAX_VALUE)
						.addContainerGap()));
		setLayout(groupLayout);

	}

	@Override
	public void onLanguageChange() {

		super.onLanguageChange();
		// REMINDER: If new labels add here
		nameLabel.setText(properties.getProperties("properties.blockObject.name"));
	}
}
