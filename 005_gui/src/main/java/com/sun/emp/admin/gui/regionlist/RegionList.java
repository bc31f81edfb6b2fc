/*
 * Shows the domain as a tree of machines with their registered regions, kept in step with the data
 * model. Domain, master and object events arrive through one listener, which coalesces them into a
 * single synchronize run on the event thread. That run reorders, inserts and trims tree nodes to
 * match the model, moves listeners onto exactly the objects now shown, and repaints every node.
 * The renderer picks each node's text and icon from the object's current state. Selection changes
 * and resynchronizations re-enable the actions, and the three dialogs they open act on the data
 * model.
 */
package com.sun.emp.admin.gui.regionlist;

import com.sun.emp.admin.datamodel.CDMDomain;
import com.sun.emp.admin.datamodel.CDMEMPMaster;
import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMMachineState;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMOperationCallback;
import com.sun.emp.admin.datamodel.CDMTabularObjectEvent;
import com.sun.emp.admin.datamodel.CDMTabularObjectListener;
import com.sun.emp.admin.datamodel.DataModel;
import com.sun.emp.admin.gui.desktopmanager.DesktopManager;
import com.sun.emp.admin.gui.images.CallistoIcons;
import com.sun.emp.admin.gui.util.CKAction;
import com.sun.emp.admin.gui.util.EnhancedJDialog;
import com.sun.emp.admin.gui.util.OptionLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The network tab: the machines of the domain and, under each, the regions registered on it, with
 * icons that follow their state. Double-click or Enter opens the selected object's window. The
 * ActionMap holds "AddMachine", "RemoveMachine", "RegisterRegion" and "DeregisterRegion", which
 * act on the selection.
 */
public class RegionList extends JComponent {
    /**
     * All labels, action texts and dialog texts come from this bundle.
     */
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.admin.gui.regionlist.resources");

    private DesktopManager desktopManager;
    private CDMDomain domain;
    private DefaultMutableTreeNode root;
    private DefaultTreeModel treeModel;
    private JTree tree;
    private Listener listener;
    /** The machines, masters, controllers and regions this list listens to. */
    private List watched;

    private CKAction removeMachineAction;
    private CKAction registerRegionAction;
    private CKAction deregisterRegionAction;

