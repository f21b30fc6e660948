/*
 * Collects a library name and its block mementos in the order they are added; PrimitiveLib places
 * its blocks in that order.
 */
package app.moduls.iedpro.model.blockEditor.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Description of a primitive library: its name and its blocks, in order.
 */
public class PrimitiveLibMemento {
	
	private String name;
	
	private List<LibBlockMemento> libBlocks = new ArrayList<LibBlockMemento>();

	public PrimitiveLibMemento(String name) {
		this.name = name;
	}

	public void add(LibBlockMemento libBlockMemento) {
		libBlocks.add(libBlockMemento);
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<LibBlockMemento> getLibBlocks() {
		return libBlocks;
	}
}
