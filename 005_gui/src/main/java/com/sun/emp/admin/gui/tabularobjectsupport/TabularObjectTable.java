/*
 * Shows a TabularObjectTableModel in a single-selection JTable whose sort order and column layout
 * carry over between sessions. Sorting goes through doSort, which reorders the model, reselects
 * the previously selected object and writes the sort keys to CallistoProperties; the constructor
 * reads those keys back. Column order and widths are kept in two ways:
 * TabularObjectTableColumnListener writes per-column property keys that
 * createDefaultColumnsFromModel reads, and getLocationString produces an envelope string that
 * setColumns turns back into a column model. The selectedObject field caches the selected row's
 * object so tableChanged can restore the selection after model changes.
 */
package com.sun.emp.admin.gui.tabularobjectsupport;

import com.sun.emp.admin.datamodel.CDMProcessID;
import com.sun.emp.admin.gui.gbb.LocatableHelper;
import com.sun.emp.admin.gui.settings.CallistoProperties;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.AttributeAction;
import com.sun.emp.admin.gui.util.CKAction;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
   A JTable that displays a TabularObjectTableModel.
   Supports sorting columns by ascending or descending order
   Hiding columns by selecting explicitly which attributes to display

   When sorting the table model the same row will remain selected,
   and the corresponding object will
   be cached, unless it is no longer in the table model.

   The table maintains its column order and column widths by
   saving the string returned by getLocationString()
   somewhere else.

*/
public class TabularObjectTable extends JTable implements Activatable
{
    /**
       Constructor
       @param tableModel the data to be displayed
    */
    public TabularObjectTable(TabularObjectTableModel tableModel)
    {
	this(tableModel, Collections.EMPTY_LIST, Collections.EMPTY_LIST, true);
    }

