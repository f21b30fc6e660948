/*
 * Holds the saved state of an input element: the input memento, its pin memento and the physical
 * flag. ViewableIn.copy fills it, and the ViewableIn memento constructor reads it back. Its
 * element type is Viewable.IN.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableElementMemento;
import app.moduls.iedpro.model.blockEditor.InMemento;

public class ViewableInMemento extends ViewableElementMemento {

    private InMemento in;
    private ViewableBlockPinMemento viewableBlockPin;
    /**
     * ViewableIn.copy stores In.isPhysicalIn() here, and the memento constructor passes it back to
     * new In; it is false until set.
     */
    private boolean physicalIn;

    public ViewableInMemento() {

    }
    
    public InMemento getIn() {
        return in;
    }

    public ViewableBlockPinMemento getViewableBlockPin() {
        return viewableBlockPin;
    }

    /**
     * Returns viewable element type of an input.
     *
     * @return <code>4</code>
     */
    @Override
    public int getElementType() {
        return Viewable.IN;
    }  

    public boolean isPhysicalIn() {
        return physicalIn;
    }

    public void setIn(InMemento in) {
        this.in = in;
    }

    public void setViewableBlockPin(ViewableBlockPinMemento viewableBlockPin) {
        this.viewableBlockPin = viewableBlockPin;
    }

    public void setPhysicalIn(boolean physicalIn) {
        this.physicalIn = physicalIn;
    }

}
