/*
 * Modal dialog that collects a host name and port, checks them on every edit, and on OK registers
 * the machine with the domain over RMI and then saves the domain. A Validator listens to both text
 * fields and calls checkState, which writes a red status message and keeps OK disabled until the
 * port is between 1 and 65535, the host is non-empty and no registered machine has the same name
 * and port. The OK handler hides the dialog before it adds and saves. A name that fails to resolve
 * shows a warning and skips the save. A failed save shows an error naming the backing store.
 */
package com.sun.emp.admin.gui.regionlist;

import com.sun.emp.admin.datamodel.CDMDomain;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMProtocol;
import com.sun.emp.admin.gui.util.EnhancedJDialog;
import com.sun.emp.admin.gui.util.ErrorDlg;
import com.sun.emp.admin.gui.util.OptionLayout;
import com.sun.emp.admin.gui.util.StatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dialog box to add a new machine to the Region List
 * 
 */
public class AddMachineDlg extends EnhancedJDialog  {
  private static final ResourceBundle BUNDLE = 
      ResourceBundle.getBundle("com.sun.emp.admin.gui.regionlist.resources");
  private static final String PREFIX =
      "add_dialog.";
  
  /**
   * Free-text host name; checkState needs it to be non-empty and compares it case-sensitively with
   * the names of registered machines.
   */
  private JTextField machineNameTextField;
  private JTextField machinePortTextField;

  private StatusBar status;
  private JFrame frame;
  private CDMDomain domain;
  
