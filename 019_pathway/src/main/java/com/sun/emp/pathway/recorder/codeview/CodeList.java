/*
 * Serves the lines of the latest CodeObject to a Swing list. It also remembers the flat index
 * range of the interesting fragment so that a renderer can highlight those lines.
 */
package com.sun.emp.pathway.recorder.codeview;

import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.workspace.WSFrame;

import java.util.Vector;

import javax.swing.AbstractListModel;

class CodeList extends AbstractListModel {
    private Vector code;
    private int interestingStartIndex;
    private int interestingEndIndex;

    public CodeList() {
        code = new Vector();
        interestingStartIndex = 0;
        interestingEndIndex = 0;
    }

    /**
     * Reuses existing rows instead of rebuilding. The first min(old, new) rows are overwritten,
     * extra rows are removed or new lines appended, and a matching list event is fired for each
     * part. With 10 old lines and 7 new, rows 7 to 9 are removed and rows 0 to 6 changed. With 5
     * old and 8 new, rows 0 to 4 change and rows 5 to 7 are added.
     */
    public void setData(CodeObject co) {
        WSFrame.setDataChanged(true);

        int coNumLines = co.getSize();

        int max;
        if (code.size() < coNumLines) {
            max = code.size();
        } else {
            max = coNumLines;
        }

        int i;

        co.initGetLines();
        interestingStartIndex = co.getInterestingStartIndex();
        interestingEndIndex = co.getInterestingEndIndex();

        if (max < code.size()) { // SHORTENED
            int oldSize = code.size();
            for (i = max; i < oldSize; i++) {
                // Removing at the same index each time works because later rows shift down after
                // each removal.
                code.removeElementAt(max);
            }
            fireIntervalRemoved(this, code.size(), oldSize - 1);
        }
        /* MIDDLE -- UPDATED */
        for (i = 0; i < max; i++) {
            String nextLine = co.getNextCodeLine();
            code.setElementAt(nextLine, i);
        }
        fireContentsChanged(this, 0, max - 1);
        if (max < coNumLines) { // LENGTHENED
            int first = max;
            while (i < coNumLines) {
                code.addElement(co.getNextCodeLine());
                i++;
            }
            fireIntervalAdded(this, first, code.size() - 1);
        }
    }

    public int getSize() {
        return code.size();
    }

    public Object getElementAt(int index) {
        return code.elementAt(index);
    }

    public void clearAllElements() {
        int oldSize = getSize();
        code = new Vector();
        interestingStartIndex = 0;
        interestingEndIndex = 0;
        fireIntervalRemoved(this, 0, oldSize - 1);
    }

    /*
     * Returns whether the line at index lies within the interesting fragment,
     * i.e. between the interesting start and end indices taken from the
     * CodeObject.
     */
    public boolean isInteresting(int index) {
        // With -1 at both ends no row matches. With the 0, 0 set by the constructor and by
        // clearAllElements, only row 0 would match.
        if ((index > interestingEndIndex) || (index < interestingStartIndex)) {
            return false;
        }
        return true;
    }

}
