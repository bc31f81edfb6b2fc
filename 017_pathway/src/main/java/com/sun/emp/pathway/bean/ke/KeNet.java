/*
 * Runs the client side of a Telnet connection carrying 3270 traffic, optionally in TN3270E mode,
 * on behalf of a KeDS handler. connect stores the settings and starts a daemon reader thread. Its
 * run method opens the socket and loops in handleInput: readData fills readBuffer, and parseByte
 * walks each byte through a Telnet state machine. That machine answers option negotiation and
 * subnegotiation and collects data in dataStream until endOfRecord hands a record to the handler.
 * Other threads send through sendDataStream, pressSYSREQ and pressATTN, and every writer locks
 * sockOStream so messages are not interleaved. Read and write failures close the socket through
 * cleanUp, after which run reports connectionLossReason through connectionBroken.
 */
package com.sun.emp.pathway.bean.ke;

import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.BitSet;

/**
 * Runnable only so that run can serve as the body of the reader thread that connect starts.
 */
class KeNet implements Runnable {

    /**
     * The socket and both streams are created by run on the reader thread and stay null until
     * then; cleanUp closes whichever of them exist.
     */
    private Socket sock = null;
    private InputStream sockIStream = null;
    private OutputStream sockOStream = null;
    private Thread readThread = null;
    /**
     * Refreshed by somethingHappened at the start of each read and on each sendDataStream;
     * readData measures the inactivity limit from it.
     */
    private long lastTrafficTime = 0; // time of last output or input.
    /**
     * Record types passed to dsHandler.writeDisplayBuffer, chosen by endOfRecord either from the
     * TN3270E header or from the negotiated mode.
     */
    static final public int DATATYPE_3270_DATA    = 0;
    static final public int DATATYPE_NVT_DATA     = 1;
    static final public int DATATYPE_SUSPEND_DATA = 2;
    /**
     * Raw bytes from one socket read; parseData walks only the first count of them.
     */
    private byte[] readBuffer = new byte[8192];
    /**
     * Received bytes as unsigned values 0 to 255, filled by parseByte up to dsPos. parseData
     * doubles the array when it is full, and subnegotiation bytes are held here temporarily from
     * subNegStartPos on.
     */
    private short[] dataStream = new short[8192];
    private int dsPos = 0;
    /**
     * Inside a subnegotiation this is true after an odd number of consecutive IAC bytes, so a
     * following SE ends the subnegotiation and a second IAC stores one literal 255.
     */
    private boolean lastInputAtomWasIAC = false;
    private int subNegStartPos;
    /**
     * Data type written first in each outgoing TN3270E header; it is set from the type of each
     * received record and toggled by pressSYSREQ.
     */
    private short headerDataType = 0;
    /**
     * Outgoing TN3270E sequence number, reset to 0 by connect and kept in the range 0 to 0x7FFF by
     * incrementSeqNumber.
     */
    private int mySeqNumber;
    /**
     * Values of the data-type byte at position 0 of a TN3270E header.
     */
    static final private int TN3270E_DATATYPE_3270_DATA      = 0;
    static final private int TN3270E_DATATYPE_SCS_DATA       = 1;
    static final private int TN3270E_DATATYPE_RESPONSE       = 2;
    static final private int TN3270E_DATATYPE_BIND_IMAGE     = 3;
    static final private int TN3270E_DATATYPE_UNBIND         = 4;
    static final private int TN3270E_DATATYPE_NVT_DATA       = 5;
    static final private int TN3270E_DATATYPE_REQUEST        = 6;
    static final private int TN3270E_DATATYPE_SSCP_LU_DATA   = 7;

    /**
     * Request and response flag values: the first three are compared with header position 2 of
     * received records, and the last two are written by sendResponse.
     */
    static final private int TN3270E_RESPONSE_NO_RESPONSE = 0;
    static final private int TN3270E_RESPONSE_ERROR_RESPONSE = 1;
    static final private int TN3270E_RESPONSE_ALWAYS_RESPONSE = 2;
    static final private int TN3270E_RESPONSE_POSITIVE = 0;
    static final private int TN3270E_RESPONSE_NEGATIVE = 1;
    /**
     * Set by check3270Negotiation from the current option sets; endOfRecord uses it to decide
     * whether a non-TN3270E record is 3270 or NVT data.
     */
    private boolean tn3270HasBeenNegotiated;
    private BitSet myOpts; // options enabled on local end
    private BitSet hisOpts; // options enabled on remote end

    /**
     * States of parseByte; each one names the kind of byte expected next.
     */
    static private final short PARSER_STATE_INITIAL         = 0;
    static private final short PARSER_STATE_HANDLING_IAC    = 1;
    static private final short PARSER_STATE_HANDLING_DO     = 2;
    static private final short PARSER_STATE_HANDLING_DONT   = 3;
    static private final short PARSER_STATE_HANDLING_WILL   = 4;
    static private final short PARSER_STATE_HANDLING_WONT   = 5;
    static private final short PARSER_STATE_HANDLING_SUBNEG = 6;
    private short parserState = PARSER_STATE_INITIAL;

    /**
     * Connection settings copied in connect and read by the reader thread when it opens the socket
     * and negotiates.
     */
    private String hostName;
    private int port;
    /**
     * Name reported by the server in DEVICE-TYPE IS and filled in by parseDEVICE_TYPE_IS; it is
     * null until then.
     */
    private String netname;
    /**
     * Optional name appended after CONNECT in sendDeviceType; a null or empty value sends no name.
     */
    private String desiredNetname;
    /**
     * When false, both DO and WILL for TN3270E are refused, leaving only the classic
     * BINARY/EOR/TTYPE route into 3270 mode.
     */
    private boolean allowTN3270E;
    private boolean forceInitialEW = false;
    private boolean initialEWSent = false; // set to true when an initial
                                           // ERASE/WRITE command is generated
                                           // when the forceInitialEW option is
                                           // set
    DSTraceMemory dsTraceMemory;


