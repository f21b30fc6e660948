/*
 * A callback with no arguments; BlockEditor registers its scroll and repaint refresh here.
 */
package app.components.editor.cfcEditor.listener;

/**
 * Told when a viewable is added to or removed from the editor.
 */
public interface AddViewableListener
{
   void onAddViewable();
}
