/*
 * Pairs an output with a type code. Codes belong to each class: PASTE is 5 here but 4 in InEvent,
 * so compare only against this class's constants.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.Out;

/**
 * Event fired on a change of an output (Out).
 */
public class OutEvent {
	// the output was added
	public static final int ADD = 0;

	// the output was removed
	public static final int REMOVE = 1;

	// the output was changed
	public static final int CHANGE = 2;

	// the output was pasted
	public static final int PASTE = 5;

	private Out out;

	private int eventType;

	/**
	 * Both values are fixed here; there are no setters.
	 */
	public OutEvent(Out out, int eventType) {
		this.out = out;
		this.eventType = eventType;
	}

	/**
	 * @return the type of the event, one of the constants above
	 */
	public int getType() {
		return eventType;
	}

	public Out getOut() {
		return out;
	}
}
