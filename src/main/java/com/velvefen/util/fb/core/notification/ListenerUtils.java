/*
 * Finds a source's ListenersList by reflection on the field name, then adds or removes a listener
 * there. The same name selects the field and, inside ListenersList, the listener method that is
 * called.
 */
package com.velvefen.util.fb.core.notification;

import java.lang.reflect.Field;

/**
 * Registers listeners with the ListenersList fields of a source by the field's name.
 */
public class ListenerUtils {

	private ListenerUtils() {
	}

	/**
	 * Adds the listener to the source's ListenersList field of the given name, looked up in the
	 * source's class and its superclasses.
	 *
	 * @throws ListenerListException when there is no such list, or the listener has no public
	 *             method on&lt;Name&gt;
	 */
	public static void addListener(Object source, Object listener, String name)
			throws ListenerListException {
		ListenersList<?> list = findList(source, name);
		// A field that exists but holds null is treated the same as a missing one.
		if (list == null) {
			throw new ListenerListException("No listeners list " + name + " in "
					+ source.getClass().getName());
		}
		list.add(listener, name);
	}

	/**
	 * Removes the listener from the source's ListenersList field of the given name; nothing
	 * happens when there is no such list.
	 */
	public static void removeListener(Object source, Object listener, String name) {
		ListenersList<?> list = findList(source, name);
		if (list != null) {
			list.remove(listener);
		}
	}

	private static ListenersList<?> findList(Object source, String name) {
		for (Class<?> type = source.getClass(); type != null; type = type.getSuperclass()) {
			try {
				// getDeclaredField also finds private fields, which is why setAccessible follows.
				// A field of the same name but another type lets the search go on up the
				// superclasses.
				Field field = type.getDeclaredField(name);
				if (ListenersList.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					return (ListenersList<?>) field.get(source);
				}
			} catch (NoSuchFieldException e) {
				// look further in the superclass
			} catch (IllegalAccessException e) {
				// Wrapped so that callers need not declare a reflective checked exception.
				throw new IllegalStateException(e);
			}
		}
		return null;
	}
}
