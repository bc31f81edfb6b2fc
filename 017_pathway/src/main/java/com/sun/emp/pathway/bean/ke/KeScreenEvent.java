package com.sun.emp.pathway.bean.ke;

import java.util.EventObject;

/**
 *  The class which represents an event from the KeScreen*Listener.
 *
 */

public class KeScreenEvent extends EventObject {

    // The ID of this event.
    private int id;

    // The IDs of all the possible KeScreen Events.
    public static final int CONNECTION_STATE_CHANGED      = 0;
    /**
     * Values returned by getID. Only the fields belonging to that ID are set; the others keep
     * their defaults.
     */
    public static final int HOST_CHANGED_SCREEN           = 1;
    public static final int USER_CHANGED_SCREEN           = 2;
    public static final int INSERT_MODE_CHANGED  	  = 3;
    public static final int INVALID_DATASTREAM_RECEIVED   = 4;
    public static final int KEYBOARD_STATE_CHANGED        = 5;
    public static final int TERMINAL_MODE_CHANGED         = 6;

    // Fields used by the CONNECTION_STATE_CHANGED event.
    private int oldConnectionState;
    private int newConnectionState;
    private int connectionTerminationReason;

    // Fields used by the KEYBOARD_STATE_CHANGED event.
    private boolean oldKeyboardState;
    private boolean newKeyboardState;
    private boolean causedByHost;

    // Field(s) used by the USER_CHANGED_SCREEN event.
    private short startOffset;
    /**
     * Count of characters from startOffset.
     */
    private short num;

    // Fields used by the TERMINAL_MODE_CHANGED event.
    private int oldTerminalMode;
    private int newTerminalMode;

    // Field used by the INSERT_MODE_CHANGED event.
    private boolean newInsertMode;

    /**
     * Leaves every per-event field at its default. getTerminalModeChangedEvent builds on this.
     */
    public KeScreenEvent(Object source, int id_) {
        super(source);
        id = id_;
    }

    /**
     *  Constructor for the CONNECTION_STATE_CHANGED event.
     */
    public KeScreenEvent(Object source, int id_,
        int oldConnectionState_, int newConnectionState_,
        int connectionTerminationReason_)
    {
        
        // The id is stored as given. Nothing checks that it matches this constructor's event type.
        super(source);
        id = id_;    	
        oldConnectionState = oldConnectionState_;
        newConnectionState = newConnectionState_;
        connectionTerminationReason = connectionTerminationReason_;
    }

    /**
     *  Constructor for the KEYBOARD_STATE_CHANGED event with the old and
     *  new state and a flag indicating if the change was caused by the host.
     */
    public KeScreenEvent(Object source, int id_,
                  boolean oldKeyboardState_, boolean newKeyboardState_,
                  boolean causedByHost_)
    {
        super(source);
        id = id_;
        oldKeyboardState = oldKeyboardState_;
        newKeyboardState = newKeyboardState_;
        causedByHost = causedByHost_;
    }

    /** 
     *  Constructor for the USER_CHANGED_SCREEN event which has just a bounds.
     */
    public KeScreenEvent(Object source, int id_,
				 short startOffset_, short num_)
    {
        super(source);
        id = id_;
        startOffset = startOffset_;
        num = num_;
    }
 
    /** 
     *  Constructor for INSERT_MODE_CHANGED event 
     */
    public KeScreenEvent(Object source, int id_,
		  boolean newInsertMode_)
    {
        super(source);
        id = id_;
	newInsertMode = newInsertMode_;
    }

    /**
     *  Factory for the TERMINAL_MODE_CHANGED event which has two fields:
     *  - the old terminal mode
     *  - the new terminal mode
     */
    public static KeScreenEvent getTerminalModeChangedEvent(Object source, 
		    int oldTerminalMode_, int newTerminalMode_) {
	// Sets the mode fields directly after the basic constructor.
	KeScreenEvent evt = new KeScreenEvent(source, TERMINAL_MODE_CHANGED);
	evt.oldTerminalMode = oldTerminalMode_;
	evt.newTerminalMode = newTerminalMode_; 
	return evt;
    }

    /**
     *  Return the ID of this event
     *
     *  @return the ID of this event
     */ 
    public int getID() { return id; }

    /**
     *  Return the old connection state if this is a CONNECTION_STATE_CHANGED.
     *
     *  @return the old connection state if this is a CONNECTION_STATE_CHANGED.
     */
    public int getOldConnectionState() { return oldConnectionState; };  

    /**
     *  Return the new connection state if this is a CONNECTION_STATE_CHANGED.
     *
     *  @return the new connection state if this is a CONNECTION_STATE_CHANGED.
     */
    public int getNewConnectionState() { return newConnectionState; };

    /**
     *  Return the connection error code if this is a CONNECTION_STATE_CHANGED.
     *
     *  @return the connection error code if this is a CONNECTION_STATE_CHANGED.
     */
    public int getConnectionTerminationReason() { 
	// 0 unless built by the connection state constructor.
	return connectionTerminationReason; 
    }

    /**
     *  Return the new insertMode if this is an INSERT_MODE_CHANGED.
     *  
     *  @return the new insertMode if this is an INSERT_MODE_CHANGED.
     */
    public boolean getNewInsertMode() { return newInsertMode; }

    /**
     *  Return the new keyboard state if this is a KEYBOARD_STATE_CHANGED.
     * 
     *  @return the new keyboard state if this is a KEYBOARD_STATE_CHANGED.
     */
    public boolean getNewKeyboardState() { return newKeyboardState; }

    /**
     *  Return the old keyboard state if this is a KEYBOARD_STATE_CHANGED.
     *
     *  @return the old keyboard state if this is a KEYBOARD_STATE_CHANGED.
     */
    public boolean getOldKeyboardState() { return oldKeyboardState; }

    /**
     *  Return the offset if this is a user/host changed screen event.
     * 
     *  @return the offset if this is a user/host changed screen event.
     */
    public short getStartOffset() { return startOffset; }

    /**
     *  Return the number of chars if this is a user/host changed screen event.
     *  
     *  @return the number of chars if this is a user/host changed screen event.
     */
    public short getNum() { return num; }

    /**
     *  Returns true if this is a KEYBOARD_STATE_CHANGED and the current
     *  state has been changed by the host.
     *  
     *  @return true if this is a KEYBOARD_STATE_CHANGED and the current
     *          state has been changed by the host.
     */
    public boolean isCausedByHost() { return causedByHost; }
    
    /**
     *  Return the old terminal mode.
     *  @return old terminal mode
     */
    
    public int getOldTerminalMode() {
	// 0 unless built by getTerminalModeChangedEvent.
	return oldTerminalMode;
    }
    
    /**
     *  Returns the new terminal mode 
     *  @return new terminal mode
     */
    
    public int getNewTerminalMode() {
	return newTerminalMode;
    }

};
