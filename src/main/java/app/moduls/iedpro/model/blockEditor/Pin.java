package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.InEvent;
import app.moduls.iedpro.model.blockEditor.event.OutEvent;
import app.moduls.iedpro.model.blockEditor.event.PinEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Klasa koja predstavlja Pin bloka
 * 
 * 
 */

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Pin {
	// identifikaciooni broj
	private int ID;

	// normalan pin
	public static final int NORMAL = 0;

	// negirani pin
	public static final int NEGATED = 1;

	/**
	 * Parent block; not an XML attribute or element, so after XML loading it is set only in
	 * afterUnmarshal.
	 */
	@Persist
	private CommonBlockObject parent;

	// link
	@Persist
	private Link link;

	// da li je ulazni ili izlazni
	@Persist
	@XmlAttribute
	private boolean isIn;

	// tip pina normal ili negated
	@Persist
	@XmlAttribute
	private int pinType = NORMAL;

	// pin na parent bloku
	@Persist
	private InOut inOut;

	/**
	 * Rebuilt from inOut on every getPinName call, so a value given to setPinName is replaced on
	 * the next read.
	 */
	private String pinName;

	// ListenersList koja prati koja sve logika slusa pin
	private ListenersList<PinEvent> pinChange = new ListenersList<PinEvent>(this);

	/**
	 * No-arg constructor for JAXB, which fills the fields afterwards.
	 */
	private Pin() {
	}

	public Pin(CommonBlockObject parent, boolean isIn, int pinType, InOut inOut) {
		this.parent = parent;
		this.isIn = isIn;
		this.pinType = pinType;
		this.inOut = inOut;
		// Registers this pin on its InOut so that removal of the InOut also removes the pin; needs
		// isIn and inOut set first.
		afterRead();
	}

	public Pin(CommonBlockObject parent, PinMemento pinMemento, InOut inOut) {
		this.parent = parent;
		this.isIn = pinMemento.isIn();
		this.pinType = pinMemento.getPinType();
		this.inOut = inOut;
		afterRead();
	}

	/**
	 * JAXB callback, given the enclosing object; parent is taken only when that object is a
	 * CommonBlockObject.
	 */
	public void afterUnmarshal(Unmarshaller unmarshaller, Object parent) {
		if (parent instanceof CommonBlockObject)
			this.parent = (CommonBlockObject) parent;
	}

	/**
	 * metoda koja se poziva nakon sto je objekat procitan iz persistance
	 */
	public void afterRead() {
		if (inOut != null)
			try {
				// List name follows direction, so events arrive at onInChange for input pins and
				// onOutChange for output pins.
				ListenerUtils.addListener(inOut, this, (isIn ? "inChange" : "outChange"));
			} catch (ListenerListException e) {
			}
	}

	/**
	 * metoda koja smesta link u prop
	 * 
	 * @param link
	 *                : link koji se povezuje
	 */
	public void connectingLink(Link link) {
		// Identity check: reconnecting the same link neither notifies the parent again nor fires a
		// second event.
		if (this.link != link) {
			this.link = link;
			parent.connectedPin(this, link);
			// Fired after the parent is told, so listeners see the new link already stored.
			pinChange.fireChanged(new PinEvent(this, PinEvent.CONNECT));
		}
	}

	/**
	 * metoda koja ponistava link
	 */
	public void disconnectingLink() {
		// ukoliko je bio vezan za subjekat moze se ponistiti veza
		if (link != null) {
			// ponistavanje linka
			link = null;
			// ponistavanje seta markera
			parent.disconnectedPin(this);
			pinChange.fireChanged(new PinEvent(this, PinEvent.DISCONNECT));
		}
	}

	/**
	 * metoda koja vraca povezani objekat
	 * 
	 * @return povezani objekat
	 */
	public Link getLink() {
		return link;
	}

	/**
	 * metoda koja vraca prop pin parent bloka
	 * 
	 * @return
	 */
	public InOut getInOut() {
		return inOut;
	}

	/**
	 * metoda koja vraca tip pina
	 * 
	 * @return
	 */
	public int getPinType() {
		return pinType;
	}

	/**
	 * metoda koja setuje tip pina
	 * 
	 * @param pinType
	 */
	public void setPinType(int pinType) {
		this.pinType = pinType;
	}

	/**
	 * metoda koja govori da li je ulazni ili izlazni pin
	 * 
	 * @return da li je ulazni pin
	 */
	public boolean isIsIn() {
		return isIn;
	}

	/**
	 * brisanje pina
	 */
	public void remove() {
		// Event 2 goes out before the pin leaves its parent and event 3 after, so listeners can
		// tell the two phases apart.
		pinChange.fireChanged(new PinEvent(this, PinEvent.BEFORE_REMOVE));
		parent.removePin(this);
		
		// Unregistering stops callbacks from the InOut after the pin is gone; uses the same list
		// name as afterRead.
		if (inOut != null)
			ListenerUtils.removeListener(inOut, this, (isIn ? "inChange" : "outChange"));

		pinChange.fireChanged(new PinEvent(this, PinEvent.AFTER_REMOVE));
	}

	/**
	 * Metoda koja se poziva kada se desi promena na in pinu u pin/parent bloku
	 * 
	 * @param e
	 *                e
	 */
	public void onInChange(InEvent e) {
		// Only event type 1 removes the pin; every other type is ignored.
		switch (e.getType()) {
		case InEvent.REMOVE:
			remove();
			break;
		default:
			break;
		}
	}

	/**
	 * Metoda koja se poziva kada se desi promena na out pinu u pin/parent bloku
	 * 
	 * @param e
	 *                e
	 */
	public void onOutChange(OutEvent e) {
		switch (e.getType()) {
		case OutEvent.REMOVE:
			remove();
			break;
		default:
			break;
		}
	}

	/**
	 * metoda koja postavlja da li je pin ulazni ili izlazni
	 * 
	 * @param isIn
	 */
	void setIsIn(boolean isIn) {
		this.isIn = isIn;
	}

	/**
	 * metoda koja vraca parent kao CommonBlockObject
	 * 
	 * @return
	 */
	public CommonBlockObject getCommonBlockObject() {
		return parent;
	}

	/**
	 * metoda koja setuje InOut
	 * 
	 * @param InOut:
	 *                InOut vezan za pin
	 */
	public void setInOut(InOut inOut) {
		this.inOut = inOut;
	}

	/**
	 * metoda koja vraca listu svih pinova sa druge strane linka
	 */
	public List<Pin> getOtherSide() {
		// Returns an empty list when no link is attached. A far block of type 6 is cast to
		// Connector: an output pin then gets all inputs past it, an input pin the single output.
		List<Pin> list = new ArrayList<Pin>();
		if (link != null)
			if (!isIn) {
				// out strana, pitati druge pinove
				if (link.getOtherPin(this).getCommonBlockObject().getType() != CommonBlockObject.TYPE_CONNECTOR) {
					// link je direktan - ne ide preko connectora
					list.add(link.getOtherPin(this));
				} else {
					// link ide preko drugog connectora
					Connector conn = (Connector) link.getOtherPin(this)
							.getCommonBlockObject();
					list.addAll(conn.getOtherSideIns());
				}
			} else {
				// in strana
				if (link.getOtherPin(this).getCommonBlockObject().getType() != CommonBlockObject.TYPE_CONNECTOR) {
					// link je direktan - ne ide preko connectora
					list.add(link.getOtherPin(this));
				} else {
					// link ide preko drugog connectora
					Connector conn = (Connector) link.getOtherPin(this)
							.getCommonBlockObject();
					list.add(conn.getOtherSideOut());
				}
			}
		return list;
	}

	/**
	 * metoda koja pravi memento ovog pina
	 * 
	 * @return
	 */
	public PinMemento copy() {
		PinMemento pinMemento = new PinMemento();
		pinMemento.setIn(isIn);
		pinMemento.setPinType(pinType);
		// The memento keeps the InOut name, not the object; the cast follows inOut.isIn(), so that
		// flag must match the real class.
		if (inOut != null)
			pinMemento.setInOut((inOut.isIn() ? ((In) inOut).getName() : ((Out) inOut)
					.getName()));
		return pinMemento;
	}

	/**
	 * metoda koja radi lepljenje pina za prop parenta
	 * 
	 * @param parent
	 *                : parent na koji se nalepi
	 * @return lepljeni pin
	 */
	public Pin paste(CommonBlockObject parent) {
		// The copy shares this pin's inOut and registers its own listener on it, but starts with
		// no link.
		return new Pin(parent, isIn, pinType, inOut);
	}

	/**
	 * metoda koja vraca ime pina
	 * 
	 * @return ime
	 */
	public String getPinName() {
		// Requires a non-null inOut.
		pinName = (inOut.isIn() ? ((In) inOut).getName()
				: ((Out) inOut).getName());
		return pinName;
	}

	/**
	 * metoda koja setuje ime pina
	 * 
	 * @param pinName
	 *                ime
	 */
	public void setPinName(String pinName) {
		this.pinName = pinName;
	}

	/**
	 * getter vraca ulazni pin
	 * 
	 * @return
	 */
	@XmlElement(name = "inPin")
	public In getPinIn() {
		// Exactly one of getPinIn and getPinOut returns a value, so the XML holds either inPin or
		// outPin.
		if (isIn)
			return (In) inOut;
		else
			return null;
	}

	/**
	 * getter vraca izlazni pin
	 * 
	 * @return
	 */
	@XmlElement(name = "outPin")
	public Out getPinOut() {
		if (!isIn)
			return (Out) inOut;
		else
			return null;
	}

	/**
	 * setter ulazni pin
	 * 
	 * @param in
	 */
	public void setPinIn(In in) {
		// A value of the wrong direction is ignored. isIn is an XML attribute, read before child
		// elements, so it is already set when JAXB calls this.
		if (isIn) {
			inOut = in;
		}
	}

	/**
	 * setter setuje izlazni pin
	 * 
	 * @param out
	 */
	public void setPinOut(Out out) {
		if (!isIn) {
			inOut = out;
		}
	}
}
