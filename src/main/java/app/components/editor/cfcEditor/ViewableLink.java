/*
 * One segment of a drawn link, a Viewable placed in the editor grid under its top left cell and
 * covering getGridWidth by getGridHeight cells. Segments form a doubly linked list through
 * previous and next, whose ends the ViewableLinkGroup holds. Moving keeps the whole link
 * orthogonal. move shifts a dragged segment and then either stretches a neighbour that turns or
 * inserts a joining segment, and moveGridPoint does the same for one end. Every change to a point
 * is made between taking the segment out of the editor and putting it back, so the grid cells it
 * covers stay in step.
 */
package app.components.editor.cfcEditor;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenuItem;

/**
 * One horizontal or vertical segment of a drawn link, from the centre of its start cell to the
 * centre of its end cell. It covers the cells between its two points, and is chained to the
 * segments before and after it in its ViewableLinkGroup.
 */
public class ViewableLink extends Viewable
{
   public static final int HORIZONTAL = 0;

   public static final int VERTICAL = 1;

   private ViewableLinkGroup linkGroup;

   private GridPoint start;

   private GridPoint end;

   private ViewableLink previous;

   private ViewableLink next;

   /**
    * The segment keeps copies of the given points, so segments never share a point.
    */
   public ViewableLink(ViewableLinkGroup linkGroup, GridPoint start, GridPoint end)
   {
      this.linkGroup = linkGroup;
      this.start = start.clone();
      this.end = end.clone();
   }

   public ViewableLinkGroup getLinkGroup()
   {
      return linkGroup;
   }

   public GridPoint getStart()
   {
      return start;
   }

   public GridPoint getEnd()
   {
      return end;
   }

   public void setEnd(GridPoint end)
   {
      // Stores the point as given, unlike the constructor, which clones.
      this.end = end;
   }

   public ViewableLink getPrevious()
   {
      return previous;
   }

   public void setPrevious(ViewableLink previous)
   {
      this.previous = previous;
   }

   public ViewableLink getNext()
   {
      return next;
   }

   public void setNext(ViewableLink next)
   {
      this.next = next;
   }

   /**
    * @return HORIZONTAL when both points lie in one row (a segment of one cell too), else
    * VERTICAL
    */
   public int getOrientation()
   {
      return start.getY() == end.getY() ? HORIZONTAL : VERTICAL;
   }

   @Override
   public int getViewableType()
   {
      return LINK;
   }

   /**
    * @return the top left cell the segment covers
    */
   @Override
   public GridPoint getGridPoint()
   {
      // A new point on every call, so changing it does not move the segment. Example: start (5,3)
      // and end (2,3) give (2,3).
      return new GridPoint(Math.min(start.getX(), end.getX()), Math.min(start.getY(), end.getY()));
   }

   /**
    * Shifts the segment so that its top left cell is the given one.
    */
   @Override
   public void setGridPoint(GridPoint gridPoint)
   {
      // Example: moving the top left from (2,3) to (4,1) adds 2 to x and -2 to y at both ends.
      GridPoint old = getGridPoint();
      int deltaX = gridPoint.horizontalDistance(old);
      int deltaY = gridPoint.verticalDistance(old);
      start.addX(deltaX);
      start.addY(deltaY);
      end.addX(deltaX);
      end.addY(deltaY);
   }

   @Override
   public int getGridWidth()
   {
      // The +1 counts both end cells: x from 2 to 5 covers 4 cells.
      return Math.abs(end.getX() - start.getX()) + 1;
   }

   @Override
   public int getGridHeight()
   {
      return Math.abs(end.getY() - start.getY()) + 1;
   }

   /**
    * Draws the line in the connection colour, wider and in the border colour when selected (1, 3)
    * or under the mouse (2). The graphics are translated to the top left cell.
    */
   @Override
   public void draw(Graphics2D g2, double realGridWidth, double realGridHeight, double zoomLevel, CFCViewColors colors,
      int status)
   {
      // Points are taken relative to the top left cell, plus half a cell to reach the centre: with
      // 20 pixel cells, start (2,3) and end (5,3) draw from 10,10 to 70,10.
      GridPoint origin = getGridPoint();
      // The old stroke is saved and restored, so later drawing is not widened.
      Stroke oldStroke = g2.getStroke();
      switch (status)
      {
         case NORMAL:
            g2.setColor(colors.getConnectionColor());
            break;
         case OVER:
            g2.setColor(colors.getMouseOverBorderColor());
            break;
         default:
            g2.setColor(colors.getSelectionBorderColor());
      }
      g2.setStroke(new BasicStroke(status == NORMAL ? 1f : 2f));
      g2.draw(new Line2D.Double((start.getX() - origin.getX() + 0.5) * realGridWidth, (start.getY() - origin.getY() + 0.5)
         * realGridHeight, (end.getX() - origin.getX() + 0.5) * realGridWidth, (end.getY() - origin.getY() + 0.5) * realGridHeight));
      g2.setStroke(oldStroke);
   }

