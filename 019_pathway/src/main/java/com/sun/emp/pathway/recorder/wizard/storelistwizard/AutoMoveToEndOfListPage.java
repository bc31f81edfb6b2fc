/*
 * Moves the terminal screen to the end of a list, either one page per click or through a toggle
 * that runs an AdvanceToEndOfListThread worker. The worker calls advance1Page until isEndOfList
 * holds, then queues autoAdvanceFinished on the event dispatch thread, which calls setButtons.
 * setButtons refreshes the controls and, at the end of the list, adds the record-from-last-page
 * panel unless the wizard mode is STOP_WHEN_2_ITEMS_MATCH.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

class AutoMoveToEndOfListPage extends MoveToEndOfListPage implements ActionListener {
    private JLabel statusLabel;
    private JButton advance1PageButton;
    private JToggleButton autoAdvanceButton;
    private AdvanceToEndOfListThread advanceToEndOfListThread;
    private RecordDataFromLastPagePanel recPanel;
    /**
     * True while recPanel is attached, so setButtons adds it once and removes it only when
     * present.
     */
    private boolean componentVisible = false;

    private static final String PAGE_NAME = "automovetoendoflist";
    private static final String PREFIX =
        WIZARD_PREFIX + PAGE_NAME + ".";

    public AutoMoveToEndOfListPage(StoreListWizardDlg owner) {
        super(owner);

        advance1PageButton =
          new JButton(Register.kixBundle.getMRI(PREFIX + "advance1pagebutton"));
        autoAdvanceButton =
          new JToggleButton(Register.kixBundle.getMRI(PREFIX + "autoadvancestarttext"));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(advance1PageButton);
        buttonPanel.add(autoAdvanceButton);

        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new FlowLayout());
        statusLabel = new JLabel("");
        labelPanel.add(statusLabel);

        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BorderLayout());
        controlPanel.setBorder(new TitledBorder(
            Register.kixBundle.getMRI(PREFIX + "bordertitle")));
        controlPanel.add("North", buttonPanel);
        controlPanel.add("Center", labelPanel);

        add("Center", controlPanel);

        recPanel = new RecordDataFromLastPagePanel(WIZARD_PREFIX);
        // recPanel is added to the south of the page once the end of the list is reached ( in setButtons )
    }

    /**
     * The wizard can move forward only after the end of the list is reached, by either button.
     */
    public boolean determineForwardButtonEnabled() {
        return isEndOfList();
    }

    public void actionPerformed(ActionEvent ae) {
        Object o = ae.getSource();

        if (o == advance1PageButton) {
            advance1Page();
            isEndOfList();
        } else if (o == autoAdvanceButton) {
            // isSelected gives the state after the click: selected means auto advance was just
            // switched on, cleared means off. stop interrupts and joins the worker, so this
            // handler waits on the event dispatch thread until the loop exits.
            if (autoAdvanceButton.isSelected()) {
                autoAdvanceButton.setText(
                        Register.kixBundle.getMRI(PREFIX + "autoadvancestoptext"));
                advance1PageButton.setEnabled(false);
                // A new worker is built for each start because a Java Thread can be started only
                // once.
                advanceToEndOfListThread = new AdvanceToEndOfListThread(this);
                advanceToEndOfListThread.start();
            } else {
                advance1PageButton.setEnabled(true);
                advanceToEndOfListThread.stop();
                autoAdvanceButton.setText(
                        Register.kixBundle.getMRI(PREFIX + "autoadvancestarttext"));
            }
        }
    }

    /**
     * JToggleButton.setSelected fires no ActionEvent, so this changes the toggle without starting
     * or stopping the worker through actionPerformed.
     */
    public void setAutoAdvanceButtonSelected( boolean selected ) {
         autoAdvanceButton.setSelected( selected );
    }

    private void setButtonsEnabled(boolean b) {
        advance1PageButton.setEnabled(b);
        autoAdvanceButton.setEnabled(b);
        if (b) {
            statusLabel.setText("");
        } else {
            statusLabel.setText(Register.kixBundle.getMRI(PREFIX + "atendlabel"));
        }
    }

    public String getName() {
        return PAGE_NAME;
    }

    public void init() {
        super.init();

        // Terminal keystrokes are off, so the screen changes only through this page's buttons.
        getTerminalShadow().enableKeyStrokes(false);

        advance1PageButton.addActionListener(this);
        autoAdvanceButton.addActionListener(this);
        autoAdvanceButton.setText(Register.kixBundle.getMRI(PREFIX + "autoadvancestarttext"));

        setButtons();

        // Restores the checkbox from the information store; deinit writes the choice back.
        recPanel.setCheckBoxSelected( getOwner().getInformationStore().getRecordDataFromLastScreen() );
    }

    public void deinit() {
        super.deinit();
        advance1PageButton.removeActionListener(this);
        autoAdvanceButton.removeActionListener(this);
        // This setSelected fires no action event, so any worker is stopped explicitly below;
        // joining a thread that has already ended returns at once.
        autoAdvanceButton.setSelected(false);
        getOwner().getInformationStore().setRecordDataFromLastScreen(recPanel.isCheckBoxSelected());
        if ( advanceToEndOfListThread != null ) {
            advanceToEndOfListThread.stop();
        }
    }

    protected void emulatorChanged() {
        super.emulatorChanged();

        // While auto advance runs, screen changes leave the buttons alone; the worker's closing
        // autoAdvanceFinished call refreshes them.
        if (!autoAdvanceButton.isSelected()) {
            setButtons();
        }
    }

     public void autoAdvanceFinished() {
            setButtons();
     }

     /**
      * Not at the end, the toggle is enabled and single step is enabled only when auto advance is
      * off and the keyboard is unlocked; at the end, all controls are disabled.
      */
     private void setButtons() {
             setButtonsEnabled(!isEndOfList());

             if (isEndOfList()) {
                if ( !componentVisible && (getOwner().getInformationStore().getMode() != StoreListWizard.STOP_WHEN_2_ITEMS_MATCH) ) {
                        add("South", recPanel);
                        componentVisible = true;
                }
                autoAdvanceButton.setSelected(false);
                advance1PageButton.setEnabled(false);
                autoAdvanceButton.setEnabled(false);
            } else {
                if ( componentVisible ) {
                     remove(recPanel);
                     componentVisible = false;
                }
                autoAdvanceButton.setEnabled(true);
                if ( autoAdvanceButton.isSelected() ) {
                    advance1PageButton.setEnabled(false);
                } else {
                    advance1PageButton.setEnabled(!getTerminalShadow().isKeyboardLocked());
                }
             }
     }
}
