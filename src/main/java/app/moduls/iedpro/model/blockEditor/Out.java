/*
 * Represents a block output that can be bound to a symbol-table Symbol. It mirrors In, but also
 * marks its symbol used on binding and unused on unbinding or removal. Its pin is built with the
 * flag true, where In uses false. Symbol events arrive through the "symbolChange" listener and can
 * rename or remove the output. Helpers read what the output's pin is linked to, and copy, paste
 * and the OutMemento constructor move outputs between blocks.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.OutEvent;
import app.moduls.iedpro.model.symbolTable.Symbol;
import app.moduls.iedpro.model.symbolTable.SymbolEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import org.apache.log4j.Logger;

@XmlAccessorType(XmlAccessType.NONE) 
@XmlType(name = "output")
public class Out extends CommonBlockObject implements InOut {

	private static Logger logger = Logger.getLogger(Out.class);
	
	@Persist
	private Pin pin;
	
	@XmlAttribute(name ="signal")
	private int signalType;
	
	@Persist
	private Symbol symbol;
	/**
	 * Every constructor creates it, since it is not persisted.
	 */
	ListenersList<OutEvent> outChange;
	
	private Out(){
		super();
		this.symbol = null;
		outChange = new ListenersList<OutEvent>(this);
	}
	
	/**
	 * Without a symbol the output is named "Out" and has data type 6.
	 */
	public Out(Block parent){
		super(parent,  CommonBlockObject.TYPE_OUT);
		symbol = null;
		outChange = new ListenersList<OutEvent>(this);
		pin = new Pin(this, true, Pin.NORMAL, null);	
		dataType = 6;
		this.name = "Out";
		
	}
	
	public Out(Block parent, Symbol symbol){
		super(parent,  CommonBlockObject.TYPE_OUT);
		outChange = new ListenersList<OutEvent>(this);
		pin = new Pin(this, true, Pin.NORMAL, null);	
		dataType = 6;
		name = symbol.getSymbolName();
		setSymbol(symbol);
		
	}
	
	/**
	 * Takes the pin type from the memento, or NORMAL when it has none. No symbol is bound.
	 * signalType is assigned after pasteOut, so it is still 0 while the parent handles the paste.
	 */
	public Out(boolean paste, Block parent, OutMemento outMemento){
		super(parent,  CommonBlockObject.TYPE_OUT);			
		int pinType;
		if(outMemento.getPin() == null)
			pinType = Pin.NORMAL;
		else pinType = outMemento.getPin().getPinType();
		pin = new Pin(this, true, pinType, null);
		name = outMemento.getName();
		dataType = outMemento.getDataType();
	
		outChange = new ListenersList<OutEvent>(this);
		
		if(paste)
			parent.pasteOut(this);
		
		signalType = outMemento.getSignalType();
	}

	/**
	 * Call this after a persisted output is read, to restore the symbol listener. A failed
	 * registration is only logged at debug level.
	 */
	public void afterRead(){
		if(symbol != null){
			try{
				ListenerUtils.addListener(symbol, this, "symbolChange");
			}catch(ListenerListException e){
				logger.debug("ovo je greska porgramera. prijavljivanje na listener koji ne postoji");
			}
		}
	}
	
	@Override
	public void setName(String name) throws DuplicateNameException{
		this.name = name;
		outChange.fireChanged(new OutEvent(this, OutEvent.CHANGE));
	}
	
	@XmlAttribute
	public String getName() {
		
		if(symbol != null)
			return symbol.getSymbolName();
		return name;
	}
	
	public Pin getPin() {
		return pin;
	}

	public Symbol getSymbol() {
		
		return symbol;
	}

	/**
	 * The old symbol is unregistered and marked unused before the new one is registered and marked
	 * used. This keeps the used flag on exactly the bound symbol. Then CHANGE is fired.
	 */
	public void setSymbol(Symbol symbol) {
		if(this.symbol != null){
			ListenerUtils.removeListener(this.symbol, this, "symbolChange");
			this.symbol.setUnused();
		}
		this.symbol = symbol;	
		try{
			ListenerUtils.addListener(this.symbol, this, "symbolChange");
		}catch(ListenerListException e){
			logger.debug("ovo je greska porgramera. prijavljivanje na listener koji ne postoji");
		}
			
		this.symbol.setUsed();
		outChange.fireChanged(new OutEvent(this, OutEvent.CHANGE));
	}
	
	public void setPhysicalAddress(String physicalAddress) {
	}
	
	/**
	 * Requires a bound symbol. Type 2 returns an expression built from the symbol's name and var;
	 * any other type returns var unchanged.
	 */
	public String getPhysicalAddress() {
		if(symbol.symbolType() == 2)
			return "/*" + symbol.getSymbolName() + "*/*(INT32*)(M_START+" + symbol.getVar() + ")";
		else 
			return symbol.getVar();
	}
	public boolean isPhysicalAddressSet() {
		return symbol != null;
	}
	
	/**
	 * Clears both link ends, leaves the parent, then releases the symbol: the listener is dropped
	 * and the symbol is marked unused. REMOVE is fired last.
	 */
	public void remove() {
		if(pin.getLink() != null){
			pin.getLink().remove(pin);
			pin.disconnectingLink();
		}

		parent.removeOut(this);
		if(symbol != null){
			ListenerUtils.removeListener(symbol, this,"symbolChange");
			symbol.setUnused();
		}
		logger.debug("Brisanje Out elementa " + name + " u blok " + parent.getName() + " FC OutEvent.REMOVE");

		outChange.fireChanged(new OutEvent(this, OutEvent.REMOVE));	
	}

	void disconnectedPin(Pin pin) {
	}

	void connectedPin(Pin pin, Link link) {
	}

	void removePin(Pin pin) {
	}
	
	/**
	 * The argument is ignored. Returns the first far-side pin, or null when the pin has none.
	 */
	public Pin getOtherSideOut(Object object) {
		List<Pin> list = pin.getOtherSide();
		
		if(list.isEmpty())
			return null;
		else
			return list.get(0);
	}
	
	/**
	 * Returns "" when unlinked. Otherwise it returns the far output's block name and its own name
	 * joined by a dot. The far pin must belong to an Out for the cast to succeed.
	 */
	public String getOtherSideOutString() {
		Pin otherPin = getOtherSideOut(null);
		
		if(otherPin == null)
			return "";
		
		Out otherOut = (Out)otherPin.getInOut();
		return otherOut.getParent().getName() + "." + otherOut.getName();
	}

	@Override
	public boolean isIn() {
		return false;
	}

	public OutMemento copy() {
		OutMemento newOutMemento = new OutMemento();
		newOutMemento.setName(name);
		newOutMemento.setDataType(dataType);
		newOutMemento.setSignalType(signalType);
		newOutMemento.setPin(pin.copy());
		
		if(symbol != null)
			newOutMemento.setSymbolRealName(symbol.getRealName());
		
		return newOutMemento;
	}
	
	/**
	 * Unlike In.paste, this builds through the private constructor. It sets parent and type by
	 * hand, copies the pin with pin.paste, and then hands the result to the parent. Symbol and
	 * signal type are not carried over.
	 */
	public Out paste(Block parent){
		Out newOut = new Out();
		newOut.name = this.name;
		newOut.parent = parent;
		newOut.dataType = this.dataType;
		
		newOut.setType( CommonBlockObject.TYPE_OUT);
		newOut.pin = pin.paste(newOut);
		
		parent.pasteOut(newOut);
		
		return newOut;
	}
	
	/**
	 * Event 0 re-fires a name change. Event 1 removes the output only when the symbol status is 0.
	 * Event 2 always removes it.
	 */
	public void onSymbolChange(SymbolEvent e){
		
		switch(e.getEventType()){
		
		case SymbolEvent.RENAME:{
			outChange.fireChanged(new OutEvent(this, OutEvent.CHANGE));
			break;
		}
		
		case SymbolEvent.REMOVE:{
			remove();
			break;
		}
		
		case SymbolEvent.STATUS:{
			if(symbol.getStatus() == 0)
				remove();
			break;
		}
				
		}
	}

	public int getSignalType() {
		return this.signalType;
	}

	public void setSignalType(int signalType) {
		this.signalType = signalType;		
	}

	public void setPin(Pin pin) {
		this.pin = pin;		
	}
}
