package com.sun.emp.pathway.recorder.namespacegui;

import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceEvent;
import com.sun.emp.pathway.recorder.namespace.NameSpaceFilter;
import com.sun.emp.pathway.recorder.namespace.NameSpaceListener;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableStringVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/*
** NameSpaceTableModel is a TableModel for use with a JTable to display
** the list of variables in the NameSpace.  It implements the several
** operations in Swing MVC that are necessary to:
**  - define which columns to show
**  - define column names and data types
**  - allow viewing of all cell contents
**  - allow editing of some cell contents
*/

public class NameSpaceTableModel extends AbstractTableModel implements NameSpaceListener
{
    private NameSpace nameSpace;
    private NameSpaceFilter filter;
    private Vector rows;
    private boolean shortView;

    public NameSpaceTableModel(NameSpace nameSpace)
    {
	this(nameSpace, null, false);
    }

    public NameSpaceTableModel(NameSpace nameSpace, NameSpaceFilter filter, boolean shortView)
    {
	this.nameSpace = nameSpace;
	this.shortView = shortView;
	this.filter = filter;
	this.rows = new Vector();
	// Fires no table events; nothing is listening to this model yet.
	populateData();

	//we always add ourself as a name space listener
	//this should be removed by the user when 
	//we aren't being used with this.dispose()
	this.nameSpace.addNameSpaceListener(this);
    }

    public void dispose()
    {
	nameSpace.removeNameSpaceListener(this);
    }

    public boolean isExpansionRow(int row)
    {
	return ((NSTMRow)rows.elementAt(row)).isExpansionLine();
    }

    public boolean isExpanded(int row)
    {
	return ((NSTMRow)rows.elementAt(row)).getVariable().getExpand();
    }

    public boolean isCellEditable(int row, int column)
    {
	NSTMRow tmRow = (NSTMRow)rows.elementAt(row);
	NameSpaceVariable var = tmRow.getVariable().getNSV();
	boolean editable = false;
	switch(column)  {
	    case 0:
		editable = false;
		break;
	    case 1:
		editable = false;
		break;
	    case 2:  //default value may be edited on strings
		if(var instanceof NameSpaceVariableString) {
		    editable = true;
		} else {
		    editable = false;
		}
		break;
	    case 3:
		editable = false;
		break;
	    case 6: //inuse is read only
		editable = false;
		break;
	    case 7: //description is editable for non-expansion lines
		editable = !tmRow.isExpansionLine();
		break;
	}
	return editable;
    }
  
    public int getColumnCount()
    {
	// The short view shows only columns 0 to 3; column indices are the same in both views.
	return shortView ? 4 : 8;
    }

    //contractVector is called when a vector variable's expansion boolean
    //is set to false.  Removes the appropriate rows from the list
    //and sends out item deleted messages
    private void contractVector(int row)
    {
	NSTMVariable var = ((NSTMRow)(rows.elementAt(row))).getVariable();
	NameSpaceVariableStringVector nsvsv = (NameSpaceVariableStringVector)(var.getNSV());
	Vector currentValues = nsvsv.getCurrentValue();
	if (currentValues.size() == 0) return;  //no expansion rows to remove
	// Assumes the shown expansion rows equal the current value count. With the main row at 4 and 3
	// values, rows 5..7 are removed.
	for(int i=0; i < (currentValues.size()); i++) {
	    rows.removeElementAt(row+1);
	}
	fireTableRowsDeleted(row+1, row+(currentValues.size()));
    }

    //expandVector is called when a vector variable's expansion boolean
    //is set to true.  This inserts the appropriate fields into the list
    //and sends out item added messages.
    private void expandVector(int row)
    {
	NSTMVariable var = ((NSTMRow)(rows.elementAt(row))).getVariable();
	NameSpaceVariableStringVector nsvsv = (NameSpaceVariableStringVector)(var.getNSV());
	Vector currentValues = nsvsv.getCurrentValue();
	if (currentValues.size() == 0) return;  //no expansion rows to insert
	for(int i=0; i < currentValues.size(); i++) {
	    // All expansion rows are identical, so inserting each at row+1 gives the right run.
	    rows.insertElementAt(new NSTMRow(var, true), row+1);
	}
	fireTableRowsInserted(row+1, row+currentValues.size());
    }

