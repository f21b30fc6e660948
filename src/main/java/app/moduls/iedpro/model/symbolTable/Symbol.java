/*
 * Holds one symbol of a SymbolTable and keeps the table's record of taken names in step with it.
 * The constructors register the name, setSymbolName checks and swaps it, and remove takes the
 * symbol out of the table. Status changes only through setSymbolName, setUsed and setUnused, and
 * each change fires a STATUS event through symbolChange. During a rename that event comes before
 * the RENAME event.
 */
package app.moduls.iedpro.model.symbolTable;

import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An entry of the SymbolTable: an I/O point of the device (symbolType 0 I, 1 Q) or a middle
 * product (2 M). status is 0 while it has no symbol name (not valid), 1 when valid and free, 2 when
 * an output uses it. Symbols sort by symbol type, then MX before MD, then by the real name before
 * its ending number, then by that number.
 */
public class Symbol implements Comparable<Symbol> {

    private int ID;

    private static Log logger = LogFactory.getLog(Symbol.class);

    @Persist
    private SymbolTable table;
    @Persist
    private int index;
    @Persist
    private String realName;
    @Persist
    private String var;
    @Persist
    private String symbolName;
    @Persist
    private int symbolType;
    @Persist
    private int type;
    @Persist
    private int status;

    /**
     * Listeners register under this field's name, so each one needs a public one-argument method
     * onSymbolChange. Renaming the field changes that method name.
     */
    private ListenersList<SymbolEvent> symbolChange = new ListenersList<SymbolEvent>(this);

    public Symbol(SymbolMemento symbolMemento, SymbolTable table) {
        this(symbolMemento.realName, symbolMemento.var, symbolMemento.symbolType, symbolMemento.type,
                symbolMemento.symbolName, table);
        // Set after the delegated constructor, because that constructor has no index parameter.
        this.index = symbolMemento.index;
    }

    /**
     * The symbol name is entered into the table's names; a symbol without one is not valid.
     */
    public Symbol(String realName, String var, int symbolType, int type, String symbolName,
            SymbolTable table) {
        this.realName = realName;
        this.var = var;
        this.symbolType = symbolType;
        this.type = type;
        this.symbolName = symbolName;
        this.table = table;
        // A null or all-blank name gives status 0. No duplicate check is made here; the name is
        // simply registered with the table.
        status = isValidName(symbolName) ? 1 : 0;
        table.changeNames(null, symbolName);
    }

    private static boolean isValidName(String name) {
        return name != null && !name.trim().equals("");
    }

    /**
     * Takes the memento's address, types and index, and its symbol name when it has one. A name
     * another symbol holds is refused and logged.
     */
    void setMemento(SymbolMemento symbolMemento) {
        // The real name is not taken from the memento. A null symbol name keeps the current name
        // rather than clearing it.
        index = symbolMemento.index;
        var = symbolMemento.var;
        symbolType = symbolMemento.symbolType;
        type = symbolMemento.type;
        if (symbolMemento.symbolName != null) {
            try {
                setSymbolName(symbolMemento.symbolName);
            } catch (DuplicateSymbolNameException e) {
                logger.warn(e.getMessage());
            }
        }
    }

    /**
     * Renames the symbol. The same name changes nothing; a name another symbol holds throws. A
     * symbol that gains a name becomes valid and free, one that loses it becomes not valid; the
     * status event (1) goes out before the rename event (0).
     */
    public void setSymbolName(String symbolName) throws DuplicateSymbolNameException {
        // A null-safe equality test, so renaming to the current name, null included, fires no
        // event.
        if (symbolName == null ? this.symbolName == null : symbolName.equals(this.symbolName)) {
            return;
        }
        // Blank or null names skip the duplicate check, so any number of symbols may be without a
        // name.
        if (isValidName(symbolName) && table.checkName(symbolName)) {
            throw new DuplicateSymbolNameException(symbolName);
        }
        // The table swaps the old name for the new one before the field changes.
        table.changeNames(this.symbolName, symbolName);
        this.symbolName = symbolName;
        if (!isValidName(symbolName) && status != 0) {
            setStatus(0);
        } else if (isValidName(symbolName) && status == 0) {
            setStatus(1);
        }
        symbolChange.fireChanged(new SymbolEvent(this, SymbolEvent.RENAME));
    }

    private void setStatus(int status) {
        this.status = status;
        symbolChange.fireChanged(new SymbolEvent(this, SymbolEvent.STATUS));
    }

    /**
     * Marks a valid, free symbol as used by an output.
     */
    public void setUsed() {
        // A symbol of status 0 cannot become used, and calling this again on a used one keeps it
        // at 2; an event fires only on a real change.
        if (status == 1) {
            setStatus(2);
        }
    }

    /**
     * Marks a used symbol as free again.
     */
    public void setUnused() {
        if (status == 2) {
            setStatus(1);
        }
    }

    /**
     * Sets the real name, data type and address given by the table (middle products).
     */
    void setAttributes(String realName, int type, String var) {
        this.realName = realName;
        this.type = type;
        this.var = var;
        symbolChange.fireChanged(new SymbolEvent(this, SymbolEvent.RENAME));
    }

    /**
     * Takes the symbol out of its table; the ins and outs bound to it remove themselves.
     */
    public void remove() {
        table.removeSymbol(this);
        symbolChange.fireChanged(new SymbolEvent(this, SymbolEvent.REMOVE));
    }

    public int getIndex() {
        return index;
    }

    public String getRealName() {
        return realName;
    }

    public String getVar() {
        return var;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public int symbolType() {
        return symbolType;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int compareTo(Symbol other) {
        if (symbolType != other.symbolType) {
            return symbolType - other.symbolType;
        }
        // Names starting with MD sort after the other names of the same symbol type, since false
        // compares below true.
        int result = Boolean.compare(realName.startsWith("MD"), other.realName.startsWith("MD"));
        if (result == 0) {
            result = realName.replaceAll("\\d+$", "").compareTo(other.realName.replaceAll("\\d+$", ""));
        }
        if (result == 0) {
            // Gives numeric order: I2 comes before I10, where plain string order would put I10
            // first. A name without trailing digits gets -1, so it comes before I0.
            result = Long.compare(number(realName), number(other.realName));
        }
        // The last tie-breaker separates names with the same number, such as I01 and I1, which
        // both give 1.
        return result != 0 ? result : realName.compareTo(other.realName);
    }

    /**
     * @return the number ending the name, or -1 when it ends in no digit
     */
    private static long number(String name) {
        // Walks back from the end over the digits. For I12, i goes 3, 2, 1, and the substring 12
        // is parsed as 12.
        int i = name.length();
        while (i > 0 && Character.isDigit(name.charAt(i - 1))) {
            i--;
        }
        return i == name.length() ? -1 : Long.parseLong(name.substring(i));
    }

    /**
     * What the symbol combo shows: the symbol name and the real name.
     */
    @Override
    public String toString() {
        // A symbol without a name shows the text null before the real name.
        return symbolName + " (" + realName + ")";
    }
}
