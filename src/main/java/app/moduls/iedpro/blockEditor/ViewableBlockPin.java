package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.ViewableElement;
import app.components.editor.cfcEditor.ViewableElementMemento;
import app.components.editor.cfcEditor.ViewablePin;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.PinMemento;
import app.moduls.iedpro.model.blockEditor.event.PinEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;

/**
 * View pin on a model pin. It leaves its element before the model pin is removed and lets the
 * element settle afterwards.
 */
public class ViewableBlockPin extends ViewablePin {

    private final Pin pin;

    public ViewableBlockPin(ViewableElement parent, double width, double height, int linkStart, Pin pin) {
        super(parent, width, height, linkStart);
        this.pin = pin;
        afterRead();
    }

    /**
     * Paste constructor: size and link side come from the memento, the model pin is the pasted one.
     */
    public ViewableBlockPin(ViewableElement parent, ViewableBlockPinMemento memento, Pin pin) {
        super(parent, memento);
        this.pin = pin;
        afterRead();
    }

    private void afterRead() {
        try {
            ListenerUtils.addListener(pin, this, "pinChange");
        } catch (ListenerListException ex) {
            ex.printStackTrace();
        }
    }

    public Pin getPin() {
        return pin;
    }

    /**
     * Types 2 and 3 come before and after the model pin's removal.
     */
    public void onPinChange(PinEvent event) {
        switch (event.getType()) {
            case PinEvent.BEFORE_REMOVE:
                removeFromParent(true);
                break;
            case PinEvent.AFTER_REMOVE:
                ListenerUtils.removeListener(pin, this, "pinChange");
                removeFromParent(false);
                break;
        }
    }

    public ViewableBlockPinMemento copy(ViewableElementMemento parent, PinMemento pinMemento) {
        return new ViewableBlockPinMemento(parent, this, pinMemento);
    }
}
