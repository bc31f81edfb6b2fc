package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

import java.io.Serializable;

/**
 * The class AttachInitiator has attributes for attaching a task in a remote CICS system using APPC.
 * Objects of this class can behave like DFHIC proxy objects but delay actual initiation of the remote task until
 * the {@link #initiate} method is invoked.
 * The methods or this class use the AllocateConversation command, after which 
 * {@link #initiate} must be explicitly invoked, passing the request data as a parameter
 */
public class AttachInitiator
extends API
implements Serializable {

    /**
     * Constructs a new AttachInitiator object
     */
    public AttachInitiator() {
        throw new NotImplementedException();
    }

    /**
     * Gets the process name that is to be passed in an Attach Request
     * @return the process name
     */
    public String getProcess() {
        throw new NotImplementedException();
    }

    /**
     * Gets the profile name that is to be passed in an Attach Request
     * @return the profile name
     */
    public String getProfile() {
        throw new NotImplementedException();
    }

    /**
     * Gets the Reuse Queue attach-time indicator
     * @return the Reuse Queue attach-time indicator
     */
    public boolean getQueue() {
        throw new NotImplementedException();
    }

    /**
     * Gets the sync level that is to be passed in an Attach request
     * @return the sync level
     */
    public SyncLevel getSyncLevel() {
        throw new NotImplementedException();
    }

    /**
     * Gets the name of the system to which the Attach Request is to be issued.
     * @return the system ID
     */
    public String getSysid() {
        throw new NotImplementedException();
    }

    /**
     * Initiates the ATTACH with no data.
     * Immediately after this method returns, when the conversation is in
     * Initialise state and with send invite as a default
     * @return a new conversation object for communicating with the remote TPN
     * @throws InvalidSystemIdException
     * @throws InvalidRequestException
     * @throws LengthErrorException
     * @throws NotAuthorisedException
     * @throws NotAllocatedException
     * @throws SystemBusyException
     */
    public Conversation initiate()
    throws InvalidSystemIdException, 
    InvalidRequestException, 
    LengthErrorException, 
    NotAuthorisedException, 
    NotAllocatedException, 
    SystemBusyException {
        // Passes null as the data so both overloads share one path; the data-taking overload
        // documents null as allowed.
        return initiate(null);
    }

    /**
     * Initiates the ATTACH with optional data.
     * Immediately after this method returns, when the conversation is in
     * Initialise state and with send invite as a default
     * @return a new conversation object for communicating with the remote TPN
     * @param data the data to be sent in the attach request, can be null
     * @throws InvalidSystemIdException
     * @throws InvalidRequestException
     * @throws LengthErrorException
     * @throws NotAuthorisedException
     * @throws NotAllocatedException
     * @throws SystemBusyException
     */
    public Conversation initiate(byte[] data)
    throws InvalidSystemIdException, 
    InvalidRequestException, 
    LengthErrorException, 
    NotAuthorisedException, 
    NotAllocatedException, 
    SystemBusyException {
        throw new NotImplementedException();
    }

    /**
     * Sets the name of the Process that is to be included in the attach request
     * @param process
     * throws NullPointer exception
     */
    public void setProcess(String process) {
        // The null check comes first, so a null process raises NullPointerException with the
        // message "process" before anything else runs.
        if (process == null) {
            throw new NullPointerException("process");
        }
        throw new NotImplementedException();
    }

    /**
     * Sets the name of the Profile that is to be included in the Attach Request
     * @param profile
     * @throws NullPointerException
     */
    public void setProfile(String profile) {
        // Checked first, so a null profile raises NullPointerException with the message "profile"
        // before anything else runs.
        if (profile == null) {
            throw new NullPointerException("profile");
        }
        throw new NotImplementedException();
    }

    /**
     * Sets the Queue attribute to the specified queue option
     * @param queue
     */
    public void setQueue(boolean queue) {
        throw new NotImplementedException();
    }

    /**
     * Sets the sync level that is to be passed in an ATTACH request
     * @param level
     */
    public void setSyncLevel(SyncLevel level) {
        // Unlike the string setters, this setter does not reject a null level.
        throw new NotImplementedException();
    }

    /**
     * Sets the name of the system to which the ATTACH Request is to be issued
     * @param sysId the system to which the Attach Request is to be issued
     * @throws InvalidSystemIdException
     * @throws NullPointerException
     */
    public void setSysId(String sysId)
    throws InvalidSystemIdException {
        // Checked first, so a null sysId gives NullPointerException, never
        // InvalidSystemIdException.
        if (sysId == null) {
            throw new NullPointerException("sysId");
        }
        throw new NotImplementedException();
    }


}
