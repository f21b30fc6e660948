/*
 * Shows one text field for a comment's text. It writes the text back on Enter or on focus loss
 * when it differs from the stored comment, and Escape restores the stored text.
 */
package app.moduls.iedpro.properties;

import app.components.properties.JPropertyPanel;
import app.moduls.iedpro.model.blockEditor.Comment;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CommentPanel extends JPropertyPanel {

	private JTextField commentText;
	private JLabel commentLabel;

	private static final long serialVersionUID = -5088745328612794883L;

	Comment parent;
	
	public CommentPanel(Comment comment) {
		parent = comment;
		// The field exists only after init, so the initial text is set afterwards; setting it from
		// code triggers neither the key listener nor the focus listener.
		init();
		commentText.setText(comment.getComment());
	}
	
	
	private void init() {
		
		commentLabel = new JLabel();
		commentLabel.setText("Comment: "); // TODO: ADD TO PROPERTIES
		
		commentText = new JTextField();
		commentText.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Writes only when the text differs, so Enter on an unchanged field leaves the
					// comment as it is.
					if (!(parent.getComment().equals(commentText.getText()))) {
						parent.setComment(commentText.getText());
					}
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					commentText.setText(parent.getComment());
				}
			}
		});
		
		commentText.addFocusListener(new FocusListener() {
			
			@Override
			public void focusGained(FocusEvent arg0) {

			}
			
			@Override
			public void focusLost(FocusEvent arg0) {
				// Leaving the field commits like Enter, so an edit takes effect without pressing
				// Enter; after Escape the texts match and nothing is written.
				if (!(parent.getComment().equals(commentText.getText()))) {
					parent.setComment(commentText.getText());
				}
			}
		});
		
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(groupLayout.createSequentialGroup()
					.addContainerGap()
					.add(commentLabel)
					.addPreferredGap(LayoutStyle.RELATED)
					.add(commentText, GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
					.addContainerGap())
		);
		// The trailing gap, with a preferred size of 350 and no upper bound, takes up the
		// remaining height so the row stays at the top of the panel.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.LEADING)
				.add(groupLayout.createSequentialGroup()
					.addContainerGap()
					.add(groupLayout.createParallelGroup(GroupLayout.BASELINE)
						.add(commentLabel)
						.add(commentText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(350, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
		
	}
	
}
