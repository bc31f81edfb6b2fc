package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.command.JdCommand;
import com.sun.emp.mbm.jedit.command.JdCommandManager;
import com.sun.emp.mbm.jedit.interfaces.JdIEditablePanel;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMenuControl;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdINodeElement;
import com.sun.emp.mbm.jedit.interfaces.JdIOperationalPanel;
import com.sun.emp.mbm.jedit.interfaces.JdITree;
import com.sun.emp.mbm.jedit.model.JdFileMap;
import com.sun.emp.mbm.jedit.model.JdMutableTreeNode;
import com.sun.emp.mbm.jedit.model.JdTree;
import com.sun.emp.mbm.jedit.view.JdButtonPanel;
import com.sun.emp.mbm.util.Log;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * Central hub linking the menu bar, button panel, tree and panel changer. Two session flags,
 * jdNewNodeProc (add) and jdUpdateProc (change), block selection and expansion while either is
 * true. _readOnly turns the editing entry points into no-ops.
 */
public class JdMediator {

    // jdCurrentSelectedNode contains the node that is currently selected.
    // The static list getters pass it to their visitors and delegates.
    protected static JdIMutableTreeNode jdCurrentSelectedNode;

    // delegate to handle the auto-save functionality
    private JdAutoSaveDelegate _jdAutoSaveDelegate;

    // constructor

    public JdMediator(JdIMenuControl menuBar, JdIEditablePanel buttonPanel,
            JdITree tree, JdIOperationalPanel panelChanger) {

        //
        // receive as parameters the four objects to
        // connect
        //
        jdMenuBar = menuBar;
        jdButtonPanel = buttonPanel;
        jdTree = tree;
        jdPanelChanger = panelChanger;

        //
        // the command manager that stores all undo/redo
        // manageable commands
        //
        jdCommandManager = JdCommand._jdCommandManager;

        // Create a popup menu
        jPopupMenu = new JPopupMenu();
        // Add it to the Menu Bar
        jdMenuBar.addPopupMenu(jPopupMenu);
        // Add it to the JDTree
        JTree jTree = (JTree) jdTree;
        // The JdITree passed in must be a JTree. The same popup menu is attached to both the menu
        // bar and the tree.
        jTree.add(jPopupMenu);
        // Create the popup menu manager
        jTree.addMouseListener(new JdPopupTrigger(this, jTree, jPopupMenu));

        // delegate to handle the auto save function
        _jdAutoSaveDelegate = new JdAutoSaveDelegate(this);
    }

    /**
     * All static list getters work on jdCurrentSelectedNode. That field is static, so every
     * mediator instance shares it. It stays null until selectedNode first accepts a node.
     */
    public static ArrayList getProjectDirectoryList() {

        JdListDelegate jdprojdirlst = new JdListDelegate();
        return jdprojdirlst.listProjects(jdCurrentSelectedNode);
    }

    public static ArrayList getProgramNameList() {

        JdPgmNameLstVisitor jdpgmlistv = new JdPgmNameLstVisitor();
        return jdpgmlistv.getList(jdCurrentSelectedNode);
    }

    public static ArrayList getProcedureNameList() {

        JdProcNamLstVisitor jdproclistv = new JdProcNamLstVisitor();
        return jdproclistv.getList(jdCurrentSelectedNode);
    }

    public static ArrayList getUtilityNameList() {

        JdUtilNamLstVisitor jdutillistv = new JdUtilNamLstVisitor();
        return jdutillistv.getList(jdCurrentSelectedNode);

    }

    public static ArrayList getBrotherList() {

        JdListDelegate jdbotherlist = new JdListDelegate();
        return jdbotherlist.listBrothers(jdCurrentSelectedNode);
    }

    public static ArrayList getGotoStepList() {

        JdListDelegate jdgotolist = new JdListDelegate();
        return jdgotolist.listGotos(jdCurrentSelectedNode);

    }

    public static ArrayList getProgramDirectoryList() {

        JdProgDirLstVisitor jdproglistv = new JdProgDirLstVisitor();
        return jdproglistv.getList(jdCurrentSelectedNode);
    }

    public static ArrayList getProcedureDirectoryList() {

        JdProcDirLstVisitor jdprocdirlistv = new JdProcDirLstVisitor();
        return jdprocdirlistv.getList(jdCurrentSelectedNode);

    }