    /**
       Constructor
       @param tableModel the data to be displayed
    */
    public TabularObjectTable(TabularObjectTableModel tableModel,
			      List extraActions,
			      List rowActionListeners)
    {
	this(tableModel, extraActions, rowActionListeners, true);
    }
    /**
       Constructor
       @param tableModel the data to be displayed
       @param extraActionsIn where the user should be able
       to do something with just the column title
       @param rowActionListeners empty if no action taken
       on a row click
       @param addDefaults if false, do not allow the column popup dialog
       to appear (so the user cannot change the column set).
       use this to restrict the data the user sees.
    */
    public TabularObjectTable(TabularObjectTableModel tableModel,
			      List extraActionsIn,
			      List rowActionListeners,
			      boolean addDefaults)
    {
	// The JTable constructor installs the model with column auto-creation on, so the overridden
	// createDefaultColumnsFromModel and tableChanged already run inside this call. Turning
	// auto-creation off next stops later structure events from discarding the restored layout.
	super(tableModel);
	setAutoCreateColumnsFromModel(false);
	setSelectionModel(new ListSelectionModel_BugFix());
	// Initial sorting might have been set earlier
	try {
	    // Reapplies the sort that doSort saved under table.<name>.sortcol and .sortascending. A
	    // sort column value that fails to parse ends in the swallowed NumberFormatException, which
	    // leaves the model's ordering unchanged. A direction string other than "true" reads as
	    // false, meaning descending.
	    tableModel.setItemOrdering(
		Integer.parseInt(CallistoProperties.getInstance().
				 getProperty("table." + getTableName() + ".sortcol")),
		Boolean.valueOf(CallistoProperties.getInstance().
				getProperty("table." + getTableName() + ".sortascending")).
		booleanValue());
	} catch (NumberFormatException e) { };
	JTableHeader tableHeader = getTableHeader(); 
	// Wraps the look-and-feel header renderer so header cells also get a description tooltip and a
	// sort arrow.
	tableHeader.setDefaultRenderer(new TabularObjectTableHeaderRenderer
				       (tableHeader.getDefaultRenderer()));
	BooleanRenderer booleanRenderer = new BooleanRenderer(this);
	// Renderers are keyed by exact column class; the Boolean wrapper and primitive boolean share
	// one instance.
	setDefaultRenderer(Date.class, new DateRenderer(this));
	setDefaultRenderer(Boolean.class, booleanRenderer);
	setDefaultRenderer(boolean.class, booleanRenderer);
	setDefaultRenderer(CDMProcessID.class, new PIDRenderer(this));
	setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);
	setRowSelectionAllowed(true);
	setColumnSelectionAllowed(false);
	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	if (! rowActionListeners.isEmpty()) {
	     addMouseListener(new TableRowMouseListener(rowActionListeners));
	}
	// Copies the caller's list before appending, because the shorter constructors pass
	// Collections.EMPTY_LIST, which is immutable and would throw on add.
	List extraActions = new ArrayList();
	extraActions.addAll(extraActionsIn);
	extraActions.add(new SortAction(this, true));
	extraActions.add(new SortAction(this, false));
	if (addDefaults) {
	     extraActions.add(new SelectColumnsAction(this));
	     extraActions.add(new HideColumnAction(this));
	} else {
	   // With the column dialog disabled, the user sees exactly the important columns. Only the
	   // counts are compared. For example, a restored layout of 5 columns against 3 important
	   // names is cleared, removing from the last index down so no index shifts under the loop,
	   // and is rebuilt from the 3 names; a layout that already has 3 columns is kept.
	   if (columnModel.getColumnCount() !=
	       tableModel.getImportantColumnNames().size()) {
	        for (int col=columnModel.getColumnCount()-1; col >= 0; col--) {
	             columnModel.removeColumn(columnModel.getColumn(col));
	        }
	        Iterator i = tableModel.getImportantColumnNames().iterator();
	        while (i.hasNext()) {
		     String attrName = (String)i.next();
		     int colindex = tableModel.getColumnIndex(attrName);
		     // The attribute name becomes the column identifier, which HideColumnAction uses to
		     // find the column again.
		     TableColumn col = new TableColumn(colindex); 
		     col.setIdentifier(attrName);
		     col.setHeaderValue(tableModel.getDisplayName(colindex));
		     columnModel.addColumn(col);
	        }
	   }
	}
	getTableHeader().addMouseListener(new TableHeaderMouseListener(extraActions));
    }

    /**
     * Encodes the sort state and the visible columns as a run of LocatableHelper envelopes: sort
     * column index, ascending flag, column count, then a model index and current width for each
     * column in view order. For example, an ascending sort on model column 2 with visible columns
     * 0 (75 px) and 3 (120 px) gives 2, true, 2, 0, 75, 3, 120.
     */
    public String getLocationString()
    {
	StringBuffer result = new StringBuffer();
	TabularObjectTableModel model = (TabularObjectTableModel)getModel();
	int colindex = model.getSortColumnIndex();
	boolean ascendingorder = model.isAscendingSort();
	result.append(LocatableHelper.envelope(String.valueOf(colindex)));
	result.append(LocatableHelper.envelope(String.valueOf(ascendingorder)));
	int count = columnModel.getColumnCount();
	result.append(LocatableHelper.envelope(String.valueOf(count)));
	for (Enumeration e = columnModel.getColumns();
	     e.hasMoreElements(); ) {
	    TableColumn col = (TableColumn)e.nextElement();
	    colindex = col.getModelIndex();
	    result.append(LocatableHelper.envelope(String.valueOf(colindex)));
	    int width = col.getWidth();
	    result.append(LocatableHelper.envelope(String.valueOf(width)));
	}
	return result.toString();
    }

    /**
       Returns the table name through the model
    */
    public String getTableName() {
	return ((TabularObjectTableModel)getModel()).getTableName();
    }

    /**
     * Reverses getLocationString, consuming the envelopes in the same order by reading each one
     * and then stripping it from the remaining string.
     */
    public void setColumns(String locationString)
    {
	TabularObjectTableModel model = (TabularObjectTableModel)getModel();
	String sortcolstring = LocatableHelper.getNextEnvelope(locationString);
	locationString = LocatableHelper.removeNextEnvelope(locationString);
	String ascendingstring = LocatableHelper.getNextEnvelope(locationString);
	locationString = LocatableHelper.removeNextEnvelope(locationString);
	// The sort is applied before the columns are parsed. A malformed column section therefore
	// still leaves the new ordering in place, while the swallowed exception keeps the old column
	// model because setColumnModel is never reached.
	try {
	    model.setItemOrdering(Integer.parseInt(sortcolstring),
				  Boolean.valueOf(ascendingstring).booleanValue());
	    String countstring =  LocatableHelper.getNextEnvelope(locationString);
	    locationString = LocatableHelper.removeNextEnvelope(locationString);
	    int count =  Integer.parseInt(countstring);
	    DefaultTableColumnModel dtcm = new DefaultTableColumnModel();
	    for (int i=0;i<count; i++) {
		String colindexstring =  LocatableHelper.getNextEnvelope(locationString);
		locationString = LocatableHelper.removeNextEnvelope(locationString);
		String widthstring =  LocatableHelper.getNextEnvelope(locationString);
		locationString = LocatableHelper.removeNextEnvelope(locationString);
		int colindex = Integer.parseInt(colindexstring);
		TableColumn col  = new TableColumn(colindex);
		col.setIdentifier(model.getColumnName(colindex));
		col.setHeaderValue(model.getDisplayName(colindex));
		dtcm.addColumn(col);
		// Only the preferred width is restored; the actual width is left to the table's resize
		// mode.
		col.setPreferredWidth(Integer.parseInt(widthstring));
	    }
	    dtcm.addColumnModelListener(new TabularObjectTableColumnListener());
	    setColumnModel(dtcm);
	} catch (Exception e) {
	}
    }

    /**
       Create default setup immediately after the model has been changed
    */
    public void createDefaultColumnsFromModel() {
	TabularObjectTableModel model = (TabularObjectTableModel)getModel();
	String property = 
		CallistoProperties.getInstance().
		getProperty("table." + getTableName() + ".colcount");
	if (property != null) {
	    try {
		int count = Integer.parseInt(property);
		// Reads positions 0 to count-1 but stops at the first missing index key. A column whose
		// index fails to parse is skipped. A width that fails to parse after the column was added
		// leaves that column at its default width.
		for (int colidx = 0; colidx < count; colidx++) {
		    property = CallistoProperties.getInstance().
			getProperty("table." + getTableName() + ".col." +
				    colidx + ".index");
		    if (property == null) {
			break;
		    }
		    try {
			int colIndex = Integer.parseInt(property);
			TableColumn col = new TableColumn(colIndex);
			col.setIdentifier(model.getColumnName(colIndex));
			col.setHeaderValue(model.getDisplayName(colIndex));
			columnModel.addColumn(col);
			    
			property = CallistoProperties.getInstance().
			    getProperty("table." + getTableName() +  ".col." + 
					colidx + ".width");
			col.setPreferredWidth(Integer.parseInt(property));
		    } catch (NumberFormatException e) {
		    } catch (Exception e) {
		    }
		}
	    } catch (NumberFormatException e) {
	    }
	}
	// Falls back to the model's important columns when the column model is still empty, for
	// example because colcount is absent, zero or unparsable, or because every index failed.
	if (columnModel.getColumnCount() == 0) {
	    Iterator i = model.getImportantColumnNames().iterator();
	    while (i.hasNext()) {
		String attrName = (String)i.next();
		int colindex = model.getColumnIndex(attrName);
		TableColumn col = new TableColumn(colindex); 
		col.setIdentifier(attrName);
		col.setHeaderValue(model.getDisplayName(colindex));
		columnModel.addColumn(col);
	    }
	}
	// The listener is attached after the columns are added, so the adds above do not trigger its
	// storeColumnInformation, which would overwrite colcount and the column keys while they are
	// still being read.
	columnModel.addColumnModelListener(new TabularObjectTableColumnListener());
    }

    /**
       Sorts on the given column; if it is already the sort
       column, the sort direction is reversed
       @param specialSort is the column number (and special flag)
       to pass to the sort routines
    */
    public void performSort(int specialSort) {
	(new SortSpecialAction(this, specialSort)).
	    actionPerformed
	    (new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
			     "SortSpecial"));
    }

    protected void createDefaultRenderers() {
        super.createDefaultRenderers();

        // use the Double renderer also for Number columns
        defaultRenderersByColumnClass.put(Number.class,
            defaultRenderersByColumnClass.get(Double.class));

    }

    //========================================
    private Object getSelectedObject()
    {
	// Returns the model object at the selected row, or null when the table is empty or no row is
	// selected.
	Object result = null;
	if (getRowCount() == 0) return result;
	int row = getSelectedRow();
	if (row != -1) {
	    TabularObjectTableModel model =
		(TabularObjectTableModel)getModel();
	    result = model.getObjectAtRow(row);
	}
	return result;
    }

    private void setSelectedObject(Object object)
    {
	// The cache is updated even when the object is null. When it is non-null, the object's current
	// row, looked up through the model, is added to the selection.
	selectedObject = object;
	if (selectedObject != null) {
	    TabularObjectTableModel model =
		    (TabularObjectTableModel)getModel();
	    int rowIndex = model.getRowForObject(selectedObject);    
	    addRowSelectionInterval(rowIndex, rowIndex);
	}
    }
    
    private void doSort(int columnIndex, boolean ascending)
    {
	// The object is captured before reordering because afterwards the same row index holds a
	// different object. For example, the object on row 0 may sit on row 7 after a descending sort
	// and is reselected there.
	Object object = getSelectedObject();
	TabularObjectTableModel model =
	    (TabularObjectTableModel)getModel();
	model.setItemOrdering(columnIndex, ascending);
	setSelectedObject(object);
	// Repainting the header lets TabularObjectTableHeaderRenderer move the sort arrow to the new
	// column.
	getTableHeader().repaint();
	CallistoProperties.getInstance().
	    setProperty("table." + getTableName() + ".sortcol",
			Integer.toString(columnIndex));
	CallistoProperties.getInstance().
	    setProperty("table." + getTableName() + ".sortascending",
			String.valueOf(ascending));
    }

    //========================================
    public void valueChanged(ListSelectionEvent event)
    {
	// JTable processes the event first; the cached object is refreshed only once the selection
	// settles. Adjusting events and events on an empty table leave the cache unchanged.
	super.valueChanged(event);
	if (event.getValueIsAdjusting()) return;
	if (getRowCount() == 0) return;
       	int row = getSelectedRow();
       	if (row == -1) {
	    selectedObject = null;
	} else {
	    TabularObjectTableModel model =
		    (TabularObjectTableModel)getModel();
	    selectedObject = model.getObjectAtRow(row);
	}
    } 

    //========================================
    public void tableChanged(TableModelEvent tme)
    {
	// JTable handles the model event first. If a row is still selected but now holds an object
	// other than the cached one, for example after rows were inserted above it, the cached object
	// is selected again at its new row. With no selection, nothing changes.
	super.tableChanged(tme);

	Object object = getSelectedObject();
	if (object == null) {
	    return;
	}
	if (! object.equals(selectedObject)) {
	    setSelectedObject(selectedObject);
	}
    }

    //========================================
    public void activate()
    {
	// Activation is passed to the model only when the model implements Activatable; otherwise the
	// call does nothing.
	TableModel tableModel = getModel();
	if (tableModel instanceof Activatable) {
	    ((Activatable)tableModel).activate();
	}
    }

    //===================================
    public void deactivate()
    {
	TableModel tableModel = getModel();
	if (tableModel instanceof Activatable) {
	    ((Activatable)tableModel).deactivate();
	}
    }

    /**
     * Writes the whole column layout to CallistoProperties after every add, move, remove or margin
     * change, which includes dragging a column's width. Selection changes are ignored.
     */
    private class TabularObjectTableColumnListener 
	implements TableColumnModelListener {
	public void columnAdded(TableColumnModelEvent e) {
	    storeColumnInformation();
	}
	public void columnMarginChanged(ChangeEvent e) {
	    storeColumnInformation();
	}
	public void columnMoved(TableColumnModelEvent e) {
	    storeColumnInformation();
	}
	public void columnRemoved(TableColumnModelEvent e) {
	    storeColumnInformation();
	}
	public void columnSelectionChanged(ListSelectionEvent e) {
	}
	/**
	 * Rewrites colcount and the index and width keys for every current position. Keys left over
	 * from positions beyond a shrunken count are not read by createDefaultColumnsFromModel, which
	 * stops at colcount.
	 */
	private void storeColumnInformation() { 
	    Enumeration e = columnModel.getColumns();
	    int colidx = 0;
	    CallistoProperties.getInstance().setProperty
		("table." + getTableName() + ".colcount",
		 Integer.toString(columnModel.getColumnCount()));
	    while (e.hasMoreElements()) {
		TableColumn col = (TableColumn)e.nextElement();
		CallistoProperties.getInstance().setProperty
		    ("table." + getTableName() + ".col." + colidx + ".index",
		     Integer.toString(col.getModelIndex()));
		CallistoProperties.getInstance().setProperty
		    ("table." + getTableName() + ".col." + colidx + ".width",
		     Integer.toString(col.getWidth()));
		colidx++;
	    }
	}
    }

    /**
     * Formats Date cells with the default date-time format, created on first use. The epoch ORIGIN
     * and null both render as empty text.
     */
    private static class DateRenderer extends javax.swing.table.DefaultTableCellRenderer 
    {
	DateFormat formatter;
	private final TabularObjectTable table;
	public DateRenderer(TabularObjectTable table)
	{
	    this.table = table;
	}
	public void setValue(Object value)
	{
	    if (ORIGIN.equals(value)) {
		setText("");
		return;
	    }
	    if (formatter == null) {
		formatter = DateFormat.getDateTimeInstance();
	    }
	    setText(value == null ? "" : formatter.format(value));
	}
    }
    
    /**
     * Right-aligns process ID cells; the text itself still comes from DefaultTableCellRenderer.
     */
    public static class PIDRenderer extends javax.swing.table.DefaultTableCellRenderer 
    {
	private final TabularObjectTable table;
	public PIDRenderer(TabularObjectTable table)
	{
	    this.table = table;
	    setHorizontalAlignment(SwingConstants.RIGHT);
	}
    }
    
    /**
     * Centres Boolean cells and shows the localized true and false strings.
     */
    private static class BooleanRenderer extends javax.swing.table.DefaultTableCellRenderer 
    {
	private final TabularObjectTable table;
	public BooleanRenderer(TabularObjectTable table)
	{
	    this.table = table;
	    setHorizontalAlignment(SwingConstants.CENTER);
	}
	public void setValue(Object value)
	{
	    // A null or non-Boolean value is shown as empty text. Otherwise the text comes
	    // from the resource bundle keys.
	    if (value == null || (! (value instanceof Boolean))) {
		setText("");
		return;
	    }
	    if (((Boolean)value).booleanValue()) {
		setText(BUNDLE.getString("booleanrenderer.truestring"));
	    } else {
		setText(BUNDLE.getString("booleanrenderer.falsestring"));
	    }
	}
    }
    
    private static class SelectColumnsAction 
	extends CKAction 
    {
	private final TabularObjectTable table;
	public SelectColumnsAction(TabularObjectTable table)
	{
	    super(BUNDLE, "actions", "modifycolumns");
	    this.table = table;
	}
	//========================================
	public void actionPerformed(ActionEvent event)
	{
	    // getAncestorOfClass yields null when the table is not inside a JFrame, and the dialog
	    // then gets a null owner.
	    JFrame frame = 
		(JFrame)SwingUtilities.getAncestorOfClass
		(JFrame.class, table);
	    ColumnsDlg dialog = 
		new ColumnsDlg(frame, table, 
			       ((TabularObjectTableModel)table.getModel()).getTabularObject());
	    // The selected object is captured before the dialog is shown and reapplied once setVisible
	    // returns, so the same object stays selected after the column set changes.
	    Object object = table.getSelectedObject();
	    dialog.setVisible(true);
	    table.setSelectedObject(object);
	}
    }
    private static class HideColumnAction 
	extends CKAction 
	implements AttributeAction
    {
	private String name;
	private final TabularObjectTable table;
	public HideColumnAction(TabularObjectTable table)
	{
	    super(BUNDLE, "actions", "hidecolumn");
	    this.table = table;
	}
	//========================================
	public void setAttribute(String id)
	{
	    name = id;
	    // the key attribute column cannot be hidden
	    setEnabled(! id.equals(((TabularObjectTableModel)table.getModel()).
		getTabularObject().getEntryMetaData().getKeyAttrName()));
	}
	//========================================
	public void actionPerformed(ActionEvent event)
	{
	    TableColumnModel columnModel = table.columnModel;
	    // Finds the visible column by its identifier, which is the attribute name. An identifier
	    // with no visible column makes getColumnIndex throw IllegalArgumentException. Removing the
	    // column fires columnRemoved, so the shrunken layout is saved.
	    int colindex = columnModel.getColumnIndex(name);
	    TableColumn column = columnModel.getColumn(colindex);
	    columnModel.removeColumn(column);
	}
    }
    private static class SortAction 
	extends CKAction 
	implements AttributeAction
    {
	private int colIndex;
	private final TabularObjectTable table;
	private boolean ascendingSort;
	public SortAction(TabularObjectTable table, boolean ascendingSort)
	{
	    super(BUNDLE, "actions", "sort" + (ascendingSort ? "ascending" : "descending"));
	    this.table = table;
	    this.ascendingSort = ascendingSort;
	    colIndex = 0;
	}
	//========================================
	public void setAttribute(String id)
	{
	    TabularObjectTableModel model =
		(TabularObjectTableModel)table.getModel();
	    // Disabled only when it would repeat the current ordering. With the model sorted ascending
	    // on "name", the ascending action for "name" is disabled, while the descending one and
	    // both actions for other columns stay enabled. A sort column index of -1 skips the name
	    // lookup and leaves the action enabled.
	    if ((model.getSortColumnIndex() != -1) &&
		(model.getColumnName(model.getSortColumnIndex()).
		equals(id)) && 
		(model.isAscendingSort() == ascendingSort)) {
		setEnabled(false); 
	    } else {
		setEnabled(true); 
	    }
	    colIndex = model.getColumnIndex(id);
	}
	//========================================
	public void actionPerformed(ActionEvent event)
	{
	    table.doSort(colIndex, ascendingSort);
	}
    }
    private static class SortSpecialAction 
	extends AbstractAction 
    {
	private int colIndex;
	private final TabularObjectTable table;
	public SortSpecialAction(TabularObjectTable table, int specialSort) 
	{
	    this.table = table;
	    colIndex = specialSort;
	}
	//========================================
	public void actionPerformed(ActionEvent event)
	{
	    boolean ascendingSort;
	    TabularObjectTableModel tableModel =
		    (TabularObjectTableModel)table.getModel();
	    // Choosing the current sort column flips its direction. A newly chosen column starts
	    // descending when its class is Double, Integer, Long, Float, Short, Date or Boolean, and
	    // ascending otherwise, for example for String. So a first sort on a Long column gives
	    // ascendingSort = !true = false.
	    if (tableModel.getSortColumnIndex() == colIndex) {
		ascendingSort = ! tableModel.isAscendingSort();
	    } else {
		Class classType = tableModel.getColumnClass(colIndex);
		ascendingSort = ! 
		    (classType == Double.class ||
		     classType == Integer.class ||
		     classType == Long.class ||
		     classType == Float.class ||
		     classType == Short.class ||
		     classType == Date.class ||
		     classType == Boolean.class);
	    }
	    table.doSort(colIndex, ascendingSort);
	}
    }
    //====================================

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.sun.emp.admin.gui.tabularobjectsupport.resources");
    /**
     * Object of the last selected row, kept up to date by valueChanged and setSelectedObject and
     * used by tableChanged to restore the selection after the model changes.
     */
    private Object selectedObject;
    // The rendering functions will convert the origin
    // string into the empty string
    private static final Date ORIGIN = new Date(0);
}
