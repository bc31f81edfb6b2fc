/*
 * Copies the rectangular text selection of a SelectionTerminal to the system clipboard as plain
 * text, one line per selected row. After a copy the selection is cleared. With an empty selection
 * nothing is copied and the selection stays as it is.
 */
package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.terminal.selection.SelectionTerminal;
import com.sun.emp.pathway.terminal.selection.TerminalSelectionModel;
import com.sun.emp.pathway.util.CKAction;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class CopyAction extends CKAction {
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.pathway.terminal.resources");

    private SelectionTerminal terminal;

    public CopyAction(SelectionTerminal terminal) {
        super(BUNDLE, "actions", "copy");
        this.terminal = terminal;
    }

    protected SelectionTerminal getTerminal() {
        return terminal;
    }

    public void actionPerformed(ActionEvent evt) {
        try {
            // Clipboard.setContents throws IllegalStateException when the clipboard is
            // unavailable; that case is ignored, and because clear comes after it the selection is
            // kept.
            String data = getScreenContentsForClipboard();
            if (data != null) {
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                StringSelection contents = new StringSelection(data);
                clipboard.setContents(contents, contents);
                terminal.getSelectionModel().clear();
            }
        }
        catch(IllegalStateException e) {
            // Intentionally blank
        }
    }

    /**
     * Each row contributes the same column span, from getLeftColumn to getRightColumn inclusive,
     * located with offsetFromRowColumn. Rows are joined by '\n' with none after the last. For
     * example, rows 2 to 4 and columns 10 to 19 give three 10-character strings and two newlines.
     * An empty selection returns null.
     */
    protected String getScreenContentsForClipboard() {
        TerminalSelectionModel model = terminal.getSelectionModel();
        if (model.isEmpty()) {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        for (int row = model.getTopRow();
             row <= model.getBottomRow(); row++) {
            int offset =
                terminal.offsetFromRowColumn(row, model.getLeftColumn());
            int length =
                model.getRightColumn() - model.getLeftColumn() + 1;
            buf.append(terminal.getReadableString(offset, length));
            if (row != model.getBottomRow()) {
                buf.append('\n');
            }
        }

        return buf.toString();
    }
}
