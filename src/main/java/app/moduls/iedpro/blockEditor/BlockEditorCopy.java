/*
 * Carries a copied selection from copySelected to paste through a clipboard. It offers one
 * JVM-local flavor, and getTransferData returns this same object rather than a serialized form, so
 * paste reads the element keys and mementos as they were put in.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.GridPoint;
import app.components.editor.cfcEditor.ViewableElement;
import app.components.editor.cfcEditor.ViewableElementMemento;
import app.components.editor.cfcEditor.ViewablePinMemento;
import app.moduls.iedpro.model.blockEditor.CommentMemento;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What Copy puts on the clipboard, handed over only inside this program: the mementos of the
 * copied elements, the copied comments with their size, and the drawn links between copied pins
 * with their points. Every grid point is relative to the top-left cell of the copied selection.
 */
class BlockEditorCopy implements Transferable {

    /**
     * The JVM-local object MIME type naming this class, so the data is passed as the object
     * itself, without serialization.
     */
    static final DataFlavor FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
            + BlockEditorCopy.class.getName(), "CFC elements");

    /** A copied comment, its top-left cell and its size in cells. */
    record CopiedComment(CommentMemento comment, GridPoint gridPoint, int width, int height) {
    }

    /** A copied drawn link: the mementos of its start and end pins and its corner points. */
    record CopiedLink(ViewablePinMemento startPin, ViewablePinMemento endPin, List<GridPoint> points) {
    }

    /** Each copied element with its memento; the element tells on paste whether it may go in. */
    final Map<ViewableElement, ViewableElementMemento> elements = new LinkedHashMap<>();

    /**
     * Comments in selection order, each with its cell relative to the top-left.
     */
    final List<CopiedComment> comments = new ArrayList<>();

    /**
     * Each link appears once, found from its start pin.
     */
    final List<CopiedLink> links = new ArrayList<>();

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return FLAVOR.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Any other flavor is refused with UnsupportedFlavorException, which paste catches before
        // pasting nothing.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }
}
