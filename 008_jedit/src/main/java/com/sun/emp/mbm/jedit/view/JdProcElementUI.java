/*
 * Combines three tab forms for a procedure element in one tabbed pane: attributes, parameters and
 * description. The forms are held in jdArray in tab order. show(), reset(), setUpdate() and
 * setReadOnly() loop over them, and show() passes the same element to each form. update() hands
 * this pane and the form list to the object obtained from JdInputCheckerDelegate.getch().
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdProcElement;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
* This class defines ui component for proc element.
* It is composed of procAttr, parmList and jdDesc.
* It implements IElemetnUI interface.
*/
public class JdProcElementUI extends JTabbedPane implements JdIElementUI
{
   private JdProcAttributesUI procAttr=null;
   private JdParameterListUI parmList = null;
   private JdDescriptionUI jdDesc = null;
   /**
    * Entries are cast to JPanel in the constructor and to JdIFormUI in every loop, so each form
    * must be both; the order matches the tabs.
    */
   private ArrayList jdArray;
   private JdIFormUI jdFormUI;
   private JPanel colorPanel;
   /**
    * Taken once after the three adds; the loops use it in place of the list size.
    */
   private int jdArraySize;

   private JdInputCheckerDelegate jdch = null;

   private Color ProcElementColor ;

 /**
  * Default Constructor. Sets up form.
  */

   public JdProcElementUI (){
   
     jdArray = new ArrayList();
     
     procAttr = new JdProcAttributesUI();
     parmList = new JdParameterListUI();
     jdDesc = new JdDescriptionUI();

     // RGB colour applied to all three forms as the background for this element type.
     ProcElementColor = new Color(247,188,108);

     jdArray.add(procAttr);
     jdArray.add(parmList);
     jdArray.add(jdDesc);
     jdArraySize = jdArray.size();

     addTab("Attributes",null, procAttr, "ATTRIBUTES");
     addTab("Parameters",null, parmList, "PARAMETERS");
     addTab("Description",null, jdDesc, "DESCRIPTION");

     setSelectedIndex(0);

     for ( int indx = 0; indx < jdArraySize; indx ++) 
     {
       colorPanel = (JPanel) jdArray.get(indx);
       colorPanel.setBackground(ProcElementColor);
     }
     jdch = JdInputCheckerDelegate.getch();
   }

  /**
  * Shows data.
  * @param jdIElement  the proc element object to be displayed.
  */
   public void show(JdIElement jdIElement) 
   {
     // Switches back to the Attributes tab, so each newly shown element opens there.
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
     // Validation and write-back are delegated; the delegate receives this pane and every form.
     jdch.update( this , jdArray );
     return ;
   }

   /**
   * Resets data.
   */
   public void reset() 
   {
     for( int indx = 0; indx < jdArraySize ; indx ++)
     {
       jdFormUI = (JdIFormUI)jdArray.get(indx);
       jdFormUI.reset();
     }
   }

   /**
   * Makes data editable.
   */
   public void setUpdate() 
   {
     for ( int indx = 0 ; indx < jdArraySize; indx ++)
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
     for (int indx = 0; indx < jdArraySize; indx ++)
     {
       jdFormUI = (JdIFormUI) jdArray.get(indx);
       jdFormUI.setReadOnly();
     }
   }
 
   /**
    * Demo that shows an empty JdProcElement and exits the process when its window closes.
    */
   public static void main( String[] av )
   {
     JFrame frame = new JFrame("Testing_JdProcElement");
     frame.addWindowListener(new WindowAdapter() {
       public void windowClosing(WindowEvent e) { System.exit(0); }
     });

     JdProcElementUI testUI = new JdProcElementUI();
     frame.getContentPane().add( testUI, "Center") ;

     JdProcElement testObj = new JdProcElement();
     testUI.show( testObj );

     // set the size of the window.
     frame.setSize(315, 410);
     frame.setVisible(true);

   }

}
