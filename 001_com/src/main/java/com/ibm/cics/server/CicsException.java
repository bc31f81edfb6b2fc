package com.ibm.cics.server;

/**
 * Superclass of the checked conditions that the region raises.
 */
public class CicsException extends Exception {
}
