/*
 * Types one fixed character into a Terminal when performed, enabled only in the 3270 normal or
 * suspend terminal modes, and beeps when the terminal rejects the keystroke.
 */
package com.sun.emp.pathway.beanhelpers;

import com.sun.emp.pathway.bean.Terminal;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TypeCharAction extends AbstractAction {
    private Terminal terminal;
    private char ch;

    public TypeCharAction(Terminal terminal,
                          char ch) {
        this.terminal = terminal;
        this.ch = ch;
    }

    /**
     * The terminal mode is checked on every call besides the setEnabled flag, so enablement
     * follows mode changes without a listener.
     */
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        if ((terminal.getTerminalMode() != Terminal.TERMINAL_MODE_3270_NORMAL) &&
            (terminal.getTerminalMode() != Terminal.TERMINAL_MODE_3270_SUSPEND)){
            return false;
        }
        return true;
    }

    public void actionPerformed(ActionEvent evt) {
        try {
            terminal.typeChar(ch);
        }
        catch(IllegalStateException e) {
            // A keystroke refused with an illegal state or argument only beeps; any other
            // Throwable is printed to standard error.
            Toolkit.getDefaultToolkit().beep();
        }
        catch(IllegalArgumentException e) {
            Toolkit.getDefaultToolkit().beep();
        }
        catch(Throwable t) {
            internalLogicError(t);
        }
    }

    private void internalLogicError(Throwable t) {
        System.err.println("Internal Logic Error:");
        t.printStackTrace(System.err);
    }

    /**
     * Lets BeanMapHelper.deriveFrom read the char so it can rebuild the action for another
     * terminal.
     */
    protected char getChar() {
        return ch;
    }
}
