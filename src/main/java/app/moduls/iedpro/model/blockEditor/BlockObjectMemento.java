/*
 * Holds a block object's name, referenced block name, data type and pin mementos for copy and
 * paste. BlockObject.copy fills it, and the BlockObject memento constructor reads it back.
 */
package app.moduls.iedpro.model.blockEditor;

import java.util.ArrayList;
import java.util.List;

public class BlockObjectMemento {

    String name;
    String block;

    int dataType;
    /**
     * BlockObject.copy appends to these directly, in pin order; on paste each entry is matched to
     * an in or out by name.
     */
    List<PinMemento> inList = new ArrayList<>();
    List<PinMemento> outList = new ArrayList<>();


    public String getName() {
        return name;
    }

    public int getDataType() {
        return dataType;
    }

    public List<PinMemento> getInList() {
        return inList;
    }

    public List<PinMemento> getOutList() {
        return outList;
    }

    public String getBlock() {
        return block;
    }



    public void setName(String name) {
        this.name = name;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setBlock(String block) {
        this.block = block;
    }
}
