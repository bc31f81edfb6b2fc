/*
 * Shows one MTP region as a panel: a status bar along the bottom and, once the region controller
 * is known, a tabbed pane that starts with an overview tab and later gains system, communication,
 * resources and advanced tabs. The panel can be built directly from a controller, or from a
 * location string that holds enveloped machine and region surrogates. When those objects are not
 * loaded yet, a loading label fills the centre and surrogate notifications call setRegion and
 * setMachine later. setRegion registers the panel as a property listener on the controller,
 * machine, master and region. Every property change then refreshes the status message and icon and
 * retries adding the region tabs, which are built on a RegionTabsThread and inserted on the Swing
 * event thread.
 */
package com.sun.emp.admin.gui.region;

import com.sun.emp.admin.datamodel.CDMMTPFile;
import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMMachineState;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.DataModel;
import com.sun.emp.admin.datamodel.surrogate.CDMObjectSurrogate;
import com.sun.emp.admin.datamodel.surrogate.CDMObjectSurrogateFactory;
import com.sun.emp.admin.datamodel.surrogate.SurrogateNotification;
import com.sun.emp.admin.gui.desktopmanager.DesktopManageable;
import com.sun.emp.admin.gui.gbb.AttributesPanel;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.gbb.LocatableHelper;
import com.sun.emp.admin.gui.gbb.LocatableTabbedPane;
import com.sun.emp.admin.gui.gbb.SelectionPanel;
import com.sun.emp.admin.gui.gbb.SelectionPanelItem;
import com.sun.emp.admin.gui.images.CallistoIcons;
import com.sun.emp.admin.gui.tabularobjectsupport.TabularCDMObjectPanel;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.CDMObjectAction;
import com.sun.emp.admin.gui.util.NavigateExtraAction;
import com.sun.emp.admin.gui.util.NavigateIntraAction;
import com.sun.emp.admin.gui.util.StatusBar;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * activate only refreshes the status. deactivate undoes the listener registrations made by
 * setRegion and setMachine.
 */
