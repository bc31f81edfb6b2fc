/*
 * Builds a modal confirmation dialog that shows a warning icon beside a message naming the machine
 * and its port. Pressing OK hides the dialog, removes the machine from the domain and then saves
 * the domain. If the save fails, an error dialog naming the domain's backing store opens over the
 * owning frame.
 */
package com.sun.emp.admin.gui.regionlist;

import com.sun.emp.admin.datamodel.CDMDomain;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.gui.util.EnhancedJDialog;
import com.sun.emp.admin.gui.util.ErrorDlg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Prompts users to remove a machine
 *
 */
public class RemoveMachineDlg
    extends EnhancedJDialog
{

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.admin.gui.regionlist.resources");

    private static final String PREFIX = "remove_dialog.";
    private JFrame frame;

    public
    RemoveMachineDlg(JFrame theFrame, 
			final CDMDomain theDomain, final CDMMachine machine)
    {
	super(theFrame, BUNDLE.getString(PREFIX + "title"), true);

	this.frame = theFrame;
        final CDMMachine aMach = machine;
        final CDMDomain domain = theDomain;

        // The name fills placeholder {0} and the port fills {1} of the bundle's "message" pattern.
        Object[] objs = { machine.getMachineName(), machine.getMachinePort() };
	String remove_msg =
		  MessageFormat.format(BUNDLE.getString(PREFIX + "message"),
				       objs);
 
        disableDefaultButton();

        JLabel warningIcon = new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
	warningIcon.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	JLabel warningMessage = new JLabel(remove_msg);
	JPanel messagePane = new JPanel();
	messagePane.add(warningIcon);
	messagePane.add(warningMessage);

	JPanel buttonPane = new JPanel();
	buttonPane.add(getOKButton());
	buttonPane.add(getCancelButton());

	/*
	 * Add action listeners
	 */

	getOKButton().addActionListener(new ActionListener() {
		    public void actionPerformed(final ActionEvent evt) {
			// The dialog is hidden before the work starts, so an error dialog from a failed save
			// is not stacked over this one.
			setVisible(false);
			/*
			 * remove machine from the domain.
			 */
			domain.removeMachine(aMach);

			// Removal happens before the save, so a failed save leaves the machine gone from the
			// in-memory domain but not from the backing store.
			try {
			    domain.save();
			} catch (IOException ioe) {
			    Object[] objs = { domain.getBackingStoreName() };
			    String unableToSaveMsg =
				MessageFormat.format(BUNDLE.getString("unabletosavedlg.message"), objs);

			    ErrorDlg.show(RemoveMachineDlg.this.frame, 
					    BUNDLE.getString("unabletosavedlg.title"), unableToSaveMsg);
			}

		    }
		});

	setResizable(false);
	getContentPane().setLayout(new BorderLayout());
	getContentPane().add("Center", messagePane);
	getContentPane().add("South", buttonPane);

	pack();
	// Initial focus goes to Cancel rather than OK.
	getCancelButton().requestFocus();
    }

    /**
     * addNotify runs when the native peer is created, just before first display, so packing again
     * and centring on the parent use the realised component sizes.
     */
    public synchronized void addNotify() {
	super.addNotify();
	this.pack();
	this.setLocationRelativeTo(getParent());
    }
}