   /**
    * A segment whose whole link is selected with both its elements moves by the full distance.
    * A segment dragged on its own moves only across its direction; the segments beside it
    * stretch to it, and where there is none that can (an end at a pin, or a neighbour in the same
    * direction), a new segment joins it to its old place.
    */
   @Override
   public void move(GridPoint oldP, GridPoint newP)
   {
      int deltaX = newP.horizontalDistance(oldP);
      int deltaY = newP.verticalDistance(oldP);
      // A selected segment moves both ends by the full drag, with no stretching.
      if (cfcEditorContext.isSelected(this))
      {
         shift(this, start, deltaX, deltaY, end);
         return;
      }
      // Otherwise only the part of the drag across the segment counts: a horizontal segment
      // dragged 3 right and 2 down moves 2 down only.
      boolean horizontal = getOrientation() == HORIZONTAL;
      deltaX = horizontal ? 0 : deltaX;
      deltaY = horizontal ? deltaY : 0;
      // A drag along the segment changes nothing.
      if (deltaX == 0 && deltaY == 0)
      {
         return;
      }
      // The old ends are kept so joining segments can start from where the segment was.
      GridPoint oldStart = start.clone();
      GridPoint oldEnd = end.clone();
      shift(this, start, deltaX, deltaY, end);
      // A turning previous segment stretches, since its end is the point that meets this start; a
      // parallel one, or none at the group's start, gets a new segment from oldStart to the new
      // start.
      if (previous != null && previous.getOrientation() != getOrientation())
      {
         shift(previous, previous.end, deltaX, deltaY, null);
      }
      else
      {
         insert(previous, new ViewableLink(linkGroup, oldStart, start), this);
      }
      // Likewise at the other end, using next.start, or a new segment from the new end to oldEnd.
      if (next != null && next.getOrientation() != getOrientation())
      {
         shift(next, next.start, deltaX, deltaY, null);
      }
      else
      {
         insert(this, new ViewableLink(linkGroup, end, oldEnd), next);
      }
   }

   /**
    * Moves one end of the segment, the start (0) or the end (1), by the given cells, keeping the
    * link orthogonal: the other end follows across the segment's direction, and so does the
    * neighbouring segment there when it turns or has no length; otherwise a new segment joins the
    * other end to where it was.
    */
   public void moveGridPoint(int point, int deltaX, int deltaY)
   {
      if (deltaX == 0 && deltaY == 0)
      {
         return;
      }
      // Example: moving the start of a horizontal segment by (2,1) moves the start by (2,1) and
      // the end by (0,1), so the segment stays horizontal.
      boolean horizontal = getOrientation() == HORIZONTAL;
      int acrossX = horizontal ? 0 : deltaX;
      int acrossY = horizontal ? deltaY : 0;
      GridPoint moved = point == 0 ? start : end;
      GridPoint other = point == 0 ? end : start;
      GridPoint oldOther = other.clone();
      // The neighbour checked is the one at the other end: next when the start moves, previous
      // when the end moves.
      ViewableLink neighbour = point == 0 ? next : previous;
      // A neighbour of zero length counts as turning, since it can take either direction.
      boolean turns = neighbour != null
         && (neighbour.getOrientation() != getOrientation() || neighbour.start.equals(neighbour.end));
      if (turns)
      {
         // The neighbour's point that meets the other end moves with it.
         shift(neighbour, point == 0 ? neighbour.start : neighbour.end, acrossX, acrossY, null);
      }
      // Taking the segment out before the change and back after lets the editor re-index the cells
      // it covers.
      removeFromEditor();
      moved.addX(deltaX);
      moved.addY(deltaY);
      other.addX(acrossX);
      other.addY(acrossY);
      addToEditor();
      // With no neighbour that followed, a new segment joins the other end to its old place,
      // unless the other end stayed put.
      if (!turns && !other.equals(oldOther))
      {
         if (point == 0)
         {
            insert(this, new ViewableLink(linkGroup, end, oldOther), next);
         }
         else
         {
            insert(previous, new ViewableLink(linkGroup, oldOther, start), this);
         }
      }
   }

   /**
    * Moves the given point of the segment, and the second point when one is given, re-entering
    * the segment in the editor's grid.
    */
   private static void shift(ViewableLink segment, GridPoint point, int deltaX, int deltaY, GridPoint second)
   {
      segment.removeFromEditor();
      point.addX(deltaX);
      point.addY(deltaY);
      if (second != null)
      {
         second.addX(deltaX);
         second.addY(deltaY);
      }
      segment.addToEditor();
   }

   /**
    * Chains the new segment between before and after (either may be null at an end of the group)
    * and enters it in the editor.
    */
   private void insert(ViewableLink before, ViewableLink segment, ViewableLink after)
   {
      // At an end of the group, the group's own add methods keep first and last right; in between,
      // the four links are set here.
      if (before == null)
      {
         linkGroup.addFirst(segment);
      }
      else if (after == null)
      {
         linkGroup.addLast(segment);
      }
      else
      {
         before.setNext(segment);
         segment.setPrevious(before);
         segment.setNext(after);
         after.setPrevious(segment);
      }
      // A segment not yet in an editor is only chained.
      if (cfcEditorContext != null)
      {
         cfcEditorContext.addViewable(segment);
      }
   }

   private void removeFromEditor()
   {
      if (cfcEditorContext != null)
      {
         cfcEditorContext.removeViewable(this);
      }
   }

   private void addToEditor()
   {
      if (cfcEditorContext != null)
      {
         cfcEditorContext.addViewable(this);
      }
   }

   /**
    * A segment is removed with its whole link.
    */
   @Override
   public void remove()
   {
      linkGroup.remove();
   }

   @Override
   public List<JMenuItem> getMenuItems()
   {
      return new LinkedList<JMenuItem>();
   }
}
