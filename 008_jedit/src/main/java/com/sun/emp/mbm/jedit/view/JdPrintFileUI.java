/*
 * Combines four tab forms for a print file element in one tabbed pane: attributes, parameters,
 * file management and description. Each form is kept in jdArray in tab order. show(), reset(),
 * setUpdate() and setReadOnly() forward to every form in turn, and show() hands each form the same
 * element. update() passes this pane and the form list to the object obtained from
 * JdInputCheckerDelegate.getch().
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdPrintFile;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
* This class represents UI component for Print File.
* This class is composed of PrintAttributes, Parmeterlist, fileMgmt etc.
* It implements IElementUI interface.
*/
public class JdPrintFileUI extends JTabbedPane implements JdIElementUI
{
  private JdPrintAttributesUI prinAttr=null;
  private JdParameterListUI parmList = null;
  private JdFileManagementUI fileMgmt = null;
  private JdDescriptionUI jdDesc = null;
  /**
   * Forms in the same order as the tabs. Each entry is cast both to JPanel and to JdIFormUI, so
   * every form must be both.
   */
  private ArrayList jdArray;
  private JdIFormUI jdFormUI;
  private JPanel colorPanel;
  /**
   * Cached in the constructor; the loops read this count rather than the list size.
   */
  private int jdArraySize;

  private JdInputCheckerDelegate jdch = null;

  private Color PrintFileColor ;


  /**
  *Default Constructor. Sets up form.
  */
  public JdPrintFileUI(){
    jdArray = new ArrayList();
    
    prinAttr= new JdPrintAttributesUI();
    parmList = new JdParameterListUI();
    fileMgmt = new JdFileManagementUI();
    jdDesc = new JdDescriptionUI();

    PrintFileColor =  new Color(236,172,184);

    jdArray.add(prinAttr);
    jdArray.add(parmList);
    jdArray.add(fileMgmt);
    jdArray.add(jdDesc);
    jdArraySize = jdArray.size();

    addTab("Attributes",null,prinAttr,"ATTRIBUTES");
    addTab("Parameters",null,parmList,"PARAMETERS");
    addTab("File Management",null,fileMgmt,"FILE MANAGEMENT");
    addTab("Description",null,jdDesc,"DESCRIPTION");

    setSelectedIndex(0);

    // Gives every form the same background; the attributes form's inner widgets are non-opaque so
    // this colour shows through them.
    for ( int indx = 0 ; indx<jdArraySize; indx++)
    {
      colorPanel = (JPanel) jdArray.get(indx);
      colorPanel.setBackground(PrintFileColor);
    }
    jdch = JdInputCheckerDelegate.getch();
  }

  /**
  * Shows data.
  * @param jdIElement  the print file object to be displayed.
  */
  public void show(JdIElement jdIElement)
  {
    // Returns to the Attributes tab before loading, so each newly shown element opens on its first
    // tab.
    setSelectedIndex(0);
    for (int indx = 0 ; indx < jdArraySize ; indx ++)
    {
      jdFormUI = (JdIFormUI)jdArray.get(indx);
      jdFormUI.show(jdIElement);
    }

    return;
  }

  /**
  * Updates data.
  */
  public void update()
  {
    // Validation and write-back are left to the delegate, which receives this pane and all four
    // forms.
    jdch.update(this,jdArray);
    return ;
  }

  /**
  * Resets data.
  */
  public void reset()
  {
    for ( int indx = 0; indx < jdArraySize; indx ++)
    {
      jdFormUI = (JdIFormUI) jdArray.get(indx);
      jdFormUI.reset();
    }
  }

  /**
  * Makes data editable.
  */
  public void setUpdate()
  {
    for ( int indx = 0; indx < jdArraySize; indx ++)
    {
      jdFormUI = (JdIFormUI) jdArray.get(indx);
      jdFormUI.setUpdate();
    }

  }

  /**
  * Gives data for viewing or selection only.
  */
  public void setReadOnly()
  {
    for (int indx = 0; indx < jdArraySize ; indx ++)
    {
      jdFormUI = (JdIFormUI) jdArray.get(indx);
      jdFormUI.setReadOnly();
    }
  }


  /**
   * Standalone demo that shows an empty JdPrintFile and ends the process when the window closes.
   */
  public static void main(String[] av)
  {
    JFrame frame = new JFrame("Testing_JdPrintFile");
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { System.exit(0); }
    });

    JdPrintFileUI testUI = new JdPrintFileUI();
    frame.getContentPane().add(testUI,"Center");

    JdPrintFile testObj = new JdPrintFile();
    testUI.show(testObj);

    // Set the size of the window.
    frame.setSize(315, 410);
    frame.setVisible(true);
  }
}
