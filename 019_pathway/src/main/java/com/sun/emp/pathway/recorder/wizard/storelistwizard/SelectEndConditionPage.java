package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.basic.RecordingTerminal;
import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * The page of the StoreListWizard GUI where the end-of-list condition is chosen.
 * It is a static page panel with three radiobuttons, each corresponding to the 
 * possible end-of-list conditions. The page has a disabled TTY emulator.
 * 
 **/

class SelectEndConditionPage extends EmulatorPagePanel 
  implements ActionListener {
 
  private StoreListWizardDlg owner;
  
  private JRadioButton jrb1, jrb2, jrb3;

  private StoreListWizardTerminal termShad;

  private JPanel emulatorPanel;

  private static final String PAGE_NAME = "selectendcondition";
  private static final String PREFIX = WIZARD_PREFIX + PAGE_NAME + ".";
  
  /**
   * Standard constructor.
   **/

  public SelectEndConditionPage(StoreListWizardDlg owner) {
    super(owner.getEmulatorPanel());
    
    this.owner = owner;
    this.termShad = owner.getEmulatorPanel().getSLWKE();

    // Set the RMI for the individual radiobuttons. Left-align them.
    jrb1 = new JRadioButton(Register.kixBundle.getMRI(PREFIX + "disappearoption"));
    jrb1.setHorizontalAlignment(SwingConstants.LEFT);

    jrb2 = new JRadioButton(Register.kixBundle.getMRI(PREFIX + "appearoption"));
    jrb2.setHorizontalAlignment(SwingConstants.LEFT);

    jrb3 = new JRadioButton(Register.kixBundle.getMRI(PREFIX + "matchoption"));
    jrb3.setHorizontalAlignment(SwingConstants.LEFT);

    // Button group a group;
    ButtonGroup bg = new ButtonGroup();
    bg.add(jrb1);
    bg.add(jrb2);
    bg.add(jrb3);
    
    // Label + group them all on my panel
    JPanel mainPanel = new JPanel();
    
    mainPanel.setLayout(new BorderLayout());

    TitledBorder tb = BorderFactory.createTitledBorder
      (Register.kixBundle.getMRI(PREFIX + "mainborderlabel"));
    mainPanel.setBorder(tb);
    
    // Make a thin panel for glueing the radiobuttons. Glue them, yank the
    // resulting panel, and add this to the above panel.
    JPanel gluePanel = new JPanel();
    gluePanel.setLayout(new GridLayout(3,1));

    gluePanel.add(jrb1);
    gluePanel.add(jrb2);
    gluePanel.add(jrb3);

    JPanel gluePanelHolder = new JPanel();
    gluePanelHolder.setLayout(new BoxLayout(gluePanelHolder, BoxLayout.X_AXIS));

    gluePanelHolder.add(Box.createHorizontalGlue());
    gluePanelHolder.add(gluePanel);
    gluePanelHolder.add(Box.createHorizontalGlue());
    
    // Add to the large panel, here.
    mainPanel.add(BorderLayout.NORTH, gluePanelHolder);

    // Copy the main panel to self.
    add(BorderLayout.CENTER, mainPanel);
  }

  /* 
   * Determines which button is actually selected. Call this after
   * an event fired from the radiobuttons from above.
   * Sets up the owner appropriately.
   * side effect:
   * sets owner's forward button enabled to true
   **/

  private void determineMode() {
    
    // The three options map to modes 1, 3 and 5. With nothing selected, the mode and forward
    // button are left unchanged.
    if (jrb1.isSelected()) {
      owner.getInformationStore().setMode(StoreListWizard.STOP_WHEN_STATIC_TEXT_DISAPPEARS);
      owner.setPageNames(this);
      owner.setForwardButtonEnabled(true);
    } else if (jrb2.isSelected()) {
      owner.getInformationStore().setMode(StoreListWizard.STOP_WHEN_STATIC_TEXT_APPEARS);
      owner.setPageNames(this);
      owner.setForwardButtonEnabled(true);
    } else if (jrb3.isSelected()) {
      owner.getInformationStore().setMode(StoreListWizard.STOP_WHEN_2_ITEMS_MATCH);
      owner.setPageNames(this);
      owner.setForwardButtonEnabled(true);
    }
  }

  /**
   * Determines if the forward button should be enabled.
   * @return true, if the forward button should be enabled.
   **/

  public boolean determineForwardButtonEnabled() {

    // Forward is allowed once any of the three options is selected.
    if (!(jrb1.isSelected() || jrb2.isSelected() || jrb3.isSelected())) {
      return false;
    } else {
      return true;
    }

  }
  /**
   * Gets the name of this page.
   * @return the name of this page.
   **/

  public String getName() {
    return PAGE_NAME;
  }

  /**
   * Initializes the page. Method that is called automatically after the page is 
   * popped up.
   * We register it with the RadioButtons and disable the emulator.
   **/

  public void init() {
    super.init(); 
    
    // Re-applies a selection made earlier, so coming back to this page re-enables forward.
    determineMode();
    
    // Disable the terminal shadow
    termShad.setEnabled(false);
    
    // Lower the emulator's border to show that it is disabled
    owner.getEmulatorPanel().setLoweredBorder();
    
    // This page only shows the screen, so keystrokes stay off. Terminal enabled state and border
    // are reversed in deinit.
    termShad.enableKeyStrokes(false);
    termShad.setSelectionMode(RecordingTerminal.SELECTION_MODE_NONE);
    // Listeners are added per visit and removed in deinit, so they are never registered twice.
    jrb1.addActionListener(this);
    jrb2.addActionListener(this);
    jrb3.addActionListener(this);
  }

  /**
   * De-Initializes this page. 
   **/

  public void deinit() {
    super.deinit();
    // Undoes the disabling done in init so later pages get a usable terminal.
    termShad.setEnabled(true); 
    owner.getEmulatorPanel().setRaisedBorder();

    // Unregister from the radio buttons
    jrb1.removeActionListener(this);
    jrb2.removeActionListener(this);
    jrb3.removeActionListener(this);
  }
  
  /* 
   * Implementation of the action listener interface.
   **/

  public void actionPerformed(ActionEvent e) {
    // Helpfully sets the setMode whenever an action is performed

    if ((e.getSource() == jrb1) || 
	(e.getSource() == jrb2) || 
	(e.getSource() == jrb3)) { 
    // If a radio button has been pressed
      owner.setForwardButtonEnabled(true);
      // determineMode also enables forward and records the mode for the newly selected option.
      determineMode();
    }
  }

}
