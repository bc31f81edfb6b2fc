package com.sun.emp.admin.gui.chart;

/**
   The data model for a Gauge.  Examples include
   GaugeModelAdapter, DefaultGaugeModel.

   A good rule of thumb is to make sure that updates to the
   GaugeModel's data occurs on the AWT-Event-Queue thread.  In addition,
   events are fired indicating when the model changed.  Either fire
   GaugeModelEvent.DATA_CHANGED when a strands' value changes.
   Fire GaugeModelEvent.MODEL_CHANGED when strands are added or removed
   from the model.
 **/
public interface GaugeModel {

    /**
       Returns the number of strands in the model.
     **/
    public int getStrandCount();

    /**
       Returns the currently value of the strand identified by strandIndex.
       This value should be between 0 and 1.
     **/
    public double getValue(int strandIndex);

    /**
       Returns the maximum value of all strands (between 0 and 1.0).
       This value is used to draw the appropriate outline of the gauge.
     **/
    public double getMaxValue();

    /**
       Returns the minimum value of all strands (between 0 and 1.0).
       This value is used to draw the appropriate outline of the gauge.
    **/
    public double getMinValue();

    /**
       Return the name of the strand identified by strandIndex.
     **/
    public String getStrandName(int strandIndex);

    /**
     * With GaugeModelSupport, a null or repeated listener, or removing one not registered, throws.
     */
    public void addGaugeModelListener(GaugeModelListener l);
    /**
     * Listeners are told of strand additions or removals through modelChanged, and of value
     * changes through dataChanged.
     */
    public void removeGaugeModelListener(GaugeModelListener l);
}
