package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.ExceptionHelper;

/**
 * Superclass for descriptions of Exceptions which are thrown by the CICS TS interface.
 * 
 * CICS exceptions are thrown for conditions indicating
 * that an exceptional condition has occurred, which the application must resolve in order to proceed.
 * Callers should ensure that they catch the exceptions, else the transaction ends with an abend (AEXY).
 * CICS exceptions have a response, which can have response2 value for further elaboration.
 * 
 */
public class CicsConditionException extends CicsException {

    /**
     * Command -specific response is used with some commands for further elaborating upon the normal response code
     */
    private int resp2;
    
    private byte[] eibfn;
    
    ExceptionHelper helper;
    
    // Exposed through getResponseCode() in CicsResponseConditionException
    byte[] eibrcode;
    
    CicsConditionException(ExceptionHelper helper) {
        // A null helper fails with NullPointerException on the next line, so every condition needs
        // a helper.
        this.helper = helper;
        // Read once at construction; getRESP2 and getResponseCode return these stored values and
        // do not ask the helper again.
        this.resp2 = helper.getRESP2();
        this.eibfn = helper.getEIBFN();
        this.eibrcode = helper.getEIBRCODE();
    }

    /**
     * Returns the command-specific response qualifier
     * 
     * Response 2 is used with some commands for further elaborating upon the normal response code.
     * Note that when it is set, the normal Response code is set to the value INVREQ.
     */
    public int getRESP2() {
        return resp2;
    }

}
