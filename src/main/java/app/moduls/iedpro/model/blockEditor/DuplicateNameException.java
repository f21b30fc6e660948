/*
 * An exception that always carries the same fixed message.
 */
package app.moduls.iedpro.model.blockEditor;

/**
 * Thrown when a name is already taken inside its block.
 */
public class DuplicateNameException extends Exception {

	private static final long serialVersionUID = 1L;

	public DuplicateNameException() {
		super("The name is already in use");
	}
}
