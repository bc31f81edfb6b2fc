package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

/**
 * Stores the options that are passed with each SEND command
 */
public class ConversationSendOptions {

    /**
     * Constructs a new ConversationSendOptions and turns off all the flags.
     */
    public ConversationSendOptions() {
        throw new NotImplementedException();
    }
    
    /**
     * Clears all the flags.
     */
    public void clearAll() {
        // The clear methods declare no checked exception, so options can be reset without a try
        // block.
        throw new NotImplementedException();
    }

    /**
     * Clears the confirm flag.
     */
    public void clearConfirm() {
        throw new NotImplementedException();
    }
    
    /**
     * Clears the invite flag.
     */
    public void clearInvite() {
        throw new NotImplementedException();
    }
    
    /**
     * Clears the last flag.
     */
    public void clearLast() {
        throw new NotImplementedException();
    }
    
    /**
     * Clears the wait flag.
     */
    public void clearWait() {
        throw new NotImplementedException();
    }
    
    /**
     * Gets the state of the confirm flag
     */
    public boolean getConfirm() {
        throw new NotImplementedException();
    }

    /**
     * Gets the state of the invite flag
     */
    public boolean getInvite() {
        throw new NotImplementedException();
    }

    /**
     * Gets the state of the last flag
     */
    public boolean getLast() {
        throw new NotImplementedException();
    }

    /**
     * Gets the state of the wait flag
     */
    public boolean getWait() {
        throw new NotImplementedException();
    }
        
    /**
     * Sets the send options for confirmation.
     * This send option cannot be enabled at the same time as the last send option.
     * @throws InvalidRequestException
     */
    public void setConfirm() 
    throws InvalidRequestException {
        // setConfirm and setLast each declare InvalidRequestException, so callers must catch it
        // when setting either flag.
        throw new NotImplementedException();
    }

    /**
     * Sets the send option for invite.
     * <p>
     * The options send with each send request are cleared
     * immediately after each SEND.
     *  
     * @throws InvalidRequestException
     */
    public void setInvite()
    throws InvalidRequestException {
        throw new NotImplementedException();
    }

    /**
     * Sets the send option for last.
     * This send option cannot be enabled at the same time as the confirmation send option.
     * @throws InvalidRequestException
     */
    public void setLast() 
    throws InvalidRequestException {
        throw new NotImplementedException();
    }

    /**
     * Sets the send option for wait.
     * The send program suspends operation and waits until it sends all data.
     * This is only recommended in synchronous environments where receive and send operations
     * must be matched.
     * @throws InvalidRequestException
     */
    public void setWait()
    throws InvalidRequestException {
        throw new NotImplementedException();
    }

}
