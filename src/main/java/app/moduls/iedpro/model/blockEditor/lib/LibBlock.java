package app.moduls.iedpro.model.blockEditor.lib;

import app.moduls.iedpro.model.blockEditor.Block;

import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.LinkedList;
import java.util.List;

/**
 * Bibliotecki blok
 *
 *
 */
public class LibBlock extends Block {

    /**
     * biblioteka kojoj blok pripada
     */
    @Persist
    private PrimitiveLib parentLib;
    /**
     * lista include potrebno za blok
     */
    private List<String> includes = new LinkedList<String>();
    /**
     * kod za poziv bloka u okviru za* funkciju
     */
    private String updateFunctionCode;
    /**
     * kod za inicijalizaciju bloka
     */
    private String initCode;
    /**
     * prototip funkcije
     */
    private String functionPrototype;

    /**
     * No-arg constructor for persistence, which fills the fields afterwards.
     */
    private LibBlock() {
    }

    /**
     * konstruktor klase LibBlock
     *
     */
    public LibBlock(PrimitiveLib parentLib, LibBlockMemento libBlockMemento) {
        // Without a library (parentLib null) the block has no model.
        super(parentLib == null ? null : parentLib.getCFCModel(), libBlockMemento);
        this.parentLib = parentLib;
        setLibBlockMemento(libBlockMemento);
    }

    /**
     * After loading, the block adds itself back into its library.
     */
    @Override
    public void afterRead() {
        parentLib.addLibBlock(this);
    }

    /**
     * metoda koja postavlja memento LibBloka
     *
     * @param libBlockMemento : memento bibliotecki blok
     */
    public void setLibBlockMemento(LibBlockMemento libBlockMemento) {
        // The three code strings are overwritten with the memento's values, including null, and the
        // includes are replaced by the memento's.
        updateFunctionCode = libBlockMemento.updateFunctionCode;
        initCode = libBlockMemento.initCode;
        functionPrototype = libBlockMemento.functionPrototype;
        includes.clear();
        includes.addAll(libBlockMemento.includes);
    }

    public PrimitiveLib getParentLib() {
        return parentLib;
    }

    /**
     * metoda koja vraca prototip funkcije
     *
     * @return prototip funkcije
     */
    public String getFunctionPrototype() {
        return functionPrototype;
    }

    /**
     * metoda koja vraca kod za inicijalizaciju
     *
     * @return kod za inicijalizaciju
     */
    public String getInitCode() {
        return initCode;
    }

    /**
     * metoda koja vraca poziv bloka u okviru za* funkcije
     *
     * @return poziv bloka u okviru za* funkcije
     */
    public String getUpdateFunctionCode() {
        return updateFunctionCode;
    }

    /**
     * Delegates to Block, so library blocks compare the same way as plain blocks.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * metoda koja govori kog je tipa blok
     *
     * @return tip bloka
     */
    @Override
    public int getBlockType() {
        // Type 1 marks a library block.
        return LIB_BLOCK;
    }
}
