/*
 * Shows a modal dialog with a message label above a progress bar. Callers report progress through
 * setProgress; the bar's change events reach stateChanged, which starts a one-shot two-second
 * timer once the value equals the maximum, and the timer's callback hides the dialog.
 */
package com.sun.emp.pathway.recorder.codewriter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a simple dialog box that has progress bar.
 * It hides itself two seconds after the progress reaches its maximum.
 */
public class ProgressDialog extends
    javax.swing.JDialog implements ChangeListener, ActionListener
{
    private JProgressBar progressBar;
    private JLabel message;
    private javax.swing.Timer timer;

    public ProgressDialog(Frame parent, String title)
    {
	// Passing true makes the dialog modal, so showing it blocks input to the parent frame until it
	// is hidden.
	super(parent, title, true);
	progressBar = new JProgressBar();
	progressBar.addChangeListener(this);

	message = new JLabel();
	// Patch up the label size so that it does not keep resizing the dialog
	Dimension size = message.getPreferredSize();
	// A fixed width of 400 and a fallback height of 50 for an empty label keep pack() from sizing
	// to the first short message.
	size.width = 400;
	if(size.height == 0) size.height = 50;
	message.setPreferredSize(size);
	
	Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());
	JPanel p = new JPanel();
	p.setLayout(new BorderLayout());
	p.setBorder(new EmptyBorder(10,10,10,10));
	p.add("Center", progressBar);
	p.add("North", message);
	contentPane.add("Center", p);
	pack();
	setLocationRelativeTo(parent);
	timer = new javax.swing.Timer(2000, this);
	// Without setRepeats(false), the timer would keep firing every two seconds after completion.
	timer.setRepeats(false);	
    }

    public void setProgress(int curProg, String str) {
	message.setText(str);
	progressBar.setValue(curProg);
    }
    public void actionPerformed(ActionEvent evt) {
	setVisible(false);
	timer.stop();
    }
    public void stateChanged(ChangeEvent evt) {
	// With the default range of 0 to 100, setProgress(100, ...) starts the timer.
	if(progressBar.getValue() ==
	   progressBar.getMaximum()) {
	    timer.start();
	}
    }
}
