package com.sun.emp.pathway.bean;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;
import java.util.EventObject;
import java.util.Vector;

/**
 * Delivers queued events in arrival order on one daemon thread, so listeners never run on the
 * caller's thread.
 */
class TerminalMulticaster implements Runnable {

    /**
     * Held weakly so the dispatch thread does not keep the terminal alive; property events are
     * dropped once it is collected.
     */
    private WeakReference terminalRef;

    /**
     * This is the vector passed in, not a copy, so later changes by the owner take effect at the
     * next dispatch.
     */
    private Vector terminalListeners;

    private Vector eventQueue;

    private Object startObject = new Object();

    private boolean pleaseStop;

    /**
     * Constructs a <code>TerminalMulticaster</code> for the given terminal
     * and listeners. Also start the thread that will dispatch events.
     */
    public TerminalMulticaster(Terminal terminal,
			       Vector terminalListeners
			       ) {

        super();
		
	terminalRef = new WeakReference(terminal);

	this.terminalListeners = terminalListeners;

	this.start();
    }

    /**
     * Starts the dispatch thread.
     */
    private synchronized void start() {
	// The queue must exist before the thread starts, since run locks on it.
	this.eventQueue = new java.util.Vector();
	
	// startObject is held before the thread starts, so the notify in run cannot happen before this
	// wait.
	synchronized(startObject) {
	    Thread t = new Thread(this, "TerminalMulticaster");
	    t.setDaemon(true);
	    t.start();
	    try {
		startObject.wait();
	    } catch (InterruptedException ex) {
	    }
	}
    }

    /**
     * Asks the dispatch thread to stop.
     */
    protected synchronized void stop() {
	pleaseStop = true;
	synchronized (eventQueue) {
	    eventQueue.notify();
	}
    }

    public void run() {
	// Notify the caller of start() that we did actually start.
	synchronized(startObject) {
	    startObject.notify();
	}

	while (true) {
	    java.util.EventObject nextEvent = null;

	    synchronized (eventQueue) {
		// If the queue is empty, wait for something to arrive.
		if (eventQueue.size() == 0 && !pleaseStop) 
		    try {
			eventQueue.wait();
		    } catch (InterruptedException iex) {
		    }

		// The thread ends only when stop was asked and the queue is empty, so queued events are
		// still delivered.
		if ((eventQueue.size() == 0) && pleaseStop) {
		    return;
		}

		// Get the first event from the queue.
		if (eventQueue.size() != 0) {
		    nextEvent = (java.util.EventObject)eventQueue.
			elementAt(0);
		    
		    // Remove the event from the queue.
		    eventQueue.removeElementAt(0);
		}
	    }
	    // Listeners are called outside the queue lock, so fireEvent is never blocked by a slow
	    // listener.
	    if (nextEvent != null) {
		// Fire it to the appropriate listeners.
		fire(nextEvent);
	    }
	}
    }

    /**
     * Delivers the given event to the appropriate listeners.
     */
    private void fire(java.util.EventObject event) {
	
	if (event instanceof java.beans.PropertyChangeEvent) {
	    firePropertyChange((java.beans.PropertyChangeEvent)event);
	} else if (event instanceof TerminalEvent) {
	    fireTerminalEvent((TerminalEvent)event);
	} else {
	    System.err.println("TerminalMulticaster.fire(): unknown event");
	}
    }
    
    /**
     * Fires a PropertyChangeEvent through the terminal. Events whose source
     * is the terminal go to its property change listeners, all others to
     * its accessible property change listeners.
     */
    private void firePropertyChange(java.beans.PropertyChangeEvent event) {
	Terminal terminal = (Terminal)terminalRef.get();
	if (terminal != null) {
	    if (event.getSource() == terminal) {
		terminal.firePropertyChangeGateway(event);
	    } else {
		terminal.fireAccessiblePropertyChangeGateway(event);
	    }
	}
    }
        
    private void fireTerminalEvent(TerminalEvent event) {

	Vector listeners;

	// Listeners added or removed during a pass do not affect that pass.
	synchronized(this) {
	    // Make a copy
	    listeners = (Vector) terminalListeners.clone();
	}

	for (int i=0; i < listeners.size(); i++) {
	    TerminalListener tl = (TerminalListener)listeners.elementAt(i);
	
	    switch(event.getID()) {
	    // Only ID 1 is delivered; other IDs are ignored. An exception from one listener is
	    // printed, and the remaining listeners still get the event.
	    case TerminalEvent.HOST_CHANGED_SCREEN:
		// host changed the screen
		try {
		    tl.hostChangedScreen(event);
		} catch(Exception e) {
		    e.printStackTrace();
		}
		break;
	    default:
		break;
	    }
	}
    }
    
    /**
     * Adds the given event to the dispatch queue
     */
    protected void fireEvent(EventObject event) {
	  synchronized(eventQueue) {
	      eventQueue.addElement(event);
	      eventQueue.notify();
	  }
    }
}
