package app.components.editor.cfcEditor;

import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JMenuItem;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * NONE binds only annotated members, which here means gridPoint through its getter.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "viewable", propOrder = "gridPoint")
public abstract class Viewable
{
   /**
    * Type codes returned by getViewableType, from 0 to 7.
    */
   protected int ID;

   public static final int CBO = 0;

   public static final int LINK = 1;

   public static final int COMMENT = 2;

   public static final int CONNECTOR = 3;

   public static final int IN = 4;

   public static final int OUT = 5;

   public static final int CONSTANT = 6;

   public static final int BLOCK_OBJECT = 7;

   /**
    * Status values passed to draw. SELECTED_OVER is numerically SELECTED | OVER.
    */
   public static final int NORMAL = 0;

   public static final int SELECTED = 1;

   public static final int OVER = 2;

   public static final int SELECTED_OVER = 3;

   protected CFCEditorContext cfcEditorContext;

   /**
    * ViewableElement.move dereferences this field, so it must be set before an element is moved.
    */
   void setViewEditor(CFCEditorContext context)
   {
      cfcEditorContext = context;
   }

   /**
    * @return type of viewable object
    */
   public abstract int getViewableType();

   /**
    * All viewable objects - View Model Object must have physical location. This
    * location is stored with GridPoint class (Integer X ant Y relative position).
    * This location is based on virtual grid, which can be drawn and used for
    * positioning subject over real grid. Only CBO will have real size on grid
    * (WxH).This methods return gridPoint.
    * @return gridPoint subject
    */
   @XmlElement
   public abstract GridPoint getGridPoint();

   /**
    * This method sets new virtual location for viewable object - View Model
    * Object.
    * @param gridPoint new gridPoint
    */
   public abstract void setGridPoint(GridPoint gridPoint);

   /**
    * This method return width or viewable object - View Model Object - in virtual
    * grid units (default 7). Only CBO will have real size on grid (WxH).
    * @return width
    */
   public abstract int getGridWidth();

   /**
    * Height in grid units, the counterpart of getGridWidth.
    */
   public abstract int getGridHeight();

   /**
    * This method draw object on graphic object Graphics g with support to
    * scale and start real positioning for
    * drawing this object (dX and dY).
    * @param g2 graphics object, where object is draw
    * @param realGridWidth width of a grid cell in pixels
    * @param realGridHeight height of a grid cell in pixels
    * @param zoomLevel current zoom level
    */
   public abstract void draw(Graphics2D g2, double realGridWidth, double realGridHeight, double zoomLevel,
      CFCViewColors colors, int status);

   /**
    * Realocation method for all viewable objects - View Model Object. This method
    * call with switch position inside some panel. Move start from newP > oldP.
    * @param oldP notation of starting relative referent position.
    * @param newP relative end position.
    */
   public abstract void move(GridPoint oldP, GridPoint newP);

   public abstract void remove();

   public abstract List<JMenuItem> getMenuItems();

   /**
    * Defaults to false. Subclasses override it to report their selection.
    */
   public boolean isSelected()
   {
      return false;
   }
}
