/*
 * Mutable grid coordinate, used both as the key of a cell and as a point that moves. addX and addY
 * shift it in place, so every holder of the same instance sees the shift. clone gives an
 * independent copy, and code that must not move another's point works on the copy.
 */
package app.components.editor.cfcEditor;

/**
 * A cell of the virtual grid (x, y) with the relative position of a point inside that cell
 * (0 left or top edge, 1 right or bottom edge). Two grid points are equal when they name the same
 * cell; the relative offsets ride along and take no part in equals and hashCode, so a grid point
 * can be used as the key of its cell.
 */
public class GridPoint implements Cloneable
{
   private int x;

   private int y;

   private double relativeXFromGrid;

   private double relativeYFromGrid;

   public GridPoint(int x, int y)
   {
      this(x, y, 0.0, 0.0);
   }

   public GridPoint(int x, int y, double relativeXFromGrid, double relativeYFromGrid)
   {
      this.x = x;
      this.y = y;
      this.relativeXFromGrid = relativeXFromGrid;
      this.relativeYFromGrid = relativeYFromGrid;
   }

   public int getX()
   {
      return x;
   }

   public int getY()
   {
      return y;
   }

   /**
    * Shifting a point changes its hash, so a point must not be shifted while it is a key in a
    * hashed collection.
    */
   public void addX(int deltaX)
   {
      x += deltaX;
   }

   public void addY(int deltaY)
   {
      y += deltaY;
   }

   public double getRelativeXFromGrid()
   {
      return relativeXFromGrid;
   }

   public void setRelativeXFromGrid(double relativeXFromGrid)
   {
      this.relativeXFromGrid = relativeXFromGrid;
   }

   public double getRelativeYFromGrid()
   {
      return relativeYFromGrid;
   }

   public void setRelativeYFromGrid(double relativeYFromGrid)
   {
      this.relativeYFromGrid = relativeYFromGrid;
   }

   /**
    * Cells from the given point to this one along x: positive when this point lies to the right.
    */
   public int horizontalDistance(GridPoint from)
   {
      // Example: this (5,2) from (3,7) gives 2.
      return x - from.x;
   }

   /**
    * Cells from the given point to this one along y: positive when this point lies lower.
    */
   public int verticalDistance(GridPoint from)
   {
      // Example: this (5,2) from (3,7) gives -5.
      return y - from.y;
   }

   @Override
   public GridPoint clone()
   {
      return new GridPoint(x, y, relativeXFromGrid, relativeYFromGrid);
   }

   @Override
   public boolean equals(Object o)
   {
      if (!(o instanceof GridPoint))
      {
         return false;
      }
      GridPoint other = (GridPoint) o;
      // (2,3,0.1,0.9) equals (2,3,0.5,0.5).
      return x == other.x && y == other.y;
   }

   @Override
   public int hashCode()
   {
      // Uses only x and y, to match equals; (1,2) hashes to 33.
      return 31 * x + y;
   }
}
