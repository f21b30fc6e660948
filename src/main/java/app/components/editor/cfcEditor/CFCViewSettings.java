/*
 * Keeps the view options of the CFC editor in one shared object and notifies registered listeners
 * when an option changes. Boolean flags are stored here, while every color getter and setter
 * forwards to the shared CFCViewColors. Each setter stores its value and then calls fireChanged,
 * which notifies the listener list only while canFireChange is true. Zoom bounds, the default zoom
 * and the default grid size are constants, which instances expose through getters.
 */
package app.components.editor.cfcEditor;

import com.velvefen.util.fb.core.notification.ListenersList;

import java.awt.Color;

public class CFCViewSettings
{
	
	/**
	 * Transient, so Java serialization skips it; it is built with this settings object as its
	 * argument and receives every change notification.
	 */
	private transient ListenersList<CFCViewSettingsChangeEvent> cFCViewSettingsChange = new ListenersList<>(this);

	public static final double MARGIN = 0.2;

	public static final int BASE_FONT_SIZE = 8;

	/**
	 * The zoom default and limits are only declared here; no setter in this class stores a zoom or
	 * clamps one to MIN_ZOOM_LEVEL or MAX_ZOOM_LEVEL.
	 */
	public static final double defaultZoomLevel = 2.0;

	public static final int defaultGridWidth = 7;

	public static final int defaultGridHeight = 7;

	private boolean showGrid = true;
	
	private boolean lineGrid = false;

	private boolean showMouseOver = true;

	private boolean showMouseOverBorder = true;

	private boolean antialias = false;
	
	/**
	 * Taken from CFCViewColors.getInstance, so color changes made here are seen by any other
	 * holder of that shared object, while changes made directly on it fire no event here.
	 */
	protected CFCViewColors cfcViewColors = CFCViewColors.getInstance();
	
	/**
	 * When false, fireChanged does nothing, but setters still store their values.
	 */
	private boolean canFireChange = true;

	public static final double MIN_ZOOM_LEVEL = 0.7;

	public static final double MAX_ZOOM_LEVEL = 10.0;

	private static CFCViewSettings instance = null;

	protected CFCViewSettings ()
	{
	}


	/**
	 * Built on the first call and reused afterwards, so every caller shares one set of flags and
	 * one listener list.
	 */
	public static CFCViewSettings getInstance()
	{
		if (instance == null)
		{
			instance = new CFCViewSettings();
		}
		return instance;
	}




	public boolean isAntialias()
	{
		return antialias;
	}

	public boolean isShowGrid()
	{
		return showGrid;
	}

	public boolean isShowMouseOver()
	{
		return showMouseOver;
	}

	public boolean isShowMouseOverBorder()
	{
		return showMouseOverBorder;
	}

	/**
	 * Fires even when the new value equals the old one, because no comparison is made.
	 */
	public void setAntialias(boolean antialias)
	{
		this.antialias = antialias;
		fireChanged();
	}

	public void setShowGrid(boolean showGrid)
	{
		this.showGrid = showGrid;
		fireChanged();
	}

	public void setShowMouseOver(boolean showMouseOver)
	{
		this.showMouseOver = showMouseOver;
		fireChanged();
	}

	public void setShowMouseOverBorder(boolean showMouseOverBorder)
	{
		this.showMouseOverBorder = showMouseOverBorder;
		fireChanged();
	}

	public Color getGridColor()
	{
		return cfcViewColors.getGridColor();
	}

	public Color getNameSpaceFillColor()
	{
		return cfcViewColors.getNameSpaceFillColor();
	}

	public Color getGridLineColor()
	{
		return cfcViewColors.getGridLineColor();
	}

	public Color getPinColor()
	{
		return cfcViewColors.getPinColor();
	}

	public Color getMouseOverBorderColor()
	{
		return cfcViewColors.getMouseOverBorderColor();
	}

	public Color getMouseOverFillColor()
	{
		return cfcViewColors.getMouseOverFillColor();
	}

	public Color getSelectionBorderColor()
	{
		return cfcViewColors.getSelectionBorderColor();
	}

	public Color getSelectionFillColor()
	{
		return cfcViewColors.getSelectionFillColor();
	}

	/**
	 * Color setters change the shared colors object first and notify second, so a listener that
	 * reads the color back gets the new value.
	 */
	public void setGridColor(Color gridColor)
	{
		cfcViewColors.setGridColor(gridColor);
		fireChanged();
	}

	
	public void setNameSpaceFillColor(Color color)
	{
		cfcViewColors.setNameSpaceFillColor(color);
		fireChanged();
	}

