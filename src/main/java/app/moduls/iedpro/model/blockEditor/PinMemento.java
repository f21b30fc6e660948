package app.moduls.iedpro.model.blockEditor;

/**
 * klasa koja opisuje memento za pin
 * 
 * 
 */
public class PinMemento {
	// da li je pin ulazni ili izlazni
	private boolean isIn;

	// tip pina, negation, normal
	private int pinType = Pin.NORMAL;

	// pin
	private String inOut;

	// metoda koja setuje ulazni pin
	public void setIn(boolean isIn) {
		this.isIn = isIn;
	}

	// metoda koja setuje pin type
	public void setPinType(int pinType) {
		// Defaults to Pin.NORMAL when never set.
		this.pinType = pinType;
	}

	// metoda koja setuje in pin
	public void setInOut(String io) {
		// InOut name as written by Pin.copy; null when the pin had no InOut.
		this.inOut = io;
	}

	// getter vraca da li je pin ulazni
	public boolean isIn() {
		return isIn;
	}

	// getter vraca pin type
	public int getPinType() {
		return pinType;
	}

	// metoda koja vraca in pin
	public String getInOut() {
		return inOut;
	}

}
