/*
 * Supplies the admin charts with strand data plus each strand's paint, icon and stroke, acting as
 * both chart model and strand UI handler. The visible window spans timeRange milliseconds back
 * from the newest time value, and the top of the Y axis never drops below a floor of 10.
 */
package com.sun.emp.admin.gui.adminchart;

import com.sun.emp.admin.gui.chart.StrandUIHandler;
import com.sun.emp.admin.gui.chart.StrandedTimeGraphModel;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Chart model for the admin charts; its strands supply their own paint,
 * icon and stroke. Shows a fixed time range ending at the latest value.
 */
public class AdminGraphModel extends StrandedTimeGraphModel
    implements
        StrandUIHandler {
    /**
     * Floor for the top of the Y axis; the constructor sets it to 10.
     */
    private double miniMax;
    /**
     * Default window of 5 × 60 × 1000 = 300000 ms, five minutes.
     */
    private long timeRange = 5 * 60 * 1000;

    public AdminGraphModel() {
        miniMax = 10;
    }

    public void setTimeRange(long milliseconds) {
        // Zero or negative ranges are rejected; an unchanged value fires no event, so listeners
        // redraw only on a real change.
        if (milliseconds <= 0)
            throw new IllegalArgumentException("milliseconds<=0");

        if (milliseconds != timeRange) {
            timeRange = milliseconds;
            tcms.fireModelChangedEvent();
        }
    }

    public long getTimeRange() {
        return timeRange;
    }

    public void add(StrandWithUI s) {
        super.add(s);
    }

    public void remove(StrandWithUI s) {
        super.remove(s);
    }

    public double getMinYValue() {
        return super.getMinYValue();
    }

    public long getMinTValue() {
        // The window ends at the newest time value: with a maximum of 1000000 and the default
        // range, the minimum is 700000.
        long maxT = super.getMaxTValue();
        return maxT - timeRange;
    }

    public double getMaxYValue() {
        double raw = super.getMaxYValue();
        // A NaN or small maximum is raised to the floor: 3.2 gives 10, while 42 stays 42.
        if (Double.isNaN(raw) || raw < miniMax) {
            raw = miniMax;
        }
        return raw;
    }

    public Paint getPaint(int strandIndex) {
        // The cast holds for strands added through add here, which accepts only StrandWithUI.
        return ((StrandWithUI)getStrand(strandIndex)).getPaint();
    }

    public Paint getDarkPaint(int strandIndex) {
        Paint p = getPaint(strandIndex);
        // Only a Color can be darkened; any other Paint is returned as is.
        if (p instanceof Color) {
            p = ((Color)p).darker();
        }
        return p;
    }

    public Icon getIcon(int strandIndex) {
        return ((StrandWithUI)getStrand(strandIndex)).getIcon();
    }

    public Stroke getStroke(int strandIndex) {
        return ((StrandWithUI)getStrand(strandIndex)).getStroke();
    }

    public List getStrands() {
        // Builds a new list in index order, so callers changing it leave the model's strands
        // untouched.
        int count = getStrandCount();
        List result = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            result.add(getStrand(i));
        }
        return result;
    }
}
