package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Hashtable;
import java.util.logging.Level;

/**
 * This class contains the Jcl tokenizer.
 *
 */
public class JdLexicalAnalizer {

	/**
	 * Constructor of this object. It receives  a file name
	 * which is the name of the jcl file it will parse.
	 *
	 * @param	BufferedReader	Instance of the BufferedReader object.
	 * @param	String	Name of the jcl file it will parse.
	 * @param	JdIMutableTreeNode	Instance of the JdIMutableTreeNode object, which
	 * 								is to be tied to the treemodel.
	 * @param	JdMediator	Instance of JdMediator.
	 */
	public JdLexicalAnalizer(BufferedReader br, String fileName,
	    JdIMutableTreeNode treeNode, JdMediator jdm) {
		
		_br = br;
		_fileName = fileName;
		_jdTreeNode = treeNode;
		_jdMediator = jdm;
		_st = new StreamTokenizer(_br);
		setJclTokenizer();
		initTable();
	}

	/**
	 *  This method parses the contents of the file
	 *
	 * @return	TreeNode JdIMutableTreeNode for the Job file. The treemodel
	 * 			is tied to this node.
	 */
	public JdIMutableTreeNode parse() {
		Log.entry(Level.INFO,this,"parse");

		nextToken();
		for ( ; ; nextToken()) {
			if (token == StreamTokenizer.TT_EOF)
				break;
			switch (token) {
			case TOK_BEGIN_JOB:
				JdJobParser jdjp = new JdJobParser(this, _jdTreeNode);
				_newNode = jdjp.parse();
				break;
			case TOK_END_JOB:
				System.out.println("We have the END_JOB token");
				return _newNode;
			case TOK_BEGIN_PROC:
				JdProcParser jdpp = new JdProcParser(this, _jdTreeNode);
				_newNode = jdpp.parse();
				break;
			case TOK_BEGIN_DESCRIPTION:
				JdCommentParser jdcp = new JdCommentParser(this, _jdTreeNode);
				break;
			case TOK_END_DESCRIPTION:
			default :
				System.out.println("Don't know what token we have ->" +
				    token + ":" + tokValue);
			}
		}
		Log.exit(Level.INFO,this,"parse");
		return _newNode;
	}

