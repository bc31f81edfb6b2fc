package com.sun.emp.mbm.jedit.command;

/**
 * Thrown when an undoIt or redoIt is not allowed.
 */
public class JdInvalidRedoException extends RuntimeException
{
}
