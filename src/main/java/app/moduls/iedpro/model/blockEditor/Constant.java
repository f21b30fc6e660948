/*
 * Represents a named constant inside a block. It holds a text value, a data type, a physical-time
 * flag, a signal type and exactly one pin. Renames, value changes and removal are announced
 * through constantChange. copy captures the state in a ConstantMemento, and the memento
 * constructor rebuilds a constant from it and pastes it into the parent block. For XML, name and
 * value come from the annotated getters, physicalTime and signalType are attributes, and the pin
 * is left out.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.ConstantEvent;

import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.NONE) 
@XmlType(name = "const")
public class Constant extends CommonBlockObject {

	/**
	 * Created in every constructor. It is never persisted, so a loaded constant still has a
	 * listener list.
	 */
	private ListenersList<ConstantEvent> constantChange;
	
	@Persist
	private String value;
	
	@XmlTransient
	@Persist
	private Pin pin;
	
	@XmlAttribute(name = "phisical")
	private boolean physicalTime;

	@XmlAttribute(name = "signal")
	private int signalType;
	
	/**
	 * Leaves name, value and pin unset. Only the listener list is prepared.
	 */
	private Constant(){
		super();
		constantChange = new ListenersList<ConstantEvent>(this);
	}
	
	/**
	 * New constants always start with value "0" and data type 6.
	 */
	public Constant(Block parent, String name,  boolean physicalTime){
		super(parent,  CommonBlockObject.TYPE_CONSTANT);
		constantChange = new ListenersList<ConstantEvent>(this);
		pin = new Pin(this, false, Pin.NORMAL, null);
		this.name = name;
		this.value = "0";
		this.dataType = 6;
		this.physicalTime = physicalTime;
	}
	
	/**
	 * Same as the three-argument constructor, with physicalTime left at false.
	 */
	public Constant(Block parent, String name){
		super(parent,  CommonBlockObject.TYPE_CONSTANT);
		constantChange = new ListenersList<ConstantEvent>(this);
		pin = new Pin(this, false, Pin.NORMAL, null);
		this.name = name;
		this.value = "0";
		this.dataType = 6;
	}
	
	/**
	 * Order matters: the fields and pin are filled before parent.pasteConstant runs. signalType is
	 * only assigned afterwards, so it is still 0 during the paste.
	 */
	public Constant(Block parent, ConstantMemento constantMemento){
		super(parent,  CommonBlockObject.TYPE_CONSTANT);
		this.name = constantMemento.getName();
		this.value = constantMemento.getValue();
		this.dataType = constantMemento.getDataType();
		this.physicalTime = constantMemento.isPhysicalTime();
		constantChange = new ListenersList<ConstantEvent>(this);
		pin = new Pin(this, constantMemento.getPin(), null);
		parent.pasteConstant(this);
		this.signalType = constantMemento.getSignalType();
	}
	
	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name){
		this.name = name;
		constantChange.fireChanged(new ConstantEvent(this, ConstantEvent.RENAME));
	}
	
	@XmlAttribute
	public String getValue() {
		return value;
	}

	public Pin getPin() {
		return pin;
	}

	/**
	 * Clears the far end of the link first, then this pin's own link, so neither side keeps the
	 * other. It then leaves the parent block and fires REMOVE last.
	 */
	public void remove() {
		
		if(pin.getLink() != null){
			pin.getLink().remove(pin);
			pin.disconnectingLink();
		}
				
		parent.removeConstant(this);		
		constantChange.fireChanged(new ConstantEvent(this, ConstantEvent.REMOVE));
	}

	/**
	 * Stores the text as given, with no check against dataType, and notifies listeners with VALUE.
	 */
	public void setValue(String value) {
		this.value = value;
		constantChange.fireChanged(new ConstantEvent(this, ConstantEvent.VALUE));
	}

	/**
	 * A constant ignores pin connect, disconnect and remove notifications.
	 */
	void disconnectedPin(Pin pin) {
	}

	void connectedPin(Pin pin, Link link) {
	}

	void removePin(Pin pin) {
	}

	/**
	 * Copies every field, including a memento of the pin, so the memento constructor can rebuild
	 * an equal constant.
	 */
	public ConstantMemento copy() {
		ConstantMemento newConstant = new ConstantMemento();
		
		newConstant.setName(name);		
		newConstant.setValue(value);	
		newConstant.setDataType(dataType);
		newConstant.setPhysicalTime(physicalTime);
		newConstant.setSignalType(signalType);
		newConstant.setPin(pin.copy());
		
		return newConstant;
	}

	public boolean isPhysicalTime() {
		return physicalTime;
	}

	public void setPhysicalTime(boolean physicalTime) {
		this.physicalTime = physicalTime;
	}

	public int getSignalType() {
		return this.signalType;
	}
	
	public void setSignalType(int signalType) {
		this.signalType = signalType;
		
	}
}
