/*
 * Panel of four command buttons, OK, Apply, Cancel and Reset, each a JdButton tied to a JdCommand
 * id and all reporting to one shared JdActionListener. Three states set which buttons work:
 * setUpdate enables all, setNew enables only OK and setReadOnly enables none, and a new panel
 * starts read-only. The JdButton command factory has to be set before a panel is built, as JEdit
 * and the test main do.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.command.JdAbstractCommandFactory;
import com.sun.emp.mbm.jedit.command.JdCommand;
import com.sun.emp.mbm.jedit.controller.JdActionListener;
import com.sun.emp.mbm.jedit.interfaces.JdIEditablePanel;
import com.sun.emp.mbm.util.JdButton;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class JdButtonPanel extends JPanel implements JdIEditablePanel
{
    /**
     * Constructs the object.
     */
    public JdButtonPanel()
	{
	    // The button fields are initialised before this body runs; all four take Cancel's
	    // preferred size, so they match in width and height.
	    Dimension button_size = jdCancelButton.getPreferredSize();
	    jdOKButton.setPreferredSize(button_size);
	    jdApplyButton.setPreferredSize(button_size);
	    jdResetButton.setPreferredSize(button_size);

	    jdOKButton.setMinimumSize(button_size);
	    jdApplyButton.setMinimumSize(button_size);
	    jdResetButton.setMinimumSize(button_size);

	    jdOKButton.setSize(button_size);
	    jdApplyButton.setSize(button_size);
	    jdResetButton.setSize(button_size);

	    jdOKButton.addActionListener(_actionListener);
	    jdApplyButton.addActionListener(_actionListener);
	    jdCancelButton.addActionListener(_actionListener);
	    jdResetButton.addActionListener(_actionListener);
	    
	    // A new panel starts with every button disabled until one of the state methods is called.
	    setReadOnly();
	    
	    add(jdOKButton);
	    add(jdApplyButton);
	    add(jdCancelButton);
	    add(jdResetButton);
	}

    /**
     * Makes all the buttons enabled.
     */
    public void setUpdate()
	{
	    jdOKButton.setEnabled(true);
	    jdApplyButton.setEnabled(true);
	    jdCancelButton.setEnabled(true);
	    jdResetButton.setEnabled(true);
	}
    
    /**
     * Enables only the OK button.
     */
    public void setNew()
	{
	    jdOKButton.setEnabled(true);
	    jdApplyButton.setEnabled(false);
	    jdCancelButton.setEnabled(false);
	    jdResetButton.setEnabled(false);
	}
    
    /**
     * Makes all the buttons disabled.
     */
    public void setReadOnly()
	{
	    jdOKButton.setEnabled(false);
	    jdApplyButton.setEnabled(false);
	    jdCancelButton.setEnabled(false);
	    jdResetButton.setEnabled(false);
	}

    /**
     * Each JdButton is created with its label and a JdCommand id.
     */
    private JdButton jdOKButton = new JdButton("OK", JdCommand.JD_CMD_OK);
    private JdButton jdApplyButton = new JdButton("Apply", JdCommand.JD_CMD_APPLY);
    private JdButton jdCancelButton = new JdButton("Cancel", JdCommand.JD_CMD_CANCEL);
    private JdButton jdResetButton = new JdButton("Reset", JdCommand.JD_CMD_RESET);

    /**
     * Static, so every panel shares the one listener returned by getJdActionListener.
     */
    private static JdActionListener _actionListener = JdActionListener.getJdActionListener();

    /**
     * Test harness in which the radio buttons switch the panel between read-only and all enabled;
     * setNew is not exercised.
     */
    public static void main(String[] args) 
    {
	final JFrame frame = new JFrame("JdButtonPanel");

	frame.addWindowListener(new WindowAdapter() 
				{
				    public void windowClosing(WindowEvent e) 
				    {
						// Destroy the frame
				        System.exit(0);
				    }
				});

	// initialize JdButton...
	JdButton.setJdIAbstractCommandFactory(JdAbstractCommandFactory.getAbstractCommandFactory());

	JdButtonPanel button_panel = new JdButtonPanel();
	frame.getContentPane().add(button_panel, "North");

	// radio buttons to enable and disable
	JRadioButton disabled = new JRadioButton("Disabled");
	disabled.setActionCommand("disabled");
	disabled.setSelected(true);

	JRadioButton enabled = new JRadioButton("Enabled");
	enabled.setActionCommand("enabled");

	ButtonGroup group = new ButtonGroup();
	group.add(disabled);
	group.add(enabled);

	RadioListener myListener = new RadioListener(button_panel);
	disabled.addActionListener(myListener);
	enabled.addActionListener(myListener);

	JPanel radioPanel = new JPanel();
	radioPanel.setLayout(new GridLayout(1, 0));
	radioPanel.add(disabled);
	radioPanel.add(enabled);

	frame.getContentPane().add(radioPanel, "South");

	frame.pack();
	frame.setVisible(true);
    }

    /**
     * Maps the "disabled" command to setReadOnly and any other command to setUpdate.
     */
    private static class RadioListener implements ActionListener 
    {
	private JdButtonPanel m_panel = null;

	public RadioListener(JdButtonPanel panel)
	{
	    m_panel = panel;
	}

	/**
	* Invoked when an action occurs.
	*/
	public void actionPerformed(ActionEvent e) 
	{
	    if (e.getActionCommand().equals("disabled")) 
	    {
		m_panel.setReadOnly();
	    }
	    else
	    {
		m_panel.setUpdate();
	    }
	}

	/**
	 * Private, so outside this class a listener can only be made with a panel.
	 */
	private RadioListener()
	{
	    m_panel = null;
	}
    }
}
