/*
 * Reads the tokens of one VSAM file definition into a new VSAM file element and, at the end of the
 * definition, appends that element's node under the parent node given to the constructor. Warning
 * and comment tokens go to their own parsers, which read on from the same analyzer against the new
 * node.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdVsamFile;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.logging.Level;

public class JdVsamParser {
    /**
     * The element and its node are built here but stay detached until TOK_END_DD, so a definition
     * cut off by end of input never reaches the tree.
     */
    JdVsamParser (JdLexicalAnalizer jdla, JdIMutableTreeNode treeNode) {
        
        _jdla = jdla;
	_jdTreeNode = treeNode;
	_jdVsam = new JdVsamFile();
	_jtn = new JdMutableTreeNode(_jdVsam);
        
    }

    public void parse() {
	JdCommentParser jdcp;
	JdWarnParser jdwp;
        Log.entry(Level.INFO, this, "parse");
	int childnum;
	
	while (true) {
	    if (_jdla.nextToken() == StreamTokenizer.TT_EOF)
	        break;
	    _token = _jdla.getToken();
	    switch (_token) {
		case JdLexicalAnalizer.TOK_WARN: // warning
		    jdwp = new JdWarnParser(_jdla, _jtn);
		    jdwp.parse();
		    break;
		case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION: // comment
		    jdcp  = new JdCommentParser(_jdla, _jtn);
		    jdcp.parse();
		    _jdVsam.setDescription(jdcp.getComment());
		    break;
		case JdLexicalAnalizer.TOK_DUMMY: // dummy
		    _jdVsam.setDummy();
		    break;
		case JdLexicalAnalizer.TOK_NAME: // name
		    _jdVsam.setName(_jdla.tokenValue());
		    break;
		case JdLexicalAnalizer.TOK_PATHNAME: // VSAM name
		    _jdVsam.setVsamName(_jdla.tokenValue());
		    break;
		case JdLexicalAnalizer.TOK_DISP_STATUS:
		case JdLexicalAnalizer.TOK_NORMAL_DISP:
		case JdLexicalAnalizer.TOK_ABEND_DISP:
		    // ignored tokens
		    break;
		// Inserting at index getChildCount appends the node after the existing children; a parent
		// with 3 children gets it at index 3. The cast needs a JdMutableTreeNode parent.
		case JdLexicalAnalizer.TOK_END_DD: // end of definition: attach the node
		    childnum = ((JdMutableTreeNode)_jdTreeNode).getChildCount();
		    _jdTreeNode.insertJdNode(_jtn, childnum);
		    Log.exit(Level.INFO, this, "parse-1");
		    return;
		// An unknown token is logged and skipped, and parsing goes on with the next token.
		default  :
		    Log.buildMessage(this, "parse", "Error",
			    "W00002"
			    ,"invalid token '"
			    +_token + "' : "
			    +_jdla.tokenValue()
		    );
	    }
	}
	Log.exit(Level.INFO, this, "parse-2");
	return;
    }

    private JdLexicalAnalizer _jdla = null;
    private JdIMutableTreeNode _jdTreeNode = null;
    private JdIMutableTreeNode _jtn = null;
    private int _token = 0;
    private String _tokVal = null;
    private JdVsamFile _jdVsam = null;
    private String _tokName = null;

    public static void main (String argv[]) {
	
        // does not currently have any class testing code.
        
        System.exit(0);
    }

}
