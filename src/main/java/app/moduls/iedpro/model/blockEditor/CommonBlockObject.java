/*
 * Serves as the base for every element of a block, holding its parent block, a kind code, a data
 * type and a name. Subclasses supply name handling and the package-private pin callbacks that
 * links and pins call. The kind is fixed by the constructor argument, for example TYPE_BLOCKOBJECT
 * (0) for BlockObject or TYPE_COMMENT (5) for Comment.
 */
package app.moduls.iedpro.model.blockEditor;

import com.velvefen.util.fb.core.persist.annotations.Persist;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;

@XmlAccessorType(XmlAccessType.NONE)
public abstract class CommonBlockObject {

    protected int ID;

    /**
     * Kind codes passed to the constructor and returned by getType.
     */
    public static final int TYPE_BLOCKOBJECT = 0;
    public static final int TYPE_IN = 1;
    public static final int TYPE_OUT = 2;
    public static final int TYPE_PARAMETER = 3;
    public static final int TYPE_CONSTANT = 4;
    public static final int TYPE_COMMENT = 5;
    public static final int TYPE_CONNECTOR = 6;
    public static final int TYPE_LOCAL = 6;
    
    @Persist
    protected Block parent;

    @Persist
    private int type;

    @Persist
    protected int dataType;

    @Persist
    protected String name;
    
    public CommonBlockObject() {
    }
    public CommonBlockObject(Block block,int type) {
        this.parent = block;
        this.type = type;
    }

    public void setParent(Block parent) {
        this.parent = parent;
    }
    
    public Block getParent() {
        return this.parent;
    }

    /**
     * Called from pin and link code; subclasses without pins leave these empty.
     */
    abstract void connectedPin(Pin pin, Link link);

    abstract void disconnectedPin(Pin pin);

    abstract void removePin(Pin pin);

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract String getName();

    public abstract void setName(String name) throws DuplicateNameException;

    /**
     * Kept out of the XML form; subclasses choose which of their own properties to map.
     */
    @XmlTransient
    public int getDataType() {
        return dataType;
    }


    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
