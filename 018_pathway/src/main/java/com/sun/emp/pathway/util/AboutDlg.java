package com.sun.emp.pathway.util;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Summary information about this product.
 */
public class AboutDlg extends JDialog
{
	/**
	 * 
	 * @param parent parent frame
	 * @param title dialog title
	 * @param description description
	 */
	public AboutDlg(JFrame parent, String title, String description) 
	{
		// The true argument makes the dialog modal over the parent frame.
		super(parent, title, true);
		setResizable(false);
		getAccessibleContext().setAccessibleDescription(description);
		SplashPanel panel = new SplashPanel(false);

		getContentPane().add("Center", panel);
	}

	public void addNotify()
	{
		super.addNotify();
		// Packed here, once the peer exists, then centred on the parent.
		pack();
		setLocationRelativeTo(getParent());
	}
}
