/*
 * Holds an input's state for copy and paste. In.copy fills it and the In memento constructor reads
 * it back. The symbol is kept only by its real name.
 */
package app.moduls.iedpro.model.blockEditor;

public class InMemento {
	
	/**
	 * Possible values of signalType.
	 */
	public final static int DIGITAL = 0;
	public final static int ANALOG = 1;
	
	String name;
	int dataType;
	PinMemento pin;
	/**
	 * Starts as DIGITAL. In.copy sets it to the input's signal type.
	 */
	int signalType = DIGITAL;
	/**
	 * Set only when the copied input was bound to a symbol, otherwise null.
	 */
	String symbolRealName;
	
	public InMemento(){
		
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}

	public PinMemento getPin() {
		return pin;
	}
	
	public int getSignalType(){
		return signalType;
	}
	
	public String getSymbolRealName(){
		return symbolRealName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setPin(PinMemento pin) {
		this.pin = pin;
	}

	public void setSymbolRealName(String symbolRealName) {
		this.symbolRealName = symbolRealName;
	}

	public void setSignalType(int signalType) {
		this.signalType = signalType;
		
	}
}
