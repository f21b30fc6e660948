package app.moduls.iedpro.model.blockEditor;

/**
 * Snapshot of an Out for copy and paste. The symbol is kept only by its real name.
 */
public class OutMemento {
	public final static int DIGITAL = 0;
	
	String name;
	int dataType;
	PinMemento pin;
	String symbolRealName;
	
	/**
	 * Starts as DIGITAL (0). Out.copy sets it to the output's signal type, and the Out memento
	 * constructor reads it back.
	 */
	int signalType = DIGITAL;
	
	public String getName() {
		return name;
	}

	public OutMemento(){
		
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
