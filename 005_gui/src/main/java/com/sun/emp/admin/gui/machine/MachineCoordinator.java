/*
 * Shows one machine in a desktop window, with a status bar along the bottom and either a loading
 * label or a tabbed pane in the center. It is built from a machine, or from a location string
 * whose next envelope decodes into a surrogate. When the surrogate has no object yet, it shows the
 * loading label and registers a notification that later calls setMachine. setMachine runs on the
 * event dispatch thread: it replaces the label with the overview and MTP region tabs, clears the
 * surrogate, passes the rest of the location to the tabs, and attaches listeners if activate
 * already ran. While active, machine property changes refresh the status text and the icon, which
 * is reported to the desktop manager through a "desktopManagerIcon" property change.
 */
package com.sun.emp.admin.gui.machine;

import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMTPRegionSummary;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMMachineState;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.DataModel;
import com.sun.emp.admin.datamodel.surrogate.CDMObjectSurrogate;
import com.sun.emp.admin.datamodel.surrogate.CDMObjectSurrogateFactory;
import com.sun.emp.admin.datamodel.surrogate.SurrogateNotification;
import com.sun.emp.admin.gui.desktopmanager.DesktopManageable;
import com.sun.emp.admin.gui.desktopmanager.Register;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.gbb.LocatableHelper;
import com.sun.emp.admin.gui.gbb.LocatableTabbedPane;
import com.sun.emp.admin.gui.images.CallistoIcons;
import com.sun.emp.admin.gui.tabularobjectsupport.TabularCDMObjectPanel;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.CDMObjectAction;
import com.sun.emp.admin.gui.util.StatusBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class MachineCoordinator
        extends JPanel
        implements Activatable, Locatable,
        PropertyChangeListener, DesktopManageable {

    /**
     * Supplies the loading message, the status texts, the tab titles and the navigate label, each
     * looked up by key.
     */
    private static final ResourceBundle BUNDLE =
            ResourceBundle.getBundle(
                    "com.sun.emp.admin.gui.machine.resources");

    //  Panel to display when loading
    private JLabel      loadingMessage;

    /**
     * Created only in setupTabbedPane, so it is null until a machine is set; callers guard with
     * theMachine, which is assigned right after the tabs are built.
     */
    private LocatableTabbedPane locatableTabbedPane;

    /**
     * Null until setMachine has run, which for the location constructor may be long after
     * construction.
     */
    private CDMMachine  theMachine;

    /**
     * Non-null only while the machine is still loading; setMachine sets it to null, and
     * setStatusMessage and getDesktopManagerTitle take that as the test for "not loaded yet".
     */
    private CDMObjectSurrogate surrogate;

    private StatusBar   statusBar;

    /**
     * Kept so getLocationString can return it before the machine is loaded, and so setMachine can
     * pass its tail to the tabs; it stays null for the machine constructor.
     */
    private String      location;

    /**
     * Records activation even before the machine exists, so setMachine can attach the listener and
     * activate the tabs if activate came first.
     */
    private boolean     active;

    /**
     * Last icon passed to setIcon; compared by reference so a change event fires only when the
     * icon actually changes.
     */
    private Icon        icon;

    /**
     * Shared by both public constructors; it sets up the status bar and layout but leaves the
     * center empty for the loading label or the tabs.
     */
    private MachineCoordinator() {
        super();

        setName(getIdentifier());
        active = false;

        Border border = BorderFactory.createEtchedBorder(
                EtchedBorder.LOWERED);
        statusBar = new StatusBar(border);

        setLayout(new BorderLayout());

        add(BorderLayout.SOUTH, statusBar);
    }

    public MachineCoordinator(String location) {
        this();

        this.location = location;

        // The next envelope of the location is decoded as the machine's surrogate; getCDMObject
        // returns the machine if it is already available, or null.
        String envelope = LocatableHelper.getNextEnvelope(location);
        surrogate = CDMObjectSurrogateFactory.decode(envelope);
        CDMMachine cdmObject = (CDMMachine) surrogate.getCDMObject();

        if (cdmObject != null) {
            setMachine(cdmObject);
        } else {
            // Have to load object
            setupLoadingPanel();
            // The callback may come from any thread; setMachine reposts itself to the event
            // dispatch thread before it touches Swing components.
            surrogate.notify(new SurrogateNotification() {
                public void objectAvailable(CDMObject object) {
                    setMachine((CDMMachine) object);
                }
            });
        }
    }

    /**
     * No loading panel here, and surrogate and location stay null, so the status is read from the
     * machine and no location is applied to the tabs.
     */
    public MachineCoordinator(CDMMachine machine) {
        this();

        setMachine(machine);
    }

    /**
     * Because surrogate is already set when this runs, setStatusMessage takes its loading branch.
     */
    private void setupLoadingPanel() {
        loadingMessage =
                new JLabel(BUNDLE.getString("message.loading"),
                        JLabel.CENTER);
        add(BorderLayout.CENTER, loadingMessage);
        setStatusMessage();
    }

    /**
     * Before the machine is loaded only the flag is set; setMachine attaches the listener later.
     * The status is refreshed in both cases.
     */
    public void activate() {
        active = true;

        if (theMachine != null) {
            theMachine.addPropertyChangeListener(this);
            locatableTabbedPane.activate();
        }

        setStatusMessage();
    }

    /**
     * Detaches the same listener that activate or setMachine attached, and leaves the status bar
     * unchanged.
     */
    public void deactivate() {
        active = false;

        if (theMachine != null) {
            theMachine.removePropertyChangeListener(this);
            locatableTabbedPane.deactivate();
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        setStatusMessage();
    }

    /**
     * While loading, a marked domain shows the unmonitored error and any other domain shows the
     * "accessing" info. After loading, validity is checked first, so an invalid machine shows "no
     * longer monitored" even if its state is CONTACTABLE; a non-contactable state shows "not
     * responding"; otherwise the bar is cleared.
     */
    private void setStatusMessage() {
        if (surrogate != null) {
            if (DataModel.getDomain().isMarked()) {
                statusBar.error(
                        BUNDLE.getString("status.error.machinenotmonitored"));
                setIcon(CallistoIcons.getMachineUnmonitored());
            } else {
                statusBar.info(
                        BUNDLE.getString("status.error.accessingmachine"));
                setIcon(CallistoIcons.getMachineContactable());
            }
            return;
        }

        //  Update status bar from the machine state.
        if (theMachine == null) {
            // Reached only when neither a surrogate nor a machine is set; it prints a message and
            // leaves the status bar and icon as they were.
            System.out.println("ASSERT: Machine unexpectedly null");
            return;
        }

        CDMMachineState machineState = theMachine.getState();
        if (!theMachine.isValid()) {
            statusBar.error(
                    BUNDLE.getString("status.error.machinenolongermonitored"));
            setIcon(CallistoIcons.getMachineUnmonitored());
        } else if (machineState != CDMMachineState.CONTACTABLE) {
            statusBar.error(
                    BUNDLE.getString("status.error.machinenotresponding"));
            setIcon(CallistoIcons.getMachineUncontactable());
        } else {
            statusBar.clear();
            setIcon(CallistoIcons.getMachineContactable());
        }
    }


    // ---------------------------------------------------
    // Methods implementing Locatable interface
    // ---------------------------------------------------

    public void setLocationString(String location) {
        // Unwraps one envelope and passes the remainder to the tabs; if the string holds no
        // envelope, unenvelope throws StringIndexOutOfBoundsException and the call does nothing.
        try {
            String nextLocation = LocatableHelper.unenvelope(location);
            locatableTabbedPane.setLocationString(nextLocation);
        } catch (StringIndexOutOfBoundsException e) {
            // There should be one more envelope now if we have a real machine
        }
    }

    /**
     * Before the machine is loaded, the stored location is only prefixed with this window's
     * identifier. Once loaded, the result is identifier, then encoded surrogate, then the selected
     * tab's location. If the tabs report an empty location, only the identifier and encoded
     * surrogate are returned.
     */
    public String getLocationString() {
        String locationString;

        if (theMachine != null) {
            String id, surr, envelope;
            // The result is the identifier, the surrogate and the tab location, each enveloped in
            // that order, which matches how the location constructor and setMachine take it apart
            // again.
            id = LocatableHelper.envelope(getIdentifier());
            // Not kept in the surrogate field, which setStatusMessage reads as a machine still
            // loading.
            surr = LocatableHelper.envelope(
                    CDMObjectSurrogateFactory.getSurrogate(theMachine).encode());
            envelope = id + surr;
            String tabLocationString = locatableTabbedPane.getLocationString();

            if (tabLocationString.equals("")) {
                locationString = envelope;
            } else {
                locationString = envelope +
                        LocatableHelper.envelope(tabLocationString);
            }
        } else {
            // Until the machine loads, the stored location is returned unchanged behind the
            // identifier, so a location saved during loading still names the same machine.
            locationString = LocatableHelper.envelope(getIdentifier()) +
                    location;
        }

        return locationString;
    }

    /**
     * Order matters: the tabs must exist before setLocationString uses them, and surrogate must be
     * null before setStatusMessage so the machine's own state is shown.
     */
    private void setMachine(final CDMMachine fMachine) {
        // Every change here touches Swing components, so calls from other threads are reposted;
        // fMachine is final so the Runnable can capture it.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setMachine(fMachine);
                }
            });
            return;
        }

        //  Do we have a loading panel?
        if (loadingMessage != null) {
            remove(loadingMessage);
            loadingMessage = null;
        }

        setupTabbedPane(fMachine);

        theMachine = fMachine;
        surrogate = null; // Look at the machine now

        // Fill in location on the tab manager if necessary
        if (location != null) {
            // Drops the envelope that was decoded as the surrogate; setLocationString then unwraps
            // one more envelope before handing the rest to the tabs.
            setLocationString(LocatableHelper.removeNextEnvelope(location));
        }

        // Covers activation that happened before the machine arrived; if the panel is not active
        // yet, a later activate does this work instead.
        if (active) {
            theMachine.addPropertyChangeListener(this);
            locatableTabbedPane.activate();
            setStatusMessage();
        }

        // Lays the panel out again after its center component changed.
        validate();
    }

    /**
     * Builds a new pane with the overview tab and the MTP regions tab; each component's name is a
     * bundle key, and the tab title is looked up from that name.
     */
    private void setupTabbedPane(final CDMMachine fMachine) {
        locatableTabbedPane = new LocatableTabbedPane();

        //  Overview tab.
        JComponent component = new OverviewPanel(fMachine);
        component.setName("general.tab.label");
        locatableTabbedPane.add(BUNDLE.getString(component.getName()), component);


        //  MTP Regions Summary Tab
        NavigateToRegionAction navigateAction = new NavigateToRegionAction(this,
                BUNDLE.getString("actions.navigate.label"));
        // Table of the EMP master's region summaries, with an empty list as the third argument and
        // the navigate action as the only entry in the last list.
        component =
                new TabularCDMObjectPanel("MTPRegions",
                fMachine.getEMPMaster().getRegionSummaries(),
                Collections.EMPTY_LIST,
                Collections.singletonList(navigateAction));
        component.setName("mtpregions.tab.label");
        locatableTabbedPane.add(BUNDLE.getString(component.getName()),
                component);


        add(BorderLayout.CENTER, locatableTabbedPane);
    }

    /**
     * "M" is the first envelope of every location string written here and is also this panel's
     * component name.
     */
    public static final String getIdentifier() {
        return "M";
    }

    /**
     * Listeners such as the desktop manager learn of the new icon through the "desktopManagerIcon"
     * property.
     */
    private void setIcon(Icon newIcon) {
        if (newIcon != icon) {
            Icon oldImage = icon;
            icon = newIcon;
            firePropertyChange("desktopManagerIcon", oldImage, newIcon);
        }
    }

    //  implements  {@link DesktopManageable}
    public Icon getDesktopManagerIcon() {
        return icon;
    }

    //  implements  {@link DesktopManageable}
    public String getDesktopManagerTitle() {
        // Before loading, the surrogate's own text is the title; afterwards it is name and port,
        // e.g. machine "alpha" on port 5000 gives "alpha:5000".
        String title;

        if (theMachine == null) {
            title = surrogate.toString();
        } else {
            title = theMachine.getMachineName() +
                    ":" + theMachine.getMachinePort();
        }

        return title;
    }


    /**
     * Its object is set through setCDMObject, and the action opens that region's controller in the
     * desktop manager.
     */
    private static class NavigateToRegionAction extends CDMObjectAction {
        /**
         * Controller of the region summary last passed to setCDMObject; null while nothing is
         * selected.
         */
        private CDMMTPRegionController rc;
        private String displayLabel;
        private final MachineCoordinator machineCoordinator;

        public NavigateToRegionAction(final MachineCoordinator coordinator,
                String displayLabel) {
            super();

            machineCoordinator = coordinator;
            this.displayLabel = displayLabel;
        }

        /**
         * A null selection disables the action. Any other object is cast to a region summary. If
         * the label text holds {0}, it is replaced by the controller's name, or by an empty string
         * when nothing is selected.
         */
        public void setCDMObject(CDMObject selected) {
            Object[] nameArgs = new Object[1];

            if (selected == null) {
                setEnabled(false);
                rc = null;
                nameArgs[0] = "";
            } else {
                setEnabled(true);
                rc = ((CDMMTPRegionSummary) selected).getRegionController();
                nameArgs[0] = rc.getName();
            }
            //  Replace the name argument with its value
            putValue(NAME,
                    MessageFormat.format(displayLabel, nameArgs));
        }

        /**
         * Hands the controller to the desktop manager; this relies on the action being disabled
         * while rc is null.
         */
        public void actionPerformed(ActionEvent e) {
            Register.getDesktopManager().add(rc);
        }
    }
}
