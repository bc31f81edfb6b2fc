package com.sun.emp.mtp.admin.mbeans.support;

/** Routines for mangling strings for use in the jmx namespace.
 *
 * Each occurrence of a "special" character is replaced by the sequence
 * "%n", where n is the index of that character in targetStrings.
 * This keeps distinct names distinct.
 */
public class Mangler{
  
  /** Target strings (as regular expressions) to be replaced by %#. */
  private static String [] targetStrings =
    {
	"%",":",",","=","\\*","\\?","\""
	};
  
  public static String mangle(String s){
    String ms = s; // mangled string (result)
    int i;
    for(i = 0; i < Mangler.targetStrings.length; i++) {
      // "%" is index 0 and is escaped first, so a '%' added by later replacements is not escaped
      // again. For example, "a:b" becomes "a%1b".
      ms = ms.replaceAll(targetStrings[i],"%" + i);
    }
    return ms;
  } /* end of mangle(String)         */

  public static String unmangle(String s){
    String ms = s; // mangled string
    int i;
    // "%0" is restored last so that restored '%' characters are not read again
    for(i = Mangler.targetStrings.length - 1; i >= 0; i--) {
      // The patterns are literal "%i" text. For example, "a%1b" becomes "a:b".
      ms = ms.replaceAll("%" + i, Mangler.targetStrings[i]);
    }
    return ms;
  }
}
