package com.sun.emp.mtp.jcics;

/**
 * This class is used to signal when a class is not fully implemented.
 */
public class NotImplementedException extends RuntimeException {}
