/*
 * Provides a java.util.logging Logger that turns a numeric severity and a catalog key into a
 * record. Each message overload maps the severity to a Level and takes the class name either from
 * a String location or from the runtime class of the location object. It then looks the key up in
 * its MessageCatalog, filling in up to five string parameters or an array, and passes the text to
 * logp with the id as the source method name. Records therefore reach handlers already localized
 * and formatted, and MessageFormatter prints the id where a method name would appear.
 */
package com.sun.emp.security.utilities;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageLogger extends Logger
{

    public boolean isLogging = false;
    private MessageCatalog messageCatalog;

    /**
     * Creates an unnamed logger; messageCatalog is set only by the two-argument constructor.
     */
    protected MessageLogger()
    {
        super(null, null);
    }

    /**
     * domain becomes the logger name with no logging resource bundle, and baseName names the
     * catalog bundle, which throws MissingResourceException here if it is missing.
     */
    protected MessageLogger(String domain, String baseName)
    {
        super(domain, null);
        messageCatalog = new MessageCatalog(baseName);
    }

    /**
     * Fatal maps to LogLevel.FATAL, error to SEVERE, warning to WARNING, and information or any
     * unknown severity to INFO.
     */
    private Level getLevel(long severity)
    {
        Level lvl =  null;
        if (severity == SecurityLog.TYPE_FATAL)
        {
            lvl = LogLevel.FATAL;
        }
        else if (severity == SecurityLog.TYPE_ERROR)
        {
            lvl = Level.SEVERE;
        }
        else if (severity == SecurityLog.TYPE_WARNING)
        {
            lvl = Level.WARNING;
        }
        else if (severity == SecurityLog.TYPE_INFORMATION)
        {
            lvl = Level.INFO;
        }
        else
        {
            lvl = Level.INFO;
        }
        return lvl;
    }

    /**
     * Without free replaceable parameters.
     */
    public void message(long severity, Object location, String id,
                        String defaultMsgKey)
    {
        Level lvl = getLevel(severity);
		String className = null;
		
		// A String location is used as the class name as it stands; any other object gives its
		// runtime class name, and a null location throws NullPointerException at getClass.
		if (location instanceof java.lang.String) 
		{
			className = (String) location;
		}
		else 
		{
			className = location.getClass().getName();
		}
        // With no parameters the catalog returns its text without MessageFormat processing, so
        // quotes and braces appear as written.
        logp(lvl, className, id,
         messageCatalog.getMessage(defaultMsgKey));
    }

    /**
     * With free replaceable parameters.
     */
    public void message(long severity, Object location, String id,
                        String defaultMsgKey, String param1)
    {
        Level lvl = getLevel(severity);
		String className = null;
		
		if (location instanceof java.lang.String) 
		{
			className = (String) location;
		}
		else 
		{
			className = location.getClass().getName();
		}
		// A null param1 is replaced with the NULL_OBJECT text from LogUtil's catalog before {0} is
		// filled.
		logp(lvl, className, id,
         messageCatalog.getMessage(defaultMsgKey, param1));
    }

    /**
     * With free replaceable parameters.
     */
    public void message(long severity, Object location, String id,
                        String defaultMsgKey, String param1, String param2)
    {
        Level lvl = getLevel(severity);
		String className = null;
		
		if (location instanceof java.lang.String) 
		{
			className = (String) location;
		}
		else 
		{			
			className = location.getClass().getName();
		}

		// param1 fills {0} and param2 fills {1}.
		Object[] params = new Object[2];
		params[0] = param1;
		params[1] = param2;

        logp(lvl, className, id,
         messageCatalog.getMessage(defaultMsgKey, params ));
    }

    /**
     * With free replaceable parameters.
     */
    public void message(long severity, Object location, String id,
                        String defaultMsgKey, String param1, String param2,
                        String param3)
    {
        Level lvl = getLevel(severity);
		String className = null;
		
		if (location instanceof java.lang.String) 
		{
			className = (String) location;
		}
		else 
		{			
			className = location.getClass().getName();
		}

		Object[] params = new Object[3];
		params[0] = param1;
		params[1] = param2;
		params[2] = param3;

        logp(lvl, className, id,
         messageCatalog.getMessage(defaultMsgKey, params ));
    }

    /**
     * With free replaceable parameters.
     */
    public void message(long severity, Object location, String id,
                        String defaultMsgKey, String param1, String param2,
                        String param3, String param4)
    {
        Level lvl = getLevel(severity);
    	String className = null;

		Object[] params = new Object[4];
		params[0] = param1;
		params[1] = param2;
		params[2] = param3;
		params[3] = param4;


    	if (location instanceof java.lang.String) 
		{
			className = (String) location;
		}
		else 
		{
			className = location.getClass().getName();
		}

        logp(lvl, className, id,
         messageCatalog.getMessage(defaultMsgKey, params ));
    }

    /**
     * With free replaceable parameters.
     */
    public void message(long severity, Object location, String id,
                        String defaultMsgKey, String param1, String param2,
                        String param3,
                        String param4, String param5)
    {
        Level lvl = getLevel(severity);
		String className = null;
		
		if (location instanceof java.lang.String) 
		{
			className = (String) location;
		}
		else 
		{			
			className = location.getClass().getName();
		}

   	    Object[] params = new Object[5];
   	    params[0] = param1;
        params[1] = param2;
        params[2] = param3;
        params[3] = param4;
        params[4] = param5;

  
        logp(lvl, className, id,
         messageCatalog.getMessage(defaultMsgKey, params));
    }

    /**
     * The caller's array is passed on, and LogUtil.checkNullObjects writes into it, so null
     * entries in args are replaced in place; a null args logs the raw catalog text.
     */
    public void message(long severity, Object location, String id,
                        String defaultMsgKey, String[] args)
    {
        Level lvl = getLevel(severity);
		String className = null;
		
    	if (location instanceof java.lang.String) 
		{
			className = (String) location;
		}
		else 
		{
			className = location.getClass().getName();
		}
    	
		logp(lvl, className, id, messageCatalog.getMessage(defaultMsgKey, args ));
    }
}
