package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdJobElement;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.util.JdDirectory;
import com.sun.emp.mbm.util.Log;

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

		_jtn = new JdMutableTreeNode(_jdJob) ;
	}

	/* ************************************************************** *
	 * parse()
	 * ************************************************************** */
	public JdIMutableTreeNode parse()
	{
		Log.entry(Level.INFO, this, "parse") ;
		while (_jdla.nextToken() != -1)
		{
			_token = _jdla.getToken() ;
			switch (_token)
			{
				case 22:  //jobname
					_jdJob.setName(_jdla.tokenValue()) ;
					// Every job name token also resets the author to the fixed value "JobEditor".
					_jdJob.setAuthor(new String("JobEditor")) ;
					continue ;

				case 9:  //comment
					{
						JdCommentParser jdcp = new JdCommentParser(_jdla, _jtn) ;
						jdcp.parse() ;
						_jdJob.setDescription(jdcp.getComment()) ;
						continue ;
					}

				case 0:  //warning
					{
						JdWarnParser jdwp = new JdWarnParser(_jdla, _jtn) ;
						jdwp.parse() ;
						continue ;
					}

				case 3:  //end of job
							// Order: attach the job as the last child, mark it as added, then save
							// it through the mediator, all before the node is returned.
							int childnum = ((JdMutableTreeNode)_jdTreeNode).getChildCount();
							_jdTreeNode.insertJdNode(_jtn, childnum);

					//Segnala flag che in creato nodo job
					_jtn.getJdINodeElement().setNodeAdded(true);

					//aggiungo job al catalogo
					_jdla.getMediator().forceSaveNoThread(_jtn);

					Log.exit(Level.INFO, this, "parse-1") ;

					//restituisco il nodo creato
					return _jtn ;

				case 20:  //printer class
							_jdJob.setPrinterClass(_jdla.tokenValue()) ;
							continue ;

				// Tokens 27 to 30 are accepted and ignored.
				case 27:
				case 28:
				case 29:
				case 30:
							continue ;

				// Each occurrence adds one more program directory to the job's list.
				case 23: _jdJob.getListPgmDirs().add(new JdDirectory(_jdla.tokenValue())) ;
					continue ;

				case 5:
				case 6:
				case 7:
					{
						// Steps are parsed with the job node as their parent, so they become
						// children of this job.
						JdStepParser jsp = new JdStepParser(_jdla, _jtn) ;
						jsp.parse() ;
						continue ;
					}

						default:
							//error invalid token
							Log.buildMessage(this,"parse","Error","W00002", "invalid token '"+_token+"' : "+_jdla.tokenValue()) ;
			}
		}  // end while
		Log.exit(Level.INFO, this, "parse-2") ;
		// Null means the input ended before the end-of-job token; the job was neither attached nor
		// saved.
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
