/*
 * Joins two pins as a start and an end, and fires REMOVE on linkChange when it is taken down.
 * getOtherPin lets either end find its partner, and the two remove methods decide which ends lose
 * their link reference.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.LinkEvent;

import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

public class Link {
	
	private ListenersList<LinkEvent> linkChange;
	
	@Persist
	private Pin startPin;
	@Persist
	private Pin endPin;
	private int ID;
	
	private Link(){		
		linkChange = new ListenersList<LinkEvent>(this);
	}
	
	public Link(Pin startPin, Pin endPin){

		this.startPin = startPin;
		this.endPin = endPin;
		linkChange = new ListenersList<LinkEvent>(this);
	}
	
	public Pin getStart(){
		return startPin;
	}
	
	public Pin getEnd(){
		return endPin;
	}
	
	/**
	 * Compares by identity. Any pin other than the start, including one not on this link, gets the
	 * start pin back.
	 */
	public Pin getOtherPin(Pin pin){
		
		if(pin == this.startPin)
			return this.endPin;
		else
			return this.startPin;
	}
	
	/**
	 * Clears the link on both ends.
	 */
	public void remove(){
		endPin.disconnectingLink();
		startPin.disconnectingLink();
		linkChange.fireChanged(new LinkEvent(this, LinkEvent.REMOVE));
	}
	
	/**
	 * Clears only the far end. The caller must clear its own pin, as In, Out and Constant do with
	 * disconnectingLink.
	 */
	public void remove(Pin pin){
		getOtherPin(pin).disconnectingLink();
		linkChange.fireChanged(new LinkEvent(this, LinkEvent.REMOVE));
	}
}
