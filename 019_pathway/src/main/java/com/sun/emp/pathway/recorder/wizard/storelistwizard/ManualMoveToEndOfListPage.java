/*
 * Lets the user move to the end of a list by hand, either by pressing the button, which calls
 * advance1Page, or by typing into the terminal, since init turns keystrokes on. Forward is always
 * enabled, so the user alone decides when the list end has been reached.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class ManualMoveToEndOfListPage extends MoveToEndOfListPage
    implements ActionListener {

    /**
     * PREFIX is static, so it is set at class initialization, before any instance field
     * initializer such as this one runs.
     */
    private JButton advance1PageButton =
          new JButton(Register.kixBundle.getMRI(PREFIX + "advance1pagebutton"));

    private static final String PAGE_NAME = "manualmovetoendoflist";
    private static final String PREFIX =
        WIZARD_PREFIX + PAGE_NAME + ".";

    public ManualMoveToEndOfListPage(StoreListWizardDlg owner) {
        super(owner);

        JPanel controlPanel = new JPanel();

        controlPanel.setLayout(new BorderLayout());

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(advance1PageButton);
        buttonPanel.setBorder(new TitledBorder(
            Register.kixBundle.getMRI(PREFIX + "bordertitle")));

        controlPanel.add("Center", buttonPanel);

        add("Center", controlPanel);
    }

    public boolean determineForwardButtonEnabled() {
        return true;
    }

    public void actionPerformed(ActionEvent ae) {
        Object o = ae.getSource();

        if (o == advance1PageButton) {
            advance1Page();
        }
    }

    public String getName() {
        return "manualmovetoendoflist";
    }

    public void init() {
        super.init();

        getTerminalShadow().enableKeyStrokes(true);

        // Paired with the removal in deinit, so revisiting the page leaves one listener.
        advance1PageButton.addActionListener(this);
    }

    public void deinit() {
        super.deinit();

        advance1PageButton.removeActionListener(this);
    }
}
