package com.ibm.cics.server;

import java.util.BitSet;

/**
 * The task that runs the current transaction: retrieves the data of the start that began it,
 * and takes syncpoints.
 */

public class Task
{

    /**
     * Loads the native library that the *Impl methods need, once, at class initialisation.
     */
    static
    {
        System.loadLibrary("kixjs2");
    }

    private static Task task = new Task();

    private Task()
    {
    }


    /**
     * Returns the task of the current transaction.
     */

    public static
    Task
    getTask()
    {
        return task;
    }


    /**
     * Retrieves the data of the next start for this task. Only the items whose bits are set
     * (see RetrieveBits) are filled in; the others stay null.
     */

    public
    void
    retrieve(BitSet bits
            ,RetrievedDataHolder holder)
        throws EndOfDataException
              ,InvalidRequestException
              ,InvalidRetrieveOptionException
              ,IOErrorException
              ,LengthErrorException
              ,RecordNotFoundException
    {
        RetrievedData rd = new RetrievedData();
        retrieveImpl(rd);

        if(!bits.get(RetrieveBits.DATA))
            rd.data = null;
        if(!bits.get(RetrieveBits.RTRANSID))
            rd.transId = null;
        if(!bits.get(RetrieveBits.RTERMID))
            rd.termId = null;
        if(!bits.get(RetrieveBits.QUEUE))
            rd.queue = null;

        holder.value = rd;
    }


    /**
     * Takes a syncpoint: the work of the task so far is committed.
     */

    public
    void
    commit()
        throws InvalidRequestException
              ,RolledBackException
    {
        commitImpl();
    }


    /**
     * Takes a syncpoint with rollback: the work of the task since the last syncpoint is undone.
     */

    public
    void
    rollback()
        throws InvalidRequestException
    {
        rollbackImpl();
    }


    private native void
    retrieveImpl(RetrievedData rd)
        throws EndOfDataException
    ;

    private native void
    commitImpl()
        throws InvalidRequestException
              ,RolledBackException
    ;

    private native void
    rollbackImpl()
        throws InvalidRequestException
    ;

}
//end of Task.java
