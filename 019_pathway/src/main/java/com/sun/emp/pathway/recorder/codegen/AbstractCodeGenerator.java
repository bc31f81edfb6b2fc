/*
 * Maintains a generator's listener list and broadcasts code changes. A listener is held at most
 * once, so adding it again or removing one that is absent does nothing. fireCodeGeneratorEvent
 * sends one CODE_CHANGED event, with this generator as source, to each registered listener.
 * getMaxNeededHWT returns 0 unless a subclass overrides it.
 */
package com.sun.emp.pathway.recorder.codegen;

import java.util.Enumeration;
import java.util.Vector;

public abstract class AbstractCodeGenerator implements CodeGenerator {
    private Vector codeGenListeners = new Vector();

    public synchronized void addCodeGeneratorListener(
            CodeGeneratorListener codeGenListener) {
        if (!codeGenListeners.contains(codeGenListener)) {
            codeGenListeners.addElement(codeGenListener);
        }
    }

    public synchronized void removeCodeGeneratorListener(
            CodeGeneratorListener codeGenListener) {
        if (codeGenListeners.contains(codeGenListener)) {
            codeGenListeners.removeElement(codeGenListener);
        }
    }

    /**
     * Method to notify codeGeneratorListeners of a code change
     */
    protected synchronized void fireCodeGeneratorEvent() {
        CodeGeneratorEvent cge = new CodeGeneratorEvent(this,
                CodeGeneratorEvent.CODE_CHANGED);
        Vector targets;
        synchronized (this) {
            // Notifying from a snapshot keeps the loop stable if a listener adds or removes
            // listeners while it handles the event.
            targets = (Vector) codeGenListeners.clone();
        }
        Enumeration e = targets.elements();
        while (e.hasMoreElements()) {
            CodeGeneratorListener cgl = (CodeGeneratorListener) e.nextElement();
            cgl.codeChanged(cge);
        }
    }

    public int getMaxNeededHWT() {
        return 0;
    }
}
