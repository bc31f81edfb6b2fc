package com.sun.emp.admin.gui.chart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

    /**
     * Listeners are kept copy-on-write, and the fire methods run unsynchronized against that list.
     */
    public class TimeGraphModelSupport {
        
        // the model this supports
        private TimeGraphModel model;
        
        // the list of listeners
        private List listeners;
        
        /**
         * Creates a new object with the specified model.
         * @param model The model this supports.
         */
        public TimeGraphModelSupport(TimeGraphModel model) {
            if (model == null)
                throw new NullPointerException("model");
            this.model = model;
            listeners = new ArrayList();
        }
        
        /**
         * If there are any listeners, then fires an event.
         */
        public void fireDataChangedEvent() {
            if (!listeners.isEmpty())
                fireEvent(new TimeGraphModelEvent(model, 1));
        }
        
        /**
         * If there are any listeners, then fires an event.
         */
        public void fireModelChangedEvent() {
            if (!listeners.isEmpty())
                fireEvent(new TimeGraphModelEvent(model, 0));
        }
        
        /**
         * Fires an event. This is called regardless of whether there are listeners.
         * @param e The event to send.
         */
        public void fireEvent(TimeGraphModelEvent e) {
            // Read the field once so the loop walks one list. Add and remove never change a list
            // after assigning it, so a listener added or removed during dispatch only affects
            // later events.
            List listeners = this.listeners;
            if (!listeners.isEmpty())
                for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                    TimeGraphModelListener listener = (TimeGraphModelListener) i.next();
                    // A listener that throws is only printed, so the rest still receive the event.
                    // A type code other than 0 or 1 calls no listener method.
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
        public synchronized void addTimeGraphModelListener(TimeGraphModelListener listener) {
            if (listener == null)
                throw new NullPointerException("listener");
            
            // Changes go to a copy. The cast holds because the field only ever holds the
            // constructor's ArrayList or a clone of it.
            List list = (List)((ArrayList) listeners).clone();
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
        public synchronized void removeTimeGraphModelListener(TimeGraphModelListener listener) {
            if (listener == null)
                throw new NullPointerException("listener");
            
            List list = (List)((ArrayList) listeners).clone();
            // Removing a listener that is not registered throws rather than being ignored.
            if (!list.contains(listener))
                throw new IllegalArgumentException("Listener not listening!");
            
            list.remove(listener);
            
            // atomic
            listeners = list;
        }
    }
