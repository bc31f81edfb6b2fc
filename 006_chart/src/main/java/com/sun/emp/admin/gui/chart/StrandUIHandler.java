package com.sun.emp.admin.gui.chart;

import java.awt.Paint;
import java.awt.Stroke;

import javax.swing.Icon;

/**
 * Maps a strand index to drawing styles; an implementation may reuse a style for many indexes, as
 * DefaultStrandUIHandler cycles through seven.
 */
public interface StrandUIHandler {
 
    /**
       Returns the paint to be used to draw strandIndex.
     **/
    public Paint getPaint(int strandIndex);

    /**
       Returns the darker paint, if there is one to be used to draw strandIndex.
     **/
    public Paint getDarkPaint(int strandIndex);
 
    /**
       Returns the stroke to be used to draw strandIndex.
     **/
    public Stroke getStroke(int strandIndex);

    /**
       Returns the icon to be displayed for the key for strandIndex.
     **/
    public Icon getIcon(int strandIndex);
}
