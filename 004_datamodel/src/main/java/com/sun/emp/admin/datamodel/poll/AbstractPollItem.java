/*
 * Holds a poll item's callback entries. Add and remove copy the list, change the copy and swap the
 * reference, so a loop over the old list is not disturbed. Entries match by callback identity
 * only, never by handle.
 */
package com.sun.emp.admin.datamodel.poll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class AbstractPollItem implements PollItem {

    protected List listeners;

    public AbstractPollItem() {
        // Starts as the shared immutable empty list, which is never written to because every
        // change copies it first.
        listeners = Collections.EMPTY_LIST;
    }

    public void addCallback(PollCallback cb, Object handle) {

        List l = new ArrayList(listeners);

        l.add(new CallbackEntry(cb, handle));

        listeners = l;
    }

    public void removeCallback(PollCallback cb) {
        List l = new ArrayList(listeners);

        // The handle is ignored: equals compares only the callback, so the first entry holding
        // this callback is removed.
        CallbackEntry entry = new CallbackEntry(cb, null);

        l.remove(entry);

        listeners = l;
    }

    public boolean hasCallback(PollCallback cb) {

        CallbackEntry entry = new CallbackEntry(cb, null);

        return listeners.contains(entry);
    }

    public boolean hasCallbacks() {
        return !listeners.isEmpty();
    }

    public boolean isCancelled() {
        // An item with no callbacks left counts as cancelled, the exact inverse of hasCallbacks.
        return listeners.isEmpty();
    }

    private static int callbackEntryIndexSource = 0;

    protected class CallbackEntry {

        private PollCallback pcb;

        private Object handle;

        private int index;

        public CallbackEntry(PollCallback cb, Object handle) {
            pcb = cb;
            this.handle = handle;
            // The number from the static counter only labels the entry in toString.
            index = callbackEntryIndexSource++;
        }

        public Object getHandle() {
            return handle;
        }

        public PollCallback getPollCallback() {
            return pcb;
        }

        public boolean equals(Object obj) {

            CallbackEntry other = (CallbackEntry) obj;

            return other.pcb == pcb;
        }

        public String toString() {
            return new StringBuffer()
                    .append("CallbackEntry-")
                    .append(index).toString();
        }

    }

}
