/*
 * Gathers the text of a description block from the shared lexical analyzer until the
 * end-of-description token. Text tokens are joined with spaces, and end-of-line tokens become
 * newlines. Warning tokens are passed to a JdWarnParser on the same analyzer and node. The caller
 * reads the result with getComment after parse returns.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.logging.Level;

public class JdCommentParser {

    /**
     * Create the JdCommentParser
     */
	JdCommentParser(JdLexicalAnalizer jdla, JdIMutableTreeNode treeNode) {

		_jdla = jdla;
		_jdTreeNode = treeNode;
        // End-of-line reporting is switched on so that line breaks inside the description arrive
        // as TT_EOL tokens and are kept.
        _jdla.setStEOL(true);
	}

	/**
	 * Collects the token values up to the end marker into the comment text.
	 */
	public void parse () {
           Log.entry(Level.INFO, this, "parse");
           while (true) {
                if ( _jdla.nextToken() == StreamTokenizer.TT_EOF ) {
                    Log.exit(Level.INFO, this, "parse-2");
                    return;
                }
                _token = _jdla.getToken();
                // Example: tokens "a", "b", EOL, "c" give "a b" after two text tokens, then "a
                // b\n", then "a b\n c". A newline is followed by a space when more text comes.
                switch (_token) {
                case JdLexicalAnalizer.TOK_WARN:
                    JdWarnParser jdwp = new JdWarnParser(_jdla, _jdTreeNode);
                    jdwp.parse();
                    continue;

                // end of line
                case StreamTokenizer.TT_EOL:
                    if ( comment == null ) {
                        comment = "\n";
                    } else {
                        comment = comment+"\n";
                    }
                    continue;

                // end of comment
                case JdLexicalAnalizer.TOK_END_DESCRIPTION:
                    // Switches end-of-line reporting back off before handing control back to the
                    // enclosing parser.
                    _jdla.setStEOL(false);
                    return;

                default:
                    if ( comment == null ) {
                        comment = _jdla.tokenValue();
                    } else {
                        comment = comment+" "+_jdla.tokenValue();
                    }
                    break;
                }
            }

	}

	    /**
	     * Null if no text or end-of-line token arrived before the parse stopped.
	     */
	    public String getComment(){
        return comment;
    }


	// private members
	private JdLexicalAnalizer _jdla = null;
	private JdIMutableTreeNode _jdTreeNode = null;
    private JdIMutableTreeNode _jtn = null;
	private int _token = -1;
	private String comment = null;
	private String  _tokName = null;
        public static void main(String argv[]) {

          System.exit(0);
        }
}
