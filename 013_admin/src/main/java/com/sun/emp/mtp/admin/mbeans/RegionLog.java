/*
 * Exposes a region's three log files (main log, debug and error) as management operations. Each
 * operation returns a slice of the chosen file as a char array with a 38-char header in front.
 * Each tail method builds its path from kixsys and passes it to getLast. getLast picks the range,
 * writes the hex offset and length plus a token read from the start of the main log, then appends
 * the file text. While a security manager is installed, the permission hooks require read or
 * manage rights on the same kixsys value.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.mbeans.support.TAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMBean;
import com.sun.emp.mtp.admin.mbeans.support.TOperation;
import com.sun.emp.security.CICSApplicationPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class RegionLog extends TMBean {

    /**
     * Directory holding the unikixmain files, and the resource named in every permission check.
     */
    private String kixsys;
    /**
     * Names and types of the two arguments shared by all three tail operations.
     */
    private static final String[][] paramInfo = {
	{ "startOffset", "int" },
	{ "length", "int" }
    };

    public RegionLog(String kixsys) {
	super("RegionLog");
	setDescription("Region log information");
	this.kixsys = kixsys;
    }

    /**
     * "[C" is the JVM descriptor for char[], the tail methods' return type; the result is an
     * unmodifiable view of a copy of the parent's set plus these three.
     */
    public SortedSet getOperationInfo() {
        TreeSet result = new TreeSet(super.getOperationInfo());
	result.add(new TOperation("getLogTail",
		"Return the last n bytes of the log file",
		paramInfo, "[C", true));
	result.add(new TOperation("getDbgTail",
		"Return the last n bytes of the debug file",
		paramInfo, "[C", true));
	result.add(new TOperation("getErrTail",
		"Return the last n bytes of the error file",
		paramInfo, "[C", true));
	return Collections.unmodifiableSortedSet(result);
    }

    public char[] getLogTail(int start, int n) {
	return getLast(new File(kixsys, "unikixmain.log"), start, n);
    }

    public char[] getDbgTail(int start, int n) {
	return getLast(new File(kixsys, "unikixmain.dbg"), start, n);
    }

    public char[] getErrTail(int start, int n) {
	return getLast(new File(kixsys, "unikixmain.err"), start, n);
    }

    /**
     * Resolves start and n into offset and readlen, where -1 means unset. For a 1000-char file:
     * (-1,-1) gives 0/1000, (-1,200) gives 800/200, (-1,5000) gives 0/1000, (100,-1) gives 100/900
     * and (100,50) gives 100/50. A start at or past the end, as in (2000,300), falls back to the
     * last 300 chars at offset 700. Returns null if the file cannot be opened.
     */
    private char[] getLast(File f, int start, int n) {
	char[] buf = null;
	FileReader reader = null;
	try {
	    reader = new FileReader(f);
	    int size = (int) f.length();

	    int offset, readlen;

	    if (start == -1 && n == -1) {
		offset = 0;
		readlen = size;
	    } else if (start == -1) {
		if (n < size) {
		    offset = size - n;
		    readlen = n;
		} else {
		    offset = 0;
		    readlen = size;
		}
	    } else if (start < size) {
		offset = start;
		readlen = size - offset;
		if (n != -1) {
		    readlen = Math.min(n, readlen);
		}
	    } else {
		readlen = (n == -1) ? size : Math.min(size, n);
		offset = size - readlen;
	    }

	    if (offset > 0) {
		reader.skip(offset);
	    }
	    // 38-char header: 8 hex digits offset, ':', 8 hex digits length,
	    // '[', 19-char log token, ']'
	    buf = new char[readlen + 38];
	    char[] offset_string = Integer.toHexString(offset).toCharArray();
	    char[] readlen_string = Integer.toHexString(readlen).toCharArray();
	    int i;
	    // Zero-fills both hex fields so short hex strings come out left-padded; slot 8 is then
	    // overwritten by the colon.
	    for (i = 0; i < 16; ++i) {
		buf[i] = '0';
	    }
	    buf[8] = ':';
	    buf[17] = '[';
	    buf[37] = ']';
	    char[] token = getToken();
	    // Right-aligns each hex string in its 8-char field, so offset 0x1a2 becomes 000001a2 in
	    // slots 0-7, and the length always ends at slot 16.
	    System.arraycopy(offset_string, 0, buf, 8 - offset_string.length,
		offset_string.length);
	    System.arraycopy(readlen_string, 0, buf,
		9 + (8 - readlen_string.length), readlen_string.length);
	    System.arraycopy(token, 0, buf, 18, 19);
	    // File text starts right after the closing bracket in slot 37.
	    reader.read(buf, 38, readlen);
	    reader.close();

	} catch (FileNotFoundException e) {
	    /* ignore */
	} catch (IOException ignore) {
	    System.err.println("IO Error reading " + f.getAbsolutePath());
	} finally {
	    if (reader != null) {
		try {
		    reader.close();
		} catch (IOException e) {
		    /* ignore */
		}
	    }
	}

	return buf;
    }

    // First 19 chars of the main log, padded with '!' when shorter.
    private char[] getToken() {
	char[] tok = new char[19];
	File log = new File(kixsys, "unikixmain.log");
	int toklen = Math.min((int) log.length(), 19);
	int i = 0;
	// A missing or unreadable log leaves i at 0, so the token comes out as all '!'.
	try {
	    FileReader reader = new FileReader(log);
	    i = reader.read(tok, 0, toklen);
	    reader.close();
	} catch (IOException ignore) {
	    // assume token failed to be read
	}
	while (i < 19) {
	    tok[i] = '!';
	    ++i;
	}
	return tok;
    }

    /**
     * Attribute reads need "read" on kixsys; no check runs without a security manager or when
     * kixsys is null.
     */
    protected void checkAttributeGetPermission(TAttribute ta) {
	SecurityManager sm = System.getSecurityManager();
	if (sm != null && kixsys != null) {
	    sm.checkPermission(new CICSApplicationPermission(kixsys, "read"));
	}
    }

    /**
     * Attribute writes need "manage" under the same conditions.
     */
    protected void checkAttributeSetPermission(TAttribute ta) {
	SecurityManager sm = System.getSecurityManager();
	if (sm != null && kixsys != null) {
	    sm.checkPermission(new CICSApplicationPermission(kixsys, "manage"));
	}
    }

    /**
     * The operation's read-style flag chooses between "read" and "manage".
     */
    protected void checkOperationPermission(TOperation to) {
	SecurityManager sm = System.getSecurityManager();
	if (sm != null && kixsys != null) {
	    String action;
	    if (to.isReadStyle()) {
		action = "read";
	    } else {
		action = "manage";
	    }
	    sm.checkPermission(new CICSApplicationPermission(kixsys, action));
	}
    }
}
