package com.sun.emp.admin.gui.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * This version of JDialog provides an OK button, which is the default
 * button, and a Cancel button, which is also bound to the Escape key.
 * It also provide ways to disable the default button, in case a default
 * button is not wanted.
 *
 */
public class EnhancedJDialog extends JDialog
{
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Creates a modeless dialog without a title and
     * without a specified Frame owner.  A shared, hidden frame
     * will be set as the owner of the dialog.
     * @see java.awt.GraphicsEnvironment#isHeadless
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog()
    {
        // Every constructor calls setupButtons after super, because setupButtons needs the root
        // pane that the JDialog constructor creates.
        super();
        setupButtons();
    }

    /**
     * Creates a modeless dialog with the specified <code>Dialog</code>
     * as its owner and an empty title. <p>
     * NOTE: if the specified owner is <code>null</code>, this dialog will
     * have a shared, hidden frame as its owner.
     *
     * @param owner the owning <code>Dialog</code>
     * @see java.awt.GraphicsEnvironment#isHeadless
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Dialog owner)
    {
        super(owner);
        setupButtons();
    }

    /**
     * Creates a dialog with the specified owner <code>Dialog</code>
     * a <code>modal</code> flag and an empty title.
     *
     * @param owner the owning <code>Dialog</code>
     * @param modal specifies whether dialog blocks user input to other top-level
     *              windows when shown. The value <code>true</code>
     *              makes the dialog modal
     * @see java.awt.GraphicsEnvironment#isHeadless
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Dialog owner, boolean modal)
    {
        super(owner, modal);
        setupButtons();
    }

    /**
     * Creates a modeless dialog with the specified <code>Dialog</code>
     * as its owner and the specified title. <p>
     * NOTE: if the specified owner is <code>null</code>, this dialog will
     * have a shared, hidden frame as its owner.
     *
     * @param owner the owning <code>Dialog</code>
     * @param title the title of the dialog
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Dialog owner, String title)
    {
        super(owner, title);
        setupButtons();
    }

    /**
     * Creates a modeless dialog with the specified <code>Dialog</code>
     * as its owner, the specified title and <code>modal</code> flag.
     *
     * @param owner the owning <code>Dialog</code>
     * @param title the title of the dialog
     * @param modal specifies whether dialog blocks user input to other top-level
     *              windows when shown. The value <code>true</code>
     *              makes the dialog modal
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Dialog owner, String title, boolean modal)
    {
        super(owner, title, modal);
        setupButtons();
    }

    /**
     * Creates a dialog with the specified <code>Dialog</code>
     * as its owner, <code>title</code>, <code>modal</code> flag
     * and a <code>GraphicsConfiguration</code>.
     * If <code>gc</code> is <code>null</code>, the default <code>GraphicsConfiguration</code>
     * of the owning <code>Dialog</code> is used.
     *
     * @param owner the owning <code>Dialog</code>
     * @param title the title of the dialog
     * @param modal specifies whether dialog blocks user input to other top-level
     *              windows when <code>true</code>
     * @param gc    the <code>GraphicsConfiguration</code> for the window to be used
     * @see java.awt.GraphicsEnvironment#isHeadless
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc)
    {
        super(owner, title, modal, gc);
        setupButtons();
    }

    /**
     * Creates a non-modal dialog without a title and with the specified
     * owner frame. When the owner
     * window is not null, the <code>EnhancedJDialog</code> will be
     * always on top of its owner Frame.  When no owner window
     * is specified, a shared, hidden frame will be
     * set as the owner window of this dialog.
     *
     * @param owner the owning <code>Frame</code> from which the dialog
     *              is displayed or <code>null</code> if this dialog has
     *              no owner
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Frame owner)
    {
        super(owner);
        setupButtons();
    }

    /**
     * Creates a modal or non-modal dialog without a title
     * and with the specified owner frame.
     * When the owner
     * window is not null, the <code>EnhancedJDialog</code> will be
     * always on top of its owner Frame.  When no owner window
     * is specified, a shared, hidden frame will be
     * set as the owner window of this dialog.
     *
     * @param owner the owning <code>Frame</code> from which the dialog
     *              is displayed or <code>null</code> if this dialog has
     *              no owner
     * @param modal         specifies whether dialog blocks user input to other top-level
     *              windows when shown. The value <code>true</code>
     *              makes the dialog modal
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Frame owner, boolean modal)
    {
        super(owner, modal);
        setupButtons();
    }

    /**
     * Creates a non-modal dialog with a title and the specified
     * owner frame. When the owner
     * window is not null, the <code>EnhancedJDialog</code> will be
     * always on top of its owner Frame.  When no owner window
     * is specified, a shared, hidden frame will be
     * set as the owner window of this dialog.
     *
     *
     * @param owner the owning <code>Frame</code> from which the dialog
     *              is displayed or <code>null</code> if this dialog has
     *              no owner
     * @param title  the <code>String</code> to display in the dialog's
     *          title bar
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Frame owner, String title)
    {
        super(owner, title);
        setupButtons();
    }

    /**
     * Creates a modal or non-modal dialog with the specified title
     * and the specified owner frame.  When the owner
     * window is not null, the <code>EnhancedJDialog</code> will be
     * always on top of its owner Frame.  When no owner window
     * is specified, a shared, hidden frame will be
     * set as the owner window of this dialog.
     *
     * @param owner the owning <code>Frame</code> from which the dialog
     *              is displayed or <code>null</code> if this dialog has
     *              no owner
     * @param title the title of the dialog
     * @param modal         specifies whether dialog blocks user input to other top-level
     *              windows when shown. The value <code>true</code>
     *              makes the dialog modal
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
        setupButtons();
    }

    /**
     * Creates a <code>EnhancedJDialog</code> with the specified title, owner
     * frame, modality and <code>GraphicsConfiguration</code>.  When the owner
     * window is not null, the <code>EnhancedJDialog</code> will be
     * always on top of its owner Frame.  When no owner window
     * is specified, a shared, hidden frame will be
     * set as the owner window of this dialog.
     *
     * @param owner the owning <code>Frame</code> from which the dialog
     *              is displayed or <code>null</code> if this dialog has
     *              no owner
     * @param title  the <code>String</code> to display in the dialog's
     *               title bar
     * @param modal         specifies whether dialog blocks user input to other top-level
     *              windows when shown. The value <code>true</code>
     *              makes the dialog modal
     * @param gc    the <code>GraphicsConfiguration</code> of the target
     *              screen device; if <code>gc</code> is <code>null</code> the
     *              default <code>GraphicsConfiguration</code> will be used
     * @see java.awt.GraphicsEnvironment#isHeadless
     * @exception HeadlessException if GraphicsEnvironment.isHeadless()
     * returns true.
     */
    public EnhancedJDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc)
    {
        super(owner, title, modal, gc);
        setupButtons();
    }

    /**
     * Actually setup the OK and Cancel button.  This occurs in the
     * constructor since this must occur as early as possible.
     */
    private void setupButtons()
    {
        // The OK label comes from the look and feel's option pane text. No action is attached
        // here, so subclasses add their own listener through getOKButton.
        okButton = new JButton((String)UIManager.get("OptionPane.okButtonText"));
        // Enter anywhere in the dialog presses OK unless disableDefaultButton is called.
        getRootPane().setDefaultButton(okButton);

        // The buttons are only created here. They are not added to the content pane, so subclasses
        // place them.
        CancelAction cancelAction = new EnhancedJDialog.CancelAction(this);
        cancelButton = new JButton(cancelAction);

        // Escape is bound on the root pane for the whole focused window. It cancels even if the
        // cancel button is never placed in the layout.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelAction");
        getRootPane().getActionMap().put("cancelAction", cancelAction);
    }

    /**
     * For components or dialogs that do not have a default button, calling
     * this method will remove the default button.
     */
     protected void disableDefaultButton()
     {
        // The OK button stays as it is; only Enter no longer presses it.
        getRootPane().setDefaultButton(null);
     }

    protected JButton getOKButton()
    {
        return okButton;
    }

    protected JButton getCancelButton()
    {
        return cancelButton;
    }

    /**
     * Static, with an explicit owner reference, so the same action serves both the cancel button
     * and the Escape binding.
     */
    private static class CancelAction
        extends AbstractAction
        implements ActionListener
    {
        private final EnhancedJDialog owner;

        public CancelAction(EnhancedJDialog owner)
        {
            // The label comes from the look and feel's option pane cancel text.
            super((String)UIManager.get("OptionPane.cancelButtonText"));
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Hides the dialog and then disposes it, so cancel always closes it, whatever the
            // caller does afterwards.
            owner.setVisible(false);
            owner.dispose();
        }

    }


}
