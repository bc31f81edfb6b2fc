package com.sun.emp.mbm.util.interfaces;

/**
 * Command Factory interface, handing out commands by id.
*/

public interface JdICommandFactory {

    /**
     * Get a command from the Command Factory
    */
    public JdICommand getCommand(int commandId);
}