    /**
     * Telnet command bytes, kept as shorts so they compare directly with the unsigned values
     * parseByte works on.
     */
    static final private short IAC   = 255;
    static final private short DONT  = 254;
    static final private short DO    = 253;
    static final private short WONT  = 252;
    static final private short WILL  = 251;
    static final private short SB    = 250;
    static final private short GA    = 249;
    static final private short EL    = 248;
    static final private short EC    = 247;
    static final private short AYT   = 246;
    static final private short AO    = 245;
    static final private short IP    = 244;
    static final private short BREAK = 243;
    static final private short DM    = 242;
    static final private short NOP   = 241;
    static final private short SE    = 240;
    static final private short EOR   = 239;

    // encodings of Telnet Options
    static final private short TELOPT_BINARY        = 0;
    /**
     * Telnet option codes, with TELOPT_BINARY above; only the options listed in parseByte's DO and
     * WILL cases are ever accepted.
     */
    static final private short TELOPT_ECHO          = 1;
    static final private short TELOPT_RCP           = 2;
    static final private short TELOPT_SGA           = 3;
    static final private short TELOPT_NAMS          = 4;
    static final private short TELOPT_STATUS        = 5; 
    static final private short TELOPT_TM            = 6;
    static final private short TELOPT_RCTE          = 7;
    static final private short TELOPT_NAOL          = 8;
    static final private short TELOPT_NAOP          = 9;
    static final private short TELOPT_NAOCRD        = 10;
    static final private short TELOPT_NAOHTS        = 11;
    static final private short TELOPT_NAOHTD        = 12;
    static final private short TELOPT_NAOFFD        = 13;
    static final private short TELOPT_NAOVTS        = 14;
    static final private short TELOPT_NAOVTD        = 15;
    static final private short TELOPT_NAOLFD        = 16;
    static final private short TELOPT_XASCII        = 17;
    static final private short TELOPT_LOGOUT        = 18;
    static final private short TELOPT_BM            = 19;
    static final private short TELOPT_DET           = 20;
    static final private short TELOPT_SUPDUP        = 21;
    static final private short TELOPT_SUPDUPOUTPUT  = 22;
    static final private short TELOPT_SNDLOC        = 23;
    static final private short TELOPT_TTYPE         = 24;
    static final private short TELOPT_EOR           = 25;
    static final private short TELOPT_NAWS          = 31;
    static final private short TELOPT_TN3270E       = 40;
    static final private short TELOPT_EXOPL         = 255;
    /**
     * Qualifier bytes of a TTYPE subnegotiation: SEND arrives from the server, and IS is used in
     * the reply.
     */
    static final private short TELQUAL_IS           = 0;
    static final private short TELQUAL_SEND         = 1;

    /**
     * Receives records and connection events; it is set once, by the constructor.
     */
    private KeDS dsHandler = null;
     
    /**
     * Model suffix appended to the fixed terminal type prefix in both TTYPE and DEVICE-TYPE
     * replies.
     */
    private String terminalModel;
    /**
     * One of the DISC_REASON values, reported by run through connectionBroken.
     */
    private int connectionLossReason = 0;
    private static final int SECONDS_PER_MINUTE = 60;
    /**
     * Inactivity limit in seconds, 300 by default; a value of zero or less makes readData wait
     * without any limit.
     */
    private int timeoutInterval = 5 * SECONDS_PER_MINUTE;

    /**
     * Only stores the handler; nothing connects until connect is called.
     */
    public KeNet(KeDS dsHandler)
    {
        this.dsHandler = dsHandler;
    }

    /**
     * Sets the length of time (in seconds) before timing out
     * an idle connection.
     * @param timeoutInterval_ Timeout (in seconds).
     */
    public void setNetworkInactivityTimeout(int timeoutInterval_) {
        // readData reads this on every pass of its loop, so a change applies to the next timeout
        // it computes.
        timeoutInterval = timeoutInterval_;

        // Wake up reading thread so that the network inactivity timeout
        // interval can take effect.
        if (readThread != null) {
            readThread.interrupt();
        }
    }

    /**
     * Resets per-connection state and returns at once. The socket is opened on the new reader
     * thread, so a failed connection is reported later through dsHandler.connectionNotEstablished
     * rather than thrown here.
     */
    public void connect(String hostName_, int port_, String terminalModel_,
                        String desiredNetname_, boolean allowTN3270E_,
                        boolean forceInitialEW_){    
        terminalModel = terminalModel_;
        mySeqNumber = 0;
        hostName = hostName_;
        port = port_;
        desiredNetname = desiredNetname_;
        allowTN3270E = allowTN3270E_;
        forceInitialEW = forceInitialEW_;
        // Cleared before the thread starts so that parseByte begins from a blank negotiation
        // state.
        tn3270HasBeenNegotiated = false;
        dsPos = 0;
        parserState = PARSER_STATE_INITIAL;
        connectionLossReason = DISC_REASON_SERVER_DROPPED_CONNECTION;
        // 256 bits, one for each possible option byte.
        myOpts = new BitSet(256);
        hisOpts = new BitSet(256);
        readThread = new Thread(this, "KeNetReader");
        // Daemon, so a reader blocked in read does not keep the JVM alive.
        readThread.setDaemon(true);
        readThread.start();
    }

    /**
     * Sets the reason before closing, so that when the blocked read fails, run reports a user stop
     * rather than a dropped connection.
     */
    public void stop(){
        connectionLossReason = DISC_REASON_STOPPED_BY_USER;
        cleanUp();
    }

