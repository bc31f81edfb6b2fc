/*
 * Supplies per-strand paints, strokes and key icons from a fixed palette of seven icons built at
 * construction. Strand indexes wrap modulo the palette size, so strand 7 reuses the look of strand
 * 0. Every strand shares one default stroke. The icon class is chosen at run time and built by
 * reflection through a constructor that takes one Paint.
 */
package com.sun.emp.admin.gui.chart;

import com.sun.emp.admin.gui.chart.icons.ColoredIcon;
import com.sun.emp.admin.gui.chart.icons.LineIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;

public class DefaultStrandUIHandler implements StrandUIHandler {

    private static final Stroke DEFAULT_STROKE=new BasicStroke();
    /**
     * Icon classes are looked up by a public constructor taking exactly one java.awt.Paint.
     */
    private static final Class[] ARG_TYPES = new Class[] {
	                                             Paint.class
                                                }; 
    
    protected ColoredIcon[] icons;

    /**
       Create a DefaultStrandUIHandler that uses com.sun.emp.admin.gui.chart.icons.LineIcon.
     **/
    public DefaultStrandUIHandler() {
        this(LineIcon.class);
    }

    /**
       Create a DefaultStrandUIHandler that use the specified iconClass.
     **/
    public DefaultStrandUIHandler(Class iconClass) {
        initIcons(iconClass);
    }

    public Paint getPaint(int strandIndex) {
        // Index 9 maps to 9 % 7 = 2, the blue icon. A negative index leaves a negative remainder
        // and so throws ArrayIndexOutOfBoundsException.
        return icons[strandIndex%icons.length].getPaint();
    }

    public Paint getDarkPaint(int strandIndex) {
        Paint p=icons[strandIndex%icons.length].getPaint();
        // Only a Color can be darkened; any other Paint, such as a gradient, comes back unchanged.
        if (p instanceof Color ) {
            p=((Color)p).darker();
        }
        return p;
    }

    public Stroke getStroke(int strandIndex) {
        return DEFAULT_STROKE;
    }

    public Icon getIcon(int strandIndex) {
        return icons[strandIndex%icons.length];
    }

    protected void initIcons(Class iconClass) {
        /*
          Class is handled by reflection instead of strict inheritance.
         */
        try {
            // Any reflection failure for any of the seven colours is caught below and rethrown as
            // IllegalArgumentException, with the original exception as its cause. Such failures
            // include a missing public Paint constructor or a constructor that throws.
            icons=new ColoredIcon[7];
            icons[0]=createIcon(iconClass,new Color(0xC0,0x00,0x00));
            icons[1]=createIcon(iconClass,new Color(0x00,0xC0,0x00));
            icons[2]=createIcon(iconClass,new Color(0x00,0x00,0xC0));
            icons[3]=createIcon(iconClass,Color.pink);
            icons[4]=createIcon(iconClass,Color.cyan);
            icons[5]=createIcon(iconClass,Color.gray);
            icons[6]=createIcon(iconClass,Color.orange);
        } catch (Exception e) {
            RuntimeException toss=
                new IllegalArgumentException("iconClass");
            toss.initCause(e);
            throw toss; 
       }
    }

    private ColoredIcon createIcon(Class iconClass, 
                                   Paint paint) throws NoSuchMethodException,
                                                       InstantiationException, 
                                                       IllegalAccessException, 
                                                       InvocationTargetException {
        // getConstructor finds only a public constructor whose single parameter type is exactly
        // Paint. If the new object is not a ColoredIcon, the cast throws ClassCastException, which
        // initIcons also wraps.
        return (ColoredIcon)iconClass.getConstructor(ARG_TYPES).newInstance(new Object[] {paint});
    }
        
}
