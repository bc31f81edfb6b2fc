package com.ibm.cics.server;

import com.ibm.record.IByteBuffer;
import com.sun.emp.mtp.jcics.NotImplementedException;

import java.io.Serializable;

/**
 * This class is used to invoke a COBOL, PL/I or assembler link or xctl. Only
 * link is supported here.
 */

public class Program
    extends RemotableResource
    implements Serializable
{

    /**
     * Loads the native library when the class is initialised, because performLink is native. If
     * the load fails, the first use of Program raises UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("kixjs2");
    }

    /**
     * Defaults to false, and every link passes the current value to performLink.
     */
    private boolean syncOnReturn = false;
    private String transId = null;


    public
    boolean
    getSyncOnReturn()
    {
        return syncOnReturn;
    }


    /**
     * Returns the transid passed along with this link request.
     */

    public
    String
    getTransId()
    {
        return transId;
    }


    /**
     * Links to the program represented by this instance without a commarea.
     */

    public
    void
    link()
        throws InvalidRequestException
              ,LengthErrorException
              ,NotAuthorisedException
              ,InvalidProgramIdException
              ,RolledBackException
              ,InvalidSystemIdException
              ,TerminalException
    {

        // A null commarea counts as length 0, so a data length of 0 passes the check in
        // link(byte[], int).
        link((byte[])null,0);

    }


    /**
     * Links to the program represented by this instance, passing the whole
     * commarea.
     *
     * @param commarea Data to pass to next program.
     */

    public
    void
    link(byte[] commarea)
        throws InvalidRequestException
              ,LengthErrorException
              ,NotAuthorisedException
              ,InvalidProgramIdException
              ,RolledBackException
              ,InvalidSystemIdException
              ,TerminalException
    {

        // Reads commarea.length directly, so a null commarea throws NullPointerException here. Use
        // link() to call without a commarea.
        link(commarea,commarea.length);

    }


    /**
     * Links to the program represented by this instance. The caller
     * does not continue until the linked program returns control.
     *
     * @param commarea Data to pass to next program.
     * @param dataLength Length of commarea.
     */

    public
    void
    link(byte[] commarea
        ,int dataLength)
        throws InvalidRequestException
              ,LengthErrorException
              ,NotAuthorisedException
              ,InvalidProgramIdException
              ,RolledBackException
              ,InvalidSystemIdException
              ,TerminalException
    {

        int commareaLength = 0;

        // A null commarea is treated as having length 0 for the bounds check below.
        if(commarea == null)
            commareaLength = 0;
        else
            commareaLength = commarea.length;

        // dataLength may be shorter than the array but never longer. For example, a 10-byte
        // commarea with dataLength 12 is rejected, and with a null commarea any dataLength above 0
        // is rejected.
        if (dataLength > commareaLength)
            throw new IllegalArgumentException("dataLength>commarea.length");

        // transId and sysId go through as null when their setters were never called.
        performLink( commarea
                    ,dataLength
                    ,getName()
                    ,getTransId()
                    ,getSysId()
                    ,syncOnReturn
        );

    }


    /**
     * Synchronous link.
     */

    public void
    link(IByteBuffer link_commarea)
        throws InvalidRequestException
              ,LengthErrorException
              ,NotAuthorisedException
              ,InvalidProgramIdException
              ,RolledBackException
              ,InvalidSystemIdException
              ,TerminalException
    {

        byte[] data;
        int datalen ;

        data = link_commarea.getBytes();

        // A null result from getBytes becomes a link without a commarea, instead of a
        // NullPointerException.
        if (data != null)
        {
            datalen = data.length;
            link(data,datalen);
        }
        else
        {
            link((byte[])null,0);
        }
    }


    /**
     * Synchronous link on a copy of the commarea; the copy is stored
     * into result on return.
     */

    public void
    link(IByteBuffer link_commarea
        ,IByteBuffer result)
        throws InvalidRequestException
              ,LengthErrorException
              ,NotAuthorisedException
              ,InvalidProgramIdException
              ,RolledBackException
              ,InvalidSystemIdException
              ,TerminalException
    {

        // A null result from getBytes throws NullPointerException on the next line, unlike the
        // one-argument link.
        byte[] orig = link_commarea.getBytes();
        int origlen = orig.length ;

        byte[] copy = new byte[origlen];
        // The link runs on this separate array, and it is this array that is handed to result.
        System.arraycopy(orig,0,copy,0,origlen);

        link(copy);

        // Reached only if the link returns normally; if it throws, result is left unchanged.
        result.setBytes(copy);

    }


    private native void
    performLink(byte[] commarea
               ,int dataLength
               ,String programName
               ,String transactionId
               ,String sysId
               ,boolean syncOnReturn)
        throws InvalidRequestException
              ,LengthErrorException
              ,NotAuthorisedException
              ,InvalidProgramIdException
              ,RolledBackException
              ,InvalidSystemIdException
              ,TerminalException
    ;


    /**
     * The value applies to every later link on this instance until it is changed again.
     */
    public
    void
    setSyncOnReturn(boolean b)
    {
        syncOnReturn = b;
    }


    /**
     * Sets the transid passed along with this link request.
     */

    public
    void
    setTransId(String id)
    {
        transId = id;
    }


    /**
     * Passes control to the program represented by this instance without
     * a commarea.
     */

    public
    void
    xctl()
        throws InvalidProgramIdException
              ,NotAuthorisedException

    {
        xctl((byte[])null);
    }

    /**
     * Passes control to the program represented by this instance.
     *
     * @param commarea Data to pass to next program.
     */

    public
    void
    xctl(byte[] commarea)
        throws InvalidProgramIdException
              ,NotAuthorisedException

    {

        throw new NotImplementedException();

    }

}
//end of Program.java
