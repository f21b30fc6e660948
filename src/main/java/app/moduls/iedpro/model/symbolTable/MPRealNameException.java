/*
 * Checked exception with a fixed message; it keeps nothing about which real name was refused.
 */
package app.moduls.iedpro.model.symbolTable;

/**
 * Thrown when a real name given to a middle product symbol is refused.
 */
public class MPRealNameException extends Exception {

    private static final long serialVersionUID = 1L;

    public MPRealNameException() {
        super("Invalid real name of a middle product symbol");
    }
}
