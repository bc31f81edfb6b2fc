/*
 * Turns the integer command codes declared in JdCommand into command objects for the command
 * manager to run. A single factory is created lazily by getJdCommandFactory. getCommand builds a
 * new object on every call, so each command keeps its own undo and redo state in its fields. Every
 * new-element code yields JdNewCommand given the matching JdIElement type, and all four export
 * codes share JdExportCommand. Refresh, help and any unlisted code return null, so callers must
 * check the result before running it.
 */
package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.util.interfaces.JdICommand;
import com.sun.emp.mbm.util.interfaces.JdICommandFactory;

/**
 * CommandFactory
 *
 */
public class JdCommandFactory implements JdICommandFactory {

	// Singleton Object
	private static JdCommandFactory m_jdCommandFactory = null;

	/**
	 * Private, so instances come only from getJdCommandFactory.
	 */
	private JdCommandFactory() {
	}

	/**
	 * Create a Command Factory, if it necessary.
	 * @return JdCommandFactory.
	 */
	public static JdCommandFactory getJdCommandFactory() {
		// The first call creates the factory; every later call returns that same object.
		if (null == m_jdCommandFactory) {
			m_jdCommandFactory = new JdCommandFactory();
		}
		return m_jdCommandFactory;
	}

	/**
	 * Create a Command, specified by command type.
	 * @param commandType
	 * @return JdICommand.
	 */
	public JdICommand getCommand(int commandType) {
		// Stays null when no case assigns a command.
		JdICommand returnedCommand = null;

		// For example, code 9, JD_CMD_NEW_VSAM_FILE, reaches the JdNewCommand(JdIElement.JD_VSAM)
		// case: the code picks the class, and the element type is passed on to it.
		switch (commandType) {
			//JdNewCommand, argument is the element type to create
			case JdCommand.JD_CMD_NEW_PROJECT :
				returnedCommand = new JdNewCommand(JdIElement.JD_PROJECT);
				break;
			case JdCommand.JD_CMD_NEW_FOLDER :
				returnedCommand = new JdNewCommand(JdIElement.JD_FOLDER);
				break;
			case JdCommand.JD_CMD_NEW_JOB :
				returnedCommand = new JdNewCommand(JdIElement.JD_JOB);
				break;
			case JdCommand.JD_CMD_NEW_PROCEDURE :
				returnedCommand = new JdNewCommand(JdIElement.JD_PROCEDURE);
				break;
			case JdCommand.JD_CMD_NEW_STEP_PGM :
				returnedCommand = new JdNewCommand(JdIElement.JD_STEP_PGM);
				break;
			case JdCommand.JD_CMD_NEW_STEP_PROC :
				returnedCommand = new JdNewCommand(JdIElement.JD_STEP_PROC);
				break;
			case JdCommand.JD_CMD_NEW_STEP_UTIL :
				returnedCommand = new JdNewCommand(JdIElement.JD_STEP_UTIL);
				break;

			case JdCommand.JD_CMD_NEW_CONCATENATED_FILE :
				returnedCommand = new JdNewCommand(JdIElement.JD_CONCATENATED);
				break;

			// The alias code is 68, outside the 7 to 12 range of the other file codes, but it is
			// handled together with them.
			case JdCommand.JD_CMD_NEW_ALIAS_FILE :
				returnedCommand = new JdNewCommand(JdIElement.JD_ALIAS);
				break;

			case JdCommand.JD_CMD_NEW_PRINT_FILE :
				returnedCommand = new JdNewCommand(JdIElement.JD_PRINT);
				break;

			case JdCommand.JD_CMD_NEW_STANDARD_FILE :
				returnedCommand = new JdNewCommand(JdIElement.JD_STANDARD);
				break;

			case JdCommand.JD_CMD_NEW_VSAM_FILE :
				returnedCommand = new JdNewCommand(JdIElement.JD_VSAM);
				break;

			case JdCommand.JD_CMD_NEW_GDG_FILE :
				returnedCommand = new JdNewCommand(JdIElement.JD_GDG);
				break;

			case JdCommand.JD_CMD_NEW_INPUT_FILE :
				returnedCommand = new JdNewCommand(JdIElement.JD_INPUT);
				break;

			//JdExportCommand
			case JdCommand.JD_CMD_EXPORT_JOB :
			// These cases fall through, so JdExportCommand is built the same way and is not told
			// which export variant was chosen.
			case JdCommand.JD_CMD_EXPORT_ALL_JOBS :
			case JdCommand.JD_CMD_EXPORT_PROC :
			case JdCommand.JD_CMD_EXPORT_ALL_PROCS :
				returnedCommand = new JdExportCommand();
				break;

			//JdUndoCommand
			case JdCommand.JD_CMD_UNDO :
				returnedCommand = new JdUndoCommand();
				break;

			//JdRedoCommand
			case JdCommand.JD_CMD_REDO :
				returnedCommand = new JdRedoCommand();
				break;


			//JdCutCommand
			case JdCommand.JD_CMD_CUT :
				returnedCommand = new JdCutCommand();
				break;

			//JdCopyCommand
			case JdCommand.JD_CMD_COPY :
				returnedCommand = new JdCopyCommand();
				break;

			//JdPasteCommand
			case JdCommand.JD_CMD_PASTE :
				returnedCommand = new JdPasteCommand();
				break;

			//JdClearCommand
			case JdCommand.JD_CMD_CLEAR :
				returnedCommand = new JdClearCommand();
				break;

			//JdModifyCommand
			case JdCommand.JD_CMD_MODIFY :
				returnedCommand = new JdModifyCommand();
				break;

			//JdDeleteCommand
			case JdCommand.JD_CMD_DELETE :
				returnedCommand = new JdDeleteCommand();
				break;

			//JdOKCommand
			case JdCommand.JD_CMD_OK :
				returnedCommand = new JdOKCommand();
				break;

			//JdApplyCommand
			case JdCommand.JD_CMD_APPLY :
				returnedCommand = new JdApplyCommand();
				break;

			//JdCancelCommand
			case JdCommand.JD_CMD_CANCEL :
				returnedCommand = new JdCancelCommand();
				break;

			//JdResetCommand
			case JdCommand.JD_CMD_RESET :
				returnedCommand = new JdResetCommand();
				break;

			// Refresh and Help produce no command
			case JdCommand.JD_CMD_REFRESH :
				// Refresh and help return null without the error message that unknown codes print.
				break;

			case JdCommand.JD_CMD_HELP :
				break;

			//JdQuitCommand
			case JdCommand.JD_CMD_QUIT :
				returnedCommand = new JdQuitCommand();
				break;

			//JdSaveCommand
			case JdCommand.JD_CMD_SAVE :
				returnedCommand = new JdSaveCommand();
				break;

			case JdCommand.JD_CMD_IMPORT_JCL :
				returnedCommand = new JdImportCommand();
				break;

			case JdCommand.JD_CMD_FILEMAP_IMPORT :
				returnedCommand = new JdFileMapImportCommand();
				break;

			case JdCommand.JD_CMD_FILEMAP_MODIFY :
				returnedCommand = new JdFileMapModifyCommand();
				break;

			case JdCommand.JD_CMD_FILEMAP_SELECT :
				returnedCommand = new JdFileMapSelectCommand();
				break;

			case JdCommand.JD_CMD_COPYALL :
				returnedCommand = new JdCopyAllCommand();
				break;

			// Unlisted values, such as 13, land here; the message appends the code with no space,
			// as in "...Unknown command type13".
			default :
				System.out.println("ERROR:JdCommandFactory::getCommand():Unknown command type" + commandType);
				returnedCommand = null;
		}

		return returnedCommand;
	}

	/**
	 * Simple manual test entry point.
	*/
	public static void main(String[] args) {
		// Only prints a line; no command is created.
		System.out.println("Testing JdCommandFactory");
	}

}
