/*
 * Builds the temporary path of a link while the user draws it from one pin toward another.
 * setStartPin must come first: it records the start pin and stores the cell beside it.
 * setNextPoint then appends orthogonal legs, and setEndPin ends the path at the cell beside the
 * end pin. draw renders the stored path dashed, plus a preview leg to the cursor, and discardLink
 * resets everything for the next link.
 */
package app.components.editor.cfcEditor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.LinkedList;
import java.util.List;

public class TmpLine
{
   private ViewablePin startPin;

   private ViewablePin endPin;

   /**
    * Stored corner points in drawing order, where index 0 is the cell next to the start pin;
    * getDrawnGridPoint returns this same list.
    */
   private List<GridPoint> drawnGridPoint = new LinkedList<GridPoint>();

   /**
    * Returns the points to append after start so that current is reached by horizontal and
    * vertical legs only. If start and current share a row or column, the result is just current.
    * Otherwise one corner is inserted. With a startPoint, the turn goes across the leg from
    * startPoint to start: startPoint (2,4), start (3,4) and current (6,7) give [(3,7),(6,7)].
    * Without one, first=true goes horizontal first and first=false goes vertical first.
    */
   public static List<GridPoint> orthogonalPath(GridPoint startPoint, GridPoint start, GridPoint current, boolean first)
   {
      List<GridPoint> newPoints = new LinkedList<GridPoint>();
      if ((start.getX() == current.getX()) || (start.getY() == current.getY()))
      {
         newPoints.add(current);
         return newPoints;
      }
      if (startPoint == null)
      {
         if (!first)
         {
            newPoints.add(new GridPoint(start.getX(), current.getY()));
            newPoints.add(current);
         }
         else
         {
            newPoints.add(new GridPoint(current.getX(), start.getY()));
            newPoints.add(current);
         }
      }
      else
      {
         if (startPoint.getY() == start.getY())
         {
            newPoints.add(new GridPoint(start.getX(), current.getY()));
            newPoints.add(current);
         }
         else
         {
            newPoints.add(new GridPoint(current.getX(), start.getY()));
            newPoints.add(current);
         }
      }
      return newPoints;
   }

   void setStartPin(ViewablePin vp)
   {
      startPin = vp;
      GridPoint tmpPoint = vp.getGridPoint().clone();
      // When getLinkStart returns 4, the stored point moves one cell left; when it returns 2, one
      // cell right; any other value leaves it on the pin's cell.
      int delta_x = 0;
      switch (vp.getLinkStart())
      {
         case 4:
         {
            delta_x = -1;
            break;
         }
         case 2:
         {
            delta_x = 1;
            break;
         }
      }
      tmpPoint.addX(delta_x);
      drawnGridPoint.add(tmpPoint);
   }

   public ViewablePin getStartPin()
   {
      return startPin;
   }

   void setEndPin(ViewablePin vp)
   {
      endPin = vp;
      GridPoint tmpPoint = vp.getGridPoint().clone();
      int delta_x = 0;
      switch (vp.getLinkStart())
      {
         case 4:
         {
            delta_x = -1;
            break;
         }
         case 2:
         {
            delta_x = 1;
            break;
         }
      }
      tmpPoint.addX(delta_x);
      // Finishes through setNextPoint, so a start pin must already be set.
      setNextPoint(tmpPoint);
   }

   public ViewablePin getEndPin()
   {
      return endPin;
   }

   /**
    * When only the start cell is stored, the start pin's own point stands in as the previous point
    * for choosing the turn.
    */
   void setNextPoint(GridPoint currentPoint)
   {
      if (drawnGridPoint.size() == 1)
      {
         drawnGridPoint.addAll(orthogonalPath(startPin.getGridPoint(), drawnGridPoint.get(0), currentPoint, true));
      }
      else
      {
         drawnGridPoint.addAll(orthogonalPath(drawnGridPoint.get(drawnGridPoint.size() - 2), drawnGridPoint.get(drawnGridPoint.size() - 1),
            currentPoint, true));
      }
   }