    //setValueAt is called when the user edits the value of a cell
    //case 0 deals with the expansion row, which may cause
    //the multi-row vector display to expand or contract
    public void setValueAt(Object obj, int row, int column)
    {
	NSTMVariable var = ((NSTMRow)(rows.elementAt(row))).getVariable();
	NameSpaceVariable nsv = var.getNSV();
	switch(column) {
	    case 0:
		var.setExpand(((Boolean)obj).booleanValue());
		// The main row's index is still valid here because rows are added or removed only after
		// this.
		fireTableCellUpdated(row, column);
		if(nsv instanceof NameSpaceVariableStringVector) {
		    if(var.getExpand()) {
			expandVector(row);
		    } else {
			contractVector(row);
		    }
		}
		break;
	    case 1:
		return;
		//variable names are read only
	    case 2:
		((NameSpaceVariableString)nsv).setDefaultValue((String)obj);
		this.nameSpace.changeItem(nsv);
		break;
	    case 3:
		//current values are always read-only
		return;
	    case 4:
		nsv.setNeedGetMethod(((Boolean)obj).booleanValue());
		this.nameSpace.changeItem(nsv);
		break;
	    case 5:
		nsv.setNeedSetMethod(((Boolean)obj).booleanValue());
		this.nameSpace.changeItem(nsv);
		break;
	    case 6:
		return;
		//use counts are read only
	    case 7:
		nsv.setDescription((String)obj);
		this.nameSpace.changeItem(nsv);
		break;
	}
    }

    //returns the row number of the first row containing the specified variable
    public int getRow(NameSpaceVariable var) {
	for (int i=0; i < rows.size(); i++) {
	    NSTMVariable tmrow = ((NSTMRow)(rows.elementAt(i))).getVariable();
	    NameSpaceVariable nsv = tmrow.getNSV();
	    if (nsv.getName().equals(var.getName())) {
		return i;
	    }
	}
	return -1; //print a warning?
    }

    public int getRowCount()
    {
	return rows.size();
    }

    //returns information for a specific cell in the table
    public Object getValueAt(int row, int column)
    {
	NSTMRow tmrow = (NSTMRow)(rows.elementAt(row));
	NSTMVariable tmvar = tmrow.getVariable();
	NameSpaceVariable nsv = tmvar.getNSV();
	boolean expandLine = tmrow.isExpansionLine();
	switch(column) {
	    case 0:
		return new Boolean(tmvar.getExpand());
	    case 1:
		if(expandLine) return "";
		return nsv.getName();
	    case 2:
		if(expandLine) return "";
		if(nsv instanceof NameSpaceVariableString) {
		    NameSpaceVariableString nsvs = (NameSpaceVariableString)nsv;
		    return nsvs.getDefaultValue();
		} else {
		    // Non-string variables have no default value, so a localized placeholder is shown.
		    return Register.kixBundle.getMRI(PREFIX + ".empty");
		}
	    case 3:
		if(expandLine) {
		    NameSpaceVariableStringVector nsvsv = (NameSpaceVariableStringVector) nsv;
		    Vector currentValues = nsvsv.getCurrentValue();
		    //find the variable start row to match this expansion line
		    int varstart = row;
		    // Steps back over sibling expansion rows to the variable's main row, which always sits
		    // directly above its run.
		    while (tmrow.isExpansionLine()) {
			varstart--;
			tmrow = (NSTMRow)rows.elementAt(varstart);
		    }
		    // Expansion rows carry no index of their own, so the value index is their distance
		    // from the main row; with the main row at 4, row 6 shows value 1.
		    return currentValues.elementAt(row - varstart - 1);
		} else {
		    if(nsv instanceof NameSpaceVariableString) {
			return ((NameSpaceVariableString)nsv).getValue();
		    } else {
			NameSpaceVariableStringVector nsvsv = (NameSpaceVariableStringVector)nsv;
			Vector currentValues = nsvsv.getCurrentValue();
			String sizeValue[] = { Integer.toString(currentValues.size()) };
			return Register.kixBundle.getMRI(PREFIX + ".vectsize", sizeValue);
		    }
		}
	    case 4:
		return new Boolean(nsv.getNeedGetMethod());
	    case 5:
		return new Boolean(nsv.getNeedSetMethod());
	    case 6:
		// -1 marks an expansion row, which has no use count of its own.
		if(expandLine) return new Integer(-1);
		return new Integer(nsv.getUseCount());
	    case 7:
		if(expandLine) return "";
		return nsv.getDescription();
	}
	// Reached only for a column outside 0 to 7.
	return "[" + row + "," + column + "]";
    }
  
