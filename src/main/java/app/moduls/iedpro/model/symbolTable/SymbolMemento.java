/*
 * Holds the plain values of one symbol. Its fields are package-private, so Symbol reads them
 * directly, both when it is built and in setMemento.
 */
package app.moduls.iedpro.model.symbolTable;

/**
 * Description of a symbol (an I/O point of the device or a middle product) that a Symbol is built
 * from or updated by.
 */
public class SymbolMemento {

    int index;
    /**
     * Used only when a Symbol is built; setMemento leaves a symbol's real name as it is.
     */
    String realName;
    String var;
    /**
     * On an update, a non-null value here replaces the symbol's name, while null leaves the name
     * unchanged.
     */
    String symbolName;
    /**
     * 0 in (I), 1 out (Q), 2 middle product (M).
     */
    int symbolType;
    /**
     * The data-type code (see DataTypes): 0 digital, 6 analog.
     */
    int type;

    /**
     * @param index      the position of the symbol among its kind
     * @param realName   the fixed name of the point, for example "I3"
     * @param var        the variable (address) the generated code uses
     * @param symbolName the user's name of the symbol; null or "" leaves the symbol not valid
     * @param symbolType 0 I, 1 Q, 2 M
     * @param type       the data-type code
     */
    public SymbolMemento(int index, String realName, String var, String symbolName, int symbolType,
            int type) {
        this.index = index;
        this.realName = realName;
        this.var = var;
        this.symbolName = symbolName;
        this.symbolType = symbolType;
        this.type = type;
    }
}
