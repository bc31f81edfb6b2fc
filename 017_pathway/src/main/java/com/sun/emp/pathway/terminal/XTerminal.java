/*
 * Extends SelectionTerminal so that cursor movement between input fields is reported to
 * accessibility listeners. Each overridden editing or cursor operation records the cursor offset,
 * delegates to the superclass, and then passes the before and after offsets from a finally block
 * to fieldChangeMaybe. fieldChangeMaybe fires an AccessibleActiveDescendant property change when
 * the two offsets fall in different fields. Keyboard events are also bracketed by a replaceable
 * ProcessKeyEventWrapper, whose hooks run before and after the superclass handles each event.
 */
package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.bean.TerminalField;
import com.sun.emp.pathway.terminal.selection.SelectionTerminal;
import com.sun.emp.pathway.util.NullProcessKeyEventWrapper;
import com.sun.emp.pathway.util.ProcessKeyEventWrapper;

import java.awt.event.KeyEvent;

public class XTerminal
extends SelectionTerminal
{
    /**
     * Never null: the constructor installs a NullProcessKeyEventWrapper and the setter rejects
     * null, so processKeyEvent calls the wrapper without a check.
     */
    private ProcessKeyEventWrapper pkeWrapper;
    /**
     * Creates a new instance of XTerminal
     */
    public XTerminal() {
        pkeWrapper = new NullProcessKeyEventWrapper();
    }

    public void backspace() {
        int offsetBefore = getCursorOffset();
        try {
            super.backspace();
        } finally {
            // Running in finally means the field check still happens, using whatever offset the
            // cursor reached, when the superclass call throws; every override below follows this
            // pattern.
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void tab() {
        int offsetBefore = getCursorOffset();
        try {
            super.tab();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void backtab() {
        int offsetBefore = getCursorOffset();
        try {
            super.backtab();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void home() {
        int offsetBefore = getCursorOffset();
        try {
            super.home();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void pressCursorSelect() {
        int offsetBefore = getCursorOffset();
        try {
            super.pressCursorSelect();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void newline() {
        int offsetBefore = getCursorOffset();
        try {
            super.newline();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void cursorUp() {
        int offsetBefore = getCursorOffset();
        try {
            super.cursorUp();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void cursorDown() {
        int offsetBefore = getCursorOffset();
        try {
            super.cursorDown();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void cursorLeft() {
        int offsetBefore = getCursorOffset();
        try {
            super.cursorLeft();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void cursorRight() {
        int offsetBefore = getCursorOffset();
        try {
            super.cursorRight();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void eraseInput() {
        int offsetBefore = getCursorOffset();
        try {
            super.eraseInput();
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    public void moveCursorToOffset(int offset) {
        int offsetBefore = getCursorOffset();
        try {
            super.moveCursorToOffset(offset);
        } finally {
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    private boolean insideTypeString = false; // true if inside a typeString()

    public void typeChar(char ch) {
        // Any typeChar call made while typeString runs skips its own check. A whole string
        // therefore produces at most one field-change event, based on its start and end offsets.
        if (insideTypeString) {
            super.typeChar(ch);
        } else {
            int offsetBefore = getCursorOffset();
            try {
                super.typeChar(ch);
            } finally {
                int offsetAfter = getCursorOffset();
                this.fieldChangeMaybe(offsetBefore, offsetAfter);
            }
        }
    }

    public void typeString(String s) {
        int offsetBefore = getCursorOffset();
        try {
            insideTypeString = true;
            super.typeString(s);
        } finally {
            // Cleared before the check so that later direct typeChar calls report again.
            insideTypeString = false;
            int offsetAfter = getCursorOffset();
            this.fieldChangeMaybe(offsetBefore, offsetAfter);
        }
    }

    protected void processKeyEvent(KeyEvent e) {
        pkeWrapper.beforeProcessKeyEvent(e);
        try {
            super.processKeyEvent(e);
        } finally {
            // The after hook runs even when the superclass handling throws.
            pkeWrapper.afterProcessKeyEvent(e);
        }
    }

    /**
     * Sets an instance of ProcessKeyEventWrapper which is called before
     * and after <code>KeyEvent</code> processing.
     *
     * @param pkeWrapper Instance of ProcessKeyEventWrapper
     */
    public void setProcessKeyEventWrapper(ProcessKeyEventWrapper pkeWrapper) {
        // Rejecting null keeps the invariant that processKeyEvent relies on.
        if (pkeWrapper == null) throw new NullPointerException("pkeWrapper");
        this.pkeWrapper = pkeWrapper;
    }

    private void fieldChangeMaybe(int offsetBefore, int offsetAfter)
    {
        // Equal offsets mean no movement and no event. Otherwise both offsets are mapped to
        // fields, and nothing fires if either has no field (findField returns null) or both land
        // in the same one. The accessibleContext field is read directly, so the event is sent only
        // once a context already exists. The old and new values are the two TerminalField objects.
        if (offsetBefore != offsetAfter) {
            TerminalField tFieldBefore = this.findField(offsetBefore);
            TerminalField tFieldAfter = this.findField(offsetAfter);
            if (tFieldBefore != null && tFieldAfter != null && !tFieldBefore.equals(tFieldAfter)
                    && this.accessibleContext != null)
            {
                this.getAccessibleContext().firePropertyChange("AccessibleActiveDescendant", tFieldBefore, tFieldAfter);
            }
        }
    }

}
