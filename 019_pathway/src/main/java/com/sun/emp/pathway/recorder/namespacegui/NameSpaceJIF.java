package com.sun.emp.pathway.recorder.namespacegui;

import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.resources.NRTAction;
import com.sun.emp.pathway.util.FontDialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * A Java Internal Frame capable of displaying the default namespace
 * and allowing editing of namespace variables.
 */
class NameSpaceJIF extends JInternalFrame
{
	private NameSpace ns;
	private NameSpaceViewer nsv;
    private static final String MY_NAME = "namespaceview";

	/**
	 * Creates an internal window to display a namespace.
	 * @param ns the namespace to be displayed
	 */
	public NameSpaceJIF(NameSpace ns)
	{
		// Resizable and iconifiable, but neither closable nor maximizable.
		super(Register.kixBundle.getMRI(MY_NAME+".title"), true, false, false, true);
        // MY_NAME also keys this frame's title, its menu resources and its saved font.
        setName(MY_NAME);
		getContentPane().setLayout(new BorderLayout());
		this.ns = ns;
		nsv = new NameSpaceViewer(ns, null);
        Font font;
        // A font saved under MY_NAME by FontAction is restored here.
        if((font = Register.ini.getFont(MY_NAME)) != null)
            nsv.setFont(font);
		getContentPane().add("Center", nsv);
		setJMenuBar(setupMenuBar());
		setVisible(true);
	}

	/**
	 * Setup the menu bar with create and delete variable menu options
	 * and a font settings option.
	 *
	 * @return the menu bar
	 */
	private JMenuBar setupMenuBar()
	{
		JMenuBar bar = new JMenuBar();
		JMenu actionMenu =
		 Register.kixBundle.getMRIAsJMenu(MY_NAME+"." + "actions");
		NRTAction createVarAction = nsv.getCreateVariableAction();
		createVarAction.config(actionMenu.add(createVarAction));
		NRTAction deleteVarAction = nsv.getDeleteVariableAction();
		deleteVarAction.config(actionMenu.add(deleteVarAction));
		bar.add(actionMenu);

		// Now add the settings menu
		JMenu settingsMenu = Register.kixBundle.getMRIAsJMenu(MY_NAME + "." +
		 "settings");
		NRTAction fontAction = new FontAction(this);
		fontAction.config(settingsMenu.add(fontAction));
		bar.add(settingsMenu);
		return bar;
	}

	/*
	 * Inner class to implement a font selection action.
	 */
	private static class FontAction extends NRTAction
	{
		/**
		 * Static class that holds the frame explicitly, so it reaches the viewer through jif.nsv.
		 */
		private final NameSpaceJIF jif;

		public FontAction(NameSpaceJIF jif)
		{
			super("general", "font");
			this.jif = jif;
		}

		public void actionPerformed(ActionEvent evt)
		{
			// The nearest JFrame ancestor becomes the dialog's parent; it is null when there is
			// none.
			JFrame frame = 
			 (JFrame) (SwingUtilities.getAncestorOfClass(
			 JFrame.class, jif));
			FontDialog dialog =
			 new FontDialog(frame, true, jif.nsv.getFont());
			// The dialog is modal, so the answer is read after it closes. A null answer leaves the
			// font and the saved settings unchanged.
			dialog.setVisible(true);
			Font answer = dialog.getAnswer();
			if (answer != null)
			{
				jif.nsv.setFont(answer);
				// Saved so that the next NameSpaceJIF starts with the same font.
				Register.ini.putFont(MY_NAME, answer);
			}
		}
	}
}
