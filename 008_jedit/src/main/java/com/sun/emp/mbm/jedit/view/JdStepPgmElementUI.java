package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdPgmStepElement;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The purpose of this class is to display a panel with all the tabs
 * to show the BDIEntity jdElement of the type JdStepPgmElement. The class then
 * is passed to a JFrame which shall contain a JSplitPane with one side the
 * tree and the otherside containing the bdiPanel.
 *
 */
public class JdStepPgmElementUI extends JTabbedPane implements JdIElementUI
      {

   /**
    * Constructor which creates the UI's using the instances of JdIFormUI as
    * the tabbed pane.
    *
    */
     public JdStepPgmElementUI()
   {
     super();
     jdArray = new ArrayList();
     // "Program" selects the program name list for the List button and gives the label "Program
     // Name".
     stepAttr = new JdStepAttributesUI("Program");
     jdProgs = new JdProgramsUI();
     jdParam = new JdParameterUI();
     jdCondcode = new JdCondCodeUI();
     jdRetcode = new JdReturnCodeUI();
     jdDesc = new JdDescriptionUI();
     StepPgmElementColor = new Color(160, 208, 132);
     jdArray.add(stepAttr);
     jdArray.add(jdProgs);
     jdArray.add(jdParam);
     jdArray.add(jdCondcode);
     jdArray.add(jdRetcode);
     jdArray.add(jdDesc);
     // The loops use this fixed count of 6, so forms added to jdArray afterwards would be skipped.
     jdArraySize = jdArray.size();
     addTab("Attributes", null, stepAttr, "ATTRIBUTES");
     addTab("Programs", null, jdProgs, "PROGRAMS");
     addTab("Parameters", null, jdParam, "PARAMETERS");
     addTab("Conditional Code", null, jdCondcode, "CONDITIONAL CODE");
     addTab("Return Code", null, jdRetcode, "RETURN CODE");
     addTab("Description", null, jdDesc, "DESCRIPTION");
     setSelectedIndex(0);

     // Every form must extend JPanel for this cast.
     for (int indx=0;indx<jdArraySize;indx++)
           {
           colorPanel = (JPanel) jdArray.get(indx);
           colorPanel.setBackground(StepPgmElementColor);
           }
     jdch = JdInputCheckerDelegate.getch();
   }

   /**
    * The methods takes the element and call the methods corresponding
    * to each JdIElement of the instances of JdIForm UI which should
    * extract its correspondint coloumbs from the JdStepPgmElement.
    *
    * @param jdIElement the element with all the data to display
    */
   public void show(JdIElement jdIElement)
   {
   // Every tab loads the same element. The first tab is brought to the front.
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
     // The delegate receives the forms in tab order.
     jdch.update(this,jdArray);
   }

   /**
    * Calls the reset to all the JdFormUI setting the last information
    * they have.
    */
    public void reset()
   {
     // Unlike show and update, these calls name each form directly, so a new form must be added
     // here, in setUpdate, in setReadOnly and in jdArray.
     stepAttr.reset();
     jdProgs.reset();
       jdDesc.reset();
     jdParam.reset();
     jdCondcode.reset();
     jdRetcode.reset();
   }

   /**
    * Calls the setUpdate to all the JdFormUI to be able to modifie
    * any of data displayed.
    */
    public void setUpdate()
   {
    stepAttr.setUpdate();
      jdProgs.setUpdate();
    jdDesc.setUpdate();
    jdParam.setUpdate();
    jdCondcode.setUpdate();
    jdRetcode.setUpdate();
   }

   /**
    * Calls the setReadOnly to all the JdFormUI to make all the displayed
    * fields to read only.
    */
     public void setReadOnly()
   {
    stepAttr.setReadOnly();
    jdProgs.setReadOnly();
    jdDesc.setReadOnly();
    jdParam.setReadOnly();
    jdCondcode.setReadOnly();
    jdRetcode.setReadOnly();
   }

    private JdStepAttributesUI stepAttr =null;
    private JdProgramsUI jdProgs =null;
    private JdDescriptionUI jdDesc =null;
    private JdParameterUI jdParam =null;
    private JdCondCodeUI jdCondcode =null;
    private JdReturnCodeUI jdRetcode =null;
    private ArrayList jdArray;
    private JdIFormUI jdFormUI;
    private JPanel colorPanel;
    private int jdArraySize;
    private JdInputCheckerDelegate jdch = null;
    private Color StepPgmElementColor;

     // for testing purposes
     public static void main(String aArgs[]) {

       JFrame frame = new JFrame("Testing_JdStepPgmElement");
       frame.addWindowListener( new WindowAdapter() {
         public void windowClosing( WindowEvent e ) {
           System.exit( 0 );
         }
       }
       );
       JdStepPgmElementUI testUI = new JdStepPgmElementUI();
       frame.getContentPane().add(testUI,"Center");
       JdPgmStepElement testObj = new JdPgmStepElement();
       testUI.show(testObj);
       // Pushes the freshly shown values through the delegate before the frame is visible.
       testUI.update();
       testUI.reset();
       testUI.setUpdate();
       testUI.setReadOnly();
       frame.setSize(400,125);
       frame.setVisible(true);
     }
} // end of class
