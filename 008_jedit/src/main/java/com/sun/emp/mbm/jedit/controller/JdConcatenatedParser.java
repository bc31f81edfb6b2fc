package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.logging.Level;

public class JdConcatenatedParser {

	/**
	 * The file element and its tree node are created up front so that nested parsers can attach
	 * children to them before the node is placed in the tree.
	 */
	JdConcatenatedParser(JdLexicalAnalizer jdla, JdIMutableTreeNode treeNode) {

		_jdla = jdla;
        _jdTreeNode =  treeNode;
		_jdConcatenated = new JdConcatenatedFile();
		_jtn = new JdMutableTreeNode(_jdConcatenated);
	}

	/**
	 * Parses a concatenated file and inserts it under the tree node.
	 */
	public void parse () {
		// Builds a JdConcatenatedFile from the token stream. Nested DD blocks are sent to the
		// input, alias, GDG and standard parsers, and each one attaches its result under the new
		// node. On the end-of-concatenated token, the new node is appended under the given parent.
		// If EOF comes first, the node is never inserted.
		Log.entry(Level.INFO, this, "parse");
        int childnum;

        while (true) {
            if (_jdla.nextToken() == StreamTokenizer.TT_EOF) {
                Log.exit(Level.INFO, this, "parse-2");
                return;
            }
            _token = _jdla.getToken();

            switch (_token) {

            // name
            case JdLexicalAnalizer.TOK_NAME:
                _jdConcatenated.setName(_jdla.tokenValue());
                continue;

            // input file
            case JdLexicalAnalizer.TOK_BEGIN_DD_INPUT:
                // Nested parsers receive the new node _jtn, not the outer parent, so the member
                // files become children of the concatenated file.
                JdInputParser jdip = new JdInputParser(_jdla, _jtn);
                jdip.parse();
                continue;

            // alias file
            case JdLexicalAnalizer.TOK_BEGIN_DD_ALIAS:
                JdAliasParser jdap = new JdAliasParser(_jdla, _jtn);
                jdap.parse();
                continue;

            // gdg file
            case JdLexicalAnalizer.TOK_BEGIN_DD_GDG:
                JdGdgParser jdgp = new JdGdgParser(_jdla, _jtn);
                jdgp.parse();
                continue;

            // standard file
            case JdLexicalAnalizer.TOK_BEGIN_DD_STD:
                JdStandardParser jdsp = new JdStandardParser(_jdla, _jtn);
                jdsp.parse();
                continue;

            // description
            case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION:
                JdCommentParser jdcp = new JdCommentParser(_jdla, _jtn);
                jdcp.parse();
                // The description may be null when the block held no text.
                _jdConcatenated.setDescription(jdcp.getComment());
                continue;

            // end of the concatenated file
            case JdLexicalAnalizer.TOK_END_CONCATENATED:
                // Inserting at the current child count appends the node at the end. For example, a
                // parent with 3 children gets it at index 3. The cast requires the parent to be a
                // JdMutableTreeNode.
                childnum = ((JdMutableTreeNode)_jdTreeNode).getChildCount();
                _jdTreeNode.insertJdNode(_jtn, childnum);
                Log.exit(Level.INFO, this, "parse-1");
                return;

            case JdLexicalAnalizer.TOK_WARN:
                JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn);
                jdwp.parse();
                continue;

           // An unexpected token is logged as W00002 and skipped, and parsing carries on with the
           // next token.
           default:
               Log.buildMessage(this, "parse", "Error",
                            "W00002", "invalid token '"+_token+"' : "
                            +_jdla.tokenValue());
               continue;
            }
        }
    }

    private JdLexicalAnalizer _jdla = null;
    private JdIMutableTreeNode  _jdTreeNode = null;
    private JdIMutableTreeNode _jtn = null;
    private int _token = 0;
    private String _tokVal = null;
    private JdConcatenatedFile _jdConcatenated = null;
    private String _tokName = null;
    public static void main(String argv[]) {

      System.exit(0);
    }
}
