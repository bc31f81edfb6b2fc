/*
 * Turns a numeric command code into its name by indexing a fixed table, falling back to the bare
 * number for codes outside it.
 */
package com.sun.emp.admin.datamodel.impl;

public class Mapper {

    /**
     * The array bounds do the range check: codes 0 to 103 return a name, for example 1 gives
     * "READ"; any other code, including a negative short such as -1, gives the number in
     * parentheses, "(-1)".
     */
    public static String mapCICSCommand(short commandCode) {
	    try {
		    return COMMAND_STRINGS[commandCode];
	    } catch (ArrayIndexOutOfBoundsException e) {
		return '(' + Short.toString(commandCode) + ')';
	    }
    }

    /**
     * A name's position in this table is its command code, so entries must not be reordered or
     * removed; a name appended at the end takes the next code, 104.
     */
    private static final String COMMAND_STRINGS[] = {

	    "NOIOOP",			/* 0 */
	    "READ",			/* 1 */
	    "WRITE",
	    "REWRITE",
	    "STARTBR",
	    "RESETBR",
	    "ENDBR",
	    "READNEXT",
	    "READPREV",
	    "UNLOCK",
	    "DELETE",			/* 10 */
	    "READQ TS",
	    "WRITEQ TS",
	    "DELETEQ TS",
	    "ENQ",
	    "DEQ",
	    "SYNCPOINT",
	    "TDREQ",
	    "STARTRN",
	    "INQUIRE TDQUEUE",
	    "DELETEQ TD",		/* 20 */
	    "READQ TD",
	    "WRITEQ TD",
	    "SHUTDOWN",
	    "STATUS",
	    "DELAY",
	    "POST",
	    "ACQUIRE PROGRAM",
	    "RELEASE PROGRAM",
	    "WAIT EVENT",
	    "CANCEL",			/* 30 */
	    "START",
	    "INQUIRE TRANSACTION",
	    "FSUSERS",
	    "DRNIDLE",
	    "FINDWORK",
	    "RETRIEVE",
	    "JOURNAL",
	    "LOCKUPFS",
	    "KILLUSRS",
	    "CBLOPEN",			/* 40 */
	    "CBLCLOSE",
	    "ADDRESS",
	    "HANDLE CONDITION",
	    "HANDLE AID",
	    "ASSIGN",
	    "IGNORE CONDITION",
	    "RECEIVE",
	    "SEND",
	    "CONVERSE",
	    "ISSUE ERASEAUP",	/* 50 */
	    "ISSUE PRINT",
	    "GETMAIN",
	    "FREEMAIN",
	    "LINK",
	    "XCTL",
	    "LOAD",
	    "RETURN",
	    "RELEASE",
	    "ABEND",
	    "HANDLE ABEND",	       /* 60 */
	    "ASKTIME",
	    "RECEIVE MAP",
	    "SEND MAP",
	    "SEND TEXT",
	    "SEND PAGE",
	    "ROUTE",
	    "SEND CONTROL",
	    "SIGNON",
	    "SIGNOFF",
	    "TRACE",		       /* 70 */
	    "ENTER",
	    "DUMP",
	    "BIF DEEDIT",
	    "PURGE MESSAGE",
	    "PUSH HANDLE",
	    "POP HANDLE",
	    "INQUIRE FILE",
	    "SET FILE",
	    "FORMATTIME",
	    "JOBQUEUE",		/* 80 */
	    "ALLOCATE",
	    "CONNECT PROCESS",
	    "EXTRACT PROCESS",
	    "EXTRACT ATTRIBUTES",
	    "WAIT CONVID",
	    "ISSUE CONFIRMATION",
	    "ISSUE ERROR",
	    "ISSUE SIGNAL",
	    "ISSUE ABEND",
	    "FREE CONVID",		/* 90 */
	    "INQUIRE CONNECTION",
	    "VERIFY PASSWORD",
	    "CHANGE PASSWORD",
	    "SET CONNECTION",
	    "INQUIRE TERMINAL",
	    "SET TERMINAL",
	    "INQUIRE TRANCLASS",
	    "SET TRANCLASS",
	    "INQUIRE REQID",
	    "ISSUE DISCONNECT", /* 100 */
	    "SET TRANSACTION",
	    "SET PROGRAM",
	    "INQUIRE TSQUEUE"
    };
}
