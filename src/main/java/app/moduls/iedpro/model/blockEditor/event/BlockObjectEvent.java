/*
 * Pairs a block object with one of the type codes 0 to 4 below. Both values are fixed at
 * construction and only read afterwards.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.BlockObject;

/**
 * Event fired on a change of a BlockObject.
 */
public class BlockObjectEvent {
	// the block object was added
	public static final int ADD = 0;

	// the block object was removed
	public static final int REMOVE = 1;

	// the block object was changed
	public static final int CHANGE = 2;

	// the block object's pins moved, so its links must be realigned
	public static final int MOVE_PINS = 3;

	// the block object was pasted
	public static final int PASTE = 4;

	private BlockObject blockObject;

	private int eventType;

	/**
	 * Any int is accepted as the type; no check ties it to the codes above.
	 */
	public BlockObjectEvent(BlockObject blockObject, int eventType) {
		this.blockObject = blockObject;
		this.eventType = eventType;
	}

	/**
	 * @return the type of the event, one of the constants above
	 */
	public int getType() {
		return eventType;
	}

	public BlockObject getBlockObject() {
		return blockObject;
	}
}