    //returns the names for each column in the table
    public String getColumnName(int column)
    {
	String retval = null;
	switch(column) {
	    case 0:
		retval = Register.kixBundle.getMRI(PREFIX + ".coltitle.type");
		break;
	    case 1:
		retval = Register.kixBundle.getMRI(PREFIX + ".coltitle.name");
		break;
	    case 2:
		retval = Register.kixBundle.getMRI(PREFIX + ".coltitle.default");
		break;
	    case 3:
		retval = Register.kixBundle.getMRI(PREFIX + ".coltitle.current");
		break;
	    case 4:
		retval = Register.kixBundle.getMRI(PREFIX + ".coltitle.get");
		break;
	    case 5:
		retval = Register.kixBundle.getMRI(PREFIX + ".coltitle.set");
		break;
	    case 6:
		retval = Register.kixBundle.getMRI(PREFIX + ".coltitle.inuse");
		break;
	    case 7:
		retval = Register.kixBundle.getMRI(PREFIX + ".coltitle.description");
		break;
	    default:
		retval = Integer.toString(column);
	}
	return retval;
    }

    //This is just for cosmetic purpose, to return the appropriate data
    //type for different table cells
    public Class getColumnClass(int column) {
	switch(column) {
	    case 0:
	    case 4:
	    case 5:
		// Boolean columns get JTable's check box renderer and Integer columns its numeric
		// renderer.
		return Boolean.class;
	    case 6:
		return Integer.class;
	    // All others just define by arbitrary text
	    default:
		return super.getColumnClass(column);
	}
    }

    //This is called during the instantiation step.  Read every 
    //NameSpace variable and add it as a displayable row in the table
    private void populateData()
    {
	Enumeration vars = nameSpace.elements();
	while (vars.hasMoreElements()) {
	    NameSpaceVariable var = (NameSpaceVariable) (vars.nextElement());
	    // Skip variables the filter excludes
	    if (filter != null && !filter.includeVariable(var))
		continue;
	    // Insertion sort from the end: skip back over names that are greater or equal, then insert
	    // after the first smaller one. With rows a,c and new b, row ends at 0 and b goes in at 1.
	    // An equal name lands before existing ones.
	    int row = rows.size()-1;

	    //this code will allow the nsvTM to display variables in
	    //alphabetical order
	    while(row >= 0) {
	      NSTMVariable variable = ((NSTMRow)(rows.elementAt(row))).getVariable();
	      NameSpaceVariable varVar = variable.getNSV();
	      if (varVar.getName().compareTo(var.getName()) >= 0) {
		  row--;
	      } else {
		  break;
	      }
	    }
	    NSTMVariable variable = new NSTMVariable(var);
	    NSTMRow insRow = new NSTMRow(variable, false);
	    rows.insertElementAt(insRow, row+1);
	}
    }
  
    public void setFilter(NameSpaceFilter filter) {
	// Store new filter for later use
	this.filter = filter;

	// Remove all rows that are currently showing
	int initialCount = rows.size();
	// Wrappers are rebuilt with expand false, so any expanded vectors come back collapsed.
	rows.removeAllElements();

	// Always populate the rows from scratch since the set of
	// contained elements may have changed
	populateData();


	// Notify listeners of the removed and the newly inserted rows
	if(initialCount > 0)
	    fireTableRowsDeleted(0, initialCount-1);
	if(rows.size() > 0)
	    fireTableRowsInserted(0, rows.size()-1);
    }
  
    //nameSpaceChanged is a blanket cmd supplied by the name space listener
    //interface.  We don't use it.
    public void nameSpaceChanged(NameSpaceEvent e)
    {}

    //nameSpaceItemChanged is called when the namespace variable has been changed
    //but the variable is left alone.
    public void nameSpaceItemChanged(NameSpaceEvent e)
    {
	int row = getRow(e.getVariable());
	if (row == -1) return;
	fireTableRowsUpdated(row, row);
	NSTMVariable var = ((NSTMRow)(rows.elementAt(row))).getVariable();
	if (var.getExpand()) {
	    int numRows = 0;
	    // Counts the expansion rows now shown, which can differ from the current value count once
	    // the vector has changed.
	    for(int i=row+1; i < rows.size(); i++) {
		NSTMRow tmrow = (NSTMRow)rows.elementAt(i);
		if (tmrow.isExpansionLine()) {
		    numRows++;
		} else {
		    break;
		}
	    }
	    NameSpaceVariableStringVector nsvsv = (NameSpaceVariableStringVector) (e.getVariable());
	    Vector currentValues = nsvsv.getCurrentValue();
	    // Only the rows present both before and after the change are reported as updated; the rest
	    // are reported below as inserted or deleted.
	    int changedNumRows = Math.min(currentValues.size(), numRows);
	    if(changedNumRows > 0)
		fireTableRowsUpdated(row+1, row+changedNumRows);
	    // Grows or shrinks the expansion run to the new value count. With main row 3, 2 old rows
	    // and 5 values, rows 4..5 are updated and 6..8 inserted.
	    if(currentValues.size() > numRows) {
		for (int i = numRows; i < currentValues.size(); i++) {
		    rows.insertElementAt(new NSTMRow(var, true), row+i+1);
		}
		fireTableRowsInserted(row+numRows+1, row+currentValues.size());
	    } else if(currentValues.size() < numRows) {
		for (int i=currentValues.size(); i < numRows; i++) {
		    rows.removeElementAt(row + currentValues.size() + 1);
		}
		fireTableRowsDeleted(row + currentValues.size() + 1, row + numRows);
	    }
	}
    }

