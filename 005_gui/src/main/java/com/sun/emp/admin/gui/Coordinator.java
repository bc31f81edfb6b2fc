/*
 * Starts the administration GUI and owns its main window. main checks the runtime, and the
 * constructor then shows a timed splash window, initializes the data model, and builds the frame:
 * a split pane holds a tabbed region list on the left and the desktop manager's root container on
 * the right, with a menu bar below the title. The nested actions reach back into the Coordinator's
 * frame, split pane and shared save action to persist window geometry and properties. CompFactory
 * lets the desktop manager build views either from data model objects or from string identifiers,
 * which it resolves through the static coordinatorMap and a reflective String constructor.
 */
package com.sun.emp.admin.gui;

import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.DataModel;
import com.sun.emp.admin.gui.adminchart.AdminGauge;
import com.sun.emp.admin.gui.adminchart.AdminGraph;
import com.sun.emp.admin.gui.adminchart.ChartDefinition;
import com.sun.emp.admin.gui.desktopmanager.ComponentFactory;
import com.sun.emp.admin.gui.desktopmanager.DesktopManager;
import com.sun.emp.admin.gui.desktopmanager.Register;
import com.sun.emp.admin.gui.gbb.LocatableHelper;
import com.sun.emp.admin.gui.images.CallistoIcons;
import com.sun.emp.admin.gui.machine.MachineCoordinator;
import com.sun.emp.admin.gui.mdi.WindowMenu;
import com.sun.emp.admin.gui.mdidesktopmanager.MDIDesktopManager;
import com.sun.emp.admin.gui.region.RegionCoordinator;
import com.sun.emp.admin.gui.regionlist.RegionList;
import com.sun.emp.admin.gui.settings.CallistoProperties;
import com.sun.emp.admin.gui.util.CKAction;
import com.sun.emp.admin.gui.util.ErrorDlg;
import com.sun.emp.admin.gui.util.MnemonicHelper;
import com.sun.emp.admin.gui.workspace.AboutDlg;
import com.sun.emp.admin.gui.workspace.PreferencesDlg;
import com.sun.emp.admin.gui.workspace.SplashPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;
import javax.swing.UIManager;

/**
 * Builds everything in its constructor; the nested actions read its frame, splitPane and
 * saveAction, so those fields must be set before any menu action can fire.
 */
public class Coordinator {
    /**
     * Supplies every title, menu label, action text and error message; getString throws
     * MissingResourceException for an absent key.
     */
    private final static ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.admin.gui.resources");
    private static final String MAIN_HELP_SET_NAME = "Callisto.hs";

    private JFrame frame;
    private JSplitPane splitPane;
    /**
     * One instance is shared by the window menu, the preferences dialog and ExitAction, so all
     * three save the same way.
     */
    private Action saveAction;

