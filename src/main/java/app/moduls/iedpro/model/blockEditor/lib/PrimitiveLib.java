/*
 * Keeps a library's blocks in a list whose order follows a PrimitiveLibMemento. The memento
 * constructor builds one LibBlock per block memento, with this library as its owner.
 * setPrimitiveLibMemento later brings the list in line with a newer memento, reusing the blocks
 * that isAppropriate matches. The CFCModel is only held for getCFCModel. The add and remove
 * methods edit the list alone and never touch the blocks themselves.
 */
package app.moduls.iedpro.model.blockEditor.lib;

import app.moduls.iedpro.model.blockEditor.CFCModel;

import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.ArrayList;
import java.util.List;

/**
 * A named, ordered list of library blocks, built from and updated by a PrimitiveLibMemento.
 */
public class PrimitiveLib implements Lib {

    private int ID;

    @Persist
    private CFCModel cfcModel;

    @Persist
    private String name;

    @Persist
    private List<LibBlock> blocks = new ArrayList<LibBlock>();

    /**
     * No-arg constructor for persistence, which fills the fields afterwards.
     */
    private PrimitiveLib() {
    }

    public PrimitiveLib(CFCModel cfcModel, String name) {
        this.cfcModel = cfcModel;
        this.name = name;
    }

    /**
     * Builds the library and one LibBlock per block memento, in the memento's order.
     */
    public PrimitiveLib(CFCModel cfcModel, PrimitiveLibMemento primitiveLibMemento) {
        this(cfcModel, primitiveLibMemento.getName());
        for (LibBlockMemento libBlockMemento : primitiveLibMemento.getLibBlocks()) {
            blocks.add(new LibBlock(this, libBlockMemento));
        }
    }

    /**
     * Only names are compared.
     */
    public boolean isAppropriate(PrimitiveLibMemento primitiveLibMemento) {
        // The memento's blocks play no part, so a memento with the same name but quite different
        // blocks still matches.
        return name.equals(primitiveLibMemento.getName());
    }

    /**
     * Brings the blocks in line with the memento: a block the memento names again is kept (so its
     * instances stay), moved to the memento's position and updated; a new one is created; a block
     * the memento no longer has is removed, taking its instances with it.
     */
    public void setPrimitiveLibMemento(PrimitiveLibMemento primitiveLibMemento) {
        List<LibBlockMemento> mementos = primitiveLibMemento.getLibBlocks();
        for (int i = 0; i < mementos.size(); i++) {
            LibBlockMemento libBlockMemento = mementos.get(i);
            LibBlock libBlock = null;
            // The search starts at i because positions 0 to i-1 already hold the blocks of earlier
            // mementos. So when two mementos match the same block, the second finds nothing and
            // gets a new block.
            for (int j = i; j < blocks.size() && libBlock == null; j++) {
                if (blocks.get(j).isAppropriate(libBlockMemento)) {
                    libBlock = blocks.remove(j);
                    libBlock.setLibBlockMemento(libBlockMemento);
                }
            }
            // For blocks [A, B, C] and mementos [B, D, A]: i=0 moves B to the front, i=1 inserts a
            // new D, and i=2 finds A already at index 2. That gives [B, D, A, C], and the loop
            // below then drops C.
            blocks.add(i, libBlock != null ? libBlock : new LibBlock(this, libBlockMemento));
        }
        while (blocks.size() > mementos.size()) {
            // Every block from index mementos.size() on matched no memento, so each one is taken
            // out of the list and also told to remove itself. An empty memento clears all blocks
            // this way.
            blocks.remove(mementos.size()).remove();
        }
    }

    public CFCModel getCFCModel() {
        return cfcModel;
    }

    public String getName() {
        return name;
    }

    public int getBlockCount() {
        return blocks.size();
    }

    public LibBlock getBlock(int index) {
        return blocks.get(index);
    }

    public void addLibBlock(LibBlock libBlock) {
        blocks.add(libBlock);
    }

    public void addLibBlock(LibBlock libBlock, int index) {
        blocks.add(index, libBlock);
    }

    /**
     * Unlike the reconciliation above, this does not call the block's own remove. A block that is
     * not in the list changes nothing.
     */
    public void removeLibBlock(LibBlock libBlock) {
        blocks.remove(libBlock);
    }
}
