/*
 * Modal confirmation that shows a region's name, machine and port, and on OK asks that machine's
 * EMP master to remove the region by name. The result comes back through a CDMOperationCallback
 * rather than a return value. Success is silent. On failure the exception's stack trace is shown
 * as text in a scrollable area inside an error dialog.
 */
package com.sun.emp.admin.gui.regionlist;

import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMOperationCallback;
import com.sun.emp.admin.gui.util.EnhancedJDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Dialog box to confirm the de-registration of a region
 * 
 */
public class DeregisterRegionDlg extends EnhancedJDialog  {
  private static final ResourceBundle BUNDLE = 
      ResourceBundle.getBundle("com.sun.emp.admin.gui.regionlist.resources");
  private static final String PREFIX =
      "deregister_dialog.";
  
  private JFrame frame;
  
  public DeregisterRegionDlg(JFrame frame, CDMMTPRegionController region) {
    super(frame, BUNDLE.getString(PREFIX + "title"), true);
    
    this.frame = frame;
    
    // The placeholders are filled in order with the region name, the machine name and the machine
    // port.
    String message = MessageFormat.format(BUNDLE.getString(PREFIX + "message"),
                                          new Object[] { region.getName(), 
                                                         region.getMachine().getMachineName(),
                                                         region.getMachine().getMachinePort() });
    
    // Together with giving focus to Cancel at the end of the constructor, this keeps the
    // destructive OK button from being chosen by default.
    disableDefaultButton();
    
    JLabel iconLabel = new JLabel(UIManager.getIcon("OptionPane.warningIcon"));
    iconLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    JLabel messageLabel = new JLabel(message);
    
    JPanel messagePanel = new JPanel();
    messagePanel.add(iconLabel);
    messagePanel.add(messageLabel);
        
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(getOKButton());
    buttonPanel.add(getCancelButton());
    
    getOKButton().addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          // The dialog closes before the request is sent, so any failure is reported by the
          // callback's own dialog over the frame.
          setVisible(false);
          
          CDMOperationCallback callback =
            new CDMOperationCallback( ) {
              // Success needs no action here; the method is left empty on purpose.
              public void operationSucceeded( final Object result ) {
              }
              
              public void operationFailed( Throwable e ) {
                // The trace is printed into an in-memory writer so it can be shown as text;
                // closing a StringWriter has no effect, so its IOException is ignored.
                final StringWriter writer = new StringWriter( );
                final PrintWriter printer = new PrintWriter( writer );
                e.printStackTrace( printer );
                printer.close( );
                try {
                  writer.close( );
                } catch( final IOException ignored ) {};    
                JPanel result = new JPanel();
                result.setLayout( new BorderLayout() );
                JTextArea area = new JTextArea(writer.toString());
                area.setOpaque( false );
                area.setEditable( false );
                // The scroll pane keeps a long stack trace from stretching the dialog beyond the
                // screen.
                result.add( "Center", new JScrollPane( area ) );
                JOptionPane.showMessageDialog( frame,
                                               result,
                                               BUNDLE.getString( PREFIX + "failure.title" ),
                                               JOptionPane.ERROR_MESSAGE );
              }
            };          
          // The region is found by name on the EMP master of its machine; this dialog does not
          // wait for the outcome.
          region.getMachine().getEMPMaster().removeRegion(callback, region.getName()); 
        }
      } );
    
    // Not resizable, because the content is a fixed icon and message line.
    setResizable(false);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("Center", messagePanel);
    getContentPane().add("South", buttonPanel);
    
    pack();
    
    // ensure focus goes to Cancel
    getCancelButton().requestFocus();
  }

  /**
   * Center component.
   */  
  public synchronized void addNotify() {
    super.addNotify();
    pack( );
    // addNotify runs when the dialog gets its native peer, so it is packed and centered on its
    // parent just before it is first shown.
    setLocationRelativeTo(getParent());
  }
}
