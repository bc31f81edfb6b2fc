package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdStandardFile;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The purpose of this class is to display a panel with all the tabs
 * to show the BDIEntity jdElement of the type JdStandardFile. The class then
 * is passed to a JFrame which shall contain a JSplitPane with one side the
 * tree and the otherside containing the bdiPanel.
 *
 */
public class JdStandardFileUI extends JTabbedPane implements JdIElementUI
      {

   /**
    * Constructor which creates the UI's using the instances of JdIFormUI as
    * the tabbed pane.
    *
    */
     public JdStandardFileUI()
   {
     super();
     jdArray = new ArrayList();
     stdAttr = new JdStandardAttributesUI();
     fileMgmt = new JdFileManagementUI();
     jdDesc = new JdDescriptionUI();
     // This colour is applied to every tab panel below.
     StandardFileColor = new Color(236, 172, 184);
     jdArray.add(stdAttr);
     jdArray.add(fileMgmt);
     jdArray.add(jdDesc);
     // The loops use this fixed count of 3 instead of jdArray.size(), so a form added to jdArray
     // later would be skipped.
     jdArraySize = jdArray.size();
     addTab("Attributes", null, stdAttr, "ATTRIBUTES");
     addTab("File Management", null, fileMgmt, "FILE MANAGEMENT");
     addTab("Description", null, jdDesc, "DESCRIPTION");
     setSelectedIndex(0);

     // Every form in jdArray must extend JPanel, or this cast throws.
     for (int indx=0;indx<jdArraySize;indx++)
           {
           colorPanel = (JPanel) jdArray.get(indx);
           colorPanel.setBackground(StandardFileColor);
           }
     // Validation and write-back go through this delegate rather than the forms' own update.
     jdch = JdInputCheckerDelegate.getch();
   }

   /**
    * The methods takes the element and call the methods corresponding
    * to each JdIElement of the instances of JdIForm UI which should
    * extract its correspondint coloumbs from the JdStandardFile.
    *
    * @param jdIElement the element with all the data to display
    */
   public void show(JdIElement jdIElement)
   {
   // The first tab is selected before loading. Every form receives the same element and casts it
   // to the type it needs.
   setSelectedIndex(0);
   for (int indx=0;indx<jdArraySize;indx++)
     {
       jdFormUI = (JdIFormUI) jdArray.get(indx);
       jdFormUI.show(jdIElement);
     }
   }

   /**
    * Passes this UI and all the JdIFormUI tabs to the input checker,
    * which validates them and updates the element.
    */
    public void update()
    {
       // The forms are passed in jdArray order, which is also the tab order.
       jdch.update(this,jdArray);
    }

    /**
     * Calls the reset to all the JdFormUI setting the last information
     * they have.
     */
    public void reset()
   {
      for (int indx=0;indx<jdArraySize;indx++)
      {
      jdFormUI = (JdIFormUI) jdArray.get(indx);
      jdFormUI.reset();
      }
   }

   /**
     * Calls the setUpdate to all the JdFormUI to be able to modifie
     * any of data displayed.
     */
    public void setUpdate()
   {
    for (int indx=0;indx<jdArraySize;indx++)
    {
    jdFormUI = (JdIFormUI) jdArray.get(indx);
    jdFormUI.setUpdate();
    }
   }

   /**
     * Calls the setReadOnly to all the JdFormUI to make all the displayed
     * fields to read only.
     */
     public void setReadOnly()
   {
     for (int indx=0;indx<jdArraySize;indx++)
     {
    jdFormUI = (JdIFormUI) jdArray.get(indx);
    jdFormUI.setReadOnly();
     }
   }

    private JdStandardAttributesUI stdAttr =null;
    private JdFileManagementUI fileMgmt =null;
    private JdDescriptionUI jdDesc =null;
    private ArrayList jdArray;
    private JdIFormUI jdFormUI;
    private JPanel colorPanel;
    private int jdArraySize;
    private JdInputCheckerDelegate jdch = null;
    private Color StandardFileColor;

     // for testing purposes
     public static void main(String aArgs[]) {

       JFrame frame = new JFrame("Testing_JdStandardFile");
       frame.addWindowListener( new WindowAdapter() {
         public void windowClosing( WindowEvent e ) {
           System.exit( 0 );
         }
       }
       );
       JdStandardFileUI testUI = new JdStandardFileUI();
       frame.getContentPane().add(testUI,"Center");
       JdStandardFile testObj = new JdStandardFile();
       testUI.show(testObj);
       frame.setSize(315,410);
       frame.setVisible(true);
     }
} // end of class
