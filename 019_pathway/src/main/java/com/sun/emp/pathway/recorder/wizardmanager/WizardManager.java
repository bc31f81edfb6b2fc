/*
 * Keeps a registry of wizard definitions, loaded by reflection from a fixed list of class names,
 * and creates wizard instances from it on demand. refreshWizards clears the table, instantiates
 * each listed definition, keys it by the name it reports and rebuilds the name array. Until
 * refreshWizards has run, getLoadedWizards returns null and every lookup finds nothing. invoke
 * builds a fresh wizard, passes it the terminal and namespace, and returns it only if the wizard's
 * own invoke returns true. The table and name array are static, so all manager instances share
 * them.
 */
package com.sun.emp.pathway.recorder.wizardmanager;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.wizard.NrtWizardDefinitionInterface;
import com.sun.emp.pathway.recorder.wizard.NrtWizardInterface;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;

public class WizardManager {

    /**
     * Each entry needs a public no-argument constructor and must implement
     * NrtWizardDefinitionInterface, or refreshWizards logs it and skips it.
     */
    private static final String possibleWizards[] = {"com.sun.emp.pathway.recorder.wizard.storelistwizard.StoreListWizardDefinition"};


    private static Hashtable loadedWizards = new Hashtable();
    private static String loadedWizardNames[];


    private NameSpace nameSpace;
    private Terminal terminal;

    public WizardManager(NameSpace nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setTerminal(Terminal t) {
	terminal = t;
    }

    public String[] getLoadedWizards() {
	return loadedWizardNames;
    }

    public NrtWizardInterface invoke(Component parent, String name) {
	NrtWizardInterface wizardInstance = null;
	
	try {
	    if (!loadedWizards.containsKey(name)) return wizardInstance;
	    // A new instance is made on every call, so no state carries over between runs of the same
	    // wizard.
	    wizardInstance = (NrtWizardInterface) ((NrtWizardDefinitionInterface)loadedWizards.get(name)).getWizardClass().newInstance();
	    wizardInstance.setTerminal(terminal);
	    wizardInstance.setNameSpace(nameSpace);
	    if (wizardInstance.invoke(parent)) return wizardInstance;
	    return null;
	} catch (Exception e) {
	    System.err.println("-------------------------------------------");
	    System.err.println("Exception "+e.getClass() + " caught in Wizard Processing");
	    e.printStackTrace(System.err);
	    System.err.println("-------------------------------------------");
	}
	return null;
    }

    public String getWizardDescription(String name) {
	// Unknown names throw here, whereas invoke returns null for them.
	if (!loadedWizards.containsKey(name)) throw new IllegalArgumentException();
	return ((NrtWizardDefinitionInterface)loadedWizards.get(name)).getDescription();
    }

    public Icon getWizardIcon(String name) {
	if (!loadedWizards.containsKey(name)) throw new IllegalArgumentException();
	return ((NrtWizardDefinitionInterface)loadedWizards.get(name)).getImageIcon();
    }

    public void refreshWizards() {
	loadedWizards.clear();
	String wizardName;
	for (int i=0; i<possibleWizards.length; i++) {
	    try {
		Object o = Class.forName(possibleWizards[i]).newInstance();
		wizardName = ((NrtWizardDefinitionInterface)o).getName();
		// If two definitions report the same name, the later one replaces the earlier, and the
		// name array gets a single entry.
		loadedWizards.put(wizardName, o);
	    } catch (Exception e) {
		System.err.println("Could not load Wizard "+possibleWizards[i]);
	    }
	}
	// The names follow Hashtable key order, not the order of possibleWizards.
	loadedWizardNames = new String[loadedWizards.size()];
	Enumeration e = loadedWizards.keys();
	int loop=0;
	while (e.hasMoreElements())
	    loadedWizardNames[loop++] = (String) e.nextElement();
    }

}
