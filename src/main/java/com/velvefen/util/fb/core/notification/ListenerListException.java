/*
 * Checked exception carrying the message that ListenerUtils or ListenersList builds when a
 * registration fails.
 */
package com.velvefen.util.fb.core.notification;

/**
 * Thrown when a listener list or the listener's handling method can not be found.
 */
public class ListenerListException extends Exception {

	private static final long serialVersionUID = 1L;

	public ListenerListException(String message) {
		super(message);
	}
}
