package app.components.editor;

/**
 * The drawing surface of an Editor: the component that holds and edits what the editor shows.
 */
public interface EditorContext
{
}