	/**
	 * This method reads the next token and maps the special tag words
	 * to their TOK_* codes. For tags that carry a value, the following
	 * token is read and kept as the token's value.
	 * 
	 * @return	  int code of the token that was found.
	 */
	public int nextToken() {
		
		Log.entry(Level.INFO,this,"nextToken");
		try {
			if ((token = _st.nextToken()) != StreamTokenizer.TT_EOF) {
				prevToken = token;
				tokValue = _st.sval;
				switch (token) {
				case StreamTokenizer.TT_NUMBER : {
					Double number = new Double(_st.nval);
					tokValue = Integer.toString(number.intValue());
					break;
				}
				case StreamTokenizer.TT_WORD :
					if ((_st.sval.charAt(0) != '_') || (_st.sval.length() < 3))
						break;
					switch (_st.sval.charAt(2)) {
					case 'A' :
						if (_st.sval.equals(ALIAS)) {
							token = TOK_ALIAS;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(ABEND_DISP)) {
							token = TOK_ABEND_DISP;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
						}
						break;
					case 'B' :
						if (_st.sval.equals(BEGIN_JOB)) {
							token = TOK_BEGIN_JOB;
							break;
						}
						if (_st.sval.equals(BEGIN_PROC)) {
							token = TOK_BEGIN_PROC;
							break;
						}
						if (_st.sval.equals(BEGIN_EXEC_PGM)) {
							token = TOK_BEGIN_EXEC_PGM;
							break;
						}
						if (_st.sval.equals(BEGIN_EXEC_PROC)) {
							token = TOK_BEGIN_EXEC_PROC;
							break;
						}
						if (_st.sval.equals(BEGIN_EXEC_UTIL)) {
							token = TOK_BEGIN_EXEC_UTIL;
							break;
						}
						if (_st.sval.equals(BEGIN_DESCRIPTION)) {
							token = TOK_BEGIN_DESCRIPTION;
							break;
						}
						if (_st.sval.equals(BEGIN_CONCATENATED)) {
							token = TOK_BEGIN_CONCATENATED;
							break;
						}
						if (_st.sval.equals(BEGIN_COND)) {
							token = TOK_BEGIN_COND;
							break;
						}
						if (_st.sval.equals(BEGIN_DATA_INPUT)) {
							token = TOK_BEGIN_DATA_INPUT;
							break;
						}
						if (_st.sval.equals(BEGIN_DD_STD)) {
							token = TOK_BEGIN_DD_STD;
							break;
						}
						if (_st.sval.equals(BEGIN_DD_VSAM)) {
							token = TOK_BEGIN_DD_VSAM;
							break;
						}
						if (_st.sval.equals(BEGIN_DD_INPUT)) {
							token = TOK_BEGIN_DD_INPUT;
							break;
						}
						if (_st.sval.equals(BEGIN_DD_PRINT)) {
							token = TOK_BEGIN_DD_PRINT;
							break;
						}
						if (_st.sval.equals(BEGIN_DD_ALIAS)) {
							token = TOK_BEGIN_DD_ALIAS;
							break;
						}
						if (_st.sval.equals(BEGIN_DD_GDG)) {
							token = TOK_BEGIN_DD_GDG;
							break;
						}
						if (_st.sval.equals(BURST)) {
							token = TOK_BURST;
							break;
						}
						break;
					case 'C' :
						if (_st.sval.equals(COND_OPERATOR)) {
							token = TOK_COND_OPERATOR;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(COND_VALUE)) {
							token = TOK_COND_VALUE;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								if (_st.ttype == StreamTokenizer.TT_NUMBER) {
									Double number = new Double(_st.nval);
									tokValue = Integer.toString(number.intValue());
								} else
									tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(COND_ACTION)) {
							token = TOK_COND_ACTION;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(CHAR)) {
							token = TOK_CHAR;
							break;
						}
						if (_st.sval.equals(COPIES)) {
							token = TOK_COPIES;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								if (_st.ttype == StreamTokenizer.TT_NUMBER) {
									Double number = new Double(_st.nval);
									tokValue = Integer.toString(number.intValue());
								} else
									tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(CLASS)) {
							token = TOK_CLASS;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
						}
						break;
					case 'D' :
						if (_st.sval.equals(DUMMY)) {
							token = TOK_DUMMY;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(DEST)) {
							token = TOK_DEST;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(DISP_STATUS)) {
							token = TOK_DISP_STATUS;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
						}
						break;
					case 'E' :
						if (_st.sval.equals(END_JOB)) {
							token = TOK_END_JOB;
							break;
						}
						if (_st.sval.equals(END_PROC)) {
							token = TOK_END_PROC;
							break;
						}
						if (_st.sval.equals(END_EXEC)) {
							token = TOK_END_EXEC;
							break;
						}
						if (_st.sval.equals(END_DESCRIPTION)) {
							token = TOK_END_DESCRIPTION;
							break;
						}
						if (_st.sval.equals(END_DD)) {
							token = TOK_END_DD;
							break;
						}
						if (_st.sval.equals(END_CONCATENATED)) {
							token = TOK_END_CONCATENATED;
							break;
						}
						if (_st.sval.equals(EXEC_NAME)) {
							token = TOK_EXEC_NAME;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(END_COND)) {
							token = TOK_END_COND;
							break;
						}
						if (_st.sval.equals(END_DATA_INPUT)) {
							token = TOK_END_DATA_INPUT;
							break;
						}
						if (_st.sval.equals(END_PARM)) {
							token = TOK_END_PARM;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
						}
						break;
					case 'L' :
						if (_st.sval.equals(LRECL)) {
							token = TOK_LRECL;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								if (_st.ttype == StreamTokenizer.TT_NUMBER) {
									Double number = new Double(_st.nval);
									tokValue = Integer.toString(number.intValue());
								} else
									tokValue = _st.sval;
						}
						break;
					case 'N' :
						if (_st.sval.equals(NOTIFY)) {
							token = TOK_NOTIFY;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(NAME)) {
							token = TOK_NAME;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(NORMAL_DISP)) {
							token = TOK_NORMAL_DISP;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
						}
						break;
					case 'O' :
						if (_st.sval.equals(OCCURRENCE)) {
							token = TOK_OCCURRENCE;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								if (_st.ttype == StreamTokenizer.TT_NUMBER) {
									Double number = new Double(_st.nval);
									tokValue = Integer.toString(number.intValue());
								} else
									tokValue = _st.sval;
						}
						break;
					case 'P' :
						if (_st.sval.equals(PRINTER_CLASS)) {
							token = TOK_PRINTER_CLASS;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(PGM_DIRS)) {
							token = TOK_PGM_DIRS;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(PROC_DIRS)) {
							token = TOK_PROC_DIRS;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(PARM_ELEM)) {
							token = TOK_PARM_ELEM;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(PATHNAME)) {
							token = TOK_PATHNAME;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
						}
						break;
					case 'R' :
						if (_st.sval.equals(RET_OPERATOR)) {
							token = TOK_RET_OPERATOR;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(RET_VALUE)) {
							token = TOK_RET_VALUE;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								if (_st.ttype == StreamTokenizer.TT_NUMBER) {
									Double number = new Double(_st.nval);
									tokValue = Integer.toString(number.intValue());
								} else
									tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(RET_ACTION)) {
							token = TOK_RET_ACTION;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(RET_STEPNAME)) {
							token = TOK_RET_STEPNAME;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(RET_ACTION_STEPNAME)) {
							token = TOK_RET_ACTION_STEPNAME;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
							break;
						}
						if (_st.sval.equals(RECFM)) {
							token = TOK_RECFM;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
						}
						break;
					case 'S' :
                                                if (_st.sval.equals(SET_PARM)) {
                                                        token = TOK_SET_PARM;
                                                }
                                                break;
                                        case 'T' :
						if (_st.sval.equals(TEMP)) {
							token = TOK_TEMP;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
						}
						break;
					case 'V' :
						if (_st.sval.equals(VSAM_NAME)) {
							token = TOK_VSAM_NAME;
							if (_st.nextToken() != StreamTokenizer.TT_EOF)
								tokValue = _st.sval;
						}
						break;
					case 'W' :
						if (_st.sval.equals(WARN)) {
							token = TOK_WARN;
						}
					default :
						break;
					} //end switch (_st.sval.charAt(2))
				}
			}
		} catch (IOException e) {
		    Log.buildMessage(this, "nextToken", "Error", "X00001", e.toString());
		    token = StreamTokenizer.TT_EOF;
		}
		Log.exit(Level.INFO,this,"nextToken");
		return token;
	}

