/*
 * Measures, in milliseconds, the longest gap between two successive host screen changes where the
 * earlier change unlocked the keyboard and no keyboard lock was reported in between;
 * getMaxNeededHWT returns that maximum.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.bean.TerminalEvent;
import com.sun.emp.pathway.bean.TerminalListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class Monitor implements TerminalListener, PropertyChangeListener {
    private Terminal aTerminal;
    private boolean needHeuristic;
    private boolean keyboardIsUnlocked;
    private long lastSendTime;
    private int maxNeededHWT;

    public Monitor(Terminal aTerminal) {
        this.aTerminal = aTerminal;
        keyboardIsUnlocked = false;
        maxNeededHWT = 0;
    }

    /**
     * Notes when the keyboard becomes locked
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // A lock resets the flag, so the next screen change is not timed.
        if (evt.getPropertyName().equals("keyboardLockState")) {
            if ( (Boolean)evt.getNewValue() == true ) {
                keyboardIsUnlocked = false;
            }
        }
    }

    public void hostChangedScreen(TerminalEvent ce) {
        long now = System.currentTimeMillis();
        // The flag is tested before this event updates it: an unlock at t=1000 followed by a
        // change at t=1350 records 350 if that exceeds the current maximum.
        if ( keyboardIsUnlocked ) {
            long waitTime = now - lastSendTime;
            maxNeededHWT = (int)Math.max(maxNeededHWT, waitTime);
        }
        if ( ce.hostUnlockedKeyboard() ) {
            keyboardIsUnlocked = true;
        }
        // Set on every screen change, so each gap is measured from the previous change.
        lastSendTime = now;
    }

    public int getMaxNeededHWT() {
        return maxNeededHWT;
    }
}
