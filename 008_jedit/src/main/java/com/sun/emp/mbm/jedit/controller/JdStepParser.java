/*
 * Turns the token stream for one job step into a program, procedure or utility step node and
 * appends it to a parent tree node. The constructor reads the lexer's current token, the one that
 * opened the step, to choose which of the three element fields to create. At most one of these
 * fields is non-null, and the if-else chains in parse route each attribute to it. parse hands file
 * definitions and descriptions to nested parsers that share the same lexer. At the end-of-step
 * token it inserts the finished node.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdPgmStepElement;
import com.sun.emp.mbm.jedit.model.JdProcStepElement;
import com.sun.emp.mbm.jedit.model.JdUtilStepElement;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.JdParameter;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.logging.Level;

/**
 * The JdStepParser is a parser class to parse a program, procedure or utility
 * step definition and insert it as a child of the given tree node.
 */
public class JdStepParser {
	
    JdStepParser(JdLexicalAnalizer jdla, JdIMutableTreeNode treeNode){
        _jdla = jdla;
        _jdTreeNode = treeNode;
        // Must be constructed while the lexer still holds the opening token. If that token is none
        // of the three, no element or tree node is created, and every setter branch in parse is
        // skipped.
        switch (_jdla.getToken()){
            case JdLexicalAnalizer.TOK_BEGIN_EXEC_PGM: // program step
                    _jdPgmStep = new JdPgmStepElement();
                    _jtn = new JdMutableTreeNode(_jdPgmStep);
                    break;
            case JdLexicalAnalizer.TOK_BEGIN_EXEC_PROC: // procedure step
                    _jdProcStep = new JdProcStepElement();
                    _jtn = new JdMutableTreeNode(_jdProcStep);
                    break;
            case JdLexicalAnalizer.TOK_BEGIN_EXEC_UTIL: // utility step
                    _jdUtilStep = new JdUtilStepElement();
                    _jtn = new JdMutableTreeNode(_jdUtilStep);
                    break;
            default:
                    break;
            }
        // Parameters are buffered here only for procedure steps; they reach the element in a
        // single call at end of step.
        _jdParmArray = new ArrayList();

    }
	public void parse()
	{
        Log.entry(Level.INFO, this, "parse");
        while (_jdla.nextToken() != StreamTokenizer.TT_EOF) {
            _token = _jdla.getToken();
            switch (_token) {
            case JdLexicalAnalizer.TOK_WARN: // warning
                JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn);
                jdwp.parse();
                break;
            case JdLexicalAnalizer.TOK_PARM_ELEM:
				//If it is a proc step save the parm list in the list.
				String parmval = _jdla.tokenValue();	
   				if (_jdla.getTokString() != StreamTokenizer.TT_EOF )
				{	
					JdParameter parm = new JdParameter(parmval, _jdla.tokenValue());
               		if (_jdProcStep != null) {
                   		_jdParmArray.add(parm);
               		}else if (_jdPgmStep != null) {
                 		_jdPgmStep.setParameter(parm);
               		}else if (_jdUtilStep != null) {
 						_jdUtilStep.setParameter(parm);
               		}
				}
                break;
            case JdLexicalAnalizer.TOK_NAME:
                if (_jdPgmStep != null) {
					_jdPgmStep.setName(_jdla.tokenValue());
                } else if (_jdProcStep != null) {
					_jdProcStep.setName(_jdla.tokenValue());
                }else if (_jdUtilStep != null) {
					_jdUtilStep.setName(_jdla.tokenValue());
                }
				break;
			case JdLexicalAnalizer.TOK_EXEC_NAME:
                if (_jdPgmStep != null) {
					_jdPgmStep.setExecName(_jdla.tokenValue());
                } else if (_jdProcStep != null) {
					_jdProcStep.setExecName(_jdla.tokenValue());
                }else if (_jdUtilStep != null) {
					_jdUtilStep.setExecName(_jdla.tokenValue());
                }
				break;
			// Program directories are kept only on program and procedure steps; for a utility step
			// the token is reported as invalid syntax W00002.
			case JdLexicalAnalizer.TOK_PGM_DIRS:
                if (_jdPgmStep != null) {
					_jdPgmStep.getListPgmDirs().add(new JdDirectory(_jdla.tokenValue()));
            	} else if (_jdProcStep != null) {
                	_jdProcStep.getListPgmDirs().add(new JdDirectory(_jdla.tokenValue()));
            	} else {
				    Log.buildMessage(this, "parse", "Error", "W00002",
						"invalid syntax '"+_token+"' : " + _jdla.tokenValue());
 
				}
				break;
            case JdLexicalAnalizer.TOK_COND_OPERATOR:
                if (_jdPgmStep != null) {
					_jdPgmStep.setCondOperator(_jdla.tokenValue());
            	}else if (_jdProcStep != null) {
					_jdProcStep.setCondOperator(_jdla.tokenValue());
            	}else if (_jdUtilStep != null) {
					_jdUtilStep.setCondOperator(_jdla.tokenValue());
            	}
				break;
            case JdLexicalAnalizer.TOK_COND_ACTION:
                if (_jdPgmStep != null) {
					_jdPgmStep.setCondAction(_jdla.tokenValue());
            	}else if (_jdProcStep != null) {
					_jdProcStep.setCondAction(_jdla.tokenValue());
            	}else if (_jdUtilStep != null) {
					_jdUtilStep.setCondAction(_jdla.tokenValue());
            	}
				break;
            case JdLexicalAnalizer.TOK_COND_VALUE:
                if (_jdPgmStep != null) {
					_jdPgmStep.setCondValue(_jdla.tokenValue());
            	}else if (_jdProcStep != null) {
					_jdProcStep.setCondValue(_jdla.tokenValue());
            	}else if (_jdUtilStep != null) {
					_jdUtilStep.setCondValue(_jdla.tokenValue());
            	}
				break;
            case JdLexicalAnalizer.TOK_RET_OPERATOR:
                if (_jdPgmStep != null) {
					_jdPgmStep.setRetOperator(_jdla.tokenValue());
            	}else if (_jdProcStep != null) {
					_jdProcStep.setRetOperator(_jdla.tokenValue());
            	}else if (_jdUtilStep != null) {
					_jdUtilStep.setRetOperator(_jdla.tokenValue());
            	}
				break;
            case JdLexicalAnalizer.TOK_RET_VALUE:
                if (_jdPgmStep != null) {
					_jdPgmStep.setRetValue(_jdla.tokenValue());
            	}else if (_jdProcStep != null) {
					_jdProcStep.setRetValue(_jdla.tokenValue());
            	}else if (_jdUtilStep != null) {
					_jdUtilStep.setRetValue(_jdla.tokenValue());
            	}
				break;
            case JdLexicalAnalizer.TOK_RET_ACTION:
                if (_jdPgmStep != null) {
					_jdPgmStep.setRetAction(_jdla.tokenValue());
            	}else if (_jdProcStep != null) {
					_jdProcStep.setRetAction(_jdla.tokenValue());
            	}else if (_jdUtilStep != null) {
					_jdUtilStep.setRetAction(_jdla.tokenValue());
            	}
				break;
            case JdLexicalAnalizer.TOK_RET_ACTION_STEPNAME:
                if (_jdPgmStep != null) {
					_jdPgmStep.setRetStepName(_jdla.tokenValue());
            	}else if (_jdProcStep != null) {
					_jdProcStep.setRetStepName(_jdla.tokenValue());
            	}else if (_jdUtilStep != null) {
					_jdUtilStep.setRetStepName(_jdla.tokenValue());
            	}
				break;
            case JdLexicalAnalizer.TOK_RET_STEPNAME:
                if (_jdPgmStep != null) {
					_jdPgmStep.setRetActionStepName(_jdla.tokenValue());
            	}else if (_jdProcStep != null) {
					_jdProcStep.setRetActionStepName(_jdla.tokenValue());
            	}else if (_jdUtilStep != null) {
					_jdUtilStep.setRetActionStepName(_jdla.tokenValue());
            	}
				break;
			// The condition brackets carry no data; the operator, action and value arrive as
			// separate tokens handled by the cases above.
			case JdLexicalAnalizer.TOK_BEGIN_COND:
			case JdLexicalAnalizer.TOK_END_COND:
				break;
            // Each file parser shares this lexer and receives the step's node, so file definitions
            // become its children before the step itself is inserted. JdStandardParser, for
            // example, reads up to its end-of-definition token and then returns control here.
            case JdLexicalAnalizer.TOK_BEGIN_DD_STD:
					JdStandardParser jdsp = new JdStandardParser(_jdla, _jtn);
					jdsp.parse();
			 		break;
            case JdLexicalAnalizer.TOK_BEGIN_DD_VSAM:
					JdVsamParser jdvp = new JdVsamParser(_jdla, _jtn);
					jdvp.parse();
			 		break;
            case JdLexicalAnalizer.TOK_BEGIN_DD_INPUT:
					JdInputParser jdip = new JdInputParser(_jdla, _jtn);
					jdip.parse();
			 		break;
            case JdLexicalAnalizer.TOK_BEGIN_DD_PRINT:
					JdPrintParser jdpp = new JdPrintParser(_jdla, _jtn);
					jdpp.parse();
			 		break;
            case JdLexicalAnalizer.TOK_BEGIN_DD_ALIAS:
					JdAliasParser jdap = new JdAliasParser(_jdla, _jtn);
					jdap.parse();
			 		break;
            case JdLexicalAnalizer.TOK_BEGIN_DD_GDG:
					JdGdgParser jdgp = new JdGdgParser(_jdla, _jtn);
					jdgp.parse();
			 		break;
            case JdLexicalAnalizer.TOK_BEGIN_CONCATENATED:
					JdConcatenatedParser jdcp = new JdConcatenatedParser(_jdla, _jtn);
					jdcp.parse();
			 		break;
            // The comment parser is given the step node, and the text it collects becomes the
            // description of whichever step element exists.
            case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION: // comment
					JdCommentParser jddp = new JdCommentParser(_jdla, _jtn);
					jddp.parse();
					if (_jdPgmStep != null) {
						_jdPgmStep.setDescription(jddp.getComment());
					}else if (_jdProcStep != null) {
						_jdProcStep.setDescription(jddp.getComment());
					}else if (_jdUtilStep != null) {
						_jdUtilStep.setDescription(jddp.getComment());
					}
			 break;
			case JdLexicalAnalizer.TOK_END_EXEC: // end of the step
				// The buffered list is set only when non-empty, so a procedure step without
				// parameters leaves its element's own list untouched.
				if (!_jdParmArray.isEmpty() && _jdProcStep != null) 
					_jdProcStep.setListParameters(_jdParmArray);
            	// An index equal to the child count appends the step after its siblings, which
            	// keeps steps in the order they were read.
            	int childnum = ((JdMutableTreeNode)_jdTreeNode).getChildCount();
            	_jdTreeNode.insertJdNode(_jtn, childnum);
				Log.exit(Level.INFO, this, "parse-1");
            	return;
			// Unrecognised tokens are logged as W00002 and skipped, and the loop goes on reading.
			default:
				Log.buildMessage(this, "parse", "Error", "W00002",
							  "invalid token '"+_token+"' : " + _jdla.tokenValue());
				break;
			}
		}
        // Reached only when input ends without an end-of-step token; in that case the step node is
        // never inserted into the tree.
        Log.exit(Level.INFO, this, "parse-3");
	}

	public static void main(String[] av)
	{

		System.exit(0);
	}
	private JdLexicalAnalizer _jdla = null;
    private JdIMutableTreeNode _jdTreeNode = null;
    private JdIMutableTreeNode _jtn = null;
	private int _token = -1;
	private String _tokVal = null;
    private JdPgmStepElement _jdPgmStep = null;
    private JdProcStepElement _jdProcStep = null;
    private JdUtilStepElement _jdUtilStep = null;
	private String _tokName = null;
	private ArrayList _jdParmArray = null;
    
}
