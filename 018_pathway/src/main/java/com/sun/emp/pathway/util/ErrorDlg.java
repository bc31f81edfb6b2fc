package com.sun.emp.pathway.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Modal dialog that reports an error to the user.
 */
public class ErrorDlg
{
	/**
	 * Private so the class cannot be instantiated; it holds only static methods.
	 */
	private ErrorDlg()
	{
		super();
	}

	/**
	 * Shows the message in a modal error dialog and returns when it is closed.
	 * @param parent component the dialog is centred on, may be null
	 * @param title dialog title
	 * @param message text of the error
	 */
	public static void show(Component parent, String title, String message)
	{
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
