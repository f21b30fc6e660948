/*
 * Holds all blocks of a model, the main block, a protection-function library and an ordered list
 * of primitive libraries. Adding a block or a library fires an ADD event on addBlock or addLib.
 * Removing a block or a library fires no event. Blocks are looked up by index or by name, and
 * findBlockEquals also searches through the main block's objects. refactoryLibs keeps the library
 * list in the order given by the mementos.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.BlockEvent;
import app.moduls.iedpro.model.blockEditor.event.LibEvent;
import app.moduls.iedpro.model.blockEditor.lib.Lib;
import app.moduls.iedpro.model.blockEditor.lib.PrimitiveLib;
import app.moduls.iedpro.model.blockEditor.lib.PrimitiveLibMemento;

import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CFCModel {

    private int ID;
    
    private static Logger logger = Logger.getLogger(CFCModel.class);
    
    @Persist
    private List<Block> blocks = new ArrayList<>();
    
    @Persist
    private PrimitiveLib protFunctionLib = new PrimitiveLib(this, "PROT_FUNCTION");
    
    private List<PrimitiveLib> libs = new ArrayList<>();
    
    @Persist
    private Block mainBlock;
    
    private ListenersList<BlockEvent> addBlock;
    private ListenersList<LibEvent> addLib;

    public CFCModel() {
        addBlock = new ListenersList<>(this);
        addLib = new ListenersList<>(this);
    }

    public void afterRead() {
    }

    public PrimitiveLib getProtFunctionLib() {
        return protFunctionLib;
    }

    public int getLibsCount() {
        return libs.size();
    }

    public PrimitiveLib getLib(int index) {
        return libs.get(index);
    }

    public void remove() {
    }

    public void addBlock(Block block) {
        blocks.add(block);
        addBlock.fireChanged(new BlockEvent(block, BlockEvent.ADD));
    }

    public void addLib(PrimitiveLib primitiveLib) {
        libs.add(primitiveLib);
        addLib.fireChanged(new LibEvent(primitiveLib, LibEvent.ADD));
    }

    public void deleteLib(Lib lib) {
        libs.remove(lib);
    }

    void removeBlock(Block block) {
        blocks.remove(block);
    }
    
    public Block getBlock(String blockName) {
        for (Block block : blocks) {
            if (block.getName().equals(blockName)) {
                return block;
            }
        }
        return null;
    }

    public Block getBlock(int index) {
        return blocks.get(index);
    }

    public int getBlocksCount() {
        return blocks.size();
    }

    /**
     * Each call creates a new main block, replaces the reference and appends it to blocks.
     */
    public void createMainBlock() {
        mainBlock = new Block(this);
        addBlock(mainBlock);
    }

    public Block getMainBlock() {
        return mainBlock;
    }

    /**
     * A library matching the memento is moved to index and updated. Otherwise a new library is
     * inserted at index, which must then lie between 0 and the list size.
     */
    public void refactoryLibs(PrimitiveLibMemento primitiveLibMemento, int index) {
       for (PrimitiveLib tmpLib : libs) {
            if (tmpLib.isAppropriate(primitiveLibMemento)) {
                libs.remove(tmpLib);
                // The index is clamped after the removal. With 3 libraries, a match is removed to
                // leave 2, and index 5 inserts it at position 2, the end. The return right after
                // the change keeps the for-each loop from going on over the modified list.
                libs.add(Math.min(index, libs.size()),tmpLib);
                tmpLib.setPrimitiveLibMemento(primitiveLibMemento);
                return;
            }
        }
            libs.add(index, new PrimitiveLib(this,primitiveLibMemento));
    }
    
    public Block findBlockEquals(String blockName) {
        for (Block tmpBlock : blocks) {
         if(tmpBlock.getName().equals(blockName)) 
             return tmpBlock;
        }
        // with only the main block loaded, look the block up through its block objects
        if(blocks.size()==1 && blocks.get(0).isMain()){
            // The block found this way is reached through a block object and need not be in
            // blocks.
            for (BlockObject blockObject : blocks.get(0).blockObjects) {
                  if(blockObject.getBlockName().equals(blockName))
                        return blockObject.getBlock();
        }        
    }
    return null;
    }

    /**
     * Only logs when the model is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        logger.debug("oslobodio CFC");
    }
    
    
    
}
