package com.sun.emp.pathway.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A bordered rectangle which uses the Border class to draw Motif style borders
 * around the rectangle.
 * <p>
 * It is instantiated with a style indicating which of 5
 * border styles to use, the thickness of the border, and the color to 
 * paint the border.
 */
public class BorderRect extends Rectangle {
    /**
     * The inherited x, y, width and height are the outer bounds the border is drawn within.
     */
    private int style;
    private int thickness;
    private Color color;
    private Color fillColor = null;

    private static final int defaultStyle = Border.NONE;
    private static final int defaultThickness = 1;
    private static final Color defaultColor = Color.black;


    
    /**
     * Constructs a bordered rectangle with the default properties.
     */
    public BorderRect() {
	this(defaultStyle, defaultThickness, defaultColor);
    }


    /**
     * Constructs a bordered rectangle with the given style.
     *
     * @param style the border style.
     */
    public BorderRect(int style) {
	this(style, defaultThickness, defaultColor);
    }


    /**
     * Constructs a bordered rectangle with the given style and thickness.
     *
     * @param style the border style.
     * @param thickness the border thickness.
     */
    public BorderRect(int style, int thickness) {
	this(style, thickness, defaultColor);
    }


    /**
     * Constructs a bordered rectangle with the given style, thickness
     * and color.
     *
     * @param style the border style.
     * @param thickness the border thickness.
     * @param color the border color.
     */
    public BorderRect(int style, int thickness, Color color) {
	this.style = style;
	this.thickness = thickness;
	this.color = color;
    }

    
    /**
     * Gets the rectangle inside the border, which depends on
     * the border style and the current bounds.
     *
     * @return the rectangle inside the borders.
     */
    public Rectangle innerRect() {
	// The insets match the pixels Border draws. Etched styles take 2 pixels on each side.
	// BUTTON_UP takes 1 on the top and left and 2 on the bottom and right, so a 100x50 rectangle
	// gives (x+1, y+1, 97, 47). BUTTON_DOWN reverses that split.
	switch (style) {

	case Border.NONE: {
	    // This returns the rectangle itself, not a copy, so changing the result moves this border.
	    return this;
	}

	case Border.SIMPLE: {
	    // A thickness above half the width or height yields a negative size.
	    return new Rectangle(x + thickness, y + thickness, 
				 width - 2*thickness,
				 height - 2*thickness);
	}
	case Border.ETCH_IN:
	case Border.ETCH_OUT: {
	    return new Rectangle(x + 2, y + 2, 
				 width - 4, height - 4);
	}
	case Border.BUTTON_UP: {
	    return new Rectangle(x + 1, y + 1,
				 width - 3, height - 3);
	}
	case Border.BUTTON_DOWN: {
	    return new Rectangle(x + 2, y + 2, 
				 width - 3, height - 3);
	}
	default: 
	    return this;
	}
    }
    

    /**
     * Paints the border and, if a fill color is set, fills the rectangle.
     *
     * @param g the graphics context in which to paint.
     */
    public void paint(Graphics g) {
	switch (style) {

	case Border.NONE: 
	    if (fillColor != null) {
		g.setColor(fillColor);
		g.fillRect(x, y, width, height);
	    }
	    break;

	case Border.SIMPLE: {
	    g.setColor(color);
	    // Each pass draws an outline inset by one more pixel; a thickness of 3 gives three nested
	    // outlines.
	    for (int i = 0; i < thickness; i++)
		g.drawRect(x + i, y + i, width - i*2 - 1,
			   height - i*2 - 1);
	    if (fillColor != null) {
		// The fill is confined to innerRect so it does not cover the border just drawn.
		Rectangle r = innerRect();
		g.setColor(fillColor);
		g.fillRect(r.x, r.y, r.width, r.height);
	    }
	    break;
	}
	case Border.ETCH_IN: {
	    // The other styles always paint in white and dark gray; the color field is used only by
	    // SIMPLE.
	    Border.draw(g, this, style, Color.white, Color.darkGray, 
			fillColor, fillColor != null, false);
	    break;
	}
	case Border.ETCH_OUT: {
	    Border.draw(g, this, style, Color.white, Color.darkGray,
			fillColor, fillColor != null, false);
	    break;
	}
	case Border.BUTTON_UP: {
	    Border.draw(g, this, style, Color.white, Color.darkGray,
			fillColor, fillColor != null, false); 
	    break;
	}
	case Border.BUTTON_DOWN: {
	    Border.draw(g, this, style, Color.white, Color.darkGray,
			fillColor, fillColor != null, false); 
	    break;
	}

	// An unknown style paints nothing, not even the fill.
	default: 	
	}
    }


    /**
     * Sets the border style.
     *
     * @param style the border style.
     */
    public void setStyle(int style) {
	this.style = style;
    }


    /**
     * Sets the border thickness.
     *
     * @param thickness the border thickness.
     */
    public void setThickness(int thickness) {
	this.thickness = thickness;
    }


    /**
     * Sets the border color.
     *
     * @param color the border color.
     */
    public void setColor(Color color) {
	this.color = color;
    }


    /**
     * Sets the fill paint color.
     *
     * @param fillColor the fill paint color.
     */
    public void setFillColor(Color fillColor) {
	this.fillColor = fillColor;
    }
}
