/*
 * Pairs a constant with one of the type codes 0 to 4 below. ViewableConstant removes itself on
 * REMOVE and repaints on RENAME or VALUE.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.Constant;

/**
 * Event fired on a change of a Constant.
 */
public class ConstantEvent {
	// the constant was added
	public static final int ADD = 0;

	// the constant was removed
	public static final int REMOVE = 1;

	// the constant was renamed
	public static final int RENAME = 2;

	// the constant was pasted
	public static final int PASTE = 3;

	// the constant's value changed
	public static final int VALUE = 4;

	private Constant constant;

	private int eventType;

	/**
	 * Both values are fixed here; there are no setters.
	 */
	public ConstantEvent(Constant constant, int eventType) {
		this.constant = constant;
		this.eventType = eventType;
	}

	/**
	 * @return the type of the event, one of the constants above
	 */
	public int getType() {
		return eventType;
	}

	public Constant getConstant() {
		return constant;
	}
}
