/*
 * Puts one property panel at a time in the center of a border layout.
 */
package app.components.properties;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Shows one property panel at a time; null leaves the view empty.
 */
public class BlockObjectPropertiesView extends JPanel {

	private static final long serialVersionUID = 1L;

	public BlockObjectPropertiesView() {
		setLayout(new BorderLayout());
	}

	public void showPanel(JPropertyPanel panel) {
		removeAll();
		if (panel != null) {
			add(panel, BorderLayout.CENTER);
		}
		// removeAll and add do not lay the panel out again by themselves, so revalidate and
		// repaint follow.
		revalidate();
		repaint();
	}
}