	public int getPrevToken() {
		return prevToken;
	}
	 
	/**
	 * This method finds values assigned in the JCL file.
	 *
	 * @return	String String name of the token's value.
	 * @see tokValue
	 */
	public String tokenValue() {
		return tokValue;
	}

	public int getToken() {
		return token;
	}
	/**
	 * This method returns the token's key.
	 *
	 * @return	   String the token's key.
	 * @see tokKey
	 */
	public String tokenKey() {
		return this.tokKey;
	}

	/**
	 * This method will return the instance of the mediator object.
	 *
	 * @return	   JdMediator object
	 * @see JdMediator
	 */
	public JdMediator getMediator() {
		return _jdMediator;
	}

	/**
	 * This method will return the next token that is a string, or
	 * group of strings and will not assume they are literals.
	 *
	 * @return	   int token that was found
	 */
	public int getTokString() {
		
		_st.quoteChar('"');
		token = nextToken();
		_st.ordinaryChar('"');
		return token;
	}

	public String tokenName(int tokkey) {
		return (String) ht.get(new Integer(tokkey));
	}

	/**
	 * utility method passed on to StreamTokenizer.
	 *
	 * @return	   none
	 * @see setStEOL
	 */
	public void setStEOL(boolean b) {
		_st.eolIsSignificant(b);
	}
	
	/**
	 * This method passes special rules to the StreamTokenizer.
	 *
	 * @return	   none
	 * @see setJclTokenizer
	 */
	public void setJclTokenizer() {
		
		_st.resetSyntax();
		_st.wordChars('!', '\'');
		_st.wordChars('*', '9');
		_st.wordChars('<', '\377');
		_st.whitespaceChars(0, ' ');
		_st.whitespaceChars(':', ';');
		_st.ordinaryChar('(');
		_st.ordinaryChar(')');
	}

	/**
	 * This method passes special rules to the StreamTokenizer.
	 *
	 * @return	   none
	 * @see setInstreamTokenizer
	 */
	public void setInstreamTokenizer() {
		
		_st.resetSyntax();
		_st.whitespaceChars('\u0000', '\u001F');
		_st.wordChars(' ', '\377');
	}