    /**
     * Each close is tried separately and its failure ignored, so one failure does not leave the
     * others open. Closing the socket is also what ends a blocked read in run.
     */
    private void cleanUp(){
        try {
            if(sockOStream != null) sockOStream.close();
        } catch (java.io.IOException ex) {
        }

        try {
            if(sockIStream != null) sockIStream.close();
        } catch (java.io.IOException ex) {
        }

        try {
            if(sock != null) sock.close();
        } catch (java.io.IOException ex) {
        }
    }

    /**
     * Decides whether 3270 mode holds: either TN3270E is enabled locally, or local BINARY, EOR and
     * TTYPE are on together with remote BINARY and EOR. It is called after every DO, DONT, WILL
     * and WONT.
     */
    private void check3270Negotiation(){
        boolean current3270State = (myOpts.get(TELOPT_TN3270E) ||
                                   (myOpts.get(TELOPT_BINARY) &&
                                    myOpts.get(TELOPT_EOR) &&
                                    myOpts.get(TELOPT_TTYPE) &&
                                    hisOpts.get(TELOPT_BINARY) &&
                                    hisOpts.get(TELOPT_EOR)));
        // Injects the synthetic record only on the change from false to true, and only if it has
        // not been sent before; connect does not reset initialEWSent.
        if (forceInitialEW && !tn3270HasBeenNegotiated &&
            current3270State && !initialEWSent) {
            tn3270HasBeenNegotiated = current3270State;
            // synthesized initial ERASE/WRITE record
            final short[] command =
            { 245, 2 };
            // Handed over as 3270 data covering positions 0 to 2 of the two-value array, as if the
            // host had sent it.
            dsHandler.writeDisplayBuffer
            (DATATYPE_3270_DATA, command, 0, 2);
            initialEWSent = true;
        }
        tn3270HasBeenNegotiated = current3270State;
    }

    public boolean is3270Mode(){
        return tn3270HasBeenNegotiated;
    }

    /**
     * Runs one byte through the Telnet state machine: plain data is appended to dataStream, while
     * IAC sequences answer option requests, end records or collect subnegotiations. The caller
     * must ensure dataStream has room for one more value, which parseData does.
     */
    private void parseByte(byte b) throws java.io.IOException{
        // Java bytes are signed, so -1 becomes 255 here; this lets the unsigned constants match.
        short val = (short)b;
        if(val < 0) val += 256;

        switch(parserState){
            case PARSER_STATE_INITIAL:
                switch(val){
                    case IAC:
                        parserState = PARSER_STATE_HANDLING_IAC;
                        break;

                    default:
                        dataStream[dsPos] = val;
                        dsPos += 1;
                        break;
                }
                break;

            case PARSER_STATE_HANDLING_IAC:
                switch(val){
                    // IAC IAC is an escaped data byte, so a single 255 is stored.
                    case IAC:
                        dataStream[dsPos] = val;
                        dsPos += 1;
                        parserState = PARSER_STATE_INITIAL;
                        break;
                                
                    case DO:
                        parserState = PARSER_STATE_HANDLING_DO;
                        break;

                    case DONT:
                        parserState = PARSER_STATE_HANDLING_DONT;
                        break;

                    case WILL:
                        parserState = PARSER_STATE_HANDLING_WILL;
                        break;

                    case WONT:
                        parserState = PARSER_STATE_HANDLING_WONT;
                        break;

                    // IAC EOR closes the current record and hands it on.
                    case EOR:
                        endOfRecord();
                        parserState = PARSER_STATE_INITIAL;
                        break;

                    case NOP:
                        parserState = PARSER_STATE_INITIAL;
                        break;

                    case SB:
                        parserState = PARSER_STATE_HANDLING_SUBNEG;
                        // Subnegotiation bytes are stored after any pending record data, and dsPos
                        // returns here once they are parsed, so the pending record is left intact.
                        subNegStartPos = dsPos;
                        lastInputAtomWasIAC = false;
                        break;

                    // Any other command, such as GA or AYT, is reported and otherwise ignored.
                    default:
                        System.err.println("Unexpected telnet command " + val);
                        parserState = PARSER_STATE_INITIAL;
                        break;
                }
                break;

            case PARSER_STATE_HANDLING_DO:
                switch(val){
                    case TELOPT_EOR:
                    case TELOPT_BINARY:
                    case TELOPT_SGA:
                    case TELOPT_TTYPE:
                        // Replies only when the option is not yet on, so a repeated DO does not
                        // start an endless exchange.
                        if(myOpts.get(val) == false){
                            sendCommand(WILL, val);
                            myOpts.set(val);
                        }
                        break;

                    // Accepted only when allowTN3270E is true; a refusal leaves the bit in myOpts
                    // clear.
                    case TELOPT_TN3270E:
                        if(myOpts.get(val) == false){
                            if(allowTN3270E){
                                sendCommand(WILL, val);
                                myOpts.set(val);
                            } else {
                                sendCommand(WONT, val);
                            }   
                        }
                        break;
                     
                    // Every other option is refused: WONT is sent only if the option was off, and
                    // the bit is cleared in either case.
                    default:
                        if(myOpts.get(val) == false){
                            sendCommand(WONT, val);
                        }
                        myOpts.clear(val);
                        break;
                }
                parserState = PARSER_STATE_INITIAL;
                check3270Negotiation();
                break;

            case PARSER_STATE_HANDLING_DONT:
                // DONT needs an answer only if the option was on; otherwise it is already
                // satisfied.
                if(myOpts.get(val) == true){
                    sendCommand(WONT, val);
                    myOpts.clear(val);
                }
                parserState = PARSER_STATE_INITIAL;
                check3270Negotiation();
                break;      

            case PARSER_STATE_HANDLING_WILL:
                switch(val){
                    case TELOPT_EOR:
                    case TELOPT_BINARY:
                    case TELOPT_SGA:
                        // Mirrors the DO case for the server's side, tracked in hisOpts.
                        if(hisOpts.get(val) == false){
                            sendCommand(DO, val);
                            hisOpts.set(val);
                        }
                        break;

                    case TELOPT_TN3270E:
                        if(hisOpts.get(val) == false){
                            if(allowTN3270E){
                                sendCommand(DO, val);
                                hisOpts.set(val);
                            } else {
                                sendCommand(DONT, val);
                            }   
                        }
                        break;

                    default:
                        if(hisOpts.get(val) == false){
                            sendCommand(DONT, val);
                        }
                        hisOpts.clear(val);
                        break;
                }
                parserState = PARSER_STATE_INITIAL;
                check3270Negotiation();
                break;

            case PARSER_STATE_HANDLING_WONT:
                // Mirrors DONT for the server's side: DONT is sent only if the option was recorded
                // as on.
                if(hisOpts.get(val) == true){
                    sendCommand(DONT, val);
                    hisOpts.clear(val);
                }
                parserState = PARSER_STATE_INITIAL;
                check3270Negotiation();
                break;

            // Collects subnegotiation bytes until IAC SE; an SE that is not preceded by IAC is
            // stored as data.
            case PARSER_STATE_HANDLING_SUBNEG:
                switch(val){
                    case SE:
                        if(lastInputAtomWasIAC == false){
                           dataStream[dsPos++] = val;
                        } else {
                            // parseSubNeg reads from subNegStartPos to dsPos, so it must run
                            // before dsPos is reset.
                            parseSubNeg();
                            dsPos = subNegStartPos;
                            parserState = PARSER_STATE_INITIAL;
                        }
                        break;

                    case IAC:
                        // The first IAC of a pair only sets the flag; the second stores a single
                        // 255 and clears the flag.
                        if(lastInputAtomWasIAC) dataStream[dsPos++] = val;
                        lastInputAtomWasIAC = !lastInputAtomWasIAC;
                        break;

                    default:    
                        dataStream[dsPos++] = val;
                        break;
                }
                break;
        }
    }

