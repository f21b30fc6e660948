/*
 * Holds a local's type code, name, array size and prefix for rebuilding it.
 */
package app.moduls.iedpro.model.blockEditor;

/**
 * Snapshot of a Local, read by Local(Block, LocalMemento).
 */
public class LocalMemento {

	int dataType;
	String name;
	int arraySize;
	String prefix = "";

	public LocalMemento(int dataType, String name, int arraySize, String prefix) {
		this.dataType = dataType;
		this.name = name;
		this.arraySize = arraySize;
		this.prefix = prefix;
	}
}
