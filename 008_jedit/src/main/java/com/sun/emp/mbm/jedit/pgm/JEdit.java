/*
 * Starts the Job Editor and builds its main window. main starts a loading-dialog thread, keeps an
 * optional first argument as the session id and runs the constructor. The constructor restores the
 * configuration, builds the menu bar, button panel, project tree and panel changer, and joins them
 * through one mediator. It then tries to lock the session; if that fails, the user either
 * continues read-only or the program exits. Only after that is the mediator handed to commands,
 * the tree listeners attached, the split layout built, the loading thread interrupted and the
 * frame shown.
 */
package com.sun.emp.mbm.jedit.pgm;

import com.sun.emp.mbm.jedit.command.JdAbstractCommandFactory;
import com.sun.emp.mbm.jedit.command.JdCommand;
import com.sun.emp.mbm.jedit.command.JdQuitCommand;
import com.sun.emp.mbm.jedit.controller.JdMediator;
import com.sun.emp.mbm.jedit.controller.JdTreeExpansionListener;
import com.sun.emp.mbm.jedit.controller.JdTreeSelectionListener;
import com.sun.emp.mbm.jedit.model.JdConfiguration;
import com.sun.emp.mbm.jedit.model.JdTree;
import com.sun.emp.mbm.jedit.view.JdButtonPanel;
import com.sun.emp.mbm.jedit.view.JdIconCellRenderer;
import com.sun.emp.mbm.jedit.view.JdMenuBar;
import com.sun.emp.mbm.jedit.view.JdPanelChanger;
import com.sun.emp.mbm.util.JdButton;
import com.sun.emp.mbm.util.JdLock;
import com.sun.emp.mbm.util.JdMenuItem;
import com.sun.emp.mbm.util.Log;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class JEdit extends JFrame
{
    protected JdMediator mediator = null;
    protected JdMenuBar menu_bar = null;
    protected JdButtonPanel button_panel = null;
    protected JdTree tree = null;
    protected JdPanelChanger panel_changer = null;
    protected JdTreeSelectionListener tree_selection_listener = null;
    protected JdTreeExpansionListener tree_expansion_listener = null;
    /**
     * Loading-dialog thread that main starts before the frame is built; the constructor interrupts
     * it once layout is done, so it must have been started by then.
     */
    static Threadclass tryThread;

    /**
     * Takes the result of the session lock attempt; false means another session holds the lock and
     * the editor runs read-only.
     */
    private boolean isUpdateMode = true;

    private static String JD_DEFAULT_CONFIG = "JdConfig.ser";
    private JdConfiguration in_config = null;

    /**
     * First command-line argument if one was given, otherwise null; passed unchanged to the
     * session lock.
     */
    private static String _jedit_pid = null;


    public JEdit(String title)
    {
	super(title);
        // Set the font used in the Job Editor
	setFont(new Font("SansSerif", Font.BOLD, 14));

        JOptionPane jop = new JOptionPane();
        String jdmessage = "Job Editor has detected a lock file :\n";
        Object[] options = { "Yes", "No" };

        // Closing the window does nothing by itself; the listener below sends it through
        // JdQuitCommand, so closing and quitting take the same path.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

	addWindowListener(new WindowAdapter()
			  {
			    public void windowClosing(WindowEvent e)
			    {
			      JdQuitCommand quit = new JdQuitCommand();
			      quit.execute();
			    }
			  });

        // Both factories are set before the menu bar and button panel are built below, since those
        // create the JdMenuItem and JdButton instances.
        JdButton.setJdIAbstractCommandFactory(JdAbstractCommandFactory.getAbstractCommandFactory());
        JdMenuItem.setJdIAbstractCommandFactory(JdAbstractCommandFactory.getAbstractCommandFactory());

	// restore the configuration 
        try {
	    File jdConfigFile = new File(JD_DEFAULT_CONFIG);
            // With no saved file in the working directory, the default configuration is used;
            // otherwise the serialized JdConfiguration is read back.
            if (!jdConfigFile.exists())
            {
	       in_config = JdConfiguration.getConfiguration(); 
            }
        else {
             FileInputStream fstream = new FileInputStream(JD_DEFAULT_CONFIG);
             try {
                 ObjectInputStream istream = new ObjectInputStream(fstream);
                 in_config = (JdConfiguration) istream.readObject();
             } finally {
                 fstream.close();
             }
             }
         } catch (Exception e) {
                  Log.displayMessage(this, "Job Editor", e.toString(), "E00003", e.toString());
                  in_config = JdConfiguration.getConfiguration();
         }

	// UI components
	menu_bar = new JdMenuBar();
	button_panel = new JdButtonPanel();
	tree = new JdTree(in_config.getRootProject());
        tree.setCellRenderer(new JdIconCellRenderer());
	panel_changer = new JdPanelChanger();
	mediator = new JdMediator(menu_bar, button_panel, tree, panel_changer);

        //test to set the isUpdateMode flag(only when the command file lock 
        //is successfuly placed)
        isUpdateMode = JdLock.jdLockSession(_jedit_pid);

        // When the lock fails, the holder reported by getSessionLockInfo is shown. Yes marks the
        // mediator read-only, while No or closing the dialog (which returns CLOSED_OPTION) ends
        // the program; on success setSessionUpdateMode is not called here.
        if (!isUpdateMode)
        {
           String fileName = JdLock.getSessionLockInfo();

	   jdmessage += "                  " +
			fileName;
	   jdmessage += "\n\nThis indicates that another user is running the Job Editor.\n";
	   jdmessage += "You may continue to use the Job Editor, but you will\n";
		jdmessage += "not be able to update any job definitions.\n\n";
	   jdmessage += "Do you want to continue in Read Only Mode?";
            Toolkit.getDefaultToolkit().beep();
            int yesno = JOptionPane.showOptionDialog(null, jdmessage, "Job Editor",
						     JOptionPane.YES_NO_OPTION,
						     JOptionPane.ERROR_MESSAGE, 
						     null, options, options[0]);

	   if(yesno == JOptionPane.YES_OPTION)
	      mediator.setSessionUpdateMode(isUpdateMode);
	   else
	      System.exit(0);

        }

        // Commands get the mediator only after the update mode is settled, and before the tree
        // listeners that use it are attached.
        JdCommand.setMediator(mediator);
      
	tree_expansion_listener = new JdTreeExpansionListener(mediator);
	tree_selection_listener = new JdTreeSelectionListener(mediator);

       	tree.addTreeExpansionListener(tree_expansion_listener);
	tree.addTreeSelectionListener(tree_selection_listener);

	// construct the drawing surface
	setJMenuBar(menu_bar);
	Container content_pane = getContentPane();

	JScrollPane tree_pane = new JScrollPane(tree);

	JPanel right_side = new JPanel();
	right_side.setPreferredSize(new Dimension(450, 500));
	right_side.setMinimumSize(new Dimension(450, 500));

	right_side.setAlignmentX(CENTER_ALIGNMENT);
	right_side.setAutoscrolls(true);
	right_side.setLayout(new BoxLayout(right_side, BoxLayout.Y_AXIS));
	right_side.add(panel_changer);
	right_side.add(Box.createRigidArea(new Dimension(0,5)));
	right_side.add(button_panel);

	tree_pane.setPreferredSize(new Dimension(250, 500));
	tree_pane.setMinimumSize(new Dimension(250, 500));

	JScrollPane right_pane = new JScrollPane(right_side);

	JSplitPane split_pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
					       tree_pane,
					       right_pane);
	split_pane.setOneTouchExpandable(true);
	// The divider starts at 150 pixels, left of the tree pane's 250-pixel preferred width; the
	// one-touch arrows let the user move it.
	split_pane.setDividerLocation(150);

	content_pane.add(split_pane);
    // Interrupting ends the loading thread's sleep loop, which hides its dialog; if the thread is
    // not asleep at that moment, its next sleep throws at once.
    tryThread.interrupt();
	
    setSize(750, 550);
	setVisible(true);
    }

    public static void main(String[] args)
    {

      tryThread = new Threadclass();
      tryThread.start();
      if (args.length >0)
      {
        _jedit_pid = args[0];
      }
      new JEdit("Job Editor");
    }
}
