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

/**
 * MessageCatalog
 * <p>
 * This class is a convenience class for localizing formatted messages.
 * A message catalog is a resource bundle that contains a set of keys and
 * the associated localized messages. The messages allow for variable
 * interpolation when the getMessage() routine is called.
 * <p>
 * The message formatter is shared, therefore the formatting routines are
 * <code>synchronized</code>.
 * <p>
 * In debug mode, set with <code>setDebug(boolean debug)</code>, "[" and "]"
 * are added to the beginning and ending of each message, which helps to
 * find truncated strings.
 */
public class MessageCatalog
{
    /**
     * The property file containing properties for this catalog.
     */
    private final static String
            PROP_FILE = "/MessageCatalog/catalog.properties";

    /**
     * This property if found instantiates the catalog with debugging turned on.
     */
    private final static String KEY_DEBUG = "debug";

    /**
     * Indicates that debug mode is turned on.
     */
    private boolean debug = false;

    /**
     * Number of calls to formatMessage.
     */
    private int hitCount = 0;

    /**
     * The locale for the message resource.
     */
    private Locale locale = Locale.getDefault();

    /**
     * Used to format message catalog strings dependent on the locale for output.
     * It is reused; access goes through synchronized methods.
     */
    private MessageFormat msgFormatter = new MessageFormat("");

    /**
     * The Resource bundle containing the catalog.
     */
    private ResourceBundle msgBundle;

    /**
     * The base name of the resource bundle.
     */
    private String baseName = null;

    /**
     * Creates a new Message catalog using a base name for a resource bundle.
     * and populate this catalog with it. The default locale is then chosen if
     * at all possible.  If that fails, an exception is propagated.
     *
     * @param baseName the name for the resource bundle
     */
    public MessageCatalog(String baseName) throws MissingResourceException
    {
        this(baseName, null);
    }

    /**
     * Creates a new MessageCatalog and populate it with the resource bundle of
     * this base name. Sets the locale to the locale specified if possible. If
     * that locale does not exist, the default locale is then chosen if at
     * all possible.  If that fails, an exception is propagated.
     *
     * @param baseName the base name of any resource bundle for this message catalog
     * @param locale the locale of this MessageCatalog
     */
    public MessageCatalog(String baseName, Locale locale)
            throws MissingResourceException
    {
        this.baseName = baseName;
        setLocale(locale);

        this.msgBundle = ResourceBundle.getBundle(baseName, getLocale());
        checkDebugOverride();
    }

    /**
     * Create a message catalog with the specified ResourceBundle using the default locale.
     *
     * @param msgBundle the resource bundle of this message catalog
     */
    public MessageCatalog(ResourceBundle msgBundle)
    {
        this.msgBundle = msgBundle;
        checkDebugOverride();
    }

    /**
     * Create a message catalog with a specified ResourceBundle and the locale.
     *
     * @param msgBundle the resource bundle of this message catalog
     */
    public MessageCatalog(ResourceBundle msgBundle, Locale locale)
    {
        this(msgBundle);
        setLocale(locale);
    }

    /**
     * Set debug mode from the property file, if that file exists.
     */
    private void checkDebugOverride()
    {

        InputStream in = this.getClass().getResourceAsStream(PROP_FILE);
        if (in == null) {
            return;
        }

        try {
            Properties props = new Properties();
            BufferedInputStream bin = new BufferedInputStream(in);
            try {
                props.load(bin);
            } finally {
                bin.close();
            }

            String value = props.getProperty(KEY_DEBUG);

            if ("true".equals(value)) {
                setDebug(true);
            } else if ("false".equals(value)) {
                setDebug(false);
            }
        } catch (Exception e) {
            LogUtil.errorMsg(LogUtil.msgs.getMessage("ERR_DEBUG_PROP", PROP_FILE));
            e.printStackTrace();
        }
    }

