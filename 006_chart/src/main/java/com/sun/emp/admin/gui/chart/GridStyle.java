/*
 * A closed set of four grid styles, each holding a name, a tick length and an optional grid
 * stroke. NONE has no ticks and no stroke; TICK has ticks but no stroke. Serialization writes only
 * the name, and readResolve maps it back to the matching constant, so identity equality still
 * holds after a stream round trip.
 */
package com.sun.emp.admin.gui.chart;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
   Pre-defined line styles for drawing the grid lines on a time graph.
 **/
public final class GridStyle implements java.io.Serializable {

    public static final GridStyle NONE=new GridStyle("NONE",0,null);
    public static final GridStyle TICK=new GridStyle("TICK",5,null);
    /**
     * The dash array draws 10 units on and 4 off, with the pattern starting 5 units in.
     */
    public static final GridStyle DASH=new GridStyle("DASH",5,new BasicStroke(1.0f,
									      BasicStroke.CAP_BUTT,
									      BasicStroke.JOIN_MITER,
									      10.0f, new float[]{10.0f, 4.0f}, 5.0f));
    public static final GridStyle SOLID=new GridStyle("SOLID",5,new BasicStroke());

    private int tickLength;
    private Stroke gridStroke;
    private String name;

    private GridStyle(String name,
                      int tickLength,
                      Stroke gridStroke) {
        this.name=name;
        this.tickLength=tickLength;
        this.gridStroke=gridStroke;
    }

    public int getTickLength() {
        return tickLength;
    }

    public Stroke getGridStroke() {
        return gridStroke;
    }

    private static GridStyle decode(String name) {
        if (name.equals(NONE.name)) {
            return NONE;
        }
        if (name.equals(TICK.name)) {
            return TICK;
        }
        if (name.equals(DASH.name)) {
            return DASH;
        }
        if (name.equals(SOLID.name)) {
            return SOLID;
        }
        // Any name other than the four constants fails here.
        throw new IllegalArgumentException("name");
    }

    public boolean equals(Object o) {
        // Identity equality works because the only instances are the four constants, which
        // readResolve preserves. hashCode uses the name, which agrees with this equality.
        return this==o;
    }

    public String toString() {
        return name;
    }

    public int hashCode() {
        return name.hashCode();
    }

    private Object writeReplace() 
					throws ObjectStreamException {
	return new SerialSupport(name);
    }
            
    private static class SerialSupport implements Serializable {
        private String name;
        public SerialSupport(String name) {
            this.name=name;
        }
        private Object readResolve()
					    throws ObjectStreamException {
            return decode(name);
        }
    }
}
