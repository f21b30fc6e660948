/*
 * A callback with no arguments; BlockEditor answers it by refreshing scroll models and repainting.
 */
package app.components.editor.cfcEditor.listener;

/**
 * Told when the user has changed the drawing.
 */
public interface ModificationListener
{
   void onModification();
}
