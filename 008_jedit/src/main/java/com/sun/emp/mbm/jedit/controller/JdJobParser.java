/*
 * Builds one job node from the lexical analyzer's token stream. The constructor wraps a new job
 * element in its own tree node, and parse() fills that element from the tokens it reads. Comments,
 * warnings and steps are handed to sub-parsers that read from the same analyzer and attach to the
 * job node. On the end-of-job token the node is appended to the parent, flagged as added and saved
 * through the mediator, then returned. If the input runs out first, parse() returns null and the
 * node is never attached.
 */
package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdJobElement;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.Log;

import java.io.StreamTokenizer;
import java.util.logging.Level;

/**
 * Parse one job definition (Job entity)
 * specified by  lexical analizer.
 * @see          com.sun.emp.mbm.jedit.controller.JdLexicalAnalizer
 */

public class JdJobParser
{
	/* ************************************************************** *
	 * JdJobParser Constructor                                 *
	 * ************************************************************** */
	JdJobParser(JdLexicalAnalizer jdla, JdIMutableTreeNode curnode)
	{
		_jdla = jdla ;
		_jdTreeNode = curnode ;
		_jdJob = new JdJobElement() ;

		// The job element gets its own node here so step, comment and warning sub-parsers can hang
		// children on it before it is inserted into the parent.
		_jtn = new JdMutableTreeNode(_jdJob) ;
	}

	/* ************************************************************** *
	 * parse()
	 * ************************************************************** */
	public JdIMutableTreeNode parse()
	{
		Log.entry(Level.INFO, this, "parse") ;
		while (_jdla.nextToken() != StreamTokenizer.TT_EOF)
		{
			_token = _jdla.getToken() ;
			switch (_token)
			{
				case JdLexicalAnalizer.TOK_NAME:  //jobname
					_jdJob.setName(_jdla.tokenValue()) ;
					// The author is set to the same fixed string on every name token, and a later
					// name token overwrites the earlier one.
					_jdJob.setAuthor(new String("JobEditor")) ;
					continue ;

				case JdLexicalAnalizer.TOK_BEGIN_DESCRIPTION:  //comment
					{
						JdCommentParser jdcp = new JdCommentParser(_jdla, _jtn) ;
						jdcp.parse() ;
						_jdJob.setDescription(jdcp.getComment()) ;
						continue ;
					}

				case JdLexicalAnalizer.TOK_WARN:  //warning
					{
						JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn) ;
						jdwp.parse() ;
						continue ;
					}

				case JdLexicalAnalizer.TOK_END_JOB:  //end of job
							// Inserting at the current child count appends the job after its
							// siblings: a parent with 3 children receives it at index 3.
							int childnum = ((JdMutableTreeNode)_jdTreeNode).getChildCount();
							_jdTreeNode.insertJdNode(_jtn, childnum);

					//Segnala flag che in creato nodo job
					_jtn.getJdINodeElement().setNodeAdded(true);

					//aggiungo job al catalogo
					_jdla.getMediator().forceSaveNoThread(_jtn);

					Log.exit(Level.INFO, this, "parse-1") ;

					//restituisco il nodo creato
					return _jtn ;

				case JdLexicalAnalizer.TOK_PRINTER_CLASS:  //printer class
							_jdJob.setPrinterClass(_jdla.tokenValue()) ;
							continue ;

				// Condition tokens are consumed and discarded, so nothing about them is stored on
				// the job.
				case JdLexicalAnalizer.TOK_BEGIN_COND:
				case JdLexicalAnalizer.TOK_COND_OPERATOR:
				case JdLexicalAnalizer.TOK_COND_VALUE:
				case JdLexicalAnalizer.TOK_COND_ACTION:
							continue ;

				// Each directory token adds one entry, with no check for duplicates.
				case JdLexicalAnalizer.TOK_PGM_DIRS: _jdJob.getListPgmDirs().add(new JdDirectory(_jdla.tokenValue())) ;
					continue ;

				case JdLexicalAnalizer.TOK_BEGIN_EXEC_PGM:
				case JdLexicalAnalizer.TOK_BEGIN_EXEC_PROC:
				case JdLexicalAnalizer.TOK_BEGIN_EXEC_UTIL:
					{
						// The step parser shares the analyzer, so tokens it consumes are not seen
						// by this loop. Its steps become children of the job node.
						JdStepParser jsp = new JdStepParser(_jdla, _jtn) ;
						jsp.parse() ;
						continue ;
					}

						// An unexpected token is logged and skipped, and parsing carries on.
						default:
							//error invalid token
							Log.buildMessage(this,"parse","Error","W00002", "invalid token '"+_token+"' : "+_jdla.tokenValue()) ;
			}
		}  // end while
		Log.exit(Level.INFO, this, "parse-2") ;
		// Null means the input ended without an end-of-job token, so the job was neither inserted
		// nor saved.
		return null ;
	}

	/* ************************************************************** *
	 * Local Instance Variables                                       *
	 * ************************************************************** */
	private JdLexicalAnalizer _jdla = null ;
	private JdIMutableTreeNode _jdTreeNode = null ;
	private JdIMutableTreeNode _jtn = null ;
	private int _token = -1 ;
	private String _tokVal = null ;
	private JdJobElement _jdJob = null ;
	private String _tokName = null ;

	/* ************************************************************** *
	 * <b>Function:</b>main method                                    *
	 * ************************************************************** */
	public static void main(String[] av)
	{
		System.exit(0) ;
	}
}