	private void initTable() {
		
		ht = new Hashtable();
		ht.put(new Integer(TOK_WARN), WARN);
		ht.put(new Integer(TOK_BEGIN_JOB), BEGIN_JOB);
		ht.put(new Integer(TOK_BEGIN_PROC), BEGIN_PROC);
		ht.put(new Integer(TOK_END_JOB), END_JOB);
		ht.put(new Integer(TOK_END_PROC), END_PROC);
		ht.put(new Integer(TOK_BEGIN_EXEC_PGM), BEGIN_EXEC_PGM);
		ht.put(new Integer(TOK_BEGIN_EXEC_PROC), BEGIN_EXEC_PROC);
		ht.put(new Integer(TOK_BEGIN_EXEC_UTIL), BEGIN_EXEC_UTIL);
		ht.put(new Integer(TOK_END_EXEC), END_EXEC);
		ht.put(new Integer(TOK_BEGIN_DESCRIPTION), BEGIN_DESCRIPTION);
		ht.put(new Integer(TOK_END_DESCRIPTION), END_DESCRIPTION);

		ht.put(new Integer(TOK_BEGIN_DD_STD), BEGIN_DD_STD);
		ht.put(new Integer(TOK_BEGIN_DD_VSAM), BEGIN_DD_VSAM);
		ht.put(new Integer(TOK_BEGIN_DD_INPUT), BEGIN_DD_INPUT);
		ht.put(new Integer(TOK_BEGIN_DD_PRINT), BEGIN_DD_PRINT);
		ht.put(new Integer(TOK_BEGIN_DD_ALIAS), BEGIN_DD_ALIAS);
		ht.put(new Integer(TOK_BEGIN_DD_GDG), BEGIN_DD_GDG);
		ht.put(new Integer(TOK_END_DD), END_DD);
		ht.put(new Integer(TOK_BEGIN_CONCATENATED), BEGIN_CONCATENATED);
		ht.put(new Integer(TOK_END_CONCATENATED), END_CONCATENATED);

		ht.put(new Integer(TOK_PRINTER_CLASS), PRINTER_CLASS);
		ht.put(new Integer(TOK_NOTIFY), NOTIFY);
		ht.put(new Integer(TOK_NAME), NAME);

		ht.put(new Integer(TOK_PGM_DIRS), PGM_DIRS);
		ht.put(new Integer(TOK_PROC_DIRS), PROC_DIRS);
		ht.put(new Integer(TOK_PARM_ELEM), PARM_ELEM);

		ht.put(new Integer(TOK_EXEC_NAME), EXEC_NAME);
		ht.put(new Integer(TOK_BEGIN_COND), BEGIN_COND);
		ht.put(new Integer(TOK_COND_OPERATOR), COND_OPERATOR);
		ht.put(new Integer(TOK_COND_VALUE), COND_VALUE);
		ht.put(new Integer(TOK_COND_ACTION), COND_ACTION);
		ht.put(new Integer(TOK_RET_OPERATOR), RET_OPERATOR);
		ht.put(new Integer(TOK_RET_VALUE), RET_VALUE);
		ht.put(new Integer(TOK_RET_ACTION), RET_ACTION);
		ht.put(new Integer(TOK_RET_ACTION_STEPNAME), RET_ACTION_STEPNAME);
		ht.put(new Integer(TOK_RET_STEPNAME), RET_STEPNAME);
		ht.put(new Integer(TOK_END_COND), END_COND);
		ht.put(new Integer(TOK_VSAM_NAME), VSAM_NAME);
		ht.put(new Integer(TOK_DUMMY), DUMMY);
 		ht.put(new Integer(TOK_BURST), BURST);
		ht.put(new Integer(TOK_CHAR), CHAR);
		ht.put(new Integer(TOK_COPIES), COPIES);
		ht.put(new Integer(TOK_LRECL), LRECL);
		ht.put(new Integer(TOK_RECFM), RECFM);
		ht.put(new Integer(TOK_DEST), DEST);
		ht.put(new Integer(TOK_CLASS), CLASS);
		ht.put(new Integer(TOK_OCCURRENCE), OCCURRENCE);
		ht.put(new Integer(TOK_PATHNAME), PATHNAME);
		ht.put(new Integer(TOK_DISP_STATUS), DISP_STATUS);
		ht.put(new Integer(TOK_NORMAL_DISP), NORMAL_DISP);
		ht.put(new Integer(TOK_ABEND_DISP), ABEND_DISP);
		ht.put(new Integer(TOK_BEGIN_DATA_INPUT), BEGIN_DATA_INPUT);
		ht.put(new Integer(TOK_END_DATA_INPUT), END_DATA_INPUT);
		ht.put(new Integer(TOK_ALIAS), ALIAS);
                ht.put(new Integer(TOK_TEMP), TEMP);
                ht.put(new Integer(TOK_SET_PARM), SET_PARM);
		ht.put(new Integer(TOK_END_PARM), END_PARM);
	}

