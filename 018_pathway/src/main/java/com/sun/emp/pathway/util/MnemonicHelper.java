package com.sun.emp.pathway.util;

import com.sun.emp.pathway.product.ProductInfo;
import com.sun.emp.pathway.product.ProductInfoFactory;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;

/**
 * Provides helper method(s) for mnemonic related tasks.
 * <p>
 * NOTE: an illegal mnemonic is handled as a simple value problem
 * and only reported as a warning.
 */
public class MnemonicHelper
{

	/**
	 * Private so the class cannot be instantiated; it holds only static methods.
	 */
	private MnemonicHelper()
	{
		super();
		//ensure no instances
	}

	/**
	 * Gets the mnemonic for a button by matching on <code>actionStr</code>
	 * with the string, <i>actionStr</i>.mnemonic, in the provided resource bundle.
	 * @param button the button that will have its mnemonic set via setMnemonic()
	 * @param rb resource bundle to lookup the mnemonic String
	 * @param actionStr a String prefix to be used as key for the resource bundle
	 * @see com.sun.emp.pathway.util.Lookup#getKeyCode
	 * @return the button passed in
	 * @see javax.swing.AbstractButton#setMnemonic()
	 */
	public static AbstractButton assignMnemonic(AbstractButton button,
	ResourceBundle rb, String actionStr)
	{
		// The key is "<actionStr>.mnemonic"; its value is a KeyEvent VK_ suffix such as "A" or
		// "TAB", in any case.
		try { button.setMnemonic(Lookup.getKeyCode(rb.getString(actionStr +".mnemonic"))); }
        catch (MissingResourceException e) {} // mnemonic is optional
        catch (IllegalArgumentException e)
		{
            // A value with no matching VK_ constant only prints a warning to standard output, and
            // the button's mnemonic is left unchanged.
            ProductInfo pi = ProductInfoFactory.getProductInfo();
            // bad resource config can generate mismatch string
            System.out.println(pi.getProductName()
			+": Warning, : '" +actionStr +"' has illegal mnemonic. " + e.getMessage());
		}

		// Returned so the call can be chained.
		return button;
	}

	/**
	 * Gets the mnemonic for a label by matching on <code>labelStr</code>
	 * with the string, <i>labelStr</i>.mnemonic, in the provided resource
	 * bundle.
	 * @param label the label that will have its mnemonic set via setDisplayedMnemonic()
	 * @param rb resource bundle to lookup the mnemonic String
	 * @param labelStr a String prefix to be used as key for the resource bundle
	 * @see com.sun.emp.pathway.util.Lookup#getKeyCode
	 * @return the label passed in
	 * @see javax.swing.JLabel#setDisplayedMnemonic()
	 */
	public static JLabel assignMnemonic(JLabel label,
	ResourceBundle rb, String labelStr)
	{
		// Same lookup as for buttons, under "<labelStr>.mnemonic", but setting the label's
		// displayed mnemonic.
		try { label.setDisplayedMnemonic(Lookup.getKeyCode(rb.getString(labelStr +".mnemonic"))); }
        catch (MissingResourceException e) {} // mnemonic is optional
        catch (IllegalArgumentException e)
		{
            ProductInfo pi = ProductInfoFactory.getProductInfo();
            // bad resource config can generate mismatch string
            System.out.println(pi.getProductName()
			+": Warning, label: '" +labelStr +"' has illegal mnemonic. " + e.getMessage());
		}

		return label;
	}

	
	/**
	 * Looks up <i>sourceActionStr</i>.mnemonic in the resource bundle
	 * and sets up the action object with the corresponding mnemonic key code
	 *
	 * @param  action contains an Action that will have a mnemonic set/reset
	 * @param  rb resource bundle to lookup the mnemonic String
	 * @param  sourceActionStr a String prefix to be used as key for the resource bundle
	 * @see    com.sun.emp.pathway.util.Lookup#getKeyCode
	 * @see    javax.swing.Action
	 */
	public static void assignMnemonic(Action action, ResourceBundle rb, String sourceActionStr)
	{
		// The key code is stored boxed under Action.MNEMONIC_KEY; when the key is missing or
		// unknown, the action's existing value stays in place.
		try { action.putValue(Action.MNEMONIC_KEY,
			new Integer(Lookup.getKeyCode(rb.getString(sourceActionStr +".mnemonic")))); }
        catch (MissingResourceException e) {} // mnemonic is optional
        catch (IllegalArgumentException e)
		{
            ProductInfo pi = ProductInfoFactory.getProductInfo();
            // bad resource config can generate mismatch string
            System.out.println(pi.getProductName()
			+": Warning, action: '" +sourceActionStr +"' has illegal mnemonic. " + e.getMessage());
		}
	}

}
