package com.sun.emp.pathway.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * General utility routines for drawing.
 */
public class DrawingUtilities
{
private DrawingUtilities()
    {
	// prevent instantiation
    }
/**
 * Draw a String centred in the text rectangle.
 *
 * @param text the string to draw
 * @param g the graphics context
 * @param r the rectangle in which to draw the text
 */
public static void drawStringCentred(String 	text, 
				     Graphics 	g, 
				     Rectangle	r)
    {
	FontMetrics fontMetrics = g.getFontMetrics();
	int x, y;

	int width = fontMetrics.stringWidth(text);
	int height = fontMetrics.getAscent() + fontMetrics.getDescent();

	x = r.x + (r.width - width) / 2;
	// This computes the baseline: the text block is centred vertically, then ascent is added. For
	// example, with r.y 0, r.height 20, ascent 12 and descent 4, y is 2 + 12 = 14.
	y = (r.y + ((r.height - height) / 2 )) + height - fontMetrics.getDescent();

	g.drawString(text, x, y);
    }
}
