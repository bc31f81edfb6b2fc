/*
 * Exception with an optional cause kept in its own field; only the two-argument constructor sets
 * it, so getNestedException otherwise returns null.
 */
package com.sun.emp.security.utilities;

/**
 *  An exception that keeps track of its parent.
 */
public class NestedException extends Exception {

    private Throwable nested = null;

    public NestedException() { }

    public NestedException(String message) { super(message); }

    public NestedException(String message, Throwable cause) {
        super(message);
        nested = cause;
    }

    public Throwable getNestedException() {
        return nested;
    }

}
