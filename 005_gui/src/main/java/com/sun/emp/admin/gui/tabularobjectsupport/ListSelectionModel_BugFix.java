/*
 * Extends the default selection model so that inserting at a selected index keeps that selected
 * row selected after it shifts.
 */
package com.sun.emp.admin.gui.tabularobjectsupport;

import javax.swing.DefaultListSelectionModel;

/**
 * Works around a bug in DefaultListSelectionModel.insertIndexInterval()
 */
public class ListSelectionModel_BugFix extends DefaultListSelectionModel {
   public void insertIndexInterval(int index0, int index1, boolean before) {
     boolean selected = false;
     if(isSelectedIndex(index0)) {
       selected = true;
       removeSelectionInterval(index0, index0);
     }
     super.insertIndexInterval(index0, index1, before);
     if(selected) {
       if(before) {
         // For example, with index 3 selected, inserting 2 before reselects index 5.
         index0 += index1;
       }
       addSelectionInterval(index0, index0);
     }
   }
}
