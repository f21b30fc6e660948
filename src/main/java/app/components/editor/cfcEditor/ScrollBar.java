/*
 * Adds nothing to JScrollBar but passing on the orientation; the value and range come from the
 * model set on it.
 */
package app.components.editor.cfcEditor;

import javax.swing.JScrollBar;

/**
 * A scroll bar of an editor, driven by the context's ScrollbarModel (setModel).
 */
public class ScrollBar extends JScrollBar
{
   private static final long serialVersionUID = 1L;

   /**
    * @param orientation 1 vertical, 0 horizontal
    */
   public ScrollBar(int orientation)
   {
      super(orientation);
   }
}
