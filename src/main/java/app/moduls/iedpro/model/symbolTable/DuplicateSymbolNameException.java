/*
 * Checked exception whose message names the refused symbol. Symbol.setSymbolName throws it, and
 * Symbol.setMemento logs that message as a warning.
 */
package app.moduls.iedpro.model.symbolTable;

/**
 * Thrown when a symbol name is already taken in the symbol table.
 */
public class DuplicateSymbolNameException extends Exception {

    private static final long serialVersionUID = 1L;

    public DuplicateSymbolNameException(String symbolName) {
        super("The symbol name " + symbolName + " is already in use");
    }
}