    /**
     * Format a localized message with a pattern using the locale.
     * If the parameters cannot be formatted, they are converted to strings,
     * and as a last resort the pattern is followed by the parameter values.
     *
     * @param pattern the message pattern to format
     * @param params the array of parameters
     * @return the localized message
     */
    public synchronized String formatMessage(String pattern, Object[] params)
    {
        // test for null parameters and try to format accordingly
        String message = null;
        if (params != null) {
            msgFormatter.applyPattern(pattern);

            // check for objects which are null and replace them by appropriate places holders.
            Object[] safeParams = LogUtil.checkNullObjects(params);
            StringBuffer buf = new StringBuffer();

            // try to format the message
            try {
                message = msgFormatter.format(safeParams, buf, null).toString();
            } catch (IllegalArgumentException e) {
                // if the message formatter cannot format the parameters, use
                // the toString() method.
                for (int i = 0; i < safeParams.length; i++) {
                    // don't try to convert numbers and dates to Strings.
                    if (!(safeParams[i] instanceof Number
                            || safeParams[i] instanceof Date)) {
                        safeParams[i] = safeParams[i].toString();
                    }
                }

                // try to use the message formatter with all parameters set to string
                // values
                buf = new StringBuffer();
                try {
                    message = msgFormatter.format(safeParams, buf, null).toString();
                } catch (IllegalArgumentException e2) {
                    // if the message formatter still throws an exception,
                    // just print the pattern and the parameter values.
                    buf = new StringBuffer();
                    buf.append(pattern);
                    for (int i = 0; i < safeParams.length; i++) {
                        buf.append(", p" + (i + 1) + "=" +
                                   safeParams[i].toString());
                    }
                    message = buf.toString();
                }
            }
        } else {
            message = pattern;
        }

        // check for debugging mode
        if (isDebug()) {
            message = "[" + message + "]";
        }

        hitCount++;
        return message;
    }

    /**
     * Get the first character from a resource bundle message.
     *
     * @param key the resource bundle key
     * @return the localized character
     */
    public char getChar(String key)
    {
        String hit = getMessage(key);

        char ch;
        if (isDebug()) {
            ch = hit.charAt(1);
        } else {
            ch = hit.charAt(0);
        }

        return ch;
    }

    /**
     * Get the hit count, how many times a message was formatted.
     *
     * @return the hit count
     */
    public int getHitCount()
    {
        return hitCount;
    }

    /**
     * Get all keys for this catalog.
     *
     * @return an enumeration of all the keys.
     */
    public Enumeration getKeys()
    {
        return msgBundle.getKeys();
    }

    /**
     * Get the locale for this MessageCatalog.
     *
     * @return the locale of this MessageCatalog
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Gets a string from the message catalog.
     *
     * @param key the key that identifies the message for internationalization.
     * @return A message appropriate to the locale chosen for the application.
     * @throws MissingResourceException in case a key cannot be found or an
     * improper resource bundle was used.
     */
    public String getMessage(String key)
            throws MissingResourceException
    {
        return getMessage(key, (Object[]) null);
    }

    /**
     * Gets a string object from the resource file with one parameter.
     *
     * @param key the key value for which a value should be found.
     * @param msgParam the parameter to place in the key value.
     * @return the I18N message.
     * @throws MissingResourceException when no value is found for a specified key.
     */
    public String getMessage(String key, Object msgParam)
            throws MissingResourceException
    {
        return getMessage(key, new Object[]{msgParam});
    }

    /**
     * Gets a string object from the resource file with two parameters.
     *
     * @param key the key value for which a value should be found.
     * @param param1 the first string to put into the key value.
     * @param param2 the second string to put into the key value.
     * @return the I18N message.
     * @throws MissingResourceException when no key value is found for a request.
     */
    public String getMessage(String key, Object param1, Object param2)
            throws MissingResourceException
    {
        return getMessage(key, new Object[]{param1, param2});
    }

    /**
     * Gets a string object from the resource file from a key value and a set of parameters.
     *
     * @param key the key value for which a value should be found.
     * @param params the array of strings to place into the key value.
     * @return the I18N message.
     * @throws MissingResourceException when no key value is found for a request.
     */
    public String getMessage(String key, Object[] params)
            throws MissingResourceException
    {
        String pattern = msgBundle.getString(key);
        String message = formatMessage(pattern, params);
        return message;
    }

    /**
     * Determine if the catalog is in debugging mode.
     *
     * @return whether debugging is on or off.
     */
    public boolean isDebug()
    {
        return debug;
    }

    /**
     * Set whether to run in debug mode or not.
     *
     * @param debug <CODE>true</CODE> turns on debugging,
     *     <CODE>false</CODE> turns debugging off.
     */
    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    /**
     * Sets the locale for this MessageCatalog.
     *
     * @param locale the locale of this MessageCatalog
     */
    public synchronized void setLocale(Locale locale)
    {
        if (locale != null) {
            this.locale = locale;
            msgFormatter.setLocale(this.locale);
            if (baseName != null) {
                msgBundle = ResourceBundle.getBundle(baseName, getLocale());
            }
        }

    }
}
