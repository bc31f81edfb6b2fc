package com.ibm.cics.server;

/**
 * Superclass of the errors that end the current task.
 */
public class CicsError extends Error {
}
