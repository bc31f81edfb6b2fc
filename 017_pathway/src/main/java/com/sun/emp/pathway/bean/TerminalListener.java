package com.sun.emp.pathway.bean;

import java.util.EventListener;

/**
 * The listener interface for receiving TerminalEvents.
 * The class that is interested in processing a 
 * TerminalEvent implements this interface.
 * hostChangedScreen gets called when the host changes the screen.
 * @see TerminalEvent
 */

public interface TerminalListener extends EventListener {

    /**
     * Notifies the listener that the host changed the screen.
     *
     * @param e a TerminalEvent describing the event.
     */
    public void hostChangedScreen(TerminalEvent e);


}
