package com.sun.emp.admin.gui.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A helper class that makes it easier to manage listeners.
 * It creates the list of listeners and logic for adding or
 * removing listeners.
 */
public class GaugeModelSupport {

    // the model this supports
    private GaugeModel model;

    // the list of listeners
    private List listeners;

    /**
     * Creates a new object with the specified model.
     * @param model The model this supports.
     */
    public GaugeModelSupport(GaugeModel model) {
        // Starts empty, so the fire methods build no event until a listener is added.
        if (model == null)
            throw new NullPointerException("model");
        this.model = model;
        listeners = new ArrayList();
    }

    /**
     * Checks whether there are any listeners.
     * @return {@code true} if this model support has listeners;
     *         {@code false} otherwise.
     */
    public boolean hasGaugeModelListeners() {
        return (!listeners.isEmpty());
    }

    /**
     * If there are any listeners, then fires an event.
     */
    public void fireDataChangedEvent() {
        if (!listeners.isEmpty())
            fireEvent(new GaugeModelEvent(model, 1));
    }

    /**
     * If there are any listeners, then fires an event.
     */
    public void fireModelChangedEvent() {
        if (!listeners.isEmpty())
            fireEvent(new GaugeModelEvent(model, 0));
    }

    /**
     * Fires an event.  This is called regardless of whether there are listeners.
     * @param e The event to send.
     */
    public void fireEvent(GaugeModelEvent e) {
        // Read the field once so the loop walks one list. Add and remove never change a list after
        // assigning it, so a listener added or removed during dispatch only affects later events.
        List listeners = this.listeners;
        if (!listeners.isEmpty())
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                GaugeModelListener listener = (GaugeModelListener) i.next();
                // A listener that throws is only printed, so the rest still receive the event.
                try {
                    // 0 = model changed, 1 = data changed
                    switch (e.getType()) {
                        case 0:
                            listener.modelChanged(e);
                            break;
                        case 1:
                            listener.dataChanged(e);
                            break;
                    }
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
            }
    }

    /**
     * Adds the specified listener to the list of listeners.
     * @param listener The listener to add.
     */
    public synchronized void addGaugeModelListener(GaugeModelListener listener) {
        if (listener == null)
            throw new NullPointerException("listener");

        // Changes go to a copy. The cast holds because the field only ever holds the constructor's
        // ArrayList or a clone of it.
        List list = (List)((ArrayList) listeners).clone();
        // Duplicates are refused, so each listener gets each event at most once.
        if (list.contains(listener))
            throw new IllegalArgumentException("Listener already listening!");

        list.add(listener);

        // atomic
        listeners = list;
    }

    /**
     * Removes the specified listener from the list of listeners.
     * @param listener The listener to remove.
     */
    public synchronized void removeGaugeModelListener(GaugeModelListener listener) {
        if (listener == null)
            throw new NullPointerException("listener");

        List list = (List)((ArrayList) listeners).clone();
        if (!list.contains(listener))
            throw new IllegalArgumentException("Listener not listening!");

        list.remove(listener);

        // atomic
        listeners = list;
    }
}
