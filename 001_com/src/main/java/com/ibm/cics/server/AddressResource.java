package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

import java.io.Serializable;

/**
 * Address resources represent virtual addresses and are protected by transactional locks.
 * They can be enqueued and dequeued, and the several CICS monitoring, statistics and trace commands can use address resources in information fields.
 */
public class AddressResource 
extends SynchronizationResource
implements Serializable {
    
    /**
     * Null until setAddress is called, so getAddress can return null.
     */
    private byte[] addressBytes = null;
    
    /**
     * Returns the address of the controlled object
     */
    public byte[] getAddress() {
        // Returns the stored array itself, so a caller that changes its bytes changes this
        // resource's address.
        return addressBytes;
    }
    
    /**
     * Sets the address which is to be controlled 
     * @param addressBytes
     */
    public void setAddress(byte[] addressBytes) {
        // Keeps the caller's array by reference; null is accepted and clears the address.
        this.addressBytes = addressBytes;
    }
    
    /**
     * Dequeue
     */
    public void dequeue() 
    throws LengthErrorException {
        
        throw new NotImplementedException();
    }
    
    /**
     * Enqueue
     */
    public void enqueue() 
    throws ResourceUnavailableException {
        
        throw new NotImplementedException();
    }
    
    /**
     * Try to Enqueue
     */
    public void tryEnqueue() 
    throws ResourceUnavailableException {
        throw new NotImplementedException();
    }
      
}
