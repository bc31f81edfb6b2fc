package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * The wizard's shadow terminal in a bevelled panel. The pages share one panel and show it at
 * their top; a raised border means the terminal takes input, a lowered one that it only shows
 * the screen.
 */
class EmulatorPanel extends JPanel
{
	public EmulatorPanel(StoreListWizardTerminal termShad, StoreListWizardDlg owner)
	{
		this.termShad = termShad;
		setLayout(new BorderLayout());
		add("Center", termShad);
		setRaisedBorder();
	}

	StoreListWizardTerminal getSLWKE()
	{
		return (termShad);
	}

	void setRaisedBorder()
	{
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	}

	void setLoweredBorder()
	{
		setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	}

	private StoreListWizardTerminal termShad;
}
