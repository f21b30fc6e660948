/*
 * Pairs a pin with a type code. ViewableBlockPin reacts to BEFORE_REMOVE and AFTER_REMOVE only.
 * Code 4 is not defined.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.Pin;

/**
 * Event fired on a change of a Pin.
 */
public class PinEvent {
	// the pin is about to be added
	public static final int BEFORE_ADD = 0;

	// the pin was added
	public static final int AFTER_ADD = 1;

	// the pin is about to be removed
	public static final int BEFORE_REMOVE = 2;

	// the pin was removed
	public static final int AFTER_REMOVE = 3;

	// the pin was connected to a link
	public static final int CONNECT = 5;

	// the pin was disconnected from its link
	public static final int DISCONNECT = 6;

	private Pin pin;

	private int eventType;

	/**
	 * Any int is accepted as the type; no check ties it to the codes above.
	 */
	public PinEvent(Pin pin, int eventType) {
		this.pin = pin;
		this.eventType = eventType;
	}

	/**
	 * @return the type of the event, one of the constants above
	 */
	public int getType() {
		return eventType;
	}

	public Pin getPin() {
		return pin;
	}
}
