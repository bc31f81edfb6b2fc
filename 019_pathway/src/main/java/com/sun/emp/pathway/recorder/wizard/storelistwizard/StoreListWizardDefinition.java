/*
 * Describes the store-list wizard to the wizard framework. It returns the wizard class to create,
 * a name and description looked up in the resource bundle under the storelistwizard prefix, and an
 * icon that is loaded once from this package's resource directory.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.wizard.NrtWizardDefinitionInterface;

import javax.swing.ImageIcon;

public class StoreListWizardDefinition implements NrtWizardDefinitionInterface
{
	private static final String RESDIR =
		"/com/sun/emp/pathway/recorder/wizard/storelistwizard/";
	private static final Class resourceLoaderClass = StoreListWizardDefinition.class;
	/**
	 * Built once, when the class is initialised; the path starts with a slash, so getResource
	 * resolves it from the classpath root.
	 */
	private static final ImageIcon IMAGE = new ImageIcon(resourceLoaderClass.getResource(RESDIR + "storelistwizard.gif"));
	private static final String PREFIX = "storelistwizard";

	/**
	 * Each new definition calls StoreListWizard.resetInstanceID before any wizard is built from
	 * it.
	 */
	public StoreListWizardDefinition()
	{
		StoreListWizard.resetInstanceID();
	}

	public Class getWizardClass()
	{
		return (StoreListWizard.class);
	}

	public String getName()
	{
		return (Register.kixBundle.getMRI (PREFIX + ".name"));
	}

	public String getDescription()
	{
		return (Register.kixBundle.getMRI (PREFIX + ".desc"));
	}

	public ImageIcon getImageIcon()
	{
		return (IMAGE);
	}
}
