package com.sun.emp.pathway.bean.ke;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Holds cursor appearance and works out the colours and extra decoration for the character cell
 * under the cursor.
 */
public class KeCursor {
    private Color color = Color.blue;
    private int mode = MODE_BLOCK;
    private KeFlasher flasher;
    private boolean flashing;

    /**
     * setMode accepts any int; a value outside these constants changes no colours and draws
     * nothing extra.
     */
    public final static int MODE_BLOCK = 0;
    public final static int MODE_REVERSE = 1;
    public final static int MODE_UNDERLINE = 2;
    public final static int MODE_SIDELINE = 3;
    public final static int MODE_OUTLINE = 4;
    public final static int MODE_INVISIBLE = 5;

    /**
     * Constructor for cursor attributes
     * @param flasher KeFlasher
     */
    public KeCursor(KeFlasher flasher) {
        this.flasher = flasher;
        flashing = false;
    }

    /**
     * Set cursor display mode
     * @param mode int
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Get cursor mode
     * @return int
     */
    public int getMode() {
        return mode;
    }

    /**
     * Set cursor color
     * @param color Color
     */
    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * Get cursor color
     * @return Color
     */
    public Color getColor() {
        return color;
    }

    /**
     * Returns whether the cursor is flashing
     * @return boolean
     */
    public boolean isFlashing() {
        return flashing;
    }

    /**
     * Set whether cursor is flashing
     * @param f boolean
     */
    public void setFlashing(boolean f) {
        flashing = f;
    }

    /**
     * Returns the background color that the cursor background would be
     * given a character with the foreground and background preferences
     * provided.
     * @param foreground Color
     * @param background Color
     * @param inverse boolean
     *
     * @return Color
     */
    public Color getBackground(Color foreground, Color background,
        boolean inverse) {
        // In the off phase of a flashing cursor the cell keeps its own colours, so the cursor
        // vanishes.
        if ((flashing) && (!flasher.getFlash())) {
            // during flash-off, ignore cursor color
            return background;
        }

        // Reverse swaps the character's foreground and background.
        if (mode == MODE_REVERSE) {
            return foreground;
        } else if (mode == MODE_BLOCK) {
            // On an inverse character the block colour moves to the foreground instead, matching
            // getForeground.
            if (inverse) {
                return background;
            } else {
                return color;
            }
        } else {
            return background;     // cursor looks like it does not exist
        }
    }

    /**
     * Returns the foreground color that the cursor foreground would be
     * given a character with the foreground and background preferences
     * provided.
     * @param foreground Color
     * @param background Color
     * @param inverse boolean
     *
     * @return Color
     */
    public Color getForeground(Color foreground, Color background,
        boolean inverse) {
        if ((flashing) && (!flasher.getFlash())) {
            return foreground;
        }

        // Must mirror getBackground for each mode, so the two calls always describe the same
        // cursor cell.
        if (mode == MODE_REVERSE) {
            return background;
        } else if (mode == MODE_BLOCK) {
            if (inverse) {
                return color;
            } else {
                return foreground;
            }
        } else {
            return foreground;
        }
    }

    /**
     * Draws the cursor decoration if this cursor has some extra
     * character decorations (underline, sideline, outline).
     * This should be called after the character has been drawn with its
     * standard background and foreground (that is, see getForeground and
     * getBackground on how to get these).
     * @param g Graphics2D
     * @param area Rectangle2D
     *
     * @see getForeground
     * @see getBackground
     */
    protected void drawCursorExtra(Graphics2D g, Rectangle2D area) {
        if (flashing) {
            // only draw if flash is true - ie, on the "on" half of the
            // cycle
            flasher.flashItemsExist();

            if (!flasher.getFlash())
                return;
        }


        g.setColor(color);
        // One less than the cell width so lines end on the cell's last pixel column: a cell at
        // x=10 and 8 wide spans x=10 to 17.
        double width= area.getWidth()-1;

        switch (mode) {
        // Block and reverse are shown purely through getBackground and getForeground colours.
        case MODE_BLOCK:    //nop
            break;
        case MODE_REVERSE:  //nop
            break;
        case MODE_UNDERLINE:
            // Drawn on the cell's bottom pixel row, at y plus height minus 1.
            g.draw(new Line2D.Double(area.getX(),area.getY()+area.getHeight()-1,
                            area.getX()+width,
                            area.getY() + area.getHeight()-1));
            break;
        case MODE_SIDELINE:
            // The sideline is two pixels wide: one line at column x and another at x+1.
            Line2D line = new Line2D.Double(area.getX(), area.getY(),
                                            area.getX(),
                                            area.getY() + area.getHeight()-1);
            g.draw(line);
            line.setLine(area.getX()+1, area.getY(), area.getX()+1,
                         area.getY() + area.getHeight()-1);
            g.draw(line);
            break;
        case MODE_OUTLINE:
            // Width and height are reduced by one so the right and bottom edges fall on the cell's
            // last pixel row and column.
            Rectangle2D outline = new Rectangle2D.Double(area.getX(),
                                                         area.getY(),
                                                         width,
                                                         area.getHeight()-1);
            g.draw(outline);
            break;
        default:
            break;

        }
    }
}
