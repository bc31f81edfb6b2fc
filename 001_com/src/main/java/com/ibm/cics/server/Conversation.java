package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

/**
 * This class contains the methods required to converse with a partner transaction after that
 * conversation has been established.
 * This latter task is done in subclasses of Conversation.
 * It is intended that only the subclasses are instantiated. 
 */
public class Conversation
extends API {

    /**
     * Constructs a new Conversation object
     */
    Conversation() {
    }

    /**
     * Issues a Converse command to the remote partner.
     * This method issues the following commands in the order shown:
     * <ul>
     *   <li>Receive
     *   <li>RequestConfirmation (if client is in receiving state)
     *   <li>Send.
     * </ul>
     * @param holder stores the data returned with the Converse command
     * @throws EndOfChainIndicatorException
     * @throws InvalidRequestException
     * @throws LengthErrorException
     * @throws NotAllocatedException
     * @throws InboundSignalException
     * @throws TerminalException
     */
    public void converse(DataHolder holder)
    throws EndOfChainIndicatorException, 
    InvalidRequestException, 
    LengthErrorException, 
    NotAllocatedException, 
    InboundSignalException, 
    TerminalException {
        // Callers must handle all six checked exceptions; receive and converse declare the same
        // set.
        throw new NotImplementedException();
    }
    
    /**
     * Converses with a remote program by sending and receiving data.
     * Does a converse as described in {@link #converse(DataHolder)} but without
     * sending or receiving data in one operation.
     * 
     * @param holder stores the received bytes
     * @param locationFlag indicates the location of the returned data.
     * One of {@link API#EITHER}, {@link API#ABOVE}, 
     * {@link API#BELOW}
     * @param chunkyFlag indicates whether {@link API#chunky(int)}
     * is in effect or not}
     * @throws EndOfChainIndicatorException
     * @throws InvalidRequestException
     * @throws LengthErrorException
     * @throws NotAllocatedException
     * @throws InboundSignalException
     * @throws TerminalException
     */
    public void converse(DataHolder holder, int locationFlag, boolean chunkyFlag) 
    throws EndOfChainIndicatorException, 
    InvalidRequestException, 
    LengthErrorException, 
    NotAllocatedException, 
    InboundSignalException, 
    TerminalException {
        throw new NotImplementedException();
    }

    /**
     * Flushes data that has been queued with the {@link #send(byte[]) send} method.
     * Applications should avoid calling this method when possible because it can
     * cause performance problems on CICS.
     * Instead, buffer data before calling {@link #send(byte[]) send}.
     * Data that is sent with the CONFIRM, INVITE ot LAST options is flushed as the
     * need arises
     * 
     * @throws InvalidRequestException
     * @throws NotAllocatedException
     */
    public void flush()
    throws InvalidRequestException, 
    NotAllocatedException {
        // Declares only InvalidRequestException and NotAllocatedException, fewer than the send
        // methods.
        throw new NotImplementedException();
    }

    /**
     * Frees the current conversation by issuing an APPC deallocate command.
     * This applies only if the sync level is NONE. 
     * Some conversation state checking is performed to ensure that this operation is valid. 
     * In particular, the invoking partner must be in SEND state
     */
    public void free()
    throws InvalidRequestException, 
    NotAllocatedException, 
    NotAuthorisedException, 
    InvalidSystemIdException {
        // Callers must handle NotAuthorisedException and InvalidSystemIdException here; no other
        // Conversation method declares them.
        throw new NotImplementedException();
    }

    /**
     * Returns the network identifier for this conversation.
     * When this conversation was initiated as a result of 
     * an ATTACH request from a remote system,
     * the returned value matches the value of the {@link Conversation#getConvId()}
     * method of the AttachRequestConversation family which was used to get the 
     * conversation controller. In all other circumstances, the conversation ID is not known.
     * 
     * @return the Conversation identifier
     */
    public byte[] getConvId() {
        throw new NotImplementedException();
    }
    
    /**
     * Get the data complete indicator
     * @return the data complete indicator or unknown if state is INITIALISE or PENDING-IN
     */
    public boolean getDataComplete() {
        throw new NotImplementedException();
    }

    /**
     * Get the error indicator
     * @return the error indicator or unknown if state is INITIALISE or PENDING-IN
     */
    public int getErrorCode() {
        throw new NotImplementedException();
    }

    /**
     * Get the error occurred indicator
     * @return the error occurred indicator or unknown if state is INITIALISE or PENDING-IN
     */
    public boolean getErrorOccurred() {
        throw new NotImplementedException();
    }

    /**
     * Get the data received indicator
     * @return the data received indicator or unknown if state is INITIALISE or PENDING-IN
     */
    public boolean getNoData() {
        throw new NotImplementedException();
    }
    
    /**
     * Indicates if a Signal has been received
     * @return true if a signal has been received, false otherwise.
     */
    public boolean getSignalReceived() {
        throw new NotImplementedException();
    }

    /**
     * Gets the current state of this conversation
     * In the pending-in and initialise states of the conversation
     * the getter methods return unknown indicator values
     * 
     * @return current {@link ConversationState} of this conversation
     */
    public ConversationState getState() {
        throw new NotImplementedException();
    }

    /**
     * Gets the sync level that is to be passed in an attach request
     * @return the sync level
     */
    public SyncLevel getSyncLevel() {
        throw new NotImplementedException();
    }
    
    /**
     * Aborts the conversation and sets conversation to initialise state.
     * @throws InvalidRequestException
     * @throws NotAllocatedException
     * @throws TerminalException
     */
    public void issueAbend()
    throws InvalidRequestException, 
    NotAllocatedException, 
    TerminalException {
        throw new NotImplementedException();
    }

    /**
     * Sends a confirmation request to the remote partner. This method must only be used
     * when the sync level is SyncPoint.
     * Some conversation state checking is performed to ensure that this operation is valid.
     * 
     * @throws InvalidRequestException
     * @throws NotAllocatedException
     * @throws TerminalException
     */
    public void issueConfirmation()
    throws InvalidRequestException, 
    NotAllocatedException, 
    TerminalException {
        throw new NotImplementedException();
    }

    /**
     * Sends an error indicator to the remote partner.
     * If the state is pending-in when issueError() is called, the XMI error action 
     * is performed and then the error indication is sent.
     * @throws InvalidRequestException
     * @throws NotAllocatedException
     * @throws TerminalException
     */
    public void issueError()
    throws InvalidRequestException, 
    NotAllocatedException, 
    TerminalException {
        throw new NotImplementedException();
    }

    /**
     * Send a prepare indicator.
     * @throws InvalidRequestException
     * @throws NotAllocatedException
     * @throws TerminalException
     */
    public void issuePrepare() 
    throws InvalidRequestException, 
    NotAllocatedException, 
    TerminalException {
        throw new NotImplementedException();
    }

    /**
     * Sends a SIGNAL to the remote system.
     * The data cannot be sent separately, and will be transmitted the next time an
     * invite or flush is used for this conversation.
     * @throws InvalidRequestException
     * @throws NotAllocatedException
     * @throws TerminalException
     */
    public void issueSignal()
    throws InvalidRequestException, 
    NotAllocatedException, 
    TerminalException {
        throw new NotImplementedException();
    }

    /**
     * Receives data associated with the conversation.
     * The receive methods return to the caller when either one of the following occurs:
     * <ul>
     * <li>Data has been received
     * <li>An error is detected
     * <li>An exception condition such as an abend, an SNA error condition, or an FMH is received.
     * </ul>
     * Small amounts of data on a receive request will always be accumulated before returning, unless the wait option is not specified.
     * If the method returns a buffer with an empty string, the buffer is empty and other parameters may be set.
     * 
     * @param holder  receives the bytes received
     * @throws EndOfChainIndicatorException
     * @throws InvalidRequestException
     * @throws LengthErrorException
     * @throws NotAllocatedException
     * @throws InboundSignalException
     * @throws TerminalException
     */
    public void receive(DataHolder holder) 
    throws EndOfChainIndicatorException, 
    InvalidRequestException, 
    LengthErrorException, 
    NotAllocatedException, 
    InboundSignalException, 
    TerminalException {
        throw new NotImplementedException();
    }
    
    /**
     * Receives data associated with the conversation, with option to 
     * specify location of data
     * @param holder stores the received bytes
     * 
     * @param locationFlag indicates the location of the returned data.
     * One of {@link API#EITHER}, {@link API#ABOVE}, 
     * {@link API#BELOW}
     * @param chunkyFlag indicates whether {@link API#chunky(int)}
     * is in effect or not}
     * @throws EndOfChainIndicatorException
     * @throws InvalidRequestException
     * @throws LengthErrorException
     * @throws NotAllocatedException
     * @throws InboundSignalException
     * @throws TerminalException
     */
    public void receive(DataHolder holder, int locationFlag, boolean chunkyFlag)
    throws EndOfChainIndicatorException, 
    InvalidRequestException, 
    LengthErrorException, 
    NotAllocatedException, 
    InboundSignalException, 
    TerminalException {
        throw new NotImplementedException();
    }
    
    /**
     * Sends a block of data to the remote partner
     * @param bytes data to be sent to the remote partner
     * @throws InvalidRequestException
     * @throws LengthErrorException
     * @throws NotAllocatedException
     * @throws InboundSignalException
     * @throws TerminalException
     */
    public void send(byte[] bytes)
    throws InvalidRequestException, 
    LengthErrorException, 
    NotAllocatedException, 
    InboundSignalException, 
    TerminalException {
        // Both send overloads and send(options) declare the same five checked exceptions, so
        // callers can share one handler.
        throw new NotImplementedException();
    }

    /**
     * Sends the specified data to the remote partner with sending options
     * @param bytes data to be sent to the remote partner
     * @param options send options to be used with the sent data
     * @throws InvalidRequestException
     * @throws LengthErrorException
     * @throws NotAllocatedException
     * @throws InboundSignalException
     * @throws TerminalException
     */
    public void send(byte[] bytes, ConversationSendOptions options)
    throws InvalidRequestException, 
    LengthErrorException, 
    NotAllocatedException, 
    InboundSignalException, 
    TerminalException {
        throw new NotImplementedException();
    }

    /**
     * Sends to remote partner the send options that have been accumulated in the
     * options object parameter. The options are sent to the remote partner without
     * any data. This method must only be used when the conversation is in the send state.
     * @param options the send options to be sent to the remote partner
     * @throws InvalidRequestException
     * @throws LengthErrorException
     * @throws NotAllocatedException
     * @throws InboundSignalException
     * @throws TerminalException
     */
    public void send(ConversationSendOptions options)
    throws InvalidRequestException, 
    LengthErrorException, 
    NotAllocatedException, 
    InboundSignalException, 
    TerminalException {
        throw new NotImplementedException();
    }


}
