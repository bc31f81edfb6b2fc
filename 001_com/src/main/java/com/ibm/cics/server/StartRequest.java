/*
 * Collects the settings of a start request (terminal, request id, queue name, protected and
 * checked flags, plus the inherited name and sysid) and sends them in one native performStart
 * call. issue() is the only path to that call: it turns the terminal and sysid strings into bytes
 * with the platform default charset, leaving each as null when unset, and passes reqId, queueName
 * and the two flags as stored. Setters must run before issue, since issue reads the fields at call
 * time. The resource name must be set first, because getName() is converted to bytes without a
 * null check.
 */
package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Defines elements for a start or retrieve request.
 */

public class StartRequest
    extends RemotableResource
    implements Serializable
{

    /**
     * Loads kixjs2 once at class initialisation so performStart is bound before any issue; if the
     * library cannot be found, class loading fails with UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("kixjs2");
    }

    private Calendar time = null;
    /**
     * Set by setTerminal; while null, issue passes a null terminal array to performStart.
     */
    private String terminal = null;
    /**
     * Set by setID as the caller's own array; passed unchanged to performStart and returned by
     * getID.
     */
    private byte[] reqId = null;
    private byte[] queueName = null;

    private boolean isProtected = false;
    /**
     * Checked defaults to true and protected to false; issue passes both to performStart exactly
     * as stored.
     */
    private boolean isChecked  = true;


    public
    void
    cancel()
        throws InvalidRequestException
              ,ISCInvalidRequestException
              ,NotAuthorisedException
              ,RecordNotFoundException
              ,InvalidSystemIdException
    {

        throw new NotImplementedException();

    }


    public
    byte[]
    getID()
    {
        return reqId;
    }


    public
    String
    getIDAsString()
    {
        // Decodes reqId with the platform default charset; throws NullPointerException if setID
        // has never been called.
        return new String(reqId);
    }


    public
    byte[]
    getQueueName()
    {
        return queueName;
    }


    public
    String
    getQueueNameAsString()
    {
        // Decodes queueName with the platform default charset; throws NullPointerException while
        // queueName is null.
        return new String(queueName);
    }


    public
    String
    getRTerminal()
    {

        throw new NotImplementedException();

    }


    public
    String
    getRTransaction()
    {

        throw new NotImplementedException();

    }


    public
    String
    getTerminal()
    {

        throw new NotImplementedException();

    }


    public
    Calendar
    getTime()
    {

        throw new NotImplementedException();

    }


    public boolean isChecked()
    {
        return this.isChecked;
    }


    public boolean isProtected()
    {
        return this.isProtected;
    }


    public
    void
    issue()
        throws InvalidRequestException
              ,ISCInvalidRequestException
              ,IOErrorException
              ,LengthErrorException
              ,NotAuthorisedException
              ,InvalidSystemIdException
              ,TerminalException
              ,InvalidTransactionIdException
    {

        // Delegates with null data, so the start carries no data bytes.
        issue(null);

    }


    public
    void
    issue(byte[] data)
        throws InvalidRequestException
              ,ISCInvalidRequestException
              ,IOErrorException
              ,LengthErrorException
              ,NotAuthorisedException
              ,InvalidSystemIdException
              ,TerminalException
              ,InvalidTransactionIdException
    {

        byte[] term = null;
        // An unset terminal stays null instead of becoming an empty array.
        if(terminal != null)
            term = terminal.getBytes();

        byte[] sysid = null;
        // The sysid comes from RemotableResource and is four characters when set through setSysId.
        if(getSysId() != null)
            sysid = getSysId().getBytes();

        // The flags argument is always 0, and transactionId and termId are always null here.
        performStart( getName().getBytes()
                     ,term
                     ,sysid
                     ,reqId
                     ,data
                     ,0
                     ,null
                     ,null
                     ,queueName
                     ,isProtected
                     ,isChecked
        );

    }


    private native void
    performStart(byte[] name
                ,byte[] terminal
                ,byte[] sysId
                ,byte[] reqId
                ,byte[] data
                ,int flags
                ,byte[] transactionId
                ,byte[] termId
                ,byte[] queueName
                ,boolean isProtected
                ,boolean isChecked)
        throws InvalidRequestException
              ,ISCInvalidRequestException
              ,IOErrorException
              ,LengthErrorException
              ,NotAuthorisedException
              ,InvalidSystemIdException
              ,TerminalException
              ,InvalidTransactionIdException
    ;


    public
    void
    setID(byte[] newId)
    {
        // The explicit check keeps reqId non-null once set; the array is stored without copying,
        // so later changes by the caller alter the request.
        if(newId == null)
            throw new NullPointerException("newId == null");

        reqId = newId;
    }


    public
    void
    setIDFromString(String newId)
    {
        if(newId == null)
            throw new NullPointerException("newId == null");

        throw new NotImplementedException();

    }


    public
    void
    setQueueName(byte[] newQueueName)
    {
        if(newQueueName == null)
            throw new NullPointerException("newQueueName == null");

        throw new NotImplementedException();

    }


    public
    void
    setQueueNameFromString(String newQueueName)
    {
        if(newQueueName == null)
            throw new NullPointerException("newQueueName == null");

        throw new NotImplementedException();

    }


    public
    void
    setRTerminal(String rTerminal)
    {

        throw new NotImplementedException();

    }


    public
    void
    setRTransaction(String rTransaction)
    {

        throw new NotImplementedException();

    }


    public
    void
    setTerminal(String terminal)
    {

        // Accepts null, which makes the next issue pass no terminal.
        this.terminal = terminal;

    }


    public
    void
    setTime(Calendar time)
    {

        throw new NotImplementedException();

    }


    /**
     * Setter for the checked flag that the isChecked() getter returns.
     */
    public void isChecked(boolean checked)
    {
        this.isChecked = checked;
    }


    public void setProtected(boolean protectedStart)
    {
        this.isProtected = protectedStart;
    }

} //  end of StartRequest.java
