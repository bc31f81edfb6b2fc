package com.sun.emp.security.utilities;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 *  Collection of utility methods used in the logging package.
   <UL>
   	<li>checkNullObjects()</li>
   </UL>
 */

public class LogUtil
{

	public static final String LOG_MSG_CAT = "com.sun.emp.security.utilities.secsvc_messages";
	private static final String MISSING_MSG_CAT =
		"The log message file,"
			+ LOG_MSG_CAT
			+ ", was not found.  No log messages can be displayed.";

	public static MessageCatalog msgs = null;

	static
	{

		try
		{
			msgs = new MessageCatalog(LOG_MSG_CAT);
		}
		catch (MissingResourceException mre)
		{
			LogUtil.errorMsg(MISSING_MSG_CAT);
			mre.printStackTrace();
		}
	}

	private static Hashtable localeToCodePage = new Hashtable();

	static
	{

		// Code page conversions for locales that have
		// translated messages.
		// The keys to this hashtable can be a: Language code,
		// where the output code page will be based solely on the language code.
		// The keys to this hashtable can be a: Language code followed by an underscore and country code,
		// for example: <language code>_<country code> = en_US,
		// where the output code page will be based on the language and country combination.
		// NOTE that the hashtable is searched first based on the combination of language and country.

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

	}

	static private PrintWriter errWriter = null;
	static
	{
		try
		{
			String codePage = LogUtil.getConsoleCodePage();

			// Use the console code page only when a mapping exists and
			// this class was loaded by the bootstrap class loader.

			OutputStreamWriter osw = null;
			if (codePage != null && LogUtil.class.getClassLoader() == null)
			{
				osw = new OutputStreamWriter(System.err, codePage);
			} else
			{
				osw = new OutputStreamWriter(System.err);
			}
			errWriter = new PrintWriter(osw, true);

		} catch(Exception e)
		{
		}

	}

	/** Checks for null objects in array of objects. If null is found it
	 *  replaces it with the NULL_OBJECT message
	 *  @param args object array to check
	 *  @return Object[]
	 */
	public static Object[] checkNullObjects(Object[] args)
	{

		String nullString = null;

		if (args != null)
		{

			for (int idx = 0; idx < args.length; ++idx)
			{
				if (args[idx] == null)
				{
					// delay loading of NULL_OBJECT message until after
					// we're sure it's needed.

					if (nullString == null)
					{
						nullString = msgs.getMessage("NULL_OBJECT");
					}
					args[idx] = nullString;
				}
			}
		}
		return args;
	}

	/** Writes message to the standard error stream.  This method is used
	 *  when the log message catalog cannot be found.
	 *  @param message message to write out
	 */
	public static void errorMsg(String message)
	{
		if (errWriter == null)
		{ //out might be null when we switch output codepage
			System.err.println(message); //we write it to console anyway
		} else
		{
			errWriter.println(message);
		}
	}

	/** This method gets the conversion code page used on Microsoft
	 *  operating systems for the default locale.
	 *
	 * @return String containing the return code page, or null if none applies
	 */
	public static String getConsoleCodePage()
	{

		String outputCodepage = null;

		try
		{

			String osName = System.getProperty("os.name");
			if (osName != null && osName.startsWith("Windows"))
			{
				Locale l = Locale.getDefault();
				String language = l.getLanguage();
				String country = l.getCountry();

				/* Check language code and country code first.  Otherwise,
				 * use just the language code..
				 */
				outputCodepage = (String) localeToCodePage.get(language + "_" + country);
				if (outputCodepage == null)
				{
					outputCodepage = (String) localeToCodePage.get(language);
				}
			}
		} catch(Exception ignoreException)
		{
		}

		return outputCodepage;
	}

}
