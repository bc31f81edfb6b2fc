package com.sun.emp.admin.gui.util;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public abstract class CKAction
    extends AbstractAction
{
	/**
	 * Create an action without a bundle.
	 *
	 */
	public CKAction() {}
	
	/**
	 * Create an action without icon, whose name is the given key.
	 *
	 * @param altBundleFPN not used.
	 *
	 * @param key the string used as the name of the action.
	 *
	 */
	public CKAction(String altBundleFPN, String key)
	{
        // The key is used as both the NAME and the DEFAULT value.
        String name = key;

        putValue(Action.NAME, name);
        putValue(Action.DEFAULT, name);
	}

	/**
	 * Create an action that gets its icon, name, description, mnemonic
	 * and accelerator from a resource bundle.  The keys looked up are
	 * <code>rootKey.key</code> followed by ".icon", ".name",
	 * ".description", ".mnemonic" and ".accelerator".  The description
	 * is used as both the short and the long description.  A missing
	 * name or description falls back to <code>key</code>; a missing
	 * icon, mnemonic or accelerator is simply not set.
	 *
	 * @param rb the resource bundle to look up the resources in.
	 * @param rootKey the first part of the resource keys.
	 * @param key the part of the resource keys that is specific to
	 *	this action.
	 *
	 */
	public CKAction(
            ResourceBundle rb,
            String rootKey,
            String key)
	{
        // Example: rootKey "menu" and key "open" give "action.menu.open".
        String href = "action." + rootKey + "." + key;

        // Set key to this object
        putValue("HREF", href);

        // Icon
        try
        {
            String icon =
                    rb.getString(rootKey + "." + key + ".icon");
            // The icon path is resolved through the concrete subclass's class, so a relative path
            // is relative to that subclass's package.
            URL iconUrl = getClass().getResource(icon);
            if (iconUrl != null)
                putValue(Action.SMALL_ICON,
                         new ImageIcon(iconUrl));
        }
        catch (MissingResourceException mre)
        {
            // without an icon resource, no icon is shown
        }

        // Name
        String name;
        try
        {
            name = rb.getString(rootKey + "." + key + ".name");
        }
        catch (MissingResourceException mre)
        {
            name = key;
        }
        putValue(Action.NAME, name);
        putValue(Action.DEFAULT, name);

        // Short and Long Description
        String shortDesc;
        try
        {
            shortDesc = rb.getString(rootKey + "." + key + ".description");
        }
        catch (MissingResourceException mre)
        {
            shortDesc = key;
        }
        putValue(Action.SHORT_DESCRIPTION, shortDesc);
        // The same text serves as both the short and the long description.
        putValue(Action.LONG_DESCRIPTION, shortDesc);

        // A missing or unknown mnemonic does not throw here; MnemonicHelper catches both cases.
        MnemonicHelper.assignMnemonic(this, rb, rootKey + "." + key);

        // Bind an accelerator to a menu item
        try
        {
            String sAccel = rb.getString(rootKey + "." + key +
                                         ".accelerator");

            // KeyStroke.getKeyStroke returns null for an unparseable string. No accelerator is set
            // then.
            KeyStroke ks = KeyStroke.getKeyStroke(sAccel);
            if (ks != null)
                putValue(Action.ACCELERATOR_KEY, ks);
        }
        catch (MissingResourceException mre)
        {
        }
	}
}
