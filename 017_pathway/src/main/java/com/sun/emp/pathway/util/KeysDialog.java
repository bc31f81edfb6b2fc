/*
 * Shows a read-only two-column table that maps each action in a terminal's ActionMap to the
 * keystrokes bound to it in its InputMap. The constructor sorts both maps' keys with a name
 * comparator. For each action it then gathers every keystroke whose binding equals that action and
 * renders them as readable text joined by " / ". An optional light pen message sits above the
 * close button, and addNotify sizes and centres the dialog when it is first shown.
 */
package com.sun.emp.pathway.util;

import com.sun.emp.pathway.bean.Terminal;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Dialog listing the terminal's actions and the keys bound to them.
 *
 */

public class KeysDialog extends EnhancedJDialog {

  private static final ResourceBundle BUNDLE =
      ResourceBundle.getBundle("com.sun.emp.pathway.util.resources");

  /**
   * Constructor
   * @param owner
   *
   */
  public KeysDialog(final JFrame owner, final Terminal aTerminal) {
    // Shows the light pen message by default.
    this(owner, aTerminal, true);
  }

  /**
   * Constructor
   * @param owner
   * @param lightPenSupport Display message about light pen support
   *
   */
  public KeysDialog(final JFrame owner, final Terminal aTerminal, boolean lightPenSupport) {
    super(owner, BUNDLE.getString("displaykeysdlg.title"));
    this.setModal(true);
    getAccessibleContext().setAccessibleDescription(BUNDLE.getString("displaykeysdlg.description"));
    JPanel prologuePanel= new JPanel();
    final JLabel prologue= new JLabel(BUNDLE.getString("displaykeysdlg.paragraph1"));
    prologuePanel.add(prologue);
    ActionMap amap= aTerminal.getActionMap();
    InputMap imap= aTerminal.getInputMap();

    Object[] amapKeys= amap.keys();
    // keys() returns only the bindings held in these maps themselves, not those of any parent
    // maps.
    KeyStroke[] sortedImapKeys= (KeyStroke[]) imap.keys();

    // Orders by name, comparing a trailing number as two digits
    Comparator ckey= new Comparator() {
      // Both action names and keystrokes are compared by their toString text after normalization.
      public int compare(Object p1, Object p2) {
	return normalize(p1.toString()).compareTo(normalize(p2.toString()));
      }
      private String normalize(String s) {
	// Walks back over trailing digits; a string with none compares unchanged. Otherwise the number
	// is left-padded to two digits, so "PF2" becomes "PF02" and sorts before "PF10", where plain
	// text order would put "PF10" first.
	int k= s.length() - 1;
	while (k >= 0 && Character.isDigit(s.charAt(k))) k--;
	if (k == s.length() - 1) return s;
	StringBuffer n= new StringBuffer(s.substring(0, k + 1));
	String num= "00" + s.substring(k + 1);
	return n.append(num.substring(num.length() - 2)).toString();
      }
    };

    Arrays.sort(amapKeys, (Comparator) ckey);
    Arrays.sort(sortedImapKeys, (Comparator) ckey);

    Object[][] data= new Object[amapKeys.length][2];
    // Keystrokes are collected in their sorted order, so the keys within a row appear in
    // comparator order.
    for (int i= 0; i < amapKeys.length; i++) {
      Vector v= new Vector();
      for (int j= 0; j < sortedImapKeys.length; j++) {
	if (imap.get((KeyStroke) sortedImapKeys[j]).equals(amapKeys[i])) {
	  v.add(sortedImapKeys[j]);
	}
      }
      // An action with no keystroke shows the bundle's undefined-item text.
      String keys= BUNDLE.getString("displaykeysdlg.undefineditem");
      if (!v.isEmpty()) {
	keys= "";
	for (int j= 0; j < v.size(); j++) {
	  if (j > 0) keys= keys + "  /  ";
	  KeyStroke key= (KeyStroke) v.get(j);
	  final int modifiers= key.getModifiers();
	  // Modifier text comes before the key name only when modifiers are present, giving for
	  // example "Ctrl + F1" rather than just "F1".
	  if (modifiers != 0) {
	    keys= keys + KeyEvent.getKeyModifiersText(key.getModifiers());
	    keys= keys + " + ";
	  }
	  keys= keys + KeyEvent.getKeyText(key.getKeyCode());
        }
      }
      data[i][0]= amapKeys[i];
      data[i][1]= keys;
    }
    // The rows are fixed at construction; later changes to the terminal's maps are not reflected
    // in the table.
    JTable valuesTable= new JTable(new KeysTableModel(data));
    valuesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane scrollPane= new JScrollPane(valuesTable);
    JPanel tablePanel= new JPanel(new BorderLayout());
    tablePanel.add("Center", scrollPane);
    tablePanel.setBorder(new EmptyBorder(5,10,5,10));
    // Ties the prologue text to the table for accessibility.
    prologue.setLabelFor(valuesTable);

    JPanel controls= new JPanel(new BorderLayout());

    if (lightPenSupport) {
      JPanel lightPenPanel= new JPanel();
      final JLabel lightPenSupportLabel= new JLabel(BUNDLE.getString("displaykeysdlg.lightpensupport"));
      lightPenPanel.add(lightPenSupportLabel);
      controls.add("North", lightPenPanel);
    }

    JPanel buttonPanel= new JPanel();
    buttonPanel.add(getCancelButton());
    controls.add("South", buttonPanel);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("North", prologuePanel);
    getContentPane().add("Center", tablePanel);
    getContentPane().add("South", controls);
  }


  /**
   * A fixed model over the prebuilt rows. Because the data never change, adding or removing
   * listeners does nothing and no events are fired.
   */
  private class KeysTableModel implements TableModel {

    private Object[][] rowData;
    private String[] colNames= { BUNDLE.getString("displaykeysdlg.columnheader.action"), 
				 BUNDLE.getString("displaykeysdlg.columnheader.key") };

    public KeysTableModel(Object[][] dataParam) {
      super();
      this.rowData= dataParam;
    }


    public String getColumnName(int col) {
      return colNames[col].toString();
    }

    public int getRowCount() {
      return rowData.length;
    }

    public int getColumnCount() {
      return colNames.length;
    }

    public Object getValueAt(int row, int col) {
      return rowData[row][col];
    }

    public boolean isCellEditable(int row, int col) {
      return false;
    }

    /* The table is read-only; edits are ignored. */
    public void setValueAt(Object value, int row, int col) {
    }

    public void addTableModelListener(TableModelListener l) {
    }

    public Class getColumnClass(int col) {
      // Reports the class of the header text, String, for both columns.
      return colNames[col].getClass();
    }

    public void removeTableModelListener(TableModelListener l) {
    }

  }

  /**
   * Runs when the native window is created: it packs the dialog and centres it over the owner
   * before first display.
   */
  public synchronized void addNotify() {
    super.addNotify();
    pack();
    setLocationRelativeTo(getParent());
  }
}