public class RegionCoordinator extends JPanel implements Activatable, Locatable, PropertyChangeListener,
        DesktopManageable {
    /**
     * Component names set below double as keys into this bundle, so each setName value must have a
     * matching resource entry or getString throws MissingResourceException.
     */
    private final static ResourceBundle BUNDLE =
            ResourceBundle.getBundle("com.sun.emp.admin.gui.region.resources");
    /**
     * Per-instance lock held by addRegionTabs, so that checking and setting regionTabsAdded happen
     * as one step.
     */
    private final Object SYNCHRONIZED_OBJECT = new Object();
    /**
     * Attribute names that choose which region attributes the limits page of the system tab shows.
     */
    private final static String[] LIMITS_ATTRS = { "maxBackgroundTasks",
            "maxBatchJobs", "maxDebugTerminals", "maxTxServersConfigured",
            "maxUsersConfigured", "maxQueryJobs", "terminalTimeout", };
    /**
     * Attribute names shown on the batch page of the system tab.
     */
    private final static String[] BATCH_ATTRS = { "batchNodeName",
            "batchSearchInterval", };
    /**
     * Attribute names shown on the accounting page of the system tab.
     */
    private final static String[] ACCOUNTING_ATTRS = { "systemAccounting",
            "transactionAccounting", "userAccounting", };

    /**
     * Stays null until the region object is available; setStatusMessage and getDesktopManagerTitle
     * branch on this.
     */
    private CDMMTPRegionController regionController;
    private CDMMachine theMachine;
    /**
     * Non-null only while the string constructor still waits for the region object; it is cleared
     * once the object is in hand.
     */
    private CDMObjectSurrogate regionSurrogate;
    /**
     * While non-null, setStatusMessage treats the machine as not loaded yet and stops at its first
     * branch.
     */
    private CDMObjectSurrogate machineSurrogate;
    private LocatableTabbedPane locatableTabbedPane;
    private JLabel loadingMessage;
    private StatusBar statusBar;
    /**
     * Set to true under SYNCHRONIZED_OBJECT once the extra tabs have been built and queued for
     * insertion.
     */
    private boolean regionTabsAdded;
    /**
     * Set before the builder thread starts and not reset anywhere, so at most one RegionTabsThread
     * is started per panel.
     */
    private boolean regionTabsBeingAdded;

    /**
     * The string given to the string constructor, or null for the controller constructor.
     * setRegion reads it to restore the tab selection, and getLocationString reuses it before the
     * region arrives.
     */
    private String location;
    /**
     * The last icon passed to setIcon; it is null until the first status refresh.
     */
    private Icon icon;

    /**
     * Shared setup that both public constructors run first: it names the panel with the identifier
     * and places the status bar in the south of the layout.
     */
    private RegionCoordinator() {
        setName(getIdentifier());
        Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        statusBar = new StatusBar(border);

        setLayout(new BorderLayout());
        add(BorderLayout.SOUTH, statusBar);

        regionTabsAdded = false;
    }

    /**
     * Expects s to begin with the machine surrogate envelope, then the region surrogate envelope;
     * whatever follows is the tab location that setRegion restores.
     */
    public RegionCoordinator(String s) {
        this();

        location = s;
        machineSurrogate = CDMObjectSurrogateFactory.decode(LocatableHelper.getNextEnvelope(s));
        regionSurrogate = CDMObjectSurrogateFactory
                .decode(LocatableHelper.getNextEnvelope(LocatableHelper.removeNextEnvelope(s)));

        regionController = (CDMMTPRegionController) regionSurrogate.getCDMObject();
        theMachine = (CDMMachine) machineSurrogate.getCDMObject();

        // The region is not loaded yet, so the loading label holds the centre until the surrogate
        // reports the object.
        if (regionController == null) {
            setupLoadingPanel();
            regionSurrogate.notify(new SurrogateNotification() {
                public void objectAvailable(CDMObject cdmobject) {
                    // Clearing the surrogate marks the wait as over before setRegion installs the
                    // real controller.
                    regionSurrogate = null;
                    setRegion((CDMMTPRegionController) cdmobject);
                }
            });
        } else {
            // setRegion takes the machine from the controller itself, so neither surrogate is
            // needed any more, and setStatusMessage skips the pending-machine branch.
            machineSurrogate = regionSurrogate = null;
            setRegion(regionController);
        }

        // Reached with a null machine only when the region is also still pending, because
        // setRegion above would have set theMachine.
        if (theMachine == null) {
            machineSurrogate.notify(new SurrogateNotification() {
                public void objectAvailable(CDMObject cdmobject) {
                    machineSurrogate = null;
                    setMachine((CDMMachine) cdmobject);
                    // Called explicitly because setMachine only registers listeners, and no
                    // property change may arrive to refresh the status.
                    setStatusMessage();
                }
            });
        } else {
            // The machine is loaded, so the surrogate is dropped and setStatusMessage can go past
            // the pending-machine branch.
            machineSurrogate = null;
        }
    }

    /**
     * With the controller already in hand, location stays null, so no tab selection is restored
     * and getLocationString always builds its string from the controller.
     */
    public RegionCoordinator(CDMMTPRegionController cdmregioncontroller) {
        this();
        setRegion(cdmregioncontroller);
    }

    /**
     * The label sits in the centre of the BorderLayout until setupTabbedPane replaces it.
     */
    private void setupLoadingPanel() {
        loadingMessage = new JLabel(BUNDLE.getString("loadingmessage.label"));
        loadingMessage.setHorizontalAlignment(SwingConstants.CENTER);
        add(BorderLayout.CENTER, loadingMessage);
        setStatusMessage();
    }

    /**
     * Only the overview tab is created here, at index 0. addRegionTabs appends the other four once
     * the region object exists.
     */
    private void setupTabbedPane() {
        locatableTabbedPane = new LocatableTabbedPane();

        JComponent jcomponent = new OverviewPanel(regionController);
        jcomponent.setName("overview.tab.label");
        locatableTabbedPane.add(jcomponent, 0);
        locatableTabbedPane.setTitleAt(0, BUNDLE.getString(jcomponent.getName()));

        // Adding to BorderLayout.CENTER replaces the layout's centre slot, but the old label must
        // still be removed from the container.
        if (loadingMessage != null)
            remove(loadingMessage);
        add(BorderLayout.CENTER, locatableTabbedPane);
        setStatusMessage();
    }

    /**
     * Called from setRegion and after every property change, so the extra tabs appear as soon as
     * the controller reports a non-null region, for example after a regionAvailable event.
     */
    private void addRegionTabsIfPossible() {
        if (regionTabsAdded)
            return;
        if (regionController == null)
            return;

        CDMMTPRegion region = regionController.getRegion();

        if (region == null)
            return;

        // The flag is set on the calling thread before start, so a second property change arriving
        // before the thread runs does not start another builder.
        if (!regionTabsBeingAdded) {
            regionTabsBeingAdded = true;
            new RegionTabsThread(this, region).start();
        }
    }

    /**
     * Runs on the RegionTabsThread. All components are built here, off the event thread, and only
     * the insertion into the tabbed pane is handed to Swing. The early return keeps a repeated
     * call from building a second set.
     */
    final void addRegionTabs(CDMMTPRegion region) {
        synchronized (SYNCHRONIZED_OBJECT) {
            if (regionTabsAdded)
                return;

            // Each page follows the same pattern: create the component, name it with a bundle key,
            // and wrap it in a SelectionPanelItem whose label is the bundle text for that key.
            JComponent jcomponent = new PerformanceDetailsPanel(region);
            jcomponent.setName("system.performanceDetails.title");
            SelectionPanelItem performanceDetailsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new PerformanceOverviewPanel(region);
            jcomponent.setName("system.performanceOverview.title");
            SelectionPanelItem performanceOverviewItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("SystemProcesses", region.getProcesses());
            jcomponent.setName("system.processes.title");
            SelectionPanelItem processesItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new SystemLogsPanel(region);
            jcomponent.setName("system.logs.title");
            SelectionPanelItem logsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region.getRecovery());
            jcomponent.setName("system.recovery.title");
            SelectionPanelItem recoveryItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region,
                    Arrays.asList(ACCOUNTING_ATTRS));
            jcomponent.setName("system.accounting.title");
            SelectionPanelItem accountingItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region, Arrays
                    .asList(BATCH_ATTRS));
            jcomponent.setName("system.batch.title");
            SelectionPanelItem batchItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new LanguagesPanel(region);
            jcomponent.setName("system.languages.title");
            SelectionPanelItem languagesItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region, Arrays
                    .asList(LIMITS_ATTRS), BUNDLE.getString("system.limits.bordertitle"));
            jcomponent.setName("system.limits.title");
            SelectionPanelItem limitsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            // The system pages keep this literal order; the communication, resources and advanced
            // lists below are sorted instead.
            SelectionPanelItem systemItems[] = new SelectionPanelItem[] { performanceDetailsItem,
                    performanceOverviewItem, accountingItem, batchItem, languagesItem,
                    limitsItem, logsItem, processesItem, recoveryItem, };
            final SelectionPanel systemPanel = new SelectionPanel(systemItems);
            systemPanel.setName("system.tab.label");

            jcomponent = new AttributesPanel(3, region.getCommsServers()
                    .getTCPISCServer());
            jcomponent.setName("communication.tcpip.title");
            SelectionPanelItem tcpipItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region.getCommsServers()
                    .getSNAISCServer());
            jcomponent.setName("communication.sna.title");
            SelectionPanelItem snaItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region.getCommsServers()
                    .getPU45Server());
            jcomponent.setName("communication.pu45.title");
            SelectionPanelItem pu45Item = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region.getCommsServers()
                    .getTN3270Server());
            jcomponent.setName("communication.tn3270.title");
            SelectionPanelItem tn3270Item = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region.getCommsServers()
                    .getMQServer());
            jcomponent.setName("communication.mq.title");
            SelectionPanelItem mqItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region.getCommsServers()
                    .getSocketServer());
            jcomponent.setName("communication.socket.title");
            SelectionPanelItem socketItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region.getCommsServers()
                    .getSSLServer());
            jcomponent.setName("communication.ssl.title");
            SelectionPanelItem sslItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new AttributesPanel(1, region.getCommsServers()
                    .getAdminServer());
            jcomponent.setName("communication.admin.title");
            SelectionPanelItem adminItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            SelectionPanelItem communicationItems[] = new SelectionPanelItem[] { tcpipItem,
                    snaItem, pu45Item, tn3270Item, mqItem,
                    socketItem, sslItem, adminItem, };
            // Arrays.sort on an object array needs SelectionPanelItem to be Comparable. The
            // displayed order comes from that ordering, not from the array literal above.
            Arrays.sort(communicationItems);
            final SelectionPanel communicationPanel = new SelectionPanel(communicationItems);
            communicationPanel.setName("communication.tab.label");

            // A one-element action list for the files table, which gives that table a "show AS
            // info" action.
            List list = Collections.singletonList(new ShowASInfoAction(this));

            jcomponent = new TabularCDMObjectPanel("ResourcesCommandsRuntime", region.getAPICommands());
            jcomponent.setName("resources.commands.title");
            SelectionPanelItem commandsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            // The fourth argument carries the row actions; an empty list is passed as the third.
            jcomponent = new TabularCDMObjectPanel("ResourcesFilesRuntime", region.getFileTableRT(), Collections.EMPTY_LIST, list);
            jcomponent.setName("resources.files.title");
            SelectionPanelItem filesItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesGroupsRuntime", region.getGroupTableRT());
            jcomponent.setName("resources.groups.title");
            SelectionPanelItem groupsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesJournalsRuntime", region.getJournalTableRT());
            jcomponent.setName("resources.journals.title");
            SelectionPanelItem journalsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesMapsetsRuntime", region.getMapsetTableRT());
            jcomponent.setName("resources.mapsets.title");
            SelectionPanelItem mapsetsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesRemotessRuntime", region.getRemoteTableRT());
            jcomponent.setName("resources.remotes.title");
            SelectionPanelItem remotesItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesProgramsRuntime", region.getProgramTableRT());
            jcomponent.setName("resources.programs.title");
            SelectionPanelItem programsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesTerminalsRuntime", region.getTerminalTableRT());
            jcomponent.setName("resources.terminals.title");
            SelectionPanelItem terminalsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesTDExtraRuntime", region.getTDQueueExtraTableRT());
            jcomponent.setName("resources.tdextra.title");
            SelectionPanelItem tdExtraItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesTDIntraRuntime", region.getTDQueueIntraTableRT());
            jcomponent.setName("resources.tdintra.title");
            SelectionPanelItem tdIntraItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesTDRemoteRuntime", region.getTDQueueRemoteTableRT());
            jcomponent.setName("resources.tdremote.title");
            SelectionPanelItem tdRemoteItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesTSQueueTableRuntime", region.getTSQueueTableRT());
            jcomponent.setName("resources.tsqueuetable.title");
            SelectionPanelItem tsQueueTableItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesTSQueuesRuntime", region.getTSQueues());
            jcomponent.setName("resources.tsqueues.title");
            SelectionPanelItem tsQueuesItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            // Both navigation actions belong to the transactions table. Their target locations are
            // set further down, once the programs page exists and its component name is known.
            NavigateIntraAction navigateintraaction = new NavigateIntraAction(BUNDLE, "resources.transactions",
                    "navigationIntra", "initialProgramName", this);

            NavigateExtraAction navigateextraaction = new NavigateExtraAction(BUNDLE, "resources.transactions",
                    "navigationExtra", "initialProgramName", this);

            // The two actions become the transactions table's action list.
            Vector vector = new Vector();
            vector.add(navigateintraaction);
            vector.add(navigateextraaction);

            jcomponent = new TabularCDMObjectPanel("ResourcesTransactionsRuntime", region.getTransactionTableRT(),
                    Collections.EMPTY_LIST, vector);
            jcomponent.setName("resources.transactions.title");
            SelectionPanelItem transactionsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesTransactionClassesRuntime", region
                    .getTransactionClassTableRT());
            jcomponent.setName("resources.transactionclasses.title");
            SelectionPanelItem transactionClassesItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("ResourcesUsersRuntime", region.getUserTableRT());
            jcomponent.setName("resources.users.title");
            SelectionPanelItem usersItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            SelectionPanelItem resourcesItems[] = new SelectionPanelItem[] { commandsItem,
                    filesItem, groupsItem, journalsItem, mapsetsItem,
                    programsItem, remotesItem, terminalsItem, tdExtraItem,
                    tdIntraItem, tdRemoteItem, tsQueueTableItem, tsQueuesItem,
                    transactionsItem, transactionClassesItem, usersItem, };
            Arrays.sort(resourcesItems);
            final SelectionPanel resourcesPanel = new SelectionPanel(resourcesItems);
            resourcesPanel.setName("resources.tab.label");

            // The in-window target is the resources tab envelope followed by the programs page
            // envelope, matching how LocatableTabbedPane paths are nested.
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(LocatableHelper.envelope(resourcesPanel.getName()));
            stringbuffer.append(LocatableHelper.envelope(programsItem.getComponent().getName()));
            navigateintraaction.setLocation(stringbuffer.toString());
            navigateintraaction.setAttribute("name");

            // The surrogates are borrowed only to encode this window's own prefix: identifier,
            // machine, region. They are locals, so setStatusMessage never sees them as a machine
            // that is still pending.
            CDMObjectSurrogate regionSurrogate = CDMObjectSurrogateFactory.getSurrogate(regionController);
            CDMObjectSurrogate machineSurrogate = CDMObjectSurrogateFactory.getSurrogate(regionController.getMachine());

            // This prefix is built the same way as in getLocationString, so the cross-window
            // target names this exact region window. For example, "R" enveloped, then the
            // machine's encoding, then the region's encoding.
            stringbuffer = new StringBuffer();
            stringbuffer.append(LocatableHelper.envelope(getIdentifier()));
            stringbuffer.append(LocatableHelper.envelope(machineSurrogate.encode()));
            stringbuffer.append(LocatableHelper.envelope(regionSurrogate.encode()));

            String windowPrefix = stringbuffer.toString();

            // The buffer is reused and refilled with the same tab path as the in-window target,
            // kept separate from the window prefix.
            stringbuffer.setLength(0);
            stringbuffer.append(LocatableHelper.envelope(resourcesPanel.getName()));
            stringbuffer.append(LocatableHelper.envelope(programsItem.getComponent().getName()));

            navigateextraaction.setLocation(windowPrefix, stringbuffer.toString());
            navigateintraaction.setAttribute("name");
            navigateextraaction.setAttribute("name");

            jcomponent = new TabularCDMObjectPanel("AdvancedStartsRuntime", region.getAsynchronousStarts());
            jcomponent.setName("advanced.starts.title");
            SelectionPanelItem startsItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("AdvancedEnvRuntime", region.getEnvironment(), 1);
            jcomponent.setName("advanced.env.title");
            SelectionPanelItem envItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("AdvancesSystemGates", region.getSystemGates());
            jcomponent.setName("advanced.systemgates.title");
            SelectionPanelItem systemGatesItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            jcomponent = new TabularCDMObjectPanel("AdvancesSystemQueues", region.getSystemQueues());
            jcomponent.setName("advanced.systemqueues.title");
            SelectionPanelItem systemQueuesItem = new SelectionPanelItem(BUNDLE.getString(jcomponent.getName()),
                    jcomponent);

            SelectionPanelItem advancedItems[] = new SelectionPanelItem[] { startsItem,
                    envItem, systemGatesItem, systemQueuesItem, };
            Arrays.sort(advancedItems);
            final SelectionPanel advancedPanel = new SelectionPanel(advancedItems);
            advancedPanel.setName("advanced.tab.label");

            // Set while still holding the lock and before the tabs are visible, so any later call
            // returns at the guard even though the Swing insertion may not have run yet.
            regionTabsAdded = true;

            // Swing components must be changed on the event thread. The four tabs are appended
            // after the overview tab, at indexes 1 to 4 in this order.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    locatableTabbedPane.add(BUNDLE.getString(systemPanel.getName()), systemPanel);
                    locatableTabbedPane.add(BUNDLE.getString(communicationPanel.getName()), communicationPanel);
                    locatableTabbedPane.add(BUNDLE.getString(resourcesPanel.getName()), resourcesPanel);
                    locatableTabbedPane.add(BUNDLE.getString(advancedPanel.getName()), advancedPanel);
                }
            });
        }
    }

    /**
     * Listeners are registered by setRegion and setMachine, not here, so reactivating only
     * refreshes the status bar and icon.
     */
    public void activate() {
        setStatusMessage();
    }

    /**
     * Removes the same registrations that setRegion and setMachine made. If the region never
     * arrived but the machine did, only the machine and master listeners are removed.
     */
    public void deactivate() {
        if (locatableTabbedPane != null)
            locatableTabbedPane.deactivate();
        if (regionController != null) {
            regionController.getMachine().removePropertyChangeListener(this);
            regionController.removePropertyChangeListener(this);
            regionController.getMachine().getEMPMaster().removePropertyChangeListener(this);

            CDMMTPRegion region = regionController.getRegion();
            if (region != null)
                region.removePropertyChangeListener(this);
        } else if (theMachine != null) {
            theMachine.removePropertyChangeListener(this);
            theMachine.getEMPMaster().removePropertyChangeListener(this);
        }
    }

    /**
     * The region object comes and goes with the regionAvailable property, so the panel subscribes
     * to it when the new value is Boolean.TRUE and unsubscribes otherwise. Every event, whatever
     * its name, then refreshes the status and retries the tabs.
     */
    public synchronized void propertyChange(PropertyChangeEvent propertychangeevent) {
        if ("regionAvailable".equals(propertychangeevent.getPropertyName())) {
            if (propertychangeevent.getNewValue().equals(Boolean.TRUE))
                regionController.getRegion().addPropertyChangeListener(this);
            else
                regionController.getRegion().removePropertyChangeListener(this);
        }

        setStatusMessage();
        addRegionTabsIfPossible();
    }

    /**
     * Checks the machine, then the master, then the controller, then the region, and the first
     * unmet condition sets both message and icon, then returns. For example, with a contactable
     * machine, a marked master, a valid and marked controller whose indicator is not 1, and
     * isRegionAvailable false, the result is the badly-configured error with the unconfigured
     * icon.
     */
    private void setStatusMessage() {
        // While the machine is pending, a marked domain means the machine is not being monitored;
        // otherwise it is still being fetched.
        if (machineSurrogate != null) {
            if (DataModel.getDomain().isMarked()) {
                statusBar.error(BUNDLE.getString("status.error.machinenotmonitored"));
                setIcon(CallistoIcons.getMTPRegionUnmonitored());
            } else {
                statusBar.info(BUNDLE.getString("status.error.accessingmachine"));
                setIcon(CallistoIcons.getMTPRegionUp());
            }
            return;
        }

        if (theMachine == null) {
            Thread.dumpStack();
            System.out.println("ASSERT: Machine unexpectedly null");
            return;
        }

        // An invalid machine has been dropped from monitoring, so this outranks every region
        // condition below.
        if (theMachine.isValid() == false) {
            statusBar.error(BUNDLE.getString("status.error.machinenolongermonitored"));
            setIcon(CallistoIcons.getMachineUnmonitored());
            return;
        }

        if (theMachine.isMarked() == false) {
            statusBar.info(BUNDLE.getString("status.error.accessingmachine"));
            setIcon(CallistoIcons.getMTPRegionUp());
            return;
        }

        if (theMachine.getState() != CDMMachineState.CONTACTABLE) {
            statusBar.error(BUNDLE.getString("status.error.machinenotresponding"));
            setIcon(CallistoIcons.getMTPRegionUncontactable());
            return;
        }

        if (theMachine.getEMPMaster().isMarked() == false) {
            statusBar.info(BUNDLE.getString("status.error.accessingregion"));
            setIcon(CallistoIcons.getMTPRegionUp());
            return;
        }

        // The region is still pending. If the surrogate can already supply the object it is shown
        // as loading; otherwise the region is reported as not registered.
        if (regionController == null) {
            if ((regionSurrogate != null) && (regionSurrogate.getCDMObject() != null)) {
                statusBar.info(BUNDLE.getString("status.error.accessingregion"));
                setIcon(CallistoIcons.getMTPRegionUp());
            } else {
                statusBar.error(BUNDLE.getString("status.error.regionnotregistered"));
                setIcon(CallistoIcons.getMTPRegionUnmonitored());
            }
            return;
        }

        if (regionController.isValid() == false) {
            statusBar.error(BUNDLE.getString("status.error.regionnolongerregistered"));
            setIcon(CallistoIcons.getMTPRegionUnmonitored());
            return;
        }

        if (regionController.isMarked() == false) {
            statusBar.info(BUNDLE.getString("status.error.accessingregion"));
            setIcon(CallistoIcons.getMTPRegionUp());
            return;
        }

        // An availability indicator of 1 is reported the same way as an unloaded region, with an
        // info message and the "up" icon.
        if (regionController.getRegionAvailabilityIndicator() == 1) {
            statusBar.info(BUNDLE.getString("status.error.accessingregion"));
            setIcon(CallistoIcons.getMTPRegionUp());
            return;
        }

        if (regionController.isRegionAvailable() == false) {
            statusBar.error(BUNDLE.getString("status.error.regionbadlyconfigured"));
            setIcon(CallistoIcons.getMTPRegionUnconfigured());
            return;
        }

        // Reached only after isRegionAvailable returned true.
        if (regionController.getRegion().isMarked() == false) {
            statusBar.info(BUNDLE.getString("status.error.accessingregion"));
            setIcon(CallistoIcons.getMTPRegionUp());
            return;
        }

        if (regionController.getRegion().isRunning() == false) {
            statusBar.warning(BUNDLE.getString("status.warning.regiondown"));
            setIcon(CallistoIcons.getMTPRegionDown());
            return;
        }

        // Every check passed, so the status bar is emptied and the normal "up" icon is shown.
        statusBar.clear();
        setIcon(CallistoIcons.getMTPRegionUp());
    }

    /**
     * Strips one envelope and passes the rest to the tabbed pane. A string too short to unwrap
     * throws StringIndexOutOfBoundsException, which is ignored, so the current tab stays selected.
     */
    public void setLocationString(String s) {
        try {
            locatableTabbedPane.setLocationString(LocatableHelper.unenvelope(s));
        } catch (StringIndexOutOfBoundsException stringindexoutofboundsexception) {
        }
    }

    /**
     * Layout: identifier envelope, machine envelope, region envelope, then the tab location as an
     * envelope. The surrogates are borrowed in locals for the same reason as in addRegionTabs.
     */
    public String getLocationString() {
        String s;

        // The surrogates are borrowed again, so the location can be built from the live
        // controller.
        if (regionController != null) {
            CDMObjectSurrogate regionSurrogate = CDMObjectSurrogateFactory.getSurrogate(regionController);
            CDMObjectSurrogate machineSurrogate = CDMObjectSurrogateFactory.getSurrogate(regionController.getMachine());

            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(LocatableHelper.envelope(getIdentifier()));
            stringbuffer.append(LocatableHelper.envelope(machineSurrogate.encode()));
            stringbuffer.append(LocatableHelper.envelope(regionSurrogate.encode()));

            String windowPrefix = stringbuffer.toString();
            String tabLocation = locatableTabbedPane.getLocationString();

            // An empty tab location is left out, so the string then ends with the region envelope.
            if (tabLocation.equals(""))
                s = windowPrefix;
            else
                s = windowPrefix + LocatableHelper.envelope(tabLocation);
        } else {
            // Before the region arrives, the saved location already holds the machine, region and
            // tab envelopes, so prefixing the identifier gives the same layout.
            s = LocatableHelper.envelope(getIdentifier()) + location;
        }

        return s;
    }

    /**
     * The order matters: listeners first, then the tabbed pane, which must exist before the
     * location is restored and before addRegionTabs can add to it. validate re-lays out the centre
     * after the swap.
     */
    private void setRegion(CDMMTPRegionController cdmregioncontroller) {
        regionController = cdmregioncontroller;
        regionController.addPropertyChangeListener(this);
        setMachine(regionController.getMachine());

        CDMMTPRegion region = regionController.getRegion();
        if (region != null)
            region.addPropertyChangeListener(this);

        setupTabbedPane();
        locatableTabbedPane.activate();

        if (location != null) {
            // Drops the machine and region envelopes, leaving only the enveloped tab location that
            // setLocationString unwraps.
            String s = LocatableHelper.removeNextEnvelope(LocatableHelper.removeNextEnvelope(location));
            setLocationString(s);
        }

        addRegionTabsIfPossible();
        validate();
    }

    /**
     * Registers on the machine and on its master; deactivate removes both.
     */
    private void setMachine(CDMMachine cdmmachine) {
        theMachine = cdmmachine;
        theMachine.addPropertyChangeListener(this);
        theMachine.getEMPMaster().addPropertyChangeListener(this);
    }

    /**
     * The check compares references, so the property change fires only when a different Icon
     * object is set, and listeners see the old and new icon under "desktopManagerIcon".
     */
    private void setIcon(Icon newIcon) {
        if (newIcon != icon) {
            Icon oldIcon = icon;
            icon = newIcon;
            firePropertyChange("desktopManagerIcon", oldIcon, newIcon);
        }
    }

    public Icon getDesktopManagerIcon() {
        return icon;
    }

    /**
     * Before the region loads, the title is the surrogate's text. After that, the bundle pattern
     * gets the region name as {0} and "machine:port" as {1}, for example "alpha:7000" for machine
     * alpha on port 7000.
     */
    public String getDesktopManagerTitle() {
        if (regionController == null)
            return regionSurrogate.toString();

        String s = BUNDLE.getString("regioncoordinator.title");
        String machineAndPort = new StringBuffer().append(regionController.getMachine().getMachineName()).append(":").append(
                regionController.getMachine().getMachinePort()).toString();

        return MessageFormat.format(s, regionController.getName(), machineAndPort);
    }

    /**
     * "R" serves as the panel's name and as the first envelope of every location string this class
     * builds.
     */
    public final static String getIdentifier() {
        return "R";
    }

    /**
     * A row action for the files table. It keeps the selected object only when it is a CDMMTPFile
     * and opens a dialog for that file.
     */
    private static class ShowASInfoAction extends CDMObjectAction {
        private CDMMTPFile cdmFile;
        private final RegionCoordinator coordinator;

        public ShowASInfoAction(RegionCoordinator regionCoordinator) {
            super(BUNDLE, "action", "showasinfo");
            coordinator = regionCoordinator;
        }

        /**
         * Any other object clears cdmFile, so a stale file is not shown after the selection
         * changes.
         */
        public void setCDMObject(CDMObject cdmobject) {
            if (cdmobject instanceof CDMMTPFile)
                cdmFile = (CDMMTPFile) cdmobject;
            else
                cdmFile = null;
        }

        public void actionPerformed(ActionEvent actionevent) {
            // Finds the JFrame that contains this window, if any.
            JFrame jframe = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, coordinator);
            // The dialog is parented to the enclosing frame and disposed as soon as setVisible
            // returns.
            JDialog jdialog = new AlternateAndSegmentInfoDlg(jframe, cdmFile);
            jdialog.setVisible(true);
            jdialog.dispose();
        }
    }

}
