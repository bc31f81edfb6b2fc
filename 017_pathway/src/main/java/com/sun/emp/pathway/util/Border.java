package com.sun.emp.pathway.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The Border class provides a set collections utility functions provided
 * by Motif programming model. These standard "Motif" look alike
 * borders are:
 * <pre>1)  SIMPLE
 *  2)  ETCHED IN
 *  3)  ETCHED OUT
 *  4)  BUTTON UP
 *  5)  BUTTON DOWN </pre>
 * <pre>
 *<code>
 * //  Example to create an Etched out border
 *
 * protected void paintComponent(Graphics g)
 * {
 * 	super.paintComponent(g);
 *  	Dimension d = getSize();
 * 	Border.draw(g, new Rectangle(0,0,d.width, d.height), 
 * 			Border.ETCH_OUT, getForeground(), getBackground());
 *  } 
 *</code>
 * </pre>
 *
 * @see BorderRect
 *
 */

public class Border
{
	/** display no border.*/
	public final static int NONE		= 0;

	/** display Simple border with the background color passed
	    to <code>draw</code>.*/
	public final static int SIMPLE		= 1;

	/** display etched in border using the forground and
	    background colors of the component.*/
	public final static int ETCH_IN		= 2;

	/** display etched out border using the forground and
	    background colors of the component.*/
	public final static int ETCH_OUT	= 3;

	/** display button Up border*/
	public final static int BUTTON_UP	= 4;

	/** display button Down border*/
	public final static int BUTTON_DOWN	= 5;

