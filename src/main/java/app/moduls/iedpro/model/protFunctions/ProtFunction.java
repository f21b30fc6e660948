package app.moduls.iedpro.model.protFunctions;

import app.moduls.iedpro.model.blockEditor.event.BlockEvent;
import app.moduls.iedpro.model.blockEditor.lib.LibBlock;
import app.moduls.iedpro.model.blockEditor.lib.PrimitiveLib;
import app.moduls.iedpro.model.params.Params;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import org.apache.log4j.Logger;

/**
 * klasa modela koja predstavlja funkciju zastite
 */
public class ProtFunction {
    /**
     * dentifikacini broj
     */
    private int ID;

    /**
     * reference na klasu koja ima logovanje
     */
    static private Logger logger = Logger.getLogger(ProtFunction.class);

    /**
     * parent prot function-a
     */
    @Persist
    private ProtFunctions parent;

    /**
     * bibliotecki blok sa kojim je prot function povezan
     */
    @Persist
    private LibBlock libBlock;

    /**
     * parametrima prot funkcije
     */
    private Params params;

    /**
     * No-arg constructor for persistence, which fills the fields afterwards.
     */
    private ProtFunction() {
    }

    /**
     * konstruktor klase ProtFunction
     *
     * @param parent         : parent
     * @param primitiveLib   : primitivna biblioteka sa lib blokovima
     * @param protFunctionMemento : memento prot function
     */
    public ProtFunction(ProtFunctions parent,
                        PrimitiveLib primitiveLib,
                        ProtFunctionMemento protFunctionMemento) {
        super();

        this.parent = parent;

        // Params are taken by reference, so later changes to the memento's params show through
        // here.
        params = protFunctionMemento.params;

        // Creates a new library block in primitiveLib from the memento's block description.
        libBlock = new LibBlock(primitiveLib, protFunctionMemento.libBlock);

        // Must follow creation of libBlock, since the listener is registered on it.
        afterRead();
    }

    /**
     * metoda koja ispituje da li prosledjeni memento moze staviti u tekuci protFunction
     *
     * @param protFunctionMemento : memento prot function
     * @return true da li memento moze staviti u tekuci protFunction. U suortotnome false
     */
    public boolean isAppropriate(ProtFunctionMemento protFunctionMemento) {
        // Matching is decided by the library block alone; params play no part.
        return libBlock.isAppropriate(protFunctionMemento.libBlock);
    }

    /**
     * metoda koja setuje memento za trenutne promene
     *
     * @param protFunctionMemento : memento prot function
     */
    public void setMemento(ProtFunctionMemento protFunctionMemento) {
        // The memento's params replace the old ones, and the block takes the memento's code
        // strings and includes.
        params = protFunctionMemento.params;
        libBlock.setLibBlockMemento(protFunctionMemento.libBlock);
    }

    public void afterRead() {
        try {
            // The list name "blockChange" routes events to onBlockChange.
            ListenerUtils.addListener(libBlock, this, "blockChange");
        } catch (ListenerListException e) {
            logger.fatal("greska programera prijava na listener koji ne postoji", e);
        }
    }

    /**
     * metoda koja vraca parent
     *
     * @return parent prot function
     */
    public ProtFunctions getParent() {
        return parent;
    }

    /**
     * metoda koja postavlja parent
     *
     * @param parent : parent
     */
    public void setParent(ProtFunctions parent) {
        this.parent = parent;
    }

    /**
     * metoda koja vraca bibliotecki blok protFunction-a
     *
     * @return bibliotecki blok protFunction-a
     */
    public LibBlock getLibBlock() {
        return libBlock;
    }

    /**
     * metoda koja vraca parametre prot function-a
     *
     * @return parametri prot function-a
     */
    public Params getParams() {
        return params;
    }

    /**
     * metoda koja govori da li je trenutni protFunction u upotrebi
     *
     * @return true aka je protFunction korisiten, s protFunction nije koristen.
     */
    public boolean isUsed() {
        // In use only with exactly one child; 0 or 2 or more children give false.
        return libBlock.getChildCount() == 1;
    }

    /**
     * metoda koja upravlja promenama na libBlock-u
     *
     * @param e : event koji dolazi iz blocka
     */
    public void onBlockChange(BlockEvent e) {
        switch (e.getType()) {
            // A child count change makes the parent recheck which functions belong in the library.
            case BlockEvent.CHANGE_CHILD_COUNT:
                logger.debug("promena prot function");
                parent.checkProtFunction();
                break;

            default:
                break;
        }
    }

    /**
     * brisanje trenutnog prot functiona
     */
    void remove() {
        // Block goes first, then the function leaves the parent's list.
        libBlock.remove();
        parent.remove(this);
    }
}
