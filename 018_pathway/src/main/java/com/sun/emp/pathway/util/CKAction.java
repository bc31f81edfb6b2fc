package com.sun.emp.pathway.util;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Convenience base class for actions whose standard values are taken
 * from a resource bundle.
 */
public abstract class CKAction extends AbstractAction
{
	public CKAction() {}

	public CKAction(String name, String shortDescription)
	{
		putValue("Name", shortDescription);
		putValue("Default", shortDescription);
	}

	/**
	 * Constructor.
	 * Sets standard values (per JavaDoc javax.swing.Action) from the specified
	 * resource bundle, based on the specified name.
	 * @param rb resource bundle in which the action's values are stored
	 * @param className the name of the class making the request to the
	 * constructor; the returned Strings will be prefixed with this name
	 * followed by ".", i.e., "<className>."
	 * @param name the variable portion of the substring which is to be
	 * appended to the "<className>." prefix to yield a fully qualified
	 * substring
	 */
	public CKAction(ResourceBundle rb, String className, String name)
	{
		// Every key below shares the prefix "<className>.<name>"; e.g. className "Main" and name
		// "open" read "Main.open.icon", "Main.open.name" and so on.
		putValue("HREF", "action." + className + "." + name);

		// now process standard Action values

		String val;

		try
		{
			val = rb.getString(className + "." + name + ".icon");
			// The path is resolved against the concrete subclass, so a relative path is looked up
			// in that subclass's package.
			URL iconUrl = getClass().getResource(val);
			if (iconUrl != null)
				putValue(SMALL_ICON, new ImageIcon(iconUrl));
		}
		catch(MissingResourceException e) {}

		/* if optional property is not found, use "name" as the action's name
		 */
		try
		{
			val = rb.getString(className + "." + name + ".name");
		}
		catch(MissingResourceException e)
		{
			val = name;
		}
		putValue(NAME, val);
		// NAME and DEFAULT always hold the same text.
		putValue(DEFAULT, val);

		/* NOTE: The optional property is treated as a "short description".
		 * The action's long description is always set to the short description.
		 */
		try
		{
			val = rb.getString(className + "." + name + ".description");
		}
		catch(MissingResourceException e)
		{
			val = name;
		}
		putValue(SHORT_DESCRIPTION, val);
		putValue(LONG_DESCRIPTION, val);

		// Reads "<className>.<name>.mnemonic"; a missing or unknown value sets no mnemonic.
		MnemonicHelper.assignMnemonic(this, rb, className + "." + name);
		try
		{
			val = rb.getString(className + "." + name + ".accelerator");
			KeyStroke key = KeyStroke.getKeyStroke(val);
			// getKeyStroke returns null for text it cannot parse, and then no accelerator is set.
			if (key != null)
		   		putValue(ACCELERATOR_KEY, key);
		}
		catch(MissingResourceException e) {}
	}
}
