/*
 * Shows a loading dialog on its own thread until interrupted. It wakes every 200 ms, and from the
 * fifteenth pass, about three seconds in, it changes the text to a starting message. Interruption
 * from JEdit's constructor makes sleep throw InterruptedException, which hides the dialog and ends
 * the thread.
 */
package com.sun.emp.mbm.jedit.pgm;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

class Threadclass extends Thread 
   {
     public void run()
	 {
	   int counter = 0;
           JFrame frame = new JFrame();
           final JDialog jdWarnDialog = new JDialog(frame, "Job Editor");
           JLabel jdReasontxt = new JLabel("          Loading the Job Editor, please wait....");
	   jdReasontxt.setFont(new Font("SansSerif", Font.BOLD, 14));
           jdReasontxt.setForeground(Color.black);
           jdWarnDialog.getContentPane().add(jdReasontxt, "Center");
           jdWarnDialog.setSize(350, 150);
           jdWarnDialog.setLocation(300, 300);
           jdWarnDialog.setVisible(true);

	   try 
	     {
	       while (true)
		   {
            counter++;	    
		    sleep(200); 
	     if (counter >14) {
                               jdReasontxt.setText("           Starting the Job Editor...");
                              }
		   }
	     } catch (InterruptedException e)
		 {
		   jdWarnDialog.setVisible(false);
		   return;
		 }
	 }
   }
