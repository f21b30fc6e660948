/*
 * Base for copy-and-paste snapshots: subclasses add their own state and the element type code,
 * while this class holds only the relative grid point, set after construction.
 */
package app.components.editor.cfcEditor;

/**
 * The copied state of a ViewableElement, from which a paste rebuilds it. Its grid point is
 * relative to the start point of the copy.
 */
public abstract class ViewableElementMemento
{
   private GridPoint gridPoint;

   public GridPoint getGridPoint()
   {
      return gridPoint;
   }

   public void setGridPoint(GridPoint gridPoint)
   {
      this.gridPoint = gridPoint;
   }

   /**
    * @return the kind of element: 7 block object, 4 input, 5 output, 6 constant, 0 parameter
    */
   public abstract int getElementType();
}
