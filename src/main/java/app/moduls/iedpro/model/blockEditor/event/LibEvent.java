/*
 * Pairs a library with a type code; ADD is the only code defined.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.lib.PrimitiveLib;

/**
 * Event fired when a library is added to the model.
 */
public class LibEvent {
	// the library was added
	public static final int ADD = 0;

	private PrimitiveLib lib;

	private int eventType;

	/**
	 * Any int is accepted as the type, not just ADD.
	 */
	public LibEvent(PrimitiveLib lib, int eventType) {
		this.lib = lib;
		this.eventType = eventType;
	}

	/**
	 * @return the type of the event
	 */
	public int getType() {
		return eventType;
	}

	public PrimitiveLib getLib() {
		return lib;
	}
}