    public static ArrayList getParameterList() {

        JdParmLstVisitor jdparamlistv = new JdParmLstVisitor();
        return jdparamlistv.getList(jdCurrentSelectedNode);
    }

    public static ArrayList getVsamNameList() {

        JdVSAMNamLstVisitor jdvsamlistv = new JdVSAMNamLstVisitor();
        return jdvsamlistv.getList(jdCurrentSelectedNode);
    }

    public static ArrayList getStandardNameList() {

        JdStanNamLstVisitor jdstanlistv = new JdStanNamLstVisitor();
        return jdstanlistv.getList(jdCurrentSelectedNode);
    }

    public static ArrayList getGdgNameList() {

        JdGdgNamLstVisitor jdGdglistv = new JdGdgNamLstVisitor();
        return jdGdglistv.getList(jdCurrentSelectedNode);
    }

    public static ArrayList getAliasNameList() {

        JdAliasNamLstVisitor jdaliaslistv = new JdAliasNamLstVisitor();
        return jdaliaslistv.getList(jdCurrentSelectedNode);
    }

    //
    // The Mediator picks up events from the other classes.
    // When a class wants to let other classes know of its
    // own event it calls a method within Mediator.
    //

    /**
     * Called when a tree node is expanded - reads the node's data in a
     * separate thread the first time the node is expanded. While an add or
     * change is in progress the expansion is refused and the former
     * selection is restored.
     */
    public void treeExpanded(JdIMutableTreeNode jdMutableTreeNode) {
        Log.entry(Level.INFO, this, "treeExpanded");
        if (jdMutableTreeNode == null) {
            System.out.println("treeExpanded jdMutableTreeNode is null!!!!!");
            return;
        }
        // While an add or change session is open, expansion is refused. The tree selection is put
        // back to jdCurrentSelectedNode, which still holds the last node accepted by selectedNode.
        if (jdNewNodeProc == true || jdUpdateProc == true) {
            Log.trace(Level.INFO, this, "treeExpanded",
                    "jdNewNodeProc is true");
            Toolkit.getDefaultToolkit().beep();
            // Need to reset the node to it's former selected node
            jdTree.setSelectedNode(jdCurrentSelectedNode);

        } else {
            // A node whose element reports isNodeAdded() is never expanded again. Nodes marked in
            // addTreeNode therefore skip expandNode on later expansions.
            JdINodeElement jdiNodeElement = jdMutableTreeNode.getJdINodeElement();
            // only expand the first time

            if (null != jdiNodeElement && !jdiNodeElement.isNodeAdded()) {
                // This method fires off the expandNode method
                // in a separate thread.
                RunNodeExpandThread rnet = new RunNodeExpandThread(jdiNodeElement,
                        jdMutableTreeNode, this, jdAddingNewNode);
            }
            Log.exit(Level.INFO, this, "treeExpanded");
        }
    } // treeExpanded_event()

    public void selectedNode(JdIMutableTreeNode jdMutableTreenode) {
        Log.entry(Level.INFO, this, "selectedNode");

        // don't allow selection of other nodes until an
        // add, change,
        // or delete has been completed
        if (jdNewNodeProc || jdUpdateProc) {
            Log.trace(Level.INFO, this, "selectedNode",
                    "jdNewNodeProc is true");
            Toolkit.getDefaultToolkit().beep();
            // Need to reset the node to it's former selected node
            jdTree.setSelectedNode(jdCurrentSelectedNode);

        } else {
            // Do not allow selection of the project root node,
            // recognised by having no parent
            if (jdMutableTreenode.getJdParent() == null) {
                Log.trace(Level.INFO, this, "selectedNode()",
                        "Project Root Node cannot be selected - current node = "
                                + jdMutableTreenode.toString());
                return;
            }
            jdButtonPanel.setReadOnly();

            final JdIElement jdiElement = jdMutableTreenode.getJdIElement();

            // In a read-only session, containment and paste state on the menu are left as they
            // were.
            if (_readOnly != true) {
                jdMenuBar.setContainment(jdiElement,
                        jdMutableTreenode.getJdParent().getJdIElement());
                jdMenuBar.setReadOnly();
                jdMenuBar.setPaste(jdCommandManager.canPaste(jdiElement,
                        jdMutableTreenode.getJdParent().getJdIElement()));
            }
            // jdCurrentSelectedNode changes only after every refusal check has passed. A refused
            // selection or expansion can then fall back to it.
            jdPanelChanger.show(jdiElement);
            jdTree.setSelectedNode(jdMutableTreenode);
            jdCurrentSelectedNode = jdMutableTreenode;
            // The auto-save delegate takes the concrete JdMutableTreeNode, so any other
            // JdIMutableTreeNode implementation causes a ClassCastException here.
            _jdAutoSaveDelegate.nodeSelected((JdMutableTreeNode) jdMutableTreenode);
            if (_readOnly != true) {
                jdMenuBar.setSave(_jdAutoSaveDelegate.canSave());
            }
            Log.exit(Level.INFO, this, "selectedNode");
        }
    }

