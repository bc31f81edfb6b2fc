package com.sun.emp.mbm.jedit.interfaces;

import com.sun.emp.mbm.jedit.controller.JdLexicalAnalizer;

/**
 * Defines the behavior for specialized parsing of events occurring
 * during the processing of the import operation.
 *
 */
public interface JdIParser {

    /**
     * Handles specialized parsing of tokens for a particular event
     * generated when parsing the JCL file during import.
     *
     * @param lexer Reference to the lexical analyzer used to
     *        tokenize the JCL statements relative to a particular event
     * @param node Reference to the parent of the tree node that will be created
     *        and represents the proper context it is parsed within
     */
    public void parse(JdLexicalAnalizer lexer, JdIMutableTreeNode node);

}