    /**
     * Answers TTYPE SEND with TTYPE IS, then the fixed terminal type prefix and the model
     * characters, each char cast to one byte. For example, model "2" sends IAC SB TTYPE IS, the
     * nine prefix bytes and '2', then IAC SE.
     */
    private void sendCommandTType(){
        try{
            synchronized(sockOStream){
                sockOStream.write(IAC);
                sockOStream.write(SB);
                sockOStream.write(TELOPT_TTYPE);
                sockOStream.write(TELQUAL_IS);
                sockOStream.write((byte) 'I');
                sockOStream.write((byte) 'B');
                sockOStream.write((byte) 'M');
                sockOStream.write((byte) '-');
                sockOStream.write((byte) '3');
                sockOStream.write((byte) '2');
                sockOStream.write((byte) '7');
                sockOStream.write((byte) '8');
                sockOStream.write((byte) '-');
                for (int i = 0; i < terminalModel.length(); i++)
                    sockOStream.write((byte)terminalModel.charAt(i));
                sockOStream.write(IAC);
                sockOStream.write(SE);
                sockOStream.flush();
            }
        } catch (java.io.IOException ex){
            // A write failure closes the connection, which makes the reader's next read fail and
            // report the loss.
            cleanUp();
        }
    }

    /**
     * Sends a three-byte command sequence; for example, IAC WILL BINARY goes out as 255 251 0.
     */
    private void sendCommand(short command, short option){
        try{
            synchronized(sockOStream){
                sockOStream.write(IAC);
                sockOStream.write((byte)command);
                sockOStream.write((byte)option);
                sockOStream.flush();
            }
        } catch (java.io.IOException ex){
            cleanUp();
        }
    }

    /**
     * Traces the raw chunk, then feeds it byte by byte to parseByte, growing dataStream first so
     * that every store in parseByte has room.
     */
    private void parseData(int count) throws java.io.IOException{
        if (dsTraceMemory != null) {
            // 0 marks incoming data
            dsTraceMemory.put(readBuffer, count, 0);
        }

        for(int i = 0; i < count; i++){
            // parseByte adds at most one value per byte, so checking before each byte is enough;
            // for example, 8192 slots become 16384.
            if(dsPos >= dataStream.length){
                short[] bigger = new short[dataStream.length * 2];
                System.arraycopy(dataStream, 0, bigger, 0, dataStream.length);
                dataStream = bigger;
            }
            parseByte(readBuffer[i]);
        }
    }

    /**
     * Reads one chunk and parses it. Without local TN3270E and remote EOR there are no record
     * marks, so each chunk is handed on as a record of its own.
     */
    private void handleInput()
      throws java.io.IOException {
        parseData( readData() );

        if(!myOpts.get(TELOPT_TN3270E) && !hisOpts.get(TELOPT_EOR))
            endOfRecord();
    }
        
