package com.sun.emp.admin.gui.gbb;

/**
 * Helpers for location strings. A location string is a chain of envelopes, each a name wrapped in
 * a delimiter character that does not occur in that name.
 */
public class LocatableHelper {

    private LocatableHelper() {
    }

    /**
     * <p>
     * Return default delimiter character.
     * </p>
     */
    private static final char DEFAULT_DELIMITER_CHARACTER = '*';
    public static char getDefaultDelimiter() {
        return DEFAULT_DELIMITER_CHARACTER;
    }

    /**
     * <p>
     * Surround a string with the specificed delimiter character.
     * For example, the 'GBB*foo' string envelope with '|' will
     * be returned as '|GBB*foo|'.
     * </p>
     */
    public static String envelope(String input, char delimiter) {
        return delimiter + input + delimiter;
    }

    /**
     * <p>
     * Surround a string with a unique (in the input string) unused character.
     * </p>
     */
    public static String envelope(String input) {
        // Automatically pick a delimiter that does not appear in input string
        char delimiter = 'A';

        // Tries 'A', 'B' and so on until a character is unused. For example, "ABx" gets 'C' and
        // becomes "CABxC".
        while (input.indexOf(delimiter) >= 0) {
            delimiter++;
        }

        return LocatableHelper.envelope(input, delimiter);
    }

    /**
     * <p>
     * Return the content of the first envelope. For example for a string
     * '|It's good|*foo' it will return 'It's good'.
     * </p>
     */
    public static String getNextEnvelope(String input) {
        return unenvelope(input);
    }

    /**
     * <p>
     * Remove the first envelope. For example for a string
     * '|It's good|*foo' it will return '*foo'.
     * </p>
     */
    public static String removeNextEnvelope(String input) {
        String locator = getNextEnvelope(input);
        // Adds 2 to skip both delimiters. For "|ab|*foo" the content is "ab", so substring(4)
        // gives "*foo".
        return input.substring(locator.length() + 2);
    }

    /**
     * <p>
     * Returns the content of the first envelope, using the first character
     * as the delimiter. For example for a string '|It's good|' it will
     * return 'It's good'.
     * </p>
     */
    public static String unenvelope(String input) {
        if ((input == null) || (input.length() == 0)) {
            throw new IllegalArgumentException();
        }


        char delimiter = input.charAt(0);
        input = input.substring(1);
        // If there is no closing delimiter, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        return input.substring(0, input.indexOf(delimiter));
    }
}
