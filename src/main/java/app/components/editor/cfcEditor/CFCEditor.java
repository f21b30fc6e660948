/*
 * Frames a CFC editor context in a BorderLayout: the context fills the center under a lowered
 * bevel border, with vertical and horizontal scroll bars east and south driven by scroll models
 * the context supplies.
 */
package app.components.editor.cfcEditor;

import app.components.editor.Editor;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.border.BevelBorder;

public abstract class CFCEditor extends Editor {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Adds no children or layout, so the panel stays empty.
	 */
	protected CFCEditor ()
	{
		
	}
	
	public CFCEditor(CFCEditorContext context) {
		super(context);
		ScrollBar vertScroll = new ScrollBar(JScrollBar.VERTICAL);
		ScrollBar horScroll = new ScrollBar(JScrollBar.HORIZONTAL);
		vertScroll.setModel(context.getVertScrollbarModel());
		horScroll.setModel(context.getHorizScrollbarModel());
		setLayout(new BorderLayout());
		context.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		this.add(context, BorderLayout.CENTER);
		this.add(vertScroll, BorderLayout.EAST);
		this.add(horScroll, BorderLayout.SOUTH);
	}

}
