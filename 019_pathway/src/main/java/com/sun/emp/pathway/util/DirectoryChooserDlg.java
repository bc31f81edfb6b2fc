package com.sun.emp.pathway.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * A dialog that lets you choose a directory.
 *
 */
public class DirectoryChooserDlg extends EnhancedJDialog
                                implements ActionListener, TreeSelectionListener {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.sun.emp.pathway.util.resources");

    private DirectoryTree tree;
    private Directory rootNode;
    private JLabel selectionLabel;
    private JButton saveButton;
    private JButton cancelButton;
    private JComboBox rootBox;
    private String selectedDir = null;
    /**
     * Set from outside through setSavePermitted.
     */
    private boolean savePermitted = true;
    /**
     * True only while the tree has a selection. Save is enabled only when both flags are true.
     */
    private boolean savePermittedInternal = true;

    // margin constants
    private static final Dimension V_10 = new Dimension(1,10);
    private static final Dimension H_10 = new Dimension(10,1);
    private static final Dimension H_25 = new Dimension(25,1);

    /**
     * Creates a directory chooser.
     *
     * @param parent The parent frame for this dialog.
     * @param lastKnownGoodPath The last known good path, used as a hint where
     * to start looking for a directory to present to the user.
     */
    public DirectoryChooserDlg(JFrame parent, String lastKnownGoodPath) {
        // Modal: the constructor's caller blocks in setVisible until the dialog is hidden.
        super(parent, BUNDLE.getString("dcd.title"), true);

        // Candidate starting directories in priority order. The first one becomes the initial
        // selection.
        List roots = new Vector();

        // add last known good, if not null
        if (lastKnownGoodPath != null) {
            // The String constructor upper-cases the first character, so a "c:\work" hint equals a
            // "C:\work" node.
            Directory lastKnownGoodDir =
                new Directory(lastKnownGoodPath);
            if (lastKnownGoodDir.getFile().exists() &&
                lastKnownGoodDir.getFile().isDirectory()) {
                roots.add(lastKnownGoodDir);
            }
        }

        String userDirProp = System.getProperty("user.dir");

        // add current directory if not null
        if (userDirProp != null) {
            Directory dir = new Directory(userDirProp);
            // contains uses Directory.equals, so a directory already in the list is not added
            // twice.
            if (!roots.contains(dir) && dir.getFile().exists() &&
                dir.getFile().isDirectory()) {

                roots.add(dir);

            }
        }

        String userHomeProp = System.getProperty("user.home");

        // add user home if not null
        if (userHomeProp != null) {
            Directory dir = new Directory(userHomeProp);
            if (!roots.contains(dir) && dir.getFile().exists() &&
                dir.getFile().isDirectory()) {
                roots.add(dir);
            }
        }

        // initialize needs at least one entry in roots.
        this.initialize(roots);

        // Packing only after the components are in place gives the dialog its proper size.
        this.pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * Sets a custom component that will get added to the content pane. By
     * default, the dialog is already a complete box with label, ok and
     * cancel buttons and directory listing.
     */
    public void setCustomComponent(Component c) {

        // add as north component if not null
        if (c != null) {
            // initialize fills Center and South only, so North is free for this component.
            getContentPane().add("North", c);
        }

        // Packs again because the added component changes the preferred size.
        this.pack();
        setLocationRelativeTo(getParent());
    }

    // ctor worker
    private void initialize(List roots) {

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

        selectionLabel = new JLabel(deriveSelectionText(null));

        selectionLabel.setBorder(new EmptyBorder(10,10,10,10));

        rootBox = new JComboBox(roots.toArray());
        rootBox.setRenderer(
            new RootsListCellRenderer(rootBox.getRenderer()));

        topPanel.add(Box.createRigidArea(H_10));
        topPanel.add(new JLabel(BUNDLE.getString("dcd.rootchoicelabel")));
        topPanel.add(Box.createRigidArea(H_25));
        topPanel.add(rootBox);
        topPanel.add(Box.createRigidArea(H_10));

        // a null path name creates the 'This Computer' root node that
        // contains all the disk drives as subnodes
        rootNode = new Directory((String) null);

        tree = new DirectoryTree();
        tree.setRoot(rootNode);
        // The root is hidden, so the drives, or "/", appear as top-level rows.
        tree.setRootVisible(false);
        tree.addTreeSelectionListener(this);
        rootBox.addActionListener(this);

        // start with the first candidate directory
        rootBox.setSelectedItem(roots.get(0));
        // Expands down to the first candidate and selects it.
        this.setActive((Directory) roots.get(0));

        tree.setVisibleRowCount(20);

        // Fixed preferred size, so pack does not size the dialog to the whole expanded tree.
        JScrollPane treeScrollPane = new JScrollPane(tree) {
                public Dimension getPreferredSize() {
                    return new Dimension(400, 100);
                }
            };

        this.getOKButton().setText(BUNDLE.getString("dcd.save"));
        // The dialog listens to its own Save button so it can record the selection before hiding.
        this.getOKButton().addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(this.getOKButton());
        buttonPanel.add(this.getCancelButton());

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add("North", selectionLabel);
        bottomPanel.add("South", buttonPanel);

        Container cp = this.getContentPane();

        JPanel middle = new JPanel();

        middle.setLayout(new BoxLayout(middle, BoxLayout.Y_AXIS));
        middle.add(Box.createRigidArea(V_10));
        middle.add(topPanel);
        middle.add(Box.createRigidArea(V_10));
        middle.add(treeScrollPane);
        middle.add(Box.createRigidArea(V_10));

        cp.add("Center", middle);
        cp.add("South", bottomPanel);
    }

    /**
     * Builds the label text. A null node gives the "none" message; otherwise the node's path is
     * put into the message.
     */
    private String deriveSelectionText(Object node) {

        String selectionText;

        if (node == null) {
            selectionText = BUNDLE.getString("dcd.selectionlabel.none");
        } else {
            Object[] arr = new Object[1];
            arr[0] = node;
            selectionText = MessageFormat.format
                (BUNDLE.getString("dcd.selectionlabel.ok"), arr);
        }

        return selectionText;
    }

    /**
     * Keeps the label and the Save button in step with the tree selection.
     */
    public void valueChanged(TreeSelectionEvent e) {

        TreePath tp = tree.getSelectionPath();

        if (tp == null) {
            selectionLabel.setText(deriveSelectionText(null));
            // With nothing selected there is no directory to return, so Save is disabled.
            savePermittedInternal = false;
            updateSaveButton();
        } else {
            selectionLabel.setText(deriveSelectionText
                                   (tp.getLastPathComponent()));
            savePermittedInternal = true;
            updateSaveButton();
        }
    }

    private void updateSaveButton() {

        //if this is not ok, then at least one component has
        //made saving impossible
        if (!savePermitted || !savePermittedInternal) {
            this.getOKButton().setEnabled(false);
        } else {
            this.getOKButton().setEnabled(true);
        }
    }

    /**
     * Collapses the whole tree, then opens and selects the path to rootDir.
     */
    private void setActive(Directory rootDir) {

        TreePath tp = this.getPath(rootDir);

        // collapse
        for(int i = tree.getRowCount() - 1; i >= 0; i--) {
            tree.collapseRow(i);
        }

        tree.expandPath(tp);
        tree.setSelectionPath(tp);
        tree.makeVisible(tp);
    }

    /**
     * Handles both root box changes and Save clicks.
     */
    public void actionPerformed(ActionEvent ae) {

        Object o = ae.getSource();

        if (o == rootBox) {

            // The combo box selection can be null.
            Directory selDir = (Directory) rootBox.getSelectedItem();

            if (selDir != null) {
                this.setActive(selDir);
            }

        } else if (o == this.getOKButton()) {

            // This reads the current selection. valueChanged disables Save whenever the selection
            // is cleared.
            selectedDir =
                ((Directory)
                 tree.getSelectionPath().getLastPathComponent()).getFile().
                toString();

            // Only hides the dialog. On cancel selectedDir stays null.
            setVisible(false);
        }
    }

    /**
     * Gets the directory selected by the user, or null if they
     * clicked cancel.
     */
    public String getSelectedDir() {
        return selectedDir;
    }

    // builds the path from the root node down to the given directory
    private TreePath getPath(Directory beNode) {

        List paths = new LinkedList();

        // Walks up through getParent until it returns null, which gives the null-file root. For
        // example, "C:\a\b" gives root, "C:\", "C:\a", "C:\a\b".
        for(Directory t = beNode; t.getFile() != null; 
            t = new Directory(t.getFile().getParent())) {
            paths.add(0, t);
        }

        paths.add(0, rootNode);

        // The path is made of new nodes. The tree finds them among the model's children through
        // Directory.equals.
        return new TreePath(paths.toArray());
    }

    /**
     * Adds a drive or directory icon to the text drawn by the combo box's own renderer.
     */
    class RootsListCellRenderer implements ListCellRenderer {

        private Icon directoryIcon;
        private Icon hardDriveIcon;

        private ListCellRenderer baseRenderer;

        RootsListCellRenderer(ListCellRenderer base) {
            this.baseRenderer = base;
            directoryIcon = UIManager.getIcon("FileView.directoryIcon");
            hardDriveIcon = UIManager.getIcon("FileView.hardDriveIcon");
        }

        public Component getListCellRendererComponent
            (JList list, Object value, int index, boolean isSelected,
             boolean cellHasFocus) {

            // The base renderer shows toString(), which is the full path.
            Directory roots = (Directory) value;

            Component ret = baseRenderer.getListCellRendererComponent
                (list, value, index, isSelected, cellHasFocus);

            // The icon is set only when the base renderer returns a label.
            if (ret instanceof JLabel) {
                ((JLabel) ret).setIcon(
                    roots.isDrive() ? hardDriveIcon : directoryIcon);
            }

            return ret;
        }

    }
    
    /**
     * setSavePermitted
     * Control whether saving is permitted to this dialog.
     * 
     * @param pValue whether saving is permitted
     */
    public void setSavePermitted(boolean pValue) {
        this.savePermitted = pValue;
        
        //update the save button
        this.updateSaveButton();
    }

} // end DirectoryChooserDlg