    /**
     * add node to tree and set jdAddingNewNode flag
     */
    public void addTreeNode(JdIMutableTreeNode jdMutableTreeNode) {
        Log.entry(Level.INFO, this, "addTreeNode");

        // get interf to JdMutableTreeNode
        if (jdMutableTreeNode == null) {
            final String userMess = "jdMutableTreeNode was null";
            Log.displayMessage(this, "addTreeNode", userMess, "E00002",
                    "jdMutableTreeNode");
            return;
        }
        // Mark the node as added, except for element type 0
        if (jdMutableTreeNode.getJdIIconElement().getJdINodeElement()
                .getJdIElement().getElementType() != JdIElement.JD_PROJECT) {
            jdMutableTreeNode.getJdIIconElement().getJdINodeElement()
                    .setNodeAdded(true);
        }
        // let the other functions know they are not initiated by user
        // but from system
        jdAddingNewNode = true;
        // get interf. to JdIElement
        final JdIElement jdiElement = jdMutableTreeNode.getJdIElement();
        if (jdiElement == null) {
            final String userMess = "jdiElement was null";
            Log.displayMessage(this, "addTreeNode", userMess, "E00002",
                    "jdiElement");
            jdAddingNewNode = false;
            return;
        }
        // get selected node to add to
        final JdIMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode == null) {
            final String userMess = "selectedNode was null";
            Log.displayMessage(this, "addTreeNode", userMess, "E00002",
                    "selectedNode");
            jdAddingNewNode = false;
            return;
        }
        // determine if the selected node can hold the added node
        boolean contain = selectedNode.getJdIElement().canContain(jdiElement,
                selectedNode.getJdParent().getJdIElement());

        // Add tree node to tree
        if (contain) {
            JdMutableTreeNode selNode = (JdMutableTreeNode) selectedNode;
            Log.trace(Level.INFO, this, "addTreeNode", "insertNodeInto("
                    + jdMutableTreeNode.toString() + " , "
                    + selectedNode.toString() + ")");
            jdTree.insertNodeInto(jdMutableTreeNode, selectedNode, 0);
        } else {
            Log.trace(Level.INFO, this, "addTreeNode", "insertNodeAfter("
                    + jdMutableTreeNode.toString() + " , "
                    + selectedNode.toString() + ")");
            jdTree.insertNodeAfter(jdMutableTreeNode, selectedNode);
        }
        jdTree.setSelectedNode(jdMutableTreeNode);
        // set panel to add node
        jdPanelChanger.show(jdiElement);
        // set program to reflect add
        setNew();

