/*
 * The base of the property panels; its onLanguageChange only redoes layout and painting.
 */
package app.components.properties;

import javax.swing.JPanel;

/**
 * Base of the property panels. Subclasses relabel themselves in onLanguageChange and call super,
 * which lays the panel out again for the new texts.
 */
public abstract class JPropertyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public void onLanguageChange() {
		// New texts may change component sizes, so the layout is revalidated before the repaint.
		revalidate();
		repaint();
	}
}
