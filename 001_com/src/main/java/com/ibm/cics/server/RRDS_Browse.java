package com.ibm.cics.server;

/**
 * Class for a CICS RRDS browse object.
 */

public class RRDS_Browse extends FileBrowse
{
}
//end of RRDS_Browse.java
