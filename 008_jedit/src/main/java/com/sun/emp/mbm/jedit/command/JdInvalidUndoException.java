package com.sun.emp.mbm.jedit.command;

/**
 * Thrown when an undoIt is not allowed.
 * 
 */
public class JdInvalidUndoException extends RuntimeException
{
}
