package com.sun.emp.mbm.util;

import java.awt.Font;
import java.awt.TextArea;
import java.util.logging.ErrorManager;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * Log handler that appends the formatted log messages to a text area.
 */
public class DialogHandler extends Handler {


    private LogManager manager = LogManager.getLogManager();
    private TextArea textArea;

    private Object devLock;

    private boolean doneHeader = false;

    public DialogHandler() {
	super();
	init();
    }

    /**
     * Formatting failures and text-area failures go to the ErrorManager, so nothing is ever thrown
     * to the logger.
     */
    public synchronized void publish(LogRecord record) {
	if (!isLoggable(record)) {
	    return;
	}
	
	String msg;
        try {
            msg = getFormatter().format(record);
        } catch (Exception ex) {
	    // We don't want to throw an exception here, but we
	    // report the exception to any registered ErrorManager.
	    ex.printStackTrace();
            reportError(null, ex, ErrorManager.FORMAT_FAILURE);
            return;
        }
	try {
	    // The formatter's head goes out once, just before the first message that formatted without
	    // error.
	    if (!doneHeader) {
		textArea.append(getFormatter().getHead(this));
		doneHeader = true;
	    }
	    
	    // A newline is added after whatever the formatter returns.
	    textArea.append(msg + "\n");


	} catch (Exception ex) {
	    // We don't want to throw an exception here, but we
	    // report the exception to any registered ErrorManager.
	    reportError(null, ex, ErrorManager.WRITE_FAILURE);
	    return;
	}
    }

    public boolean isLoggable(LogRecord record) {
	return super.isLoggable(record);
    }

    public synchronized void close() {
    }

    public synchronized void flush() {
    }

    public TextArea getTextArea() {
	return textArea;
    }

    private void init() {
	
	textArea = new TextArea();
	textArea.setFont(new java.awt.Font("Monospaced",
						      Font.PLAIN,
						      12));
	

	setFormatter(new EmpFormatter());

    }

    /**
     * A null argument is ignored, so the handler always keeps a text area.
     */
    public void setTextArea(TextArea textarea) {
	if (textarea == null) {
	    return;
	}
	textArea = textarea;
    }


}
