/*
 * Shows a NameSpace as a table panel with a toolbar above it and a status line below it, and keeps
 * the delete action's enabled state in step with the current selection. The constructor registers
 * this viewer as a listener on both the namespace and the table panel. Selection events from the
 * panel arrive in variableSelected, which updates the status text and the delete action and then
 * passes the selection on to registered NameSpaceGuiListeners. The toolbar actions are static
 * nested classes that hold a reference to the viewer and either call its private create and delete
 * methods or replace the panel's filter. dispose undoes the listener registrations that the
 * constructor made.
 */
package com.sun.emp.pathway.recorder.namespacegui;

import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceEvent;
import com.sun.emp.pathway.recorder.namespace.NameSpaceExcludeClassFilter;
import com.sun.emp.pathway.recorder.namespace.NameSpaceFilter;
import com.sun.emp.pathway.recorder.namespace.NameSpaceListener;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableStringVector;
import com.sun.emp.pathway.recorder.resources.NRTAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Viewer for NameSpace objects.
 *
 */
public class NameSpaceViewer extends JPanel
    implements NameSpaceListener, VariableSelectionListener {
  /**
   * Anchors the getResource lookups for the toolbar gif icons, which are found by classpath path
   * under IMAGEDIR.
   */
  private static final Class ownClass = NameSpaceViewer.class;
  /** Gif image subdirectory */
  private static final String IMAGEDIR = "/com/sun/emp/pathway/recorder/namespacegui/";
  /** Handle to the create_variable graphical icon */
  private static final ImageIcon CREATE_VARIABLE_ICON = new ImageIcon(ownClass.getResource(IMAGEDIR+"new.gif"));
  /** Handle to the delete_variable graphical icon */
  private static final ImageIcon DELETE_VARIABLE_ICON =  new ImageIcon(ownClass.getResource(IMAGEDIR+"del.gif"));
  
  private AbstractNameSpacePanel nsp;
  private NameSpace nameSpace;
  /**
   * Holds the NameSpaceGuiListeners that are told about selection changes. fireSelectionChanged
   * iterates over a clone, so a listener can add or remove listeners during a callback.
   */
  private Vector listeners = new Vector();
  private NRTAction createAction;
  private NRTAction deleteAction;
  private NRTAction showAllAction;
  private NRTAction showVectorsAction;
  private NRTAction showStringsAction;

  private StatusLine statusLine;

  /** Special resource bundle prefix for NameSpaceViewer */
  private static final String PREFIX = "namespaceview";  

  /** Border to use for main panel. Make this look like a 'well' */
  private static final Border CARD_BORDER = BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(5,5,5,5),
      BorderFactory.createCompoundBorder(
      BorderFactory.createLoweredBevelBorder(),
      BorderFactory.createEmptyBorder(5,5,5,5)));

  /**
   * Passes readOnly as false, so the delete button, the filter combo box and the Delete key
   * binding are all installed.
   */
  public NameSpaceViewer(NameSpace ns, NameSpaceFilter filter) {
    this(ns,filter,false);
  }
  /**
   * Create the viewer comp.
   *
   */
  public NameSpaceViewer(NameSpace ns, NameSpaceFilter filter,boolean readOnly) {
    // Kept so that delete, create and dispose can reach the same namespace whose listener list
    // this viewer joined.
    nameSpace = ns;
    // Tack on listener to reflect changes
    ns.addNameSpaceListener(this);

    setLayout(new BorderLayout());

    nsp = new TableNameSpacePanel(ns, filter,readOnly);
    nsp.setBorder(CARD_BORDER);
    nsp.addVariableSelectionListener(this);
    add(BorderLayout.CENTER, nsp);

    // The actions must exist before createToolBar runs, because it adds them to the toolbar and
    // configures their buttons.
    createActions();

    JToolBar tb = createToolBar(readOnly);
    add(BorderLayout.NORTH, tb);

    statusLine = new StatusLine();
    add(BorderLayout.SOUTH,statusLine);
    // Nothing is selected at construction, so the status line starts with the no-variable message.
    statusLine.setText(Register.kixBundle.getMRI(PREFIX + ".novar"));
    if(!readOnly) {
      // Hook up the delete action
      KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false);
      // WHEN_IN_FOCUSED_WINDOW fires the binding while any component in this window has focus, not
      // only when the viewer itself has focus.
      registerKeyboardAction(deleteAction, "delete", key, WHEN_IN_FOCUSED_WINDOW);
    }
  }

  private void createActions() {
    createAction = new CreateVariableAction(this);
    deleteAction = new DeleteVariableAction(this);
    showAllAction= new ShowAllAction(this);
    showVectorsAction= new ShowVectorsAction(this);
    showStringsAction= new ShowStringsAction(this);
    // Delete stays disabled until variableSelected or nameSpaceItemChanged reports a selected
    // variable with a use count of zero.
    deleteAction.setEnabled(false);
  }

  private JToolBar createToolBar(boolean readOnly) {
    JToolBar tb = new JToolBar();
    tb.setFloatable(false);
    // The create button is added in both modes, so a read-only viewer shows only this button.
    JButton b = tb.add(createAction);
    createAction.config(b);
    if(!readOnly) {
      b = tb.add(deleteAction);
      deleteAction.config(b);
      tb.addSeparator();
  
      // Add combobox for filters
      Object[] items = { 
          showAllAction, showVectorsAction, showStringsAction    
      };
      JComboBox f = new JComboBox(items);
      f.setEditable(false);
      // The selection is set before the listener is attached, so choosing the show-all entry here
      // does not run any action while the toolbar is built.
      f.setSelectedIndex(0);
      // The combo items are the actions themselves, and their toString methods supply the visible
      // labels. Picking an entry runs that action, which replaces the panel's filter.
      f.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          JComboBox cb = (JComboBox) ae.getSource();
          NRTAction a = (NRTAction) cb.getSelectedItem();
          a.actionPerformed(ae);
        }
      });
      tb.add(f);
    }
    return tb;
  }

  /**
   * Returns the toolbar action for creating new variables.
   *
   */
  public NRTAction getCreateVariableAction() {
    return createAction;
  }

  /**
   * Returns the toolbar action for deleting variables.
   *
   */
  public NRTAction getDeleteVariableAction() {
    return deleteAction;
  }

  /**
   * Return the 'Show All' action.
   *
   */
  public NRTAction getShowAllAction() {
    return showAllAction;
  }

  /**
   * Return the 'Show Vectors Only' action.
   *
   */
  public NRTAction getShowVectorsAction() {
    return showVectorsAction;
  }

  /**
   * Return the 'Show Strings Only' action.
   *
   */
  public NRTAction getShowStringsAction() {
    return showStringsAction;
  }


  /**
   * Select the given variable in the display.
   *
   */
  public void selectItem(NameSpaceVariable variable) {
    nsp.setSelectedVariable(variable);
  }

  /**
   * Return the current NameSpaceVariable.
   *
   */
  public NameSpaceVariable getSelectedVariable() {
    return nsp.getSelectedVariable();
  }

  private void deleteSelectedVariable() {
    NameSpaceVariable v = nsp.getSelectedVariable();
    // With no selection the method does nothing. Otherwise the variable's name is inserted into
    // the confirmation text, and the variable is removed only on a Yes answer.
    if(v != null) {
      // Ask for confirm of delete!
      String args[] = { v.getName() };
      
      // If the viewer has no JFrame ancestor, the parent is null and JOptionPane falls back to its
      // default frame.
      if(JOptionPane.showConfirmDialog( (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this),  Register.kixBundle.getMRI(PREFIX + ".deleteconfirm", args),  Register.kixBundle.getMRI(PREFIX + ".deleteconfirm.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
        nameSpace.remove(v);
      }
    }
  }

  /**
   * Put up a dialog and allow the user to create a new variable.
   *
   */
  private void addNewVariable() {
    Container parent = SwingUtilities.getAncestorOfClass(JFrame.class, this);

    // Create the variable dialog.
    CreateVariableDlg dlg = new CreateVariableDlg( (JFrame) parent,nsp.getFilter(), nameSpace.elements());
    dlg.setVisible(true);

    // Only an OK result adds the variable and selects it. The dialog is disposed on both paths.
    if(dlg.wasOKClicked()) {
      // Create the new variable and add to the namespace.
      NameSpaceVariable var = dlg.getNewVariable();
      nameSpace.put(var);
      nsp.setSelectedVariable(var);
    }
    dlg.dispose();
  }

  private void fireSelectionChanged(NameSpaceVariable variable) {
    if(listeners.size() > 0) {
      // A snapshot is taken so that listener changes made during notification do not disturb the
      // loop.
      Vector v = (Vector) listeners.clone();
      NameSpaceGuiEvent event = new NameSpaceGuiEvent(this, variable);
      for(int i=0;i<v.size();i++) {
        ((NameSpaceGuiListener) v.elementAt(i)).variableSelected(event);
      }
    }
  }

  /**
   * Add a listener to the variable selection notification.
   *
   */
  public void addNameSpaceGuiListener(NameSpaceGuiListener listener) {
    listeners.addElement(listener);
  }

  /**
   * Remove the selection listener.
   *
   */
  public void removeNameSpaceGuiListener(NameSpaceGuiListener listener) {
    listeners.removeElement(listener);
  }

  // VariableSelectionListener interface methods
  public void variableSelected(VariableSelectionEvent e) {
    NameSpaceVariable var = e.getVariable();
    if(var != null) {

      //Current selection!
      String args[] = { var.getName() };
      statusLine.setText(Register.kixBundle.getMRI(PREFIX + ".var", args));

      // Only unused variables can be deleted. For example, a use count of 2 disables delete and a
      // use count of 0 enables it.
      if(var.getUseCount() == 0) {
        deleteAction.setEnabled(true);
      }
      else {
        deleteAction.setEnabled(false);
      }
    }
    else {
      // No current selection
      statusLine.setText(Register.kixBundle.getMRI(PREFIX + ".novar"));
      deleteAction.setEnabled(false);
    }

    // Listeners are notified on both paths, with a null variable when the selection is cleared.
    fireSelectionChanged(var);
  }

  public void setFont(Font f) {
    // Pushes the font to the direct children (toolbar, table panel and status line). revalidate
    // then lets the layout pick up the new font metrics.
    Component[] c = getComponents();
    for(int i=0;i<c.length; i++) {
      c[i].setFont(f);
    }
    super.setFont(f);
    revalidate();
  }

  public void dispose() {
    // Reverses the registrations made in the constructor and releases the panel. The viewer should
    // not be used after this call.
    listeners.removeAllElements();
    nsp.removeVariableSelectionListener(this);
    nameSpace.removeNameSpaceListener(this);
    nsp.dispose();
  }

  public Dimension getPreferredSize() {
    // A fixed 500 by 200 size is reported no matter how many variables are shown.
    return new Dimension(500,200);
  }

  // NameSpaceListener interface methods

  public void nameSpaceChanged(NameSpaceEvent nse) {
    // For now no-op
  }

  public void nameSpaceItemChanged(NameSpaceEvent nse) {
    // Identity comparison: only changes to the selected variable matter, since its use count may
    // have moved to or from zero.
    if(nse.getVariable() == nsp.getSelectedVariable()) {
      if(nse.getVariable().getUseCount() == 0) {
        deleteAction.setEnabled(true);
      }
      else {
        deleteAction.setEnabled(false);
      }
    }
  }

  public void nameSpaceItemAdded(NameSpaceEvent nse) {
    // For now no-op
  }

  public void nameSpaceItemRemoved(NameSpaceEvent nse) {
    // For now no-op
  }

  /**
   * Static nested actions keep an explicit viewer reference so they can call the viewer's private
   * methods.
   */
  private static class DeleteVariableAction extends NRTAction {
    private final NameSpaceViewer viewer;
    public DeleteVariableAction(NameSpaceViewer viewer) {
      super("namespacegui", "delete", DELETE_VARIABLE_ICON);
      this.viewer=viewer;
    }
    public void actionPerformed(ActionEvent ae) {
      viewer.deleteSelectedVariable();
    }
  }
  private static class CreateVariableAction  extends NRTAction {
    private final NameSpaceViewer viewer;
    public CreateVariableAction(NameSpaceViewer viewer) {
      super("namespacegui", "create", CREATE_VARIABLE_ICON);
      this.viewer = viewer;
    }
    public void actionPerformed(ActionEvent ae) {
      viewer.addNewVariable();
    }
  }
  private static class ShowAllAction extends NRTAction {
    private final NameSpaceViewer viewer;
    public ShowAllAction(NameSpaceViewer viewer) {
      super("namespacegui", "showall");
      this.viewer = viewer;
    }
    public void actionPerformed(ActionEvent ae) {
      // A null filter removes filtering, so every variable is shown.
      viewer.nsp.setFilter(null);
    }
    public String toString() {
      // Supplies the label the combo box displays for this action.
      return (String) getValue(LONG_DESCRIPTION);
    }
  }
  private static class ShowVectorsAction extends NRTAction {
    private final NameSpaceViewer viewer;
    public ShowVectorsAction(NameSpaceViewer viewer) {
      super("namespacegui", "showvectors");
      this.viewer = viewer;
    }
    public void actionPerformed(ActionEvent ae) {
      // Excluding the plain string class leaves only the vector variables visible.
      viewer.nsp.setFilter(new NameSpaceExcludeClassFilter(NameSpaceVariableString.class));
    }
    public String toString() {
      return (String) getValue(LONG_DESCRIPTION);
    }
  }
  private static class ShowStringsAction extends NRTAction {
    private final NameSpaceViewer viewer;
    public ShowStringsAction(NameSpaceViewer viewer) {
      super("namespacegui", "showstrings");
      this.viewer = viewer;
    }
    public void actionPerformed(ActionEvent ae) {
      // Excluding the string-vector class leaves only the plain string variables visible.
      viewer.nsp.setFilter(new NameSpaceExcludeClassFilter(NameSpaceVariableStringVector.class));
    }
    public String toString() {
      return (String) getValue(LONG_DESCRIPTION);
    }
  }
}
