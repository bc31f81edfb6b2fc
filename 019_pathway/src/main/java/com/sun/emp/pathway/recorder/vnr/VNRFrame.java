package com.sun.emp.pathway.recorder.vnr;

import com.sun.emp.pathway.recorder.basic.RecordingTerminal;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.navstore.NavStoreEntryWizardInvoked;
import com.sun.emp.pathway.recorder.resources.NRTAction;
import com.sun.emp.pathway.recorder.resources.NRTToggleButton;
import com.sun.emp.pathway.recorder.wizard.NrtWizardInterface;
import com.sun.emp.pathway.recorder.wizardmanager.WizardManager;
import com.sun.emp.pathway.util.KeysDialog;
import com.sun.emp.pathway.util.StaticBucket;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The VNRFrame class is a JInternalFrame responsible for containing
 * a VNRTerminal and displaying a menu bar and a tool bar at the top of it.
 *
 * The VNRFrame implements several interfaces in order to listen to different
 * sub-components:
 *
 *      PropertyChangeListener listens to font, recording, selection and
 *      keyboard lock changes of the terminal
 *
 *      ActionListener listens to clicks on the menu bar and tool bar
 *
 *      ComponentListener listens to size changes
 *
 */
public class VNRFrame
        extends JInternalFrame
        implements ActionListener, ComponentListener, PropertyChangeListener {

  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------
  private static final String IMAGEDIR = "/com/sun/emp/pathway/recorder/vnr/";

  /**
   * Icons are looked up through this class with absolute paths under IMAGEDIR, so the
   * lookup does not depend on this class's own package.
   */
  private static final Class  resourceClass  = VNRFrame.class;

  private static final ImageIcon RECORDING_ICON;

  private static final ImageIcon FLOW_SELECT_ICON;

  private static final ImageIcon BLOCK_SELECT_ICON;

  private static final ImageIcon STORE_H_AREA_ICON;

  private static final ImageIcon ASSERT_ICON;

  private static final ImageIcon TYPE_VARIABLE_ICON;

  private VNRTerminal            vnrTerminal;

  

  private JMenuItem startRecording;

  private JMenuItem stopRecording;

  private JRadioButtonMenuItem flowMode;

  private JRadioButtonMenuItem blockMode;

  private JToolBar toolbar;

  private JToggleButton recordingButton;

  private JToggleButton blockSelectButton;

  private JToggleButton flowSelectButton;

  private WizardManager wizMgr;

  private JMenu actionsMenu;

  private JMenu selectionMode;

  private NRTAction storeAreaAction;

  private NRTAction assertAction;

  private NRTAction typeVarAction;

  private NRTAction[] wizardActions;

  /**
   * Used as the frame's component name, the ini key for the saved font and the prefix passed to
   * each NRTAction.
   */
  private static final String MY_NAME = "vnr";

  static {
    RECORDING_ICON = new ImageIcon(resourceClass.getResource(IMAGEDIR + "tape1.gif"));
    FLOW_SELECT_ICON = new ImageIcon(resourceClass.getResource(IMAGEDIR + "flow.gif"));
    BLOCK_SELECT_ICON = new ImageIcon(resourceClass.getResource(IMAGEDIR + "block.gif"));
    STORE_H_AREA_ICON = new ImageIcon(resourceClass.getResource(IMAGEDIR +
        "storeHighlightedArea.gif"));
    ASSERT_ICON = new ImageIcon(resourceClass.getResource(IMAGEDIR + "assert.gif"));
    TYPE_VARIABLE_ICON = new ImageIcon(resourceClass.getResource(IMAGEDIR +
        "typeVariable.gif"));
  }

  //---------------------------------------------------------------------------
  // Constructor
  //---------------------------------------------------------------------------

  /**
   * Constructor for a VNRFrame
   */
  public VNRFrame() {
    super(Register.kixBundle.getMRI("vnr.title"));
    // Set the name of the VNRFrame component.
    this.setName(MY_NAME);
    
  }

  /**
   * Set the wizard manager for this frame.
   *
   * @param wizMgr A configured wizard manager
   */
  public void setWizardManager(WizardManager wizMgr) {
    // Must be called before setVNRTerminal, which reads the loaded wizards and each wizard's
    // description and icon from this manager.
    this.wizMgr = wizMgr;
  }

  /**
   * Set the encapsulated VNRTerminal
   *
   * @param vnrTerminal The VNRTerminal to set into the frame.
   */
  public void setVNRTerminal(
      VNRTerminal vnrTerminal) {

    //remove the old listeners
    if (this.vnrTerminal != null) {
      // Detach from the previous terminal so its events no longer drive this frame's menus and
      // buttons.
      this.vnrTerminal.removePropertyChangeListener(this);
      this.vnrTerminal.removeComponentListener(this);
    }

    // The argument must not be null; the listener registration below dereferences it.
    this.vnrTerminal = vnrTerminal;

    // Add this frame as a PropertyChangeListener to the VNRTerminal so
    // we can keep track of font changes.
    this.vnrTerminal.addPropertyChangeListener(this);

    // Add this frame as a ComponentListener to the VNRTerminal so we
    // can respond to size changes.
    this.vnrTerminal.addComponentListener(this);

    storeAreaAction = new StoreAreaAction(this);
    assertAction = new AssertAction(this);
    typeVarAction = new TypeVarAction(this);

    // Disable these actions initially.
    storeAreaAction.setEnabled(false);
    assertAction.setEnabled(false);
    typeVarAction.setEnabled(false);

    // one disabled action per loaded wizard
    String wizards[] = wizMgr.getLoadedWizards();
    // With no loaded wizards this array is empty, so the wizard loops do nothing and no extra
    // toolbar separator is added.
    wizardActions = new NRTAction[wizards.length];
    for (int i = 0; i < wizards.length; i++) {
      wizardActions[i] = new WizardAction(this, wizards[i]);
      wizardActions[i].setEnabled(false);
    }

    JMenuBar menuBar = new JMenuBar();
    this.setJMenuBar(menuBar);
    JMenu recordingMenu = Register.kixBundle.getMRIAsJMenu("vnr.recording");
    menuBar.add(recordingMenu);

    // generate the items to place into the recording menu
    this.startRecording = new JMenuItem(Register.kixBundle.getMRI(
          "actions.vnr.startrec.name"));
    startRecording.setToolTipText(Register.kixBundle.getMRI(
        "actions.vnr.startrec.desc"));
    startRecording.setActionCommand("startR");
    recordingMenu.add(startRecording);
    startRecording.addActionListener(this);

    stopRecording = new JMenuItem(Register.kixBundle.getMRI(
        "actions.vnr.stoprec.name"));
    stopRecording.setToolTipText(Register.kixBundle.getMRI(
        "actions.vnr.stoprec.desc"));

    this.actionsMenu = Register.kixBundle.getMRIAsJMenu(
        "vnr.actions");
    stopRecording.setActionCommand("stopR");
    recordingMenu.add(stopRecording);
    stopRecording.addActionListener(this);

    ButtonGroup group = new ButtonGroup();
    group.add(startRecording);
    group.add(stopRecording);
    // Start and stop share a group, so at most one of them shows as selected.
    group.setSelected(startRecording.getModel(), true);

    actionsMenu = Register.kixBundle.getMRIAsJMenu("vnr.actions");
    menuBar.add(actionsMenu);
    // Now that the menu has been created, we can attach items to the action
    storeAreaAction.config(actionsMenu.add(storeAreaAction));
    typeVarAction.config(actionsMenu.add(typeVarAction));
    assertAction.config(actionsMenu.add(assertAction));
    for (int i = 0; i < wizardActions.length; i++) {
      wizardActions[i].config(actionsMenu.add(wizardActions[i]));
    }
    selectionMode = Register.kixBundle.getMRIAsJMenu("vnr.selection");
    menuBar.add(selectionMode);
    blockMode = new JRadioButtonMenuItem(Register.kixBundle.getMRI(
        "actions.vnr.blocksel.name"),
        BLOCK_SELECT_ICON);
    blockMode.setToolTipText(Register.kixBundle.getMRI(
        "actions.vnr.blocksel.desc"));
    blockMode.setActionCommand("blockMode");
    flowMode = new JRadioButtonMenuItem(Register.kixBundle.getMRI(
        "actions.vnr.flowsel.name"),
        FLOW_SELECT_ICON);
    flowMode.setToolTipText(Register.kixBundle.getMRI(
        "actions.vnr.flowsel.desc"));
    flowMode.setActionCommand("flowMode");
    selectionMode.add(blockMode);
    selectionMode.add(flowMode);
    group = new ButtonGroup();
    group.add(blockMode);
    group.add(flowMode);
    // The menu starts on flow selection, matching the toolbar's flow button, but the terminal
    // itself stays in mode 0 until recording begins.
    group.setSelected(flowMode.getModel(), true);
    blockMode.addActionListener(this);
    flowMode.addActionListener(this);

    // add the menu items for the settings menu
    JMenu settingsMenu = Register.kixBundle.getMRIAsJMenu("vnr.settings");
    NRTAction fontAction = vnrTerminal.getFontAction();
    fontAction.config(settingsMenu.add(fontAction));
    menuBar.add(settingsMenu);

    // add the menu items for the help menu
    JMenu helpMenu = Register.kixBundle.getMRIAsJMenu("vnr.help");
    JMenuItem keysHelp = new JMenuItem(Register.kixBundle.getMRI(
              "vnr.keyshelp.name"));
    keysHelp.setToolTipText(Register.kixBundle.getMRI("vnr.keyshelp.desc"));
    keysHelp.setActionCommand("keysHelp");
    keysHelp.addActionListener(this);
    helpMenu.add(keysHelp);
    menuBar.add(helpMenu);

    this.setResizable(true);
    this.setIconifiable(true);
    // The terminal fills the centre and the toolbar goes north, so resizing goes to the terminal.
    this.getContentPane().add("Center", this.vnrTerminal);

    toolbar = new JToolBar();
    toolbar.setFloatable(false);
    recordingButton = new NRTToggleButton(Register.kixBundle.getMRI(
        "actions.vnr.startrec.name"),
        Register.kixBundle.getMRI("actions.vnr.startrec.desc"),
        RECORDING_ICON);
    recordingButton.addActionListener(this);
    recordingButton.setActionCommand("toolbarRecButton");

    toolbar.add(recordingButton);
    toolbar.addSeparator();
    storeAreaAction.config(toolbar.add(storeAreaAction));
    typeVarAction.config(toolbar.add(typeVarAction));
    assertAction.config(toolbar.add(assertAction));
    toolbar.addSeparator();
    if (wizardActions.length > 0) {
      for (int i = 0; i < wizardActions.length; i++) {
        wizardActions[i].config(toolbar.add(wizardActions[i]));
      }
      toolbar.addSeparator();
    }
    flowSelectButton = new NRTToggleButton(Register.kixBundle.getMRI(
        "actions.vnr.flowsel.name"),
        Register.kixBundle.getMRI("actions.vnr.flowsel.desc"),
        FLOW_SELECT_ICON);
    flowSelectButton.addActionListener(this);
    flowSelectButton.setActionCommand("flowMode");
    flowSelectButton.setSelected(true);
    blockSelectButton = new NRTToggleButton(Register.kixBundle.getMRI(
        "actions.vnr.blocksel.name"),
        Register.kixBundle.getMRI("actions.vnr.blocksel.desc"),
        BLOCK_SELECT_ICON);
    blockSelectButton.addActionListener(this);
    blockSelectButton.setActionCommand("blockMode");
    blockSelectButton.setSelected(false);
    // Both selection buttons stay disabled until a "recording" change of true enables them.
    blockSelectButton.setEnabled(false);
    flowSelectButton.setEnabled(false);
    // 0: no selection, 1: flow selection, 2: block selection
    vnrTerminal.setSelectionMode(RecordingTerminal.SELECTION_MODE_NONE);
    group = new ButtonGroup();
    group.add(blockSelectButton);
    group.add(flowSelectButton);
    toolbar.add(blockSelectButton);
    toolbar.add(flowSelectButton);
    this.getContentPane().add("North", toolbar);

    // Initialize the buttons
    startRecording.setEnabled(true);
    stopRecording.setEnabled(false);
    // Action and selection menus stay disabled until recording starts; propertyChange switches
    // them with the recording state.
    StaticBucket.setComponentEnabled(actionsMenu, false);
    StaticBucket.setComponentEnabled(selectionMode, false);

    // set the font to the value stored in the ini file
    Font f = Register.ini.getFont(MY_NAME);
    if (f != null) {
      vnrTerminal.setFont(f);
    }

    // The frame is first sized to the terminal, not to frame plus menu bar and toolbar; later font
    // changes and resizes call pack instead.
    this.setSize(vnrTerminal.getPreferredSize());
    setVisible(true);
  }

  /**
   * Responds to clicks on the menu items.  Changes the recording mode or
   * selection mode of the renderer as appropriate.
   *
   * @param actionEvent The action that triggered this listener method
   */
  public void actionPerformed(ActionEvent actionEvent) {
    String actionCommand = actionEvent.getActionCommand();
    if (actionCommand.equals("toolbarRecButton")) {
      // The toggle has already flipped on this click, so its new state is the requested recording
      // state.
      if (recordingButton.isSelected()) {
        vnrTerminal.setRecording(true);
      }
      else {
        vnrTerminal.setRecording(false);
      }
    }
    else if (actionCommand.equals("startR")) {
      vnrTerminal.setRecording(true);
    }
    else  if (actionCommand.equals("stopR")) {
      vnrTerminal.setRecording(false);
    }
    else  if (actionCommand.equals("blockMode")) {
      // Menu items and toolbar buttons share the "blockMode" and "flowMode" commands, so both
      // branches set all four controls to keep menu and toolbar in step. Modes: 1 flow, 2 block.
      vnrTerminal.setSelectionMode(RecordingTerminal.SELECTION_MODE_BLOCK);
      flowMode.setSelected(false);
      flowSelectButton.setSelected(false);
      blockMode.setSelected(true);
      blockSelectButton.setSelected(true);
    }
    else  if (actionCommand.equals("flowMode")) {
      vnrTerminal.setSelectionMode(RecordingTerminal.SELECTION_MODE_FLOW);
      flowMode.setSelected(true);
      flowSelectButton.setSelected(true);
      blockMode.setSelected(false);
      blockSelectButton.setSelected(false);
    }
    else if (actionCommand.equals("keysHelp")) {
      // getAncestorOfClass returns null when the frame is not inside a JFrame.
      JFrame jframe =
          (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
          this); // keysdialog needs a JFrame
      KeysDialog kd = new KeysDialog(jframe, vnrTerminal, false);
      kd.setVisible(true);
    }
  }

  /**
   * Responds to property changes of the VNRTerminal.  A font change is
   * saved in the ini file and the frame is re-packed.  Recording, selection
   * and keyboard lock changes update the enabled state of the menus,
   * buttons and actions.
   *
   * @param propertyChangeEvent The event indicating a property change.
   */
  public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
    String propertyName = propertyChangeEvent.getPropertyName();
    //Update the inifile
    if (propertyName.equalsIgnoreCase("font")) {
      // The new value is cast to Font, and the frame is then packed to fit the resized terminal.
      Register.ini.putFont(MY_NAME, (Font)propertyChangeEvent.getNewValue());
      //Update the gui
      this.pack();
    }
    else  if (propertyName.equalsIgnoreCase("recording")) {
      // Expects a Boolean new value; the toggle button is re-synced here because a menu click also
      // changes recording.
      boolean newValue = ((Boolean)propertyChangeEvent.getNewValue()).
          booleanValue();
      recordingButton.setSelected(newValue);
      if (newValue) {
        recordingButton.setToolTipText(
            Register.kixBundle.getMRI("actions.vnr.stoprec.desc"));
      }
      else {
        recordingButton.setToolTipText(
            Register.kixBundle.getMRI("actions.vnr.startrec.desc"));
      }
      startRecording.setEnabled(!newValue);
      stopRecording.setEnabled(newValue);
      StaticBucket.setComponentEnabled(actionsMenu, newValue);
      StaticBucket.setComponentEnabled(selectionMode, newValue);
      blockSelectButton.setEnabled(newValue);
      flowSelectButton.setEnabled(newValue);
      // On start the selection mode is taken from the toolbar block button (2 if selected, else
      // 1); on stop it returns to 0.
      if (newValue) {
        if (blockSelectButton.isSelected()) {
          vnrTerminal.setSelectionMode(RecordingTerminal.SELECTION_MODE_BLOCK);

        }
        else {
          vnrTerminal.setSelectionMode(RecordingTerminal.SELECTION_MODE_FLOW);
        }
      }
      else {
        vnrTerminal.setSelectionMode(RecordingTerminal.SELECTION_MODE_NONE);
      }
      // While the keyboard is locked these actions are left as they are; "keyboardLockState"
      // events set them once the lock changes.
      if (!vnrTerminal.isKeyboardLocked()) {
        // If the keyboard isn't locked then we can enable the buttons.
        typeVarAction.setEnabled(newValue);
        for (int i = 0; i < wizardActions.length; i++) {
          wizardActions[i].setEnabled(newValue);
        }
      }
      // Without a mark the highlight actions are left to later "selection" events.
      if (vnrTerminal.isMarkAvailable()) {
        setHighlightButtonsEnabled(newValue);
      }
    }
    else  if (propertyName.equalsIgnoreCase("selection")) {
      // Selection changes are ignored while not recording, so the highlight actions stay as the
      // recording change set them.
      if (vnrTerminal.getRecording()) {
        setHighlightButtonsEnabled(((Boolean)propertyChangeEvent.getNewValue()).
            booleanValue()
            );
      }
    }
    else  if (propertyName.equalsIgnoreCase("keyboardLockState")) {
      // Lock changes outside recording are ignored; the next start of recording sets these
      // actions.
      if (vnrTerminal.getRecording()) {
        // The keyboard locking status has changed.
        boolean enableButtons = !vnrTerminal.isKeyboardLocked();
        typeVarAction.setEnabled(enableButtons);
        for (int i = 0; i < wizardActions.length; i++) {
          wizardActions[i].setEnabled(enableButtons);
        }
      }
    }
  }

  /**
   * The following three methods are needed so we can implement the
   * ComponentListener interface.  componentResized is the only one that
   * really does anything since we want to do a pack after a resize.
   */
  public void componentHidden(ComponentEvent ComponentEvent) {
    // ignore the component hidden
  }

  public void componentMoved(ComponentEvent ComponentEvent) {
    // ignore the component moved
  }

  public void componentShown(ComponentEvent ComponentEvent) {
    //ignore the component shown
  }

  /**
   * If our size is not our preferred size then we need to repack.
   *
   * @param ComponentEvent The event triggering a resize.
   */
  public void componentResized(ComponentEvent ComponentEvent) {
    // This listener is registered on the terminal, so a terminal resize repacks the frame; after
    // pack the sizes match and no further pack follows.
    if (getWidth() != getPreferredSize().width ||
        getHeight() != getPreferredSize().height
        ) {
      pack();
    }
  }

  /**
   * Convenience method that enables or disables the highlight area and
   * assert buttons.
   *
   * @param state True to enable or leave enabled the highlight and assert
   *              buttons, false to disable them.
   */
  private void setHighlightButtonsEnabled(boolean state) {
    // Assert is changed only while the terminal is connected; otherwise it keeps its current
    // state, for either value of state.
    storeAreaAction.setEnabled(state);
    // only enable assert button if connected
    if (vnrTerminal.isConnected()) {
      assertAction.setEnabled(state);
    }
  }

  /**
   * Invokes the wizard, with the terminal and recording disabled while
   * waiting for the wizard to complete.
   *
   * @param wizardName The name of the wizard to invoke.
   */
  private void invokeWizard(String wizardName) {
    // The recording state is saved first so that it can be set back once the wizard call returns.
    boolean guardState = vnrTerminal.getRecording();
    // first disable the recording while using the wizard
    vnrTerminal.setEnabled(false);
    vnrTerminal.setRecording(false);
    NrtWizardInterface wizard = wizMgr.invoke(this, wizardName);
    // A null result from the wizard manager adds no entry to the nav store.
    if (wizard != null) {
      vnrTerminal.getNavStore().addEntry(new NavStoreEntryWizardInvoked(wizard));
    }
    // restore the previous recording state
    vnrTerminal.setRecording(guardState);
    // now reenable the vnrTerminal
    vnrTerminal.setEnabled(true);
  }

  /**
   * Enabled only while recording with the keyboard unlocked, as set by propertyChange.
   */
  private static class TypeVarAction
      extends NRTAction {

    private final VNRFrame vnrFrame;

    public TypeVarAction(VNRFrame vnrFrame) {
      super(MY_NAME, "typevar", TYPE_VARIABLE_ICON);
      this.vnrFrame = vnrFrame;
    }

    /**
     * Calls typeVariable in the VNRControl class.
     *
     * @param e The event
     */
    public void actionPerformed(ActionEvent e) {
      Register.vnrControl.typeVariable();
    }
  }

  /**
   * Enabled only while recording with a selection or mark, and only changed while the terminal is
   * connected.
   */
  private static class AssertAction
      extends NRTAction {

    private final VNRFrame vnrFrame;

    public AssertAction(VNRFrame vnrFrame) {
      super(MY_NAME, "assert", ASSERT_ICON);
      this.vnrFrame = vnrFrame;
    }

    /**
     * Calls assertSelectedArea in the VNRControl class.
     *
     * @param e The event
     */
    public void actionPerformed(ActionEvent e) {
      Register.vnrControl.assertSelectedArea();
    }
  }

  /**
   * Enabled only while recording with a selection or mark.
   */
  private static class StoreAreaAction
      extends NRTAction {

    private final VNRFrame vnrFrame;

    public StoreAreaAction(VNRFrame vnrFrame) {
      super(MY_NAME, "storeha", STORE_H_AREA_ICON);
      this.vnrFrame = vnrFrame;
    }

    /**
     * Calls storeSelectedArea in the VNRControl class.
     *
     * @param e The event
     */
    public void actionPerformed(ActionEvent e) {
      Register.vnrControl.storeSelectedArea();
    }
  }

  /**
   * Label, description and icon all come from the wizard manager, so the frame's wizMgr must be
   * set before these are built.
   */
  private static class WizardAction
      extends NRTAction {

    private String name;

    private final VNRFrame vnrFrame;

    public WizardAction(VNRFrame vnrFrame, String wizardName) {
      this.vnrFrame = vnrFrame;
      name = wizardName;
      setAttributes(wizardName, vnrFrame.wizMgr.getWizardDescription(
          wizardName), vnrFrame.wizMgr.getWizardIcon(wizardName));
    }

    /**
     * Calls invokeWizard in the VNRFrame class.
     *
     * @param e The event
     */
    public void actionPerformed(ActionEvent e) {
      vnrFrame.invokeWizard(name);
    }
  }
}
