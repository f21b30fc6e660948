/*
 * Holds one editor's zoom level, starting at CFCViewSettings.defaultZoomLevel, and turns it into
 * cell sizes in pixels; setZoomLevel refuses values out of range, so the cell sizes stay within
 * the bounds the settings allow.
 */
package app.components.editor.cfcEditor;

/**
 * The zoom level of one editor and the real size of its grid cells that follows from it: the
 * default grid size times the zoom level.
 */
public class CFCSizeSettings
{
   private double zoomLevel = CFCViewSettings.defaultZoomLevel;

   public double getZoomLevel()
   {
      return zoomLevel;
   }

   /**
    * Takes the zoom level when it lies within CFCViewSettings.MIN_ZOOM_LEVEL and MAX_ZOOM_LEVEL.
    * @return false, keeping the old level, for a level outside them
    */
   public boolean setZoomLevel(double zoomLevel)
   {
      if (zoomLevel < CFCViewSettings.MIN_ZOOM_LEVEL || zoomLevel > CFCViewSettings.MAX_ZOOM_LEVEL)
      {
         return false;
      }
      this.zoomLevel = zoomLevel;
      return true;
   }

   /**
    * @return the width of a cell in pixels
    */
   public double getRealGridWidth()
   {
      // Example: a default width of 10 at zoom 1.5 gives 15 pixels.
      return CFCViewSettings.defaultGridWidth * zoomLevel;
   }

   /**
    * @return the height of a cell in pixels
    */
   public double getRealGridHeight()
   {
      return CFCViewSettings.defaultGridHeight * zoomLevel;
   }
}
