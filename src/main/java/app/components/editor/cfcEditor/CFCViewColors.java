/*
 * Holds the default colors of the CFC view in one lazily created shared object. Each color sits in
 * a MyColor wrapper: getters unwrap it with getColor, and setters change the wrapper in place, so
 * a later get returns the new value. Nothing here notifies anyone of a change; CFCViewSettings
 * forwards to these setters and fires its own change event.
 */
package app.components.editor.cfcEditor;

import com.velvefen.platform.settings.MyColor;

import java.awt.Color;

public class CFCViewColors
{

   /**
    * MARGIN and BASE_FONT_SIZE repeat the values of the constants with the same names in
    * CFCViewSettings; each class declares its own, so editing one leaves the other unchanged.
    */
   public static final double MARGIN = 0.2;

   public static final int BASE_FONT_SIZE = 8;
   /**
    * Defaults are RGB triples or AWT constants, and every wrapper field starts non-null.
    */
   private MyColor mouseOverFillColor = new MyColor(252, 254, 237);
   private MyColor mouseOverBorderColor = new MyColor(Color.BLACK);
   private MyColor selectionFillColor = new MyColor(226, 230, 252);
   private MyColor cfcPanelBackground = new MyColor(Color.WHITE);
   private MyColor selectionBorderColor = new MyColor(Color.GRAY);
   private MyColor gridColor = new MyColor(160, 160, 160);
   private MyColor gridLineColor = new MyColor(240, 240, 240);
   private MyColor pinColor = new MyColor(255, 250, 180);
   private MyColor nameSpaceFillColor = new MyColor(230, 230, 230);
   private MyColor monitorOnColor = new MyColor(0, 190, 0);
   private MyColor monitorOffColor = new MyColor(Color.RED);
   private MyColor normalLineColor = new MyColor(Color.BLACK);

   /**
    * Only getters are declared for this color and for selectedCommentColor.
    */
   private MyColor commentColor = new MyColor(255, 252, 210);

   private MyColor selectedCommentColor = new MyColor(210, 255, 200);

   private MyColor normalTextColor = new MyColor(Color.GRAY);

   private MyColor errorTextColor = new MyColor(253, 83, 83);

   private MyColor connectionColor = new MyColor(Color.BLACK);

   private MyColor errorConnectionColor = new MyColor(253, 83, 83);

   /**
    * Created by the first getInstance call and returned by every later call.
    */
   private static CFCViewColors instance = null;

   /**
    * Protected, so unrelated code outside the package goes through getInstance; it sets nothing
    * beyond the field defaults.
    */
   protected CFCViewColors ()
   {
   }

   /**
    * The null check means the first caller builds the object, and each later call returns that
    * same object.
    */
   public static CFCViewColors getInstance()
   {
      if (instance == null)
      {
         instance = new CFCViewColors();
      }
      return instance;
   }

   public Color getGridColor()
   {
      return gridColor.getColor();
   }

   /**
    * Stores into the existing wrapper rather than replacing it, so this method never changes which
    * object the field refers to.
    */
   public void setGridColor(Color gridColor)
   {
      this.gridColor.setColor(gridColor);
   }

   public Color getNameSpaceFillColor()
   {
      return nameSpaceFillColor.getColor();
   }

   public void setNameSpaceFillColor(Color color)
   {
      nameSpaceFillColor.setColor(color);
   }

   public Color getGridLineColor()
   {
      return gridLineColor.getColor();
   }

   public void setGridLineColor(Color gridLineColor)
   {
      this.gridLineColor.setColor(gridLineColor);
   }

   public Color getPinColor()
   {
      return pinColor.getColor();
   }

   public void setPinColor(Color pinColor)
   {
      this.pinColor.setColor(pinColor);
   }

   /**
    * Returns null instead of throwing when the wrapper is absent. The field starts non-null, and
    * the setter below never clears it.
    */
   public Color getMouseOverBorderColor()
   {
      return mouseOverBorderColor != null ? mouseOverBorderColor.getColor() : null;
   }

   /**
    * Creates an empty MyColor first if the wrapper is missing, then stores the color, so this
    * setter also works when the field is null.
    */
   public void setMouseOverBorderColor(Color mouseOverBorderColor)
   {
      if (this.mouseOverBorderColor == null)
      {
         this.mouseOverBorderColor = new MyColor();
      }
      this.mouseOverBorderColor.setColor(mouseOverBorderColor);
   }

   public Color getMouseOverFillColor()
   {
      return mouseOverFillColor.getColor();
   }

   public void setMouseOverFillColor(Color mouseOverFillColor)
   {
      this.mouseOverFillColor.setColor(mouseOverFillColor);
   }

   /**
    * Uses the same null handling as the mouse-over border color: a missing wrapper gives null, and
    * the setter builds a wrapper when needed.
    */
   public Color getSelectionBorderColor()
   {
      return selectionBorderColor != null ? selectionBorderColor.getColor() : null;
   }

   public void setSelectionBorderColor(Color selectionBorderColor)
   {
      if (this.selectionBorderColor == null)
      {
         this.selectionBorderColor = new MyColor();
      }
      this.selectionBorderColor.setColor(selectionBorderColor);

   }

   public Color getSelectionFillColor()
   {
      return selectionFillColor.getColor();
   }

   public void setSelectionFillColor(Color selectionFillColor)
   {
      this.selectionFillColor.setColor(selectionFillColor);
   }


	public Color getCfcPanelBackground()
	{
		return cfcPanelBackground.getColor();
	}

	public void setCfcPanelBackground(Color cfcPanelBackground)
	{
		this.cfcPanelBackground.setColor(cfcPanelBackground);
	}

	public Color getErrorTextColor()
	{
		return errorTextColor.getColor();
	}

	public void setErrorTextColor(Color errorTextColor)
	{
		this.errorTextColor.setColor(errorTextColor);
	}

	public Color getMonitorOffColor()
	{
		return monitorOffColor.getColor();
	}

	public void setMonitorOffColor(Color monitorOffColor)
	{
		this.monitorOffColor.setColor(monitorOffColor);
	}

	public Color getMonitorOnColor()
	{
		return monitorOnColor.getColor();
	}

	public void setMonitorOnColor(Color monitorOnColor)
	{
		this.monitorOnColor.setColor(monitorOnColor);
	}

	public Color getNormalLineColor()
	{
		return normalLineColor.getColor();
	}

	public void setNormalLineColor(Color normalLineColor)
	{
		this.normalLineColor.setColor(normalLineColor);
	}

	public Color getCommentColor()
	{
		return commentColor.getColor();
	}

	public Color getSelectedCommentColor()
	{
		return selectedCommentColor.getColor();
	}

	public Color getNormalTextColor()
	{
		return normalTextColor.getColor();
	}

	public void setNormalTextColor(Color normalTextColor)
	{
		this.normalTextColor.setColor(normalTextColor);
	}

	public Color getConnectionColor()
	{
		return connectionColor.getColor();
	}

	public void setConnectionColor(Color connectionColor)
	{
		this.connectionColor.setColor(connectionColor);
	}

	public Color getErrorConnectionColor()
	{
		return errorConnectionColor.getColor();
	}

	public void setErrorConnectionColor(Color errorConnectionColor)
	{
		this.errorConnectionColor.setColor(errorConnectionColor);
	}
}
