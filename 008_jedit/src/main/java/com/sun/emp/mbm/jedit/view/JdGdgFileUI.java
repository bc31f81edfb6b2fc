package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdGdgFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class groups the individual UI forms for a Gdg file to be bundled within a tabbed pane
 * @see JdGdgAttributesUI
 * @see JdDescriptionUI
 * @see JdFileManagementUI
 */
public class JdGdgFileUI
    extends JTabbedPane
    implements JdIElementUI {

  /**
   * Creates a new JdGdgFileUI Instance
   */
  public JdGdgFileUI() {
    // The order of this list must match the tab order. The checker delegate uses a form's list
    // index as its tab index to select the tab with the bad field.
    jdArray = new ArrayList();
    gdgAttr = new JdGdgAttributesUI();
    jdDesc = new JdDescriptionUI();
    jdFileMang = new JdFileManagementUI();
    GdgFileColor = new Color(236, 172, 184);
    jdArray.add(gdgAttr);
    jdArray.add(jdDesc);
    jdArray.add(jdFileMang);
    // Number of forms, used by both loops below.
    jdArraySize = jdArray.size();
    addTab("Attributes", null, gdgAttr, "ATTRIBUTES");
    addTab("Description", null, jdDesc, "DESCRIPTION");
    addTab("File Management", null, jdFileMang, "FILE MANAGEMENT");
    setSelectedIndex(0);
    // Every form gets the same background colour. The forms' inner panels and check boxes are
    // non-opaque, so this colour shows through them.
    for (int indx = 0; indx < jdArraySize; indx++) {
      colorPanel = (JPanel) jdArray.get(indx);
      colorPanel.setBackground(GdgFileColor);
	}
    // All element UIs share this one delegate instance.
    jdch = JdInputCheckerDelegate.getch();
  }

  /**
   * show method for the GdgFileUI
   * @param jdIElement - JdIElement instance for which the UI is being filled
   */
  public void show(JdIElement jdIElement) {
    // Showing an element always returns to the Attributes tab.
    setSelectedIndex(0);
    for (int indx = 0; indx < jdArraySize; indx++) {
      jdFormUI = (JdIFormUI) jdArray.get(indx);
      jdFormUI.show(jdIElement);
    }
  }

  /**
   * update method for the GdgFileUI
   */
  public void update() {
    // No form is written to its element until every form passes validation.
    jdch.update(this, jdArray);
  }

  /**
   * reset method for the GdgFileUI
   */
  public void reset() {
    gdgAttr.reset();
    jdDesc.reset();
    jdFileMang.reset();
  }

  /**
   * set update method for the GdgFileUI
   */
  public void setUpdate() {
    gdgAttr.setUpdate();
    jdDesc.setUpdate();
    jdFileMang.setUpdate();
  }

  /**
   * set readonly method for the GdgFileUI
   */
  public void setReadOnly() {
    gdgAttr.setReadOnly();
    jdDesc.setReadOnly();
    jdFileMang.setReadOnly();
  }

  private JdGdgAttributesUI gdgAttr = null;
  private JdDescriptionUI jdDesc = null;
  private JdFileManagementUI jdFileMang = null;
  private ArrayList jdArray;
  private JdIFormUI jdFormUI;
  private JPanel colorPanel;
  private int jdArraySize;
  private JdInputCheckerDelegate jdch = null;
  private Color GdgFileColor;

  /**
   * Test driver showing the GdgFileUI in a frame
   * @param  av [] - command line arguments
   */
  public static void main(String[] av) {
    JFrame frame = new JFrame("Testing_JdGdgFile");
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    JdGdgFileUI testUI = new JdGdgFileUI();
    frame.getContentPane().add(testUI, BorderLayout.CENTER);
    JdGdgFile testObj = new JdGdgFile();
    testUI.show(testObj);

    frame.setSize(400, 410);
    frame.setVisible(true);
  }
}
