package com.sun.emp.pathway.recorder.navstore;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ordered log of recorded entries, split into interactions. Each add and removal is reported to
 * the registered listeners.
 */
public class NavStore {
    //we have both lists that will grow and shrink
    private Vector listOfEntries = new Vector();

    private Vector listeners = new Vector();

    private static final String MY_NAME = "navstore";

    /**
     * Index of the first entry of the newest interaction. It is 0 when the list is empty.
     */
    private int currentInteractionStartIndex;

    public NavStore() {
        currentInteractionStartIndex = 0;
    }

    public synchronized void addEntry(NavStoreEntry newEntry) {
        int lSize = listOfEntries.size();
        // A disconnect as the very first entry is dropped and fires no event, so the list never
        // starts with one.
        if ((lSize == 0) && (newEntry instanceof NavStoreEntryDisconnected)) {
            return;
        }

        // top of stack is datastream received
        // newEntry is not a datastream..
        // we must have seen a keystroke and are entering a new interaction
        if ((lSize > 0) && !(newEntry instanceof NavStoreEntryDatastreamReceived) && (listOfEntries.elementAt(lSize - 1) instanceof NavStoreEntryDatastreamReceived)) {
                // Example: with [char, aid, ds] (size 3), adding a char sets the start to 3, so
                // that char opens a new interaction.
                currentInteractionStartIndex = lSize;
            }

        // top of stack is wiz
        // newEntry can be anything
        // we must have completed a wizard, and since we can't save code from
        // wiz calls in our vector (it completes too late)
        // we must treat this as a new interaction
        if ((lSize > 0)
            && (listOfEntries.elementAt(lSize - 1) instanceof NavStoreEntryWizardInvoked)) {
            // Both checks set the same value, so their order does not matter.
            currentInteractionStartIndex = lSize;
        }

        listOfEntries.addElement(newEntry);

        // Listeners run while this store's lock is held, and after the entry is already in the
        // list.
        fireNavStoreEntryAddedEvent(newEntry);
    }

    // does not adjust currentInteractionStartIndex
    public synchronized void removeEntry(NavStoreEntry obj) {
        if (!listOfEntries.removeElement(obj)) {
            System.err.println("Internal Logic Error - Item not in list");
            throw new IllegalStateException("" + "Internal Logic Error");
        }

        fireNavStoreEntryRemovedEvent();
        return;
    }

    /**
     * Removes every entry from the current start to the end and disposes each one. It then walks
     * back to the previous interaction's start. Example: [c0, a1, ds2, c3, a4, ds5, c6] with start
     * 6 leaves start 5. Skipping ds5 gives 4, scanning back stops at ds2, and stepping past it
     * gives 3.
     */
    public synchronized void removeLastInteraction() {
        int lSize = listOfEntries.size();
        if (lSize == 0)
            return;

        // Walks downwards so that removeElementAt never shifts an index still to be visited.
        for (int i = lSize - 1; i >= currentInteractionStartIndex; i--) {
            NavStoreEntry doomedEntry =
                (NavStoreEntry) listOfEntries.elementAt(i);
            listOfEntries.removeElementAt(i);

            doomedEntry.dispose();

        }

        //  ok, if the first interaction was removed, then we obliterated the empty vector
        if (listOfEntries.size() == 0) {
            // The list only empties when the start was 0, so the start stays 0 here.
            fireNavStoreEntryRemovedEvent();

            return;
        }

        //  ok, now we find the start of the previous interaction
        currentInteractionStartIndex--;

        // we don't admit to any xw msgs, or wiz runs..
        while ((currentInteractionStartIndex > 0)
            && ((listOfEntries.elementAt(currentInteractionStartIndex)
                instanceof NavStoreEntryDatastreamReceived)
            || (listOfEntries.elementAt(currentInteractionStartIndex)
                instanceof NavStoreEntryWizardInvoked)))
            currentInteractionStartIndex--;

        // ok, we find the edge of the last intx line
        while ((currentInteractionStartIndex > 0)
            && !((listOfEntries.elementAt(currentInteractionStartIndex)
                instanceof NavStoreEntryDatastreamReceived)
            || (listOfEntries.elementAt(currentInteractionStartIndex)
                instanceof NavStoreEntryWizardInvoked)))
                currentInteractionStartIndex--;

        // step past the edge only if one was found
        if (currentInteractionStartIndex > 0)
            currentInteractionStartIndex++;

        fireNavStoreEntryRemovedEvent();

        return;
    }

    /**
     * Not synchronized. The enumeration walks the current vector object, not a snapshot.
     */
    public Enumeration elements() {
        return listOfEntries.elements();
    }
    public synchronized void empty() {
        currentInteractionStartIndex = 0;
        if (listOfEntries.size() > 0) {
            // The vector is replaced rather than cleared, so earlier references keep the old
            // entries. Entries are not disposed here.
            listOfEntries = new Vector();
            fireNavStoreEntryRemovedEvent();
        }

    }

    public void addNavStoreListener(NavStoreListener ls) {
        listeners.addElement(ls);
    }

    public void removeNavStoreListener(NavStoreListener ls) {
        listeners.removeElement(ls);
    }

    /**
     * The event code is 0 for an add and 1 for a removal.
     */
    private void fireNavStoreEntryAddedEvent(NavStoreEntry obj) {
        if (listeners.size() > 0) {
            NavStoreEvent evt =
                new NavStoreEvent(this, NavStoreEvent.ENTRY_ADDED, obj);
            for (int i = 0; i < listeners.size(); i++)
                ((NavStoreListener) listeners
                    .elementAt(i))
                    .navStoreEntryAdded(evt);
        }
    }

    private void fireNavStoreEntryRemovedEvent() {
        if (listeners.size() > 0) {
            NavStoreEvent evt =
                new NavStoreEvent(this, NavStoreEvent.ENTRIES_REMOVED);
            for (int i = 0; i < listeners.size(); i++)
                ((NavStoreListener) listeners
                    .elementAt(i))
                    .navStoreEntryRemoved(evt);
        }
    }
    /**
     * Returns the live vector itself, not a copy.
     */
    Vector getEntries() {
        return listOfEntries;
    }

    int getCurrentInteractionStartIndex() {
        return currentInteractionStartIndex;
    }

}
