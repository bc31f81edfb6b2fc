package com.sun.emp.admin.gui.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;

/**
 * This class is to be used to prevent duplication of the code necessary
 * to bind a mnemonic to a button, label or action.
 *
 */
public class MnemonicHelper
{
    private MnemonicHelper()
    {
    }

    /**
     * Assign a mnemonic to a button.
     */
    public static AbstractButton assignMnemonic(
        AbstractButton ab,
        ResourceBundle rb,
        String key)
    {
        try
        {
            // A missing resource is silent. An unknown key name prints a warning and leaves the
            // button unchanged. The button is returned for chaining.
            int keyCode = Lookup.getKeyCode(rb.getString(key + ".mnemonic"));

            ab.setMnemonic(keyCode);
        }
        catch (MissingResourceException mre)
        {
            // no key to worry about
        }
        catch (IllegalArgumentException iae)
        {
      			System.out.println("Sun MAT: Warning, : '" + key + "' has illegal mnemonic. " + iae.getMessage());
        }

        return ab;
    }
	
	
    /**
     * Assign a mnemonic to a label.
     */
    public static JLabel assignMnemonic(
        JLabel label,
        ResourceBundle rb,
        String key)
    {
        try
        {
            // Same handling as for buttons, but sets the label's displayed mnemonic.
            int keyCode = Lookup.getKeyCode(rb.getString(key + ".mnemonic"));

            label.setDisplayedMnemonic(keyCode);
        }
        catch (MissingResourceException mre)
        {
            // no key to worry about
        }
        catch (IllegalArgumentException iae)
        {
            System.out.println("Sun MAT: Warning, label: '" + key + "' has illegal mnemonic. " + iae.getMessage());
        }

        return label;
    }

    /**
     * Assign a mnemonic to an action key.
     */
    public static void assignMnemonic(
        Action a,
        ResourceBundle rb,
        String key)
    {
        try
        {
            int keyCode = Lookup.getKeyCode(rb.getString(key + ".mnemonic"));
            // MNEMONIC_KEY takes the key code wrapped as an Integer.
            a.putValue(Action.MNEMONIC_KEY, new Integer(keyCode));
        }
        catch (MissingResourceException mre)
        {
            // no key to worry about
        }
        catch (IllegalArgumentException iae)
        {
            System.out.println("Sun MAT: Warning, action: '" + key + "' has illegal mnemonic. " + iae.getMessage());
        }
    }
}
