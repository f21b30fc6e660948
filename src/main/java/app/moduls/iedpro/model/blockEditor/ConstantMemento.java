/*
 * Holds a constant's state as plain values for copy and paste. Constant.copy fills it and the
 * Constant memento constructor reads it back. The pin is kept as a PinMemento rather than a live
 * Pin.
 */
package app.moduls.iedpro.model.blockEditor;

public class ConstantMemento {
	
	/**
	 * The only named signal type here. It is the initial value of signalType.
	 */
	public final static int ANALOG = 1;
	private String name;
	private int dataType;
	private String value;
	private PinMemento pin;
	/**
	 * Starts as ANALOG. Constant.copy sets it to the constant's signal type.
	 */
	int  signalType = ANALOG;

	/**
	 * Defaults to false, the same as a constant built without this flag.
	 */
	private boolean physicalTime;

	public ConstantMemento(){
		
	}
	
	public String getName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}

	public String getValue() {
		return value;
	}

	public PinMemento getPin() {
		return pin;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setPin(PinMemento pin) {
		this.pin = pin;
	}

	public int getSignalType() {
		return this.signalType;
	}

	public void setSignalType(int signalType) {
		this.signalType = signalType;
		
	}

	public boolean isPhysicalTime() {
		return this.physicalTime;
	}

	public void setPhysicalTime(boolean physicalTime) {		
		this.physicalTime = physicalTime;
	}
}
