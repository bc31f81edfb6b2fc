/*
 * Keeps a gauge model's listener list and delivers events to it. Add and remove are synchronized,
 * edit a copy of the list, and then publish the copy through the volatile field. Firing therefore
 * iterates one fixed list without locking, even while listeners join or leave.
 */
package com.sun.emp.admin.gui.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GaugeModelSupport {

    private GaugeModel model;
    private volatile List listeners;
    
    public GaugeModelSupport(GaugeModel model) {
        if (model==null) {
            throw new NullPointerException("model");
        }
        this.model=model;
        listeners=new ArrayList();
    }

    public void fireDataChangedEvent() {
        if (!listeners.isEmpty()) {
            fireEvent(new GaugeModelEvent(model,GaugeModelEvent.DATA_CHANGED));
        }
    }

    public void fireModelChangedEvent() {
        if (!listeners.isEmpty()) {
            fireEvent(new GaugeModelEvent(model,GaugeModelEvent.MODEL_CHANGED));
        }
    }
    
    public void fireEvent(GaugeModelEvent gme) {
        List mirror=listeners;
        if (!mirror.isEmpty()) {
            Iterator itr=mirror.iterator();
            while (itr.hasNext()) {
                try {
                    // itr.next() sits inside each case; GaugeModelEvent's constructor admits only
                    // these two types, so each pass consumes one listener.
                    switch (gme.getType()) {
                        case GaugeModelEvent.DATA_CHANGED:
                            ((GaugeModelListener)itr.next()).dataChanged(gme);
                            break;
                        case GaugeModelEvent.MODEL_CHANGED:
                            ((GaugeModelListener)itr.next()).modelChanged(gme);
                            break;
                    }
                } catch (Throwable t) {
                    // A listener that throws is printed and passed over, so the remaining
                    // listeners still receive the event.
                    t.printStackTrace();
                }
            }
        }
    }

    public synchronized void addGaugeModelListener(GaugeModelListener l) {
        if (l==null) {
            throw new NullPointerException("listener");
        }
        // Adding a listener already present, or removing one that is absent, throws
        // IllegalArgumentException and leaves the published list unchanged.
        List mirror=(List)((ArrayList)listeners).clone();
        if (!mirror.contains(l)) {
            mirror.add(l);
        }
        else {
            throw new IllegalArgumentException("Listener already listening!");
        }
        listeners=mirror;
    }

    public synchronized void removeGaugeModelListener(GaugeModelListener l) {
        if (l==null) {
            throw new NullPointerException("listener");
        }
        List mirror=(List)((ArrayList)listeners).clone();
        if (mirror.contains(l)) {
            mirror.remove(l);
        }
        else {
            throw new IllegalArgumentException("Listener not listening!");
        }
        listeners=mirror;
    }
    
    public boolean hasGaugeModelListeners() {
        return !listeners.isEmpty();
    }
}
