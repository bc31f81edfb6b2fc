/*
 * Wraps a TerminalCondition so that a RuntimeException it throws is stored rather than propagated.
 */
package com.sun.emp.pathway.bean;

class TerminalConditionWrapper
{
    private TerminalCondition terminalCondition;

    private Exception exception;

    public TerminalConditionWrapper(TerminalCondition terminalCondition) {
	this.terminalCondition = terminalCondition;
    }
    
    public boolean isSatisfied(Terminal terminal) {
	try {
	    return terminalCondition.isSatisfied(terminal);
	} catch (RuntimeException e) {
            exception = e;
	    // A throw counts as satisfied; getException then returns it, or null if no call has
	    // thrown.
	    return true;
	}
    }
    
    public Exception getException() {
	return exception;
    }
}
