/*
 * Carries a connector and a change type. A NEW_LINK event also carries the link that replaces the
 * connector. Codes start at 1; no 0 is defined here.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.Connector;
import app.moduls.iedpro.model.blockEditor.Link;

/**
 * Event fired by a Connector: it was removed, or it dissolves and a new link replaces it.
 */
public class ConnectorEvent {
	// the connector was removed
	public static final int REMOVE = 1;

	// the connector dissolves: getNewLink is the link that joins its two remaining far ends
	public static final int NEW_LINK = 2;

	private Connector connector;

	private Link newLink;

	private int eventType;

	/**
	 * Any type may be passed here, and newLink stays null, even for NEW_LINK.
	 */
	public ConnectorEvent(Connector connector, int eventType) {
		this.connector = connector;
		this.eventType = eventType;
	}

	/**
	 * An event of type NEW_LINK carrying the link that replaces the connector.
	 */
	public ConnectorEvent(Connector connector, Link newLink) {
		this.connector = connector;
		this.newLink = newLink;
		this.eventType = NEW_LINK;
	}

	/**
	 * @return the type of the event, REMOVE or NEW_LINK
	 */
	public int getType() {
		return eventType;
	}

	public Connector getConnector() {
		return connector;
	}

	/**
	 * @return the link replacing the connector, or null when the event is not NEW_LINK
	 */
	public Link getNewLink() {
		return newLink;
	}
}
