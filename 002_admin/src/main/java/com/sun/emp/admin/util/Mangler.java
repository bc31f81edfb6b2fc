package com.sun.emp.admin.util;

/**
 * A simple class that handles mangling strings, e.g., with glob characters
 */

public class Mangler
{
    /**
     * Regex patterns, with index i becoming the code "%i". "%" is replaced first so codes added
     * later are not re-escaped; e.g. "a:b" becomes "a%1b".
     */
    private static String[] targetStrings = {
        "%", ":", ",", "=", "\\*", "\\?", "\""
    };

    public static String mangle (String arg)
    {
        String result = arg;
        for (int i = 0; i < targetStrings.length; i++) {
            result = result.replaceAll(targetStrings[i], "%" + i);
        }
        return result;
    }

    public static String unmangle (String arg)
    {
        String result = arg;
        // reverse order of mangle, so a restored "%" cannot form a new code
        for (int i = targetStrings.length - 1; i >= 0; i--) {
            result = result.replaceAll("%" + i, targetStrings[i]);
        }
        return result;
    }
}
