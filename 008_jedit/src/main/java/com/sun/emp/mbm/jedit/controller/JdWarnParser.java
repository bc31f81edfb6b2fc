/*
 * Reads the rest of a warning line, joining token values with single spaces until an end-of-line
 * token, then logs the text and keeps it for getWarn.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.logging.Level;

public class JdWarnParser {
    JdWarnParser (JdLexicalAnalizer jdla, JdIMutableTreeNode treeNode) {
        
        _jdla = jdla;
	_jdTreeNode = treeNode;
	// parse stops only on TT_EOL, so end-of-line reporting is switched on before it runs.
	_jdla.setStEOL(true);
        
    }

    public void parse() {
        Log.entry(Level.INFO, this, "parse");
	
	while (true) {
	    if (_jdla.nextToken() == StreamTokenizer.TT_EOF)
	        break;
	    _token = _jdla.getToken();
	    switch (_token) {
		case StreamTokenizer.TT_EOL: // end of line
		    // Line-end reporting goes back off for later parsers; tokens no, such, file yield "no
		    // such file" plus a newline.
		    _jdla.setStEOL(false);
		    warn = warn + "\n";
	    	    Log.buildMessage(this, "parse", warn,
			    "W00002"
			    ,warn
		    );
		    return;
		default:
		    if(warn == null)
			warn = _jdla.tokenValue();
		    else
			warn = warn + " " + _jdla.tokenValue();
		    break;
	    }
	}
	Log.exit(Level.INFO, this, "parse-2");
	return;
    }

    public String getWarn() {
	return warn;
    }

    private JdLexicalAnalizer _jdla = null;
    private JdIMutableTreeNode _jdTreeNode = null;
    private JdIMutableTreeNode _jtn = null;
    private int _token = -1;
    private String warn = null;
    private String _tokName = null;

    public static void main (String argv[]) {
	
        // does not currently have any class testing code.
        
        System.exit(0);
    }

}