	public void setGridLineColor(Color gridLineColor)
	{
		cfcViewColors.setGridLineColor(gridLineColor);
		fireChanged();
	}

	public void setPinColor(Color pinColor)
	{
		cfcViewColors.setPinColor(pinColor);
		fireChanged();
	}

	public void setMouseOverBorderColor(Color mouseOverBorderColor)
	{
		cfcViewColors.setMouseOverBorderColor(mouseOverBorderColor);
		fireChanged();
	}

	public void setMouseOverFillColor(Color mouseOverFillColor)
	{
		cfcViewColors.setMouseOverFillColor(mouseOverFillColor);
		fireChanged();
	}

	public void setSelectionBorderColor(Color selectionBorderColor)
	{
		cfcViewColors.setSelectionBorderColor(selectionBorderColor);
		fireChanged();
	}

	public void setSelectionFillColor(Color selectionFillColor)
	{
		cfcViewColors.setSelectionFillColor(selectionFillColor);
		fireChanged();
	}

	public double getDefaultZoomLevel()
	{
		return defaultZoomLevel;
	}

	public Color getCfcPanelBackground()
	{
		return cfcViewColors.getCfcPanelBackground();
	}

	public void setCfcPanelBackground(Color cfcPanelBackground)
	{
		cfcViewColors.setCfcPanelBackground(cfcPanelBackground);
		fireChanged();
	}

	public Color getErrorTextColor()
	{
		return cfcViewColors.getErrorTextColor();
	}

	public void setErrorTextColor(Color errorTextColor)
	{
		cfcViewColors.setErrorTextColor(errorTextColor);
		fireChanged();
	}

	public Color getMonitorOffColor()
	{
		return cfcViewColors.getMonitorOffColor();
	}

	public void setMonitorOffColor(Color monitorOffColor)
	{
		cfcViewColors.setMonitorOffColor(monitorOffColor);
		fireChanged();
	}

	public Color getMonitorOnColor()
	{
		return cfcViewColors.getMonitorOnColor();
	}

	public void setMonitorOnColor(Color monitorOnColor)
	{
		cfcViewColors.setMonitorOnColor(monitorOnColor);
		fireChanged();
	}

	public Color getNormalLineColor()
	{
		return cfcViewColors.getNormalLineColor();
	}

	public Color getCommentColor()
	{
		return cfcViewColors.getCommentColor();
	}

	public void setNormalLineColor(Color normalLineColor)
	{
		cfcViewColors.setNormalLineColor(normalLineColor);
		fireChanged();
	}

	public Color getNormalTextColor()
	{
		return cfcViewColors.getNormalTextColor();
	}

	public void setNormalTextColor(Color normalTextColor)
	{
		cfcViewColors.setNormalTextColor(normalTextColor);
		fireChanged();
	}

	/**
	 * Returns the static default of 7; no grid size is stored per instance.
	 */
	public int getDefaultGridHeight()
	{
		return defaultGridHeight;
	}

	public int getDefaultGridWidth()
	{
		return defaultGridWidth;
	}

	public Color getConnectionColor()
	{
		return cfcViewColors.getConnectionColor();
	}

	public void setConnectionColor(Color connectionColor)
	{
		cfcViewColors.setConnectionColor(connectionColor);
		fireChanged();
	}

	public Color getErrorConnectionColor()
	{
		return cfcViewColors.getErrorConnectionColor();
	}

	public void setErrorConnectionColor(Color errorConnectionColor)
	{
		cfcViewColors.setErrorConnectionColor(errorConnectionColor);
		fireChanged();
	}


	public boolean isLineGrid()
	{
		return lineGrid;
	}


	public void setLineGrid(boolean lineGrid)
	{
		this.lineGrid = lineGrid;
		fireChanged();
	}
	
	/**
	 * The if has no braces and governs only the notification call. To send one event for several
	 * changes, set canFireChange to false, call the setters, restore true, then call this method
	 * once.
	 */
	public void fireChanged()
	{
		if (canFireChange)
		cFCViewSettingsChange.fireChanged();
	}
	
	public boolean isCanFireChange()
	{
		return canFireChange;
	}

	/**
	 * Restoring true does not fire by itself; changes made while notification was blocked stay
	 * unannounced until fireChanged is called.
	 */
	public void setCanFireChange(boolean canFireChange)
	{
		this.canFireChange = canFireChange;
	}
}