    /**
     * Blocks until at least one byte arrives and returns the count. It throws IOException at end
     * of stream, on a failed read, or when the inactivity limit has passed.
     */
    private int readData() throws java.io.IOException {
        int bytesRead = 0;
        
        // The inactivity window is counted from the start of this read or from the last send,
        // whichever is later.
        somethingHappened();

        // Re-arm the socket timeout with the remaining inactivity time
        // until data arrives or the interval has fully elapsed.
        boolean exception_thrown = false;
        while (!exception_thrown) {
            // Example: with a 300-second limit and 100 seconds since lastTrafficTime, the timeout
            // is 300000 - 100000 = 200000 ms. The minimum of 1 ms keeps setSoTimeout from
            // receiving 0, which would mean wait forever.
            long timeout = 0;
            if (timeoutInterval > 0) {
                timeout = System.currentTimeMillis() - lastTrafficTime;
                timeout = timeoutInterval * 1000 - timeout;
                if (timeout < 1) {
                    timeout = 1;
                }
            }
            // A timeout of 0, which is used when the limit is off, makes read block without limit.
            sock.setSoTimeout((int) timeout);
            try {
                bytesRead = sockIStream.read(readBuffer);
                // The loop ends as soon as read returns, whether with data or at end of stream.
                exception_thrown = true;
            } catch (InterruptedIOException iioe) {
                if (timeoutInterval > 0) {
                    long timeInactive = System.currentTimeMillis() -
                      lastTrafficTime;
                    if (timeoutInterval * 1000 - timeInactive < 1) {
                        connectionLossReason = DISC_REASON_TIMEOUT;
                        cleanUp();
                        throw new java.io.IOException
                        ("Network inactivity timeout");
                    }
                }
            }
        }

        // read returns -1 at end of stream; this is treated like a failure so that run reports the
        // loss.
        if(bytesRead <= 0)
            throw new java.io.IOException("read() failed");          
 
        return bytesRead;
    }

    /**
     * Body of the reader thread. It opens the connection and reports a failure to connect with
     * code 1 for a security refusal and 0 for any other error. Otherwise it reads until an
     * IOException, then closes everything, closes the trace and reports connectionLossReason.
     */
    public void run(){
        try{
            sock = new Socket(hostName, port);    
            sockIStream = sock.getInputStream();
            // sockOStream is assigned only once this succeeds, and every send method synchronizes
            // on it, so they all require the stream to exist.
            OutputStream os = sock.getOutputStream();
            // Traces the outgoing data (type 1) on every flush.
            sockOStream = new BlockedOutputStream (os)
            {
                public void flush()
                 throws java.io.IOException
                {
                    if (dsTraceMemory != null) {
                        dsTraceMemory.put(bytes, size, 1);
                    }
                    super.flush();
                }
            };
        } catch (java.io.IOException ex){
            dsHandler.connectionNotEstablished(0);
            return;
        } catch (java.lang.SecurityException ex){
            dsHandler.connectionNotEstablished(1);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            dsHandler.connectionNotEstablished(0);
            return;
        }

        // Default reason is set in connect(); stop, timeout and a device-type reject overwrite it
        // before closing the socket. A stop made while connecting closes the new socket here.
        if (connectionLossReason == DISC_REASON_STOPPED_BY_USER) cleanUp();
        try{
            while(true){
                // Loops until handleInput throws; closing the socket from another thread ends the
                // loop this way too.
                handleInput();
            }
        } catch (java.io.IOException ex){
            cleanUp();
            if (dsTraceMemory != null) {
                dsTraceMemory.close();
            }
            dsHandler.connectionBroken(connectionLossReason);     
        }
    }

    /**
     * Sends one outbound record: a five-byte header first in TN3270E mode, then the data with each
     * 255 doubled, then IAC EOR when records are marked. For example, data 255 17 with EOR on
     * sends 255 255 17 255 239. A write failure closes the connection.
     */
    public void sendDataStream(short[] ds, int dsLen){
        try{  
            synchronized(sockOStream){ // Otherwise including IAC/EOR
                                       // sequence in the middle of the message
                                       // doesn't work.
                if(myOpts.get(TELOPT_TN3270E)){
                    // Header order: data type, request flag 0, response flag, then two sequence
                    // bytes.
                    sockOStream.write((byte)headerDataType);  
                    sockOStream.write(0);
                    sockOStream.write(TN3270E_RESPONSE_NO_RESPONSE); // response flag
                    // Sequence numbers are sent only when RESPONSES is among currentFunctions, and
                    // any byte equal to 255 is doubled.
                    if(currentFunctions.get(TN3270E_FUNCTION_RESPONSES)){
                        // Example: mySeqNumber 0x0123 sends 0x01 and then 0x23.
                        byte b1 = (byte)(mySeqNumber >> 8);
                        byte b2 = (byte)(mySeqNumber & 0xFF);
                        sockOStream.write(b1);
                        if(b1 == -1) sockOStream.write(IAC);
                        sockOStream.write(b2);
                        if(b2 == -1) sockOStream.write(IAC);
                        incrementSeqNumber();
                    } else {
                        sockOStream.write(0); // seq number
                        sockOStream.write(0); // seq number
                    }
                }

                int len = dsLen;
                for(int i = 0; i < len; i++){
                    // Values outside the byte range are sent as 0. A value of 255 casts to -1 and
                    // is followed by a second IAC.
                    if(ds[i] > 256 || ds[i] < 0){
                        sockOStream.write(0);
                    } else {
                        byte b = (byte)ds[i];
                        sockOStream.write(b);
                        if(b == -1) sockOStream.write(IAC);
                    }
                }

                if(myOpts.get(TELOPT_TN3270E) || myOpts.get(TELOPT_EOR)){
                    sockOStream.write(IAC);
                    sockOStream.write(EOR);
                }
                // Counts as traffic, so readData's inactivity window restarts.
                somethingHappened();
                sockOStream.flush();            
            }
        } catch (java.io.IOException ex){
            cleanUp();
        }
    }

    /** Update the lastTrafficTime value to indicate that something
     is happening on the connection. */
    private void somethingHappened() {
        lastTrafficTime = System.currentTimeMillis();      
    }

    /**
     * Null until the server sends DEVICE-TYPE IS, and empty if that reply had no CONNECT part.
     */
    public String getNetname(){
        return netname;
    }

