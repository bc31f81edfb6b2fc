package com.sun.emp.mbm.util.interfaces;

/**
 * Holder of a reference to a command.
*/

public interface JdICommandHolder {

    /**
     * Method to provide access to the command
     */
    public JdICommand getCommand();
}
