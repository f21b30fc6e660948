/*
 * Lists a named library's blocks by count and index.
 */
package app.moduls.iedpro.model.blockEditor.lib;

/**
 * A library of blocks that block objects can be made of.
 */
public interface Lib {

    String getName();

    int getBlockCount();

    LibBlock getBlock(int index);
}
