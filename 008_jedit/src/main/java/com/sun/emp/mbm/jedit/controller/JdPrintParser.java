package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdPrintFile;
import com.sun.emp.mbm.util.JdParameter;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.logging.Level;

/**
<p>This class is the Print parser specilization</p>
*/
public class JdPrintParser {

    /**
    <p>The constructor creates the transient or instance variables used in this class.</p>
    @param jdla The lexical analizer
    @param treeNode The tree node that points to the print file on the tree
    */
    JdPrintParser(JdLexicalAnalizer jdla, JdIMutableTreeNode treeNode){

        _jdla = jdla;
        _jdTreeNode = treeNode;
        // The print file and its node are built here but attached to the tree only when token 17
        // is read.
        _jdPrint = new JdPrintFile();
        _jtn = new JdMutableTreeNode(_jdPrint);
        _jdParmArray = new ArrayList();

    }

    /**
    <p>This method does the parsing and fills up the tree node that will haved the print data.</p>
    */
    public void parse(){
        Log.entry(Level.INFO, this, "parse");

	      String params = null; // varible to hold paramater string value

        // -1 marks the end of the token stream
        while ((_jdla.nextToken()) != StreamTokenizer.TT_EOF) {
          _token = _jdla.getToken();
          switch (_token) {
            // Tokens 38 and 39 are accepted and ignored.
            case JdLexicalAnalizer.TOK_BURST:
            case JdLexicalAnalizer.TOK_CHAR:
                ;
            break;
            case JdLexicalAnalizer.TOK_NAME: // print name
                _jdPrint.setName(_jdla.tokenValue());
            break;
            case JdLexicalAnalizer.TOK_PARM_ELEM: // parameter name followed by its value
	    		String parmval = _jdla.tokenValue();
	    		// The parameter takes the next token as its value; if the stream ends first, the
	    		// name is dropped and the loop exits.
	    		if ((_jdla.nextToken()) != StreamTokenizer.TT_EOF) {
					JdParameter parm = new JdParameter(parmval,_jdla.tokenValue());
					_jdParmArray.add(parm);
				}
			break;
            case JdLexicalAnalizer.TOK_DUMMY: // dummy
                _jdPrint.setDummy();
            break;
            case JdLexicalAnalizer.TOK_COPIES: // copies
                _jdPrint.setCopies(_jdla.tokenValue());
            break;
            case JdLexicalAnalizer.TOK_LRECL: // record size
                _jdPrint.setRecsize(_jdla.tokenValue());
            break;
            case JdLexicalAnalizer.TOK_RECFM: // record format
                _jdPrint.setRecfmt(_jdla.tokenValue());
            break;
            case JdLexicalAnalizer.TOK_DEST: // destination
                _jdPrint.setDest(_jdla.tokenValue());
            break;
            case JdLexicalAnalizer.TOK_CLASS: // printer class
                _jdPrint.setPrinterClass(_jdla.tokenValue());
            break;
            case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION: // comment
        		// Comment and warning sub-parsers read further tokens from the same analyzer and
        		// attach to the print node, not to its parent.
        		JdCommentParser jdcp = new JdCommentParser(_jdla, _jtn);
        		jdcp.parse();
        		_jdPrint.setDescription(jdcp.getComment());
            break;
            case JdLexicalAnalizer.TOK_WARN: // warning
        		JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn);
        		jdwp.parse();
        	break;
            case JdLexicalAnalizer.TOK_END_DD: // end of the print data: attach the node to the tree
	      		// With no parameters the print file's parameter list is left unset.
	      		if (!_jdParmArray.isEmpty()) {
	      			_jdPrint.setListParameters(_jdParmArray);
	      		}
	      		// Appended as the last child; the parent must be a JdMutableTreeNode for this
	      		// cast.
	      		int childnum = ((JdMutableTreeNode) _jdTreeNode).getChildCount();
	    		_jdTreeNode.insertJdNode(_jtn, childnum);
    			Log.exit(Level.INFO, this, "parse-1");
	      		return;
            default:
              // Unknown tokens are logged and skipped, and parsing continues.
              Log.buildMessage(this, "parse", "Error", "W00002", "invalid token '"+_token+"' : "+
                               _jdla.tokenValue());
          }
        }
        // If the stream ends before token 17, the print node is never inserted into the tree.
        Log.exit(Level.INFO, this, "parse-2");
    }

    private JdLexicalAnalizer _jdla =null;
    private JdIMutableTreeNode _jdTreeNode =null;
    private JdIMutableTreeNode _jtn =null;
	private int _token =0 ;
	private String _tokVal =null ;
    private JdPrintFile _jdPrint =null;
	private String _tokName=null;
	private ArrayList _jdParmArray =null;

    public static void main(String[] av){

        System.exit(0);

    }
}
