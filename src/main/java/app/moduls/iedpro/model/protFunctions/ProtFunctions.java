package app.moduls.iedpro.model.protFunctions;

import app.moduls.iedpro.model.blockEditor.lib.PrimitiveLib;
import app.moduls.iedpro.model.protFunctions.event.ProtFunctionsEvent;

import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * klasa modela koja predstavlja funkcije zastite
 */
public class ProtFunctions {
    /**
     * dentifikacini broj
     */
    private int ID;

    /**
     * logger
     */
    static private Log logger = LogFactory
            .getLog(ProtFunction.class);

    /**
     * lista protFunction
     */
    @Persist
    private List<ProtFunction> protFunctions = new ArrayList<ProtFunction>();

    /**
     * biblioteka protFunction
     */
    @Persist
    private PrimitiveLib protFunctionLib;

    /**
     * listenerese list koji prijavljuje promene
     */
    private ListenersList<ProtFunctionsEvent> changeProtFunctions =
            new ListenersList<ProtFunctionsEvent>(this);

    /**
     * No-arg constructor for persistence.
     */
    private ProtFunctions() {
    }

    /**
     * konstruktor klase ProtFunctions
     *
     * @param protFunctionLib : biblioteka protFunction
     */
    public ProtFunctions(PrimitiveLib protFunctionLib) {
        super();
        this.protFunctionLib = protFunctionLib;
    }

    /**
     * metoda koja vraca broj protFunctiona
     *
     * @return : broj protFunctiona
     */
    public int getProtFunctionCount() {
        return protFunctions.size();
    }

    /**
     * metoda koja vraca protFunction na prosledjenom indexu
     *
     * @param index : index protFunction-a
     * @return : protFunction u prosledjenom indexu
     */
    public ProtFunction getProtFunctionByIndex(int index) {
        return protFunctions.get(index);
    }

    /**
     * metoda koja za prosledjene memento protFunctiona, menja nepostojece u datom modelu.
     *
     * @param protFunctionMementos : mementi protFunction-a
     */
    public void refactoryProtFunction(List<ProtFunctionMemento> protFunctionMementos) {
        // After step i, positions 0..i hold functions for mementos 0..i in that order.
        for (int i = 0; i < protFunctionMementos.size(); i++) {
            ProtFunctionMemento protFunctionMemento = protFunctionMementos.get(i);

            // proveriti da li tekuci model sadrzi memento
            boolean found = false;
            for (ProtFunction tmpProtFunction : protFunctions) {
                // proveriti da li prohdni memento moze staviti u postojeci protFunction
                if (tmpProtFunction.isAppropriate(protFunctionMemento)) {
                    // izbacivanje protFunction iz trenutne liste
                    protFunctions.remove(tmpProtFunction);

                    // setovanje promena na protFunction
                    tmpProtFunction.setMemento(protFunctionMemento);

                    // dodavanje protFunction u pravi index
                    protFunctions.add(i, tmpProtFunction);

                    found = true;
                    break;
                }
            }

            // ukoliko nije pronadjen u tekucem modelu u listi postoji
            if (!found) {
                // No existing function matched, so a new one is inserted at the memento's
                // position.
                protFunctions.add(i, new ProtFunction(this, protFunctionLib, protFunctionMemento));
            }
        }

        // ukoliko model nema lib, ne moze pronaci iskoristive protFunction-e za izbacivanje
        if (protFunctionLib == null)
            return;

        // brisanje ostalih protFunctiona
        while (protFunctionMementos.size() < protFunctions.size()) {
            // Each remove() takes the function out of this list, so the loop ends. Example: 3
            // mementos and 5 functions remove indexes 3 and 4.
            protFunctions.get(protFunctionMementos.size()).remove();
        }

        // praznjenje biblioteke pre ponovnog punjenja u poretku modela
        while (protFunctionLib.getBlockCount() > 0) {
            // Emptying the library lets checkProtFunction refill it in model order.
            protFunctionLib.removeLibBlock(protFunctionLib.getBlock(0));
        }

        // azuriranje blokova u biblioteci
        checkProtFunction();
    }

    /**
     * metoda koja izbacuje sve protFunction-e koji se koriste i ubacuje one koji se ne koriste
     */
    void checkProtFunction() {
        // n is the next library position. Library blocks 0..n-1 match the unused functions seen so
        // far, in order. Example: A unused, B used, C unused with an empty library give A at 0, B
        // skipped, C at 1.
        int n = 0;
        boolean isChanged = false;
        for (ProtFunction protFunction : protFunctions) {
            // da li je stvarno trenutan protFunction na datoj poziciji
            if (n >= protFunctionLib.getBlockCount() ||
                    (protFunction.getLibBlock() != protFunctionLib.getBlock(n))) {
                if (!protFunction.isUsed()) {
                    logger.debug("dodavanje porotFunction " + protFunction.getLibBlock().getName());
                    // Only unused functions are inserted, at position n.
                    protFunctionLib.addLibBlock(protFunction.getLibBlock(), n);
                    isChanged = true;

                    n++;
                }
                // A used function not found at n is skipped without moving n.
                continue;
            }

            // ukoliko se koristi protFunction, izbaciti ga
            if (protFunction.isUsed()) {
                logger.debug("izbacivanje protFunction " + protFunction.getLibBlock().getName());
                // n is not advanced: the next library block shifts into position n.
                protFunctionLib.removeLibBlock(protFunction.getLibBlock());
                isChanged = true;
            } else {
                // ako nije korisnjen u sledecem iteraciiji proveriti sledeci
                n++;
            }
        }

        if (isChanged) {
            // Fired once per pass, and only when the library changed.
            changeProtFunctions.fireChanged(new ProtFunctionsEvent(ProtFunctionsEvent.CHANGE_LIB));
        }
    }

    /**
     * metoda koja brise trenutni protFunction
     *
     * @param protFunction : protFunction koji treba izbrisati
     */
    void remove(ProtFunction protFunction) {
        // Called from ProtFunction.remove after its library block is removed.
        protFunctions.remove(protFunction);
    }

}