	// Private attributes
	private BufferedReader _br = null;
	private StreamTokenizer _st = null;
	private String _fileName = null;
	private JdIMutableTreeNode _jdTreeNode = null;
	private JdIMutableTreeNode _newNode = null;
	private JdMediator _jdMediator = null;
	private int token = -1;
	private int prevToken = -1;
	private String tokValue = null;
	private String tokKey = null;
	private String tokName = null;
	private Hashtable ht = null;

	// Public attributes
	public static final int TOK_WARN = 0;
	public static final String WARN = new String("__WARN_");

	public static final int TOK_BEGIN_JOB = 1;
	public static final String BEGIN_JOB = new String("__BEGIN_JOB_");

	public static final int TOK_BEGIN_PROC = 2;
	public static final String BEGIN_PROC = new String("__BEGIN_PROC_");

	public static final int TOK_END_JOB = 3;
	public static final String END_JOB = new String("__END_JOB_");

	public static final int TOK_END_PROC = 4;
	public static final String END_PROC = new String("__END_PROC_");

	public static final int TOK_BEGIN_EXEC_PGM = 5;
	public static final String BEGIN_EXEC_PGM =
	    new String("__BEGIN_EXEC_PGM_");

	public static final int TOK_BEGIN_EXEC_PROC = 6;
	public static final String BEGIN_EXEC_PROC =
	    new String("__BEGIN_EXEC_PROC_");

	public static final int TOK_BEGIN_EXEC_UTIL = 7;
	public static final String BEGIN_EXEC_UTIL =
	    new String("__BEGIN_EXEC_UTIL_");

	public static final int TOK_END_EXEC = 8;
	public static final String END_EXEC = new String("__END_EXEC_");

	public static final int TOK_BEGIN_DESCRIPTION = 9;
	public static final String BEGIN_DESCRIPTION =
	    new String("__BEGIN_DESCRIPTION_");

	public static final int TOK_END_DESCRIPTION = 54;
	public static final String END_DESCRIPTION =
	    new String("__END_DESCRIPTION_");

	public static final int TOK_BEGIN_DD_STD = 11;
	public static final String BEGIN_DD_STD = new String("__BEGIN_DD_STD_");

	public static final int TOK_BEGIN_DD_VSAM = 12;
	public static final String BEGIN_DD_VSAM = new String("__BEGIN_DD_VSAM_");

	public static final int TOK_BEGIN_DD_INPUT = 13;
	public static final String BEGIN_DD_INPUT =
	    new String("__BEGIN_DD_INPUT_");

	public static final int TOK_BEGIN_DD_PRINT = 14;
	public static final String BEGIN_DD_PRINT =
	    new String("__BEGIN_DD_PRINT_");

	public static final int TOK_BEGIN_DD_ALIAS = 15;
	public static final String BEGIN_DD_ALIAS =
	    new String("__BEGIN_DD_ALIAS_");

	public static final int TOK_BEGIN_DD_GDG = 16;
	public static final String BEGIN_DD_GDG = new String("__BEGIN_DD_GDG_");

	public static final int TOK_END_DD = 17;
	public static final String END_DD = new String("__END_DD_");

	public static final int TOK_BEGIN_CONCATENATED = 18;
	public static final String BEGIN_CONCATENATED =
	    new String("__BEGIN_DD_CONCATENATED_");

	public static final int TOK_END_CONCATENATED = 19;
	public static final String END_CONCATENATED =
	    new String("__END_DD_CONCATENATED_");

	public static final int TOK_PRINTER_CLASS = 20;
	public static final String PRINTER_CLASS =
	    new String("__PRINTER_CLASS_");

	public static final int TOK_NOTIFY = 21;
	public static final String NOTIFY = new String("__NOTIFY_");

