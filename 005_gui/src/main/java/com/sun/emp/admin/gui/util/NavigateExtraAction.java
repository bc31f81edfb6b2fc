/*
 * A menu action that labels itself from one attribute of the chosen CDMObject and, when run, asks
 * the desktop manager to open a location built from that attribute's value. The constructor keeps
 * the bundle name as a MessageFormat pattern, and setCDMObject fills it with the value.
 * setLocation and setAttribute must be called before actionPerformed, which nests the location,
 * attribute name and value in envelopes behind regionDetails.
 */
package com.sun.emp.admin.gui.util;

import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.gui.desktopmanager.Register;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.gbb.LocatableHelper;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Action;

public class NavigateExtraAction
    extends CDMObjectAction
{
    private CDMObject        cdmObject;
    private String             key;
    private Locatable          locatable;
    private String             regionDetails;
    private String             location;
    private String             attrName;
    private String             displayLabel;

    public NavigateExtraAction(
        ResourceBundle       rb,
        String                 rootKey,
        String                 key,
        String                 attrName,
        Locatable            locatable)
    {
        super(rb, rootKey, key);

        // The key field holds the attrName argument; the key argument only picks the bundle
        // resources.
        this.key = attrName;    // the attribute that contains the string
        this.locatable = locatable;

        // Saved before setCDMObject overwrites Action.NAME, so each later object is formatted from
        // the pattern.
        displayLabel = (String)getValue(Action.NAME);
    }


    public void setCDMObject(CDMObject cdmObject)
    {
        String label;

        this.cdmObject = cdmObject;
        // With no object the action is disabled and shows an empty name.
        if      (this.cdmObject == null)
        {
            // there is no other thing I can do
            setEnabled(false);
            label = "";
        }
        else
        {
            setEnabled(true);

            Object obj = this.cdmObject.getAttr(key);
            String input = obj.toString();
            Object[] args = { input };
            // The value is placeholder {0}, so pattern "Show {0}" with value "ABC" gives "Show
            // ABC".
            label = MessageFormat.format(displayLabel, args);
        }

        putValue(Action.NAME, label);
    }

    public void setLocation(String regionDetails, String location)
    {
        this.regionDetails = regionDetails;
        this.location      = location;
    }

    public void setAttribute(String attr)
    {
        this.attrName = attr;
    }

    public void actionPerformed(ActionEvent ae)
    {
        // The value is cast to String here, while the label uses toString.
        String           s = (String)cdmObject.getAttr(key);

        // Result: regionDetails, then envelope of location followed by envelope of (envelope of
        // attrName plus envelope of value).
        Register.getDesktopManager().add(regionDetails
                          + LocatableHelper.envelope(location
                          + LocatableHelper.envelope(LocatableHelper.envelope(attrName)
                          + LocatableHelper.envelope(s))));
    }
}
