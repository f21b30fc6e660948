/*
 * Keeps a view pin in step with one model pin. It registers for the model pin's events when built,
 * leaves its parent element in two stages around the model pin's removal, and offers a popup that
 * flips the pin between normal and negated. Both constructors end in afterRead, so a pasted pin is
 * registered the same way as a new one. copy hands the view state and the model pin memento to
 * ViewableBlockPinMemento for a later paste.
 */
package app.moduls.iedpro.blockEditor;

import app.components.editor.cfcEditor.ViewableElement;
import app.components.editor.cfcEditor.ViewableElementMemento;
import app.components.editor.cfcEditor.ViewablePin;
import app.moduls.iedpro.model.blockEditor.Pin;
import app.moduls.iedpro.model.blockEditor.PinMemento;
import app.moduls.iedpro.model.blockEditor.event.PinEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.swing.SwingUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

import internationalization.Properties;

/**
 * View pin on a model pin. It leaves its element before the model pin is removed and lets the
 * element settle afterwards.
 */
public class ViewableBlockPin extends ViewablePin {

    /**
     * Fixed for the view's life; the event handler and the menu action both work on this one model
     * pin.
     */
    private final Pin pin;

    /** The menu last shown by showPopup. */
    JPopupMenu popup;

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
            // A registration failure is only printed, so the constructor still returns a view.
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
                // The listener is dropped only here, after the view has already seen
                // BEFORE_REMOVE. Add, connect and disconnect events fall through the switch
                // untouched.
                ListenerUtils.removeListener(pin, this, "pinChange");
                removeFromParent(false);
                break;
        }
    }

    /**
     * Negate toggles the model pin between NORMAL and NEGATED (drawn as a circle).
     */
    @Override
    public void showPopup(int x, int y) {
        // A new menu is built on each call and kept in popup, replacing the earlier one.
        popup = new JPopupMenu();
        SwingUtil.createPopupActionItem(popup, new AbstractAction(Properties.getAppInstance().getProperties("blockEditor.menu.negate")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Any pin type other than NORMAL, not just NEGATED, turns back into NORMAL.
                pin.setPinType(pin.getPinType() == Pin.NORMAL ? Pin.NEGATED : Pin.NORMAL);
                getEditorContext().repaint();
            }
        }, null);
        popup.show(getEditorContext(), x, y);
    }

    public ViewableBlockPinMemento copy(ViewableElementMemento parent, PinMemento pinMemento) {
        return new ViewableBlockPinMemento(parent, this, pinMemento);
    }
}