  public AddMachineDlg(JFrame frame, CDMDomain domain) {
    super(frame, BUNDLE.getString(PREFIX + "title"), true);
    
    this.domain = domain;
    this.frame = frame;
    
    Validator validator = new Validator();
    
    JTextArea instructionArea = new JTextArea(BUNDLE.getString(PREFIX + "instruction"));
    instructionArea.setFocusable(false);
    instructionArea.setEditable(false);
    instructionArea.setLineWrap(true);
    instructionArea.setWrapStyleWord(true);
    instructionArea.setOpaque(false);
    instructionArea.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));
    
    JLabel machineLabel = new JLabel(BUNDLE.getString(PREFIX + "machine_label"));
    machineNameTextField = new JTextField(30);
    
    JLabel portLabel = new JLabel(BUNDLE.getString(PREFIX + "port_label"));
    // The document keeps only digit characters from each insert, so pasting "80a8" stores "808"; a
    // long run of digits can still overflow int, which checkState reports as an illegal port.
    machinePortTextField = new JTextField(
      new PlainDocument() {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
          StringBuffer buf = new StringBuffer();
          char[] chars = str.toCharArray();
          for( int i = 0; i < chars.length; i++ ) {
            if( Character.isDigit(chars[i])) {
              buf.append(chars[i]);
            }
          }
          super.insertString(offs, buf.toString(), a);
        }
      }, "0", 30);
    
    // This replaces the "0" from the constructor with the RMI default port. It must run before the
    // listeners are added, because checkState would otherwise run while status is still null.
    machinePortTextField.setText(Integer.toString(CDMProtocol.RMI.getDefaultPort()));
    
    machinePortTextField.getDocument().addDocumentListener(validator);
    machineNameTextField.getDocument().addDocumentListener(validator);
    
    JPanel fieldsPanel = new JPanel();
    fieldsPanel.setLayout(new OptionLayout(5, 2));
    fieldsPanel.add(machineLabel);
    fieldsPanel.add(machineNameTextField);
    fieldsPanel.add(portLabel);
    fieldsPanel.add(machinePortTextField);
    fieldsPanel.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(5, 10, 5, 10),
      BorderFactory.createTitledBorder("")));
    
    getOKButton().addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // The dialog is hidden before the domain calls, so any warning or error appears over the
          // frame and not over this dialog.
          setVisible(false);
          
          try {
            // The dialog is already hidden when this runs, so a failed name lookup leaves no
            // dialog to correct and the user has to open it again.
            domain.addMachine(machineNameTextField.getText(), 
                              Integer.parseInt(machinePortTextField.getText()),
                              CDMProtocol.RMI);
          } catch( IllegalArgumentException e ) {
            String title = BUNDLE.getString("unable_to_resolve_dialog.title");
            String msg = MessageFormat.format(
                    BUNDLE.getString("unable_to_resolve_dialog.message"), 
                    new Object[]{machineNameTextField.getText(),
                                 machinePortTextField.getText()});
            JOptionPane.showMessageDialog(AddMachineDlg.this.frame,
                                          msg,
                                          title,
                                          JOptionPane.WARNING_MESSAGE);
            // Returning here skips the save, so the domain is saved only when a machine was
            // actually added.
            return;
          }
          
          try {
            // automatcially save after machine added
            domain.save();
          } catch( IOException e ) {
            // The message names the backing store so the user can see which save target failed;
            // the machine stays added in memory.
            Object args[] = { domain.getBackingStoreName() };
            String message = MessageFormat.format(
              BUNDLE.getString("unabletosavedlg.message"), 
                              args);
            ErrorDlg.show(AddMachineDlg.this.frame,
              BUNDLE.getString("unabletosavedlg.title"),
              message);
          }
        }
      });
    // OK starts disabled; checkState at the end of the constructor decides whether it is enabled.
    getOKButton().setEnabled(false);
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(getOKButton());
    buttonPanel.add(getCancelButton());
    
    JPanel southPanel = new JPanel();
    southPanel.setLayout(new BorderLayout());
    status = new StatusBar();
    southPanel.add("North", status);
    southPanel.add("Center", buttonPanel);
    
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("North", instructionArea);
    getContentPane().add("Center", fieldsPanel);
    getContentPane().add("South", southPanel);
    
    // This runs after the status bar exists, so the first message reflects the default port and
    // the empty host, which gives the "choose host" prompt.
    checkState();
    
    pack();
  }

  /**
   * Center dialog.
   */  
  public synchronized void addNotify() {
    super.addNotify();
    pack();
    setLocationRelativeTo(getParent());
  }
  
  /**
   * Checks the fields in a fixed order and stops at the first failure, so only one message shows
   * at a time: empty port, then a bad port, then an empty host, then a duplicate. For example,
   * host "alpha" with port "0" reports an illegal port, not a missing host.
   */
  private void checkState() {
    String host = machineNameTextField.getText();
    String port = machinePortTextField.getText();
    
    if( port.length() == 0 ) {
      status.message(Color.red,
                     BUNDLE.getString(PREFIX + "message.choose_port"));
      getOKButton().setEnabled(false);
      return;
    }
    
    int portInt = 0;
    try {
      portInt = Integer.parseInt(port);
      
      if( portInt < 1 || portInt > 65535 ) {
        // Rethrowing as NumberFormatException lets out-of-range values such as 0 or 70000 share
        // the catch path used for unparsable ones.
        throw new NumberFormatException(port);
      }
    } catch( NumberFormatException e ) {
      status.message(Color.red,
                     BUNDLE.getString(PREFIX + "message.illegal_port"));
      getOKButton().setEnabled(false);
      return;
    }
    
    if( host.length() == 0 ) {
      status.message(Color.red,
                     BUNDLE.getString(PREFIX + "message.choose_host"));
      getOKButton().setEnabled(false);
      return;
    }
    
    // A machine counts as a duplicate only when the name and the port both match, so the same host
    // on another port is accepted.
    for( Iterator it = domain.getMachines().iterator(); it.hasNext(); ) {
      CDMMachine elt = (CDMMachine) it.next();
      if( elt.getMachineName().equals(host) && 
          portInt == elt.getMachinePort().getPortNumber() ) {
        status.message(Color.red,
                       BUNDLE.getString(PREFIX + "message.already_registered"));
        getOKButton().setEnabled(false);
        return;
      }
    }
    
    status.clear();
    getOKButton().setEnabled(true);
  } // checkState
  
  /**
   * Every kind of document change triggers the same full check, so OK always matches the current
   * contents of both fields.
   */
  private class Validator implements DocumentListener {
    public void changedUpdate(DocumentEvent evt) {
      checkState();
    }
    public void insertUpdate(DocumentEvent evt) {
      checkState();
    }
    public void removeUpdate(DocumentEvent evt) {
      checkState();
    }
  }
}
