/*
 * Keeps the listeners of one tabular object and tells them of entries added, removed or both,
 * wrapping the lists in a CDMTabularObjectEvent for its source. The listener set is copy-on-write:
 * add and remove build a new set and swap it in, so firing iterates a stable snapshot even if
 * listeners change meanwhile.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMTabularObject;
import com.sun.emp.admin.datamodel.CDMTabularObjectEvent;
import com.sun.emp.admin.datamodel.CDMTabularObjectListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CDMTabularObjectEventSupport {

    public CDMTabularObjectEventSupport(CDMTabularObject source) {
	this.source = source;
	listeners = Collections.EMPTY_SET;
    }

    public void addTabularObjectListener(
	CDMTabularObjectListener listener) {
	Set ls = new HashSet(listeners);
        ls.add(listener);
        // The size is unchanged for a duplicate add or an absent remove, leaving the current set
        // in place.
        if (ls.size() != listeners.size()) {
            listeners = ls;
	}
    }

    public void removeTabularObjectListener(
	CDMTabularObjectListener listener) {
        Set ls = new HashSet(listeners);
        ls.remove(listener);
        if (ls.size() != listeners.size()) {
            listeners = ls;
	}
    }

    public boolean hasListeners() {
	return !listeners.isEmpty();
    }

    public void fireCDMTabularObjectChange(
	List addedEntries, List removedEntries) {
	Set l = listeners;
        if (l.isEmpty()) {
            return;
        }
        CDMTabularObjectEvent event = new CDMTabularObjectEvent(source,
		addedEntries, removedEntries);
	for (Iterator i = l.iterator(); i.hasNext();) {
	    CDMTabularObjectListener listener =
		(CDMTabularObjectListener) i.next();
	    try {
		// Both lists non-null selects entriesAddedAndRemoved; a null added list selects
		// entriesRemoved, even when the removed list is null too.
		if (addedEntries != null && removedEntries != null) {
		    listener.entriesAddedAndRemoved(event);
		} else if (addedEntries == null) {
		    listener.entriesRemoved(event);
		} else {
		    listener.entriesAdded(event);
		}
	    } catch (Throwable e) {
		// A failing listener is printed and skipped so the remaining listeners still get the
		// event.
		e.printStackTrace();
	    }
	}
    }

    private CDMTabularObject source;
    private Set listeners;
}
