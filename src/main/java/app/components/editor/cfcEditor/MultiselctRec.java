/*
 * One lazily created instance that all editors share for the rubber-band selection. Mouse handling
 * stores the start and end in pixels. The grid readers convert them with the caller's
 * CFCSizeSettings, so the same pixels give different cells at different zooms. A preset start grid
 * point overrides the pixel start, so a selection can begin at a fixed cell. The multiSelect flag
 * switches the drawing of the band on and off.
 */
package app.components.editor.cfcEditor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The rubber band shared by all editors: the point where the mouse was pressed and the point it
 * is at now, in pixels of the content (scroll offset included), read as grid points of a given
 * cell size. A start grid point set with setStartGridPoint stands for the start until it is set
 * to null.
 */
public class MultiselctRec
{
   private static MultiselctRec instance;

   private double startX;

   private double startY;

   private double endX;

   private double endY;

   private GridPoint startGridPoint;

   private boolean multiSelect;

   private MultiselctRec()
   {
   }

   public static MultiselctRec getInstance()
   {
      if (instance == null)
      {
         instance = new MultiselctRec();
      }
      return instance;
   }

   public void setStartPoint(double x, double y)
   {
      startX = x;
      startY = y;
   }

   public void setEndPoint(double x, double y)
   {
      endX = x;
      endY = y;
   }

   public void setStartGridPoint(GridPoint startGridPoint)
   {
      this.startGridPoint = startGridPoint;
   }

   public GridPoint getStartGridPoint(CFCSizeSettings sizeSettings)
   {
      return startGridPoint != null ? startGridPoint : toGridPoint(startX, startY, sizeSettings);
   }

   public GridPoint getEndGridPoint(CFCSizeSettings sizeSettings)
   {
      return toGridPoint(endX, endY, sizeSettings);
   }

   /**
    * The cell holding the pixel, with the pixel's place inside it. Example: x 45 with 14 pixel
    * cells is cell 3 at 0.21 of its width.
    */
   private static GridPoint toGridPoint(double x, double y, CFCSizeSettings sizeSettings)
   {
      double cellsX = x / sizeSettings.getRealGridWidth();
      double cellsY = y / sizeSettings.getRealGridHeight();
      // floor rather than a cast, so negative pixels fall into cell -1 and not 0: x -3 with 14
      // pixel cells is -0.21 cells, so cell -1 at offset 0.79.
      int cellX = (int) Math.floor(cellsX);
      int cellY = (int) Math.floor(cellsY);
      return new GridPoint(cellX, cellY, cellsX - cellX, cellsY - cellY);
   }

   public boolean isMultiSelect()
   {
      return multiSelect;
   }

   public void setMultiSelect(boolean multiSelect)
   {
      this.multiSelect = multiSelect;
   }

   /**
    * Draws the band, in the current colour, while a multiple selection is under way.
    */
   public void draw(Graphics2D g2)
   {
      if (multiSelect)
      {
         // min and abs normalise the rectangle, so a drag up or to the left still draws: start
         // (50,40) with end (20,10) gives corner (20,10) and a size of 30 by 30.
         g2.draw(new Rectangle2D.Double(Math.min(startX, endX), Math.min(startY, endY), Math.abs(endX - startX), Math.abs(endY
            - startY)));
      }
   }
}
