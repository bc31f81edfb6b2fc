/*
 * Displays one generator's code as a scrolling list and refreshes it on every change event. The
 * constructor subscribes to the generator. Each codeChanged call then asks the generator for a
 * fresh CodeObject, pushes it into the CodeList model and scrolls just past the interesting lines.
 * When a delete action was supplied, it is enabled only if an interesting fragment exists. A
 * wrapping renderer paints the interesting lines in a distinct colour.
 */
package com.sun.emp.pathway.recorder.codeview;

import com.sun.emp.pathway.recorder.codegen.CodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeGeneratorEvent;
import com.sun.emp.pathway.recorder.codegen.CodeGeneratorListener;
import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.resources.NRTAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

public class CodeViewPanel extends JPanel implements CodeGeneratorListener {
    private JList list;
    private CodeList codeList;
    private CodeGenerator cGen;
    private JScrollPane jsp;
    private NRTAction deleteAction;

    private static final Font DEFAULT_FONT = new Font("Monospaced", Font.PLAIN, 10);
    private static final Color LAST_INTERACTION_COLOR = new Color(0xc00080);

    private static final String EIGHTY_CHARS = "01234567890123456789012345678901234567890123456789012345678901234567890123456789";

    public CodeViewPanel(CodeGenerator codeGenerator) {
        this(codeGenerator, null);
    }

    public CodeViewPanel(CodeGenerator codeGenerator, NRTAction deleteAction) {
        this.deleteAction = deleteAction;

        setLayout(new BorderLayout());

        cGen = codeGenerator;
        codeList = new CodeList();
        list = new JList_BugFix(codeList);

        jsp = new JScrollPane(list);
        CodeRenderer codeRenderer = new CodeRenderer(list.getCellRenderer());
        list.setCellRenderer(codeRenderer);

        // An 80-character prototype sizes every cell to about 80 columns of the current font,
        // without measuring each line.
        list.setPrototypeCellValue(EIGHTY_CHARS);

        setFont(DEFAULT_FONT);
        list.setVisibleRowCount(14);

        add("Center", jsp);

        cGen.addCodeGeneratorListener(this);
    }

    public void setFont(Font newFont) {
        super.setFont(newFont);
        // The guard covers calls made while the JPanel superclass is still being constructed,
        // before list and jsp exist. Afterwards the layout is redone so that the new font's width
        // takes effect.
        if (list != null) {
            list.setFont(newFont);
            jsp.doLayout();
        }
    }

    protected void showIndex(int i) {
        list.ensureIndexIsVisible(i);
    }

    public void clearAllItems() {
        codeList.clearAllElements();
        list.repaint();
    }

    public void codeChanged(CodeGeneratorEvent cge) {
        CodeObject co = new CodeObject();
        cGen.getCode(co);

        int interestingEndIndex = co.getInterestingEndIndex();

        codeList.setData(co);

        // Scroll to one line past the last interaction
        list.ensureIndexIsVisible(interestingEndIndex + 1);

        if (deleteAction != null) {
            int interestingStartIndex = co.getInterestingStartIndex();
            boolean isDeleteable = (interestingStartIndex != -1);
            deleteAction.setEnabled(isDeleteable);
        }
    }

    private class CodeRenderer implements ListCellRenderer {

        private ListCellRenderer base;

        public CodeRenderer(ListCellRenderer base) {
            this.base = base;
        }

        public Component getListCellRendererComponent(JList aList, Object value,
                int i, boolean isSelected, boolean cellHasFocus) {

            Component c = base.getListCellRendererComponent(aList, value, i,
                    isSelected, cellHasFocus);

            // Only the foreground is changed, so the selection background and other styling still
            // come from the base renderer.
            if (codeList.isInteresting(i)) {
                c.setForeground(LAST_INTERACTION_COLOR);
            }
            return c;

        }
    }

    public void setNumberOfRows(int rowsToDisplay) {
        list.setVisibleRowCount(rowsToDisplay);
    }
}
