package com.sun.emp.pathway.codepages;

/**
 * A host codepage: converts between EBCDIC codes and Unicode characters.
 * Instances are obtained from CodepageFactory.
 */
public abstract class Codepage {

    /**
        Get the name for this codepage, e.g. "IBM-1047".
    */
    public abstract String getName ();

    /**
        Get a description of this codepage.
    */
    public abstract String getDescription ();

    /**
        Get a label for this codepage. It starts with the name, followed
        by whitespace and the description.
    */
    public abstract String getLabel ();

    /**
        Return the EBCDIC equivalent for a given Unicode character.
    */
    public abstract short uc2ebcd (char uc);

    /**
        Return the Unicode equivalent for a given EBCDIC character.
    */
    public abstract char ebcd2uc (short ebcd);

    /**
        Return true if this is a DBCS (non-SBCS) codepage.
    */
    public abstract boolean isDBCS ();

    /**
        Return true if specified EBCDIC character will be interpreted
        as a double-byte character.
    */
    public abstract boolean isEbcdCharDBCS (short ebcdic);

    /**
        Get the name of the Terminal constant for this codepage, for use
        in generated source.
    */
    public abstract String getCodeFragment ();
}
