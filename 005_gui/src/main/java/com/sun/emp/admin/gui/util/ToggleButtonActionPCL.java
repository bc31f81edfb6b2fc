/*
 * Keeps a toggle button in step with the Action it listens to. The button is held only through a
 * weak reference. On each property change, the listener copies the new name, tooltip, enabled or
 * selected state, or action command onto the button. Once the button has been collected, it
 * unregisters itself from the Action that sent the event.
 */
package com.sun.emp.admin.gui.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.JToggleButton;

// Keeps a weakly referenced JToggleButton in sync with its Action's properties.
class ToggleButtonActionPCL implements PropertyChangeListener {

  private WeakReference ref;

  public ToggleButtonActionPCL(JToggleButton b) {
    ref = new WeakReference(b);
  }

  private JToggleButton getButton() {
    return (JToggleButton) ref.get();
  }

  public void propertyChange(PropertyChangeEvent e) {
    JToggleButton b = getButton();
    // A null here means the button has been garbage-collected, so the listener has nothing left to
    // update.
    if (b == null) {
      ((Action) e.getSource()).removePropertyChangeListener(this);
    } else {
      String prop = e.getPropertyName();

      // Property names that are not matched here are ignored.
      if (prop.equals(Action.NAME)) {
        b.setText((String) e.getNewValue());
        b.repaint();
      } else if (prop.equals(Action.SHORT_DESCRIPTION)) {
        b.setToolTipText((String) e.getNewValue());
      } else if (prop.equals("enabled")) {
        b.setEnabled(((Boolean) e.getNewValue()).booleanValue());
        b.repaint();
      } else if (prop.equals("selected")) {
        b.setSelected(((Boolean) e.getNewValue()).booleanValue());
      } else if (prop.equals(Action.ACTION_COMMAND_KEY)) {
        b.setActionCommand((String) e.getNewValue());
      }
    }
  }
}
