/*
 * A callback with no arguments; BlockEditor refreshes scroll models and repaints on it.
 */
package app.components.editor.cfcEditor.listener;

/**
 * Told when the zoom level of the editor has changed.
 */
public interface ZoomListener
{
   void onZoom();
}
