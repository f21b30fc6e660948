/*
 * Carries a list of parameters with one type code. The single-parameter constructor wraps its
 * argument in a new list of one. The list constructor keeps the caller's list itself.
 */
package app.moduls.iedpro.model.blockEditor.event;

import app.moduls.iedpro.model.blockEditor.Parameter;

import java.util.LinkedList;
import java.util.List;

/**
 * Event fired on a change of parameters. An add event carries the list of the added parameters;
 * an event built from one parameter carries a list of one.
 */
public class ParamEvent {
	// parameters were added
	public static final int ADD = 0;

	// the parameter was removed
	public static final int REMOVE = 1;

	// the parameter was changed
	public static final int CHANGE = 2;

	private List<Parameter> parameters;

	private int eventType;

	public ParamEvent(Parameter parameter, int eventType) {
		// A fresh list per event, so its one entry is never shared with another event.
		this.parameters = new LinkedList<Parameter>();
		this.parameters.add(parameter);
		this.eventType = eventType;
	}

	public ParamEvent(List<Parameter> parameters, int eventType) {
		// The caller's list is kept, not copied, so later changes to it show through
		// getParameters.
		this.parameters = parameters;
		this.eventType = eventType;
	}

	/**
	 * @return the type of the event, one of the constants above
	 */
	public int getType() {
		return eventType;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	/**
	 * @return the first parameter of the event, or null when it carries none
	 */
	public Parameter getParameter() {
		// An event built from an empty list returns null here.
		return parameters.isEmpty() ? null : parameters.get(0);
	}
}
