/*
 * Models a junction point on a link path. It owns a list of pins, decides which one is the input,
 * and collapses back into a plain link when only two pins remain. Pins report connecting and
 * disconnecting through connectedPin and disconnectedPin. Listeners on connectorChange are told
 * about a replacement link or a removal. copy turns the pin list into a ConnectorMemento, and the
 * memento constructor rebuilds the pins from it in the same order.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.ConnectorEvent;

import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class Connector extends CommonBlockObject{
	
	/**
	 * Pin order matters: disconnectedPin bridges the pins at index 0 and 1, and copy keeps this
	 * order.
	 */
	@Persist
	private List<Pin> pins;
	private ListenersList<ConnectorEvent> connectorChange;
	
	/**
	 * Starts with three NORMAL pins. None is marked as input until connectedPin runs.
	 */
	public Connector(){
		pins = new LinkedList<Pin>();
		connectorChange = new ListenersList<ConnectorEvent>(this);
		setType(CommonBlockObject.TYPE_CONNECTOR);
		pins.add(new Pin(this, false, Pin.NORMAL, null));
		pins.add(new Pin(this, false, Pin.NORMAL, null));
		pins.add(new Pin(this, false, Pin.NORMAL, null));
	}

	public Connector(ConnectorMemento connectorMemento) {
		pins = new LinkedList<Pin>();
		connectorChange = new ListenersList<ConnectorEvent>(this);
		setType(CommonBlockObject.TYPE_CONNECTOR);
		for(PinMemento pinMemento : connectorMemento.getPins()){
			pins.add(new Pin(this, pinMemento, null));
		}
	}
	
	/**
	 * A connector has no name: getName always returns an empty string and setName ignores its
	 * argument.
	 */
	public String getName() {
		return "";
	}

	public void setName(String name) {		
	}

	public Pin getPin(int index){
		return pins.get(index);
	}
	
	public int getPinNo(){
		return pins.size();
	}
	
	/**
	 * Clears only the far end of each linked pin, through Link.remove(pin), and then fires REMOVE.
	 */
	public void remove() {		
		for(Pin pin : pins){
			if(pin.getLink() != null)
				pin.getLink().remove(pin);
		}
		connectorChange.fireChanged(new ConnectorEvent(this, ConnectorEvent.REMOVE));
	}

	/**
	 * Losing the input pin removes the whole connector. Losing any other pin keeps the connector.
	 * If two pins are then left, the far ends of both are joined by a new Link. Listeners get that
	 * link first and then REMOVE, so the connector is replaced by a direct link between its two
	 * neighbours.
	 */
	void disconnectedPin(Pin pin) {		
		if(pin.isIsIn()){
			pin.remove();
			remove();
		}
		else {			
			pin.remove();

			if(pins.size() == 2){
				Pin start  = pins.get(0).getLink().getOtherPin(pins.get(0));
				Pin end  = pins.get(1).getLink().getOtherPin(pins.get(1));
				Link newLink = new Link(start, end);
				start.connectingLink(newLink);
				end.connectingLink(newLink);
				connectorChange.fireChanged(new ConnectorEvent(this, newLink));
				connectorChange.fireChanged(new ConnectorEvent(this, ConnectorEvent.REMOVE));
			}
		}		
	}	
	
	void removePin(Pin pin) {
		pins.remove(pin);		
	}	
	
	/**
	 * Marks the newly connected pin as input only when no pin here is an input yet and the far pin
	 * of the link is not an input. For example, the first link whose far end is a non-input
	 * becomes the input.
	 */
	void connectedPin(Pin pin, Link link) {
		boolean noInputMarked = true;
		
		for(Pin other : pins){
			if(other.isIsIn())
				noInputMarked = false;
		}

		if(!link.getOtherPin(pin).isIsIn() && noInputMarked)
			pin.setIsIn(true);			
	}

	/**
	 * Gathers the far-side pins of every pin that is not the input.
	 */
	public Collection<Pin> getOtherSideIns() {
		Collection<Pin> list = new ArrayList<Pin>();
		
		for(Pin pin : pins){
			if(!pin.isIsIn())
				list.addAll(pin.getOtherSide());
		}
		
		return list;
	}
	
	/**
	 * Returns the first far-side pin of the first input pin found, or null while no pin is marked
	 * as input.
	 */
	public Pin getOtherSideOut(){		
		for(Pin pin : pins){
			if(pin.isIsIn())
				return pin.getOtherSide().get(0);
		}
		
		return null;
	}

	public ConnectorMemento copy() {
		ConnectorMemento newConnector = new ConnectorMemento();
		
		for(int i = 0; i < pins.size(); i++){
			newConnector.pins.add(pins.get(i).copy());
		}
		
		return newConnector;
	}

}
