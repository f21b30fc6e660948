/*
 * Gives a placed CFC element a grid position and moves it together with the ends of its attached
 * links. Pins, drawing, removal and copying are left to subclasses. move reads the pins through
 * getPinsNo and getViewablePin and updates the editor context, which setViewEditor must have set
 * first.
 */
package app.components.editor.cfcEditor;

import app.moduls.iedpro.model.blockEditor.CommonBlockObject;

import com.velvefen.util.fb.core.persist.annotations.Persist;

import java.awt.Graphics2D;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.NONE)
public abstract class ViewableElement extends Viewable
{
   @Persist
   protected GridPoint gridPoint;

   public ViewableElement ()
   {
      this(new GridPoint(0, 0));
   }

   public ViewableElement(GridPoint gridPoint)
   {
      this.gridPoint = gridPoint;
   }

   public abstract void draw(Graphics2D g2, double realGridWidth, double realGridHeight, double zoomLevel, CFCViewColors colors,
      int status);

   public abstract int getGridHeight();

   @Override
   public GridPoint getGridPoint()
   {
      return gridPoint;
   }

   @Override
   public void setGridPoint(GridPoint p)
   {
      this.gridPoint = p;
   }

   public abstract int getGridWidth();

   public abstract int getViewableType();

   public abstract int getPinsNo();

   public abstract ViewablePin findViewablePin(GridPoint gridPoint, boolean loadFromXml);

   public abstract ViewablePin getViewablePin(int i);

   public abstract GridPoint getViewablePinPosition(ViewablePin vpn);

   protected abstract void removeViewablePin(ViewablePin vpn, boolean isBefore);

   abstract public void drawViewablePin(ViewablePin pin, Graphics2D g2, CFCViewColors colors, double realGridWidth,
      double realGridHeight, double zoomLevel, boolean highlighted);

  

   /**
    * For each pin with a link group, the link attached to that pin gets endpoint 0 shifted if the
    * pin is the group's start pin, otherwise endpoint 1; links selected in the context are
    * skipped. The element is then removed from the context, its point is shifted in place, and it
    * is added back.
    */
   @Override
   public void move(GridPoint oldP, GridPoint newP)
   {
      int deltaX = newP.horizontalDistance(oldP);
      int deltaY = newP.verticalDistance(oldP);
      for (int i = 0; i < getPinsNo(); i++)
      {
         ViewableLinkGroup linkGroup = getViewablePin(i).getViewableLinkGroup();
         if (linkGroup != null)
         {
            ViewableLink neededLink = linkGroup.getViewableLinkForPin(getViewablePin(i));
            if ((neededLink != null) && !cfcEditorContext.isSelected(neededLink))
            {
               neededLink.moveGridPoint(linkGroup.getStartPin() == getViewablePin(i) ? 0 : 1, deltaX, deltaY);
            }
         }
      }
      cfcEditorContext.removeViewable(this);
      gridPoint.addX(deltaX);
      gridPoint.addY(deltaY);
      cfcEditorContext.addViewable(this);
   }

   @Override
   public abstract void remove();

   public abstract CommonBlockObject getCommonBlockObject();

   public abstract ViewableElementMemento copy(GridPoint deltaGridPoint, Map<ViewablePin, ViewablePinMemento> allViewablePinMemento);

   /**
    * Accepts every paste by default; subclasses may override it to refuse.
    */
   public boolean checkPaste(CFCEditorContext cfcEditorContext)
   {
      return true;
   }
}
