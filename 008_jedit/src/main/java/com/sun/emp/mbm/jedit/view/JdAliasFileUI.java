/*
 * Tabbed editor for an alias file, with an attribute form and a description form held in jdArray
 * in tab order. show, reset, setUpdate and setReadOnly pass the call on to each form in that list,
 * while update hands this editor and the list to the JdInputCheckerDelegate. jdArraySize is fixed
 * at 2 once both forms are added.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdAliasFile;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JdAliasFileUI extends JTabbedPane
                            implements JdIElementUI
{
    private JdAliasAttributesUI stdAttr = null;
    private JdFileManagementUI fileMgmt = null;
    private JdDescriptionUI jdDesc = null;
    private ArrayList jdArray;
    private JdIFormUI jdFormUI;
    private JPanel colorPanel;
    /**
     * Number of forms, counted once in the constructor; the loops use it rather than the list's
     * current size.
     */
    private int jdArraySize;
    private JdInputCheckerDelegate jdch = null;

    private Color AliasFileColor;

    public JdAliasFileUI()
    {

	jdArray = new ArrayList();
	stdAttr = new JdAliasAttributesUI();
        jdDesc = new JdDescriptionUI();
        AliasFileColor = new Color(236, 172, 184);

	jdArray.add(stdAttr);
        jdArray.add(jdDesc);
        jdArraySize = jdArray.size();

        addTab("Attributes", null, stdAttr, "ATTRIBUTES");
        addTab("Description", null, jdDesc, "DESCRIPTION");
	setSelectedIndex(0);

        // Both forms get the same background colour, set here once.
        for (int indx=0; indx < jdArraySize;indx++)
         {
            colorPanel =(JPanel) jdArray.get(indx);
            colorPanel.setBackground(AliasFileColor);
         }


        // Obtained once from the static getch and kept for update.
        jdch = JdInputCheckerDelegate.getch();

    }

    public void show(JdIElement jdIElement)
    {
        // Each show returns to the Attributes tab before loading the element into both forms.
        setSelectedIndex(0);
        for (int indx=0; indx < jdArraySize; indx++)
         {
           jdFormUI = (JdIFormUI) jdArray.get(indx);
           jdFormUI.show(jdIElement);
         }
    }

    public void update()
    {
        // Validation and writing back are left to the delegate, which receives the forms list.
        jdch.update(this, jdArray);

    }

    public void reset()
    {
        for (int indx=0; indx < jdArraySize; indx++)
         {
           jdFormUI = (JdIFormUI) jdArray.get(indx);
           jdFormUI.reset();
         }
    }

    public void setUpdate()
    {
         for (int indx=0; indx < jdArraySize; indx++)
         {
           jdFormUI = (JdIFormUI) jdArray.get(indx);
           jdFormUI.setUpdate();
         }
    }

    public void setReadOnly()
    {
         for (int indx=0; indx < jdArraySize; indx++)
         {
           jdFormUI = (JdIFormUI) jdArray.get(indx);
           jdFormUI.setReadOnly();
         }
    }

// test main
  public static void main(String[] args) 
  {
     // Test harness showing the editor for a new JdAliasFile; closing the frame exits the program.
     final JFrame frame = new JFrame("Testing_JdAliasFile");

     frame.addWindowListener(new WindowAdapter() 
	 {
	   public void windowClosing(WindowEvent e) 
          {
             // Destroy the frame
             System.exit(0);
          }
	 });

     JdAliasFileUI testUI = new  JdAliasFileUI();
     frame.getContentPane().add(testUI,  "Center");
     JdAliasFile testObj = new JdAliasFile();
     testUI.show(testObj);
     frame.setSize(315, 410);
     frame.setVisible(true);
  }

}