    /**
     * Hands dataStream from 0 up to dsPos to dsHandler and then clears it; empty records are
     * dropped. In TN3270E mode the first five values are the header, and the data starts at
     * position 5.
     */
    private void endOfRecord(){
        // Pass the received record to the data stream handler
        int dataType;

        if(dsPos > 0){
            if(myOpts.get(TELOPT_TN3270E)){
                // Set before the type is checked, so even an ignored record changes the type used
                // in the next outgoing header.
                headerDataType = dataStream[0];
                // Header layout: type at 0, response flag at 2, sequence number at 3 and 4.
                short responseFlag = dataStream[2];
                switch(headerDataType){
                    case TN3270E_DATATYPE_3270_DATA:
                        dataType = DATATYPE_3270_DATA;
                        break;
                    case TN3270E_DATATYPE_SSCP_LU_DATA:
                        dataType = DATATYPE_SUSPEND_DATA;
                        break;
                    case TN3270E_DATATYPE_NVT_DATA:      
                        dataType = DATATYPE_NVT_DATA;
                        break;
                    case TN3270E_DATATYPE_SCS_DATA:
                    case TN3270E_DATATYPE_BIND_IMAGE:     
                    case TN3270E_DATATYPE_UNBIND:      
                    case TN3270E_DATATYPE_REQUEST:      
                        System.err.println
                        ("Unsupported TN3270E Data Type(" +
                         Integer.toHexString(headerDataType) + ") - ignoring");
                        // Dropped records still clear dsPos so that the next record starts at 0.
                        dsPos = 0;
                        return;

                    default:
                        System.err.println
                        ("Unknown TN3270E Data Type(" +
                         Integer.toHexString(headerDataType) + ") - ignoring");
                        dsPos = 0;
                        return;
                }
                dsHandler.writeDisplayBuffer(dataType, dataStream, 5, dsPos);
                // Only ALWAYS-RESPONSE requests on 3270 or SSCP-LU data are answered, with a
                // positive response that echoes the sequence number. A low byte of 255 gets a
                // third element of 255 so that sendResponse writes it twice.
                if(responseFlag == TN3270E_RESPONSE_ALWAYS_RESPONSE &&
                   (headerDataType == TN3270E_DATATYPE_3270_DATA ||
                    headerDataType == TN3270E_DATATYPE_SSCP_LU_DATA)){
                    short[] response = new short[3];
                    response[0] = dataStream[3];
                    response[1] = dataStream[4];
                    if(dataStream[4] == 255) response[2] = 255;
                    sendResponse(response);
                }

            } else {
                // Without TN3270E, the record type comes from the negotiated mode alone.
                if(tn3270HasBeenNegotiated)
                    dataType = DATATYPE_3270_DATA;
                else
                    dataType = DATATYPE_NVT_DATA;
                dsHandler.writeDisplayBuffer(dataType, dataStream, 0, dsPos);
            }
            dsPos = 0;
        }
    }

    /**
     * Checks the option byte at subNegStartPos and the command bytes after it, then replies or
     * updates state; any unmatched subnegotiation is ignored.
     */
    private void parseSubNeg(){
        if(dataStream[subNegStartPos] == TELOPT_TTYPE &&
           dataStream[subNegStartPos + 1] == TELQUAL_SEND)
        {
            sendCommandTType();
        } else if(dataStream[subNegStartPos] == TELOPT_TN3270E){
            if(dataStream[subNegStartPos + 1] == TN3270E_COMMAND_SEND &&
               dataStream[subNegStartPos + 2] == TN3270E_COMMAND_DEVICE_TYPE)
            {
                sendDeviceType();
            } else if(dataStream[subNegStartPos + 1] ==
                      TN3270E_COMMAND_DEVICE_TYPE &&
                      dataStream[subNegStartPos + 2] == TN3270E_COMMAND_IS){
                parseDEVICE_TYPE_IS();
            } else if(dataStream[subNegStartPos + 1] ==
                      TN3270E_COMMAND_FUNCTIONS &&
                      dataStream[subNegStartPos + 2] == TN3270E_COMMAND_REQUEST){
                parseFUNCTION_REQUEST();
            } else if(dataStream[subNegStartPos + 1] ==
                      TN3270E_COMMAND_FUNCTIONS &&
                      dataStream[subNegStartPos + 2] == TN3270E_COMMAND_IS){
                // FUNCTIONS IS needs no reply
            } else if(dataStream[subNegStartPos + 1] ==
                      TN3270E_COMMAND_DEVICE_TYPE &&
                      dataStream[subNegStartPos + 2] == TN3270E_COMMAND_REJECT &&
                      dataStream[subNegStartPos + 3] == TN3270E_COMMAND_REASON){

                // The reject's reason byte maps onto the DISC_REASON codes from 0x0A; for example,
                // reason 1 gives 11, which is DISC_REASON_DEVICE_IN_USE. Closing the socket then
                // makes run report it.
                connectionLossReason = 10 + dataStream[subNegStartPos + 4];
                cleanUp();
            }
        }
    }

