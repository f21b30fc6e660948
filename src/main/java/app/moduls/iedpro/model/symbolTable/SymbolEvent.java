/*
 * Pairs the changed Symbol with one of three integer codes. Symbol fires STATUS before RENAME when
 * a rename changes its status, and fires REMOVE only after it has left its table.
 */
package app.moduls.iedpro.model.symbolTable;

/**
 * Event fired on a change of a Symbol.
 */
public class SymbolEvent {
    // the symbol was renamed
    public static final int RENAME = 0;

    // the status of the symbol changed
    public static final int STATUS = 1;

    // the symbol was removed from its table
    public static final int REMOVE = 2;

    private Symbol symbol;

    /**
     * Not checked against the constants; any int is accepted.
     */
    private int eventType;

    public SymbolEvent(Symbol symbol, int eventType) {
        this.symbol = symbol;
        this.eventType = eventType;
    }

    /**
     * @return the type of the event, one of the constants above
     */
    public int getEventType() {
        return eventType;
    }

    public Symbol getSymbol() {
        return symbol;
    }
}