	/**
	 * Two outlines are drawn one pixel apart, each width-2 by height-2, so together they span the
	 * full rectangle. For example, width 10 covers x..x+8 and x+1..x+9. Swapping the two colours
	 * turns an etched-in border into an etched-out one.
	 */
	private static void drawEtchBorder(Graphics g,
					   Rectangle r,
					   Color upperColor,
					   Color lowerColor,
					   boolean isRounded)
	{
		if (isRounded)
		{
			g.setColor(upperColor);
			// Rounded corners use a fixed 10-pixel arc width and height.
			g.drawRoundRect(r.x, r.y, r.width - 2, r.height - 2, 10, 10);
			g.setColor(lowerColor);
			g.drawRoundRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2, 10,10);
		}
		else
		{
			g.setColor(upperColor);
			g.drawRect(r.x, r.y, r.width - 2, r.height - 2);
			g.setColor(lowerColor);
			g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
		}     
	}

	private static void drawButtonBorder(Graphics g,
						 Rectangle r,
						 Color upperColor,
						 Color lowerColor,
						 boolean isRounded,
						 boolean isButtonUp)
{
	// In the raised style, the upper colour is one pixel wide on the left and top, and the lower
	// colour is two pixels wide on the bottom and right. The lowered style below reverses those
	// thicknesses.
	if (isButtonUp) {
	    g.setColor (upperColor);
	    g.drawLine (r.x,r.y+r.height-1,r.x,r.y);	// Left
	    g.drawLine (r.x+1,r.y,r.x+r.width-1,r.y);	// Top

	    g.setColor (lowerColor);
	    g.drawLine (r.x,r.y+r.height-1,r.x+r.width-1,r.y+r.height-1); 	// Bottom
	    g.drawLine (r.x+1,r.y+r.height-2,r.x+r.width-1,r.y+r.height-2); 	// Bottom + 1

	    g.drawLine (r.x+r.width-1,r.y,r.x+r.width-1,r.y+r.height-1);	// Right
	    g.drawLine (r.x+r.width-2,r.y+1,r.x+r.width-2,r.y+r.height-1);	// Right -1
	} else {
	    g.setColor (upperColor);
	    g.drawLine (r.x,r.y+r.height-1,r.x,r.y);			// Left
	    g.drawLine (r.x+1,r.y,r.x+r.width-1,r.y);			// Top
	    g.drawLine (r.x+1,r.y+r.height-2,r.x+1,r.y+1);		// Left + 1
	    g.drawLine (r.x+1,r.y+1,r.x+r.width-2,r.y+1);		// Top +1

	    g.setColor (lowerColor);
	    g.drawLine (r.x+1,r.y+r.height-1,r.x+r.width-1,r.y+r.height-1);	// Bottom
	    g.drawLine (r.x+r.width-1,r.y+1,r.x+r.width-1,r.y+r.height-1);	// Right
	}
    }

    /**
     * Draws the borders based on the parameters specified.
     * @param g the graphics context
     * @param r the absolute bounds of the display area 
     * @param borderStyle the style of the border
     * @param fg the forground color used to calculate the border colors.
     * @param bg the background color used to calculate the border colors.
     */
    public static void draw(Graphics g, Rectangle r, int borderStyle,
			    Color fg, Color bg)
    {
	// These overloads default to no fill and square corners.
	draw(g, r, borderStyle, fg, bg, null, false, false);
    }
    
    /**
     * Draws the borders based on the parameters specified.
     * @param g the graphics context
     * @param r the absolute bounds of the display area 
     * @param borderStyle the style of the border
     * @param fg the forground color used to calculate the border colors.
     * @param bg the background color used to calculate the border colors.
     * @param fillColor the color used to fill the area enclosed by the border.
     * @param isFilled if true, the rectangle area is fileed with colorindicated
     */
    public static void draw(Graphics g, Rectangle r, int borderStyle,
			    Color fg, Color bg, Color fillColor, 
			    boolean isFilled)
    {
	draw(g, r, borderStyle, fg, bg, fillColor, isFilled, false);
    }

    /**
     * Draws the borders based on the parameters specified.
     * @param g the graphics context
     * @param r the absolute bounds of the display area 
     * @param borderStyle the style of the border
     * @param fg the forground color used to calculate the border colors.
     * @param bg the background color used to calculate the border colors.
     * @param fillColor the color used to fill the area enclosed by the border.
     * @param isFilled if true, the rectangle area is fileed with colorindicated
     * @param isRounded if true, the enclosed area has rounded corners.
     */
    public static void draw(Graphics g, Rectangle r, int borderStyle,
			    Color fg, Color bg, Color fillColor, 
			    boolean isFilled, boolean isRounded)

    {
	// fill the rectangle.
	if (isFilled)
	{
	    // The fill is painted before the border, so the border lines stay visible over its edge.
	    g.setColor(fillColor);
	    if (isRounded)
		g.fillRoundRect(r.x, r.y, r.width, r.height, 10,10);
	    else 
		g.fillRect(r.x, r.y, r.width, r.height); 
	}

	   switch (borderStyle) 
	{
	    case SIMPLE:
	    {
		// display border with the background color.
		g.setColor(bg);
		// drawRect covers width+1 by height+1 pixels, hence the -1 to stay inside r.
		if (isRounded)
		    g.drawRoundRect(r.x, r.y, r.width - 1, r.height - 1,
			10,10);
		else
		    g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		break;		
	    }
	    case ETCH_IN:
	    {
		// display etched in border with the given colors.
		drawEtchBorder(g, r, bg, fg, isRounded);
		break;
	    }
	    case ETCH_OUT:
	    {
		// display etched out border with the given colors.
		drawEtchBorder(g, r, fg, bg, isRounded);
		break;
	    }
	    case BUTTON_UP:
	    {
		// display button up border with the given colors.
		drawButtonBorder(g, r, fg, bg, isRounded, true);
		break;
	    }
	    case  BUTTON_DOWN:
	    {
		// display button down border with the given colors.
		drawButtonBorder(g, r, bg, fg, isRounded, false);
		break;
	    }
	    // NONE and any unknown style draw no border, though a requested fill has already been
	    // painted.
	    case  NONE:
	    default:
	}
    }
}
