/*
 * Abstract Swing panel that keeps the EditorContext it edits for its subclasses; the no-argument
 * constructor leaves it null.
 */
package app.components.editor;

import javax.swing.JPanel;

/**
 * A panel built around its EditorContext, the surface it edits.
 */
public abstract class Editor extends JPanel
{
   private static final long serialVersionUID = 1L;

   protected EditorContext context;

   protected Editor()
   {
   }

   protected Editor(EditorContext context)
   {
      this.context = context;
   }
}