        // save the new node to disk.
        doSave(jdMutableTreeNode);
        jdAddingNewNode = false;
        Log.exit(Level.INFO, this, "addTreeNode");
    }

    public void setEndNew() {
        jdNewNodeProc = false;
    }

    public void setEndUpdate() {
        jdUpdateProc = false;
    }

    /**
     * insert the node into the tree at the given position
     */
    public void insertNodeInto(JdIMutableTreeNode child,
            JdIMutableTreeNode parent, int position) {
        Log.entry(Level.INFO, this, "insertNodeInto");
        // stop the program from adding new
        // nodes until current action is completed
        jdButtonPanel.setReadOnly();

        // get interf to element
        JdIElement curElement = child.getJdIElement();
        if (curElement == null) {
            final String userMess = "curElement was null";
            Log.displayMessage(this, "insertNodeInto", userMess, "E00002",
                    "curElement");
            return;
        }
        parent.getJdIElement().canContain(curElement,
                parent.getJdIElement());

        // set the new menu bar
        jdMenuBar.setContainment(curElement, parent.getJdIElement());
        jdMenuBar.setUpdate();
        jdMenuBar.setPaste(false);
        jdMenuBar.setUndo(jdCommandManager.canUndo());
        jdMenuBar.setRedo(jdCommandManager.canRedo());

        // The menu is updated before the insert so it already reflects the child's containment
        // when the child becomes selected.
        jdTree.insertNodeInto(child, parent, position);
        jdTree.setSelectedNode(child);

        // set the panel correctly
        jdPanelChanger.show(curElement);
        // update save node...
        doSave(parent);
        Log.exit(Level.INFO, this, "insertNodeInto");
    }

    /**
     * paste the node into the tree / insert the node into the tree
     *
     */
    public void pasteNode(JdIMutableTreeNode jdMutableTreeNode) {
        Log.entry(Level.INFO, this, "pasteNode");
        jdButtonPanel.setReadOnly();

        // get interf to the current MutableTreenode and
        // current element to add
        JdIElement curElement = jdMutableTreeNode.getJdIElement();

        if (curElement == null) {
            final String userMess = "curElement was null";
            Log.displayMessage(this, "pasteNode", userMess, "E00002",
                    "curElement");
            return;
        }
        // get selected node to add to
        JdIMutableTreeNode selectedNode = getSelectedNode();

        if (selectedNode == null) {
            final String userMess = "selectedNode was null";
            Log.displayMessage(this, "pasteNode", userMess, "E00002",
                    "selectedNode");
            return;
        }

        // determine if the selected node can hold the paste node
        boolean contain = selectedNode.getJdIElement().canContain(curElement,
                selectedNode.getJdParent() != null
                        ? selectedNode.getJdParent().getJdIElement()
                        : selectedNode.getJdIElement());

        if (contain) {
            JdMutableTreeNode selNode = (JdMutableTreeNode) selectedNode;
            if (selNode == null) {
                final String userMess = "selNode was null";
                Log.displayMessage(this, "pasteNode", userMess, "E00002",
                        "selNode");
                return;
            }
            jdTree.insertNodeInto(jdMutableTreeNode, selectedNode, 0);
        } else {
            jdTree.insertNodeAfter(jdMutableTreeNode, selectedNode);
        }
        jdTree.setSelectedNode(jdMutableTreeNode);

        // set the panel correctly
        jdPanelChanger.show(curElement);
        // set add note to program
        setNew();
        // update save node...
        doSave(jdMutableTreeNode);
        Log.exit(Level.INFO, this, "pasteNode");
    }

    public void removeNodeFrom(JdIMutableTreeNode parent,
            JdIMutableTreeNode child) {
        Log.entry(Level.INFO, this, "removeNodeFrom");

        // For a child of the project root, containment is cleared with nulls and the menu is not
        // set read-only. The deletion below still runs.
        if (parent.getJdParent() == null) {
            Log.trace(Level.INFO, this, "removeNodeFrom()",
                    "Parent node is Project Root Node " +
                            "no action can be provided for it");
            // Update the menu bar if it was changed
            jdButtonPanel.setReadOnly();
            jdMenuBar.setContainment(null, null);
            jdMenuBar.setUndo(jdCommandManager.canUndo());
            jdMenuBar.setRedo(jdCommandManager.canRedo());
        } else {
            // get interf to the current MutableTreenode and
            // current element to remove
            JdIElement curElement = parent.getJdIElement();
            if (curElement == null) {
                final String userMess = "curElement was null";
                Log.displayMessage(this, "removeNodeFrom", userMess, "E00002",
                        "curElement");
                return;
            }
            jdButtonPanel.setReadOnly();
            jdMenuBar.setContainment(curElement, parent.getJdParent()
                    .getJdIElement());
            jdMenuBar.setReadOnly();
            jdMenuBar.setUndo(jdCommandManager.canUndo());
            jdMenuBar.setRedo(jdCommandManager.canRedo());
        }
        // Do the deletion in a separate thread since this could take time if
        // many directories and files need to be removed.
        JdMediator.RunDeleteVisitorThread rdvt = new RunDeleteVisitorThread(parent,
                child, this, jdTree);

        // end any add or change session
        setEndNew();
        setEndUpdate();

        jdTree.setSelectedNode(parent);

        Log.exit(Level.INFO, this, "removeNodeFrom");
    }

    //
    // This is the 'button panel/frame' block
    //

    public void setUpdate() {
        Log.entry(Level.INFO, this, "setUpdate");
        if (_readOnly == true) {
            Log.exit(Level.INFO, this, "setUpdate - readOnly");
            return;
        }
        // starts a change session for the selected Node
        jdUpdateProc = true;
        jdButtonPanel.setUpdate();
        jdPanelChanger.setUpdate();
        jdMenuBar.setUpdate();
        jdMenuBar.setUndo(jdCommandManager.canUndo());
        jdMenuBar.setRedo(jdCommandManager.canRedo());
        Log.exit(Level.INFO, this, "setUpdate");
    } // setUpdate

    /**
     * Unlike setUpdate, this does not call jdButtonPanel.setUpdate. It casts to JdButtonPanel, so
     * the button panel must be that class or a ClassCastException follows.
     */
    public void setNew() {
        Log.entry(Level.INFO, this, "setNew");
        if (_readOnly == true) {
            Log.exit(Level.INFO, this, "setNew - readOnly");
            return;
        }
        jdNewNodeProc = true;
        jdPanelChanger.setUpdate();
        jdMenuBar.setNew();
        jdMenuBar.setUndo(jdCommandManager.canUndo());
        jdMenuBar.setRedo(jdCommandManager.canRedo());
        ((JdButtonPanel) jdButtonPanel).setNew();
        Log.exit(Level.INFO, this, "setNew");
    } // setNew

    /**
     * Not gated by _readOnly: it always ends both sessions and puts every connected component back
     * to read-only.
     */
    public void setReadOnly() {
        Log.entry(Level.INFO, this, "setReadOnly");
        setEndNew();
        setEndUpdate();
        jdMenuBar.setUndo(jdCommandManager.canUndo());
        jdMenuBar.setRedo(jdCommandManager.canRedo());
        jdMenuBar.setReadOnly();
        jdPanelChanger.setReadOnly();
        jdButtonPanel.setReadOnly();
        Log.exit(Level.INFO, this, "setReadOnly");
    } // setReadOnly

    public void update() {
        Log.entry(Level.INFO, this, "update");
        if (_readOnly == true) {
            Log.exit(Level.INFO, this, "update - readOnly");
            return;
        }
        jdPanelChanger.update();
        // Refresh the JdMutableTreeNode to let the user
        // know it has changed (if it name changed...)
        jdTree.refreshNode(getSelectedNode());
        Log.exit(Level.INFO, this, "update");
    } // update()

    public void reset() {
        Log.entry(Level.INFO, this, "reset");
        jdPanelChanger.reset();
        jdTree.refreshNode(getSelectedNode());
        Log.exit(Level.INFO, this, "reset");
    } // reset

    /**
     * Paste is disabled first. It is re-enabled only when the selected node has an element and a
     * parent to check canPaste against. With no selection or at the project root, paste stays off.
     */
    public void clear() {
        Log.entry(Level.INFO, this, "clear");
        jdMenuBar.setUndo(jdCommandManager.canUndo());
        jdMenuBar.setRedo(jdCommandManager.canRedo());
        jdMenuBar.setPaste(false);
        // Set up the paste button
        // get current node
        JdIMutableTreeNode selectedNode = getSelectedNode();
        if (selectedNode == null) {
            return;
        }
        // get interf to the current mutable tree node
        JdIElement curElement = selectedNode.getJdIElement();
        if (curElement == null) {
            final String userMess = "curElement was null";
            Log.displayMessage(this, "clear", userMess, "E00002",
                    "curElement");
            return;
        }
        // get parent mutable tree node to check paste
        if (selectedNode.getJdParent() == null) {
            // Top Project Node
            return;
        }
        jdMenuBar.setPaste(jdCommandManager.canPaste(curElement, selectedNode
                .getJdParent().getJdIElement()));
        Log.exit(Level.INFO, this, "clear");
    } // clear
      //
      // This is the end of the 'button panel/frame' block
      //

    /**
     * Marks the node as modified for the auto-save delegate and
     * refreshes the save menu item.
     *
     */
    public void doSave(JdIMutableTreeNode jdMutableTreeNode) {
        Log.entry(Level.INFO, this, "doSave");
        if (_readOnly == true) {
            Log.exit(Level.INFO, this, "doSave - readOnly");
            return;
        }
        _jdAutoSaveDelegate.nodeModified((JdMutableTreeNode) jdMutableTreeNode);
        jdMenuBar.setSave(_jdAutoSaveDelegate.canSave());

        Log.exit(Level.INFO, this, "doSave");
    }

    /**
     * Returns as soon as the save thread has started, so the save may still be running after this
     * method exits.
     */
    public void forceSave(JdIMutableTreeNode jdMutableTreeNode) {
        Log.entry(Level.INFO, this, "forceSave");
        if (_readOnly == true) {
            Log.exit(Level.INFO, this, "forceSave - readOnly");
            return;
        }
        // Let's use a Thread to force save.
        RunSaveVisitorThread rsvt = new RunSaveVisitorThread(jdMutableTreeNode);
        Log.exit(Level.INFO, this, "forceSave");
    } // forceSave

    /**
     * Runs the save visitor on the node in the calling thread.
     *
     */
    public void forceSaveNoThread(JdIMutableTreeNode jdMutableTreeNode) {
        Log.entry(Level.INFO, this, "forceSaveNoThread");
        if (_readOnly == true) {
            Log.exit(Level.INFO, this, "forceSaveNoThread - readOnly");
            return;
        }
        try {
            // The node's toString() is used as the save visitor's destination directory.
            String destDir = jdMutableTreeNode.toString();
            Log.entry(Level.INFO, this, "forceSaveNoThread()" + "destDir="
                    + destDir);
            JdSaveVisitor jdSaveVisitor = new JdSaveVisitor(destDir);
            if (null != jdSaveVisitor) {
                jdMutableTreeNode.acceptVisitor(jdSaveVisitor);
            } else {
                Log.trace(Level.INFO, this, "forceSaveNoThread",
                        "Error: jdSaveVisitor is null");
            }
        } catch (Exception e) {
            final String userMess = e.toString();
            Log.displayMessage(this, "forceSaveNoThread", userMess, "E00003",
                    userMess);
        }
        Log.exit(Level.INFO, this, "forceSaveNoThread");
    } // forceSave -NoThread

    /**
     * Defaults to update mode. setSessionUpdateMode(false) makes every editing and save entry
     * point return early.
     */
    private boolean _readOnly = false;

    public void setSessionUpdateMode(boolean isUpdate) {
        _readOnly = !isUpdate;
    } // setSessionUpdateMode

    public void saveAll() {
        Log.entry(Level.INFO, this, "saveALL");
        if (_readOnly == true) {
            Log.exit(Level.INFO, this, "saveAll - readOnly");
            return;
        }
        // Saving goes through the auto-save delegate; the save menu item is then refreshed from
        // canSave().
        _jdAutoSaveDelegate.forceSave();
        jdMenuBar.setSave(_jdAutoSaveDelegate.canSave());

        Log.exit(Level.INFO, this, "saveALL");

    } // saveAll

    /**
     * Saves everything through the auto-save delegate without
     * starting a separate thread.
     *
     */
    public void saveAllNoThread() {
        Log.entry(Level.INFO, this, "saveALLNoThread");
        if (_readOnly == true) {
            Log.exit(Level.INFO, this, "saveAllNoThread - readOnly");
            return;
        }
        // Same as saveAll but through the delegate's non-threaded path, so the save is done when
        // this returns.
        _jdAutoSaveDelegate.forceSaveNoThread();
        jdMenuBar.setSave(_jdAutoSaveDelegate.canSave());

        Log.exit(Level.INFO, this, "saveALLNoThread");

    } // saveAll -NoThread

    /**
     * This method return the selected node in the JdTree
     *
     * @return JdIMutableTreeNode
     */
    public JdIMutableTreeNode getSelectedNode() {
        // Get selected node
        return jdTree.getSelectedNode();
    }

    // file map, created on first use
    protected JdFileMap jdFileMap = null;

    /**
     * This method returns the filemap code
     *
     * @return String the file map text
     */
    public String getFileMap() {
        // The JdFileMap is created lazily and kept for later calls. The text returned may be null
        // if no file map has been set yet.
        Log.entry(Level.INFO, this, "getFileMap");
        String fmString = null;
        // create the file map on first use
        if (jdFileMap == null) {
            jdFileMap = new JdFileMap();
        }
        // Return the Filemap String
        fmString = jdFileMap.getFileMap();

        Log.exit(Level.INFO, this, "getFileMap");
        return (fmString);
    }

    /**
     * This method calls setFileMap in JdFileMap.java
     *
     */
    public void setFileMap() {

        Log.entry(Level.INFO, this, "setFileMap");
        String fmString = null;
        // create the file map on first use
        if (jdFileMap == null) {
            jdFileMap = new JdFileMap();
        }

        jdFileMap.setFileMap(this);
        // Return the Filemap String
        fmString = jdFileMap.getFileMap();
        // The file map menu is enabled only once the map yields text. A null result leaves its
        // enabled state as it was.
        if (fmString != null) {
            jdMenuBar.setFileMap(true); // Enable menu for getFileMap
        }

        Log.exit(Level.INFO, this, "setFileMap");
    }

    public boolean isNew() {

        return (jdNewNodeProc);
    }

    public boolean isUpdate() {

        return (jdUpdateProc);
    }

    /*
     * -------------------------------------------------------------------------
     * ---------- Attributes of Mediator
     * ------------------------------------------------------------------------
     * ----------
     */

    protected boolean jdAddingNewNode = false;

    /**
     * Raised by setNew or setUpdate. Cleared by setEndNew and setEndUpdate, which setReadOnly and
     * removeNodeFrom call.
     */
    protected boolean jdNewNodeProc = false; // gets read by other classes
                                             // (protected)

    protected boolean jdUpdateProc = false;

    protected JPopupMenu jPopupMenu; // connection to the
    // popup

    protected JdIMenuControl jdMenuBar; // connection to the menu

    // connection to the button panel/ use interface by real class
    protected JdIEditablePanel jdButtonPanel;

    protected JdITree jdTree; // connection to jdTree object

    protected JdIOperationalPanel jdPanelChanger; // connection
    // to
    // panel
    // changer

    protected JdCommandManager jdCommandManager; // connection to
    // the
    // command
    // manager

    /*
     * -------------------------------------------------------------------------
     * ---------- Case that handles the expanding of a JdMutableTreenode in a
     * thread.
     * ------------------------------------------------------------------------
     * ----------
     */
    class RunNodeExpandThread implements Runnable {
        private Thread t;

        private JdINodeElement t_jdiNodeElement;

        private JdMutableTreeNode t_jdMutableTreeNode;

        private JdMediator t_jdMediator;

        private boolean t_jdAddingNewNode;

        /**
         * Starts its own thread in the constructor. expandNode runs off the event dispatch thread.
         * The tree model reload is then posted back with invokeLater, so Swing model changes stay
         * on the event dispatch thread.
         */
        public RunNodeExpandThread(
                JdINodeElement jdiNodeElement,
                JdIMutableTreeNode jdMutableTreeNode,
                JdMediator jdMediator,
                boolean jdAddingNewNode) {
            Log.entry(Level.INFO, this, "RunNodeExpandThread");

            t_jdiNodeElement = jdiNodeElement;
            t_jdMutableTreeNode = (JdMutableTreeNode) jdMutableTreeNode;
            t_jdMediator = jdMediator;
            t_jdAddingNewNode = jdAddingNewNode;
            t = new Thread(this);
            t.start(); // Calling run()
            Log.exit(Level.INFO, this, "RunNodeExpandThread");
        } // RunNodeExpandThread Constructor

        public void run() {
            try {
                String path = t_jdMutableTreeNode.toString();
                Log.entry(Level.INFO, this,
                        "RunNodeExpandThread::run():JdINodeElement.expandNode()"
                                + "path=" + path);
                t_jdiNodeElement.expandNode(t_jdMutableTreeNode);
                // Reload the tree model on the event dispatch thread.
                Runnable runner = new Runnable() {
                    public void run() {
                        Log.entry(Level.INFO, this, "RunNodeExpandThread.runner");
                        Log.trace(Level.WARNING, this, "RunNodeExpandThread.runner",
                                "TreeNode='" + t_jdMutableTreeNode.toString()
                                        + "' Adding = " + t_jdAddingNewNode);
                        // jdTree is read from the enclosing mediator when this runnable runs, not
                        // when the thread was created. It must be a JTree whose model is a
                        // DefaultTreeModel, or these casts throw.
                        JTree jt = (JTree) jdTree;
                        DefaultTreeModel tm = (DefaultTreeModel) jt.getModel();
                        tm.reload(t_jdMutableTreeNode);
                        // If expansion came from an add, the reloaded node enters a change session
                        // through setUpdate. Otherwise reset reloads the panel and refreshes the
                        // selected node.
                        if (t_jdAddingNewNode) {
                            t_jdMediator.setUpdate();
                        } else {
                            t_jdMediator.reset();
                        }
                        Log.exit(Level.INFO, this, "RunNodeExpandThread.runner");
                    }
                };
                SwingUtilities.invokeLater(runner);
            } catch (Exception e) {
                final String userMess = e.toString();
                Log.displayMessage(this, "RunNodeExpandThread::run()", userMess,
                        "E00003", userMess);
            }
            Log.exit(Level.INFO, this,
                    "RunNodeExpandThread::run():JdINodeElement.expandNode()");
        }
    } // RunNodeExpandThread Class

    /*
     * -------------------------------------------------------------------------
     * ---------- Case that runs a JdSaveVisitor for a
     * JdMutableTreeNode in a thread.
     * ------------------------------------------------------------------------
     * ----------
     */
    class RunSaveVisitorThread implements Runnable {
        private Thread t;

        private JdSaveVisitor t_jdSaveVisitor;

        private JdMutableTreeNode t_jdMutableTreeNode;

        /**
         * Starts its own thread in the constructor. The node's toString() is the destination
         * directory, and any exception is shown to the user instead of being thrown.
         */
        public RunSaveVisitorThread(JdIMutableTreeNode jdMutableTreeNode) {
            t_jdMutableTreeNode = (JdMutableTreeNode) jdMutableTreeNode;
            t = new Thread(this);
            t.start(); // Calling run()
        } // RunSaveVisitorThread Constructor

        public void run() {
            try {
                String destDir = t_jdMutableTreeNode.toString();
                Log.entry(Level.INFO, this,
                        "RunSaveVisitorThread::run():JdINodeElement.expandNode()"
                                + "destDir=" + destDir);
                t_jdSaveVisitor = new JdSaveVisitor(destDir);
                if (null != t_jdSaveVisitor) {
                    t_jdMutableTreeNode.acceptVisitor(t_jdSaveVisitor);
                }
            } catch (Exception e) {
                final String userMess = e.toString();
                Log.displayMessage(this, "RunSaveVisitorThread::run()", userMess,
                        "E00003", userMess);
            }
            Log.exit(Level.INFO, this,
                    "RunSaveVisitorThread::run():JdINodeElement.expandNode()");
        }
    } // RunSaveVisitorThread Class

    /*
     * -------------------------------------------------------------------------
     * ---------- Case that handles deleting of JdMutableTreenodes in a
     * thread.
     * ------------------------------------------------------------------------
     * ----------
     */
    class RunDeleteVisitorThread implements Runnable {
        private Thread t;

        private JdDeleteVisitor t_jdDeleteVisitor;

        private JdMutableTreeNode t_jdmtnParent;

        private JdMutableTreeNode t_jdmtnChild;

        private JdMediator t_jdMediator;

        private JdTree t_jdTree;

        /**
         * The tree must be the concrete JdTree, since the delete visitor is given that type.
         */
        public RunDeleteVisitorThread(
                JdIMutableTreeNode parent,
                JdIMutableTreeNode child,
                JdMediator jdMediator,
                JdITree jdTree) {
            t_jdmtnParent = (JdMutableTreeNode) parent;
            t_jdmtnChild = (JdMutableTreeNode) child;
            t_jdMediator = jdMediator;
            t_jdTree = (JdTree) jdTree;
            t = new Thread(this);
            t.start(); // Calling run()
        } // RunDeleteVisitorThread Constructor

        public void run() {
            try {
                Log.entry(Level.INFO, this, "RunDeleteVisitorThread::run()");
                t_jdDeleteVisitor = new JdDeleteVisitor(t_jdMediator);
                t_jdDeleteVisitor.setJdTree(t_jdTree);
                t_jdDeleteVisitor.doDelete(t_jdmtnParent, t_jdmtnChild);
            } catch (Exception e) {
                final String userMess = e.toString();
                Log.displayMessage(this, "RunDeleteVisitorThread::run()",
                        userMess, "E00003", userMess);
            }
            Log.exit(Level.INFO, this,
                    "RunDeleteVisitorThread::run():JdINodeElement.expandNode()");
        }
    }

    public static void main(String[] av) {
    }

}
