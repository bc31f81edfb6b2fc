package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.basic.RecordingTerminal;
import com.sun.emp.pathway.recorder.codeview.CodeViewPanel;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.navstore.NavStore;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The page of the StoreListWizardDlg where the user records the
 * keystrokes that will advance from one screen to the next, when one 
 * screen of results has been exhausted.
 * The page has a TTY emulator on the center of it, and a CodeView on the bottom
 * of the page, which displays the code as it is happening, together with a
 * Clear button. The recorded keystrokes are kept in a
 * <code>RecordEmulatorScreenAdvanceCodeGenerator</code>.
 **/


class RecordEmulatorScreenAdvancePage extends EmulatorPagePanel
  implements StoreListWizardTerminalListener, ActionListener {
  
  private StoreListWizardTerminal termShad;
  private StoreListWizardDlg owner;
  private JButton clearButton; 
  private boolean allowKeyStrokes; 
  private NavStore navStore; 
  private boolean preservedRecordingValue;
  private CodeViewPanel codeViewPanel;
  private RecordEmulatorScreenAdvanceCodeGenerator codeGenerator;


  private static final String PAGE_NAME = "screenadvance";
  private static final String PREFIX = WIZARD_PREFIX + PAGE_NAME + ".";
  
  /**
   * Standard constructor.
   **/

  public RecordEmulatorScreenAdvancePage(StoreListWizardDlg owner) {
    super(owner.getEmulatorPanel());
    
    // The page starts in recording state. Keys are accepted and forward stays disabled until an
    // AID key is pressed.
    allowKeyStrokes = true; 

    this.owner = owner;
    this.termShad = owner.getEmulatorPanel().getSLWKE();

    // Keys recorded on this page accumulate in this NavStore. It is handed to the terminal in init
    // and to the information store when an AID is pressed.
    navStore = new NavStore();
    codeGenerator = new RecordEmulatorScreenAdvanceCodeGenerator(navStore);

    // Set up the CodeViewPanel
    codeViewPanel = new CodeViewPanel(codeGenerator);
    codeViewPanel.setNumberOfRows(5);
    codeViewPanel.setFont(new Font("Monospaced", Font.PLAIN, 12));
    codeViewPanel.setBorder
      (new TitledBorder
       (Register.kixBundle.getMRI(PREFIX + "borderlabel")));

    // Set up the Clear button
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    clearButton = new JButton(Register.kixBundle.getMRI
			      (PREFIX + "clearbuttonlabel"));
    buttonPanel.add(clearButton);
    
    clearButton.setEnabled(false);

    // Throw the guys where they're supposed to go.  
    add(BorderLayout.CENTER, codeViewPanel);
    add(BorderLayout.SOUTH, buttonPanel);
  }
  
  /**
   * Overriden from <code>PagePanel.determineForwardButtonEnabled<code>
   * used to determine if the forward button should be enabled.
   * @return the button is enabled if an AID key has been pressed.
   **/

  public boolean determineForwardButtonEnabled() {

    // Forward is enabled exactly when recording has been stopped by an AID key.
    if (allowKeyStrokes)
      return false;
    else
      return true;
  }

  /**
   * Invoked when an AID key is pressed in the emulator.
   **/

  public void emulatorAIDPressed (StoreListWizardTerminalEvent e) {

    // The first AID key ends recording. Further keystrokes are blocked until Clear is pressed.
    allowKeyStrokes = false; 

    termShad.setRecording(false);

    // Setup the emulator and the forward button
    setupEmuAndForwardButton(allowKeyStrokes);
    // The keys recorded up to this point become the forward page keys that MoveToEndOfListPage
    // replays.
    owner.getInformationStore().setForwardPageKeys(navStore);
    clearButton.setEnabled(true);
  }

   /**
    * Implementation of the Action Listener interface.
    **/

  public void actionPerformed (ActionEvent e) {
    
    if (e.getSource() == clearButton) {
      codeViewPanel.clearAllItems();
      // Clear drops both the displayed code and the recorded keys, then returns to recording
      // state.
      navStore.empty();

      allowKeyStrokes = true;

      setupEmuAndForwardButton(allowKeyStrokes);

      termShad.setRecording(true);
      clearButton.setEnabled(false);
    }
  }

  /**
   * Get the name of this page.
   * @return name of this page.
   **/

  public String getName() {
    return PAGE_NAME;
  }

  /**
   * Initializes this page.
   **/

  public void init() {
    super.init();

    termShad.setSelectionMode(RecordingTerminal.SELECTION_MODE_NONE);
    termShad.addStoreListWizardTerminalListener(this);
  
    termShad.setNavStore(navStore);
    // The terminal's recording flag is saved here so deinit can restore it when leaving the page.
    preservedRecordingValue  = termShad.getRecording();
    
    termShad.setRecording(true);
    
    // Re-applies the current state, so returning to the page after an AID keeps keystrokes blocked
    // and forward enabled.
    setupEmuAndForwardButton(allowKeyStrokes);
    
    // Set up the CodeView
    codeGenerator.setTerminal(termShad);
    // Code hint changes regenerate the code. This listener is removed again in deinit.
    Register.codeHints.addPropertyChangeListener(codeGenerator);
    codeGenerator.generateCode(0);

    // Listeners added here are removed in deinit, so re-entering the page does not register them
    // twice.
    clearButton.addActionListener(this);
    
  }

  /*
   * Sets up the emulator and the forward button in the Wizard,
   * based on a parameter.
   * @param allowKeyStrokes - if <code>true</code>, keystrokes will be accepted
   * by the emulator, and the forward key will be disabled. 
   * Otherwise, keystrokes will not be accepted by the emulator, and the forward button
   * will be enabled.
   **/

  private void setupEmuAndForwardButton(boolean allowKeyStrokes) {
    // Forward and keystroke entry are always opposite: one is enabled exactly when the other is
    // not.
    owner.setForwardButtonEnabled(! allowKeyStrokes); 
    termShad.enableKeyStrokes(allowKeyStrokes); 
  }

  /**
   * De-Initializes this page.
   **/ 

  public void deinit() {
    super.deinit();

    termShad.removeStoreListWizardTerminalListener(this);
    // Restores the recording flag saved in init.
    termShad.setRecording(preservedRecordingValue);
    
    // Unregister the listeners added in init()
    clearButton.removeActionListener(this);
    Register.codeHints.removePropertyChangeListener(codeGenerator);
  }

}
