package com.sun.emp.pathway.codepages;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tables load lazily on the first conversion or isDBCS call. The file length picks the layout: 256
 * one-byte entries, 256 two-byte entries, or 65536 two-byte entries.
 */
public class CodepageImpl extends Codepage {

    // the name of the codepage
    private String name;

    // a description of the codepage
    private String description;

    // the code fragment for this codepage
    private String codeFragment;

    // the unicode to ebcdic codepage table (null until loaded)
    private short[] uc2EbcdTbl;

    // the ebcdic to unicode codepage table (null until loaded)
    private char[] ebcd2UcTbl;

    // set to true if this CodepageImpl represents a DBCS codepage
    private boolean isDBCS;

    // set to true once the tables have been fully loaded
    private volatile boolean loaded;

    // resource prefix for codepage tables
    private static final String resourcePrefix =
      "/com/sun/emp/pathway/codepages/";


    // Create a new codepage with the given properties.
    public CodepageImpl (String name, String description, String codeFragment) {
        this.name = name;
        this.description = description;
        this.codeFragment = codeFragment;

        // assume SBCS until the tables are loaded
        isDBCS = false;
    }

    // initialize the codepage
    private synchronized void init () {
        // Callers test loaded without locking, so two threads may both get here. The null
        // check in loadCodepage makes the second call return at once.
        try {
            loadCodepage();
            loaded = true;
        } catch (IOException e) {
            // Rethrown as an Error, so the conversion methods need not declare IOException.
            throw new Error("Error loading codepage '" + name + "'", e);
        }
    }

    // get an InputStream to read the codepage table
    private InputStream getInputStream () throws IOException {
        InputStream is = getClass().getResourceAsStream(
                resourcePrefix + name + "_to_Unicode.codepage");
        if (is == null) {
            throw new IOException("Could not load loadpage");
        }
        return is;
    }

    // load the Unicode to EBCDIC table from the resources
    private void loadCodepage () throws IOException {
        // quick check to see if table is already loaded
        if (uc2EbcdTbl != null) {
            return;
        }

        // try and load codepage as SBCS, return if successful
        InputStream is = getInputStream();

        uc2EbcdTbl = new short[256];
        ebcd2UcTbl = new char[256];

        for (int i = 0; i < 256; i++) {
            // The file is indexed by EBCDIC code and holds the Unicode value, so the
            // Unicode-to-EBCDIC table is built by inverting it.
            int p = is.read();
            uc2EbcdTbl[p] = (short)i;
            ebcd2UcTbl[i] = (char)p;
        }

        // ensure that ascii null maps to ebcdic null
        uc2EbcdTbl[0] = (short)0;

        // try and read from the stream again- if we can, then loading
        // the same codepage is MBCS:
        int temp = is.read();
        is.close();

        // A byte after the first 256 means entries are two bytes wide. The file is then reread
        // from the start in that layout.
        if (temp >= 0) {
            loadMidCodepage();
        }
    }

    // load MBCS table into a 64K array.  The table in the codepage
    // file has 256 entries, with 2 bytes per entry.
    private void loadMidCodepage () throws IOException {
        // A fresh stream is needed because the first one was consumed and closed.
        InputStream is = getInputStream();

        // Unicode values now reach 16 bits, but there are still only 256 EBCDIC codes.
        uc2EbcdTbl = new short[65536];
        ebcd2UcTbl = new char[256];

        for (int i = 0; i < 256; i++) {  // read 256 entries
            int high = is.read(); // read 2 bytes per entry
            int low = is.read();
            // Entries are big-endian; for example, high 0x30 and low 0x42 give 0x3042.
            int p = (high << 8) | low;
            uc2EbcdTbl[p] = (short)i;
            ebcd2UcTbl[i] = (char)p;
        }

        // ensure that ascii null maps to ebcdic null
        uc2EbcdTbl[0] = (short)0;

        // try and read from the stream again- if we can, then loading
        // the same codepage is Big DBCS:
        int temp = is.read();
        is.close();

        // A byte past 512 means the file holds 65536 entries (131072 bytes).
        if (temp >= 0) {
            loadBigCodepage();
        }
    }

    // load a DBCS codepage into a 128K array.
    private void loadBigCodepage() throws IOException {
        InputStream is = getInputStream();

        uc2EbcdTbl = new short[65536];
        ebcd2UcTbl = new char[65536];

        for (int i = 0; i < 65536; i++) {  // read 65536 entries
            int high = is.read(); // read 2 bytes per entry
            int low = is.read();
            int p = (high << 8) | low;
            uc2EbcdTbl[p] = (short)i;
            ebcd2UcTbl[i] = (char)p;
        }

        // ensure that ascii null maps to ebcdic null
        uc2EbcdTbl[0] = (short)0;

        is.close();
        // Set only after the full forward table has been read.
        isDBCS = true;

        // load a reverse table if one is available
        loadReverseBigCodepage();
    }

