/*
 * Swing helpers for two jobs: adding an action-backed item to a popup menu, and drawing a string
 * that is cut to fit a width and anchored by one of the nine position constants.
 */
package com.velvefen.util.fb.swing;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SwingUtil {
	
	/**
	 * Nine anchor codes for drawString, telling which point of the text's bounds lands on (x, y).
	 */
	public final static int TOP_LEFT     = 1;
	public final static int TOP_CENTER   = 2;
	public final static int TOP_RIGHT    = 3;
	public final static int CENTER_LEFT  = 4;
	public final static int CENTER_CENTER= 5;
	public final static int CENTER_RIGHT = 6;
	final static public int BOTTOM_LEFT  = 7;
	final static public int BOTTOM_CENTER= 8;
	final static public int BOTTOM_RIGHT = 9;


	/**
	 * Adds the item to the popup before the icon is tried, so the item is still added if the icon
	 * cannot be loaded.
	 */
	public static JMenuItem createPopupActionItem(JPopupMenu popup, Action action, String icon) {
  		JMenuItem mi = new JMenuItem(action);
  		popup.add(mi);
  		// The icon path is resolved next to the action's class, under "pic/"; any exception while
  		// loading it is ignored and the item keeps what the action gave it.
  		if (icon != null) 
  			try { mi.setIcon(new ImageIcon(action.getClass().getResource("pic/" + icon))); }
  			catch (Exception ex) { }
  		return mi;
	}

	public static void drawString(String string, Graphics2D g2, double x, double y, double stringWidth, int position) {
		// Fonts smaller than 7 points draw nothing.
		if (g2.getFont().getSize() < 7) return;
		Rectangle2D r2d = g2.getFontMetrics().getStringBounds(string, g2);
		// shorten the text until it fits, ending it with "..."
		if (stringWidth < r2d.getWidth()) {
			String shortNameWith3Dots = string + "...";
			// Each pass drops one trailing character and measures the cut text with "..." added;
			// if every character is gone, nothing is drawn.
			while (stringWidth < r2d.getWidth()) {
				if (string.length() == 0) return;
				string = string.substring(0, string.length() - 1);
				shortNameWith3Dots = string + "...";
				r2d = g2.getFontMetrics().getStringBounds(shortNameWith3Dots, g2);
			}
			string = shortNameWith3Dots;
		}
		// Bounds are relative to the baseline origin, so their y is negative above the baseline.
		float xx = (float)x;
		float yy = (float)y;
		switch (position) {
			case TOP_CENTER   : xx -= r2d.getCenterX(); yy -= r2d.getY();       break;
			case TOP_RIGHT    : xx -=    r2d.getMaxX(); yy -= r2d.getY();       break;
			case CENTER_LEFT  :                           yy -= r2d.getCenterY(); break;
			case CENTER_CENTER: xx -= r2d.getCenterX(); yy -= r2d.getCenterY(); break;
			case CENTER_RIGHT : xx -=    r2d.getMaxX(); yy -= r2d.getCenterY(); break;
			case BOTTOM_LEFT  :                           yy -= r2d.getMaxY();    break;
			case BOTTOM_CENTER: xx -= r2d.getCenterX(); yy -= r2d.getMaxY();    break;
			case BOTTOM_RIGHT : xx -=    r2d.getMaxX(); yy -= r2d.getMaxY();    break;
			// For example, if the bounds' y is -12, the baseline moves 12 down so the top touches
			// y; an unknown position draws the baseline at (x, y).
			case TOP_LEFT     :                           yy -= r2d.getY();       break;
		}
	  	g2.drawString(string, xx, yy);
	}
}
