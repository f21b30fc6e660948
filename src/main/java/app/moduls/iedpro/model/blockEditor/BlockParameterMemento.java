/*
 * Holds a block parameter's type code, name, value and prefix in package-private fields.
 */
package app.moduls.iedpro.model.blockEditor;

/**
 * Snapshot of a BlockParameter, read by BlockParameter(Block, BlockParameterMemento). A block
 * memento holds these for the parameters of a block built from it.
 */
public class BlockParameterMemento {

	String name;
	int dataType;
	String value;
	String prefix = "";

	/**
	 * Leaves name and value null and dataType 0; prefix stays "".
	 */
	public BlockParameterMemento() {
	}

	public BlockParameterMemento(int dataType, String name, String value, String prefix) {
		this.dataType = dataType;
		this.name = name;
		this.value = value;
		this.prefix = prefix;
	}
}
