package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIIconElement;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws each node of the job editor's tree with the icon of its
 * JdIIconElement (the node's user object): the expanded icon while the node
 * is expanded, the default icon otherwise. The label is the node's name.
 */
public class JdIconCellRenderer extends DefaultTreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (value instanceof DefaultMutableTreeNode
            && ((DefaultMutableTreeNode) value).getUserObject() instanceof JdIIconElement) {
            JdIIconElement iconElement = (JdIIconElement) ((DefaultMutableTreeNode) value).getUserObject();
            setIcon(expanded ? iconElement.getExpandedIcon() : iconElement.getIcon());
        }
        return this;
    }
}
