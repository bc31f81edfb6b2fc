/*
 * Wraps another poll callback so that, after it handles each polled result, a "monitorPollCount"
 * event with null values is fired to count polls.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.poll.PollCallback;

import java.beans.PropertyChangeSupport;

public class MonitoringPollCallback implements PollCallback {

    public MonitoringPollCallback(PollCallback callback,
	PropertyChangeSupport pcs) {
	this.delegate = callback;
	this.pcs = pcs;
    }

    public void pollData(Object key, Object data) {
	delegate.pollData(key, data);
	pcs.firePropertyChange("monitorPollCount", null, null);
    }

    private PollCallback delegate;
    private PropertyChangeSupport pcs;
}
