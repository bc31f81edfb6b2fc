package com.sun.emp.admin.gui.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the listener list and dispatches events on behalf of a TimeGraphModel. The list is
 * copy-on-write: add and remove install a new list instead of changing the current one.
 */
public class TimeGraphModelSupport {

    /**
     * The timegraphmodel for which this support object is created
     */
    private TimeGraphModel model;

    /**
     * The list of listeners for this graph model.
     */
    private volatile List listeners;

    /**
     * Constructor which accepts a TimeGraphModel, which this
     * class provides support for.
     */
    public TimeGraphModelSupport(TimeGraphModel model) {
        if (model == null)
            throw new NullPointerException("model");

        this.model = model;
        listeners = new ArrayList();
    }

    /**
     * Fires a data changed event to all listeners.
     *
     * @see TimeGraphModelListener
     */
    public void fireDataChangedEvent(){
        // No event object is built when nobody is listening.
        if (!listeners.isEmpty()) {
            fireEvent(new TimeGraphModelEvent(model,
                                              TimeGraphModelEvent.DATA_CHANGED));
        }
    }

    /**
     * Fires a model changed event to all listeners.
     *
     * @see TimeGraphModelListener
     */
    public void fireModelChangedEvent(){
        if (!listeners.isEmpty()) {
            fireEvent(new TimeGraphModelEvent(model,
                                              TimeGraphModelEvent.MODEL_CHANGED));
        }
    }

    /**
     * Fires an event to all listeners.
     *
     * @see TimeGraphModelListener
     */
    public void fireEvent(TimeGraphModelEvent tcme){
        // Reads the field once. Add and remove replace the list rather than change it, so this
        // snapshot is unaffected if a listener subscribes or unsubscribes during delivery, even
        // though this method is not synchronized.
        List listeners = this.listeners;

        if (!listeners.isEmpty()) {
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                TimeGraphModelListener listener =
                    (TimeGraphModelListener)it.next();
                // A listener that throws does not stop delivery to the remaining listeners, as
                // TimeGraphModel asks of implementers.
                try {
                    switch(tcme.getType()) {
                        case TimeGraphModelEvent.MODEL_CHANGED:
                            listener.modelChanged(tcme);
                            break;
                        case TimeGraphModelEvent.DATA_CHANGED:
                            listener.dataChanged(tcme);
                            break;
                        default:
                    }
                } catch (Throwable problem) {
                    // Catches throwables (Errors and Exceptions) in
                    // listeners and outputs their stack traces
                    problem.printStackTrace();
                }
            }
        }
    }

    /**
     * Subscribes a new listener to listen for changes to the model.
     *
     * @param tcml The TimeGraphModelListener that will listen to
     * receive model changes.
     * @throws NullPointerException If listener is null.
     */
    public synchronized void addTimeGraphModelListener(TimeGraphModelListener
                                                       tcml) {
        if (tcml == null)
            throw new NullPointerException("listener");

        // Clone, change, then swap, so a fireEvent already iterating the old list never sees it
        // change.
        List list = (List)((ArrayList)listeners).clone();

        // Adding the same listener twice throws, and the list is left as it was.
        if (list.contains(tcml))
            throw new IllegalArgumentException("Listener already listening!");

        list.add(tcml);

        listeners = list;
    }

    /**
     * Removes a previously added TimeGraphModelListener from the
     * model.
     *
     * @param tcml The listener to remove, may not be null.
     * @throws NullPointerException If listener is null.
     */
    public synchronized void removeTimeGraphModelListener(TimeGraphModelListener
                                                          tcml) {
        if (tcml == null)
            throw new NullPointerException("listener");

        List list = (List)((ArrayList)listeners).clone();

        // Removing a listener that was never added throws.
        if (!list.contains(tcml))
            throw new IllegalArgumentException("Listener not listening!");

        list.remove(tcml);

        listeners = list;
    }

}
