package com.sun.emp.admin.datamodel.surrogate;

/**
 * A simple class for managing encoding of things that require
 * delimiting of a string.
 */
class Envelope
{
    private Envelope() { }


    private static
    String wrap( String s, char c )
    {
        return c + s + c;
    }

    public static
    String wrap( int value )
    {
        return wrap( Integer.toString( value) );
    }

    /**
     * Delimits s with the first char from 'A' upward not found in s, e.g. "AB" becomes "CABC" and
     * 12 becomes "A12A".
     */
    public static
    String wrap( String s )
    {
        char c='A';
        while ( s.indexOf( c ) >= 0 ) c++;
        return wrap( s, c );
    }

    public static
    String getNextEnvelope( String s )
    {
        return unwrap( s );
    }

    public static
    String removeNextEnvelope( String s )
    {
        String next=unwrap( s );
        return s.substring( next.length() + 2 );        // one char either side
    }

    private static
    String unwrap( String s )
    {
        // The first char is the delimiter; the payload runs up to its next occurrence.
        char key=s.charAt(0);
        s=s.substring(1);
        return s.substring( 0, s.indexOf( key ) );
    }
}
