/*
 * Event from a Terminal, holding a kind id and whether the host unlocked the keyboard.
 */
package com.sun.emp.pathway.bean;

import java.util.EventObject;

public class TerminalEvent extends EventObject {
    public static final int HOST_CHANGED_SCREEN = 1;

    private int     id;
    
    private boolean hostUnlockedTheKeyboard;
    
    /**
     * Package-private, so only code in this package can create these events.
     */
    TerminalEvent(Object source, int id, boolean hostUnlockedTheKeyboard) {
        super(source);
	this.id = id;
	this.hostUnlockedTheKeyboard = hostUnlockedTheKeyboard;
    }

    public int getID() {
	return id;
    }
    
    public boolean hostUnlockedKeyboard() {
	return hostUnlockedTheKeyboard;
    }
}
