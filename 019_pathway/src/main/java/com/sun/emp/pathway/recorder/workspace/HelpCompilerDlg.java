/*
 * Modal dialog that shows the compiler information from Register.codeWriterControl as read-only
 * HTML in a scroll pane, with a single OK button that hides it. The text is fetched once, when the
 * dialog is constructed.
 */
package com.sun.emp.pathway.recorder.workspace;

import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.util.EnhancedJDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

class HelpCompilerDlg
    extends EnhancedJDialog
    implements ActionListener {

    /**
     * Prefix for the resource keys of this dialog's strings.
     */
    private static final String PREFIX = "workspace.helpcompilerdlg";

    /**
     * Modal dialog showing the compiler information as HTML.
     * @param frame the owner frame
     */
    public HelpCompilerDlg(JFrame frame) {
        super(frame, Register.kixBundle.getMRI(PREFIX + ".title"), true);

        getContentPane().setLayout(new BorderLayout());

        JPanel targetDirPanel = new JPanel(new BorderLayout());
        targetDirPanel.setBorder(new TitledBorder(""));

        // The "text/html" type makes the pane render the string as HTML. Because it is fetched
        // only here, showing the same instance again repeats the same text.
        JEditorPane epTextArea = new JEditorPane("text/html",
            Register.codeWriterControl.getCompilerInfo());

        epTextArea.setEditable(false);
        // With the pane and the scroll pane non-opaque, the dialog's background shows behind the
        // text.
        epTextArea.setOpaque(false);

        JScrollPane sp = new JScrollPane(epTextArea);
        sp.setOpaque(false);
        sp.setPreferredSize(new Dimension(400, 200));

        targetDirPanel.add("Center", sp);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        this.getOKButton().addActionListener(this);
        buttonPanel.add(this.getOKButton());

        this.getContentPane().add("Center", targetDirPanel);
        this.getContentPane().add("South", buttonPanel);

        this.pack();
        this.setLocationRelativeTo(frame);
        // Focus starts on OK, the only control besides the read-only text.
        this.getOKButton().requestFocus();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == this.getOKButton()) {
            // The dialog is hidden, not disposed, so the caller may show the same instance again.
            this.setVisible(false);
        }
    }
}
