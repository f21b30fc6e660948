/*
 * Pairs an input with one of the type codes 0 to 4 below. Both values are set once in the
 * constructor and only read after that.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.In;

/**
 * Event fired on a change of an input (In).
 */
public class InEvent {
	// the input was added
	public static final int ADD = 0;

	// the input was removed
	public static final int REMOVE = 1;

	// the input was changed
	public static final int CHANGE = 2;

	// the input only needs a repaint
	public static final int REPAINT = 3;

	// the input was pasted
	public static final int PASTE = 4;

	private In in;

	private int eventType;

	public InEvent(In in, int eventType) {
		this.in = in;
		this.eventType = eventType;
	}

	/**
	 * @return the type of the event, one of the constants above
	 */
	public int getType() {
		return eventType;
	}

	public In getIn() {
		return in;
	}
}
