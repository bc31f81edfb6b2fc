package com.sun.emp.security.utilities;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

public class MessageCatalog {

    /**
     *  Name of correlated debug property file for this catalog class.
     */
    private static final String PROP_FILE = "/MessageCatalog/catalog.properties";

    /**
      *  Property key for the debug attribute.
     */
    private static final String KEY_DEBUG =  "debug";

    private boolean             debug     = false;
    private int                 hitCount  = 0;
    private Locale              locale    = Locale.getDefault();
    private MessageFormat       msgFormatter = new MessageFormat("");
    private ResourceBundle      msgBundle = null;
    private String              baseName  = null;
    /**
     * MessageCatalog constructor.
     * This constructor loads the resource bundle with the given base name
     * for the default locale.
     * @param bundleName The base name of the resource bundle.
     */
    public MessageCatalog ( String bundleName )
       throws MissingResourceException
    {
       this( bundleName, null );
    }
    public MessageCatalog (String bundleName, Locale locale)
	throws MissingResourceException
    {
      //save the basename for re setting locale();
      baseName = bundleName;
      setLocale(locale);
      msgBundle = ResourceBundle.getBundle (bundleName, getLocale());
      checkDebugOverride();
    }

    /**
     * MessageCatalog constructor.
     * This constructor accepts a resource bundle. This constructor
     * sets the rsrcBundle for this instance to the value contained in
     * rsrcBundle.
     * @param rsrcBundle A resource bundle.
     */
    public MessageCatalog (ResourceBundle rsrcBundle)
    {
	  msgBundle = rsrcBundle;
	  checkDebugOverride();
    }

    public MessageCatalog (ResourceBundle rsrcBundle, Locale locale)
    {
       this(rsrcBundle);
       setLocale(locale);
    }

   /**
     *  Set the debug level of this catalog class.
     */
    private void checkDebugOverride()
    {
	  InputStream istream =
         this.getClass().getResourceAsStream( PROP_FILE );
	  if ( istream != null )
      {
         Properties mProps = null;
         try
         {
            mProps = new Properties();
            BufferedInputStream bstream = new BufferedInputStream( istream );
            try
            {
               mProps.load(bstream);
            }
            finally
            {
               bstream.close();
            }

			    String value = mProps.getProperty( KEY_DEBUG );
			    if ( "true".equals( value ) )
               setDebug( true );
			    else if ( "false".equals( value ) )
               setDebug( false );
         }
         catch (Exception e)
         {
			   LogUtil.errorMsg( LogUtil.msgs.getMessage( "ERR_DEBUG_PROP", PROP_FILE ) );
			   e.printStackTrace();
         }
      }
    }

    /**
	 * Formats a message and returns the formatted message if the
	 * arguments are not null, otherwise returns the unformatted message.
	 * Invalid arguments are formatted as strings.
	 * @param message the message to print.
	 * @param args    the arguments to the formatted.
	 * @return String  the formatted message.
     */
    public String formatMessage(String message, Object[] args)
    {
        String          msg = null;

	if ( args != null )
	{
            msgFormatter.applyPattern(message);

            Object[] replacedArgs = LogUtil.checkNullObjects( args );

            StringBuffer sbf = new StringBuffer();

            try
            {
                sbf = msgFormatter.format(replacedArgs, sbf, null);
            }
            catch (IllegalArgumentException iae)
            {
                for (int i = 0; i < replacedArgs.length; i++)
                {
					if ( (replacedArgs[i] instanceof Number) == false &&
						(replacedArgs[i] instanceof Date) == false )
					{
						replacedArgs[i] = replacedArgs[i].toString();
					}
                }

                sbf = new StringBuffer();

                try
                {
                    sbf = msgFormatter.format(replacedArgs, sbf, null);
                }
                catch ( IllegalArgumentException iae2 )
                {
                    sbf = new StringBuffer();
                    sbf.append(message);
                    for (int i = 0; i < replacedArgs.length; i++)
                    {
                        sbf.append(
                              ", p" + (i+1) + "=" + replacedArgs[i].toString());
                    }
                }
            }
            msg = sbf.toString();
	}
	else
	{
		msg = message;
	}

        // format the return message for debug...
        if ( isDebug() == true )
        {
           msg = "[" + msg + "]";
        }
        hitCount++;
	return msg;
    }

