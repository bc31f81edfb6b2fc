/*
 * Builds a modal, card-based wizard dialog whose subclasses define the pages by name. showPage
 * calls setupPage, flips the card, and then relabels the buttons from the next and previous page
 * names, where the names End and Start turn Forward into Finish and disable Back. The Forward and
 * Back actions move by asking the subclass for those names. Finish records success and Cancel does
 * not, and both hide the dialog. A description header built on demand has a More/Less toggle that
 * shows or hides an HTML extended description beneath the pages.
 */
package com.sun.emp.pathway.recorder.wizard;

import com.sun.emp.pathway.recorder.resources.NRTAction;
import com.sun.emp.pathway.recorder.resources.NRTButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/** 
 * Abstract implementation for a wizard dialog.
 */
public abstract class AbstractWizardDlg extends JDialog {

	public static Font topLineFont = new Font("Dialog", Font.BOLD, 16);

	private NRTAction forwardAction;
	private NRTAction backAction;
	private NRTAction cancelAction;
	private NRTAction finishAction;
	protected NRTButton forwardButton;
	private JLabel leftLabel;
	private JPanel cardPanel;
	private CardLayout card;
	private static final Border CARD_BORDER =
		BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5, 5, 5, 5),
			BorderFactory.createCompoundBorder(
				BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

	/**
	 * Set only by FinishAction, so it stays false if the dialog is cancelled or hidden any other
	 * way.
	 */
	private boolean finishedSuccessfully = false;

	private JLabel descriptionLabel;
	private JEditorPane extendedDescription;

	private Frame owner;

	private NRTButton moreButton;
	private NRTAction moreAction;
	private NRTAction lessAction;
	private JPanel edtaPanel;
	private JPanel dummyPanel;

	public AbstractWizardDlg(Component parent, String title) {
		// The dialog is modal and owned by the nearest Frame above parent. That owner may be null,
		// and setLocationRelativeTo(null) then centres the dialog on screen.
		super((Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent), title, true);
		owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);

		// The "South" panel containing the "forward", "backward" and "cancel" buttons
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEtchedBorder());

		// Buttons
		forwardAction = new ForwardAction(this);
		backAction = new BackAction(this);
		cancelAction = new CancelAction(this);
		finishAction = new FinishAction(this);

		forwardButton = new NRTButton(forwardAction);
		NRTButton backButton = new NRTButton(backAction);
		NRTButton cancelButton = new NRTButton(cancelAction);

		// This runs inside the constructor, so subclass overrides of the page-name methods are
		// called before the subclass's own fields are initialised.
		validateButtons();

		panel.setLayout(new BorderLayout());
		JPanel leftPanel = new JPanel();
		leftPanel.add(cancelButton);
		// Cancel sits on the east edge of the button bar, and Back and Forward sit in its centre.
		panel.add("East", leftPanel);

		JPanel rightPanel = new JPanel();
		rightPanel.add(backButton);
		rightPanel.add(forwardButton);
		panel.add("Center", rightPanel);

		// Center panel

		leftLabel = new JLabel();
		getContentPane().add("West", leftLabel);
		cardPanel = new JPanel();
		cardPanel.setBorder(CARD_BORDER);
		card = new CardLayout();
		cardPanel.setLayout(card);
		JPanel centerPanel = new JPanel();

		centerPanel.setLayout(new BorderLayout());

		// dummyPanel sits under the cards and holds the description header (north) and, when
		// expanded, the extended description (south). It stays empty until setDescription is first
		// called.
		dummyPanel = new JPanel();
		dummyPanel.setLayout(new BorderLayout());

		centerPanel.add("Center", cardPanel);
		centerPanel.add("South", dummyPanel);
		getContentPane().add("Center", centerPanel);

		// South panel
		getContentPane().add("South", panel);

	}

	// The description
	protected void setDescription(String text, String edtaText) {
		// The header is built on the first call only; later calls just replace the two texts.
		// showPage moves the extended description's caret, so setDescription must have been called
		// before any page is shown.
		if (descriptionLabel == null) {
			descriptionLabel = new JLabel();
			descriptionLabel.setHorizontalAlignment(SwingConstants.LEFT);
			descriptionLabel.setVerticalAlignment(SwingConstants.CENTER);
			descriptionLabel.setFont(topLineFont);

			edtaPanel = new JPanel();
			edtaPanel.setLayout(new BorderLayout());

			extendedDescription = new JEditorPane();
			extendedDescription.setEditable(false);
			extendedDescription.setContentType("text/html");

			edtaPanel.setBorder(new TitledBorder("Extended Description"));

			JScrollPane edtaScroll = new JScrollPane(extendedDescription);
			edtaScroll.setPreferredSize(new Dimension(10, 100));
			edtaPanel.add("Center", edtaScroll);
			moreAction = new MoreAction(this);
			lessAction = new LessAction(this);
			moreButton = new NRTButton(moreAction);

			JPanel topPanel = new JPanel();
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			// The description text
			c.gridwidth = 1;
			c.gridheight = 1;
			// A weightx of 1.0 lets the label take spare width, while the More button at 0.0 keeps
			// its preferred size.
			c.weightx = 1.0;
			c.fill = GridBagConstraints.BOTH;
			gridbag.setConstraints(descriptionLabel, c);
			topPanel.add(descriptionLabel);

			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0.0;
			c.fill = GridBagConstraints.BOTH;
			gridbag.setConstraints(moreButton, c);
			topPanel.add(moreButton);
			topPanel.setBorder(new EmptyBorder(5, 8, 8, 5));

			topPanel.setLayout(gridbag);
			dummyPanel.add(BorderLayout.NORTH, topPanel);
		}
		descriptionLabel.setText(text);
		extendedDescription.setText(edtaText);
	}

	protected void setImage(ImageIcon img) {
		leftLabel.setIcon(img);
	}

	protected void addCard(Component component, String name) {
		cardPanel.add(name, component);
	}

	public void setForwardButtonEnabled(boolean b) {
		// Both actions are toggled because the forward button carries one or the other, depending
		// on whether the next page is End.
		forwardAction.setEnabled(b);
		finishAction.setEnabled(b);
	}

	// Validate the buttons
	private void validateButtons() {

		// Set the "finish" button
		if ("End".equals(getNextPageName()))
			forwardButton.setAction(finishAction);
		else
			forwardButton.setAction(forwardAction);

		// Set the "prev" button
		if ("Start".equals(getPreviousPageName()))
			backAction.setEnabled(false);
		else
			backAction.setEnabled(true);
	}

	public boolean wasFinishedSuccessfully() {
		return finishedSuccessfully;
	}
	// Show the page whose name is "s"
	public void showPage(String s) {
		// setupPage runs before the card is shown, so the page is prepared first. Button state is
		// then recomputed from the new page's neighbours, and the extended description scrolls
		// back to its start.
		setupPage(s);
		card.show(cardPanel, s);
		validateButtons();

		extendedDescription.getCaret().setDot(0);
	}

	public abstract String getCurrentPageName();
	public abstract String getNextPageName();
	public abstract String getPreviousPageName();

	public abstract void setupPage(String s);

	public void setVisible(boolean b) {
		// Only a show of a dialog that is not already showing packs it and recentres it on the
		// owner; hiding, or showing an already visible dialog, skips that.
		if (b && !isShowing()) {
			pack();
			setLocationRelativeTo(owner);
			super.setVisible(b);
		} else
			super.setVisible(b);
	}

	public void setLocationRelativeToParent() {
		setLocationRelativeTo(owner);
	}

	public void pack() {
		// A non-resizable dialog is made resizable just for the pack, then set back.
		if (!isResizable()) {
			setResizable(true);
			super.pack();
			setResizable(false);
		} else
			super.pack();
	}

	private static class LessAction extends NRTAction {
		private final AbstractWizardDlg wizardDlg;

		LessAction(AbstractWizardDlg wizardDlg) {
			super("wizard", "less");
			this.wizardDlg = wizardDlg;
		}
		public void actionPerformed(ActionEvent ae) {
			// Less removes the extended panel and puts More back on the button; More does the
			// reverse. Both repack so the dialog resizes to fit.
			wizardDlg.dummyPanel.remove(wizardDlg.edtaPanel);
			wizardDlg.moreButton.setAction(wizardDlg.moreAction);
			wizardDlg.pack();
		}
	}

	private static class MoreAction extends NRTAction {
		private final AbstractWizardDlg wizardDlg;

		MoreAction(AbstractWizardDlg wizardDlg) {
			super("wizard", "more");
			this.wizardDlg = wizardDlg;
		}
		public void actionPerformed(ActionEvent ae) {
			wizardDlg.dummyPanel.add("South", wizardDlg.edtaPanel);
			wizardDlg.moreButton.setAction(wizardDlg.lessAction);
			wizardDlg.pack();
		}
	}

	private static class FinishAction extends NRTAction {
		private final AbstractWizardDlg wizardDlg;

		FinishAction(AbstractWizardDlg wizardDlg) {
			super("wizard", "finish");
			this.wizardDlg = wizardDlg;
		}
		public void actionPerformed(ActionEvent ae) {
			// The forward button's action is cleared before hiding, and success is flagged so that
			// wasFinishedSuccessfully returns true once the modal setVisible call returns.
			wizardDlg.forwardButton.setAction(null);
			wizardDlg.finishedSuccessfully = true;
			wizardDlg.setVisible(false);
		}
	}

	private static class CancelAction extends NRTAction {
		private final AbstractWizardDlg wizardDlg;

		CancelAction(AbstractWizardDlg wizardDlg) {
			super("wizard", "cancel");
			this.wizardDlg = wizardDlg;
		}
		public void actionPerformed(ActionEvent ae) {
			// Same as Finish except that finishedSuccessfully stays false.
			wizardDlg.forwardButton.setAction(null);
			wizardDlg.setVisible(false);
		}
	}

	private static class BackAction extends NRTAction {
		private final AbstractWizardDlg wizardDlg;

		BackAction(AbstractWizardDlg wizardDlg) {
			super("wizard", "backward");
			this.wizardDlg = wizardDlg;
		}
		public void actionPerformed(ActionEvent ae) {
			// The previous page name is asked of the subclass at click time, so the subclass's
			// current-page state drives navigation.
			wizardDlg.showPage(wizardDlg.getPreviousPageName());
			wizardDlg.validateButtons();
		}
	}

	private static class ForwardAction extends NRTAction {
		private final AbstractWizardDlg wizardDlg;

		ForwardAction(AbstractWizardDlg wizardDlg) {
			super("wizard", "forward");
			this.wizardDlg = wizardDlg;
		}
		public void actionPerformed(ActionEvent ae) {
			wizardDlg.showPage(wizardDlg.getNextPageName());
			wizardDlg.validateButtons();
		}
	}

}
