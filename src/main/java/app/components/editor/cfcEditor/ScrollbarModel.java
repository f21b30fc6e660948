/*
 * Overrides setMaximum, so the maximum given is the far edge of the content and not Swing's end of
 * range. Both setMaximum and setNumVisibleItems go through setRange, which rebuilds the value,
 * extent and range together.
 */
package app.components.editor.cfcEditor;

import javax.swing.DefaultBoundedRangeModel;

/**
 * The scroll state of an editor along one axis, in grid cells: the value is the first cell shown,
 * the extent the number of cells visible. The content may scroll until its far edge (the maximum
 * set) reaches the first cell shown, so the range is that maximum plus the visible cells.
 */
public class ScrollbarModel extends DefaultBoundedRangeModel
{
   private static final long serialVersionUID = 1L;

   private int contentMaximum;

   /**
    * @param vertical true for the vertical axis; both axes keep their state alike
    */
   public ScrollbarModel(boolean vertical)
   {
   }

   /**
    * Sets the far edge of the content, in cells.
    */
   @Override
   public void setMaximum(int maximum)
   {
      contentMaximum = maximum;
      // Keeps the current extent; only the range changes.
      setRange(getExtent());
   }

   /**
    * Sets the number of whole cells the editor shows.
    */
   public void setNumVisibleItems(int numVisibleItems)
   {
      setRange(numVisibleItems);
   }

   /**
    * The value is kept between 0 and the content's far edge.
    */
   private void setRange(int extent)
   {
      // Clamping first keeps the value valid when the content shrinks: value 60 with a new edge at
      // 50 becomes 50.
      int value = Math.max(0, Math.min(getValue(), contentMaximum));
      // Example: an edge at 50 with 20 visible cells gives a range of 0 to 70 with extent 20, so
      // the value can reach 50.
      setRangeProperties(value, extent, 0, contentMaximum + extent, getValueIsAdjusting());
   }
}
