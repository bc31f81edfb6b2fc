/*
 * Base for CKAction subclasses that are pointed at a CDMObject through setCDMObject; the
 * constructors only pass their arguments on to CKAction.
 */
package com.sun.emp.admin.gui.util;

import com.sun.emp.admin.datamodel.CDMObject;

import java.util.ResourceBundle;

public abstract class CDMObjectAction
    extends CKAction
{
    public CDMObjectAction()
    {}

    public CDMObjectAction(String altBundleFPN, String key)
    {
        super(altBundleFPN, key);
    }

    /**
     * Here key becomes CKAction's rootKey and dot its key.
     */
    public CDMObjectAction(ResourceBundle rb, String key, String dot)
    {
        super(rb, key, dot);
    }

    public abstract void setCDMObject(CDMObject cdmObject);
}
