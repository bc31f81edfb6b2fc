/*
 * Callbacks for gauge model-changed and data-changed events.
 */
package com.sun.emp.admin.gui.chart;

public interface GaugeModelListener {

    public void modelChanged(GaugeModelEvent gme);

    public void dataChanged(GaugeModelEvent gme);

}
