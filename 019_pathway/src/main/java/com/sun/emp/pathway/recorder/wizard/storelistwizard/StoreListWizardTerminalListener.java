/*
 * Callback for code that must react after the wizard terminal sends an AID key.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import java.util.EventListener;

public interface StoreListWizardTerminalListener extends EventListener
{
	public void emulatorAIDPressed(StoreListWizardTerminalEvent e);
}
