package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;
import com.sun.emp.mbm.jedit.model.JdGdgFile;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.logging.Level;

/**
 * Parse one gdg definition (File entity)
 * specified by  lexical analizer
 * @see          com.sun.emp.mbm.jedit.controller.JdLexicalAnalizer
 */

public class JdGdgParser
{
	/* ************************************************************** *
	 * JdGdgParser Constructor                                        *
	 * curnode is the node that will contain this GDG.
	 * ************************************************************** */
	JdGdgParser(JdLexicalAnalizer jdla, JdIMutableTreeNode curnode)
	{
		// The GDG element and its node are created here but attached to curnode only when parse
		// reads the end-of-definition token.
		_jdla = jdla ;
		_jdTreeNode = curnode ;
		_jdGdg = new JdGdgFile() ;
		_jtn = new JdMutableTreeNode(_jdGdg) ;
	}

	/* ************************************************************** *
	 * parse()                                                        *
	 * ************************************************************** */
	public void parse()
	{
		Log.entry(Level.INFO, this, "parse") ;

		//if the parent is a concat, assign a default name, otherwise, leave it null
		if (_jdTreeNode.getJdIElement() instanceof JdConcatenatedFile)
		{
			//use the count of child gdgs to assign default name
			int childCount = ((JdMutableTreeNode)_jdTreeNode).getChildCount() ;

			//default name is "CONCAT" followed by the child count
			_jdGdg.setName(new String(new StringBuffer().append("CONCAT").append(childCount).toString())) ;
		}

		// A return of -1 ends the input; if it comes before token 17, the GDG node is never
		// inserted into the tree.
		while (_jdla.nextToken() != StreamTokenizer.TT_EOF)
		{
			_token = _jdla.getToken() ;
			switch (_token)
			{
				case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION:  //comment
					{
						// Comment and warning sub-parsers work on the new GDG node, not on the
						// parent node.
						JdCommentParser jdcp = new JdCommentParser(_jdla, _jtn) ;
						jdcp.parse() ;
						_jdGdg.setDescription(jdcp.getComment()) ;
						continue ;
					}

				case JdLexicalAnalizer.TOK_WARN:  //warning
					{
						JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn) ;
						jdwp.parse() ;
						continue ;
					}

				case JdLexicalAnalizer.TOK_LRECL: //recsize
					_jdGdg.setRecsize(_jdla.tokenValue()) ;
					continue ;

				case JdLexicalAnalizer.TOK_RECFM: //recfmt
					_jdGdg.setRecfmt(_jdla.tokenValue()) ;
					continue ;

				case JdLexicalAnalizer.TOK_NAME:  //gdg name
					_jdGdg.setName(_jdla.tokenValue()) ;
					continue ;

				case JdLexicalAnalizer.TOK_OCCURRENCE:  //LIMIT
					_jdGdg.setOccurrence(_jdla.tokenValue()) ;
					continue ;

				case JdLexicalAnalizer.TOK_PATHNAME:  //suffix
					_jdGdg.setSuffix(_jdla.tokenValue()) ;
					continue ;

				case JdLexicalAnalizer.TOK_DUMMY:  //dummy
					_jdGdg.setDummy() ;
					continue ;

				case JdLexicalAnalizer.TOK_DISP_STATUS:  //disp
					_jdGdg.setDisp(_jdla.tokenValue()) ;
					continue ;

				case JdLexicalAnalizer.TOK_NORMAL_DISP:  //NORMAL
					_jdGdg.setNormal(_jdla.tokenValue()) ;
					continue ;

				case JdLexicalAnalizer.TOK_ABEND_DISP:  //ABEND
					_jdGdg.setAbend(_jdla.tokenValue()) ;
					continue ;

				case JdLexicalAnalizer.TOK_END_DD:  //end of definition
							// Inserting at the current child count appends the node as the last
							// child. Example: a concatenation with 2 children names its next GDG
							// CONCAT2, and after this insert the one after that gets CONCAT3.
							_jdTreeNode.insertJdNode(_jtn, ((JdMutableTreeNode)_jdTreeNode).getChildCount()) ;
					Log.exit(Level.INFO, this, "parse-1") ;
							return ;
						// An unknown token is logged and skipped; parsing goes on with the next
						// token.
						default:
							//error invalid token
							Log.buildMessage(this,"parse","Error","W00002", "invalid token '"+_token+"' : "+_jdla.tokenValue()) ;
			}
		}  //end while
		// Reached only when the input ends without an end-of-definition token; nothing has been
		// inserted.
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
	private JdGdgFile _jdGdg = null ;
	private String _tokName = null ;

	/* ************************************************************** *
	 * <b>Function:</b>main method                                    *
	 * ************************************************************** */
	public static void main(String[] av)
	{
		System.exit(0) ;
	}
}
