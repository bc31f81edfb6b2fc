/*
 * Bridges polling to the data model: each polled result goes to the attribute handler for
 * extraction, then the markable is marked as fresh; the key is not used.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.poll.PollCallback;

public class DefaultPollCallback implements PollCallback {

    public DefaultPollCallback(
	AttrHandler handler, Markable markable) {
	this.attrHandler = handler;
	this.markable = markable;
    }

    public void pollData(Object key, Object data) {
	attrHandler.extractAttributes(data);
	markable.mark();
    }
    
    private AttrHandler attrHandler;
    private Markable markable;
}
