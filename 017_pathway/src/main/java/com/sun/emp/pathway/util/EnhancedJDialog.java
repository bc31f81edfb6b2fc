package com.sun.emp.pathway.util;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * A <code>JDialog</code> with a few enhancements.
 * In particular, the <code>ESC</code> key closes the dialog,
 * and accessible descriptions are attached to the <code>OK</code> and
 * <code>Cancel</code> buttons.
 */
public class EnhancedJDialog extends JDialog {
    /**
     * The bundle is loaded when the class initializes, so a missing bundle or key fails every
     * construction.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(
			    "com.sun.emp.pathway.util.resources");
    private JButton	okButton;
    private JButton	cancelButton;

    /**
     * Constructs an instance without an owner.
     */
    public EnhancedJDialog( ){
        // Every constructor runs setup after the superclass constructor, so each instance has the
        // buttons and bindings.
        super( );
        setup();
    }
	
    /**
     * Constructs an instance with the given owner dialog.
     */
    public EnhancedJDialog( Dialog owner ){
        super( owner );
        setup();
    }

    /**
     * Constructs an instance with the given owner, modality flag.
     */
    public EnhancedJDialog( Dialog owner, boolean modal ){
        super( owner, modal );
        setup();
    }

    /**
     * Constructs an instance with the given owner, title.
     */
    public EnhancedJDialog( Dialog owner, String title ){
        super( owner, title );
        setup();
    }

    /**
     * Constructs an instance with the given owner, title, modality flag.
     */
    public EnhancedJDialog( Dialog owner, String title, boolean modal ){
        super( owner, title, modal );
        setup();
    }

    /**
     * Constructs an instance with the given owner, title, modality flag,
     * graphics configuration.
     */
    public EnhancedJDialog( Dialog owner, String title, boolean modal,
    			 GraphicsConfiguration gc ){
        super( owner, title, modal, gc );
        setup();
    }

    /**
     * Constructs an instance with the given parent frame.
     */
    public EnhancedJDialog( Frame owner ){
        super( owner );
        setup();
    }

    /**
     * Constructs an instance with the given owner, modality flag.
     */
    public EnhancedJDialog( Frame owner, boolean modal ){
        super( owner, modal );
        setup();
    }

    /**
     * Constructs an instance with the given owner, title.
     */
    public EnhancedJDialog( Frame owner, String title ){
        super( owner, title );
        setup();
    }

    /**
     * Constructs an instance with the given owner, title, modality flag.
     */
    public EnhancedJDialog( Frame owner, String title, boolean modal ){
        super( owner, title, modal );
        setup();
    }

 	/**
     * Constructs an instance with the given owner, title, modality flag,
     * graphics configuration.
     */
    public EnhancedJDialog( Frame owner, String title, boolean modal,
    			 GraphicsConfiguration gc ){
        super( owner, title, modal, gc );
        setup();
    }

    /*
     * Perform common dialog setup.
     */
    private void setup() {
 
	// Create OK button with default text.
	// Add an accessible description and set as default button.
	okButton = new JButton( (String) UIManager.get(
	    "OptionPane.okButtonText"));
	// setup attaches no action to OK; subclasses add listeners through getOKButton.
	okButton.getAccessibleContext().setAccessibleDescription(
	    BUNDLE.getString("enhancedjdialog.okbutton.description"));
	// As the default button, OK is triggered by Enter until disableDefaultButton is called.
	getRootPane().setDefaultButton(okButton);

        // Create Cancel button with default text
	// and add an accessible description.
	cancelButton = new JButton( new CancelAction( this ) );
	cancelButton.getAccessibleContext().setAccessibleDescription(
	    BUNDLE.getString("enhancedjdialog.cancelbutton.description"));

	/*
	 * Create a global ESC key binding so that even if the 
	 * focus and default button are in the content area of the dialog,
	 * the cancel button can still be accessed via ESC.
	 * We create an input action mapping of ESC -> "cancelAction".
	 * We then add a "cancelAction" mapping to a local action that 
	 * will invoke the actions performed via the "Cancel" button.
	 * This allows us to re-use the action logic from the Cancel 
	 * button.
	 */
	InvokeCancelButtonActions actions = new InvokeCancelButtonActions( 
		this );
        // WHEN_IN_FOCUSED_WINDOW makes ESC work wherever the focus sits inside the dialog.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW
	    ).put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0), "cancelAction");
		// ESC runs every listener on the Cancel button, including ones added by subclasses, not
		// just CancelAction.
		getRootPane().getActionMap().put("cancelAction", actions );

	/*
	 * Treat closing the window like pressing the Cancel button.
	 */
	this.addWindowListener( new WindowAdapter(){
	    // Closing the window takes the same path as ESC, so subclass cancel handling runs, and
	    // CancelAction disposes the dialog.
	    public void windowClosing(WindowEvent evt){
		ActionEvent actionEvent = new 
		    ActionEvent(EnhancedJDialog.this,
		    ActionEvent.ACTION_PERFORMED,"windowClosing");
		actions.actionPerformed(actionEvent);
	    }
	} );
    }

    /*
     * Remove the default button.
     */
    protected void disableDefaultButton() {
	// After this call, Enter no longer triggers OK.
	getRootPane().setDefaultButton(null);
    }
	

    /**
     * Gets the OK button.
     * @return The button.
     */
    protected JButton getOKButton() {
	return okButton;
    }

    /**
     * Gets the Cancel button.
     * @return The button.
     */
    protected JButton getCancelButton() {
	return cancelButton;
    }

	
    /*
     * Implementation of the Cancel button: hides and disposes of the dialog.
     */
    private static class CancelAction extends AbstractAction 
        implements ActionListener {
	private final EnhancedJDialog dialog;

	public CancelAction(EnhancedJDialog dialog) {
            super( (String) UIManager.get("OptionPane.cancelButtonText"));
	    this.dialog = dialog;
	}

	/**
	 * The dialog is hidden and then disposed, so its native resources are released and it is not
	 * reused.
	 */
	public void actionPerformed(ActionEvent evt) {
	    dialog.setVisible( false );
	    dialog.dispose();
	}
    }

	
    /*
     * Implementation of the ESC key binding that applies the actions 
     * associated with the Cancel button.
     */
    private static class InvokeCancelButtonActions extends AbstractAction 
	implements ActionListener {
	private final EnhancedJDialog dialog;
	    
	public InvokeCancelButtonActions( EnhancedJDialog dialog) {
	    this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent evt) {
	    // The event source is the Cancel button, so listeners see the same source as for a click.
	    ActionEvent newEvt = 
		new ActionEvent( dialog.getCancelButton(),
		ActionEvent.ACTION_PERFORMED,"cancelActivated");
	    // The listeners are fetched at activation time, so ones added after setup are included.
	    ActionListener [] list = dialog.getCancelButton().
		getActionListeners();
	    for( int i = 0; i < list.length;  i++ ){
		list[i].actionPerformed(newEvt);
	    }
	}
    }
}
