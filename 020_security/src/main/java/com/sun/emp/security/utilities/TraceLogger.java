/*
 * Adds trace helpers to a java.util.logging Logger, each turning a numeric trace type, a source,
 * an optional method name and a payload into one logp call. Every public method first maps the
 * type to a Level through getLevel, then derives the class name from the source. The payload is
 * flattened into a single message string: null values become the text null, arrays are joined with
 * semicolons, labels are joined with a colon, and message keys are resolved through the catalog
 * built by the named constructor. Apart from that catalog and the Logger's own configuration, the
 * methods keep no state, so they need no call order.
 */
package com.sun.emp.security.utilities;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Both constructors are protected, so instances come from subclasses or code in this package.
 */
public class TraceLogger extends Logger
{
    public boolean isLogging = false;

    /**
     * Only the two-argument constructor sets this, so the message overloads work only on a logger
     * built through that constructor.
     */
    private MessageCatalog messageCatalog = null;

    protected TraceLogger( String name, String resourceName )
    {
        // The null resource bundle name means the Logger localizes nothing itself; keyed text
        // comes from the catalog instead.
        super( name, null );
        messageCatalog = new MessageCatalog( resourceName );

    }

    protected TraceLogger( )
    {
        // Both the logger name and the bundle are null here, and no catalog is created.
        super( null, null );
    }

    /**
     * Maps the numeric trace level to a logging level; unknown values map to FINEST.
     */
    private Level getLevel( long logLevel )
    {
        // The constants are compared in turn. ENTRY, EXIT and ERROR_EXC map to the custom LogLevel
        // values, and LEVEL1 to LEVEL3 map to FINE, FINER and FINEST. Any other number also lands
        // on FINEST, so such records appear only when the logger admits FINEST.
        Level tempLogLevel = null;
        if ( logLevel == SecurityLog.TYPE_ENTRY )
        {
            tempLogLevel = LogLevel.ENTRY;
        }
        else if ( logLevel == SecurityLog.TYPE_EXIT )
        {
            tempLogLevel = LogLevel.EXIT;
        }
        else if ( logLevel == SecurityLog.TYPE_ERROR_EXC )
        {
            tempLogLevel = LogLevel.EXCEPTION;
        }
        else if ( logLevel == SecurityLog.TYPE_LEVEL1 )
        {
            tempLogLevel = Level.FINE;
        }
        else if ( logLevel == SecurityLog.TYPE_LEVEL2 )
        {
            tempLogLevel = Level.FINER;
        }
        else if ( logLevel == SecurityLog.TYPE_LEVEL3 )
        {
            tempLogLevel = Level.FINEST;
        }
        else
        {
            tempLogLevel = Level.FINEST;
        }

        return tempLogLevel;
    }

    public void entry( long logLevel, Object source, Object value )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        // A String source is taken as the class name directly, which lets static code pass its own
        // name. Any other object is traced under its runtime class, and a null source reaches
        // getClass and throws NullPointerException.
        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        // A null value is written as the literal text null rather than having toString called on
        // it.
        String traceText = new String( "null" );

        if ( null != value )
        {
            traceText = new String( value.toString( ) );
        }

