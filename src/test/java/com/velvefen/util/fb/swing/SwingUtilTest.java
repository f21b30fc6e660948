/*
 * Checks SwingUtil.drawString by drawing onto a white 400 by 100 image and measuring where ink
 * lands. render sets black on white and a 20-point monospaced font before calling the painter, ink
 * returns the bounding box of all non-white pixels, and pixels exposes the raster so that two
 * renderings can be compared exactly. The anchor test compares box edges and centres with small
 * tolerances. The shortening test rebuilds the expected truncated string with the same font
 * metrics and requires an identical image.
 */
package com.velvefen.util.fb.swing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

import org.junit.jupiter.api.Test;

/**
 * SwingUtil.drawString anchors the text at the given point and shortens it with "...".
 */
class SwingUtilTest {

	/**
	 * One fixed font is shared by render and by the width probe, so the measured widths agree with
	 * what is drawn.
	 */
	private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 20);

	private interface Painter {
		void paint(Graphics2D g2);
	}

	private static BufferedImage render(Painter painter) {
		// TYPE_INT_RGB makes the raster's buffer a DataBufferInt, which pixels relies on for its
		// cast.
		BufferedImage image = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, 400, 100);
		g2.setColor(Color.BLACK);
		g2.setFont(FONT);
		painter.paint(g2);
		g2.dispose();
		return image;
	}

	/** The bounds of the inked pixels, or null when nothing is drawn. */
	private static Rectangle ink(BufferedImage image) {
		Rectangle bounds = null;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// The mask drops the alpha byte, and any non-white pixel counts, grey antialiasing
				// included.
				if ((image.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF) {
					Rectangle pixel = new Rectangle(x, y, 1, 1);
					bounds = bounds == null ? pixel : bounds.union(pixel);
				}
			}
		}
		return bounds;
	}

	private static int[] pixels(BufferedImage image) {
		return ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
	}

	@Test
	void anchorsTheTextAtThePoint() {
		Rectangle centered = ink(render(g2 -> SwingUtil.drawString("HHHH", g2, 200, 50, 300, SwingUtil.CENTER_CENTER)));
		// Tolerances of a few pixels allow for glyph side bearings and the vertical placement of
		// the glyphs.
		assertEquals(200, centered.getCenterX(), 3);
		assertEquals(50, centered.getCenterY(), 5);

		Rectangle left = ink(render(g2 -> SwingUtil.drawString("HHHH", g2, 100, 50, 300, SwingUtil.CENTER_LEFT)));
		assertEquals(100, left.x, 3);
		Rectangle right = ink(render(g2 -> SwingUtil.drawString("HHHH", g2, 300, 50, 300, SwingUtil.CENTER_RIGHT)));
		assertEquals(300, right.x + right.width, 3);
		Rectangle top = ink(render(g2 -> SwingUtil.drawString("HHHH", g2, 100, 20, 300, SwingUtil.TOP_LEFT)));
		// With a TOP anchor, the ink must start at or just below y, within 10 pixels.
		assertTrue(top.y >= 20 && top.y < 30, "top at " + top.y);
		Rectangle topRight = ink(render(g2 -> SwingUtil.drawString("HHHH", g2, 300, 20, 300, SwingUtil.TOP_RIGHT)));
		assertEquals(300, topRight.x + topRight.width, 3);
		assertTrue(topRight.y >= 20 && topRight.y < 30, "top at " + topRight.y);
	}

	@Test
	void shortensTooLongTextWithDotsAndSkipsTinyFonts() {
		String text = "BREAKER_FAILURE_PROTECTION";
		BufferedImage shortened = render(g2 -> SwingUtil.drawString(text, g2, 10, 50, 150, SwingUtil.CENTER_LEFT));
		Rectangle bounds = ink(shortened);
		assertTrue(bounds.width <= 150, "drawn " + bounds.width + " wide");

		// the drawn text is the longest prefix that fits with "..." appended
		String expected = null;
		// Tries the longest prefix first and stops at the first one that fits, because the loop
		// condition checks expected == null.
		for (int n = text.length(); n > 0 && expected == null; n--) {
			String candidate = text.substring(0, n) + "...";
			// The 1 by 1 image only serves to get a Graphics2D whose FontMetrics match FONT.
			BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = probe.createGraphics();
			g2.setFont(FONT);
			if (g2.getFontMetrics().getStringBounds(candidate, g2).getWidth() <= 150) {
				expected = candidate;
			}
		}
		// The effectively final copy lets the lambda below use the result.
		String drawn = expected;
		// Drawing the expected string with ample width, 400, must give the same pixels, which
		// shows the shortened output is exactly that string.
		assertArrayEquals(pixels(render(g2 -> SwingUtil.drawString(drawn, g2, 10, 50, 400, SwingUtil.CENTER_LEFT))),
				pixels(shortened));

		BufferedImage tiny = render(g2 -> {
			// At 6 points, nothing is drawn at all, so ink returns null.
			g2.setFont(FONT.deriveFont(6f));
			SwingUtil.drawString(text, g2, 10, 50, 300, SwingUtil.CENTER_LEFT);
		});
		assertEquals(null, ink(tiny));
	}
}
