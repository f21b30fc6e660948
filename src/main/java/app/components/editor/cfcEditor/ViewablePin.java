/*
 * Keeps a pin's size, its link side and the one drawn link attached to it, and works out the pin's
 * absolute grid place from its element. The element owns the pin: it gives the pin's place inside
 * itself, removes it and supplies the editor context. A pin rebuilt from a memento starts with no
 * link, so whoever restores links has to set one with setViewableLinkGroup.
 */
package app.components.editor.cfcEditor;

/**
 * A pin of a ViewableElement, where a drawn link (ViewableLinkGroup) starts or ends. Its place
 * inside the element is given by the element (getViewablePinPosition). linkStart tells the side
 * the link leaves from: 2 to the right (a source, such as an output), 4 to the left (a sink, such
 * as an input), any other value from the pin's own cell (a connector).
 */
public abstract class ViewablePin
{
   /**
    * The element this pin belongs to; isConnectable compares it by identity, and getGridPoint and
    * getEditorContext read through it.
    */
   protected ViewableElement parent;

   /**
    * Width and height of the pin's hit and highlight area, in grid cells.
    */
   protected double width;

   protected double height;

   protected int linkStart;

   /**
    * The single drawn link at this pin, or null; setting a new one replaces the old one without
    * telling it.
    */
   protected ViewableLinkGroup viewableLinkGroup;

   protected ViewablePin(ViewableElement parent, double width, double height, int linkStart)
   {
      this.parent = parent;
      this.width = width;
      this.height = height;
      this.linkStart = linkStart;
   }

   /**
    * Rebuilds a pin of the given element from its memento; the new pin has no link yet.
    */
   protected ViewablePin(ViewableElement parent, ViewablePinMemento memento)
   {
      this(parent, memento.getWidth(), memento.getHeight(), memento.getLinkStart());
   }

   public ViewableElement getParent()
   {
      return parent;
   }

   public double getWidth()
   {
      return width;
   }

   public double getHeight()
   {
      return height;
   }

   public int getLinkStart()
   {
      return linkStart;
   }

   public ViewableLinkGroup getViewableLinkGroup()
   {
      return viewableLinkGroup;
   }

   public void setViewableLinkGroup(ViewableLinkGroup viewableLinkGroup)
   {
      this.viewableLinkGroup = viewableLinkGroup;
   }

   /**
    * The pin's absolute place on the grid: its element's grid point plus its place inside the
    * element, with the relative offsets of that place.
    */
   public GridPoint getGridPoint()
   {
      GridPoint gridPoint = parent.getViewablePinPosition(this);
      // The element's grid point is added onto the place inside it: a pin at (0, 2) on an element
      // at (5, 3) ends at (5, 5).
      gridPoint.addX(parent.getGridPoint().getX());
      gridPoint.addY(parent.getGridPoint().getY());
      return gridPoint;
   }

   /**
    * A line started at this pin may end at the given pin when it belongs to another element and
    * does not lie on the same side: a source (2) joins a sink (4), and a connector pin joins
    * either.
    */
   public boolean isConnectable(ViewablePin viewablePin)
   {
      // Two pins of one element never connect, whatever their sides; otherwise sides 2 and 4 give
      // true, 2 and 2 give false, and 0 joins either.
      return viewablePin != null && viewablePin.getParent() != parent && viewablePin.getLinkStart() != linkStart;
   }

   /**
    * The editor the pin's element is on.
    */
   protected CFCEditorContext getEditorContext()
   {
      return parent.cfcEditorContext;
   }

   /**
    * Called on a right-click on the pin, at the point (x, y) of the editor. The pin has no menu of
    * its own; subclasses may show one.
    */
   public void showPopup(int x, int y)
   {
   }

   /**
    * Takes the pin out of its element before its model pin is removed (isBefore true) and lets
    * the element settle afterwards (isBefore false).
    */
   protected void removeFromParent(boolean isBefore)
   {
      parent.removeViewablePin(this, isBefore);
   }
}
