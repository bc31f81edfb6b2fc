package com.sun.emp.pathway.recorder.codeview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * A JList that recomputes its fixed cell width and height from the
 * prototype cell value whenever its font changes.
 *
 */
public class JList_BugFix extends JList {
    public JList_BugFix() {
        super();
    }

    public JList_BugFix(ListModel dataModel) {
        super(dataModel);
    }

    /**
     * The renderer component is shared across cells, so it is measured with the list's font and
     * then given its old font back; the prototype's size becomes the fixed cell size.
     */
    public void setFont(Font font) {
        super.setFont(font);
        ListCellRenderer renderer = getCellRenderer();
        Object cellValue   = getPrototypeCellValue();
    
        // Skipped unless both a renderer and a prototype value are set; the font still changes.
        if (renderer != null && cellValue != null) {
            Component component = renderer.getListCellRendererComponent(
                this, cellValue, 0, false, false);
            Font oldFont = component.getFont();
            component.setFont(this.getFont());
            Dimension cellSize = component.getPreferredSize();
            setFixedCellWidth(cellSize.width);
            setFixedCellHeight(cellSize.height);
            component.setFont(oldFont);
        }

        // if the parent is a JViewport, adjust the size of the list
        if (getParent() instanceof JViewport) {
			this.setSize(this.getPreferredSize());
			this.repaint();
		}

    }
    
}
