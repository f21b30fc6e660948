/*
 * Models a block-local variable. It has a data type, name, array size and prefix, all persisted,
 * and no pins, so the pin notifications do nothing. It can be built directly or from a
 * LocalMemento. Unlike In and Out, renaming fires no event.
 */
package app.moduls.iedpro.model.blockEditor;

import com.velvefen.util.fb.core.persist.annotations.Persist;

public class Local  extends CommonBlockObject {
	@Persist	
	private String prefix;
	
	@Persist	
	private int arraySize;
	
	/**
	 * Sets the prefix to an empty string so it is never null.
	 */
	private Local(){
		super();
		prefix = "";
	}
	
	public Local(Block block, int dataType, String name, int arraySize, String prefix){
		super(block,  CommonBlockObject.TYPE_LOCAL);
		this.dataType = dataType;
		this.name = name;
		this.arraySize = arraySize;
		this.prefix = prefix;
	}
	
	/**
	 * Reads the memento's package-level fields directly, not through getters.
	 */
	Local(Block block, LocalMemento localMemento){
		super(block,  CommonBlockObject.TYPE_LOCAL);
		this.dataType = localMemento.dataType;
		this.name = localMemento.name;
		this.prefix = localMemento.prefix;
		this.arraySize = localMemento.arraySize;
	}
	
	public String getPrefix(){
		return prefix;
	}

	void disconnectedPin(Pin pin) {
	
		
	}

	void connectedPin(Pin pin, Link link) {
		
		
	}

	void removePin(Pin pin) {
		
		
	}

	@Override
	public String getName() {

		return name;
	}

	@Override
	public void setName(String name) {

		this.name = name;
	}
	
}
