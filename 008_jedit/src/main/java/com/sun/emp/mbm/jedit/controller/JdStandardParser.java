/*
 * Builds one standard-file node from the lexer's token stream and appends it under a parent tree
 * node. The constructor creates the element and its tree node up front, so nested warning and
 * description parsers can attach to the node before it is placed. parse then fills in attributes
 * token by token. When the end-of-definition token arrives, it inserts the node as the parent's
 * last child.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdStandardFile;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.logging.Level;

/**
 * The JdStandardParser is a parser class to parse a standard file definition
 * and insert it as a child of the given tree node.
 */
public class JdStandardParser {
	
    JdStandardParser(JdLexicalAnalizer jdla, JdIMutableTreeNode treeNode){
        _jdla = jdla;
        _jdTreeNode = treeNode;
        _jdStandard = new JdStandardFile();
        _jtn = new JdMutableTreeNode(_jdStandard);
    }
	public void parse()
	{
        Log.entry(Level.INFO, this, "parse");
        // Inside a concatenated file, the member gets a default name from its position: with two
        // existing children it becomes CONCAT2. A later name token overrides it.
        if (_jdTreeNode.getJdIElement() instanceof JdConcatenatedFile){
			int childCount = ((JdMutableTreeNode)_jdTreeNode).getChildCount();
            _jdStandard.setName(new String("CONCAT" +childCount));
        }
        // If the stream ends before the end-of-definition token, the loop exits and the node is
        // never inserted into the tree.
        while (_jdla.nextToken() != StreamTokenizer.TT_EOF) {
            _token = _jdla.getToken();
            switch (_token) {
			case JdLexicalAnalizer.TOK_WARN: // warning
                JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn);
                jdwp.parse();
                break;
			case JdLexicalAnalizer.TOK_PATHNAME:
				_jdStandard.setPathName(_jdla.tokenValue());
				break;
			case JdLexicalAnalizer.TOK_DISP_STATUS:
				_jdStandard.setDisp(_jdla.tokenValue());
				break;
			case JdLexicalAnalizer.TOK_LRECL:
				_jdStandard.setRecsize(_jdla.tokenValue());
				break;
			case JdLexicalAnalizer.TOK_RECFM:
				_jdStandard.setRecfmt(_jdla.tokenValue());
				break;
			case JdLexicalAnalizer.TOK_NORMAL_DISP:
				_jdStandard.setNormal(_jdla.tokenValue());
				break;
			case JdLexicalAnalizer.TOK_ABEND_DISP:
				_jdStandard.setAbend(_jdla.tokenValue());
				break;
			case JdLexicalAnalizer.TOK_NAME:
				_jdStandard.setName(_jdla.tokenValue());
				break;
			case JdLexicalAnalizer.TOK_TEMP:
				_jdStandard.setTemp();
				break;
			case JdLexicalAnalizer.TOK_DUMMY:
				_jdStandard.setDummy();
				break;
            case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION: // comment
                JdCommentParser jdcp = new JdCommentParser(_jdla, _jtn);
                jdcp.parse();
				_jdStandard.setDescription(jdcp.getComment());
                break;
            case JdLexicalAnalizer.TOK_END_DD: // end of the definition
                // Using the child count as the index appends after the existing children, which
                // keeps the definitions in the order they were read.
                int childnum = ((JdMutableTreeNode)_jdTreeNode).getChildCount();
                _jdTreeNode.insertJdNode(_jtn, childnum);
                Log.exit(Level.INFO, this, "parse-1");
                return;
			// Unknown tokens are logged as warning W00002 and skipped, and parsing carries on with
			// the next token.
			default:
                Log.buildMessage(this, "parse", "Error", "W00002",
                                 "invalid token '"+_token+"' : " + _jdla.tokenValue());
                break;
			}
        }
        Log.exit(Level.INFO, this, "parse-2");
	}

	public static void main(String[] av)
	{

		System.exit(0);
	}
	private JdLexicalAnalizer _jdla = null;
    private JdIMutableTreeNode _jdTreeNode = null;
    private JdIMutableTreeNode _jtn = null;
	private int _token = 0;
	private String _tokVal = null;
	private JdStandardFile _jdStandard = null;
	private String _tokName = null;
}