    public RegionList(DesktopManager dm) {
        desktopManager = dm;
        domain = DataModel.getDomain();
        listener = new Listener();
        watched = new ArrayList();
        // The root holds the domain but is hidden, so the machines show as top-level rows.
        root = new DefaultMutableTreeNode(domain);
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        tree.setRootVisible(false);
        // With the root hidden, handles must be shown for the machine rows to be expandable.
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new Renderer());
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // getPathForLocation is null over empty space, so a double-click there doesn't
                // open the current selection.
                if (e.getClickCount() == 2
                    && tree.getPathForLocation(e.getX(), e.getY()) != null) {
                    openSelection();
                }
            }
        });
        tree.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openSelection();
            }
        }, KeyStroke.getKeyStroke("ENTER"), WHEN_FOCUSED);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updateActions();
            }
        });
        setLayout(new BorderLayout());
        add(new JScrollPane(tree), BorderLayout.CENTER);
        // Actions must exist before synchronize runs, because synchronize calls updateActions on
        // these fields.
        createActions();
        // The domain is listened to directly and is never added to the watched list, so machines
        // added or removed always trigger a resynchronization.
        domain.addTabularObjectListener(listener);
        synchronize();
    }

    private void createActions() {
        // Adding a machine needs no selection, so this action is never disabled and needs no
        // field.
        CKAction addMachineAction = new CKAction(BUNDLE, "actions", "addmachine") {
            public void actionPerformed(ActionEvent e) {
                AddMachineDlg dlg = new AddMachineDlg(getFrame(), domain);
                dlg.setVisible(true);
                dlg.dispose();
            }
        };
        removeMachineAction = new CKAction(BUNDLE, "actions", "removemachine") {
            public void actionPerformed(ActionEvent e) {
                // The selection is checked again when the action runs, so nothing happens unless a
                // machine is selected.
                Object selected = getSelectedObject();
                if (selected instanceof CDMMachine) {
                    RemoveMachineDlg dlg = new RemoveMachineDlg(getFrame(), domain,
                        (CDMMachine)selected);
                    dlg.setVisible(true);
                    dlg.dispose();
                }
            }
        };
        registerRegionAction = new CKAction(BUNDLE, "actions", "registerregion") {
            public void actionPerformed(ActionEvent e) {
                // A selected region resolves to its machine, so registering also works from a
                // region row.
                CDMMachine machine = getSelectedMachine();
                if (machine != null) {
                    RegisterRegionDlg dlg = new RegisterRegionDlg(getFrame(), machine);
                    dlg.setVisible(true);
                    dlg.dispose();
                }
            }
        };
        deregisterRegionAction = new CKAction(BUNDLE, "actions", "deregisterregion") {
            public void actionPerformed(ActionEvent e) {
                Object selected = getSelectedObject();
                if (selected instanceof CDMMTPRegionController) {
                    DeregisterRegionDlg dlg = new DeregisterRegionDlg(getFrame(),
                        (CDMMTPRegionController)selected);
                    dlg.setVisible(true);
                    dlg.dispose();
                }
            }
        };
        getActionMap().put("AddMachine", addMachineAction);
        getActionMap().put("RemoveMachine", removeMachineAction);
        getActionMap().put("RegisterRegion", registerRegionAction);
        getActionMap().put("DeregisterRegion", deregisterRegionAction);
        updateActions();
    }

    /**
     * Deregister is enabled only for a region row, and remove only for a machine row. Register
     * needs a machine, selected directly or through a region, that is contactable. Machine state
     * changes resynchronize the tree, which calls this again.
     */
    private void updateActions() {
        CDMMachine machine = getSelectedMachine();
        removeMachineAction.setEnabled(getSelectedObject() instanceof CDMMachine);
        registerRegionAction.setEnabled(machine != null
            && machine.getState() == CDMMachineState.CONTACTABLE);
        deregisterRegionAction.setEnabled(
            getSelectedObject() instanceof CDMMTPRegionController);
    }

    /**
     * Returns null when the list is not inside a JFrame; the dialogs then get no owner frame.
     */
    private JFrame getFrame() {
        Component c = SwingUtilities.getWindowAncestor(this);
        return c instanceof JFrame ? (JFrame)c : null;
    }

    /**
     * Returns the user object of the selected node: the domain, a machine or a region controller,
     * or null with no selection.
     */
    private Object getSelectedObject() {
        TreePath path = tree.getSelectionPath();
        return path == null ? null
            : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    }

    /**
     * The selected machine, or the machine of the selected region.
     */
    private CDMMachine getSelectedMachine() {
        Object selected = getSelectedObject();
        if (selected instanceof CDMMTPRegionController) {
            return ((CDMMTPRegionController)selected).getMachine();
        }
        return selected instanceof CDMMachine ? (CDMMachine)selected : null;
    }

    private void openSelection() {
        Object selected = getSelectedObject();
        if (selected != null) {
            // The data-model object itself, a machine or a region controller, is handed to the
            // desktop manager to open.
            desktopManager.add(selected);
        }
    }

    /**
     * Brings the tree in line with the domain: a node for each machine and, under it, one for each
     * region controller of its master, in the data model's order. Listeners follow the objects
     * shown. Runs on the event thread.
     */
    private void synchronize() {
        // Collects every object shown in this pass, so it can be compared with the previous pass's
        // watched list below.
        List now = new ArrayList();
        List machines = domain.getMachines();
        for (int m = 0; m < machines.size(); m++) {
            CDMMachine machine = (CDMMachine)machines.get(m);
            DefaultMutableTreeNode machineNode = sync(root, m, machine);
            now.add(machine);
            // The master is watched for its entry changes, which add and remove region rows.
            now.add(machine.getEMPMaster());
            List controllers = machine.getEMPMaster().getEntries();
            for (int r = 0; r < controllers.size(); r++) {
                CDMMTPRegionController controller = (CDMMTPRegionController)controllers.get(r);
                sync(machineNode, r, controller);
                now.add(controller);
                // A controller may have no region yet; once it gets one, its property change
                // triggers a later pass that starts watching the region.
                if (controller.getRegion() != null) {
                    now.add(controller.getRegion());
                }
            }
            // Region rows past the master's current count are left over from removed controllers.
            trim(machineNode, controllers.size());
        }
        trim(root, machines.size());
        // Objects no longer shown lose their listeners first. New ones are then watched, and the
        // list is replaced. contains uses equals, so an object that is still shown keeps its one
        // registration.
        for (int i = 0; i < watched.size(); i++) {
            if (!now.contains(watched.get(i))) {
                unwatch(watched.get(i));
            }
        }
        for (int i = 0; i < now.size(); i++) {
            if (!watched.contains(now.get(i))) {
                watch(now.get(i));
            }
        }
        watched = now;
        // State changes don't alter the tree's structure, so every node is marked changed so the
        // renderer redraws its text and icon.
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements(); ) {
            treeModel.nodeChanged((DefaultMutableTreeNode)e.nextElement());
        }
        updateActions();
    }

    /**
     * Makes the child at index of parent show object, moving its node there if it is further down,
     * or inserting a new one. Returns the node.
     */
    private DefaultMutableTreeNode sync(DefaultMutableTreeNode parent, int index, Object object) {
        // The search starts at index because earlier children already match this pass, and it
        // matches by identity. For example, with children [A, B, C] and machines [B, C]: B moves
        // from 1 to 0, giving [B, A, C]; C moves from 2 to 1, giving [B, C, A]; then trim removes
        // A.
        for (int i = index; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getChildAt(i);
            if (node.getUserObject() == object) {
                if (i != index) {
                    treeModel.removeNodeFromParent(node);
                    treeModel.insertNodeInto(node, parent, index);
                }
                return node;
            }
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(object);
        treeModel.insertNodeInto(node, parent, index);
        // The parent is expanded, so a newly inserted machine or region row is visible at once.
        tree.expandPath(new TreePath(parent.getPath()));
        return node;
    }

    private void trim(DefaultMutableTreeNode parent, int count) {
        // Removes from the end, so children before count, already matched by sync, are kept.
        while (parent.getChildCount() > count) {
            treeModel.removeNodeFromParent(
                (DefaultMutableTreeNode)parent.getChildAt(parent.getChildCount() - 1));
        }
    }

    /**
     * Only masters report entry changes through the tabular listener; every watched object reports
     * property changes.
     */
    private void watch(Object object) {
        if (object instanceof CDMEMPMaster) {
            ((CDMEMPMaster)object).addTabularObjectListener(listener);
        }
        ((CDMObject)object).addPropertyChangeListener(listener);
    }

    private void unwatch(Object object) {
        if (object instanceof CDMEMPMaster) {
            ((CDMEMPMaster)object).removeTabularObjectListener(listener);
        }
        ((CDMObject)object).removePropertyChangeListener(listener);
    }

    /**
     * Data-model events arrive on the poller's threads; each one schedules a resynchronization on
     * the event thread.
     */
    private class Listener implements CDMTabularObjectListener, PropertyChangeListener, Runnable {
        /**
         * True while a run is queued on the event thread, so a burst of events causes one
         * synchronize instead of one per event.
         */
        private boolean pending;

        public void entriesAdded(CDMTabularObjectEvent event) {
            schedule();
        }

        public void entriesRemoved(CDMTabularObjectEvent event) {
            schedule();
        }

        public void entriesAddedAndRemoved(CDMTabularObjectEvent event) {
            schedule();
        }

        public void propertyChange(PropertyChangeEvent event) {
            schedule();
        }

        /**
         * Synchronized because events come from the poller's threads while run clears the flag on
         * the event thread.
         */
        private synchronized void schedule() {
            if (!pending) {
                pending = true;
                SwingUtilities.invokeLater(this);
            }
        }

        public void run() {
            // The flag is cleared before synchronize runs, so an event arriving during the run
            // queues another pass instead of being lost.
            synchronized (this) {
                pending = false;
            }
            synchronize();
        }
    }

    /**
     * Machines show as host:port, regions by name, each with the icon of its state.
     */
    private static class Renderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass sets the selection colours and the default text and icon; machine and
            // controller rows then replace the text and icon, and any other object keeps the
            // defaults.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            Object object = ((DefaultMutableTreeNode)value).getUserObject();
            if (object instanceof CDMMachine) {
                CDMMachine machine = (CDMMachine)object;
                setText(machine.getMachineName() + ":" + machine.getMachinePort());
                setIcon(getIcon(machine));
            } else if (object instanceof CDMMTPRegionController) {
                CDMMTPRegionController controller = (CDMMTPRegionController)object;
                setText(controller.getName());
                setIcon(getIcon(controller));
            }
            return this;
        }

        /**
         * Validity is checked before state, so an unmonitored machine never shows as
         * uncontactable.
         */
        private static Icon getIcon(CDMMachine machine) {
            if (!machine.isValid()) {
                return CallistoIcons.getMachineUnmonitored();
            }
            if (machine.getState() != CDMMachineState.CONTACTABLE) {
                return CallistoIcons.getMachineUncontactable();
            }
            return CallistoIcons.getMachineContactable();
        }

        /**
         * The first match wins. A machine that is not contactable gives every region the
         * uncontactable icon, and an invalid controller shows unmonitored. A controller not yet
         * marked, or with an indicator of 1, shows up. An unavailable region shows unconfigured. A
         * region shows down only when it is marked and not running. Everything else, including a
         * missing region, shows up.
         */
        private static Icon getIcon(CDMMTPRegionController controller) {
            if (controller.getMachine().getState() != CDMMachineState.CONTACTABLE) {
                return CallistoIcons.getMTPRegionUncontactable();
            }
            if (!controller.isValid()) {
                return CallistoIcons.getMTPRegionUnmonitored();
            }
            if (!controller.isMarked() || controller.getRegionAvailabilityIndicator() == 1) {
                return CallistoIcons.getMTPRegionUp();
            }
            if (!controller.isRegionAvailable()) {
                return CallistoIcons.getMTPRegionUnconfigured();
            }
            CDMMTPRegion region = controller.getRegion();
            if (region != null && region.isMarked() && !region.isRunning()) {
                return CallistoIcons.getMTPRegionDown();
            }
            return CallistoIcons.getMTPRegionUp();
        }
    }

    /**
     * Asks the name and home directory of a region and registers it with the machine's master.
     * A failure is shown with its stack trace, as the deregister dialog does.
     */
    private static class RegisterRegionDlg extends EnhancedJDialog {
        /**
         * Prefixes every bundle key this dialog reads.
         */
        private static final String PREFIX = "register_dialog.";

        public RegisterRegionDlg(final JFrame frame, final CDMMachine machine) {
            super(frame, BUNDLE.getString(PREFIX + "title"), true);
            final JTextField nameField = new JTextField(20);
            final JTextField homeField = new JTextField(30);
            JPanel fieldsPanel = new JPanel(new OptionLayout(5, 2));
            fieldsPanel.add(new JLabel(BUNDLE.getString(PREFIX + "name_label")));
            fieldsPanel.add(nameField);
            fieldsPanel.add(new JLabel(BUNDLE.getString(PREFIX + "home_label")));
            fieldsPanel.add(homeField);
            fieldsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

            getOKButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    String name = nameField.getText().trim();
                    String home = homeField.getText().trim();
                    // With a blank name or home after trimming, the click is ignored and the
                    // dialog stays open.
                    if (name.length() == 0 || home.length() == 0) {
                        return;
                    }
                    // The dialog hides before the request is sent, so the result arrives later
                    // through the callback and not while the dialog is shown.
                    setVisible(false);
                    machine.getEMPMaster().addRegion(new CDMOperationCallback() {
                        // Nothing is done on success; the new controller appears when the master's
                        // entry change resynchronizes the tree.
                        public void operationSucceeded(Object result) {
                        }

                        public void operationFailed(Throwable e) {
                            // The stack trace is printed into a string and shown in a read-only,
                            // transparent text area inside a scroll pane, owned by the frame
                            // because the dialog is already hidden.
                            StringWriter writer = new StringWriter();
                            e.printStackTrace(new PrintWriter(writer, true));
                            JTextArea area = new JTextArea(writer.toString());
                            area.setOpaque(false);
                            area.setEditable(false);
                            JOptionPane.showMessageDialog(frame, new JScrollPane(area),
                                BUNDLE.getString(PREFIX + "failure.title"),
                                JOptionPane.ERROR_MESSAGE);
                        }
                    }, name, home);
                }
            });
            JPanel buttonPanel = new JPanel();
            buttonPanel.add(getOKButton());
            buttonPanel.add(getCancelButton());
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("Center", fieldsPanel);
            getContentPane().add("South", buttonPanel);
            pack();
            // The dialog is sized to its fields and buttons, then centred on the frame, or on the
            // screen when there is no frame.
            setLocationRelativeTo(frame);
        }
    }
}
