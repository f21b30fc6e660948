/*
 * Pairs a block with a type code telling what happened to it. Both are set only by the
 * constructor, and listeners branch on getType using the codes 0 to 5 below.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.Block;

/**
 * Event fired on a change of a Block.
 */
public class BlockEvent {
	// the block was added
	public static final int ADD = 0;

	// the block was removed
	public static final int REMOVE = 1;

	// the block was renamed
	public static final int RENAME = 2;

	// the block's ins or outs were reordered
	public static final int CHANGE_INS_OUTS_ORDER = 3;

	// the block's block objects were reordered
	public static final int CHANGE_BLOCK_OBJECTS_ORDER = 4;

	// the number of the block's instances changed
	public static final int CHANGE_CHILD_COUNT = 5;

	private Block block;

	private int eventType;

	/**
	 * Any int is accepted as the type; no check ties it to the codes above.
	 */
	public BlockEvent(Block block, int eventType) {
		this.block = block;
		this.eventType = eventType;
	}

	/**
	 * @return the type of the event, one of the constants above
	 */
	public int getType() {
		return eventType;
	}

	public Block getBlock() {
		return block;
	}
}
