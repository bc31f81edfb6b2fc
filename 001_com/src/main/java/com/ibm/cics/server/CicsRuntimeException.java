package com.ibm.cics.server;

/**
 * Superclass of the unchecked conditions that the region raises.
 */
public class CicsRuntimeException extends RuntimeException {
}
