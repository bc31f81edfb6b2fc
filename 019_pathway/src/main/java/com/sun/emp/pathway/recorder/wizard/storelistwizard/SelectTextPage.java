/*
 * Wizard page base that lets the user highlight text on the emulator screen and choose whether
 * that text is a fixed screen area or lies in the list's data area. Between init and deinit the
 * page listens to the terminal and turns keystrokes off. Each new selection is written to the
 * owner's information store, the two radio buttons are relabeled with the selection's length and
 * position, and the matching subclass hook, dataAreaSelected or fixedAreaSelected, is called. The
 * selection offsets are kept between visits, so returning to the page restores the mark.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.basic.RecordingTerminal;
import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Subclasses supply the page name used in resource keys and decide what happens when each location
 * choice is made.
 */
abstract class SelectTextPage extends EmulatorPagePanel
    implements PropertyChangeListener, ActionListener {

    private JLabel statusText1;
    private JRadioButton fixedAreaRB, dataAreaRB;
    /**
     * Terminal of the owner's emulator panel; it supplies the mark offsets, the highlighted text
     * and the offset-to-row/column conversions.
     */
    private StoreListWizardTerminal terminalShad;
    private StoreListWizardDlg owner;

    /**
     * Character offsets of the current mark, where -1 means nothing is selected; deinit does not
     * reset them, so init can restore the mark.
     */
    private int selectionStart = -1;
    private int selectionEnd = -1;

    /**
     * getName() is called here while the object is still being constructed, so subclasses must
     * return a value that does not depend on their own fields.
     */
    private String PREFIX = "storelistwizard.pages." + getName() + ".";

    // constructor
    public SelectTextPage(StoreListWizardDlg owner) {
        super(owner.getEmulatorPanel());
        this.owner = owner;
        this.terminalShad = owner.getEmulatorPanel().getSLWKE();

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        statusText1 = new JLabel(Register.kixBundle.getMRI(
                                 PREFIX + "nothingselectedtext"));
        statusText1.setHorizontalAlignment(SwingConstants.CENTER);
        p.add("North", statusText1);
        p.setBorder(new TitledBorder(Register.kixBundle.getMRI(
                                              PREFIX + "mainborderlabel")));

        JPanel p2 = new JPanel();
        p2.setLayout(new BorderLayout());
	
        fixedAreaRB = new JRadioButton(
                   Register.kixBundle.getMRI(PREFIX + "selectedrangefixedarea0"));
        fixedAreaRB.setHorizontalAlignment(SwingConstants.LEFT);
        // Both location choices stay disabled until a selection exists.
        fixedAreaRB.setEnabled(false);

        dataAreaRB = new JRadioButton(
                 Register.kixBundle.getMRI(PREFIX + "selectedrangedataarea0"));
        dataAreaRB.setHorizontalAlignment(SwingConstants.LEFT);
        dataAreaRB.setEnabled(false);

        // The group makes the two location choices mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(fixedAreaRB);
        bg.add(dataAreaRB);
        JPanel leftRadioPanel = new JPanel();
        leftRadioPanel.setLayout(new GridLayout(2, 1));
        leftRadioPanel.add(fixedAreaRB);
        leftRadioPanel.add(dataAreaRB);
        leftRadioPanel.setBorder(new TitledBorder(Register.kixBundle.getMRI(
                                           PREFIX + "locationborderlabel")));

        JPanel rightTextPanel = new JPanel();
        rightTextPanel.setLayout(new BorderLayout());
        rightTextPanel.add("North", leftRadioPanel);

        p2.add("North", p);
        p2.add("Center", rightTextPanel);

        add("Center", p2);
    }

    public abstract String getName();

    /**
     * Only the start offset is tested, with -1 meaning there is no mark.
     */
    public boolean determineForwardButtonEnabled() {
        if (selectionStart == -1) {
	    return false;
	} else {
	    return true;
	}
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Other terminal properties are ignored, and an event whose mark equals the stored one is
        // dropped so the subclass hook does not run again.
        if (e.getPropertyName().equals("selection")) {
            if (selectionStart == terminalShad.getMarkStart() &&
                    selectionEnd == terminalShad.getMarkEnd()) {
                return;
            }
            selectionStart = terminalShad.getMarkStart();
            selectionEnd = terminalShad.getMarkEnd();

            // The store is updated even when the mark was cleared, so it then receives -1 offsets.
            owner.getInformationStore().setAreaTextStartOffset(selectionStart);
            owner.getInformationStore().setAreaTextEndOffset(selectionEnd);
            owner.getInformationStore().setAreaTextString(
                                         terminalShad.getHighlightedText());

            if (selectionStart != -1) {
                statusText1.setText(Register.kixBundle.getMRI(
                            PREFIX + "selectedtext",
                            new String [] { terminalShad.getHighlightedText() }));

                // functions in subclasses will change the text in the radio
                // buttons so we must set buttons first then call values
                enableRadioButtons();
                // The data-area choice is preferred whenever the selection qualifies for it.
                if (dataAreaRB.isEnabled()) {
                    dataAreaRB.setSelected(true);
                    dataAreaSelected();
                } else {
                    fixedAreaRB.setSelected(true);
                    fixedAreaSelected();
                }
            } else {
                // With no selection, forward is blocked and the data choice is disabled; the fixed
                // choice is disabled just below.
                dataAreaRB.setEnabled(false);
                owner.setForwardButtonEnabled(false);
            }
            fixedAreaRB.setEnabled(selectionStart != -1);
        }
    }

    private void enableRadioButtons() {
        int listAreaStartRow = owner.getInformationStore().getListAreaStartRow();
        int listAreaStartCol = owner.getInformationStore().getListAreaStartCol();
        int listAreaEndRow = owner.getInformationStore().getListAreaEndRow();
        int listAreaEndCol = owner.getInformationStore().getListAreaEndCol();

        int startRow = terminalShad.rowFromOffset(selectionStart);
        int startCol = terminalShad.columnFromOffset(selectionStart);
        int endRow = terminalShad.rowFromOffset(selectionEnd);
        int endCol = terminalShad.columnFromOffset(selectionEnd);

        setupLabels();

        // A data-area selection must sit on one row inside the list area rectangle: with rows
        // 5..18 and columns 2..40, a mark on row 7 at columns 10..15 qualifies, but one running
        // from row 7 to row 8 does not.
        if (startRow == endRow &&
                startRow >= listAreaStartRow && endRow <= listAreaEndRow &&
                    startCol >= listAreaStartCol && endCol <= listAreaEndCol) {
            dataAreaRB.setEnabled(true);
        } else {
            // Otherwise the fixed choice is forced, and the data label is reset to its base text
            // without the range details that setupLabels just added.
            fixedAreaRB.setSelected(true);
            dataAreaRB.setEnabled(false);
            dataAreaRB.setText(Register.kixBundle.getMRI(
                                      PREFIX + "selectedrangedataarea0"));
        }
	
        // Forward is enabled in both branches, because a fixed-area selection is always
        // acceptable.
        owner.setForwardButtonEnabled(true);
    }

    /**
     * Rebuilds both radio labels from the current mark; for example, offsets 170 to 175 give a
     * length argument of 6.
     */
    private void setupLabels() {
        dataAreaRB.setText(Register.kixBundle.getMRI(
                              PREFIX + "selectedrangedataarea0") +
           // get offsets i.e. endOffset - startOffset + 1 = numBytesSelected
	      // getColumnFromOffset(startOffset) = column # for all rows
	 // get start row of list area and end row of list area to get length
            Register.kixBundle.getMRI(
                         PREFIX + "selectedrangedataarea1",
                         new String [] {
                            Integer.toString(selectionEnd-selectionStart + 1),
                            Integer.toString(terminalShad.columnFromOffset(selectionStart)),
                            Integer.toString(owner.getInformationStore().getListAreaStartRow()),
                            Integer.toString(owner.getInformationStore().getListAreaEndRow())
                         }));

        fixedAreaRB.setText(Register.kixBundle.getMRI(
                            PREFIX + "selectedrangefixedarea0") +
           // length, row and column of the selection start
           Register.kixBundle.getMRI(
                       PREFIX + "selectedrangefixedarea1",
                       new String [] {
                          Integer.toString(selectionEnd-selectionStart + 1),
                          Integer.toString(terminalShad.rowFromOffset(selectionStart)),
                          Integer.toString(terminalShad.columnFromOffset(selectionStart))
                       }));
    }

    abstract protected void dataAreaSelected();
    abstract protected void fixedAreaSelected();

    /**
     * The mark is set before this page starts listening, so restoring it does not run
     * propertyChange.
     */
    public void init() {
        super.init();

        if (selectionStart != -1) {
            terminalShad.setMark(selectionStart, selectionEnd);
            enableRadioButtons();
        } else {
            terminalShad.setMark(-1, -1);
	}
        terminalShad.addPropertyChangeListener(this);
        // Keystrokes are turned off so the user can only select on the screen, not type into it.
        terminalShad.enableKeyStrokes(false);
        terminalShad.setSelectionMode(RecordingTerminal.SELECTION_MODE_FLOW);

        fixedAreaRB.addActionListener(this);
        dataAreaRB.addActionListener(this);
        // The hook for the current radio state runs on every entry; before any selection is made,
        // that hook is fixedAreaSelected.
        if (dataAreaRB.isSelected()) {
            dataAreaSelected();
        } else {
            fixedAreaSelected();
        }
    }

    /**
     * Undoes init; without it, a later init would register this page as a listener again and each
     * event would be handled twice.
     */
    public void deinit() {
        super.deinit();

        terminalShad.removePropertyChangeListener(this);
        terminalShad.clearMarks();
        fixedAreaRB.removeActionListener(this);
        dataAreaRB.removeActionListener(this);
    }

    /**
     * Routes a radio-button click to the subclass hook for that choice.
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == fixedAreaRB) {
            fixedAreaRB.setSelected(true);
            fixedAreaSelected();
        } else if (obj == dataAreaRB) {
            dataAreaRB.setSelected(true);
            dataAreaSelected();
        }
    }

    public StoreListWizardDlg getOwner() {
        return this.owner;
    }
} // SelectTextPage
