package com.sun.emp.pathway.bean.ke;

import java.util.EventListener;

/**
 *  The interface class which represents a listener for KeScreen events.
 *
 */

public interface KeScreenListener extends EventListener {

   /**
    *  Handle a change of the connection state.
    *
    *  @param evt the parsed event.
    */
    public void connectionStateChanged(KeScreenEvent evt);

    /**
     *  Handle a change of the keyboard state.
     *
     *  @param evt the parsed event.
     */
    public void keyboardStateChanged(KeScreenEvent evt);

    /**
     *  Handle a change of the insert mode.
     *
     *  @param evt the parsed event.
     */
    public void insertModeChanged(KeScreenEvent evt);

    /**
     * Message sent when host changes screen.
     */
    public void hostChangedScreen(KeScreenEvent evt);

    /**
     * Message sent when user changes screen.
     */
    public void userChangedScreen(KeScreenEvent evt);

    /**
     * Message sent when invalid Datastream Received is detected.
     */
    public void invalidDataStream(KeScreenEvent evt);

    /**
     * Message sent when terminal mode changed.
     */
    public void terminalModeChanged(KeScreenEvent evt);
}
