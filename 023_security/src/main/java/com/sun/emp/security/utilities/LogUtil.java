package com.sun.emp.security.utilities;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Miscellaneous library routine for the utilities package.
 */

public class LogUtil {

/**
 * The message catalog for this utility.
 */
    public static final String LOG_MSG_CAT =
            "com.sun.emp.security.utilities.secsvc_messages";

/**
 * The text written to standard error if the log resource bundle is missing.
 */
    private static final String MISSING_MSG_CAT =
    "The log message file," + LOG_MSG_CAT +
    ", was not found.  No log messages can be displayed.";

    public static MessageCatalog msgs = null;

    private static Hashtable localeToCodePage = null;
    private static PrintWriter errWriter = null;

    static {
        try {
            msgs = new MessageCatalog( LOG_MSG_CAT );
        } catch (MissingResourceException mre) {
            errorMsg(MISSING_MSG_CAT);
            mre.printStackTrace();
        }

        // A mapping of language to code pages for use in setting up
        // printing to the console on Windows.
        localeToCodePage = new Hashtable( );
        localeToCodePage.put("cs", "Cp852"); // Czech
        localeToCodePage.put("da", "Cp850"); // Danish
        localeToCodePage.put("en", "Cp850"); // English
        localeToCodePage.put("de", "Cp850"); // German
        localeToCodePage.put("es", "Cp850"); // Spanish
        localeToCodePage.put("fi", "Cp850"); // Finnish
        localeToCodePage.put("fr", "Cp850"); // French
        localeToCodePage.put("hu", "Cp852"); // Hungarian
        localeToCodePage.put("it", "Cp850"); // Italian
        localeToCodePage.put("nl", "Cp850"); // Dutch
        localeToCodePage.put("no", "Cp850"); // Norwegian
        localeToCodePage.put("pl", "Cp852"); // Polish
        localeToCodePage.put("pt", "Cp850"); // Portuguese
        localeToCodePage.put("ru", "Cp866"); // Russian
        localeToCodePage.put("sl", "Cp852"); // Slovenian
        localeToCodePage.put("sv", "Cp850"); // Swedish
        localeToCodePage.put("tr", "Cp857"); // Turkish

        // If the console code page is known, and this class was loaded by
        // the bootstrap loader, use it for error output; otherwise use the
        // platform default encoding.
        try {

            String consoleCodePage = getConsoleCodePage();

            LogUtil tlu = new LogUtil();
            PrintWriter wrtr = null;
            if ( ( consoleCodePage != null ) &&
                 ( tlu.getClass().getClassLoader() == null ) ) {
            wrtr = new PrintWriter(
                  new OutputStreamWriter( System.err, consoleCodePage ),true );
            } else {
            wrtr = new PrintWriter( new OutputStreamWriter( System.err ), true);
            }

            errWriter = wrtr;

        } catch ( Exception e ) { }

    }

    public static Object[] checkNullObjects( Object[] objs ) {

        String nullObjMsg = null;

        if ( objs != null ) {

            for ( int i = 0; i < objs.length; i++ ) {

                if ( objs[i] == null ) {

                    if ( nullObjMsg == null ) {
                        nullObjMsg = msgs.getMessage("NULL_OBJECT");
                    }

                    objs[i] = nullObjMsg;

                }
            }
        }

        return objs;

    }

    public static void errorMsg( String s ) {

        if ( errWriter == null ) {
            System.err.println( s );
        } else {
            errWriter.println( s );
        }

    }

    /**
     * Tries to retrieve the console encoding from the locale on Windows.
     * The lookup first uses language_country (e.g. "fr_CA"), and then
     * only the language (e.g. "fr").
     *
     * @return the code page, or null if none is known or the platform
     * is not Windows.
     */
    public static String getConsoleCodePage( ) {
        String consoleCodePage = null;
        try {

            String osName = System.getProperty( "os.name" );
            if ( ( osName != null ) && osName.startsWith( "Windows" ) ) {
                Locale locale = Locale.getDefault( );
                String language = locale.getLanguage( );
                String countryCode = locale.getCountry( );
                String codePageRef = language + "_" + countryCode;
                consoleCodePage = ( String )localeToCodePage.get( codePageRef );
                if ( consoleCodePage == null ) {
                    consoleCodePage = ( String )localeToCodePage.get( language );
                }
            }
        } catch ( Exception e ) { }
        return consoleCodePage;
    }
}
