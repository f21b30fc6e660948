/*
 * A snapshot of a pin's size and link side taken at copy time, holding no reference to the pin or
 * its link. It overrides neither equals nor hashCode, so as a map key during paste it matches only
 * this same instance.
 */
package app.components.editor.cfcEditor;

/**
 * The copied state of a ViewablePin: its size, the side its link leaves from, and the memento of
 * the element it belongs to.
 */
public class ViewablePinMemento
{
   private final ViewableElementMemento parent;

   private final double width;

   private final double height;

   private final int linkStart;

   /**
    * Copies the size and link side of the given pin.
    */
   public ViewablePinMemento(ViewableElementMemento parent, ViewablePin viewablePin)
   {
      this.parent = parent;
      this.width = viewablePin.getWidth();
      this.height = viewablePin.getHeight();
      this.linkStart = viewablePin.getLinkStart();
   }

   public ViewableElementMemento getParent()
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
}
