/*
 * Holds the saved state of a constant element: a constant memento and a viewable block pin
 * memento, with plain setters and getters that do no checks, so either may be null until set. Its
 * element type is Viewable.CONSTANT.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.Viewable;
import app.components.editor.cfcEditor.ViewableElementMemento;
import app.moduls.iedpro.model.blockEditor.ConstantMemento;

public class ViewableConstantMemento extends ViewableElementMemento {

    private ConstantMemento constant;
    private ViewableBlockPinMemento viewableBlockPin;

    public ViewableConstantMemento() {

    }

    public void setConstant(ConstantMemento constant) {
        this.constant = constant;
    }

    public void setViewableBlockPin(ViewableBlockPinMemento viewableBlockPin) {
        this.viewableBlockPin = viewableBlockPin;
    }

    public ConstantMemento getConstant() {
        return constant;
    }

    public ViewableBlockPinMemento getViewableBlockPin() {
        return viewableBlockPin;
    }

    /**
     * Returns viewable element type of a constant.
     *
     * @return <code>6</code>
     */
    @Override
    public int getElementType() {
        return Viewable.CONSTANT;
    }

}