    /**
     * TN3270E subnegotiation command and function codes; all are small positive values, so they
     * compare directly with the values in dataStream.
     */
    private static final byte TN3270E_COMMAND_CONNECT        = (byte) 0x01;
    private static final byte TN3270E_COMMAND_DEVICE_TYPE    = (byte) 0x02;
    private static final byte TN3270E_COMMAND_FUNCTIONS      = (byte) 0x03;
    private static final byte TN3270E_COMMAND_IS             = (byte) 0x04;
    private static final byte TN3270E_COMMAND_REASON         = (byte) 0x05;
    private static final byte TN3270E_COMMAND_REJECT         = (byte) 0x06;
    private static final byte TN3270E_COMMAND_REQUEST        = (byte) 0x07;
    private static final byte TN3270E_COMMAND_SEND           = (byte) 0x08;
    private static final byte TN3270E_FUNCTION_BIND_IMAGE    = (byte) 0x00;
    private static final byte TN3270E_FUNCTION_RESPONSES     = (byte) 0x02;
    private static final byte TN3270E_FUNCTION_SYSREQ        = (byte) 0x04;
    /**
     * Codes passed to connectionBroken; the values from 0x0A up are 10 plus a server reject
     * reason.
     */
    public static final int DISC_REASON_NO_CONNECTION_ESTABLISHED = 0;
    public static final int DISC_REASON_SERVER_DROPPED_CONNECTION = 1;
    public static final int DISC_REASON_STOPPED_BY_USER           = 2;
    public static final int DISC_REASON_TIMEOUT                   = 3;
    public static final int DISC_REASON_CONN_PARTNER         = 0x0A;
    public static final int DISC_REASON_DEVICE_IN_USE        = 0x0B;
    public static final int DISC_REASON_INV_ASSOCIATE        = 0x0C;
    public static final int DISC_REASON_INV_NAME             = 0x0D;
    public static final int DISC_REASON_INV_DEVICE_TYPE      = 0x0E;
    public static final int DISC_REASON_TYPE_NAME_ERROR      = 0x0F;
    public static final int DISC_REASON_UNKNOWN_ERROR        = 0x10;
    public static final int DISC_REASON_UNSUPPORTED_REQ      = 0x11;
    /**
     * Bound for the function codes 0 to 9 scanned by sendFunctionNegotiation and dump; 2 command
     * bytes plus all ten codes fit its 12-byte buffer.
     */
    private static final int MAX_NUMBER_OF_FUNCTIONS = 10;
    /**
     * Functions in force for this connection: the acceptable set after DEVICE-TYPE IS, or the
     * acceptable part of a server request. It is null before either of these arrives.
     */
    private BitSet currentFunctions;
    /**
     * Functions this client offers, namely RESPONSES and SYSREQ; the set is shared by all
     * instances and only read after class load.
     */
    private static BitSet acceptableFunctions =
                                    new BitSet(MAX_NUMBER_OF_FUNCTIONS);
    static{
        acceptableFunctions.set(TN3270E_FUNCTION_RESPONSES);
        acceptableFunctions.set(TN3270E_FUNCTION_SYSREQ);
    }

    /**
     * Builds DEVICE-TYPE REQUEST with the terminal type and, when a name is wanted, CONNECT and
     * the name. The buffer holds 2 command bytes, 9 prefix bytes, the model, 1 CONNECT byte and
     * the name. For example, model "2" with no name allocates 13 bytes and sends 12, because only
     * i bytes go out.
     */
    private void sendDeviceType(){
        byte[] command;
        if (desiredNetname != null) {
            command = new byte[12 + terminalModel.length() +
                          desiredNetname.length()];
        } else {
            command = new byte[12 + terminalModel.length()];
        }

        int i = 0;
        command[i++] = TN3270E_COMMAND_DEVICE_TYPE;
        command[i++] = TN3270E_COMMAND_REQUEST;
        command[i++] = (byte) 'I';
        command[i++] = (byte) 'B';
        command[i++] = (byte) 'M';
        command[i++] = (byte) '-';
        command[i++] = (byte) '3';
        command[i++] = (byte) '2';
        command[i++] = (byte) '7';
        command[i++] = (byte) '8';
        command[i++] = (byte) '-';

        for(int j = 0; j < terminalModel.length();j++) {
            command[i++] = (byte)terminalModel.charAt(j);
        }

        // An empty name is treated like null, so no CONNECT part is added.
        if((desiredNetname != null) && desiredNetname.length() > 0) {
            command [i++] = TN3270E_COMMAND_CONNECT;
            for(int j = 0; j < desiredNetname.length(); j++)
                command[i++] = (byte)desiredNetname.charAt(j);
        }
        
        sendTN3270ESubNegotiation(command, i);
    }

    /**
     * Sends FUNCTIONS, then the command, then each set function code in ascending order; for
     * example, {2, 4} as REQUEST gives FUNCTIONS REQUEST 2 4.
     */
    private void sendFunctionNegotiation(byte command, BitSet functions){
        byte[] bytes = new byte[12];
        int count = 0;
        bytes[count++] = TN3270E_COMMAND_FUNCTIONS;
        bytes[count++] = command;
        for(int i = 0; i < MAX_NUMBER_OF_FUNCTIONS; i++)
            if(functions.get(i)) bytes[count++] = (byte)i;
        sendTN3270ESubNegotiation(bytes, count);
    }

    private void sendTN3270ESubNegotiation(byte[] sublist){
        sendTN3270ESubNegotiation(sublist, sublist.length);
    }

    /**
     * Wraps a sublist as IAC SB TN3270E, the sublist, then IAC SE. The sublist bytes are written
     * as they are, without IAC doubling.
     */
    private void sendTN3270ESubNegotiation(byte[] sublist, int bytesToWrite){
        try{
            synchronized(sockOStream){
                sockOStream.write(IAC);
                sockOStream.write(SB);
                sockOStream.write(TELOPT_TN3270E);
                sockOStream.write(sublist, 0, bytesToWrite);
                sockOStream.write(IAC);
                sockOStream.write(SE);
                sockOStream.flush();
            }
        } catch (java.io.IOException ex){
            cleanUp();
        }        
    }

    /**
     * Wraps to 0 after 0x7FFF: 32767 + 1 = 32768, which masks to 0.
     */
    private void incrementSeqNumber(){
        mySeqNumber ++;
        mySeqNumber &= 0x7FFF;
    }

    /**
     * True only when TN3270E is on locally and SYSREQ is among the agreed functions; it reads
     * currentFunctions, which must have been set by then.
     */
    public boolean isSYSREQAllowed(){
        return (myOpts.get(TELOPT_TN3270E) &&
                currentFunctions.get(TN3270E_FUNCTION_SYSREQ));
    }

