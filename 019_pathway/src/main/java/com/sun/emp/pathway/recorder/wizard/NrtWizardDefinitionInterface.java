package com.sun.emp.pathway.recorder.wizard;

import javax.swing.ImageIcon;

/**
 * Describes a wizard for listing in the interface; the wizard itself is given as a class, not an
 * instance.
 */
public interface NrtWizardDefinitionInterface {

    /**
     * The class of the wizard implementation.
     */
    public Class getWizardClass();
    
    /**
     * A short name describing the wizard implementation.
     */
    public String getName();
    
    /**
     * A longer description describing the wizard implementation.
     */
    public String getDescription();
    
    /**
     * A image used to decorate the user interface listing the wizard.
     */
    public ImageIcon getImageIcon();
    
}
