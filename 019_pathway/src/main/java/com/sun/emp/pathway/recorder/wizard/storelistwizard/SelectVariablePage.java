/*
 * Wizard page that shows the namespace's variables through a class filter and saves the variable
 * the user picks as the storage variable in the owner's information store, enabling forward only
 * while a variable is selected.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceExcludeClassFilter;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;
import com.sun.emp.pathway.recorder.namespacegui.NameSpaceGuiEvent;
import com.sun.emp.pathway.recorder.namespacegui.NameSpaceGuiListener;
import com.sun.emp.pathway.recorder.namespacegui.NameSpaceViewer;

import java.awt.BorderLayout;

class SelectVariablePage extends PagePanel implements NameSpaceGuiListener {
    /**
     * Viewer that lists the namespace; its current selection decides whether forward is allowed.
     */
    private NameSpaceViewer nsv;
    private StoreListWizardDlg owner;

    private static final String PAGE_NAME = "selectvariable";
    private static final String PREFIX = "storelistwizard.pages." + PAGE_NAME + ".";

    // constructor
    public SelectVariablePage(StoreListWizardDlg owner, NameSpace ns) {
        this.setLayout(new BorderLayout());
        this.owner = owner;

        // string variables are left out, so only vector variables are offered
        NameSpaceExcludeClassFilter f = new NameSpaceExcludeClassFilter(NameSpaceVariableString.class);

        nsv = new NameSpaceViewer(ns, f, true);
        add("Center", nsv);
    }

    /**
     * A null variable means the selection was cleared, so forward is disabled and the variable
     * already stored is left in place.
     */
    public void variableSelected(NameSpaceGuiEvent e) {
        if (e.getVariable() == null) {
            owner.setForwardButtonEnabled(false);
        } else {
            owner.getInformationStore().setStorageVariable(e.getVariable());
            owner.setForwardButtonEnabled(true);
        }
    }

    /**
     * Checks the viewer rather than the store, because the store keeps the last choice after a
     * deselection.
     */
    public boolean determineForwardButtonEnabled() {
        if (nsv.getSelectedVariable() != null) {
            return true;
        } else {
            return false;
        }
    }

    public String getName() {
        return PAGE_NAME;
    }

    /**
     * init and deinit must be called in pairs; one adds and the other removes this page as a
     * viewer listener.
     */
    public void init() {
        nsv.addNameSpaceGuiListener(this);
    }

    public void deinit() {
        nsv.removeNameSpaceGuiListener(this);
    }
} // SelectVariablePage
