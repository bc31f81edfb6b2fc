package com.sun.emp.security.utilities;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * TransactionLogger creates a logging object whose catalog messages
 * can be held per thread between begin() and commit(), which writes
 * them out, or rollback(), which discards them.
 */
public class TransactionLogger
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
     * Hash table of (ThreadName, LinkedList of all the records)
     */
    private Hashtable m_logHash ;
    /**
     * The no-argument constructor keeps this true but leaves m_logHash and messageCatalog null, so
     * message() then throws NullPointerException.
     */
    private boolean m_isTransactional = true;

    /**
     * Creates a logger with the given name and message catalog.
     */
    protected TransactionLogger(String transactionName, String bundleName, boolean isTransactional )
    {
        super( transactionName, null );
        messageCatalog = new MessageCatalog( bundleName );
        // Entries are keyed by thread name, and Hashtable synchronizes each call. Two live threads
        // with the same name share one entry, so the second begin() is refused.
        m_logHash = new Hashtable();
        m_isTransactional = isTransactional;
    }

    /**
     * Protected default constructor; the logger has
     * no name and no message catalog.
     */
    protected TransactionLogger()
    {
        super(null,null);
    }

    /**
     * Return the Level for the given level mask
     */
    private Level getLevel( long lmask )
    {
        Level el = null;
        // Masks 1 to 4 pick a level, and a higher mask is more severe. Any other mask gives INFO.
        if( lmask == SecurityLog.TYPE_FATAL )
            el = LogLevel.FATAL  ;
        else if( lmask == SecurityLog.TYPE_ERROR )
            el = Level.SEVERE ;
        else if( lmask == SecurityLog.TYPE_WARNING )
            el = Level.WARNING;
        else if( lmask == SecurityLog.TYPE_INFORMATION )
            el = Level.INFO ;
        else 
            el = Level.INFO ; //  DEFAULT

        return el ;
    }

    /**
     * Write a catalog message with two parameters. If this is
     * a transactional logger, then these messages are
     * held until a commit or a rollback instead of being
     * written to the logger.
     * @param lmask level mask
     * @param source the name of the class, or the instance of the class
     * @param methodName the name of the calling method
     * @param errorID the String Key into the Messages.properties
     */
    public void message( long lmask, Object source, String methodName, 
                                String errorID, String parm1, String parm2 )
    {
        Level el = getLevel( lmask );

        String srcName = (source instanceof String) ?
                (String)source : source.getClass().getName() ; 
        Object [] argArray = {parm1,parm2};

        // In transactional mode a message is held only if begin() ran on this thread. Otherwise it
        // is dropped with a note on System.err.
        if( m_isTransactional )
        {
            placeInHashList( el, srcName , methodName, errorID, argArray );
        }
        else
        {
            // write it out
            logp ( el, srcName, methodName, messageCatalog.getMessage( errorID, argArray ) );
        }
    }

    /**
     * Write a catalog message with an array of parameters. If this is
     * a transactional logger, then these messages are
     * held until a commit or a rollback instead of being
     * written to the logger.
     * @param lmask level mask
     * @param source the name of the class, or the instance of the class
     * @param methodName the name of the calling method
     * @param errorID the String Key into the Messages.properties
     */
    public void message( long lmask, Object source, String methodName, 
                                String errorID, String [] argArray )
    {
        Level el = getLevel( lmask );

        String srcName = (source instanceof String) ?
                (String)source : source.getClass().getName() ; 

        // argLine is the same array, not a copy. Its elements are read at commit, so changes the
        // caller makes before then show in the written message.
        String [] argLine = argArray ;  // this copy is for storing for commit

        if( m_isTransactional )
        {
            placeInHashList( el, srcName, methodName, errorID, argLine );
        }
        else
        {
            // write it out
            logp ( el, srcName, methodName, messageCatalog.getMessage( errorID, argArray ) );
        }
    }

    /**
     * Start holding messages for the current thread.
     */
    public void begin() 
    {
        String threadName = getThisThreadString();

        // does hash thread exist?  If so, alert!
        if( m_logHash.containsKey( threadName ) )
        {  // eek more than one
            // The existing list is kept, so messages already held stay and go out at the next
            // commit.
            System.err.println( "ERROR: begin(): thread already exists:"+threadName );
            return;
        }
        LinkedList ll = new LinkedList(); 
        m_logHash.put( threadName, ll );
    }
    /**
     * Write out the messages held for the current thread
     * and stop holding messages for it.
     */
    public void commit() 
    {
        String threadName = getThisThreadString();

        LinkedList ll = (LinkedList) m_logHash.get( threadName ) ; 
        if( null == ll )
        {
            System.err.println( "ERROR: commit(): no hash item at thread:"+threadName );
            return;
        }
        // dump to a log
        int llSize = ll.size();
        // Messages are written in the order they were queued. The catalog text is looked up now,
        // not when message() was called.
        for( int i=0; i < llSize ; i++ )
        {
            LogHolder lh = (LogHolder)ll.get( i );
            // now dump
            logp( lh.getLevel(), lh.getSourceName(), lh.getMethod(), 
                messageCatalog.getMessage( lh.getKey(), lh.getObjectArray() ) );
        }
        // done
        ll.clear();
        // After this the thread must call begin() again. Until then its messages are dropped.
        m_logHash.remove( threadName ); 
    }
    /**
     * Discard the messages held for the current thread
     * and stop holding messages for it.
     */
    public void rollback()
    {
        String threadName = getThisThreadString();

        // is there a thread with this name?
        if( !m_logHash.containsKey( threadName ) )
        {
            System.err.println( "ERROR: rollback(): there was no begin!");
            return;
        }
        LinkedList ll = (LinkedList) m_logHash.get( threadName ) ; 
        if( null == ll )
        {
            System.err.println( "ERROR: rollback(): no hash item at thread:"+threadName );
            return;
        }        
        // just a list of messages, get rid of them
        ll.clear();
        m_logHash.remove( threadName ); 
    }

    /**
     * Name of the current thread, used as the key
     * for its held messages
     */
    private String getThisThreadString()
    {
        // Only the name is used, so a thread renamed between begin() and commit() finds no held
        // messages.
        return Thread.currentThread().getName();
    }

    /**
     * Append the data into a list so that when a 
     * commit occurs, the data is written out, and
     * when a rollback occurs, it is discarded
     */
    private void placeInHashList( Level el, String srcName, String methodName, 
                                    String errorID, Object [] argArray )
    {
        String threadName = getThisThreadString();
        // is there a thread with this name?
        if( !m_logHash.containsKey( threadName ) )
        {
            System.err.println( "ERROR: placeInHashList(): there was no begin!"); 
            return;
        }
        LinkedList ll = (LinkedList) m_logHash.get( threadName ) ; 
        LogHolder lh = new LogHolder( el, srcName , methodName, errorID, argArray);
        // add this content to the list of loggers
        ll.add( lh );
    }

    /**
     * private class which is the contained item in the linked lists
     * for this logger
     */
    private class LogHolder
    {
        private Level m_level;
        private String m_sourceName;
        private String m_method;
        private String m_key ;
        private Object [] m_args ;

        LogHolder(Level level, String sourceName, String method, String key, Object [] args )
        {
            this.m_level = level ;
            // new String throws NullPointerException on null, so the source name, method name and
            // key must not be null in transactional mode.
            this.m_sourceName = new String( sourceName );
            this.m_method = new String( method );
            this.m_key = new String( key );
            this.m_args = args ;
        }
        public Level getLevel()
        {
            return m_level ;
        }
        public String getSourceName()
        {
            return m_sourceName ;
        }
        public String getMethod()
        {
            return m_method ;
        }
        public String getKey()
        {
            return m_key ;
        }
        public Object [] getObjectArray()
        {
            return m_args ;
        }
    }
}
