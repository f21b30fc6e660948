/*
 * Pairs the view pin's own saved state, kept by the superclass, with the model pin memento taken
 * in the same copy.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.ViewableElementMemento;
import app.components.editor.cfcEditor.ViewablePinMemento;
import app.moduls.iedpro.model.blockEditor.PinMemento;

/**
 * Memento of a view pin, with the memento of the model pin it shows. A paste looks the new model
 * pin up by that memento.
 */
public class ViewableBlockPinMemento extends ViewablePinMemento {

    /**
     * Set once in the constructor; getPin returns this same object.
     */
    private final PinMemento pin;

    public ViewableBlockPinMemento(ViewableElementMemento parent, ViewableBlockPin viewablePin, PinMemento pin) {
        super(parent, viewablePin);
        this.pin = pin;
    }

    public PinMemento getPin() {
        return pin;
    }
}
