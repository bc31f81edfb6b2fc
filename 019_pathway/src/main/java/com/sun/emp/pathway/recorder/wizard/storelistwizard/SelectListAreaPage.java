package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.basic.RecordingTerminal;
import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The page of the StoreListWizard where the list area is selected. 
 *
 * The page contains a TTY emulator which is semi-interactive in that the user
 * may select a range of text on the screen. No other keys will be enabled.
 *
 * The page keeps the forward button disabled until
 * a selection of text is highlighted, and then it enables the forward button.
 **/

class SelectListAreaPage extends EmulatorPagePanel
  implements PropertyChangeListener {

  // The variable statusText shows what current text is selected.
  private JLabel statusText;
  
  // Local references to the termShad.
  private StoreListWizardTerminal termShad;
  private StoreListWizardDlg owner;

  // Local references to the region selected by the user. We will copy this information
  // to the DataStore object
  private int selectionStartRow = -1;
  /**
   * A value of -1 in selectionStartRow and these fields means no list area has been chosen yet.
   */
  private int selectionStartCol = -1;
  private int selectionEndRow = -1;
  private int selectionEndCol = -1;

  private JPanel emulatorPanel;

  private static final String PAGE_NAME = "selectlistarea";
  private static final String PREFIX = WIZARD_PREFIX + PAGE_NAME + ".";
  /**
   * Standard constructor.
   **/

  public SelectListAreaPage(StoreListWizardDlg owner) {
    super(owner.getEmulatorPanel());
    this.owner = owner;
    this.termShad = owner.getEmulatorPanel().getSLWKE();
    
    // Panel showing the current selection.
    JPanel selectionInformationPanel = new JPanel();
    selectionInformationPanel.setLayout(new BorderLayout());
    statusText = new JLabel(Register.kixBundle.getMRI
			    (PREFIX + "nothingselectedtext"));
    statusText.setHorizontalAlignment(SwingConstants.CENTER);
    selectionInformationPanel.add(BorderLayout.NORTH, statusText);
    selectionInformationPanel.setBorder(BorderFactory.createTitledBorder
					(Register.kixBundle.getMRI(PREFIX + "selectedtext")));
    
    add(BorderLayout.CENTER, selectionInformationPanel);
  }

  /**
   * Determines if the forward button should be enabled.
   * @return true, if the forward button should be enabled.
   **/

  public boolean determineForwardButtonEnabled() {

    // Only the start row is checked, because propertyChange always sets all four fields together.
    if (selectionStartRow != -1) {
      return true;
    } else {
      return false;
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
   * This method is called just before the page is shown.
   **/

  public void init() {
    super.init(); // Do the kerfuffle in EmulatorPagePanel

    // We affect the mode of the emulator
    // before we register to receive PropertyChange's.

    // Set up the termShad
    termShad.enableKeyStrokes(false);
    termShad.setSelectionMode(RecordingTerminal.SELECTION_MODE_BLOCK);
    termShad.addPropertyChangeListener(this);

    // For the case where the wizard was advanced, and then the user moved back. 
    // In this case we should reselect the original area

    if (selectionStartCol != -1) {
      // Returning to this page re-marks the stored area by converting rows and columns back to
      // offsets.
      termShad.setMark(termShad.offsetFromRowColumn(selectionStartRow, selectionStartCol), 
			   termShad.offsetFromRowColumn(selectionEndRow, selectionEndCol));
    } else {
      // Passing -1, -1 sets no mark when nothing has been chosen yet.
      termShad.setMark(-1,-1);
    }
  }

  /**
   * Frees up resources this page is using.
   **/

  public void deinit() {
    super.deinit();
    // Marks are cleared while this page is still listening. propertyChange ignores a selection
    // whose mark start is -1.
    termShad.clearMarks();
    termShad.removePropertyChangeListener(this);
  }

  /**
   * A <code>PropertyChangeListener</code> implementation.
   * We pick up on events that originate from the terminal shadow. If
   * a selection has been made, we enable the Next>> button.
   **/

  public void propertyChange(PropertyChangeEvent e) {
    // Only a "selection" change with a real mark, meaning a start other than -1, updates the
    // stored area.
    String property = e.getPropertyName();

    // Make sure there is truly a mark set
    if (property.equals("selection") && (termShad.getMarkStart() != -1)) { 
      // Reset the info varibles.
      selectionStartRow = termShad.rowFromOffset(termShad.getMarkStart());
      selectionStartCol = termShad.columnFromOffset(termShad.getMarkStart());
      selectionEndRow = termShad.rowFromOffset(termShad.getMarkEnd());
      selectionEndCol = termShad.columnFromOffset(termShad.getMarkEnd());

      // Store the information into the data area for latter retrieval.
      owner.getInformationStore().setListAreaStartRow(selectionStartRow);
      owner.getInformationStore().setListAreaStartCol(selectionStartCol);
      owner.getInformationStore().setListAreaEndRow(selectionEndRow);
      owner.getInformationStore().setListAreaEndCol(selectionEndCol);
      
      // Indicate the valid selection region to the user via the status label.
      String s[] = new String[4];
      
      // The argument order is start row, end row, start column, end column, and it must match the
      // message's placeholders.
      s[0] = Integer.toString(selectionStartRow);
      s[1] = Integer.toString(selectionEndRow);
      s[2] = Integer.toString(selectionStartCol);
      s[3] = Integer.toString(selectionEndCol);
       
      // This literal equals PREFIX + "selection", so it must be updated by hand if PAGE_NAME
      // changes.
      statusText.setText(Register.kixBundle.getMRI("storelistwizard.pages.selectlistarea.selection", s));

      // Indicate that the user can proceed to the next page.
      owner.setForwardButtonEnabled(true);
      owner.getInformationStore().clearTempDataStore(); // Clear buffer
    }
  }
  
}
