/*
 * Trace helpers on top of java.util.logging come in five families: entry, exit, text, message and
 * exception overloads. Every call maps its numeric event id to a Level through getLevel. It takes
 * the source name either from a String argument directly or from the runtime class of the object.
 * It then formats the remaining arguments into one message and passes everything to logp. The
 * message overloads fetch their text from the MessageCatalog created by the two-argument
 * constructor; the no-argument constructor leaves it null, so only loggers built with a catalog
 * name can use them. The sourceObj argument must be non-null in every overload, since a null
 * reaches getClass().
 */
package com.sun.emp.security.utilities;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TraceLogger extends Logger
{
	private MessageCatalog messageCatalog;
	public boolean isLogging = false;

	protected TraceLogger(String name, String resourceBundleName)
	{
		// A null resource bundle is passed to Logger, so localization happens only through the
		// message catalog.
		super(name,null);
		messageCatalog = new MessageCatalog(resourceBundleName);
	}

	protected TraceLogger()
	{
		super(null,null);
	}


	// Maps an event id to its logging level; unknown ids log at FINEST.
	private Level getLevel(long eventID)
	{
		Level level = null;

		// For example id 8 gives FINE and id 9 gives FINER, while id 10 and any other id both end
		// at FINEST.
		if (eventID == 5L)
		{
			level = LogLevel.ENTRY;
		}
		else if (eventID == 6L)
		{
			level = LogLevel.EXIT;
		}
		else if (eventID == 7L)
		{
			level = LogLevel.EXCEPTION;
		}
		else if (eventID == 8L)
		{
			level = Level.FINE;
		}
		else if (eventID == 9L)
		{
			level = Level.FINER;
		}
				else if (eventID == 10L)
		{
			level = Level.FINEST;
		} else
		{
			level = Level.FINEST;
		}

		return level;
	}

	



	/**
	 * The method name is logged as the fixed text "NO METHOD"; a null arg is logged as the text
	 * "null".
	 */
	public void entry(long eventID, Object sourceObj, Object arg)
	{
		Level logLevel = getLevel(eventID);
		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}
		
		if(arg == null)
			arg = new String("null");

		logp(logLevel,s, "NO METHOD", arg.toString());		
	}

	/**
	 * A String third argument selects this overload over the Object one, because String is more
	 * specific, so it is logged as the method name with an empty message.
	 */
	public void entry(long eventID, Object sourceObj, String methodName)
	{


		Level logLevel = getLevel(eventID);
		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}

		logp(logLevel,s, methodName,"");		
	}

	public void entry(long eventID, Object sourceObj, String methodName,
		String msg)
	{


		Level logLevel = getLevel(eventID);
		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}


		logp(logLevel,s, methodName,msg);		
	}

	public void entry(long eventID,Object sourceObj, String methodName,
		String myResults, String result)
	{	
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}



		// Entry joins the two strings with ";" ("a;b"), whereas the two-string exit and text
		// overloads use ":".
		logp(logLevel,s, methodName,myResults+";"+result);		

	}

	public void entry(long eventID, Object sourceObj, String methodName, String[] myResults)
	{
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}

		StringBuffer msg = new StringBuffer("");

		// Elements are joined with ";" and no trailing separator: {"x","y","z"} gives "x;y;z", an
		// empty array gives "", and the array itself must be non-null.
		for (int i=0; i < myResults.length; i++)
		{
			msg.append(myResults[i]);
			if (i < myResults.length-1)
			{
				msg.append(";");
			}
		}

		logp(logLevel,s, methodName,msg.toString());
	}

	public void entry(long eventID, Object sourceObj, String methodName, Object arg)
	{
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}

		if(arg == null)
			arg = new String("null");

		logp(logLevel,s, methodName,arg.toString());
	}

	public void entry(long eventID, Object sourceObj, String methodName, String opStatement, Object arg)
	{

		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}
		
		if(arg == null)
			arg = new String("null");

		// A null arg still yields a message, e.g. "open:null".
		logp(logLevel,s, methodName,opStatement+":"+arg.toString());		
	}


	public void exit(long eventID, Object sourceObj, Object arg)
	{
		Level logLevel = getLevel(eventID);
		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}
		
		if(arg == null)
			arg = new String("null");

		logp(logLevel,s, "NO METHOD", arg.toString());		
	}

	public void exit(long eventID, Object sourceObj, String methodName)
	{


		Level logLevel = getLevel(eventID);
		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}

		logp(logLevel,s, methodName,"");		
	}

	public void exit(long eventID, Object sourceObj, String methodName,
		boolean myResults)
	{


		Level logLevel = getLevel(eventID);
		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}


		// The boolean is logged as "true" or "false".
		logp(logLevel,s, methodName,""+myResults);		
	}
	
	
	public void exit(long eventID, Object sourceObj, String methodName,
		String msg)
	{


		Level logLevel = getLevel(eventID);
		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}


		logp(logLevel,s, methodName,msg);		
	}

	public void exit(long eventID,Object sourceObj, String methodName,
		String myResults, String result)
	{		
		
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}



		logp(logLevel,s, methodName,myResults+":"+result);		

	}

	public void exit(long eventID, Object sourceObj, String methodName, String[] myResults)
	{
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}

		StringBuffer msg = new StringBuffer("");

		for (int i=0; i < myResults.length; i++)
		{
				msg.append(myResults[i]);
				if (i < myResults.length-1)
				{
					msg.append(";");
                                }
                }
	
		logp(logLevel,s, methodName,msg.toString());		
		
	}

	public void exit(long eventID, Object sourceObj, String methodName, int status)
	{

		
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}

		// A status of 3 is logged as "integer=3".
		logp(logLevel,s, methodName,new StringBuffer().append("integer=").append(status).toString());		

	}

	public void exit(long eventID, Object sourceObj, String methodName,Object myResults)
	{

	
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}

		// Null results log as "null"; anything else logs through its toString().
		String args = new String("null");

		if(null != myResults)
		{
			args = new String(myResults.toString());
		}
		
		logp(logLevel,s, methodName,args);
	
		
	}

	
	public void text(long eventID, Object sourceObj, String methodName,
		String msg)
	{


		Level logLevel = getLevel(eventID);
		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}


		logp(logLevel,s, methodName,msg);		
	}

	public void text(long eventID,Object sourceObj, String methodName,
		String myResults, String result)
	{		
		
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}



		logp(logLevel,s, methodName,myResults+":"+result);		

	}

	public void message(long eventID, Object sourceObj, String methodName,
	String msgID)
	{
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}				

		// The id is resolved by the catalog, with no argument substitution.
		String msg = messageCatalog.getMessage(msgID);

		logp(logLevel,s, methodName,msg);		
	}

	public void message(long eventID, Object sourceObj, String methodName,
	String msgID,String arg)
	{
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}				

		
		String msg = messageCatalog.getMessage(msgID,arg);

		logp(logLevel,s, methodName,msg);		
	}

	public void message(long eventID, Object sourceObj, String methodName,
	String msgID,String arg1,String arg2)
	{

		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}				

		// Both arguments are packed into one array for the catalog's substitution.
		Object[] args = {arg1,arg2};
		
		String msg = messageCatalog.getMessage(msgID, args);

		logp(logLevel,s, methodName,msg);		
	}

	public void exception(long eventID, Object sourceObj, String methodName,
	Throwable ex)
	{
		
		Level logLevel = getLevel(eventID);

		String s=null;

		if(sourceObj instanceof String)
		{
			s = (String)sourceObj;
		}
		else
		{
			s = sourceObj.getClass().getName();
		}				


		
		// The Throwable is attached to the log record, with the fixed message "EXCEPTION".
		logp(logLevel,s, methodName,"EXCEPTION", ex);		
	}



}
