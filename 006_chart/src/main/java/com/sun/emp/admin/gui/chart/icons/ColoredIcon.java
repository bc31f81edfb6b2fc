package com.sun.emp.admin.gui.chart.icons;

import java.awt.Paint;

import javax.swing.Icon;

/**
 * An icon that displays itself using a particular color.
 * Unlike non-colored icons, this interface provides access
 * to the color used to render the icon.
 *
 */
public interface ColoredIcon extends Icon {

    /**
     * Sets this icon's paint (color).
     */
    void setPaint(Paint paint);

    /**
     * Gets this icon's paint (color).
     */
    Paint getPaint();

}
