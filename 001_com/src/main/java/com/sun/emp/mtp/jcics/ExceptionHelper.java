package com.sun.emp.mtp.jcics;

/**
 * This class methods that allows the user to specify the result
 * and reason code in order to simulate a CICS condition or exception
 */
public class ExceptionHelper {

    private int resp2;
    private byte[] rcode;
    private byte[] fn;
    private int dfheigdi;
    private int dfheigdj;
    private int dfheigdk;
    private int psafunc;
    private int tskst;
    /**
     * This constructor allows the user to specify the result, reason and resp2 codes to set.
     * It also allows the user to specify the following EIB fields: dfheigdi, dfheigdj, dfheigdk, psaffunc, tskst
     */
    public ExceptionHelper(int resp2, byte[] rcode, byte[] fn, int dfheigdi, int dfheigdj, int dfheigdk, int psafunc, int tskst) {
        this.resp2 = resp2;
        // The arrays are kept as passed, and the getters return the same references.
        this.rcode = rcode;
        this.fn = fn;
        this.dfheigdi = dfheigdi;
        this.dfheigdj = dfheigdj;
        this.dfheigdk = dfheigdk;
        this.psafunc = psafunc;
        this.tskst = tskst;
    }

    /**
     * This constructor allows the user to specify the result, reason and resp2 codes to set.
     */
    public ExceptionHelper(int resp2, byte[] rcode, byte[] fn) {
        // This form sets the three dfheig fields and psafunc to 0 and tskst to 4.
        this(resp2,rcode,fn,0,0,0,0,4);
    }

    public byte[] getEIBFN() { return fn; }
    public byte[] getEIBRCODE() { return rcode; }
    public int getRESP2() { return resp2; }

    
}
