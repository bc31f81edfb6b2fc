package com.sun.emp.security;

/**
 * Signals that an error occurred when attempting to do I/O with the repository.
 */
public class SecurityRepositoryException extends RBACSecurityException {
    /**
     * Constructs a <CODE>SecurityRepositoryException</CODE> with the unknown detail message.
     */
    public SecurityRepositoryException() {
        // No constructor here sets an object type, so toString never shows the " Type:" suffix for
        // this exception.
        super("Unknown SecurityRepositoryException", "SecurityRepositoryException");
    }

    /**
     * Constructs a <CODE>SecurityRepositoryException</CODE> with the specified detail message.
     *
     * @param s
     *              the detail message.
     */
    public SecurityRepositoryException(String s) {
        super(s, "SecurityRepositoryException");
    }

    /**
     * Constructs a <CODE>SecurityRepositoryException</CODE> with the detail message and the statement that generated
     * the exception.
     *
     * @param s
     *              the detail message.
     * @param statement
     *              the statement that generated the exception
     */
    public SecurityRepositoryException(String s, String statement) {
        // The statement is kept apart from the message and does not appear in toString or
        // getMessage; read it with getStatement.
        super(s, "SecurityRepositoryException");
        _repositoryStmtString = statement;
    }

    /**
     * Return then the statement on which was generated the exception.
     * 
     * @return statment that generated the exception
     * 
     */
    public String getStatement() {
        return _repositoryStmtString;
    }

    /**
     * Stays empty unless the two-argument constructor was used.
     */
    private String _repositoryStmtString = "";
} // class
