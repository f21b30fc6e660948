/*
 * Carries only an integer type code. CHANGE_LIB is the only code defined here, and listeners read
 * it through getType.
 */
package app.moduls.iedpro.model.protFunctions.event;

/**
 * Event fired by ProtFunctions when its library of unused protection functions changed.
 */
public class ProtFunctionsEvent {
    // the library of protection functions changed
    public static final int CHANGE_LIB = 0;

    private int eventType;

    public ProtFunctionsEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * @return the type of the event
     */
    public int getType() {
        return eventType;
    }
}
