package com.sun.emp.admin.gui.util;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * A JSplitPane that keeps the divider proportion when it is resized.
 * <P>
 * Instead of relying on a fixed resizeWeight, it changes the resizeWeight
 * to the current divider proportion whenever the divider location is changed
 * while the size of the split pane stays the same.
 *
 */

public class JSplitPanePlus
    extends JSplitPane
{
    private Listener listener;

    public JSplitPanePlus()
    {
    }

    public JSplitPanePlus(int newOrientation)
    {
        super(newOrientation);
    }

    public JSplitPanePlus(
        int newOrientation,
        boolean newContinuousLayout)
    {
        super(newOrientation, newContinuousLayout);
    }

    public void addNotify()
    {
        super.addNotify();

        // One listener is created and reused across repeated add and remove notifications.
        if      (listener == null)
            listener = new Listener();

        // When the pane is shown, it starts with a resize weight equal to the current divider
        // proportion.
        setResizeWeight(getDividerProportion());
        addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, listener);
    }

    public double getDividerProportion()
    {
        // Measured against the width for a side-by-side split, otherwise the height.
        // Example: size 400 and divider at 100 give 0.25.
        int h = (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) ? getWidth() : getHeight();
        int dl = getDividerLocation();

        // invalid proportion, the caller is probably zero height
        if      (h <= dl || dl < 0 || h < 0)
            return 0.5;

        // proportion, i.e. something between 0 and 1
        return ((double)dl) / ((double)h);
    }

    public void removeNotify()
    {
        super.removeNotify();

        // Pairs with the registration in addNotify, so a removed pane no longer reacts to divider
        // moves.
        removePropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, listener);
    }

    private class Listener
        implements PropertyChangeListener
    {
        private Dimension lastSize = null;

        public Listener()
        {
        }

        public void propertyChange(PropertyChangeEvent evt)
        {
            Dimension ns = getSize();

            // update if the last size is null or the same
            if      (lastSize == null || ns.equals(lastSize))
            {
                // setup the new weight and store it
                double proportion = getDividerProportion();
                setResizeWeight(proportion);
            }

            // store the context
            lastSize = ns;
        }
    }
}
