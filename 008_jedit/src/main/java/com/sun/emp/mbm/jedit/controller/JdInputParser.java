package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;
import com.sun.emp.mbm.jedit.model.JdInputFile;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.logging.Level;

/**
 * Parse the input fileds of a JCL
 * specified by  lexical analizer.
 * @see          com.sun.emp.mbm.jedit.controller.JdLexicalAnalizer
 */

public class JdInputParser
{
	/* ************************************************************** *
	 * Constructor                                 *
	 * ************************************************************** */
	JdInputParser(JdLexicalAnalizer jdla, JdIMutableTreeNode curnode)
	{
		_jdla = jdla ;
		_jdTreeNode = curnode ;
		_jdInput = new JdInputFile() ;
		_jtn = new JdMutableTreeNode(_jdInput) ;
	}

	/* ************************************************************** *
	 * parse()                                                        *
	 * ************************************************************** */
	public void parse()
	{
		Log.entry(Level.INFO, this, "parse") ;

		// True between the start (50) and end (51) of instream data; while it is set, unrecognized
		// tokens are taken as data lines.
		boolean read_input = false ;
		String data_string = null ; //buffer for input data
		//if the parent is a concat, assign a default name, otherwise, leave it null
		if (_jdTreeNode.getJdIElement() instanceof JdConcatenatedFile)
		{
			//use the count of child inputs to assign default name
			int childCount = ((JdMutableTreeNode)_jdTreeNode).getChildCount() ;

			//default name is "CONCAT" followed by the child count
			_jdInput.setName(new String(new StringBuffer().append("CONCAT").append(childCount).toString())) ;
		}

		while (_jdla.nextToken() != StreamTokenizer.TT_EOF)
		{
			_token = _jdla.getToken() ;
			// Called before the switch, so the analyzer gets the mode in force before this token;
			// the start token itself is still read in JCL mode.
			_jdla.setStEOL(read_input) ;
			switch (_token)
			{
				case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION:  //comment
					{
						JdCommentParser jdcp = new JdCommentParser(_jdla, _jtn) ;
						jdcp.parse() ;
						_jdInput.setDescription(jdcp.getComment()) ;
						continue ;
					}

				case JdLexicalAnalizer.TOK_WARN:  //warning
					{
						JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn) ;
						jdwp.parse() ;
						continue ;
					}

				// Token 10 is skipped in both modes, ahead of the data handling in the default
				// branch.
				case StreamTokenizer.TT_EOL:
					continue ;

				case JdLexicalAnalizer.TOK_BEGIN_DATA_INPUT:  //start of instream data
					{
						read_input = true ;
						// Tokens after this one are read by the instream tokenizer until the
						// end-of-data token switches back.
						_jdla.setInstreamTokenizer() ;
						continue ;
					}

				case JdLexicalAnalizer.TOK_END_DATA_INPUT:  //end of instream data
					{
						read_input = false ;
						_jdla.setJclTokenizer() ;
						// Null if the block held no lines. data_string is never cleared, so a
						// second data block in the same definition is joined onto the first.
						_jdInput.setInputData(data_string) ;
						continue ;
					}

				case JdLexicalAnalizer.TOK_NAME:  //name
					_jdInput.setName(_jdla.tokenValue()) ;
					continue ;

				case JdLexicalAnalizer.TOK_END_DD:  //end of definition
							// Appended as the last child of the parent, as in the GDG parser.
							_jdTreeNode.insertJdNode(_jtn, ((JdMutableTreeNode)_jdTreeNode).getChildCount()) ;
					Log.exit(Level.INFO, this, "parse-1") ;
							return ;

						default:  //is this input data ??
							if(read_input)
							{
								// Lines are joined with "\n" and null values are dropped: values
								// "A", null, "B" give "A\nB".
								if(_jdla.tokenValue() != null)
									if(data_string == null)
										data_string = _jdla.tokenValue() ;
									else
										data_string =new StringBuffer().append(data_string).append("\n").append(_jdla.tokenValue()).toString() ;
							}
							else
							//error invalid token
							Log.buildMessage(this,"parse:"+read_input,"Invalid token","W00002", "Invalid token") ;
			}
		}  //end while
		// The input ended without an end-of-definition token, so the input node is not attached.
		Log.exit(Level.INFO, this, "parse-2") ;
	}

	/* ************************************************************** *
	 * Local Instance Variables                                       *
	 * ************************************************************** */
	private JdLexicalAnalizer _jdla = null ;
	private JdIMutableTreeNode _jdTreeNode = null ;
	private JdIMutableTreeNode _jtn = null ;
	private int _token = 0 ;
	private String _tokVal = null ;
	private JdInputFile _jdInput = null ;
	private String _tokName = null ;

	/* ************************************************************** *
	 * <b>Function:</b>main method                                    *
	 * ************************************************************** */
	public static void main(String[] av)
	{
		System.exit(0) ;
	}
}
