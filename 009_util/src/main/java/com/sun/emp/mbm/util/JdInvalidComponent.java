/*
 * Plain holder pairing a UI component with a label and a reason text, each set separately; clone
 * is a shallow copy, so a clone refers to the same Component object.
 */
package com.sun.emp.mbm.util;

import java.awt.Component;

public class JdInvalidComponent implements Cloneable {
    private String   jdReason;
    private Component   jdComponent;
    private String   jdLabel;

    public void setJdComponent(Component component) {
	this.jdComponent = component;
    }

    public void setJdReason(String reason) {
	this.jdReason = reason;
    }

    public void setJdLabel(String label) {
	this.jdLabel = label;
    }

    public Component getJdComponent() {
	return this.jdComponent;
    }

    public String getJdReason() {
	return this.jdReason;
    }

    public String getJdLabel() {
	return this.jdLabel;
    }

    public Object clone() throws CloneNotSupportedException {
	return super.clone();
    }
}
