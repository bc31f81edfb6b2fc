/*
 * Gauge model that owns a DefaultTimeGraphModel and lets callers add, remove and set strands
 * directly. Each value is stored as a time-graph node stamped with the current clock time, and
 * GaugeModelAdapter reports the newest node of each strand as the gauge reading.
 */
package com.sun.emp.admin.gui.chart;

public class DefaultGaugeModel extends GaugeModelAdapter {
    public DefaultGaugeModel() {
        super(new DefaultTimeGraphModel());
    }

    public int addStrand(String name) {
        return ((DefaultTimeGraphModel)timeGraphModel).addStrand(name);
    }

    public void removeStrand(int strandIndex) {
        ((DefaultTimeGraphModel)timeGraphModel).removeStrand(strandIndex);
    }

    public void removeStrand(String strandName) {
        ((DefaultTimeGraphModel)timeGraphModel).removeStrand(strandName);
    }

    /**
     * The stamp is System.currentTimeMillis, so two calls within one millisecond land on the same
     * node and the second overwrites the first.
     */
    public void setValue(int strandIndex, double value) {
        ((DefaultTimeGraphModel)timeGraphModel).setValue(strandIndex,
                                                         System.currentTimeMillis(),
                                                         value);
    }

    public void setValue(String strandName, double value) {
        ((DefaultTimeGraphModel)timeGraphModel).setValue(strandName,
                                                         System.currentTimeMillis(),
                                                         value);
    }
}