        // With no method name available, the record carries the fixed placeholder NO METHOD as its
        // source method.
        logp( tl, className, "NO METHOD", traceText );
    }

    /**
     * Overload choice is made at compile time by the static type. For example, entry(TYPE_ENTRY,
     * this, "init") lands here and logs an empty message for method init, while an Integer third
     * argument goes to the Object overload under NO METHOD.
     */
    public void entry( long logLevel, Object source, String methodName )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, "" );
    }

    public void entry( long logLevel, Object source, String methodName, String text )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, text );
    }

    /**
     * Concatenation renders a null first or second as null: for example, "alice" and null log
     * "alice;null".
     */
    public void entry( long logLevel, Object source, String methodName, String first, String second )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, first + ";" + second );
    }

    public void entry( long logLevel, Object source, String methodName, String values[] )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        StringBuffer strBuff = new StringBuffer( "" );
        // The separator is added only between elements, so {"a","b","c"} gives "a;b;c" and an
        // empty array gives an empty message. Null elements append as null, and a null array fails
        // on values.length.
        for ( int i = 0; i < values.length; i++ )
        {
            strBuff.append( values[i] );
            if ( i < values.length - 1 )
            {
                strBuff.append( ";" );
            }
        }

        logp( tl, className, methodName, strBuff.toString( ) );
    }

    /**
     * Chosen when the fourth argument's static type is not String. The value's toString runs
     * before logp checks the level, so it runs even when the record is discarded.
     */
    public void entry( long logLevel, Object source, String methodName, Object value )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        String traceText = new String( "null" );

        if ( null != value )
        {
            traceText = new String( value.toString( ) );
        }
        logp( tl, className, methodName, traceText );

    }

    public void entry( long logLevel, Object source, String methodName, String label, Object value )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        String traceText = new String( "null" );

        if ( null != value )
        {
            traceText = new String( value.toString( ) );
        }

        // The label and value are joined with a colon: label "user" with a null value logs
        // "user:null".
        logp( tl, className, methodName, label + ":" + traceText );

    }

    public void exit( long logLevel, Object source, Object value )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        String traceText = new String( "null" );

        if ( null != value )
        {
            traceText = new String( value.toString( ) );
        }

        logp( tl, className, "NO METHOD", traceText );
    }

    public void exit( long logLevel, Object source, String methodName )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, "" );
    }

    /**
     * A boolean third-from-last argument picks this overload over the Object one, and result + ""
     * turns it into true or false.
     */
    public void exit( long logLevel, Object source, String methodName, boolean result )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, result + "" );
    }

    public void exit( long logLevel, Object source, String methodName, String text )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, text );
    }

    /**
     * Unlike the entry label overload, the text here is a String and is not null-checked, so a
     * null text is rendered by concatenation as "label:null".
     */
    public void exit( long logLevel, Object source, String methodName, String label, String text )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, label + ":" + text );
    }

    public void exit( long logLevel, Object source, String methodName, String values[] )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        StringBuffer strBuff = new StringBuffer( "" );
        for ( int i = 0; i < values.length; i++ )
        {
            strBuff.append( values[i] );
            if ( i < values.length - 1 )
            {
                strBuff.append( ";" );
            }
        }

        logp( tl, className, methodName, strBuff.toString( ) );

    }

    /**
     * An int result is prefixed, so 5 logs "integer=5", whereas the boolean overload logs the bare
     * value.
     */
    public void exit( long logLevel, Object source, String methodName, int result )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, "integer=" + result );

    }

    public void exit( long logLevel, Object source, String methodName, Object value )
    {
        Level tl = getLevel( logLevel );

        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        String traceText = new String( "null" );

        if ( null != value )
        {
            traceText = new String( value.toString( ) );
        }

        logp( tl, className, methodName, traceText );
    }

    /**
     * Builds the same record as the matching entry and exit overloads. Only the trace type the
     * caller passes distinguishes the records.
     */
    public void text( long logLevel, Object source, String methodName, String text )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, text );
    }

    public void text( long logLevel, Object source, String methodName, String label, String text )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        logp( tl, className, methodName, label + ":" + text );
    }

    public void message( long logLevel, Object source, String methodName, String messageKey )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        // The catalog lookup happens before logp checks the level, so it runs even when the record
        // is discarded.
        String message = messageCatalog.getMessage( messageKey );
        logp( tl, className, methodName, message );
    }

    public void message( long logLevel, Object source, String methodName, String messageKey, String argument )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        String message = messageCatalog.getMessage( messageKey, argument );
        logp( tl, className, methodName, message );
    }

    public void message( long logLevel, Object source, String methodName, String messageKey, String firstArgument,
        String secondArgument )
    {
        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        // The two arguments go to the catalog in order, first then second, packed into one array
        // for its array overload.
        Object values[] = { firstArgument, secondArgument };
        String message = messageCatalog.getMessage( messageKey, values );
        logp( tl, className, methodName, message );
    }

    public void exception( long logLevel, Object source, String methodName, Throwable throwable )
    {

        Level tl = getLevel( logLevel );
        String className = null;

        if ( source instanceof String )
        {
            className = (String) source;
        }
        else
        {
            className = source.getClass( ).getName( );
        }

        // Uses the logp overload that attaches the throwable to the record as its thrown value,
        // with the fixed message EXCEPTION.
        logp( tl, className, methodName, "EXCEPTION", throwable );
    }
}