	public static final int TOK_NAME = 22;
	public static final String NAME = new String("__NAME_");

	public static final int TOK_PGM_DIRS = 23;
	public static final String PGM_DIRS = new String("__PGM_DIRS_");

	public static final int TOK_PROC_DIRS = 24;
	public static final String PROC_DIRS = new String("__PROC_DIRS_");

	public static final int TOK_PARM_ELEM = 25;
	public static final String PARM_ELEM = new String("__PARM_ELEM_");

	public static final int TOK_EXEC_NAME = 26;
	public static final String EXEC_NAME = new String("__EXEC_NAME_");

	public static final int TOK_BEGIN_COND = 27;
	public static final String BEGIN_COND = new String("__BEGIN_COND_");

	public static final int TOK_COND_OPERATOR = 28;
	public static final String COND_OPERATOR =
	    new String("__COND_OPERATOR_");

	public static final int TOK_COND_VALUE = 29;
	public static final String COND_VALUE = new String("__COND_VALUE_");

	public static final int TOK_COND_ACTION = 30;
	public static final String COND_ACTION = new String("__COND_ACTION_");

	public static final int TOK_RET_OPERATOR = 31;
	public static final String RET_OPERATOR = new String("__RET_OPERATOR_");

	public static final int TOK_RET_VALUE = 32;
	public static final String RET_VALUE = new String("__RET_VALUE_");

	public static final int TOK_RET_ACTION = 33;
	public static final String RET_ACTION = new String("__RET_ACTION_");

	public static final int TOK_RET_STEPNAME = 34;
	public static final String RET_STEPNAME = new String("__RET_STEPNAME_");

	public static final int TOK_END_COND = 35;
	public static final String END_COND = new String("__END_COND_");

	public static final int TOK_VSAM_NAME = 36;
	public static final String VSAM_NAME = new String("__VSAM_NAME_");

	public static final int TOK_DUMMY = 37;
	public static final String DUMMY = new String("__DUMMY_");

	public static final int TOK_BURST = 38;
	public static final String BURST = new String("__BURST_");

	public static final int TOK_CHAR = 39;
	public static final String CHAR = new String("__CHAR_");

	public static final int TOK_COPIES = 40;
	public static final String COPIES = new String("__COPIES_");

	public static final int TOK_LRECL = 41;
	public static final String LRECL = new String("__LRECL_");

	public static final int TOK_RECFM = 42;
	public static final String RECFM = new String("__RECFM_");

	public static final int TOK_DEST = 43;
	public static final String DEST = new String("__DEST_");

	public static final int TOK_CLASS = 44;
	public static final String CLASS = new String("__CLASS_");

	public static final int TOK_OCCURRENCE = 45;
	public static final String OCCURRENCE = new String("__OCCURRENCE_");

	public static final int TOK_PATHNAME = 46;
	public static final String PATHNAME = new String("__PATHNAME_");

	public static final int TOK_DISP_STATUS = 47;
	public static final String DISP_STATUS = new String("__DISP_STATUS_");

	public static final int TOK_NORMAL_DISP = 48;
	public static final String NORMAL_DISP = new String("__NORMAL_DISP_");

	public static final int TOK_ABEND_DISP = 49;
	public static final String ABEND_DISP = new String("__ABEND_DISP_");

	public static final int TOK_BEGIN_DATA_INPUT = 50;
	public static final String BEGIN_DATA_INPUT =
	    new String("__BEGIN_DATA_INPUT_");

	public static final int TOK_END_DATA_INPUT = 51;
	public static final String END_DATA_INPUT =
	    new String("__END_DATA_INPUT_");

	public static final int TOK_ALIAS = 52;
	public static final String ALIAS = new String("__ALIAS_");

	public static final int TOK_TEMP = 53;
	public static final String TEMP = new String("__TEMP_");

        public static final int TOK_SET_PARM = 57;
	public static final String SET_PARM = new String("__SET_PARM_");

	public static final int TOK_END_PARM = 55;
	public static final String END_PARM = new String("__END_PARM_");

	public static final int TOK_RET_ACTION_STEPNAME = 56;
	public static final String RET_ACTION_STEPNAME = new String("__RET_ACTION_STEPNAME_");

	private static int MAX_TOK_VALUE = 58;
	private static Hashtable tokTable = null;
	private int _jdtnNode = 0;

	public static void main(String[] args) {
		System.exit(0);
	}
}
