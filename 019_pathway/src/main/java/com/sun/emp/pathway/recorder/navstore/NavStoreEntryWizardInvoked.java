/*
 * Records that a wizard was invoked by holding the wizard object. Disposing the entry passes the
 * disposal on to that wizard.
 */
package com.sun.emp.pathway.recorder.navstore;

import com.sun.emp.pathway.recorder.wizard.NrtWizardInterface;

public class NavStoreEntryWizardInvoked extends NavStoreEntry {

private NrtWizardInterface wiz;

public NavStoreEntryWizardInvoked(NrtWizardInterface wiz) {
	this.wiz = wiz;
}

public NrtWizardInterface getWizard() {
	return wiz;
}

public void dump() {
	// Unlike toString, this prints nothing about the wizard itself.
	System.out.println("NavStoreEntryWizardInvoked()");
}

public String toString() {
	return "NavStoreEntryWizardInvoked(" + wiz + ")";
}

public void dispose() {
	// Throws NullPointerException if the entry was built with a null wizard.
	wiz.dispose();
}


}