    public Coordinator() {
        // Asks the look and feel to leave accelerator text out of tool tips.
        UIManager.put("ToolTip.hideAccelerator", Boolean.TRUE);
        // The splash shows itself in its constructor on this thread; the background thread only
        // sleeps 3000 ms, serving as a minimum display timer.
        SplashWindow sw = new SplashWindow(this, 3000);
        Thread splashThread = new Thread(sw);
        splashThread.setPriority(Thread.MIN_PRIORITY);
        splashThread.start();

        frame = new JFrame();
        //initialize the model before building the GUI
        DataModel.initializeModel();
        frame.setTitle(BUNDLE.getString("title"));
        Image icon = CallistoIcons.getProductAsImage();
        frame.setIconImage(icon);
        // Closing is routed through the listener below to ExitAction so that settings are saved
        // before System.exit; with the default behaviour the frame would just hide.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        saveAction = new SaveAction(this);
        final Action action = new ExitAction(this);
        frame.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    // ExitAction ignores the event's source and command, so any event will do
                    // here.
                    ActionEvent ae =
                        new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                            "WindowClosing");
                    action.actionPerformed(ae);
                }
            }
        );
        splitPane = new JSplitPane();
        splitPane.setContinuousLayout(true);
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        CallistoProperties properties = CallistoProperties.getInstance();
        // Restores the divider positions that saveCallistoFrameInformation stored on the previous
        // exit or save.
        splitPane.setDividerLocation(
            properties.getIntProperty("admintool.dividerlocation"));
        splitPane.setLastDividerLocation(
            properties.getIntProperty(
                "admintool.lastdividerlocation"));
        DesktopManager dm;
        // The desktopmanager system property may name a DesktopManager class with a public
        // no-argument constructor; any failure to load, instantiate or cast it prints the stack
        // trace and falls back to MDIDesktopManager.
        String dmName =
            System.getProperty("desktopmanager");
        if (dmName != null) {
            try {
                Class c =
                    getClass().getClassLoader().loadClass(dmName);
                dm = (DesktopManager)c.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                dm = new MDIDesktopManager();
            }
        } else {
            dm = new MDIDesktopManager();
        }
        // The factory is registered and the manager published through Register before the region
        // list is built and windows are loaded, because the actions and the startup load reach the
        // manager through Register.getDesktopManager().
        dm.registerComponentFactory(new CompFactory());
        Register.setDesktopManager(dm);
        RegionList rl = new RegionList(dm);
        JTabbedPane jtp =
            new JTabbedPane(JTabbedPane.TOP);
        JPanel rlPanel = new JPanel();
        rlPanel.setLayout(new BorderLayout());
        rlPanel.add(BorderLayout.CENTER, rl);
        jtp.add(BUNDLE.getString("network.tab.label"), rlPanel);
        splitPane.setLeftComponent(jtp);
        splitPane.setRightComponent(dm.getRootContainer());
        frame.getContentPane().add(BorderLayout.CENTER, splitPane);
        // Built after the region list exists, because the File menu takes its machine and region
        // actions from that list's action map.
        frame.setJMenuBar(createMenuBar(rl, action, dm));
        properties = CallistoProperties.getInstance();
        frame.setSize(properties.getIntProperty("admintool.width"),
            properties.getIntProperty("admintool.height"));
        // Recreates saved windows only when the loadwindowsonstartup preference is set.
        if (properties.getBooleanProperty("loadwindowsonstartup")) {
            Register.getDesktopManager().load();
        }
        frame.setVisible(true);
        try {
            // Keeps the splash up until at least 3000 ms after it started; if building the frame
            // took longer, join returns at once. An interrupt only ends the wait early.
            splashThread.join(); // wait for the splash
        } catch (InterruptedException ie) {
        }
        //the main frame is up, get rid of the splash window
        sw.setVisible(false);
        sw.dispose();
        
    }
    
    /**
     * Copies the frame size and both divider positions into the in-memory properties; nothing
     * reaches disk until writePropertiesFile runs.
     */
    private void saveCallistoFrameInformation() {
        Dimension size = frame.getSize();
        CallistoProperties properties = CallistoProperties.getInstance();
        properties.setIntProperty("admintool.height",
            size.height);
        properties.setIntProperty("admintool.width",
            size.width);
        properties.setIntProperty("admintool.dividerlocation",
            splitPane.getDividerLocation());
        properties.setIntProperty("admintool.lastdividerlocation",
            splitPane.getLastDividerLocation());
    }

    /**
     * Saves the properties file; on IOException it shows an error dialog whose message fills {0}
     * with the file name, and does not rethrow, so callers such as ExitAction carry on.
     */
    private void writePropertiesFile() {
        CallistoProperties props = CallistoProperties.getInstance();
        try {
            props.save();
        } catch (IOException ioe) {
            Object args[] = { props.getFileName() };
            String message = MessageFormat.format(
                BUNDLE.getString("unabletosavedlg.message"),
                args);
            ErrorDlg.show(frame,
                BUNDLE.getString("unabletosavedlg.title"),
                message);
        }
    }

    /**
     * Menu order is File, Window, Chart, Settings, Help. The File actions are looked up in the
     * region list's action map by the keys AddMachine, RemoveMachine, RegisterRegion and
     * DeregisterRegion.
     */
    private JMenuBar createMenuBar(RegionList rl, Action exitAction,
        DesktopManager dm) {
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = createJMenu("filemenu");
        fileMenu.add(rl.getActionMap().get("AddMachine"));
        fileMenu.add(rl.getActionMap().get("RemoveMachine"));
        fileMenu.add(rl.getActionMap().get("RegisterRegion"));
        fileMenu.add(rl.getActionMap().get("DeregisterRegion"));
        fileMenu.addSeparator();
        fileMenu.add(exitAction);

        menuBar.add(fileMenu);
        JComponent dmComp = dm.getRootContainer();
        // The root container is declared as JComponent, so the Window menu is left out only when
        // it is null; the menu offers saveAction next to its window entries.
        if (dmComp instanceof JComponent) {
            Action actions[] = { saveAction };
            menuBar.add(new WindowMenu(dmComp, actions));
        }
        JMenu chartMenu = createJMenu("chartmenu");
        chartMenu.add(new CreateGraphAction(this));
        chartMenu.add(new CreateGaugeAction(this));
        menuBar.add(chartMenu);
        JMenu settingsMenu = createJMenu("settingsmenu");
        settingsMenu.add(new PreferencesAction(this, dm));
        menuBar.add(settingsMenu);
        JMenu helpMenu = createJMenu("helpmenu");
        helpMenu.add(new AboutAction(this));
        menuBar.add(helpMenu);
        return menuBar;
    }
    
    /**
     * Reads the label from the key menuName + ".name", for example "filemenu.name", and lets
     * MnemonicHelper pick the mnemonic from the same bundle and prefix.
     */
    private JMenu createJMenu(String menuName) {
        JMenu menu = new JMenu(
            BUNDLE.getString(menuName+".name"));
        MnemonicHelper.assignMnemonic(menu, BUNDLE, menuName);
        return menu;
    }

    /**
     * Handles both the Exit menu item and the window close button.
     */
    private static class ExitAction extends CKAction {
        private final Coordinator coordinator;

        public ExitAction(Coordinator coordinator) {
            super(BUNDLE, "actions", "exit");
            this.coordinator = coordinator;
        }

        /**
         * With savewindowsonexit set, it delegates to SaveAction, which saves windows, geometry
         * and the file. Otherwise geometry is stored only when loadwindowsonstartup is off, and
         * the file is still written. For example, savewindowsonexit false and loadwindowsonstartup
         * true writes the file without updated size or divider values. Every path ends in
         * System.exit(0).
         */
        public void actionPerformed(ActionEvent ae) {
            CallistoProperties properties = CallistoProperties.getInstance();
            if (properties.getBooleanProperty(
                "savewindowsonexit")) {
                ActionEvent event =
                    new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                        "SaveWindows");
                coordinator.saveAction.actionPerformed(event);
            } else {
            	/* Only do this if we're not popping up the windows */
            	if (!properties.getBooleanProperty("loadwindowsonstartup"))
            	{
            		coordinator.saveCallistoFrameInformation();
            	}
                coordinator.writePropertiesFile();
            }
            System.exit(0);
        }
    }

    /**
     * Also offered in the Window menu and handed to the preferences dialog.
     */
    private static class SaveAction extends CKAction {
        private final Coordinator coordinator;

        public SaveAction(Coordinator coordinator) {
            super(BUNDLE, "actions", "save");
            this.coordinator = coordinator;
        }

        /**
         * Geometry is stored before writePropertiesFile so that the written file includes the
         * current size and divider positions.
         */
        public void actionPerformed(ActionEvent ae) {
            Register.getDesktopManager().save();
            coordinator.saveCallistoFrameInformation();
            coordinator.writePropertiesFile();
        }
    }

    private static class PreferencesAction extends CKAction {
        private DesktopManager desktopManager;
        private final Coordinator coordinator;

        public PreferencesAction(Coordinator coordinator, DesktopManager dm) {
            super(BUNDLE, "actions", "preferences");
            this.coordinator = coordinator;
            desktopManager = dm;
        }

        /**
         * Hands the dialog the shared save action, centres it on the main frame and disposes it
         * once setVisible returns.
         */
        public void actionPerformed(ActionEvent ae) {
            //handle preferences here
            PreferencesDlg dlg = new PreferencesDlg(coordinator.frame,
                coordinator.saveAction);
            dlg.pack();
            dlg.setLocationRelativeTo(coordinator.frame);
            dlg.setVisible(true);
            dlg.dispose();
        }
    }

    private static class CreateGraphAction extends CKAction {
        private final Coordinator coordinator;

        public CreateGraphAction(Coordinator coordinator) {
            super(BUNDLE, "actions", "creategraph");
            this.coordinator = coordinator;
        }

        /**
         * Adds a new graph definition to the desktop manager; a ChartDefinition of type GRAPH is
         * what CompFactory.createComponent(Object) turns into an AdminGraph.
         */
        public void actionPerformed(ActionEvent ae) {
            Register.getDesktopManager().add(
                new ChartDefinition(ChartDefinition.GRAPH));
        }
    }

    private static class CreateGaugeAction extends CKAction {
        private final Coordinator coordinator;

        public CreateGaugeAction(Coordinator coordinator) {
            super(BUNDLE, "actions", "creategauge");
            this.coordinator = coordinator;
        }

        /**
         * Same as CreateGraphAction but with type GAUGE, which CompFactory turns into an
         * AdminGauge.
         */
        public void actionPerformed(ActionEvent ae) {
            Register.getDesktopManager().add(
                new ChartDefinition(ChartDefinition.GAUGE));
        }
    }

    private static class AboutAction extends CKAction {
        private final Coordinator coordinator;

        public AboutAction(Coordinator coordinator) {
            super(BUNDLE, "actions", "about");
            this.coordinator = coordinator;
        }

        /**
         * Disposes the About dialog once setVisible returns.
         */
        public void actionPerformed(ActionEvent ae) {
            AboutDlg dlg = new AboutDlg(coordinator.frame);
            dlg.setVisible(true);
            dlg.dispose();
        }
    }

    /**
     * Doubles as the Runnable for the splash timer thread; run does nothing but sleep for
     * sleepInterval milliseconds.
     */
    private static class SplashWindow extends JWindow implements Runnable {
        private int sleepInterval;
        private final Coordinator coordinator;
        
        public SplashWindow(Coordinator coordinator, int sleepInterval) {
            // The cast selects the JWindow(Frame) constructor, since a bare null would match
            // several JWindow constructors.
            super((java.awt.Frame)null);
            this.coordinator = coordinator;
            this.sleepInterval = sleepInterval;

            getContentPane().add(new SplashPanel(true));
            pack();
            Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the window on screen; for a 1280×1024 screen and a 400×300 window the origin
            // is (440, 362).
            setLocation((screenSize.width - getSize().width) / 2,
                (screenSize.height - getSize().height) / 2);
            setVisible(true);
        }
        
        public void run() {
            try {
                Thread.sleep(sleepInterval);
            } catch (InterruptedException ie) {
            }
        }
    }

    public static void main(String[] args) {
        // When the runtime check fails, the error goes to stderr and to a dialog, and the process
        // exits with status -1 without building any GUI.
        if (isAdequateRuntime()) {
            new Coordinator();
        } else {
            String errMsg = BUNDLE.getString("jreversionerror.message");
            System.err.println(errMsg);
            JOptionPane.showMessageDialog(null,
                errMsg,
                BUNDLE.getString("jreversionerror.title"),
                JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }
    }
    
    /**
     * Treats the runtime as adequate only if java.util.logging.LogManager can be loaded, which
     * means Java 1.4 or later.
     */
    private static boolean isAdequateRuntime() {
        boolean isAdequate = false;
        try {
            Class.forName("java.util.logging.LogManager");
            isAdequate = true;
        } catch (ClassNotFoundException cnfe) {
        }
        return isAdequate;
    }

    private class CompFactory
        implements ComponentFactory {
        public CompFactory() {
        }

        /**
         * Machines become MachineCoordinator and region controllers become RegionCoordinator. A
         * ChartDefinition becomes AdminGraph for GRAPH and AdminGauge for any other type. Every
         * other object yields null.
         */
        public JComponent createComponent(Object comp) {
            JComponent rv = null;
            if (comp instanceof CDMMachine) {
                rv = new MachineCoordinator((CDMMachine)comp);
            } else if (comp instanceof CDMMTPRegionController) {
                rv = new RegionCoordinator((CDMMTPRegionController)comp);
            } else if (comp instanceof ChartDefinition) {
                ChartDefinition chartDef = (ChartDefinition)comp;
                if (chartDef.getType() == ChartDefinition.GRAPH) {
                    rv = new AdminGraph(chartDef);
                } else {
                    rv = new AdminGauge(chartDef);
                }
            }
            return rv;
        }

        /**
         * The first envelope of the identifier selects a class from coordinatorMap, and the rest
         * of the identifier is passed to that class's public String constructor. The method
         * returns null for an unknown id or for any reflective failure.
         */
        public JComponent createComponent(String identifier) {
            String coordinatorId = LocatableHelper.getNextEnvelope(identifier);
            //do the lookup
            Class clazz =
                (Class)coordinatorMap.get(coordinatorId);
            //guess we should always have a valid id
            if (clazz == null) {
                return null;
            }
            String cdmLocation =
                LocatableHelper.removeNextEnvelope(identifier);
            JComponent rval = null;
            try {
                Class types[] = {
                        String.class
                };
                Object theArgument[] = { cdmLocation };
                Constructor constructor =
                    clazz.getConstructor(types);
                rval =
                    (JComponent)constructor.newInstance(theArgument);
            } catch (InvocationTargetException ite) {
                // Prints the exception thrown inside the constructor itself rather than its
                // reflective wrapper.
                ite.getTargetException().printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rval;
        }
    }
    
    /**
     * Maps each view class's getIdentifier() value to the class, and is filled once by the static
     * initializer below. Each class listed needs a public String constructor for
     * createComponent(String) to work, and a repeated identifier would replace the earlier entry.
     */
    private static final Map coordinatorMap = new HashMap();

    static {
        //load & setup the coordinator map
        //this will assist in the construction of GBB objects.
        coordinatorMap.put(RegionCoordinator.getIdentifier(),
            RegionCoordinator.class);
        coordinatorMap.put(MachineCoordinator.getIdentifier(),
            MachineCoordinator.class);
        coordinatorMap.put(AdminGraph.getIdentifier(),
            AdminGraph.class);
        coordinatorMap.put(AdminGauge.getIdentifier(),
            AdminGauge.class);
    }
    
}
