/*
 * Shows a modal dialog, titled with the file's name, that puts the file's alternate and segment
 * information in two tables side by side above a Close button. The tables begin updating when the
 * dialog gets its native peer in addNotify and stop in removeNotify. Their activity therefore
 * follows the dialog's display lifecycle rather than its construction.
 */
package com.sun.emp.admin.gui.region;

import com.sun.emp.admin.datamodel.CDMMTPFile;
import com.sun.emp.admin.datamodel.CDMMTPFileInformations;
import com.sun.emp.admin.gui.tabularobjectsupport.TabularCDMObjectPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class AlternateAndSegmentInfoDlg  extends JDialog {

    private TabularCDMObjectPanel alternateTable;
    private TabularCDMObjectPanel segmentTable;
    
    
    public AlternateAndSegmentInfoDlg(JFrame owner, CDMMTPFile fileObj) {
        super(owner,
            fileObj.getName() + " : " + ResourceBundle.getBundle("com.sun.emp.admin.gui.region.resources").getString("asinfodlg.title"),
            true);
        
       
       //Alternate definitions
       JPanel alternateInfoPanel = new JPanel(new BorderLayout());
       alternateInfoPanel.setBorder(BorderFactory.createTitledBorder(
			   BorderFactory.createEmptyBorder(5, 3, 0, 3),
					"Alternate Info"));
			final CDMMTPFileInformations alternateInfo =
			  fileObj.getAlternateInfo();
		// Each table is bound to one information object of the file and identified by a table key;
		// it is only activated later, in addNotify.
		alternateTable = new TabularCDMObjectPanel("filesAlternateInfo", alternateInfo, false, false);
		alternateInfoPanel.add("Center", alternateTable);
       
		//Segment definitions
       JPanel segmentInfoPanel = new JPanel(new BorderLayout());
       segmentInfoPanel.setBorder(BorderFactory.createTitledBorder(
			   BorderFactory.createEmptyBorder(5, 0, 0, 3),
					"Segment Info"));
			final CDMMTPFileInformations segmentInfo =
			  fileObj.getSegmentInfo();
			segmentTable = new TabularCDMObjectPanel("filesSegmentInfo", segmentInfo, false, false);
			segmentInfoPanel.add("Center", segmentTable);
		
		JPanel tableContainerPanel = new JPanel();
		// X_AXIS places the alternate table to the left of the segment table, each with its titled
		// border.
		tableContainerPanel.setLayout(new BoxLayout(tableContainerPanel, BoxLayout.X_AXIS));
		tableContainerPanel.add(alternateInfoPanel);
		tableContainerPanel.add(segmentInfoPanel);

        JPanel buttonPanel = new JPanel();

        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			    // Close only hides the dialog. removeNotify, and with it table deactivation, runs
			    // when the peer is released, for example on dispose.
			    AlternateAndSegmentInfoDlg.this.setVisible(false);
		    }
	    });
        buttonPanel.add(close);
        // Pressing Enter in the dialog triggers Close.
        getRootPane().setDefaultButton(close);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", tableContainerPanel);
        getContentPane().add("South", buttonPanel);
    }

    public Dimension getPreferredSize() {
        // Fixed size that pack in addNotify uses for the whole dialog, whatever the tables
        // contain.
        return new Dimension(425, 250);
    }

    public void addNotify() {
        super.addNotify();

        // Packing comes before centering so that the dialog is centered at its final 425x250 size.
        pack();

        // Center this dialog
        setLocationRelativeTo(getParent());
        // Tables are activated only once the dialog is being displayed, which pairs with the
        // deactivation in removeNotify.
        alternateTable.activate();
        segmentTable.activate();
    }
    
    public void removeNotify() {
    	super.removeNotify();
        alternateTable.deactivate();
        segmentTable.deactivate();        
    }
}
