/*
 * Represents a block input that can be bound to a symbol-table Symbol. While bound, it takes its
 * name from the symbol and listens to the symbol's "symbolChange" events through ListenerUtils.
 * onSymbolChange re-fires renames and removes the input when the symbol is removed or its status
 * drops to 0. Changes and removal reach listeners through inChange. copy, paste and the InMemento
 * constructor move inputs between blocks.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.InEvent;
import app.moduls.iedpro.model.symbolTable.Symbol;
import app.moduls.iedpro.model.symbolTable.SymbolEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.apache.log4j.Logger;

@XmlAccessorType(XmlAccessType.NONE) 
@XmlType(name = "input")
public class In extends CommonBlockObject implements InOut {
	
	private static Logger logger = Logger.getLogger(In.class);

	/**
	 * Every constructor creates it, since it is not persisted.
	 */
	ListenersList<InEvent> inChange;
	
	@XmlTransient
	@Persist
	private Pin pin;
	
	/**
	 * Exposed in XML as "phisical". Only the memento constructor sets it.
	 */
	@XmlAttribute(name = "phisical")
	private boolean physicalIn;
	
	@XmlAttribute(name = "signal")
	private int signalType;
	
	/**
	 * Persisted, but the listener registration is not. afterRead must re-register after loading.
	 */
	@Persist
	private Symbol symbol;
		
	private In(){
		super();
		symbol = null;
		inChange = new ListenersList<InEvent>(this);
	}
	
	public In(Block parent){
		super(parent, CommonBlockObject.TYPE_IN);
		symbol = null;
		inChange = new ListenersList<InEvent>(this);
		pin = new Pin(this, false, Pin.NORMAL, null);
		dataType = 6;
	}
	
	/**
	 * The symbol must not be null: its name is read here and setSymbol registers on it.
	 */
	public In(Block parent, Symbol symbol){
		super(parent, CommonBlockObject.TYPE_IN);
		inChange = new ListenersList<InEvent>(this);		
		pin = new Pin(this, false, Pin.NORMAL, null);
		// The block's name set rejects a null name on remove and paste.
		name = symbol.getSymbolName();
		setSymbol(symbol);
	}
	
	/**
	 * Takes the pin type from the memento, or NORMAL when the memento has no pin. It does not bind
	 * a symbol, so getName returns the memento's name. Only when paste is true is the input added
	 * to the parent block.
	 */
	public In(Block parent, InMemento inMemento, boolean physicalIn ,boolean paste){
		super(parent, CommonBlockObject.TYPE_IN);		
		int pinType;
		if(inMemento.getPin() == null)
			pinType = Pin.NORMAL;
		else pinType = inMemento.getPin().getPinType();
		pin = new Pin(this, false, pinType, null);
		name = inMemento.getName();
		dataType = inMemento.getDataType();
		signalType = inMemento.getSignalType();
		
		inChange = new ListenersList<InEvent>(this);
		
		if(paste)
			parent.pasteIn(this);
		
		this.physicalIn = physicalIn;
	}
	
	/**
	 * Call this after a persisted input is read. It restores the symbol listener, which is not
	 * stored. A failed registration is only logged at debug level.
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
	
	/*In string tag pin setujem shadow kopiju a pravi pin dobijamo prilikom unmarshaling javlja
	 * se dogadjaj* ija nastane nakon unmarshaling objekta tada promenljivoj pin dodeljujemo 
	 * pravi objekat mora iza tj posle toga na drugo mesto nakon unmarrshaling*/
	public void afterUnmarshal(Unmarshaller u, Object parent) {
		
		if( parent instanceof Pin)
			pin = (Pin)parent;
	}
	
	@Override
	public void setName(String name) throws DuplicateNameException{
		this.name = name;
		inChange.fireChanged(new InEvent(this, InEvent.CHANGE));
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
	 * Unregisters from the previous symbol before registering on the new one, so an input never
	 * listens to two symbols. Then it fires CHANGE.
	 */
	public void setSymbol(Symbol symbol) {
		if(this.symbol != null){
			ListenerUtils.removeListener(this.symbol, this, "symbolChange");
		}
		
		this.symbol = symbol;
		
		try{
			ListenerUtils.addListener(this.symbol, this, "symbolChange");
		}catch(ListenerListException e){
			logger.debug("ovo je greska porgramera. prijavljivanje na listener koji ne postoji");
		}		
			
		inChange.fireChanged(new InEvent(this, InEvent.CHANGE));
	}
	
	
	public void setPhysicalAddress(String address){
		
	}
	
	/**
	 * Requires a bound symbol; isPhysicalAddressSet reports whether there is one. For symbol type
	 * 2 it returns an expression built from the symbol's name and var. Any other type returns var
	 * unchanged.
	 */
	public String getPhysicalAddress(){
		if(symbol.symbolType() == 2)
			return "/*" + symbol.getSymbolName() + "*/*(INT32*)(M_START+" + symbol.getVar() + ")";
		else 
			return symbol.getVar();
	}
	
	@Override
	public boolean isPhysicalAddressSet() {
		return symbol != null;
	}
	
	/**
	 * Clears both ends of the link and leaves the parent block. It then drops the symbol listener,
	 * so a later symbol event cannot trigger a second removal. REMOVE is fired last.
	 */
	public void remove() {		
		if(pin.getLink() != null){
			pin.getLink().remove(pin);
			pin.disconnectingLink();
		}
				
		parent.removeIn(this);
		
		if(symbol != null)
			ListenerUtils.removeListener(symbol, this,"symbolChange");
			
		logger.debug("Brisanje In elementa " + name + " u blok " + parent.getName() + " FC InEvent.REMOVE");
		
		inChange.fireChanged(new InEvent(this, InEvent.REMOVE));	
	}

	void disconnectedPin(Pin pin) {
	}

	void connectedPin(Pin pin, Link link) {
	}

	void removePin(Pin pin) {
	}

	@Override
	public boolean isIn() {
		return true;
	}

	/**
	 * Keeps only the symbol's real name. physicalIn is not copied.
	 */
	public InMemento copy() {
		InMemento newInMemento = new InMemento();
		newInMemento.setName(name);
		newInMemento.setDataType(dataType);
		newInMemento.setSignalType(signalType);
		newInMemento.setPin(pin.copy());
		
		if(symbol != null)
			newInMemento.setSymbolRealName(symbol.getRealName());
		
		return newInMemento;
	}
	
	/**
	 * Builds a fresh input and copies only the name, data type and pin type. Symbol, signal type
	 * and physicalIn stay at their defaults.
	 */
	public In paste(Block parent){
		In newIn = new In(parent);
		newIn.name = this.name;
		newIn.dataType = this.dataType;
		newIn.pin.setPinType(this.pin.getPinType());
				
		parent.pasteIn(newIn);
		
		return newIn;
	}
	
	/**
	 * STATUS removes the input only when the symbol's status is 0. Other event types are ignored.
	 */
	public void onSymbolChange(SymbolEvent e){
		
		switch(e.getEventType()){
		
		case SymbolEvent.RENAME:{
			inChange.fireChanged(new InEvent(this, InEvent.CHANGE));
			break;
		}
		
		case SymbolEvent.STATUS:{
			if(symbol.getStatus() == 0)
				remove();
			break;
		}
		
		case SymbolEvent.REMOVE:{
			remove();
			break;
		}
				
		}
	}

	public boolean isPhysicalIn() {
		return physicalIn;
	}

	public void setPhysicalIn(boolean physicalIn) {
		this.physicalIn = physicalIn;
	}
	
	public void setSignalType(int signalType) {
		this.signalType = signalType;
	}
	
	public int getSignalType() {
		return this.signalType;
	}
}
