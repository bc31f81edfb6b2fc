/*
 * Edits the polling interval in a digits-only text field that starts from the stored
 * CallistoProperties value and reports its own validity. Every insert, remove or change in the
 * document runs checkState. That call asks ValidityTextField.isValueValid for a verdict, and it
 * sends a "ValidityState" event to the field's property change listeners when the value is invalid
 * or its validity has flipped. The owning dialog registers those listeners and reads the number
 * back through getPollValue when it saves.
 */
package com.sun.emp.admin.gui.workspace;

import com.sun.emp.admin.gui.settings.CallistoProperties;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class PollingSettingsPanel extends JPanel {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(
            "com.sun.emp.admin.gui.workspace.resources");
    private ValidityTextField pollTextField;

    public PollingSettingsPanel() {
        JLabel pollLabel1 = new JLabel(BUNDLE.getString("pollingpanel.explanation1"));

        JLabel pollLabel2 = new JLabel(BUNDLE.getString("pollingpanel.explanation2"));

        // Get the current polling interval setting
        String currentSetting = String.valueOf(CallistoProperties.getInstance().getPollingInterval());
        // Strips every non-digit from inserted text before it reaches the document, so pasting
        // "1a2" inserts "12". Signs and spaces never get in, which leaves blank, out-of-range and
        // overflowing input as the invalid cases.
        PlainDocument doc = new PlainDocument() {
            public void insertString(int offset, String str,
                    AttributeSet a) throws BadLocationException {
                StringBuffer digitsOnly = new StringBuffer();
                char[] in = str.toCharArray();
                int i;
                for (i=0; i < in.length; i++) {
                    if (Character.isDigit(in[i]))
                        digitsOnly.append(in[i]);
                }
                // When nothing survives the filter, the empty string goes to AbstractDocument,
                // which inserts nothing and fires no insert event, so a rejected keystroke does
                // not trigger checkState.
                super.insertString(offset, digitsOnly.toString(), a);
            }

        };
        // Five sets the column width used for the preferred size, not a length limit; the filter
        // lets any number of digits in.
        pollTextField = new ValidityTextField(this, doc, currentSetting, 5);
        DocListener dl = new DocListener();
        pollTextField.getDocument().addDocumentListener(dl);

        JPanel explanationPanel = new JPanel();
        explanationPanel.add(pollLabel1);
        explanationPanel.add(pollTextField);
        explanationPanel.add(pollLabel2);

        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, explanationPanel);

        checkState(); // check for initial error conditions

    }

    // Return the polling value, defaulted to 5
    public int getPollValue() {
        // Falls back to 5 when the text does not parse, for example an empty field or
        // "99999999999", which exceeds int range; range checking is left to isValueValid.
        int pollValue = 5;
        try {
            pollValue = Integer.parseInt(pollTextField.getText());
        } catch (NumberFormatException nfe) {
        }
        return pollValue;
    }

    /** notify there is a possible state change in the Polling Panel*/
    private void checkState() {
        pollTextField.checkState();
    }

    private class DocListener implements DocumentListener {

        public DocListener() {
        }

        public void changedUpdate(DocumentEvent e) {
            checkState();
        }

        public void insertUpdate(DocumentEvent e) {
            checkState();
        }

        public void removeUpdate(DocumentEvent e) {
            checkState();
        }
    }

    /**
     * Events carry null old and new values, so listeners must call isValueValid and getErrorMessage
     * again rather than read the event.
     */
    private static class ValidityTextField extends JTextField implements ValidityCheck {

        /**
         * Holds the last validity seen by checkState; it starts true so that a valid starting
         * value fires nothing.
         */
        private boolean oldState;
        private final PollingSettingsPanel owner;
        private String errorMessage;

        public ValidityTextField(PollingSettingsPanel owner,
                Document doc, String s, int c) {
            super(doc, s, c);
            this.owner = owner;
            oldState = true;
        }

        public void checkState() {
            boolean newState = isValueValid();
            // Fires whenever the value is invalid, not only on a flip, so a listener sees each
            // move between invalid texts (blank to "0") and can refresh the message; a
            // valid-to-valid edit fires nothing.
            if (newState == false || newState != oldState) {
                PropertyChangeListener[] listeners = getPropertyChangeListeners();
                PropertyChangeEvent evt;
                int i;
                for (i = 0; i < listeners.length; i++) {
                    evt = new PropertyChangeEvent(this, "ValidityState", null, null);
                    listeners[i].propertyChange(evt);
                }
            }
            oldState = newState;
        }

        /** return true if we are in a valid state*/
        public boolean isValueValid() {
            String value = getText();
            // Checks run in order: blank, then parse, then range; each failing branch stores its
            // own message in errorMessage before returning.
            if (value.length() == 0) {
                errorMessage = BUNDLE.getString("pollingpanel.message.blank_poll_value");
                return false;
            }
            try {
                int intValue = Integer.parseInt(value);
                // Accepts 1 to 9999 inclusive, so "0" and "10000" both get the out-of-range
                // message.
                if (intValue < 1 || intValue > 9999) {
                    errorMessage = BUNDLE.getString("pollingpanel.message.out_of_range_poll_value");
                    return false;
                }
            } catch (NumberFormatException nfe) {
                errorMessage = BUNDLE.getString("pollingpanel.message.illegal_poll_value");
                return false;
            }
            errorMessage = null;
            return true;
        }

        /**
         * Holds the message from the latest isValueValid call and is null when that call passed,
         * so callers must validate first.
         */
        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
