/*
 * A plain holder for a comment's name, text and type code, filled through setters.
 */
package app.moduls.iedpro.model.blockEditor;

/**
 * Snapshot of a Comment for copy and paste.
 */
public class CommentMemento {

	/**
	 * All fields start as null or 0 until their setters are called.
	 */
	private String name;
	private String comment;
	private int dataType;

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public int getDataType() {
		return dataType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
