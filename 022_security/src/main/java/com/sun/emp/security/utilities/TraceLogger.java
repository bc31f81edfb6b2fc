package com.sun.emp.security.utilities;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * TraceLogger creates a logging object for use 
 * with an application component needing traceability functions. This class 
 * provides these trace components.
 *<p>
 *Trace components:
 *<p>
 *A Trace component provides functions for entry, exit, exception handling, 
 *messages from the message catalog, and text.
 *<p>Each call takes a level mask, the source (the name of the class as a
 *string, or the instance of the class issuing the call), the name of the
 *calling method, and the values to trace.
 *<ul>
 *<li><b>entry(lmask,source,methodName,...);</b> traces entry to a method.
 *<li><b>exit(lmask,source,methodName,...);</b> traces exit from a method.
 *<li><b>exception(lmask,source,methodName,throwable);</b> traces an exception.
 *<li><b>message(lmask,source,methodName,key_for_message_catalog,...);</b>
 *traces a message taken from the message catalog.
 *<li><b>text(lmask,source,methodName,text);</b> traces plain text.
 *</ul>
 */
public class TraceLogger
    extends Logger
{

    /**
     * This is a flag indicating that logging is turned on
     * to enable trace statements to be included into the code
     * optionally.
     */
    public boolean isLogging = false;  // go for performance

    /**
     * the catalog the message texts are looked up in
     */
    private MessageCatalog messageCatalog ;

    /**
     * Creates a logger with the given name and message catalog.
     * 
     * @param className the name of the class, or some other name of your choice
     * @param bundleName the name of the message catalog that is associated
     *    with this TraceLogger.
     */
    protected TraceLogger(String className, String bundleName)
    {
        // The Logger gets no resource bundle. Message texts come from messageCatalog instead, so
        // logp always receives finished text.
        super(className, null);
        messageCatalog = new MessageCatalog( bundleName );
    }

    /**
     * Protected default constructor; the logger has
     * no name and no message catalog.
     */
    protected TraceLogger()
    {
        // With this constructor messageCatalog stays null. The message() methods need a logger
        // built by the two-argument constructor.
        super(null,null);
    }

    /**
     * Return the Level for the given level mask.
     * 
     * @param lmask level mask
     */
    private Level getLevel( long lmask )
    {
        Level el = null;

        // Masks 5 to 10 each pick a level. Any other mask, including 0 and negatives, falls back
        // to FINEST, the same level as mask 10. Logger drops FINEST records unless its effective
        // level is FINEST or ALL.
        if( lmask == 5L )
            el = LogLevel.ENTRY  ;
        else if( lmask == 6L )
            el = LogLevel.EXIT ;
        else if( lmask == 7L )
            el = LogLevel.EXCEPTION ;
        else if( lmask == 8L )
            el = Level.FINE;
        else if( lmask == 9L )
            el = Level.FINER ;
        else if( lmask == 10L )
            el = Level.FINEST ;
        else 
            el = Level.FINEST ;

        return el ;
    }

    /**
     * Write a trace entry message with no method name.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the entry message
     * @param text  to display
     */
    public void entry( long lmask, Object source, Object text )
    {
        Level el = getLevel( lmask );
        // A String source is used as given. Any other object gives its runtime class name, so a
        // subclass instance logs under the subclass name. A null source throws
        // NullPointerException here and in every other method.
        String srcName = (source instanceof String) ?
                (String)source : source.getClass().getName() ; 
        // Only a third argument whose static type is not String reaches this overload. A String
        // there selects entry(long, Object, String) and is taken as the method name. text must not
        // be null.
        logp ( el, srcName,  "NO METHOD" , text.toString() );
    }
    /**
     * Write a trace entry message with empty text.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the entry message
     * @param methodName the name of the calling method
     */
    public void entry( long lmask, Object source, String methodName )
    {
        Level el = getLevel( lmask );
        
        String srcName = (source instanceof String) ?
                (String)source : source.getClass().getName() ; 

        // The message is empty, so the record shows only the class and method.
        logp ( el, srcName, methodName , "" );
    }


    /**
     * Write a trace entry message.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the entry message
     * @param methodName the name of the calling method
     * @param text  to display
     */
    public void entry( long lmask, Object source, String methodName,
                              String text )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        logp ( el, srcName, methodName , text );
    }


    /**
     * Write a trace entry message made of two texts separated by ";".
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the entry message
     * @param methodName the name of the calling method
     * @param text  to display to trace buffer
     * @param text2 to display immediately after first text
     */
    public void entry( long lmask, Object source, String methodName,
                              String text, String text2 )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // The separator here is ";", while the Object overload below and the two-text exit use
        // ":". For example, "a","b" gives "a;b". A null text or text2 appears as "null".
        logp ( el, srcName, methodName , text+";"+text2 );
    } 


    /**
     * Write a trace entry message made of the array elements separated by ";".
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the entry message
     * @param methodName the name of the calling method
     * @param arr  to display
     */
    public void entry( long lmask, Object source, String methodName,
                              String[] arr )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        StringBuffer message = new StringBuffer("") ;
        // An empty array gives an empty message, and null elements appear as "null". For example,
        // {"x","y","z"} gives "x;y;z".
        for( int i = 0; i < arr.length ; i++ )
        {
          message.append( arr[i] );
          // The separator goes only between elements, so there is no trailing ";".
          if( i < arr.length-1 )
          {  // if not last one, append separator
              message.append( ";" );
          }
        }
        logp ( el, srcName, methodName , message.toString() );
    }

    /**
     * Write a trace entry message showing the object's toString().
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the entry message
     * @param methodName the name of the calling method
     * @param obj  to display
     */
    public void entry( long lmask, Object source, String methodName,
                              Object obj )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // This overload is chosen for any obj that is neither a String nor a String[]. obj must
        // not be null.
        logp ( el, srcName, methodName, obj.toString() );
    }

    /**
     * Write a trace entry message made of the text and the object
     * separated by ":".
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the entry message
     * @param methodName the name of the calling method
     * @param text  to display
     * @param obj  to display after the text
     */
    public void entry( long lmask, Object source, String methodName,
                              String text , Object obj )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // This overload is used only when the static type of obj is not String; a String selects
        // the ";" overload above. For example, ("id", 42) gives "id:42". obj must not be null.
        logp ( el, srcName, methodName, text+":"+obj.toString() );
    }


    /**
     * This outputs a trace exit message with no method name
     * at the level given by the mask.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the exit message
     * @param text  to display
     */
    public void exit( long lmask, Object source, Object text )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // The same overload rule as entry applies: a String third argument is taken as a method
        // name, not as text.
        logp ( el, srcName, "NO METHOD", text.toString() );
    }

    /**
     * This outputs a trace exit message with empty text
     * at the level given by the mask.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the exit message
     * @param methodName the name of the calling method
     */
    public void exit( long lmask, Object source, String methodName )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        logp ( el, srcName, methodName, "" );
    }

    /**
     * This outputs a trace exit message showing a boolean
     * at the level given by the mask.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the exit message
     * @param methodName the name of the calling method
     * @param bool  to display
     */
    public void exit( long lmask, Object source, String methodName,
                             boolean bool )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // Writes "true" or "false" with no label.
        logp ( el, srcName, methodName, ""+bool );
    }

    /**
     * This outputs a trace exit message
     * at the level given by the mask.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the exit message
     * @param methodName the name of the calling method
     * @param text  to display
     */
    public void exit( long lmask, Object source, String methodName,
                             String text )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        logp ( el, srcName, methodName, text );
    }



    /**
     * This outputs a trace exit message made of two texts separated by ":"
     * at the level given by the mask.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the exit message
     * @param methodName the name of the calling method
     * @param text  to display
     * @param text2 to display immediately after first text
     */
    public void exit( long lmask, Object source, String methodName,
                             String text , String text2 ) 
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // For example, "rc","0" gives "rc:0".
        logp ( el, srcName, methodName, text+":"+text2 );

    } 

    /**
     * This outputs a trace exit message made of the array elements
     * separated by ";" at the level given by the mask.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the exit message
     * @param methodName the name of the calling method
     * @param arr  to display
     */
    public void exit( long lmask, Object source, String methodName,
                             String[] arr )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        StringBuffer message = new StringBuffer("") ;
        // The same separator rule as entry applies: {"a","b"} gives "a;b".
        for( int i = 0; i < arr.length ; i++ )
        {
          message.append( arr[i] );
          if( i < arr.length-1 )
          {  // if not last one, append separator
              message.append( ";" );
          }
        }
        logp ( el, srcName, methodName , message.toString() );

    } 

    /**
     * This outputs a trace exit message showing an integer
     * at the level given by the mask.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the exit message
     * @param methodName the name of the calling method
     * @param integer  to display
     */
    public void exit( long lmask, Object source, String methodName,
                             int integer )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // For example, 5 gives "integer=5".
        logp ( el, srcName, methodName, "integer="+integer );
    }

    /**
     * This outputs a trace exit message showing the object's toString(),
     * or empty text for null, at the level given by the mask.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the exit message
     * @param methodName the name of the calling method
     * @param obj  to display
     */
    public void exit( long lmask, Object source, String methodName,
                             Object obj )
    {
        Level el = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // this is guaranteed to have toString
        String msg = new String("");
        // Unlike the entry overload, a null obj is allowed here and gives empty text.
        if( null != obj )
        {
            msg = new String(obj.toString());
        }
        logp ( el, srcName, methodName , msg );
    } 

    /**
     * Writes the text as it is, without a catalog lookup.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the message
     * @param methodName the name of the calling method
     * @param msg  to display to trace buffer
     */
    public void text( long lmask, Object source, String methodName,
                             String msg )
    {
        Level logLevel = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // msg is written as it is, with no catalog lookup and no parameter insertion.
        logp ( logLevel, srcName, methodName , msg );
    }

    /**
     * Writes two texts separated by ":", without a catalog lookup.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the message
     * @param methodName the name of the calling method
     * @param msg  to display to trace buffer
     * @param text to display immediately after first text
     */
    public void text( long lmask, Object source, String methodName,
                             String msg , String text )
    {
        Level logLevel = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // For example, "state","open" gives "state:open".
        logp ( logLevel, srcName, methodName, msg+":"+text );
    }

    /**
     * Writes the message taken from the message catalog.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the message
     * @param methodName the name of the calling method
     * @param message key of the message in the catalog
     */
    public void message( long lmask, Object source, String methodName,
                                String message )
    {
        Level logLevel = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // The key is resolved at call time, so the catalog must be set by the two-argument
        // constructor.
        logp ( logLevel, srcName, methodName , messageCatalog.getMessage(message) );
    }

    /**
     * Writes the message taken from the message catalog,
     * with one parameter inserted.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the message
     * @param methodName the name of the calling method
     * @param message key of the message in the catalog
     * @param parm1 to insert into the message specified by message.
     */
    public void message( long lmask, Object source, String methodName,
                                String message , String parm1 )
    {
        Level logLevel = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        logp ( logLevel, srcName, methodName , messageCatalog.getMessage(message,parm1) );
    }

    /**
     * Writes the message taken from the message catalog,
     * with two parameters inserted.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the message
     * @param methodName the name of the calling method
     * @param message key of the message in the catalog
     * @param parm1 to insert into the message specified by message.
     * @param parm2 to insert into the message specified by message.
     */
    public void message( long lmask, Object source, String methodName,
                                String message , String parm1 , String parm2 )
    {
        Level logLevel = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
		// Both parameters go to the catalog together as one array.
		Object [] argArray = {parm1,parm2};
		String str=messageCatalog.getMessage( message, argArray );
        logp ( logLevel, srcName, methodName, str );  
    }   

  

    
    /**
     * Writes "EXCEPTION" together with the throwable.
     * 
     * @param lmask level mask
     * @param source the name of the class, or the instance of the
     *         class (this) that is issuing the message
     * @param methodName the name of the calling method
     * @param throwable Throwable instance of the exception
     */
    public void exception( long lmask, Object source, String methodName,
                                  Throwable throwable )
    {
        Level logLevel = getLevel( lmask );
       	String srcName = (source instanceof String)?(String)source:source.getClass().getName(); 
        // The throwable is attached to the record rather than turned into text, so formatters can
        // print its stack trace. The message text is always "EXCEPTION".
        logp ( logLevel, srcName, methodName, "EXCEPTION", throwable );
 
    }
      

}
