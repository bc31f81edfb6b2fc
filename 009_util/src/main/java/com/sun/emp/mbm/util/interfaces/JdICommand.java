package com.sun.emp.mbm.util.interfaces;

/**
 * Command Interface
 *
 * To create a new extended command:
     1) Create a class which implements the JdICommand interface.
     2) The doIt() and undoIt() methods are responsible for
        saving enough information for the operation to be undone
        and save this data within the Command object itself.
     3) The doIt() and redoIt() methods actually implement the do.
*/

public interface JdICommand extends JdIOperation {

    public void execute();

    public void doIt();

    /**
     * Reverses doIt using the state doIt saved inside this command object.
     */
    public void undoIt();

    public void redoIt();

    public String getCommandName();
}