    //fired by the name space listener system when an item has been added
    //adds the variable to our list in alphabetical order
    public void nameSpaceItemAdded(NameSpaceEvent e)
    {
	// Apply the filter, if any
	if (filter != null && !filter.includeVariable(e.getVariable())) {
	    return;
	}

	// Same sorted insertion as populateData, with the one new row reported to the table.
	int row = rows.size()-1;
	while(row >= 0) {
	    NSTMVariable var = ((NSTMRow)(rows.elementAt(row))).getVariable();
	    NameSpaceVariable nsv = var.getNSV();
	    if(nsv.getName().compareTo(e.getVariable().getName()) >= 0) {
		row--;
	    } else {
		break;
	    }
	}
	NSTMVariable var = new NSTMVariable(e.getVariable());
	NSTMRow insRow = new NSTMRow(var, false);
	rows.insertElementAt(insRow, row+1);
	fireTableRowsInserted(row+1,row+1);
    }

    //fired by the name space listener system when an item has been deleted
    public void nameSpaceItemRemoved(NameSpaceEvent e)
    {
	int startLine = -1;
	int endLine = -1;
	for(int i=0; i < rows.size(); i++) {
	    NSTMVariable var = ((NSTMRow)(rows.elementAt(i))).getVariable();
	    // Matches by identity, whereas getRow matches by name.
	    if (var.getNSV() == e.getVariable()) {
		startLine = i;
		break;
	    }
	}
	if (startLine == -1) return; //warning here?
	endLine = startLine;
	// Extends the range over every following row that shares the same variable, so the main row
	// and its expansion rows go together.
	while(endLine < rows.size()) {
	    NSTMVariable var = ((NSTMRow)(rows.elementAt(endLine))).getVariable();
	    if (var.getNSV() == e.getVariable()) {
		endLine++;
	    } else {
		break;
	    }
	}
	for(int i=startLine; i < endLine; i++) {
	    // Each removal shifts the next row into startLine, so the same index is removed every
	    // time.
	    rows.removeElementAt(startLine);
	}
	fireTableRowsDeleted(startLine, endLine-1);
    }

    public NameSpaceVariable getVariable(int row)
    {
	// Past the end gives null; a negative row still throws from Vector.elementAt.
	if(row >= rows.size()) return null;
        NSTMVariable entry = ((NSTMRow)(rows.elementAt(row))).getVariable();
	return entry.getNSV();
    }
 
    private static final String PREFIX = "namespaceview.model";

    /**
     * Rows are kept sorted by variable name, and each main row is followed directly by its
     * expansion rows, one per current value. Expansion rows share their main row's NSTMVariable,
     * so they share its expand flag too.
     */
    private class NSTMRow
    {
	//This is a row entry.  Each variable can be duplicated
	//if the variable is a vector and is set to display
	//multiple lines.  
	private NSTMVariable var;
	private boolean isExpansionLine;
      
	public NSTMRow(NSTMVariable var, boolean isExpansionLine) {
	    this.var = var;
	    this.isExpansionLine = isExpansionLine;
	}

	public boolean isExpansionLine() {
	    return isExpansionLine;
	}

	public NSTMVariable getVariable() {
	    return var;
	}
    }
    private class NSTMVariable
    {
	//This is wrapper class for namespace variables
	//it adds expand/collapse capabilities
	private NameSpaceVariable var;
	private boolean expand;

	public NSTMVariable(NameSpaceVariable var) {
	    this.var = var;
	    expand = false;
	}

	public NameSpaceVariable getNSV() {
	    return var;
	}

	public void setExpand(boolean expand) {
	    this.expand = expand;
	}

	public boolean getExpand() {
	    return expand;
	}
    }
}
