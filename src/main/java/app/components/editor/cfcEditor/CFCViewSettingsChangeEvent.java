package app.components.editor.cfcEditor;

/**
 * The event of the CFCViewSettings change list. The settings fire it without an instance (null):
 * a listener reads the new values from the settings themselves.
 */
public class CFCViewSettingsChangeEvent
{
}
