/*
 * Shows a directory hierarchy in a single-selection JTree whose model reads subdirectories on
 * demand from Directory nodes. setRoot must be called before use: it installs a DirectoryTreeModel
 * for the given node and wraps whatever cell renderer the tree already has. The model asks each
 * Directory for its children, and Directory lists and caches them on first request, so only nodes
 * that are expanded or queried touch the disk.
 */
package com.sun.emp.pathway.util;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A directory browser tree.
 * 
 */
public class DirectoryTree extends JTree {

    /**
     * Null until the first setRoot call, so that call always installs a model, because equals with
     * a null argument returns false.
     */
    private Directory root;
    private TreeCellRenderer renderer;
    private Icon directoryIcon;
    private Icon hardDriveIcon;

    /**
     * Creates a new uninitialized directory tree.
     * 
     */
    public DirectoryTree() {
        super();
        directoryIcon =  UIManager.getIcon("FileView.directoryIcon");
        hardDriveIcon = UIManager.getIcon("FileView.hardDriveIcon");
        getSelectionModel().setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
        renderer = null;
    }

    /**
     * Sets the root of this tree, if the tree has not yet been initialized,
     * or if the root file has changed. The tree is agnostic as to
     * whether or not the tree is valid, although it is generally invalid
     * to have a root that is not a directory.
     * 
     */
    public void setRoot(Directory root) {
        // root must be non-null here. Passing an equal Directory keeps the current model and the
        // listings it has already cached.
        if (!root.equals(this.root)) {
            this.root = root;
            this.setModel(new DirectoryTreeModel(root));
            this.setSelectionRow(0);
        }

        // install the wrapping renderer only once
        if (renderer == null) {
            // At this point getCellRenderer still returns the tree's own renderer, which the
            // wrapper delegates to.
            renderer = new TTCellRenderer(getCellRenderer());
            this.setCellRenderer(renderer);
        }
    }

    // wraps tree renderering logic
    class TTCellRenderer implements TreeCellRenderer {
        private TreeCellRenderer baseRenderer;

        public TTCellRenderer(TreeCellRenderer trenderer) {
            baseRenderer = trenderer;
        }

        public Component getTreeCellRendererComponent
                           (JTree tree, Object value, boolean selected,
                            boolean expanded, boolean leaf, int row,
                            boolean hasFocus) {

            Directory dir = (Directory) value;
            // The base renderer gets the name rather than the Directory. For example, a drive root
            // whose File name is empty shows its full path, and the null-file root shows its fixed
            // label.
            String name = dir.getName();
            
            Component retComponent = baseRenderer.getTreeCellRendererComponent
                              (tree, name, selected, expanded, leaf, row,
                               hasFocus);
                                
            // The icon is replaced only when the base renderer returns a JLabel.
            if (retComponent instanceof JLabel) {
                ((JLabel) retComponent).setIcon
                    (dir.isDrive() ? hardDriveIcon : directoryIcon);
            }

            return retComponent;
        }
    }

    // tree model that lazily lists subdirectories of each node
    private class DirectoryTreeModel implements TreeModel {

        private Directory rootDir;

        private Vector listeners;

        DirectoryTreeModel(Directory droot) {
            rootDir = droot;
            listeners = new Vector();
        }

        public Object getChild(Object parent, int index) {
            Directory dir = (Directory) parent;
            // index must lie within the cached array. The first call for a node lists the disk,
            // and later calls reuse that result.
            return dir.getSubDirectories()[index];
        }

        public int getChildCount(Object parent) {
            Directory dir = (Directory) parent;
            return dir.getSubDirectories().length;
        }

        public int getIndexOfChild(Object parent, Object child) {
            Directory dir = (Directory) parent;
            Directory[] subdirs = dir.getSubDirectories();
            for(int i = 0; i < subdirs.length; i++) {
                if (subdirs[i].equals(child)) return i;
            }
            // -1 when no child matches by equals, as the TreeModel contract expects.
            return -1;
        }

        public Object getRoot() {
            return rootDir;
        }

        public boolean isLeaf(Object node) {
            Directory dir = (Directory) node;
            // A null-file node always counts as non-leaf. Any other node is listed in full to
            // decide, so isLeaf costs as much as an expansion.
            return !dir.hasSubDirectories();
        }

        public void addTreeModelListener(TreeModelListener l) {
            listeners.addElement(l);
        }

        public void removeTreeModelListener(TreeModelListener l) {
            listeners.removeElement(l);
        }

        public void valueForPathChanged(TreePath path, Object newValue) {
        }
    }
}
