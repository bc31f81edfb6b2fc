package com.sun.emp.admin.gui.region;

import java.awt.Component;

import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;

/**
 * A text pane that keeps each line on one row: inside a scroll pane it is
 * as wide as its longest line, and only fills the viewport when narrower.
 */
public class NonWrappingJTextPane extends JTextPane {

    public boolean getScrollableTracksViewportWidth() {
        Component parent = getParent();
        ComponentUI ui = getUI();
        return parent == null
            || ui.getPreferredSize(this).width <= parent.getSize().width;
    }
}
