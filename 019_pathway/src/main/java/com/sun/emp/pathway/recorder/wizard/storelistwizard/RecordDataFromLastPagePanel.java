package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.glue.Register;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A convienence JPanel that provides a JCheckBox for pages
 * that need to record things. 
 **/

class RecordDataFromLastPagePanel extends JPanel {

  private JCheckBox useDataFromThisPageCheckBox;

  private String PREFIX;

  /**
   * Standard constructor.
   **/

  public RecordDataFromLastPagePanel (String dialogRMIKey) {
    super();
    
    // The argument must end with a dot to form a dotted key. With "storelistwizard.pages." the
    // label key becomes "storelistwizard.pages.recordlastpagepanel.checkboxlabel".
    PREFIX = dialogRMIKey + "recordlastpagepanel."; 
    
    // The checkbox starts out selected.
    useDataFromThisPageCheckBox = 
      new JCheckBox(Register.kixBundle.getMRI
		    (PREFIX + "checkboxlabel"), true);
    useDataFromThisPageCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
    
    add(useDataFromThisPageCheckBox);

  }
  
  /**
   * Sets whether the checkbox is selected.
   * @param b - <code>boolean</code> true if this checkbox is selected
   **/

  public void setCheckBoxSelected(boolean b) {
    useDataFromThisPageCheckBox.setSelected(b);
  }

  /**
   * Returns true if the checkbox is selected.
   * @return true if this checkbox is selected
   **/

  public boolean isCheckBoxSelected() {
    return useDataFromThisPageCheckBox.isSelected();
  }

  /**
   * Sets whether this checkbox is enabled and clickable.
   * @param b - <code>boolean</code> true if this checkbox is enabled.
   **/

  public void setCheckBoxEnabled(boolean b) {
    useDataFromThisPageCheckBox.setEnabled(b);
  }

  /**
   * Indicates whether this checkbox is enabled and clickable.
   * @return true if this checkbox is enabled.
   **/

  public boolean isCheckBoxEnabled() {
    return useDataFromThisPageCheckBox.isEnabled();
  }

}
