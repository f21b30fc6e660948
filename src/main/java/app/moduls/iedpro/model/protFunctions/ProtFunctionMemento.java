/*
 * Pairs one library block memento with the settings of a protection function; both are stored as
 * given and returned unchanged.
 */
package app.moduls.iedpro.model.protFunctions;

import app.moduls.iedpro.model.blockEditor.lib.LibBlockMemento;
import app.moduls.iedpro.model.params.Params;

/**
 * Description of a protection function: its library block (name, ins, outs, block parameters and
 * code) and its settings.
 */
public class ProtFunctionMemento {

    /**
     * Package-private, so classes of this package may read or replace it directly.
     */
    LibBlockMemento libBlock;

    Params params;

    public ProtFunctionMemento(LibBlockMemento libBlock, Params params) {
        this.libBlock = libBlock;
        this.params = params;
    }

    public LibBlockMemento getLibBlock() {
        return libBlock;
    }

    public Params getParams() {
        return params;
    }
}
