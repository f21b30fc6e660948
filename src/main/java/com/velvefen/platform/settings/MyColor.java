/*
 * Wraps a changeable Color, so everyone holding the same MyColor sees a later setColor. The no-arg
 * constructor leaves the colour null.
 */
package com.velvefen.platform.settings;

import java.awt.Color;

/**
 * A settable holder of a colour, so that a setting can change the colour its users read.
 */
public class MyColor {

	private Color color;

	public MyColor() {
	}

	public MyColor(Color color) {
		this.color = color;
	}

	public MyColor(int r, int g, int b) {
		this(new Color(r, g, b));
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
