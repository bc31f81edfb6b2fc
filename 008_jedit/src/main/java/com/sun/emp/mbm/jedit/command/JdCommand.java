package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.util.Log;
import com.sun.emp.mbm.util.interfaces.JdICommand;

import java.util.logging.Level;

/**
 * Abstract Command class
 *
 */
public abstract class JdCommand implements JdICommand {
	// Default new object menu selection.
	public static final int JD_CMD_NEW_PROJECT       = 0;
	/**
	 * Codes are grouped with gaps: new-object 0 to 12 and 68, export 20 to 23, editing 30 to 38,
	 * ok/apply/reset/cancel 50 to 53, other 60 to 67. Each value must stay distinct because
	 * JdCommandFactory switches on them.
	 */
	public static final int JD_CMD_NEW_FOLDER        = 1;
	public static final int JD_CMD_NEW_JOB           = 2;
	public static final int JD_CMD_NEW_PROCEDURE     = 3;
	public static final int JD_CMD_NEW_STEP_PGM      = 4;
	public static final int JD_CMD_NEW_STEP_PROC     = 5;
	public static final int JD_CMD_NEW_STEP_UTIL     = 6;

	public static final int JD_CMD_NEW_CONCATENATED_FILE = 7;
	public static final int JD_CMD_NEW_STANDARD_FILE     = 8;
	public static final int JD_CMD_NEW_VSAM_FILE         = 9;
	public static final int JD_CMD_NEW_GDG_FILE          = 10;
	public static final int JD_CMD_NEW_INPUT_FILE        = 11;
	public static final int JD_CMD_NEW_PRINT_FILE        = 12;

	public static final int JD_CMD_EXPORT_JOB				= 20;
	public static final int JD_CMD_EXPORT_ALL_JOBS			= 21;
	public static final int JD_CMD_EXPORT_PROC				= 22;
	public static final int JD_CMD_EXPORT_ALL_PROCS			= 23;


	// Editor support menu action code.
	public static final int JD_CMD_UNDO	= 30;
	public static final int JD_CMD_REDO	= 31;
	public static final int JD_CMD_CUT	= 32;
	public static final int JD_CMD_COPY	= 33;
	public static final int JD_CMD_PASTE	= 34;
	public static final int JD_CMD_CLEAR	= 35;
	public static final int JD_CMD_MODIFY	= 36;
	public static final int JD_CMD_DELETE	= 37;
	public static final int JD_CMD_COPYALL = 38;

	// Editor support ok, cancel...etc.
	public static final int JD_CMD_OK		= 50;
	public static final int JD_CMD_APPLY	= 51;
	public static final int JD_CMD_RESET	= 52;
	public static final int JD_CMD_CANCEL	= 53;

	// Other menu command
	public static final int JD_CMD_REFRESH	= 60;
	public static final int JD_CMD_HELP		= 61;
	public static final int JD_CMD_QUIT		= 62;
	public static final int JD_CMD_SAVE		= 63;
	/**
	 * JD_CMD_NEW_ALIAS_FILE sits at 68, outside the new-object group, but the factory still maps
	 * it to a JdNewCommand.
	 */
	public static final int JD_CMD_IMPORT_JCL = 64;

	public static final int JD_CMD_FILEMAP_IMPORT = 65;
	public static final int JD_CMD_FILEMAP_MODIFY = 66;
	public static final int JD_CMD_FILEMAP_SELECT = 67;

	public static final int JD_CMD_NEW_ALIAS_FILE = 68;

	/**
	 * Construct a Singleton Object of Command Manager.
 	 */
	public final static JdCommandManager _jdCommandManager = new JdCommandManager();

	/**
	 * Must be called before any command runs. _jdMediator is static and null until then, and all
	 * subclasses share it.
	 */
	public static void setMediator(JdMediator jdM) {
		_jdMediator = jdM;
	}

	/**
	 * Actually perform the command.
	 */
	public void execute() {
		// Commands go through the manager rather than calling doIt directly, so undo and redo
		// recording happens.
		Log.entry(Level.INFO, this, "execute");
		// The manager decides whether this is an undo, a redo or a normal command, and whether it
		// is recorded.
		_jdCommandManager.processCommand(this);
		Log.exit(Level.INFO, this, "execute");
	}

	/**
	 * Abstract operation for performing the current Action.
	 */
	public abstract void doIt();

	/**
	 * Abstract operation for undoing the current Action.
	 */
	public abstract void undoIt();

	/**
	 * Abstract operation for undoing the current undone
	 * Action (if performed previously).
	 */
	public abstract void redoIt();

	/**
	 * Abstract operation for checking if the current
	 * Action can be undone
	 */
	public abstract String canUndo();

	/**
	 * Abstract operation for checking if the current
	 * Action can be redone (if it was previously undone)
	 */
	public abstract String canRedo();

	/**
	 * Get Current Command Name.
	 */
	public abstract String getCommandName();

	/**
 	 * Reference to the Mediator.
 	 */
 	protected static JdMediator _jdMediator = null;
}
