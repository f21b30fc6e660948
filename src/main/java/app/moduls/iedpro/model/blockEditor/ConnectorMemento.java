/*
 * Keeps the pin mementos of a copied connector in a list.
 */
package app.moduls.iedpro.model.blockEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of a Connector for copy and paste: the mementos of its pins, in order.
 */
public class ConnectorMemento {

	/**
	 * Package-private, so Connector.copy appends to it directly.
	 */
	List<PinMemento> pins = new ArrayList<PinMemento>();

	/**
	 * Returns the live list, so changes made through it change the memento.
	 */
	public List<PinMemento> getPins() {
		return pins;
	}
}