    /**
     * This method accepts a message key and returns the single character
     * assigned to that key in the resource bundle.
     */
    public char getChar(String key)
    {
        char        retCh = ' ';
        String      tmp = getMessage(key);

        // skip the leading '[' added in debug mode.
        if ( isDebug() == true )
        {
           retCh = tmp.charAt(1);
        }
        else
        {
           retCh = tmp.charAt(0);
        }

        return retCh;
    }

    /**
     * This method returns the number of formatted messages produced
     * by this object.
     * * @return hit count of the catalog
     */
    public int getHitCount()
    {
        return hitCount;
    }

    /**
     * This method returns an enumeration of all the keys in the bundle.
     * @return Enumeration of keys in resource bundle.
     */
    public Enumeration getKeys()
    {
        return msgBundle.getKeys();
    }

    public Locale getLocale()
    {
        return(locale);
    }

    /**
     * This method returns message associated to <code>key</code> as defined
     * in the resource bundle.
     *
     * This method is just a convenience method for getMessage( key, null ).
	 *
	 * @param key		 the string key value, e.g., BEGIN_TRANSACTION
     * @return string containing the message found in the message catalog for
     *         this key
     */
    public String getMessage (String key)
	throws MissingResourceException
    {
	return getMessage(key, (Object[])null);
    }


    /**
     * This method returns message associated to <code>key</code> as defined
     * in the resource bundle, formatted with the given <code>arg</code> value
     * substituted for the {0} token in the message string.<br><br>
     *
     * This method is just a convenience method for getMessage( key, Object[] )
     * where the <code>args[]</code> array only has one element, the <code>arg</code>
     * value.
     *
	 * @param key		 the string key value, e.g., "BEGIN_TRANSACTION"
	 * @param arg		 the object to place in the {0} token
     * @return the formatted string found in the message catalog for this key
     */
    public String getMessage(String key, Object arg)
	throws MissingResourceException
    {
	return getMessage(key, new Object[] { arg });
    }


    /**
     * This method returns message associated to <code>key</code> as defined
     * in the resource bundle, formatted with the given <code>arg1</code> and
     * <code>arg2</code> values placed in the {0} and {1} tokens in the string
     * respectively.<br><br>
     *
     * This method is just a convenience method for getMessage( key, Object[] )
     * where the <code>args[]</code> array only has two elements, the <code>arg1</code>
     * and <code>arg2</code> values.
     *
     * @param key		 the string key value, e.g., "BEGIN_TRANSACTION"
     * @param arg1	 the object to place in the {0} token
     * @param arg2   the object to place in the {1} token
     */
     public String getMessage(String key, Object arg1, Object arg2)
	throws MissingResourceException
    {
        return getMessage(key, new Object[]{arg1, arg2});
    }


    /**
     * This is the basic getMessage method.  This method will return the
     * a string associated with the <code>key</code> passed to it as defined
     * in the resource bundle.  The <code>args[]</code> array is used to resolve
     * all the tokens (i.e. {0}, {1}, etc...) in the message string.<br><br>
     *
     * This method is most useful when the array of arguments is already
     * determined rather than hard-coded into the call.
     *
     * @param key		 the string key value, e.g., "BEGIN_TRANSACTION"
     * @param args   an array of Object to place in the corresponding tokens
     */
    public String getMessage(String key, Object[] args)
	throws MissingResourceException
    {
	  String message = msgBundle.getString(key);

	  message = formatMessage(message, args);
	  return(message);
    }

    public boolean isDebug()
    {	return debug; }

    public void setDebug(boolean debug)
    {	this.debug = debug; }

    public void setLocale (Locale loc)
    {
        if (loc != null)
        {
            locale = loc;
            msgFormatter.setLocale(locale);
            if (baseName != null)
            {
               msgBundle = ResourceBundle.getBundle (baseName, getLocale());
            }
         }
    }
}
