/*
 * Defines a named, typed parameter on a block, with a value and a prefix. As a block element, it
 * also owns a single output pin that can be linked inside the block. Removal detaches that link
 * and fires REMOVE, which BlockObjectParameters inheriting this parameter handle by removing
 * themselves. Copy and paste go through BlockParameterMemento, and paste looks up an equal
 * parameter in the target block instead of creating one.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.ParamEvent;

import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

public class BlockParameter extends CommonBlockObject implements Parameter {

	@Persist
	private String value;
	
	/**
	 * Defaults to an empty string; only the five-argument constructor and the memento constructor
	 * set it.
	 */
	@Persist
	private String prefix="";

    ListenersList<ParamEvent> paramChange;

    @Persist
    private Pin pin;

    private BlockParameter() {
        paramChange = new ListenersList<ParamEvent>(this);
    }

    public BlockParameter(Block block, int dataType, String name, String value) {
        super(block, CommonBlockObject.TYPE_PARAMETER);
        paramChange = new ListenersList<ParamEvent>(this);
        // The pin is an output with no in or out attached, and it serves as the parameter's
        // connection point.
        pin=new Pin(this, false, Pin.NORMAL, null);
        this.dataType = dataType;
        this.name = name;
        this.value = value;
    }
    
    public BlockParameter(Block block, BlockParameterMemento blockParameterMemento) {
        super(block, CommonBlockObject.TYPE_PARAMETER);
        paramChange = new ListenersList<ParamEvent>(this);
        pin=new Pin(this, false, Pin.NORMAL, null);
        this.dataType = blockParameterMemento.dataType;
        this.name = blockParameterMemento.name;
        this.value = blockParameterMemento.value;
        this.prefix = blockParameterMemento.prefix;
    }
    
    public BlockParameter(Block block, int dataType, String name, String value, String prefix) {
        this(block, dataType, name, value);
        this.prefix=prefix;
    }

    /**
     * The link is detached before the parameter leaves its parent; REMOVE fires last.
     */
    public void remove() {
        if (this.pin.getLink() != null) {
            this.pin.getLink().remove(this.pin);
            this.pin.disconnectingLink();
        }
        parent.removeParameter(this);
        paramChange.fireChanged(new ParamEvent(this, ParamEvent.REMOVE));
    }

    /**
     * Unlike BlockObject.setName, this runs the uniqueness check even when the name is unchanged;
     * a rejected name throws before anything changes.
     */
    public void setName(String name) throws DuplicateNameException {
        if (!parent.nameCheck(name)) {
            throw new DuplicateNameException();
        }
        parent.removeName(this.name);
        this.name = name;
        parent.addName(this.name);
        paramChange.fireChanged(new ParamEvent(this, ParamEvent.CHANGE));
    }

    public int getDataType() {
        return this.dataType;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the bare name; BlockObjectParameter adds the owning object's name in front.
     */
    public String getInheritedName() {
		return this.name;
	}

	public String getValue() {
        return this.value;
    }

    public Pin getPin() {
        return pin;
    }

	@Override
	public int getParameterType() {
		return PARAMETER_TYPE_BLOCKPARAMETER;
	}

  void disconnectedPin(Pin pin) {
    }

    void connectedPin(Pin pin, Link link) {
       }

    void removePin(Pin pin) {
    }    
    
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
    
	@Override
	public String getPrefix() {
		return prefix;
	}
    
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality means the same name and data type, ignoring value and prefix. paste and
        // checkPaste rely on it to find a matching parameter in another block.
        if (!(obj instanceof BlockParameter))
            return false;
        BlockParameter param=(BlockParameter)obj;
        return param.name.equals(name) && param.dataType==dataType;
    }

    public BlockParameterMemento copy() {
        BlockParameterMemento newBlockParameter = new BlockParameterMemento();
        newBlockParameter.name=name;
        newBlockParameter.prefix=prefix;
        newBlockParameter.value=value;
        newBlockParameter.dataType=dataType;
        return newBlockParameter;
    }

    /**
     * True when the target block already has a parameter of the same name and data type, using the
     * equality defined above.
     */
    public boolean checkPaste(Block block)
    {
        
        return block.findBlockParameterEquals(this)!=null;
    }

    /**
     * Returns the matching parameter already in the target block, or whatever the lookup gives
     * when there is none; no new parameter is created.
     */
    public BlockParameter paste(Block block) {
        return block.findBlockParameterEquals(this);
    }
    
}
