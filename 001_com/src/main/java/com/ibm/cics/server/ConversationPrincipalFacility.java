package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

/**
 * Conversation with the principal facility of the current Task.
 */
public class ConversationPrincipalFacility
extends Conversation {
    
    /**
     * Package-private, and it adds no fields to Conversation.
     */
    ConversationPrincipalFacility() {
    }

    /**
     * Gets the network name of the terminal if the principal facility is a terminal.
     * Apart from terminals, other principal facilities do not support network names.
     * 
     * Not yet implemented
     * @return 8-character terminal identifier
     */
    public String getNetName() {
        throw new NotImplementedException();
    }
    
    /**
     * Gets the piped-in data that is sent to a pipeline transaction at initiation
     * 
     * Not yet implemented
     * @return the piped data.
     */
    public byte[] getPipData() {
        throw new NotImplementedException();
    }

    /**
     * Gets the APPLID of the CICS system in which the principal facility resides.
     * This identifier may not be supported by all principal facilities.
     * 
     * Not yet implemented.
     * @see Task#getPrinSysId
     * @return ID of the CICS system in which the principal facility resides, or empty string if
     * there is no principal facility for the current transaction.
     */
    public String getPrinSysId() {
        throw new NotImplementedException();
    }
    
    /**
     * Gets the Process name specified in the ATTACH request
     * 
     * Not yet implemented.
     * @return the Process name
     */
    public String getProcess() {
        throw new NotImplementedException();
    }

    /**
     * Gets the user identifier
     * @return user ID
     */
    public String getUserId() {
        throw new NotImplementedException();
    }
}