   boolean isLineStart()
   {
      return startPin != null;
   }

   public List<GridPoint> getDrawnGridPoint()
   {
      return drawnGridPoint;
   }

   public void discardLink()
   {
      startPin = null;
      endPin = null;
      drawnGridPoint.clear();
   }

   public void draw(Graphics2D g2, CFCSizeSettings sizeSettings, CFCViewSettings viewSettings, GridPoint currentPoint)
   {
      // A 1-pixel stroke dashed 6 on and 6 off; the previous stroke is restored at the end so
      // later drawing is not dashed.
      final Stroke dotted = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 6 }, 0);
      Stroke oldStroke = g2.getStroke();
      g2.setStroke(dotted);
      // Draws the stub from a cell edge to the center of the first stored cell: from its right
      // edge for 4, from its left edge for 2. With a grid width of 10 and cell (3,2), case 4 runs
      // from (40,25) to (35,25).
      switch (startPin.getLinkStart())
      {
         case 4:
         {
            g2.draw(new Line2D.Double((drawnGridPoint.get(0).getX() + 1) * sizeSettings.getRealGridWidth(),
               (drawnGridPoint.get(0).getY() + 0.5) * sizeSettings.getRealGridWidth(), (drawnGridPoint.get(0).getX() + 0.5)
                  * sizeSettings.getRealGridWidth(), (drawnGridPoint.get(0).getY() + 0.5) * sizeSettings.getRealGridWidth()));
            break;
         }
         case 2:
         {
            g2.draw(new Line2D.Double(drawnGridPoint.get(0).getX() * sizeSettings.getRealGridWidth(), (drawnGridPoint.get(0).getY() + 0.5)
               * sizeSettings.getRealGridWidth(), (drawnGridPoint.get(0).getX() + 0.5) * sizeSettings.getRealGridWidth(),
               (drawnGridPoint.get(0).getY() + 0.5) * sizeSettings.getRealGridWidth()));
            break;
         }
      }

      // Joins consecutive stored points center to center, scaling both coordinates by
      // getRealGridWidth.
      for (int i = 1; i < drawnGridPoint.size(); i++)
      {
         GridPoint first = drawnGridPoint.get(i - 1);
         GridPoint second = drawnGridPoint.get(i);
         g2.draw(new Line2D.Double((first.getX() + 0.5) * sizeSettings.getRealGridWidth(),
            (first.getY() + 0.5) * sizeSettings.getRealGridWidth(), (second.getX() + 0.5) * sizeSettings.getRealGridWidth(),
            (second.getY() + 0.5) * sizeSettings.getRealGridWidth()));
      }
      // This is a preview path from the last stored point to the cursor. It is drawn but never
      // added to drawnGridPoint.
      List<GridPoint> tmpList;
      if (drawnGridPoint.size() == 1)
      {
         tmpList = orthogonalPath(startPin.getGridPoint(), drawnGridPoint.get(0), currentPoint, false);
      }
      else
      {
         tmpList = orthogonalPath(drawnGridPoint.get(drawnGridPoint.size() - 2), drawnGridPoint.get(drawnGridPoint.size() - 1), currentPoint,
            true);
      }
      // Prepending the last stored point makes the preview start where the stored path ends.
      tmpList.add(0, drawnGridPoint.get(drawnGridPoint.size() - 1));
      for (int i = 1; i < tmpList.size(); i++)
      {
         GridPoint first = tmpList.get(i - 1);
         GridPoint second = tmpList.get(i);
         g2.draw(new Line2D.Double((first.getX() + 0.5) * sizeSettings.getRealGridWidth(),
            (first.getY() + 0.5) * sizeSettings.getRealGridWidth(), (second.getX() + 0.5) * sizeSettings.getRealGridWidth(),
            (second.getY() + 0.5) * sizeSettings.getRealGridWidth()));
      }
      g2.setStroke(oldStroke);
   }
}
