/*
 * Gives a block object its own copy of one parameter of its referenced block. The value is taken
 * from the inherited parameter once and is then kept separately. The object listens to the
 * inherited parameter's paramChange list and removes itself when that parameter is removed. Only
 * REMOVE events have an effect, so later value changes are not passed on.
 */
package app.moduls.iedpro.model.blockEditor;

import app.moduls.iedpro.model.blockEditor.event.ParamEvent;

import com.velvefen.util.fb.core.notification.ListenerListException;
import com.velvefen.util.fb.core.notification.ListenerUtils;
import com.velvefen.util.fb.core.notification.ListenersList;
import com.velvefen.util.fb.core.persist.annotations.Persist;

public class BlockObjectParameter implements Parameter {

	private int ID;
	
	@Persist
	private BlockObject parent;
	
	@Persist
	private Parameter inheritedParameter;
	
	@Persist
	private String value;
	
	ListenersList<ParamEvent> paramChange;

	private BlockObjectParameter(){
		paramChange=new ListenersList<ParamEvent>(this);
	}

	/**
	 * Subscribes to the inherited parameter right away through afterRead, the same call used after
	 * loading.
	 */
	public BlockObjectParameter(BlockObject blockObject,
			Parameter inheritedParameter) {
		this();
		this.parent = blockObject;
		this.inheritedParameter = inheritedParameter;
		value = inheritedParameter.getValue();
		afterRead();
	}
	
	public void afterRead(){
		try {
			ListenerUtils.addListener(inheritedParameter, this, "paramChange");
		} catch (ListenerListException ex) {}
	}

	public int getDataType() {
		return inheritedParameter.getDataType();
	}

	public String getName() {
		return inheritedParameter.getInheritedName();
	}

	/**
	 * Prefixes the owning object's name, so a parameter gain on object obj1 yields obj1.gain.
	 */
	public String getInheritedName() {
		return this.parent.getName() + "." + this.inheritedParameter.getInheritedName();
	}

	public String getValue() {
			return this.value;
	}
	
	public void setValue(String value) {
        this.value=value;
    }

	/**
	 * Fires REMOVE after leaving the parent, so any parameter that inherits this one removes
	 * itself in turn through onParamChange.
	 */
	public void remove() {
		this.parent.removeParameter(this);
		ListenerUtils.removeListener(inheritedParameter, this, "paramChange");
		this.paramChange.fireChanged(new ParamEvent(this, ParamEvent.REMOVE));
		
	}

	public int getParameterType() {
		return PARAMETER_TYPE_BLOCKOBJECTPARAMETER;
	}

	public void onParamChange(ParamEvent event) {
		switch (event.getType()) {
		 case ParamEvent.REMOVE:
               remove(); 
               break;
         default:break;
		}
	}

	@Override
	public String getPrefix() {
		return "";
	}
}
