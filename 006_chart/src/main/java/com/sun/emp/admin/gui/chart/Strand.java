package com.sun.emp.admin.gui.chart;

import java.beans.PropertyChangeListener;

/**
 * One named line of a <code>StrandedTimeGraphModel</code>: an ordered list
 * of nodes, each a time (T) and a value (Y). A NaN Y value marks a gap.
 * <P>
 * A strand fires a "data" property change when its nodes change, and a
 * change of any other property name when its definition (name, colour...)
 * changes.
 *
 * @see StrandedTimeGraphModel
 * @see AbstractStrand
 */
public interface Strand {

    /**
     * Returns the name of this strand.
     */
    public String getName();

    /**
     * Returns the number of nodes in this strand.
     */
    public int getNodeCount();

    /**
     * Returns the Y value of the node at nodeIndex.
     */
    public double getYValue(int nodeIndex);

    /**
     * Returns the T value of the node at nodeIndex.
     */
    public long getTValue(int nodeIndex);

    /**
     * Returns the largest Y value, or NaN if there is none.
     */
    public double getMaxYValue();

    /**
     * Returns the smallest Y value, or NaN if there is none.
     */
    public double getMinYValue();

    /**
     * Returns the latest T value.
     */
    public long getMaxTValue();

    /**
     * Returns the earliest T value.
     */
    public long getMinTValue();

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void addPropertyChangeListener(String propertyName,
                                          PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(String propertyName,
                                             PropertyChangeListener listener);
}
