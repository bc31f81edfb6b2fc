package com.sun.emp.pathway.router;

import com.sun.emp.pathway.product.ProductInfoFactory;
import com.sun.emp.pathway.util.AboutDlg;
import com.sun.emp.pathway.util.CKAction;
import com.sun.emp.pathway.util.ErrorDlg;
import com.sun.emp.pathway.util.MnemonicHelper;
import com.sun.emp.pathway.util.NumericPlainDocument;
import com.sun.emp.pathway.util.OptionLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <P>The RouterGUI class creates a frame which allows the user to configure and 
 * control an instance of the RouteManager class.</P>
 *
 * <P>The frame contains the following components:</P>
 *
 * <UL>
 *   <LI>an host address text field.</LI>
 *   <LI>a port number text field for the target pathway service port.</LI>
 *   <LI>a port number text field for the local router port.</LI>
 *   <LI>a button for starting the routing of requests.</LI>
 *   <LI>a counter for viewing the number of connections.</LI>
 *   <LI>a status bar which indicates various states.</LI>
 * </UL>
 */

public class RouterGUI extends JFrame {
  // The resource bundle used to localize user-visible strings.
  private static final ResourceBundle BUNDLE =
      ResourceBundle.getBundle("com.sun.emp.pathway.router.resources");

  // An empty string used for checking whether the text fields are empty.
  private static final String EMPTY_STRING = "";

  // The action which starts routing for the Start Routing button.
  private Action startRoutingAction;

  // A text field for entering the target pathway service hostname.
  private JTextField hostTextField;

  // A text field for entering the target pathway service port.
  private JTextField portTextField;

  // A text field for entering the local router port.
  private JTextField localPortTextField;

  // A label for indicating the number of connections being routed.
  private JLabel connectionsLabel;

  // A label for displaying the current number of connections being routed.
  private JLabel numConnectionsLabel;

  // A label used for displaying messages in the status bar.
  private JLabel statusLabel;

  // The route manager which will be created.
  private RouteManager routeManager;

  // The listener for the route manager.
  private RouteManagerListener routeManagerListener;

  // An indicator on whether trace was enabled in the settings menu.
  private boolean traceEnabled;

  // This is the file containing the saved settings when the router is exited.
  private IniFile iniFile;