    // load a reverse table for a DBCS codepage into a 128K array
    private void loadReverseBigCodepage() {
        InputStream is = getClass().
            getResourceAsStream(resourcePrefix + "Unicode_to_" + name +
                                ".codepage");
        // Without a reverse file, the inverted forward table stays in use.
        if (is == null) {
            // if the resource isn't found, don't bother
            return;
        }

        try {
            // Filled into a local array, so uc2EbcdTbl is replaced only after the whole file has
            // been read. A read failure keeps the inverted table.
            short[] table = new short[65536];
            for (int i = 0; i < 65536; i++) {
                int high = is.read(); // read 2 bytes per entry
                int low = is.read();
                int p = (high << 8) | low;
                table[i] = (short)p;
            }
            is.close();
            uc2EbcdTbl = table;
        } catch (IOException e) {
            // if there is an exception, don't load..
            System.err.println("IOEXception while loading reverse DBCS table");
        }

    }


    /**
        Get the name for this codepage. This is the name of the codepage
        as found in the resources directory.
    */
    public String getName () {
        return name;
    }

    /**
        Get a description of this codepage.
    */
    public String getDescription () {
        return description;
    }

    /**
        Get a label for this codepage.  Both the name of the codepage
        and description are in the label.
    */
    public String getLabel() {
        return name + " - " + description;
    }

    /**
        Return the EBCDIC equivalent for a given Unicode character in
        this codepage.
    */
    public short uc2ebcd (char uc) {
        // initialize the codepage if this hasn't been done yet
        if (!loaded) {
            init();
        }

        // check for valid Unicode value
        if (uc >= uc2EbcdTbl.length) {
            // SBCS tables have 256 entries, so any character above 0xFF is rejected there.
            throw new IllegalArgumentException(
                    "Unicode value 0x" + Integer.toHexString(uc) +
                    " is invalid for codepage " + name);
        }

        // do the conversion
        short ec = uc2EbcdTbl[uc];

        // ensure that the character is valid
        if (ec == 0 && uc != 0) {
            // Unmapped slots stay 0 because new arrays are zero-filled. Only Unicode 0 may
            // legitimately map to 0.
            throw new IllegalArgumentException("Unicode value 0x" +
                    Integer.toHexString(uc) +
                    " is undefined in codepage " + name);
        }

        return ec;
    }


    /**
        Return the Unicode equivalent for a given EBCDIC character in
        this codepage.
    */
    public char ebcd2uc (short ebcd) {
        // initialize the codepage if this hasn't been done yet
        if (!loaded) {
            init();
        }

        // convert the argument- if this value is negative, then
        // also add 65536
        int p = ebcd;
        if (p < 0) {
            // short is signed; for example, 0xC1C1 arrives as -15935, and adding 65536 restores
            // 49601.
            p += 65536;
        }

        // Only the 65536-entry layout accepts codes above 0xFF.
        if (p >= ebcd2UcTbl.length) {
            throw new IllegalArgumentException(
                    "EBCDIC value 0x" + Integer.toHexString(p) +
                    " is invalid for codepage " + name);
        }

        // do the conversion and return the result
        char uc = ebcd2UcTbl[p];

        // ensure that the character is valid
        if (uc == '\0' && p != 0) {
            // A zero entry marks an unmapped code, except for code 0 itself.
            throw new IllegalArgumentException("EBCDIC value 0x" +
                    Integer.toHexString(p) +
                    " is undefined in codepage " + name);
        }

        return uc;
    }

    /**
        Return true if this is a DBCS (non-SBCS) codepage.
    */
    public boolean isDBCS () {
        // initialize the codepage if this hasn't been done yet
        if (!loaded) {
            // The constructor sets false, so the value is valid only after loading.
            init();
        }

        return isDBCS;
    }

    /**
        Return true if specified EBCDIC character will be interpreted
        as a double-byte character.
    */
    public boolean isEbcdCharDBCS (short ebcdic) {
        // Checks only the high byte and needs no table: 0x0041 gives false, 0x4142 gives true.
        // Negative shorts always give true.
        return (ebcdic & 0xff00) != 0;
    }

    /**
        Get the code fragment for this Codepage instance.
    */
    public String getCodeFragment () {
        return codeFragment;
    }
}
