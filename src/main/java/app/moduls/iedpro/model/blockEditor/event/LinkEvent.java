/*
 * Pairs a link with a type code. REMOVE, value 1, is the only code defined.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.Link;

/**
 * Event fired on a change of a Link.
 */
public class LinkEvent {
	// the link was removed
	public static final int REMOVE = 1;

	private Link link;

	private int eventType;

	/**
	 * Any int is accepted as the type, not just REMOVE.
	 */
	public LinkEvent(Link link, int eventType) {
		this.link = link;
		this.eventType = eventType;
	}

	/**
	 * @return the type of the event, one of the constants above
	 */
	public int getType() {
		return eventType;
	}

	public Link getLink() {
		return link;
	}
}