  // Constructor that creates the frame. The frame is initially not visible.
  // If startImmediately is "true", routing is started right away.
  public RouterGUI(String targetHost, int targetPort, int localPort,
                   boolean traceEnabled, boolean startImmediately, 
                   boolean useSavedSettings) {
    // The settings file is kept in the user's home directory; the leading dot in its name hides it
    // on Unix-like systems.
    super(BUNDLE.getString("router.title"));

    this.traceEnabled = traceEnabled;

    String userHome = System.getProperties().getProperty("user.home");
    String filename =
        userHome + File.separator + "." + "pathway_router.properties";
    iniFile = new IniFile(filename, "pathway_router");

    // Use the saved settings if requested.
    if (useSavedSettings && iniFile.fileExists()) {
      // Saved values replace the constructor arguments. Start sets useSavedSettings to false
      // whenever -h, -p or -l is given, so explicit options win.
      targetHost = iniFile.getAttribute("TargetHost");
      try {
        // Any failure, including a missing or non-numeric value, falls back to 2001, the same
        // default Start uses.
        targetPort = Integer.valueOf(iniFile.getAttribute("TargetPort"));
      } catch (Exception exp) {
        targetPort = 2001;
      }
      try {
        localPort = Integer.valueOf(iniFile.getAttribute("LocalPort"));
      } catch (Exception exp) {
        localPort = 2001;
      }
    }

    // Setup the router icon.
    setIconImage(new ImageIcon(
        RouterGUI.class.getResource(
        "/com/sun/emp/pathway/images/router32x32icon.gif")).getImage());

    // Setup the menubar for the frame.
    JMenuBar menuBar = new JMenuBar();

      JMenu fileMenu = createJMenu("filemenu");

        final Action exitAction = new ExitAction(this);
        fileMenu.add(exitAction);
      menuBar.add(fileMenu);

      JMenu settingsMenu = createJMenu("settingsmenu");

        final JCheckBoxMenuItem traceNewItems =
            new JCheckBoxMenuItem(new TraceNewItemsAction(this));
        // The checkbox starts out matching the trace flag passed in, so the menu agrees with the
        // -t option.
        traceNewItems.setSelected(traceEnabled);
        settingsMenu.add(traceNewItems);

      menuBar.add(settingsMenu);

      JMenu helpMenu = createJMenu("helpmenu");
        helpMenu.add(new AboutAction(this));

      menuBar.add(helpMenu);

    setJMenuBar(menuBar);

    // Add the components to the frame.

    // Setup the panel used for the labels and text fields in the GUI.
    // This is used to keep them roughly lined up.
    JPanel fieldsPanel = new JPanel();
    fieldsPanel.setLayout(new OptionLayout(5, 5, 5, 5));
    fieldsPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 5));

      // Setup the target hostname component.
      JLabel hostnameLabel = createJLabel("router.targethostlabel");
      hostnameLabel.setHorizontalAlignment(JLabel.RIGHT);
      hostTextField = new JTextField(25);
      hostTextField.selectAll();
      hostTextField.setText(targetHost);
      hostnameLabel.setLabelFor(hostTextField);

      fieldsPanel.add(hostnameLabel);
      fieldsPanel.add(hostTextField);

      // Setup the port component.
      JLabel portLabel = createJLabel("router.targetportlabel");
      portLabel.setHorizontalAlignment(JLabel.RIGHT);
      portTextField = new JTextField();
      // The document is given the bounds 0 to 65535, the TCP port range.
      portTextField.setDocument(new NumericPlainDocument(0, 65535));
      portTextField.setText(Integer.toString(targetPort));
      portLabel.setLabelFor(portTextField);

      fieldsPanel.add(portLabel);
      fieldsPanel.add(portTextField);

      // Setup the local port component.
      JLabel localPortLabel = createJLabel("router.localportlabel");
      localPortLabel.setHorizontalAlignment(JLabel.RIGHT);
      localPortTextField = new JTextField();
      localPortTextField.setDocument(new NumericPlainDocument(0, 65535));
      localPortTextField.setText(Integer.toString(localPort));
      localPortLabel.setLabelFor(localPortTextField);

      fieldsPanel.add(localPortLabel);
      fieldsPanel.add(localPortTextField);

    // Setup the button panel used for the start button in the GUI.
    // This is used to keep the start button centered.
    JPanel buttonPanel = new JPanel();

      startRoutingAction = new StartRoutingAction(this);
      // The buttons are inserted into the Jpanel using their actions.
      JButton startRoutingButton = new JButton(startRoutingAction);
      // Pressing Enter in the frame triggers Start Routing, but only while its action is enabled.
      getRootPane().setDefaultButton(startRoutingButton);
      buttonPanel.add(startRoutingButton);

    // Setup the panel used for the connections counter in the GUI.
    JPanel connectionsPanel = new JPanel();

      // This label is disabled, so it paints nothing until routing starts. It still takes up its
      // space when the frame is packed, so the frame does not resize later.
      connectionsLabel = new OnlyPaintEnabledJLabel(this,
          BUNDLE.getString("router.connectionslabel.name"));
      connectionsLabel.setToolTipText(
          BUNDLE.getString("router.connectionslabel.description"));
      connectionsLabel.setEnabled(false);
      connectionsPanel.add(connectionsLabel);

      // The count stays hidden until StartRoutingAction makes it visible.
      numConnectionsLabel = new JLabel("0");
      numConnectionsLabel.setVisible(false);
      connectionsPanel.add(numConnectionsLabel);

    // Setup the frame status bar, and set its enable state to false
    // so it will not be painted until it is enabled.
    JPanel statusBarPanel = new JPanel(new BorderLayout());

      // A single space, not empty text, so the status bar keeps one line of height when the frame
      // is packed.
      statusLabel = new OnlyPaintEnabledJLabel(this, " ");
      statusLabel.setEnabled(false);
      statusLabel.setHorizontalAlignment(JLabel.LEFT);
      statusLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      statusLabel.setForeground(Color.blue);

      statusBarPanel.setBorder(BorderFactory.createCompoundBorder(
          BorderFactory.createEmptyBorder(3, 3, 3, 3),
          BorderFactory.createBevelBorder(BevelBorder.LOWERED)));

      statusBarPanel.add(BorderLayout.CENTER, statusLabel);

    // Setup a frame panel, and put all the components on it.

    // Setup the top panel that will contain all the input label and text
    // components grouped together.
    JPanel topPanel = new JPanel(new BorderLayout());

    // Add the fieldsPanel and the buttonPanel to the topPanel.
    topPanel.add(BorderLayout.NORTH, fieldsPanel);
    topPanel.add(BorderLayout.SOUTH, buttonPanel);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(BorderLayout.NORTH, topPanel);
    getContentPane().add(BorderLayout.CENTER, connectionsPanel);
    getContentPane().add(BorderLayout.SOUTH, statusBarPanel);

    // Add a listener for the text components so that the "Start Routing"
    // button is only enabled after text fields have characters in them.
    DocumentListener documentListener = new DocumentListener() {
        // Plain text fields report only attribute changes here, so there is nothing to re-check.
        public void changedUpdate(DocumentEvent event) {
        }

        public void insertUpdate(DocumentEvent event) {
          testStartButton();
        }

        public void removeUpdate(DocumentEvent event) {
          testStartButton();
        }
      };

    // All three fields share one listener; any insert or removal re-runs the same emptiness check.
    localPortTextField.getDocument().addDocumentListener(documentListener);
    hostTextField.getDocument().addDocumentListener(documentListener);
    portTextField.getDocument().addDocumentListener(documentListener);

    // Add a listener (route manager listener) to handle any events from the
    // the RouteManager object.
    routeManagerListener = new RouteManagerListener() {
        public void numRoutesChanged(int numRoutes) {
          numConnectionsLabel.setText(Integer.toString(numRoutes));
        }

        public void routeManagerTerminated(int status) {
          // Status 0 means the bind failed and 1 means an internal error. Any other status leaves
          // the status bar as it is.
          switch (status) {
            case 0: // The socket could not be bound.
              statusLabel.setText(BUNDLE.getString("statusbar.bindfailure"));
              statusLabel.setForeground(Color.red);
              statusLabel.setEnabled(true);
              break;
            case 1: // An internal error occurred.
              statusLabel.setText(
                  BUNDLE.getString("statusbar.internalerror"));
              statusLabel.setForeground(Color.red);
              statusLabel.setEnabled(true);
              break;
            default:
              break;
          }
        }
      };

    // Add a listener so that the frame responds to the close action for
    // the window by calling the exit action.
    addWindowListener(new WindowAdapter() {
        // Closing the window goes through ExitAction, so the settings file is written before the
        // process exits.
        public void windowClosing(WindowEvent event) {
          // Create a dummy Action Event indicating the window is closing.
          ActionEvent actionEvent =
              new ActionEvent(RouterGUI.this, ActionEvent.ACTION_PERFORMED,
                              "windowClosing");
          exitAction.actionPerformed(actionEvent);
        }
      });

    // Test if the start button should be enabled.
    testStartButton();

    // This runs the same steps as pressing the button, so the fields are locked and the settings
    // recorded before the frame is shown.
    if (startImmediately) {
      ActionEvent actionEvent =
          new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "windowClosing");
      startRoutingAction.actionPerformed(actionEvent);
    }
  }

  /**
   * The fields are checked in order: host, target port, local port. Only the first empty one is
   * named in the status bar. The action, and so the button bound to it, is enabled only when all
   * three have text.
   */
  private void testStartButton() {
    if (hostTextField.getText().equals(EMPTY_STRING)) {
      statusLabel.setText(BUNDLE.getString("statusbar.targethostmissing"));
      statusLabel.setEnabled(true);
      startRoutingAction.setEnabled(false);
    } else if (portTextField.getText().equals(EMPTY_STRING)) {
      statusLabel.setText(BUNDLE.getString("statusbar.targetportmissing"));
      statusLabel.setEnabled(true);
      startRoutingAction.setEnabled(false);
    } else if (localPortTextField.getText().equals(EMPTY_STRING)) {
      statusLabel.setText(BUNDLE.getString("statusbar.localportmissing"));
      statusLabel.setEnabled(true);
      startRoutingAction.setEnabled(false);
    } else {
      // Disabling the label hides the previous message without clearing its text.
      statusLabel.setEnabled(false);
      startRoutingAction.setEnabled(true);
    }
  }

  // Creates a label with its mnemonic and tooltip.
  private JLabel createJLabel(String key) {
    // The bundle keys are built from a prefix, e.g. "router.targethostlabel" reads
    // "router.targethostlabel.name" and "router.targethostlabel.description".
    JLabel label = new JLabel(
        BUNDLE.getString(new StringBuffer(key).append(".name").toString()));
    MnemonicHelper.assignMnemonic(label, BUNDLE, key);
    label.setToolTipText(
        BUNDLE.getString(new StringBuffer(key).append(".description").
            toString()));

    return label;
  }

  // Creates a menu.
  private JMenu createJMenu(String key) {
    JMenu menu = new JMenu(
        BUNDLE.getString(new StringBuffer(key).append(".name").toString()));
    MnemonicHelper.assignMnemonic(menu, BUNDLE, key);

    return menu;
  }

  ///////////////////////
  // Inner Classes Below.
  ///////////////////////

  private static class StartRoutingAction extends CKAction {
    private final RouterGUI routerGui;

    /**
     * Starts disabled; testStartButton enables it once all fields have text.
     */
    public StartRoutingAction(RouterGUI routerGui) {
      super(BUNDLE, "actions", "startrouting");
      this.routerGui = routerGui;
      setEnabled(false);
    }

    /**
     * Inputs are locked before they are read, so the values saved and routed to are the ones
     * shown. Disabling this action also stops routing from being started twice.
     */
    public void actionPerformed(ActionEvent ev) {
      routerGui.hostTextField.setEnabled(false);
      routerGui.portTextField.setEnabled(false);
      routerGui.localPortTextField.setEnabled(false);
      setEnabled(false);
      routerGui.connectionsLabel.setEnabled(true);
      routerGui.numConnectionsLabel.setVisible(true);

      // Start the routing by using a new RouteManager.
      String host = routerGui.hostTextField.getText();
      String port = routerGui.portTextField.getText();
      String localPort = routerGui.localPortTextField.getText();

      // Save the settings.
      routerGui.iniFile.putAttribute("TargetHost", host);
      // These values reach the settings file only when ExitAction writes it.
      routerGui.iniFile.putAttribute("TargetPort", port);
      routerGui.iniFile.putAttribute("LocalPort", localPort);
      
      // parseInt relies on this action being enabled only when both port fields are non-empty.
      routerGui.routeManager = new RouteManager(routerGui.routeManagerListener,
          host, Integer.parseInt(port), Integer.parseInt(localPort));
      // The trace flag is copied into the manager once, here. After that, TraceNewItemsAction sets
      // it on the manager directly.
      routerGui.routeManager.setTraceEnabled(routerGui.traceEnabled);
      routerGui.routeManager.start();

      routerGui.statusLabel.setText(BUNDLE.getString("statusbar.routerstarted"));
      routerGui.statusLabel.setEnabled(true);
    }
  }

  private static class AboutAction extends CKAction {
    private final RouterGUI routerGui;

    public AboutAction(RouterGUI routerGui) {
      super(BUNDLE, "actions", "about");
      this.routerGui = routerGui;
    }

    public void actionPerformed(ActionEvent ev) {
      // Use the product information to set the product name in the dialog title.
      Object [] arg1 = new Object[1];
      // The product name fills the {0} placeholder in the localized title pattern.
      arg1[0] =
          ProductInfoFactory.getProductInfo().getProductName();

      String productNameUnlocalized =
          BUNDLE.getString("aboutdlg.title");

      String productName =
          MessageFormat.format(productNameUnlocalized,arg1);

      AboutDlg aboutdlg =
          new AboutDlg(
              routerGui,
              productName,
              BUNDLE.getString("aboutdlg.description"));

      aboutdlg.setVisible(true);
      aboutdlg.dispose();
    }
  }

  private static class TraceNewItemsAction extends CKAction {
    private final RouterGUI routerGui;

    public TraceNewItemsAction(RouterGUI routerGui) {
      super(BUNDLE, "actions", "tracenewitems");
      this.routerGui = routerGui;
    }

    public void actionPerformed(ActionEvent ev) {
      JCheckBoxMenuItem traceNewItems = (JCheckBoxMenuItem) ev.getSource();

      // Before routing starts, the choice is only stored, and StartRoutingAction applies it. Once
      // a manager exists, it is applied to the manager instead.
      if (routerGui.routeManager == null) {
        routerGui.traceEnabled = traceNewItems.isSelected();
      } else {
        routerGui.routeManager.setTraceEnabled(traceNewItems.isSelected());
      }

      // The trace directory dialog appears only when tracing is switched on, not when it is
      // switched off.
      if (traceNewItems.isSelected()) {
        String message = BUNDLE.getString("tracedlg.message");
        Object [] messageArgs = new Object[1];
        messageArgs[0] = RouteManager.getTraceDir();

        JOptionPane.showMessageDialog(
            routerGui,
            MessageFormat.format(message, messageArgs),
            BUNDLE.getString("tracedlg.title"),
            JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  private static class ExitAction extends CKAction {
    private final RouterGUI routerGui;

    public ExitAction(RouterGUI routerGui) {
      super(BUNDLE, "actions", "exit");
      this.routerGui = routerGui;
    }

    /**
     * A failed save is reported in a dialog, but the process still exits with status 0.
     */
    public void actionPerformed(ActionEvent ev) {
      try {
        // Try to save the settings.
        routerGui.iniFile.write();
      } catch (IOException exp) {
        // Could not write to the file. Display an error dialog.
        String message = BUNDLE.getString("inifile.couldnotsave.message");
        Object [] args = new Object[1];
        args[0] = routerGui.iniFile.getFileName();

        String title = BUNDLE.getString("inifile.couldnotsave.title");
        ErrorDlg.show(routerGui, title, MessageFormat.format(message, args));
      }

      System.exit(0);
    }
  }

  /**
   * When disabled, a label of this class keeps its layout space but draws nothing. This lets
   * setEnabled show or hide it without changing the frame's size.
   */
  private static class OnlyPaintEnabledJLabel extends JLabel {
    private final RouterGUI routerGui;

    public OnlyPaintEnabledJLabel(RouterGUI routerGui, String text) {
      super(text);
      this.routerGui = routerGui;
    }

    protected void paintComponent(Graphics g) {
      if (isEnabled()) {
        super.paintComponent(g);
      }
    }
  }
}
