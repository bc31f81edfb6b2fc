/*
 * Unchecked exception that carries another throwable as its cause.
 */
package com.sun.emp.pathway.bean;

public class TerminalConditionException extends RuntimeException {
    public TerminalConditionException(Throwable throwable) {
	super(throwable);
    }
}
