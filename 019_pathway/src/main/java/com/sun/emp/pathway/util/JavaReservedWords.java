package com.sun.emp.pathway.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The words that can't name a Java class, package or variable:
 * the keywords and the literals true, false and null.
 */
public class JavaReservedWords
{
private static final Set RESERVED_WORDS = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[] {
	"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char",
	"class", "const", "continue", "default", "do", "double", "else", "enum",
	"extends", "final", "finally", "float", "for", "goto", "if", "implements",
	"import", "instanceof", "int", "interface", "long", "native", "new", "package",
	"private", "protected", "public", "return", "short", "static", "strictfp", "super",
	"switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
	"volatile", "while", "_", "true", "false", "null"})));

private JavaReservedWords()
    {
	// prevent instantiation
    }
/**
 * @return the reserved words, a set that can't be changed
 */
public static Set getReservedWords()
    {
	return RESERVED_WORDS;
    }
}
