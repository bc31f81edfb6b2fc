/*
 * Holds the cursor's look (shape mode, color, flashing and XOR drawing) and turns it into colors
 * and drawing for the character cell under the cursor. getBackground and getForeground give the
 * cell's colors, and drawCursorExtra draws any extra shape with the Graphics2D. In the flash-off
 * phase of the shared KeFlasher, both color methods return the normal colors and no shape is
 * drawn.
 */
package com.sun.emp.pathway.bean.ke;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class KeCursor
{
    private Color color;
    private int mode;
    private KeFlasher flasher;
    private boolean flashing;
    private boolean xorMode;
    public static final int MODE_BLOCK = 0;
    public static final int MODE_REVERSE = 1;
    public static final int MODE_UNDERLINE = 2;
    public static final int MODE_SIDELINE = 3;
    public static final int MODE_OUTLINE = 4;
    public static final int MODE_INVISIBLE = 5;

    public KeCursor(KeFlasher flasher)
    {
        mode = MODE_BLOCK;
        color = Color.blue;
        this.flasher = flasher;
        flashing = false;
        xorMode = false;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public Color getColor()
    {
        return color;
    }

    public boolean isFlashing()
    {
        return flashing;
    }

    public void setFlashing(boolean b)
    {
        flashing = b;
    }

    public boolean getXORMode()
    {
        return xorMode;
    }

    public void setXORMode(boolean b)
    {
        xorMode = b;
    }

    /**
     * REVERSE swaps the two colors. A block without XOR paints the cell in the cursor color; if
     * usesCursorColor is set, the cell keeps bg and the text takes the cursor color, as
     * getForeground returns. An XOR block and every other mode keep the normal colors here,
     * because drawCursorExtra draws them.
     */
    public Color getBackground(Color fg, Color bg, boolean usesCursorColor)
    {
        if(flashing && !flasher.getFlash())
            return bg;
        if(mode == MODE_REVERSE)
            return fg;
        if(mode == MODE_BLOCK)
            if(!xorMode)
            {
                if(usesCursorColor) return bg;
                return color;
            }
            else
            {
                return bg;
            }
        return bg;
    }

    /**
     * Mirrors getBackground case by case, so the two methods swap or recolor the same cell
     * consistently.
     */
    public Color getForeground(Color fg, Color bg, boolean usesCursorColor)
    {
        if(flashing && !flasher.getFlash())
            return fg;
        if(mode == MODE_REVERSE)
            return bg;
        if(mode == MODE_BLOCK)
            if(!xorMode)
            {
                if(usesCursorColor) return color;
                return fg;
            }
            else
            {
                return fg;
            }
        return fg;
    }

    protected void drawCursorExtra(Graphics2D g, Rectangle2D charRect, Color bg)
    {
        if(flashing)
        {
            // This call happens on every draw while flashing, before the off-phase check, so it is
            // made even when nothing is drawn.
            flasher.flashItemsExist();
            if(!flasher.getFlash()) return;
        }
        g.setColor(color);
        // Subtracting one keeps shapes inside the cell: for an 8-pixel-wide cell at x 10, lines
        // end at x 17.
        double width = charRect.getWidth() - 1.0D;
        // XOR against bg means a second identical draw restores the original pixels. Paint mode is
        // restored at the end, and the early return above happens before this line, so that path
        // needs no restore.
        if(xorMode) g.setXORMode(bg);
        switch(mode)
        {
        case MODE_BLOCK:
            // A plain block draws nothing here because its colors already come from getBackground
            // and getForeground.
            if(xorMode) g.fill(charRect);
            break;

        case MODE_REVERSE:
        case MODE_INVISIBLE:
        default:
            break;

        case MODE_UNDERLINE:
            // The underline sits on the cell's last pixel row; e.g. y 20 with height 16 gives row
            // 35.
            g.draw(new Line2D.Double(charRect.getX(), (charRect.getY() + charRect.getHeight()) - 1.0D, charRect.getX() + width, (charRect.getY() + charRect.getHeight()) - 1.0D));
            break;

        case MODE_SIDELINE:
            // Two one-pixel lines at x and x+1 make a two-pixel bar on the cell's left edge.
            Line2D line = new Line2D.Double(charRect.getX(), charRect.getY(), charRect.getX(), (charRect.getY() + charRect.getHeight()) - 1.0D);
            g.draw(line);
            line.setLine(charRect.getX() + 1.0D, charRect.getY(), charRect.getX() + 1.0D, (charRect.getY() + charRect.getHeight()) - 1.0D);
            g.draw(line);
            break;

        case MODE_OUTLINE:
            g.draw(new Rectangle2D.Double(charRect.getX(), charRect.getY(), width, charRect.getHeight() - 1.0D));
            break;
        }
        if(xorMode) g.setPaintMode();
    }
}
