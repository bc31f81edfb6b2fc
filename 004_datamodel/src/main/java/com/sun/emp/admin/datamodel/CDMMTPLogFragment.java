package com.sun.emp.admin.datamodel;

/**
The last part of a region log, as last read.<p>
*/
public interface CDMMTPLogFragment extends CDMObject {

   /**
    * The characters read; the first complete line starts at getStartOffset.
    */
   char[]	getChars();

   String	getFragmentAsString();

   int		getStartOffset();

   /**
    * The offset in the log file of the characters read.
    */
   int		getFileOffset();

}
