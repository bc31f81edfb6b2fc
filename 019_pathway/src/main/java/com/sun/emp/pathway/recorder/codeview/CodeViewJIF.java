/*
 * Presents the generated code in an internal frame with two tabs: one CodeViewPanel for the main
 * class generator and one for the BeanInfo generator. The Actions menu holds the
 * delete-last-interaction action, which only the main panel receives and therefore enables or
 * disables. The Settings menu holds font selection, a follow checkbox and an entry that opens the
 * generation dialog. Both panels share one font, which is kept in the ini under codeview, and the
 * title joins a bundle string with the ini class name.
 */
package com.sun.emp.pathway.recorder.codeview;

import com.sun.emp.pathway.recorder.codegen.CodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeGeneratorListener;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.resources.NRTAction;
import com.sun.emp.pathway.util.FontDialog;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class CodeViewJIF extends JInternalFrame implements ActionListener {

    /**
     * Each tab's panel gets an outer 5-pixel gap, then a lowered bevel, then 5 pixels of inner
     * padding.
     */
    private static final Border CARD_BORDER = BorderFactory
            .createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                    BorderFactory.createCompoundBorder(BorderFactory
                            .createLoweredBevelBorder(), BorderFactory
                            .createEmptyBorder(5, 5, 5, 5)));

    private JMenuBar jmb;
    private JMenu actionsMenu;
    private JMenuItem codeGenMenuItem;
    private NRTAction deleteAction;
    private JCheckBoxMenuItem followCBMI;
    private CodeGeneratorListener cgl;
    private CodeViewPanel mainClassPanel;
    private CodeViewPanel beanInfoPanel;
    private JTabbedPane tabbedPane;

    /**
     * When false, showIndex still records the line but does not scroll, so switching follow back
     * on can jump to it.
     */
    private boolean follow = true;

    private int lastInterestingLine = 0;

    public CodeViewJIF(CodeGenerator mainGenerator,
            CodeGenerator beanInfoGenerator) {

        setName("codeview");

        setMaximizable(false);

        jmb = new JMenuBar();

        actionsMenu = Register.kixBundle.getMRIAsJMenu("codeview.actions");
        deleteAction = new DeleteLastInteractionAction(this);
        JMenuItem deleteMenuItem = actionsMenu.add(deleteAction);
        deleteAction.config (deleteMenuItem);
        // Starts disabled; the main CodeViewPanel enables it once its code has an interesting
        // fragment.
        deleteAction.setEnabled(false);

        JMenu settingsMenu = Register.kixBundle
                .getMRIAsJMenu("codeview.settings");
        settingsMenu.add(new FontAction(this));
        followCBMI = new JCheckBoxMenuItem(Register.kixBundle
                .getMRI("codeview.menuitem.followmaincode"), follow);
        followCBMI.setToolTipText(Register.kixBundle
                .getMRI("codeview.menuitem.followmaincode.desc"));
        settingsMenu.add(followCBMI);
        followCBMI.addActionListener(this);

        codeGenMenuItem = new JMenuItem(Register.kixBundle
                .getMRI("codeview.menuitem.codegen"));
        codeGenMenuItem.setToolTipText(Register.kixBundle
                .getMRI("codeview.menuitem.codegen.desc"));
        settingsMenu.add(codeGenMenuItem);
        codeGenMenuItem.addActionListener(this);

        jmb.add(actionsMenu);
        jmb.add(settingsMenu);
        setJMenuBar(jmb);

        tabbedPane = new JTabbedPane();
        mainClassPanel = new CodeViewPanel(mainGenerator, deleteAction);
        mainClassPanel.setBorder(CARD_BORDER);
        tabbedPane.add("Main Class", mainClassPanel);

        beanInfoPanel = new CodeViewPanel(beanInfoGenerator);
        beanInfoPanel.setBorder(CARD_BORDER);
        tabbedPane.add("BeanInfo Class", beanInfoPanel);

        // A font saved by FontAction replaces each panel's default Monospaced 10 font; when none
        // is saved, the defaults stay.
        Font dFont = Register.ini.getFont("codeview");
        if (dFont != null) {
            mainClassPanel.setFont(dFont);
            beanInfoPanel.setFont(dFont);
        }

        getContentPane().add("Center", tabbedPane);

        setResizable(true);
        setIconifiable(true);
        updateTitle();
        setVisible(true);
    }

    /**
     * Rebuilt on demand because class.name can change in the ini. It is called from the
     * constructor, after the generation dialog and through CodeViewer.
     */
    public void updateTitle() {
        setTitle(Register.kixBundle.getMRI("codeview.title") + " - "
                + Register.ini.get("class.name"));
    }

    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == codeGenMenuItem) {
            JFrame appFrame = (JFrame) SwingUtilities.getAncestorOfClass(
                    JFrame.class,
                    this);
            // After the dialog has been shown and disposed, the title is rebuilt from the ini so
            // that it shows the current class name.
            GenDlg outputDlg = new GenDlg(appFrame, this);
            outputDlg.setVisible(true);
            outputDlg.dispose();
            updateTitle();
            repaint();
        } else if (src == followCBMI) {
            // Reapplying the last recorded line makes the view jump to it as soon as follow is
            // switched on.
            follow = followCBMI.getState();
            showIndex(lastInterestingLine);
        }
    }

    /**
     * Only the main class tab is scrolled; this never moves the BeanInfo tab.
     */
    protected void showIndex(int i) {
        lastInterestingLine = i;

        if (follow) {
            mainClassPanel.showIndex(lastInterestingLine);
        }
    }

    /*******************************************************************************************************************************************************
     * ACTIONS
     ******************************************************************************************************************************************************/

    private static class DeleteLastInteractionAction extends NRTAction {

        private final CodeViewJIF owner;

        public DeleteLastInteractionAction(CodeViewJIF owner) {
            super("codeview", "delete", DELETE_ICON);
            this.owner = owner;
        }

        /**
         * The enclosing application frame, found by walking up from the owner, is the parent of
         * the confirmation dialog. Only a Yes answer removes the interaction; No, or closing the
         * dialog, leaves everything as it was.
         */
        public void actionPerformed(ActionEvent ae) {
            JFrame appFrame = (JFrame) SwingUtilities.getAncestorOfClass(
                    JFrame.class,
                    owner);

            // Ask user for confirmation
            String title = Register.kixBundle
                    .getMRI("codeview.deleteinteractiondlg.title");
            String message = Register.kixBundle
                    .getMRI("codeview.deleteinteractiondlg.message");

            int response = JOptionPane.showConfirmDialog(appFrame, message,
                    title, JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);

            if (response == JOptionPane.YES_OPTION) {
                Register.vnrControl.removeLastInteraction();
            }
        }
    }

    private static class FontAction extends NRTAction {
        private final CodeViewJIF owner;

        public FontAction(CodeViewJIF owner) {
            super("general", "font");
            this.owner = owner;
        }

        /**
         * The dialog opens with the main panel's font. A null answer changes nothing. Otherwise
         * the font goes to both panels and is saved under the same codeview key that the
         * constructor reads.
         */
        public void actionPerformed(ActionEvent ae) {
            JFrame appFrame = (JFrame) SwingUtilities.getAncestorOfClass(
                    JFrame.class,
                    owner);
            FontDialog fontDialog = new FontDialog(appFrame, true, owner.mainClassPanel.getFont());
            fontDialog.setVisible(true);
            Font newFont = fontDialog.getAnswer();
            if (newFont != null) {
                owner.mainClassPanel.setFont(newFont);
                owner.beanInfoPanel.setFont(newFont);
                Register.ini.putFont("codeview", newFont);
            }
            fontDialog.dispose();
        }
    }

    /*******************************************************************************************************************************************************
     * ICONS
     ******************************************************************************************************************************************************/

    private static final Class resourceClass = CodeViewJIF.class;
    private static final String IMAGEDIR = "/com/sun/emp/pathway/recorder/namespacegui/";
    /**
     * Static fields initialise in textual order before any instance exists, so this icon is loaded
     * by the time the constructor creates DeleteLastInteractionAction.
     */
    private static final ImageIcon DELETE_ICON = new ImageIcon(resourceClass.getResource(IMAGEDIR + "del.gif"));
}
