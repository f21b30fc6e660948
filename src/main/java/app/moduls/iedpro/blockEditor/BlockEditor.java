/*
 * Wraps a BlockEditorContext and hooks its modification, add and zoom callbacks to a single
 * refresh.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.CFCEditor;

/**
 * The editor of one block: its context with the scroll bars. Every change of the drawing, added
 * or removed element and zoom redraws the context and refreshes its scroll models.
 */
public class BlockEditor extends CFCEditor {

    private static final long serialVersionUID = 1L;

    private final BlockEditorContext blockEditorContext;

    public BlockEditor(BlockEditorContext context) {
        super(context);
        blockEditorContext = context;
        // Method references to refresh serve all three listener types, since each has one method
        // with no arguments.
        context.setModificationListener(this::refresh);
        context.setAddViewableListener(this::refresh);
        context.setZoomListener(this::refresh);
    }

    private void refresh() {
        blockEditorContext.updateScrollModels();
        blockEditorContext.repaint();
    }
}
