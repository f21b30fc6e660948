/*
 * Holds copies of a block object and its viewable pins, with an offset grid point;
 * ViewableBlockObject.copy fills it and its memento constructor reads it back.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableElementMemento;
import app.moduls.iedpro.model.blockEditor.BlockObjectMemento;

import java.util.LinkedList;
import java.util.List;

public class ViewableBlockObjectMemento extends ViewableElementMemento {
    BlockObjectMemento blockObject;
    List<ViewableBlockPinMemento> viewablePins = new LinkedList<>();

    @Override
    public int getElementType() {
        return Viewable.BLOCK_OBJECT;
    }

    public void setBlockObject(BlockObjectMemento blockObject) {
        this.blockObject = blockObject;
    }

    public BlockObjectMemento getBlockObject() {
        return blockObject;
    }
    
    /**
     * Returns the field itself, so adding to the result changes this memento.
     */
    public List<ViewableBlockPinMemento> getViewablePins(){
        return viewablePins;
    }
}
