/*
 * Stores listeners as pairs of a target and its resolved method. add resolves the method once
 * through findMethod, and fireChanged invokes it reflectively for each registered target. Both add
 * and remove are package-private, so ListenerUtils is the way in from outside the package.
 */
package com.velvefen.util.fb.core.notification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners of one kind of change of its source. The list is found by its field name
 * through ListenerUtils; firing calls each listener's public method "on" + the field name with
 * its first letter upper-cased.
 *
 * @param <E> the event the listeners receive
 */
public class ListenersList<E> {

	private final List<Listener> listeners = new ArrayList<Listener>();

	/**
	 * @param source the object whose field holds this list; the list finds its listeners' methods
	 *            by that field's name, so it keeps nothing of the source
	 */
	public ListenersList(Object source) {
	}

	/**
	 * Registers the listener under the given list name; a listener already registered is not added
	 * twice.
	 *
	 * @throws ListenerListException when the listener has no public method on&lt;Name&gt; taking
	 *             one argument
	 */
	void add(Object listener, String name) throws ListenerListException {
		for (Listener tmp : listeners) {
			// Identity, not equals, decides whether a listener is already present.
			if (tmp.target == listener) {
				return;
			}
		}
		listeners.add(new Listener(listener, findMethod(listener, name)));
	}

	void remove(Object listener) {
		// Iterates a copy, so entries can be removed during the loop; every entry for that target
		// is removed.
		for (Listener tmp : new ArrayList<Listener>(listeners)) {
			if (tmp.target == listener) {
				listeners.remove(tmp);
			}
		}
	}

	/**
	 * Calls every listener with a null event.
	 */
	public void fireChanged() {
		fireChanged(null);
	}

	/**
	 * Calls every listener with the event. The listeners are called from a copy of the list, so a
	 * listener may add or remove listeners meanwhile; one removed meanwhile is not called.
	 */
	public void fireChanged(E event) {
		for (Listener listener : new ArrayList<Listener>(listeners)) {
			// Listener does not override equals, so this checks identity against the live list.
			if (!listeners.contains(listener)) {
				continue;
			}
			try {
				listener.method.invoke(listener.target, event);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				// A RuntimeException or Error from the listener passes through unchanged, and a
				// checked exception is wrapped. Either way the loop stops, so later listeners are
				// not called.
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new IllegalStateException(cause);
			}
		}
	}

	private static Method findMethod(Object listener, String name) throws ListenerListException {
		// For the list name symbolChange this gives onSymbolChange.
		String methodName = "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Method method : listener.getClass().getMethods()) {
			// The first public method of that name with one parameter is taken; its parameter type
			// is not compared with E.
			if (method.getName().equals(methodName) && method.getParameterTypes().length == 1) {
				// Needed when the listener's class is not public, because reflection then refuses
				// to call even its public methods.
				method.setAccessible(true);
				return method;
			}
		}
		throw new ListenerListException("No public method " + methodName + " in "
				+ listener.getClass().getName());
	}

	private static class Listener {
		private final Object target;
		private final Method method;

		Listener(Object target, Method method) {
			this.target = target;
			this.method = method;
		}
	}
}