    /**
     * Sends IAC AO, then flips the outgoing header type between 3270 and SSCP-LU data, so later
     * sendDataStream headers carry the other type. It throws IllegalStateException when SYSREQ is
     * not allowed.
     */
    public void pressSYSREQ(){
        if(!isSYSREQAllowed()) throw new IllegalStateException
                              ("SYSREQ not available");
        sendAbort();
        if(headerDataType == TN3270E_DATATYPE_3270_DATA)
            headerDataType = TN3270E_DATATYPE_SSCP_LU_DATA;
        else
            headerDataType = TN3270E_DATATYPE_3270_DATA;
    }

    /**
     * Sends IAC AO, with the same lock and failure handling as the other senders.
     */
    private void sendAbort(){
        try{
            synchronized(sockOStream){
                sockOStream.write(IAC);
                sockOStream.write(AO);
                sockOStream.flush();
            }
        } catch (java.io.IOException ex){
            cleanUp();
        }
    }

    /**
     * Sends IAC IP; unlike pressSYSREQ, it needs no negotiated function.
     */
    public void pressATTN(){
        sendATTN();
    }

    private void sendATTN(){
        try{
            synchronized(sockOStream){
                sockOStream.write(IAC);
                sockOStream.write(IP);
                sockOStream.flush();
            }
        } catch (java.io.IOException ex){
            cleanUp();
        }
    }

    /**
     * Writes a positive TN3270E response record: RESPONSE type, request flag 0, positive flag, the
     * echoed sequence bytes, one 0 data byte, then IAC EOR.
     */
    private void sendResponse(short[] response){
        try {
            synchronized(sockOStream){
                sockOStream.write(TN3270E_DATATYPE_RESPONSE);
                sockOStream.write(0);
                sockOStream.write(TN3270E_RESPONSE_POSITIVE);
                sockOStream.write((byte)response[0]);
                sockOStream.write((byte)response[1]);
                if(response[1] == 255) sockOStream.write((byte)response[2]);
                sockOStream.write(0);
                sockOStream.write(IAC);
                sockOStream.write(EOR);
                sockOStream.flush();
            }
        } catch (java.io.IOException ex){
            cleanUp();
        }
    }

    /**
     * Skips the option, DEVICE-TYPE and IS bytes, then scans forward for CONNECT, and the bytes
     * after it up to dsPos become netname. If no CONNECT is found, pos reaches dsPos and netname
     * is empty. It then offers the acceptable functions with FUNCTIONS REQUEST.
     */
    private void parseDEVICE_TYPE_IS(){
        int pos = subNegStartPos + 3;
        while(pos < dsPos &&
              dataStream[pos++] != TN3270E_COMMAND_CONNECT) ; // do nothing
        StringBuffer b = new StringBuffer();
        for(int i = pos; i < dsPos; i++) b.append((char) dataStream[i]);
        netname = b.toString();
        currentFunctions = (BitSet)acceptableFunctions.clone();
        sendFunctionNegotiation(TN3270E_COMMAND_REQUEST, acceptableFunctions);
    }

    /**
     * Keeps only the requested codes this client accepts. If every code was acceptable it confirms
     * with FUNCTIONS IS; otherwise it counters with FUNCTIONS REQUEST listing only the acceptable
     * ones. For example, a request for 0 and 2 is answered with REQUEST 2.
     */
    private void parseFUNCTION_REQUEST(){
        boolean error = false;
        currentFunctions = new BitSet(MAX_NUMBER_OF_FUNCTIONS);
        for(int i = subNegStartPos + 3; i < dsPos; i++){
            if(acceptableFunctions.get(dataStream[i])){
                currentFunctions.set(dataStream[i]);
            } else {
                error = true;
            }
        }
        if(!error)
            sendFunctionNegotiation(TN3270E_COMMAND_IS, currentFunctions);
        else
            sendFunctionNegotiation(TN3270E_COMMAND_REQUEST, currentFunctions);
    }

    /**
     * Sets the dataStream trace memory buffer for the network layer.
     * @param dsTraceMemory DSTraceMemory buffer to set for this network layer.
     */
    public void setDSTraceMemory(DSTraceMemory dsTraceMemory) {
        this.dsTraceMemory = dsTraceMemory;
    }

    /**
     * Dumps information about the internal state of the network
     * layer to a print writer.
     * @param writer Print writer to which to dump information about the
     *    network layer.
     */
    public void dump(PrintWriter writer) {
        // Writes every option number set in myOpts and hisOpts and every function code set.
        // Sections whose set is still null are skipped, so dump also works before connect.
        writer.println();
        KeDumpHelper.title(writer, "Start of Network Layer Dump");
        writer.println("Conn. Loss Reason: " + connectionLossReason);
        writer.println("TN3270:            " + tn3270HasBeenNegotiated);
        if (myOpts != null) {
            writer.print("My Options:       ");
            for (int i = 0; i < 256; i++) {
                if (myOpts.get(i)) {
                    writer.print(" " + i);
                }
            }
            writer.println();
        }
        if (hisOpts != null) {
            writer.print("His Options:      ");
            for (int i = 0; i < 256; i++) {
                if (hisOpts.get(i)) {
                    writer.print(" " + i);
                }
            }
            writer.println();
        }
        if (currentFunctions != null) {
            writer.print("Functions:        ");
            for (int i = 0; i < MAX_NUMBER_OF_FUNCTIONS; i++) {
                if (currentFunctions.get(i)) {
                    writer.print(" " + i);
                }
            }
            writer.println();
        }
        KeDumpHelper.title(writer, "End of Network Layer Dump");
        writer.println();
    }
}
