package com.sun.emp.admin.gui.workspace;

/** small interface to allow for some value checking */
public interface ValidityCheck {

    /**
     * PreferencesDlg shows getErrorMessage right after this returns false.
     */
    public boolean isValueValid();

    public String getErrorMessage();
}
