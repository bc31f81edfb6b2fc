/*
 * Keeps the undo and redo history of commands and the node held for pasting. processCommand routes
 * each command by type. A JdIUndoable command moves the top of the undo stack to the redo stack
 * and calls its undoIt, and a JdIRedoable command moves it back and calls redoIt. Any other
 * command runs doIt, after first being pushed for undo when canUndo is not null. Both stacks are
 * then cut to MAX_STACK_DEPTH entries.
 */
package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.util.Log;
import com.sun.emp.mbm.util.interfaces.JdICommand;
import com.sun.emp.mbm.util.interfaces.JdIOperation;
import com.sun.emp.mbm.util.interfaces.JdIRedoable;
import com.sun.emp.mbm.util.interfaces.JdIUndoable;

import java.util.Stack;
import java.util.logging.Level;

/**
 * CommandManager. This manages the doIt/Undo/Redo
 *
 */
public class JdCommandManager implements JdIOperation {
  /**
   * This the maximum depth of the Undo/Redo stack
   */
  final static int MAX_STACK_DEPTH = 30;

  /**
   * Process a command
   */
  public void processCommand(JdICommand jdCommand) {
    Log.entry(Level.INFO, this, "processCommand");

    // The undo request itself is neither run nor stored; with an empty undo stack it does nothing.
    if (jdCommand instanceof JdIUndoable) {
      isUndoRedoMode = true;

      if (!undoStack.empty()) {
        JdICommand current_command = (JdICommand) (redoStack.push(undoStack.pop()));
        current_command.undoIt();
      }
    } else {
      if (jdCommand instanceof JdIRedoable) {
        isUndoRedoMode = true;

        if (!redoStack.empty()) {
          JdICommand current_command = (JdICommand) (undoStack.push(redoStack.pop()));
          current_command.redoIt();
        }
      } else {
        // Commands whose canUndo is null run but never enter the history, and they leave the
        // undo/redo mode untouched.
        if (jdCommand.canUndo() != null) {
          // if leaving UndoRedo mode, clear the undo and redo stacks,
          // then push the jdCommand onto the Undo Stack.
          if (isUndoRedoMode) {
            // Example: run A, run B, undo (B moves to redo), then run C. Both stacks are emptied,
            // so undo holds only C and A can no longer be undone.
            isUndoRedoMode = false;

            if (!undoStack.isEmpty()) {
              undoStack.clear();
            }

            if (!redoStack.isEmpty()) {
              redoStack.clear();
            }
          }

          undoStack.push(jdCommand);
        }

        Log.trace(Level.INFO, this, "processCommand",
          "doIt(" + jdCommand.getCommandName() + ")");
        jdCommand.doIt();
      }
    }

    // limit the maximum stack depth
    while (undoStack.size() > MAX_STACK_DEPTH) {
      // Trimming removes index 0, the oldest entry: a 31-entry stack loses its oldest entry and
      // keeps 30.
      undoStack.removeElementAt(0);
    }

    while (redoStack.size() > MAX_STACK_DEPTH) {
      redoStack.removeElementAt(0);
    }

    Log.exit(Level.INFO, this, "processCommand");
  }

  public void setPasteNode(JdIMutableTreeNode jdMutableTreeNode) {
    jdPasteNode = jdMutableTreeNode;
  }

  public void clearPasteNode() {
    jdPasteNode = null;
  }

  public JdIMutableTreeNode getPasteNode() {
    return jdPasteNode;
  }

  /**
   * Gives the name of the command the next undo would reverse, or null when the stack is empty.
   */
  public String canUndo() {
    String returnedCommandName;

    if (!undoStack.empty()) {
      JdICommand undoCommand = (JdICommand) undoStack.peek();
      returnedCommandName = undoCommand.getCommandName();
    } else {
      returnedCommandName = null;
    }

    return returnedCommandName;
  }

  public boolean canPaste(JdIElement jdIElement,
                          JdIElement parentElement) {
    if (jdPasteNode != null) {
      // Asks the element whether the paste node's element type may go under the parent's type;
      // returns false when nothing is held for pasting.
      return jdIElement.canInsert(jdPasteNode.getJdIElement().getElementType(), parentElement.getElementType());
    } else {
      return false;
    }
  }

  public String canRedo() {
    String returnedCommandName;

    if (!redoStack.empty()) {
      JdICommand redoCommand = (JdICommand) redoStack.peek();
      returnedCommandName = redoCommand.getCommandName();
    } else {
      returnedCommandName = null;
    }

    return returnedCommandName;
  }

  private JdIMutableTreeNode jdPasteNode;
  private Stack<Object> undoStack = new Stack<Object>();
  private Stack<Object> redoStack = new Stack<Object>();
  private boolean isUndoRedoMode = false;
}
