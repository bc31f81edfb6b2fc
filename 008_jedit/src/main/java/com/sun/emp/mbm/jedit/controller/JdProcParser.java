package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdProcElement;
import com.sun.emp.mbm.util.JdParameter;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * To process a proc
 */
public class JdProcParser {

    // constructor
    JdProcParser(JdLexicalAnalizer jdla, JdIMutableTreeNode treeNode) {
        _jdla = jdla;
        _jdTreeNode = treeNode;
        // The procedure node is built before parsing but is attached to the parent only when the
        // end token arrives. Steps, warnings and comments are hung on it meanwhile.
        _jdProc = new JdProcElement();  // create proc element
        _jtn = new JdMutableTreeNode(_jdProc);  // create node and associate object to it
        _jdParmArray = new ArrayList();
    }

    // to process the JCL procedure
    public JdIMutableTreeNode parse() {
        Log.entry(Level.INFO, this, "parse");

        while (true) {
            // get next token
            if (_jdla.nextToken() == StreamTokenizer.TT_EOF) {
                Log.exit(Level.INFO, this, "parse-3");
                return null;
            }

            // switch on token
            _token = _jdla.getToken();
            switch (_token) {
                case JdLexicalAnalizer.TOK_NAME: // procedure name
                    _jdProc.setName(_jdla.tokenValue());
                    _jdProc.setAuthor(new String("JobEditor"));
                    break;

                case JdLexicalAnalizer.TOK_END_PROC:
                    // this is the end of the procedure
                    // add this procedure as the last child of the received tree node
                    if (!_jdParmArray.isEmpty()) {
                        _jdProc.setListParameters(_jdParmArray);
                    }
                    // Inserting at the current child count appends the procedure as the parent's
                    // last child.
                    int childnum = ((JdMutableTreeNode) _jdTreeNode).getChildCount();
                    _jdTreeNode.insertJdNode(_jtn, childnum);
                    // Marking the node as added keeps visitors such as JdProcNamLstVisitor from
                    // expanding it again, since its children were built during parsing.
                    _jtn.getJdINodeElement().setNodeAdded(true); // set it because we expand the node


                    // update structure
                    _jdla.getMediator().forceSaveNoThread(_jtn);

                    Log.exit(Level.INFO, this, "parse-1");
                    return _jtn;
                case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION:
                    // parse comment
                    JdCommentParser jdcp = new JdCommentParser(_jdla, _jtn);
                    jdcp.parse();
                    // set description
                    _jdProc.setDescription(jdcp.getComment());
                    break;
                case JdLexicalAnalizer.TOK_BEGIN_EXEC_PGM:
                case JdLexicalAnalizer.TOK_BEGIN_EXEC_PROC:
                case JdLexicalAnalizer.TOK_BEGIN_EXEC_UTIL:
                    // program, procedure or utility step
                    JdStepParser jsp = new JdStepParser(_jdla, _jtn);
                    jsp.parse();
                    break;
                case JdLexicalAnalizer.TOK_WARN:
                    // warning
                    JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn);
                    jdwp.parse();
                    break;
                case StreamTokenizer.TT_EOL:
                    break;

                case JdLexicalAnalizer.TOK_PARM_ELEM:
                    // get name and value pair
                    String parmString = _jdla.tokenValue();
                    // The value is taken from the next token, whatever its kind. A name with no
                    // following token is dropped.
                    if (_jdla.nextToken() != StreamTokenizer.TT_EOF) {
                        JdParameter parm = new JdParameter(parmString, _jdla.tokenValue());
                        _jdParmArray.add(parm);
                    }
                    break;

                default:
                    // error
                    Log.buildMessage(this, "parse", "Error", "W00002", "invalid token '" + _token + "' : " + _jdla.tokenValue());
                    break;

            }

        }
    }


    /**
     * main function
     */
    public static void main(String[] av) {
        // Exits at once with status 0. Nothing is parsed.
        System.exit(0);
    }

    // attributes
    private JdLexicalAnalizer _jdla = null;
    private JdIMutableTreeNode _jdTreeNode = null; // variable to add step nodes as leaves
    private JdIMutableTreeNode _jtn = null;  // variable to associate to a new node
    private int _token = -1;
    private String _tokVal = null;
    private JdProcElement _jdProc = null;
    private String _tokName = null;
    private ArrayList _jdParmArray = null; // parameter list
}
