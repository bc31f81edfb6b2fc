/*
 * Shows a modal dialog that collects settings for a new TN3270 connection, prefilled from the
 * ConnectActionManager's most recent connection. Host, port, model, codepage, forced EWA, TN3270E
 * and preferred netname are laid out as label and control pairs. The model choice enables or
 * disables the EWA option, and the TN3270E checkbox enables or disables the netname field. After
 * the dialog closes, a caller checks connectWasPressed and, if true, calls getAction to turn the
 * field values into a ConnectAction, which this class never performs.
 */
package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.codepages.Codepage;
import com.sun.emp.pathway.codepages.CodepageFactory;
import com.sun.emp.pathway.util.EnhancedJDialog;
import com.sun.emp.pathway.util.MnemonicHelper;
import com.sun.emp.pathway.util.NumericPlainDocument;
import com.sun.emp.pathway.util.OptionLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ConnectDialog extends EnhancedJDialog
    implements ActionListener, ItemListener {

    private final static ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.pathway.terminal.resources");

    private JTextField hostTextField;
    private JTextField portTextField;
    private JComboBox terminalComboBox;
    private JComboBox codepageComboBox;
    private JLabel coerceLabel;
    private JLabel advancedLabel;
    private JCheckBox ewaCheckbox;
    private JCheckBox allowTN3270ECheckbox;
    private JLabel netnameLabel;
    private JTextField netnameField;
    /**
     * Set only by the OK button, so closing the dialog any other way leaves it false.
     */
    private boolean connectPressed = false;
    private ConnectActionManager caManager;
    private CodepageFactory cpf;

    public ConnectDialog(JFrame parent,
                         ConnectActionManager caManager) {
        super(parent, BUNDLE.getString("connectdlg.title"));
        this.caManager = caManager;
        getAccessibleContext().setAccessibleDescription(
                                                        BUNDLE.getString("connectdlg.description"));

        // An empty history still yields an action built from the terminal's current settings, so
        // every field below gets an initial value.
        ConnectActionManager.ConnectAction mostRecent =
            caManager.getMostRecentAction();

        setModal(true);

        // The anonymous subclass fixes a 5-pixel margin on every side by overriding getInsets.
        JPanel center = new JPanel() {
                public Insets getInsets() {
                    return new Insets(5, 5, 5, 5);
                }
            };

        center.setLayout(new OptionLayout(5, 5, 5, 5));

        JLabel label = createJLabel("connectdlg.hostlabel");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        ConnectActionManager.ConnectDescription desc = mostRecent.getDescription();
        String item = desc.getTN3270Host();
        hostTextField = new JTextField(item, 15);
        // Selecting the prefilled host lets typing replace it at once.
        hostTextField.selectAll();
        label.setLabelFor(hostTextField);
        center.add(label);
        center.add(hostTextField);

        label = createJLabel("connectdlg.portlabel");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        portTextField = new JTextField();
        // The document gets the bounds 0 and 65535, the range of a TCP port, and is installed
        // before setText so the prefilled port goes into it rather than into the default document.
        portTextField.setDocument(new NumericPlainDocument(0, 65535));
        portTextField.setText(Integer.toString(desc.getTN3270Port()));
        label.setLabelFor(portTextField);
        center.add(label);
        center.add(portTextField);

        label = createJLabel("connectdlg.terminallabel");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        // The selected index doubles as the model number here and in getAction, so the order of
        // modelNames must match the model numbers.
        terminalComboBox = new JComboBox(ModelNameLookup.modelNames);
        terminalComboBox.setEditable(false);
        terminalComboBox.setSelectedIndex(desc.getModel());
        terminalComboBox.addItemListener(this);
        label.setLabelFor(terminalComboBox);
        center.add(label);
        center.add(terminalComboBox);

        label = createJLabel("connectdlg.codepagelabel");
        label.setHorizontalAlignment(SwingConstants.RIGHT);

        codepageComboBox = new JComboBox();
        codepageComboBox.setEditable(false);

        Collection cpColl = CodepageFactory.getCodepagesOrdered();
        Iterator it = cpColl.iterator();
        Codepage temp;

        while (it.hasNext()) {
            temp = (Codepage) it.next();
            codepageComboBox.addItem(temp.getLabel());
        }
        // The saved codepage name is looked up to find its label, and that label is selected among
        // the ordered labels added above.
        Codepage current = CodepageFactory.getCodepage(desc.getHostCodepage());
        codepageComboBox.setSelectedItem(current.getLabel());

        label.setLabelFor(codepageComboBox);
        center.add(label);
        center.add(codepageComboBox);

        coerceLabel = createJLabel("connectdlg.coercelabel");
        coerceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        ewaCheckbox = new JCheckBox("", desc.getForceEWA());
        advancedLabel = new JLabel(BUNDLE.getString("connectdlg.ewacheckbox.label"));
        JPanel advancedPanel = new JPanel();
        advancedPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 2));
        advancedPanel.add(ewaCheckbox);
        advancedPanel.add(advancedLabel);
        // For the two 3278-2 models the EWA option starts disabled and cleared, matching what
        // itemStateChanged does when one of them is chosen.
        if (desc.getModel() == Terminal.MODEL_3278_2 || desc.getModel() == Terminal.MODEL_3278_2_E) {
            coerceLabel.setEnabled(false);
            ewaCheckbox.setEnabled(false);
            ewaCheckbox.setSelected(false);
            advancedLabel.setEnabled(false);
        }
        coerceLabel.setLabelFor(ewaCheckbox);
        center.add(coerceLabel);
        center.add(advancedPanel);

        label = createJLabel("connectdlg.tn3270elabel");
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        allowTN3270ECheckbox = new JCheckBox("", desc.isTN3270EAllowed());
        allowTN3270ECheckbox.addItemListener(this);
        label.setLabelFor(allowTN3270ECheckbox);
        center.add(label);
        center.add(allowTN3270ECheckbox);

        netnameLabel = createJLabel("connectdlg.netnamelabel");
        netnameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        netnameField = new JTextField(desc.getPreferredNetname(), 15);
        netnameField.selectAll();
        netnameLabel.setLabelFor(netnameField);
        center.add(netnameLabel);
        center.add(netnameField);
        // The netname field starts disabled when TN3270E is not allowed, but it keeps its text.
        if (!desc.isTN3270EAllowed()) {
            netnameLabel.setEnabled(false);
            netnameField.setEnabled(false);
        }

        // Both buttons notify this dialog, though actionPerformed acts only on the OK button.
        getOKButton().addActionListener(this);
        getCancelButton().addActionListener(this);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
        buttonPanel.add(getOKButton());
        buttonPanel.add(getCancelButton());
        
        JPanel south = new JPanel();
        south.setLayout(new FlowLayout(FlowLayout.CENTER));
        south.add(buttonPanel);

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add("Center", center);
        getContentPane().add("South", south);
    }

    /**
     * Uses keyBase + ".name" for the text and keyBase + ".description" for the tooltip, and passes
     * keyBase to MnemonicHelper, so each key base needs both entries in the bundle.
     */
    private JLabel createJLabel(String keyBase) {
        JLabel result = new JLabel(
                                   BUNDLE.getString(keyBase + ".name"));
        MnemonicHelper.assignMnemonic(result,
                                      BUNDLE,
                                      keyBase);
        result.setToolTipText(BUNDLE.getString(keyBase + ".description"));
        return result;
    }

    /**
     * Sizing and centering wait until the native peer exists, so pack measures the finished panels
     * and the dialog is placed relative to its parent.
     */
    public synchronized void addNotify() {
        super.addNotify();
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * The flag is set before dispose, so it is ready when the modal setVisible call returns to the
     * caller.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == getOKButton()) {
            connectPressed = true;
            setVisible(false);
            dispose();
        }
    }

    public boolean connectWasPressed() {
        return connectPressed;
    }

    /**
     * The first whitespace-separated token of the selected codepage label becomes the codepage
     * name, so labels must start with that name. An empty port field makes Integer.parseInt throw
     * NumberFormatException. EWA is read even when its checkbox is disabled, where it has been
     * cleared to false.
     */
    public ConnectActionManager.ConnectAction getAction() {
        String s = (String) codepageComboBox.getSelectedItem();
        StringTokenizer st = new StringTokenizer(s);
        String code = st.nextToken();

        return caManager.getAction(hostTextField.getText(),
                                   Integer.parseInt(portTextField.getText()),
                                   terminalComboBox.getSelectedIndex(),
                                   code,
                                   ewaCheckbox.isSelected(),
                                   allowTN3270ECheckbox.isSelected(),
                                   netnameField.getText()
                                   );
    }

    /**
     * Choosing a 3278-2 model disables and clears the EWA checkbox, while other models only
     * re-enable it, leaving it unselected. Toggling TN3270E sets the netname label and field to
     * the same enabled state.
     */
    public void itemStateChanged(ItemEvent e) {
        Object src = e.getSource();

        if (src == terminalComboBox) {
            int model = terminalComboBox.getSelectedIndex();
            if (model == Terminal.MODEL_3278_2 || model == Terminal.MODEL_3278_2_E) {
                coerceLabel.setEnabled(false);
                advancedLabel.setEnabled(false);
                ewaCheckbox.setEnabled(false);
                ewaCheckbox.setSelected(false);
            }
            else {
                coerceLabel.setEnabled(true);
                advancedLabel.setEnabled(true);
                ewaCheckbox.setEnabled(true);
            }
        }
        else if (src == allowTN3270ECheckbox) {
            boolean newStatus = allowTN3270ECheckbox.isSelected();
            netnameLabel.setEnabled(newStatus);
            netnameField.setEnabled(newStatus);
        }
    }
}
