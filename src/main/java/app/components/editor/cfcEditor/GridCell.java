/*
 * Keeps a cell's viewables in a list, newest first and without duplicates, so a click takes the
 * topmost through getFirstViewable and reorder cycles through stacked ones on repeated clicks.
 */
package app.components.editor.cfcEditor;

import java.util.LinkedList;
import java.util.List;

/**
 * The viewables that cover one cell of the grid. The one added last lies on top and comes first.
 */
public class GridCell
{
   private final List<Viewable> viewables = new LinkedList<Viewable>();

   public void addViewable(Viewable viewable)
   {
      if (!viewables.contains(viewable))
      {
         viewables.add(0, viewable);
      }
   }

   /**
    * @return true when the cell is left empty
    */
   public boolean removeViewable(Viewable viewable)
   {
      viewables.remove(viewable);
      // Removing a viewable that is absent changes nothing but still reports whether the cell is
      // empty.
      return viewables.isEmpty();
   }

   public Viewable getFirstViewable()
   {
      return viewables.isEmpty() ? null : viewables.get(0);
   }

   public List<Viewable> getAllViewable()
   {
      // Returns the live list, so a caller's changes alter the cell itself.
      return viewables;
   }

   /**
    * Puts the first viewable last, so the next one under it comes first at the next click.
    */
   public void reorder()
   {
      if (viewables.size() > 1)
      {
         viewables.add(viewables.remove(0));
      }
   }
}
