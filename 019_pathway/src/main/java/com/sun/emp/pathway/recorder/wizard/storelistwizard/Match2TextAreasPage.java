/*
 * Lets the user highlight two equal-length, non-overlapping regions on the terminal screen, using
 * the terminal's two-highlight selection mode. The toggle buttons pick which mark the user's
 * selection edits; each "selection" property change reads both marks back, stores offsets and
 * lengths in the information store, updates the labels and re-evaluates the forward button.
 * Positions stay in fields across visits, so init redraws the marks when the page returns and
 * deinit clears them from the terminal.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.basic.RecordingTerminal;
import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

class Match2TextAreasPage extends EmulatorPagePanel
    implements PropertyChangeListener, ActionListener {
    private StoreListWizardTerminal termShad;
    private StoreListWizardDlg owner;

    private JLabel label1;
    private JLabel label2;
    private JLabel statusLabel;
    private JToggleButton jtb1;
    private JToggleButton jtb2;

    /**
     * A position of -1 means that region has no selection yet.
     */
    private int location1Position = -1;
    private int location1Length = 0;
    private int location2Position = -1;
    private int location2Length = 0;

    /**
     * Icon colors for the two toggles, one per region.
     */
    private static final Color location1Color = Color.red.darker();
    private static final Color location2Color = Color.red.brighter();

    private static final String PAGE_NAME = "match2textareas";
    private static final String PREFIX =
        WIZARD_PREFIX + PAGE_NAME + ".";
        

    public Match2TextAreasPage(StoreListWizardDlg owner) {
        super(owner.getEmulatorPanel());

        this.owner = owner;

        termShad = owner.getEmulatorPanel().getSLWKE();

        statusLabel = new JLabel();
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);

        jtb1 = new JToggleButton();
        jtb1.setText(
            Register.kixBundle.getMRI(PREFIX + "location1label"));
        jtb1.setIcon(new ColorIcon(location1Color));
        label1 = new JLabel();
        label1.setText(
            Register.kixBundle.getMRI(PREFIX + "nothingselected"));

        jtb2 = new JToggleButton();
        jtb2.setText(
            Register.kixBundle.getMRI(PREFIX + "location2label"));
        jtb2.setIcon(new ColorIcon(location2Color));
        label2 = new JLabel();
        label2.setText(
            Register.kixBundle.getMRI(PREFIX + "nothingselected"));

        ButtonGroup jtbgroup = new ButtonGroup();
        jtbgroup.add(jtb1);
        jtbgroup.add(jtb2);
        // The group allows one selected toggle; region 1 is edited first.
        jtb1.setSelected(true);

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints(); 

        // In the GridBag panel each label ends its row (REMAINDER) and takes the extra width
        // (weightx 1), while the toggles keep their natural width.
        JPanel label12pane = new JPanel();
        label12pane.setLayout(new BorderLayout());

        JPanel buttonpane = new JPanel();
        buttonpane.setLayout(gbl);
        buttonpane.setBorder(new TitledBorder(""));

	gbc.insets = new Insets(5, 5, 4, 5);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(jtb1, gbc);
        buttonpane.add(jtb1);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(label1, gbc);
        buttonpane.add(label1);

        gbc.insets = new Insets(4, 5, 5, 5);
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(jtb2, gbc);
        buttonpane.add(jtb2);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(label2, gbc);
        buttonpane.add(label2);

        label12pane.setBorder(new TitledBorder(
            Register.kixBundle.getMRI(PREFIX + "paneltitle")));

        label12pane.add("North", buttonpane);
        label12pane.add("Center", statusLabel);
        add("Center", label12pane);
    }

    /**
     * Checks run in order and the status text names the first failed rule: both missing, region 1
     * missing, region 2 missing, overlap, unequal lengths. Each region spans start up to
     * start+length exclusive: 10/5 and 12/5 overlap since 10<17 and 15>12, while 10/5 and 15/5
     * only touch and pass.
     */
    public boolean determineForwardButtonEnabled() {
        if (location1Position == -1 &&
                location2Position == -1) {
            statusLabel.setText(Register.kixBundle.getMRI(PREFIX + "statustext1"));
            return false;
        } else if (location1Position == -1) {
            statusLabel.setText(Register.kixBundle.getMRI(PREFIX + "statustext2"));
            return false;
        } else if (location2Position == -1) { 
            statusLabel.setText(Register.kixBundle.getMRI(PREFIX + "statustext3"));
            return false;
        } else if (location1Position < location2Position + location2Length &&
                location1Position + location1Length > location2Position) {
            statusLabel.setText(Register.kixBundle.getMRI(PREFIX + "statustext4"));
            return false;
        } else if (location1Length != location2Length) {
            statusLabel.setText(Register.kixBundle.getMRI(PREFIX + "statustext5"));
            return false;
        } else {
            statusLabel.setText(Register.kixBundle.getMRI(PREFIX + "statustext6"));
            return true;
       }
    }

    public String getName() {
        return PAGE_NAME;
    }

    public void init() {
        super.init();

        // Keystrokes are off so typing cannot change the screen while regions are marked.
        termShad.enableKeyStrokes(false);

        termShad.setSelectionMode(RecordingTerminal.SELECTION_MODE_2_HIGHLIGHTS);
        termShad.addPropertyChangeListener(this);

        jtb1.addActionListener(this);
        jtb2.addActionListener(this);

        // update the marks 
        if (location1Position != -1) {
            termShad.setCurrentMark(1);
            termShad.setMark(location1Position, location1Position + location1Length - 1);
        }

        if (location2Position != -1) {
            termShad.setCurrentMark(2);
            termShad.setMark(location2Position, location2Position + location2Length - 1);
        }

        // The current mark is set last to match the selected toggle, since restoring the marks
        // above switched it.
        if (jtb1.isSelected()) {
            termShad.setCurrentMark(1);
        } else {
            termShad.setCurrentMark(2);
        }
    }

    public void deinit() {
        super.deinit();
        // The listener is removed before the marks are cleared, so any selection event raised by
        // clearing cannot overwrite the saved positions that init restores.
        termShad.removePropertyChangeListener(this);
        termShad.setCurrentMark(1);
        termShad.clearMarks();

        jtb1.removeActionListener(this);
        jtb2.removeActionListener(this);
    }

    public void propertyChange(PropertyChangeEvent pce) {
        if (!pce.getPropertyName().equals("selection")) {
            return;
        }
        
        // Reading a mark requires making it current, so the user's current mark is saved here and
        // restored once both are read.
        int currentMark = termShad.getCurrentMark();

        termShad.setCurrentMark(1);
        int startMark = termShad.getMarkStart();
        int endMark = termShad.getMarkEnd();

        location1Position = startMark;
        // The end is inclusive, so start 80 and end 87 give length 8.
        location1Length = endMark - startMark + 1;
        owner.getInformationStore().setMatchingText1Offset(location1Position);
        owner.getInformationStore().setMatchingText1Length(location1Length);

        if (location1Position != -1) {
            // Arguments for the selectedtext message: offset, length and the readable text of the
            // region.
            String[] args = new String[3];
            args[0] = Integer.toString(location1Position);
            args[1] = Integer.toString(location1Length);
            args[2] =
                termShad.getReadableString(location1Position,
                                           location1Length);
            label1.setText(
                Register.kixBundle.getMRI(PREFIX + "selectedtext", args));
        } else {
            label1.setText(Register.kixBundle.getMRI(PREFIX + "nothingselected"));
        }

        termShad.setCurrentMark(2);
        startMark = termShad.getMarkStart();
        endMark = termShad.getMarkEnd();

        location2Position = startMark;
        location2Length = endMark - startMark + 1;
        owner.getInformationStore().setMatchingText2Offset(location2Position);
        owner.getInformationStore().setMatchingText2Length(location2Length);

        if (location2Position != -1) {
            String[] args = new String[3];
            args[0] = Integer.toString(location2Position);
            args[1] = Integer.toString(location2Length);
            args[2] =
                termShad.getReadableString(location2Position,
                                           location2Length);
            label2.setText(
                Register.kixBundle.getMRI(PREFIX + "selectedtext", args));
        } else {
            label2.setText(Register.kixBundle.getMRI(PREFIX + "nothingselected"));
        }

        termShad.setCurrentMark(currentMark);

        // Runs after every selection change, so the forward button and status label follow the
        // latest marks.
        owner.setForwardButtonEnabled(determineForwardButtonEnabled());
    }

    public void actionPerformed(ActionEvent e) { 
        Object o = e.getSource();

        // The chosen toggle decides which mark later terminal selections edit.
        if (o == jtb1) {
            termShad.setCurrentMark(1);
        } else if (o == jtb2) {
            termShad.setCurrentMark(2);
        }
    }

    /**
     * Paints a solid square of the given color, 10 pixels on a side by default.
     */
    private class ColorIcon implements Icon {
        private int size;
        private Color color;

        ColorIcon(Color color, int size) {
            this.size = size;
            this.color = color;
        }

        ColorIcon(Color color) {
            this(color, 10);
        }

        public int getIconWidth() {
            return size;
        }

        public int getIconHeight() {
            return size;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, size, size);
        }
    }
}
