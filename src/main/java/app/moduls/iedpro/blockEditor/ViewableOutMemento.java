/*
 * Holds the saved state of an output element: the output memento and its one pin memento, both set
 * by ViewableOut.copy and read back by the ViewableOut memento constructor. Its element type is
 * Viewable.OUT.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableElementMemento;
import app.moduls.iedpro.model.blockEditor.OutMemento;

public class ViewableOutMemento extends ViewableElementMemento {

    /**
     * Package-private, so classes in this package can read both fields without the getters.
     */
    OutMemento out;
    ViewableBlockPinMemento viewableBlockPin;

    public ViewableOutMemento() {

    }

    public void setOut(OutMemento out) {
        this.out = out;
    }

    public void setViewableBlockPin(ViewableBlockPinMemento viewableBlockPin) {
        this.viewableBlockPin = viewableBlockPin;
    }

    public OutMemento getOut() {
        return out;
    }

    public ViewableBlockPinMemento getViewableBlockPin() {
        return viewableBlockPin;
    }

    /**
     * Returns viewable element type of an output.
     *
     * @return <code>5</code>
     */
    @Override
    public int getElementType() {
        return Viewable.OUT;
    }


}
