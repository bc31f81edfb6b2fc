/*
 * Builds the editor's Swing menu bar and a matching right-click popup, and keeps the enabled state
 * and labels of their items in step with the current selection, undo history and clipboard. The
 * constructor creates one shared JdActionListener and then calls buildMenu. Each create method
 * builds one menu and stores the items it will later toggle in fields. addPopupMenu fills a
 * caller's popup with a second set of items built the same way, and every command item is a
 * JdMenuItem carrying a JdCommand code wired to that one listener. The JdIMenuControl setters then
 * flip each menu-bar item together with its popup twin, and setContainment records the selected
 * element that setCut and setReadOnly consult later; every setter except setSave and setFileMap
 * can reach popup fields, so addPopupMenu must run before them.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.command.JdAbstractCommandFactory;
import com.sun.emp.mbm.jedit.command.JdCommand;
import com.sun.emp.mbm.jedit.controller.JdActionListener;
import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMenuControl;
import com.sun.emp.mbm.util.JdMenuItem;
import com.sun.emp.mbm.util.JdTraceDialog;
import com.sun.emp.mbm.util.JdTraceFilterClass;
import com.sun.emp.mbm.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * A JMenuBar that also acts as the JdIMenuControl, so callers that change the selection or the
 * undo state push those changes here and both the bar and the popup react.
 */
public class JdMenuBar
	extends JMenuBar
	implements JdIMenuControl
{
	/**
	 * _jdActionListener must be assigned before buildMenu runs, because every create method
	 * attaches it to the items it builds.
	 */
	public JdMenuBar() 
	{
		_jdActionListener = new JdActionListener();
		this.buildMenu();
	}

	// File Menu
	private static final String FILE_STRING = "File";
	/**
	 * Each *_MN char is passed to setMnemonic(char), which maps a lowercase letter to the key for
	 * that letter. For example, 'f' lets Alt+F open File. A mnemonic only has to be unique among
	 * the items of one menu, so the same letter can appear in different submenus.
	 */
	private static final char FILE_MN = 'f';
	private static final String FILE_NEW = "New...";
	private static final char FILE_NEW_MN = 'n';
	private static final String FILE_SAVE = "Save";
    private static final char FILE_SAVE_MN = 's';

	//File-New
	private static final String FILE_NEW_PROJECT = "Project";
	/**
	 * The New submenu holds three node kinds directly and two nested submenus, Step... and File
	 * Type..., whose labels and mnemonics follow.
	 */
	private static final char FILE_NEW_PROJECT_MN = 'p';

	private static final String FILE_NEW_JOB = "Job";
	private static final char FILE_NEW_JOB_MN = 'j';

	private static final String FILE_NEW_PROC = "Procedure";
    private static final char FILE_NEW_PROC_MN = 'r';
	
    private static final String FILE_NEW_STEP = "Step...";
    private static final char FILE_NEW_STEP_MN = 's';

    /**
     * The label "Procedure" is used twice, here under Step... with JD_CMD_NEW_STEP_PROC and above
     * as a direct New item with JD_CMD_NEW_PROCEDURE. The two items sit in different submenus, so
     * they do not clash.
     */
    private static final String FILE_NEW_STEP_PROC = "Procedure";
    private static final char FILE_NEW_STEP_PROC_MN = 'p';
	
    private static final String FILE_NEW_STEP_PROG = "Program";
    private static final char FILE_NEW_STEP_PROG_MN = 'r';
	
    private static final String FILE_NEW_STEP_UTIL = "Utility";
    private static final char FILE_NEW_STEP_UTIL_MN = 'u';
	
    private static final String FILE_NEW_FILE = "File Type...";
    private static final char FILE_NEW_FILE_MN = 't';
	
    /**
     * The File Type... children are built in this order, Standard, VSAM, GDG, Input, Print, then a
     * separator, then Concatenated and Alias.
     */
    private static final String FILE_NEW_FILE_STD = "Standard";
    private static final char FILE_NEW_FILE_STD_MN = 'd';
	
    private static final String FILE_NEW_FILE_VSAM = "VSAM";
    private static final char FILE_NEW_FILE_VSAM_MN = 'v';
	
    private static final String FILE_NEW_FILE_GDG = "GDG";
    private static final char FILE_NEW_FILE_GDG_MN = 'g';
	
    private static final String FILE_NEW_FILE_INPUT = "Input";
    private static final char FILE_NEW_FILE_INPUT_MN = 'i';
	
    private static final String FILE_NEW_FILE_PRINT = "Print";
    private static final char FILE_NEW_FILE_PRINT_MN = 'p';
	
    private static final String FILE_NEW_FILE_CONCAT = "Concatenated";
    private static final char FILE_NEW_FILE_CONCAT_MN = 'c';

    private static final String FILE_NEW_FILE_ALIAS = "Alias";
    private static final char FILE_NEW_FILE_ALIAS_MN = 'a';
	
    //File-Export
	private static final String FILE_EXPORT = "Export...";
	private static final char FILE_EXPORT_MN = 'e';

	/**
	 * Export... and Import... are submenus with one item each, and setContainment enables each
	 * submenu together with its item.
	 */
	private static final String FILE_EXPORT_MACRO = "Batch Macro File";
	private static final char FILE_EXPORT_MACRO_MN = 'm';

	//File-Import
	private static final String FILE_IMPORT = "Import...";
	private static final char FILE_IMPORT_MN = 'i';
	
	private static final String FILE_IMPORT_JCL = "MVS JCL File";
	private static final char FILE_IMPORT_JCL_MN = 'j';

	private static final String FILE_QUIT = "Quit";
	private static final char FILE_QUIT_MN = 'q';

	
	// File-Map Menu
	private static final String FILEMAP_STRING = "FileMap";
	/**
	 * Labels for the FileMap menu. setFileMap toggles the menu and two of its three items.
	 */
	private static final char FILEMAP_MN = 'm';
	private static final String FILEMAP_SELECT = "Select";
    private static final char FILEMAP_SELECT_MN = 's';
	private static final String FILEMAP_IMPORT = "Import Entries";
	private static final char FILEMAP_IMPORT_MN = 'i';
    private static final String FILEMAP_MODIFY = "Modify Entries";
	private static final char FILEMAP_MODIFY_MN = 'm';


	// Edit Menu
	private static final String EDIT_STRING = "Edit";
	private static final char EDIT_MN = 'e';

	/**
	 * EDIT_UNDO and EDIT_REDO are both the starting labels and the prefix of the detailed labels.
	 * setUndo, setRedo and setNew restore them when there is nothing to undo or redo.
	 */
	private static final String EDIT_UNDO = "Undo";
	private static final char EDIT_UNDO_MN = 'u';
	private static final String EDIT_CUT = "Cut";
	private static final char EDIT_CUT_MN = 'c';
	private static final String EDIT_COPY = "Copy";
	private static final char EDIT_COPY_MN = 'y';
	private static final String EDIT_PASTE = "Paste";
	private static final char EDIT_PASTE_MN = 'p';
	private static final String EDIT_CLEAR = "Clear";
	private static final char EDIT_CLEAR_MN = 'r';
	private static final String EDIT_REDO = "Redo";
	private static final char EDIT_REDO_MN = 'e';

	private static final String EDIT_MODIFY = "Modify";
	private static final char EDIT_MODIFY_MN = 'm';
	private static final String EDIT_DELETE = "Delete";
	private static final char EDIT_DELETE_MN = 'd';

	/**
	 * Copy Special is a submenu whose only child is Copy All Subnodes. The setters always switch
	 * the container and its child together.
	 */
	private static final String EDIT_COPY_SPECIAL = "Copy Special";
	private static final char EDIT_COPY_SPECIAL_MN = 's';
	private static final String EDIT_COPY_SPECIAL_SUBNODE = "Copy All Subnodes";
	private static final char EDIT_COPY_SPECIAL_SUBNODE_MN = 'n';

	// View Menu
	private static final String VIEW_STRING = "View";
	private static final char VIEW_MN = 'v';
	/**
	 * Used only by createViewMenu.
	 */
	private static final String VIEW_REFRESH = "Refresh";
	private static final char VIEW_REFRESH_MN = 'r';

	// Tools Menu
	private static final String TOOLS_STRING = "Tools";
	private static final char TOOLS_MN = 't';
	/**
	 * TRACE_MN goes through Character.toUpperCase because the JMenuItem constructor it feeds takes
	 * a key code rather than a char.
	 */
	private static final String TRACE_STRING = "Trace";
	private static final char TRACE_MN = 't';


	// Help Menu
	private static final String HELP_STRING = "Help";
    private static final char HELP_MN = 'h';
	private static final String HELP_HELP = "Help";
    private static final char HELP_HELP_MN = 'h';
	private static final String HELP_ABOUT = "About Job Editor";
    private static final char HELP_ABOUT_MN = 'a';

	
	/**
	 * The Edit menu items are kept in fields so the setters can toggle them later. Each one has a
	 * popup twin of the same name with _popup in place of _edit.
	 */
	private JdMenuItem _editUndo;
	private JdMenuItem _editCut;
	private JdMenuItem _editCopy;
	private JdMenuItem _editPaste;
	private JdMenuItem _editClear;
	private JdMenuItem _editRedo;

	private JdMenuItem _editModify;
	private JdMenuItem _editDelete;

	private JdMenuItem _editCopySpecialSubnode;
	/**
	 * The JMenu wrapping _editCopySpecialSubnode. Enabling only the child would leave it
	 * unreachable behind a disabled submenu, so both are always set together.
	 */
	private JMenu _editCopySpecial;
	
	/**
	 * The top New... submenu of File. setContainment enables it only when at least one node, step
	 * or file kind can be inserted.
	 */
	private JMenu  fileNew;
	private JdMenuItem _fileSave;
	private JdMenuItem _fileExportMacro;
	private JdMenuItem _fileImportJCL;
	private JdMenuItem _fileNewProject;
	private JdMenuItem _fileNewJob;
	private JdMenuItem _fileNewProc;
	private JdMenuItem _fileNewStepProc;
	private JdMenuItem _fileNewStepProg;
	private JdMenuItem _fileNewStepUtil;

	private JdMenuItem _fileNewFileStd;
	private JdMenuItem _fileNewFileVSAM;
	private JdMenuItem _fileNewFileGDG;
	private JdMenuItem _fileNewFileInput;
	private JdMenuItem _fileNewFilePrint;
	private JdMenuItem _fileNewFileConcat;
    private JdMenuItem _fileNewFileAlias;

	/**
	 * The intermediate submenus are kept as fields so setContainment can enable a submenu whenever
	 * any of its children is insertable.
	 */
	private JMenu _fileNewStep;
	private JMenu _fileNewFile;
	private JMenu _fileExport;
	private JMenu _fileImport;


	/**
	 * The FileMap menu and its items. setFileMap toggles the menu, Import and Modify, but not
	 * Select.
	 */
	private JMenu _filemap;
	private JMenuItem _filemapSelect;
	private JMenuItem _filemapImport;
	private JMenuItem _filemapModify;
	
	/**
	 * The single listener shared by every JdMenuItem in the bar and in the popup, so all command
	 * clicks arrive at one object.
	 */
	private JdActionListener _jdActionListener;
	/**
	 * The last element passed to setContainment, or null when nothing is selected. setCut and
	 * setReadOnly read it to veto or allow their changes.
	 */
	private JdIElement _selectedElement;
    
	/**
	 * Popup twins of the File New and Edit items. They stay null until addPopupMenu runs, and each
	 * later call to addPopupMenu replaces them.
	 */
	private JMenu  popupNew;
	private JdMenuItem _popupNewProject;
	private JdMenuItem _popupNewJob;
	private JdMenuItem _popupNewProc;
	private JdMenuItem _popupNewStepProc;
	private JdMenuItem _popupNewStepProg;
	private JdMenuItem _popupNewStepUtil;

	private JdMenuItem _popupNewFileStd;
	private JdMenuItem _popupNewFileVSAM;
	private JdMenuItem _popupNewFileGDG;
	private JdMenuItem _popupNewFileInput;
	private JdMenuItem _popupNewFilePrint;
	private JdMenuItem _popupNewFileConcat;
    private JdMenuItem _popupNewFileAlias;

	private JMenu _popupNewStep;
	private JMenu _popupNewFile;

	
	private JdMenuItem _popupUndo;
	private JdMenuItem _popupCut;
	private JdMenuItem _popupCopy;
	private JdMenuItem _popupPaste;
	private JdMenuItem _popupClear;
	private JdMenuItem _popupRedo;

	private JdMenuItem _popupModify;
	private JdMenuItem _popupDelete;
	private JdMenuItem _popupCopySpecialSubnode;
	private JMenu _popupCopySpecial;
	
	/**
	 * Appends to the given popup, in order, the New submenu, Undo and Redo, Cut, Copy, Paste and
	 * Clear, Modify and Delete, and Copy Special, with separators between the groups. Everything
	 * starts disabled, and the references are stored in the _popup fields. Only the popup passed
	 * most recently is driven by the setters, because each call overwrites those fields.
	 */
	public void addPopupMenu( JPopupMenu jPopup )
	{
		// Swing lets a component have only one parent, so the popup gets its own New tree from
		// createPopupFileMenu rather than reusing fileNew.
		jPopup.add( createPopupFileMenu());

		jPopup.addSeparator();

		_popupUndo = new JdMenuItem( EDIT_UNDO, 
									 JdCommand.JD_CMD_UNDO );
		_popupUndo.setMnemonic( EDIT_UNDO_MN );
		_popupUndo.addActionListener( _jdActionListener );
		// Undo and Redo start disabled with their plain labels. setUndo and setRedo enable them
		// and add the action name once there is history.
		_popupUndo.setEnabled( false );
		jPopup.add( _popupUndo );

		_popupRedo = new JdMenuItem( EDIT_REDO, 
									 JdCommand.JD_CMD_REDO );
		_popupRedo.setMnemonic( EDIT_REDO_MN );
		_popupRedo.addActionListener( _jdActionListener );
		_popupRedo.setEnabled( false );
		jPopup.add( _popupRedo );
		
		jPopup.addSeparator();

		//ADD EDIT ITEMS HERE
		_popupCut = new JdMenuItem( EDIT_CUT, 
									JdCommand.JD_CMD_CUT );
		_popupCut.setMnemonic( EDIT_CUT_MN );
		_popupCut.addActionListener( _jdActionListener );
		_popupCut.setEnabled( false );
		jPopup.add( _popupCut );


		_popupCopy = new JdMenuItem( EDIT_COPY, 
									 JdCommand.JD_CMD_COPY );
		_popupCopy.setMnemonic( EDIT_COPY_MN );
		_popupCopy.addActionListener( _jdActionListener );
		_popupCopy.setEnabled( false );
		jPopup.add( _popupCopy );

		_popupPaste = new JdMenuItem( EDIT_PASTE, 
									  JdCommand.JD_CMD_PASTE );
		_popupPaste.setMnemonic( EDIT_PASTE_MN );
		_popupPaste.addActionListener( _jdActionListener );
		_popupPaste.setEnabled( false );
		jPopup.add( _popupPaste );

		_popupClear = new JdMenuItem( EDIT_CLEAR, 
									 JdCommand.JD_CMD_CLEAR );
		_popupClear.setMnemonic( EDIT_CLEAR_MN );
		// Here the listener is attached after disabling the item, unlike its siblings. The order
		// has no effect, because a disabled item fires no action.
		_popupClear.setEnabled( false );
		_popupClear.addActionListener( _jdActionListener );
		jPopup.add( _popupClear );





		jPopup.addSeparator();

		_popupModify = new JdMenuItem( EDIT_MODIFY, 
									   JdCommand.JD_CMD_MODIFY );
		_popupModify.setMnemonic( EDIT_MODIFY_MN );
		_popupModify.addActionListener( _jdActionListener );
		_popupModify.setEnabled( false );
		jPopup.add( _popupModify );

		_popupDelete = new JdMenuItem( EDIT_DELETE, 
									   JdCommand.JD_CMD_DELETE );
		_popupDelete.setMnemonic( EDIT_DELETE_MN );
		_popupDelete.addActionListener( _jdActionListener );
		_popupDelete.setEnabled( false );
		jPopup.add( _popupDelete );

		jPopup.addSeparator();

		_popupCopySpecial = new JMenu( EDIT_COPY_SPECIAL );
		_popupCopySpecial.setMnemonic( EDIT_COPY_SPECIAL_MN );
		// Both the container and its child start disabled. setContainment and setCut later switch
		// both from the same flag.
		_popupCopySpecial.setEnabled( false );

		_popupCopySpecialSubnode = new JdMenuItem( EDIT_COPY_SPECIAL_SUBNODE, 
												   JdCommand.JD_CMD_COPYALL );
		_popupCopySpecialSubnode.setMnemonic( EDIT_COPY_SPECIAL_SUBNODE_MN );
		_popupCopySpecialSubnode.setEnabled( false );
		_popupCopySpecialSubnode.addActionListener( _jdActionListener );
		_popupCopySpecial.add( _popupCopySpecialSubnode );



		jPopup.add( _popupCopySpecial );            
		



	}
	
	/**
	 * Recomputes item state for a newly selected element. A null element turns the
	 * selection-driven items off. Otherwise the element is asked whether it can be exported,
	 * imported, deleted and modified, and canInsert is called for each child kind given the
	 * parent's element type. parent must be non-null whenever element is non-null, because its
	 * getElementType is called unconditionally in that branch.
	 */
	public void setContainment( JdIElement element, 
								JdIElement parent )
	{
		Log.entry( Level.INFO, this, "setContainment" );

		// sensitize is reused as an OR accumulator, first for the step kinds and then for the file
		// kinds. It is reset between the two groups.
		boolean sensitize = false;
		boolean setcut = false;

		// The selection is stored before any check, so a null argument also clears it. setCut then
		// stops vetoing and setReadOnly does nothing.
		_selectedElement = element;
		
		// With no selection, the export, import, edit and New items are disabled. Undo, Redo,
		// Paste, Clear, Save and FileMap are left alone, because their own setters drive them.
		if( _selectedElement == null )
		{
			Log.trace( Level.INFO, 
						this, 
						"setContainment()", 
						"input element is null, no action will be provided for it" );

			_fileExport.setEnabled(false);
			_fileExportMacro.setEnabled(false);
			_fileImport.setEnabled(false);
			_fileImportJCL.setEnabled(false);
			
			_editDelete.setEnabled(false);
			_editCopy.setEnabled(false);
			_editCut.setEnabled(false);
			_editCopySpecial.setEnabled(false);
			_editCopySpecialSubnode.setEnabled( false );
			_editModify.setEnabled(false);

			_popupDelete.setEnabled(false);
			_popupCopy.setEnabled(false);
			_popupCut.setEnabled(false);
			_popupCopySpecial.setEnabled(false);
			_popupCopySpecialSubnode.setEnabled(false);
			_popupModify.setEnabled(false);

			fileNew.setEnabled( false );
			_fileNewProject.setEnabled( false );
			_fileNewJob.setEnabled( false );
			_fileNewProc.setEnabled( false );

			_popupNewProject.setEnabled( false );
			_popupNewJob.setEnabled( false );
			_popupNewProc.setEnabled( false );

			_fileNewStep.setEnabled( false);
			_popupNewStep.setEnabled( false);

			_fileNewStepProg.setEnabled( false );
			_fileNewStepProc.setEnabled( false );
			_fileNewStepUtil.setEnabled( false );

			_popupNewStepProg.setEnabled( false );
			_popupNewStepProc.setEnabled( false );
			_popupNewStepUtil.setEnabled( false );

			_fileNewFile.setEnabled( false );
			_fileNewFileGDG.setEnabled( false );
			_fileNewFileVSAM.setEnabled( false );
			_fileNewFileConcat.setEnabled( false );
			_fileNewFileInput.setEnabled( false );
			_fileNewFilePrint.setEnabled( false );
			_fileNewFileStd.setEnabled( false );

			popupNew.setEnabled( false );
			_popupNewFile.setEnabled( false );
			_popupNewFileGDG.setEnabled( false );
			_popupNewFileVSAM.setEnabled( false );
			_popupNewFileConcat.setEnabled( false );
			_popupNewFileInput.setEnabled( false );
			_popupNewFilePrint.setEnabled( false );
			_popupNewFileStd.setEnabled( false );
								
		}
		else
		{
			boolean enableFileNew = false;
			// The parent's type is passed to every canInsert call, so the same element can allow
			// different children depending on where it sits.
			int parentElementType = parent.getElementType();


			_fileExport.setEnabled( element.canExport() );
			_fileExportMacro.setEnabled( element.canExport() );
			_fileImport.setEnabled( element.canImport() );
			_fileImportJCL.setEnabled( element.canImport() );
			
			// canDelete gates Delete, Copy, Cut and both Copy Special entries together. An element
			// that cannot be deleted therefore cannot be copied either. Modify follows canModify
			// separately.
			setcut = element.canDelete();

			_editDelete.setEnabled( setcut );
			_editCopy.setEnabled( setcut );
			_editCut.setEnabled( setcut );
			_editCopySpecial.setEnabled( setcut );
			_editCopySpecialSubnode.setEnabled( setcut );
			_editModify.setEnabled( element.canModify() );

			_popupDelete.setEnabled( setcut );
			_popupCopy.setEnabled( setcut );
			_popupCut.setEnabled( setcut );
			_popupCopySpecial.setEnabled( setcut );
			_popupCopySpecialSubnode.setEnabled( setcut );
			_popupModify.setEnabled( element.canModify() );


			// The answers are computed once and applied to both the bar and the popup. For
			// example, with projnew false, jobnew true and procnew false, only Job is enabled, and
			// enableFileNew becomes true.
			boolean projnew = element.canInsert( JdIElement.JD_PROJECT, parentElementType );
			boolean jobnew = element.canInsert( JdIElement.JD_JOB, parentElementType );
			boolean procnew = element.canInsert( JdIElement.JD_PROCEDURE, parentElementType );

			_fileNewProject.setEnabled( projnew );
			_fileNewJob.setEnabled( jobnew );
			_fileNewProc.setEnabled( procnew );

			_popupNewProject.setEnabled( projnew );
			_popupNewJob.setEnabled( jobnew );
			_popupNewProc.setEnabled( procnew );

			enableFileNew = projnew || jobnew || procnew;


			// The Step... submenu is enabled if any step kind is insertable, found by ORing the
			// canInsert answers. Each child item is then set from its own answer below.
			sensitize |= element.canInsert( JdIElement.JD_STEP_PGM, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_STEP_PGM, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_STEP_PGM, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_STEP_PROC, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_STEP_UTIL, parentElementType );

			_fileNewStep.setEnabled( sensitize );
			_popupNewStep.setEnabled( sensitize );

			enableFileNew |= sensitize;
			
			// The step result is cleared here so it cannot leak into the enabled state of the File
			// Type... submenu.
			sensitize = false;

			_fileNewStepProg.setEnabled( element.canInsert( JdIElement.JD_STEP_PGM, parentElementType ) );
			_fileNewStepProc.setEnabled( element.canInsert( JdIElement.JD_STEP_PROC, parentElementType ) );
			_fileNewStepUtil.setEnabled( element.canInsert( JdIElement.JD_STEP_UTIL, parentElementType ) );

			_popupNewStepProg.setEnabled( element.canInsert( JdIElement.JD_STEP_PGM, parentElementType ) );
			_popupNewStepProc.setEnabled( element.canInsert( JdIElement.JD_STEP_PROC, parentElementType ) );
			_popupNewStepUtil.setEnabled( element.canInsert( JdIElement.JD_STEP_UTIL, parentElementType ) );

			
			// The seven file kinds are ORed for the File Type... submenu. For example, if only
			// JD_VSAM is insertable, sensitize becomes true, the submenu opens and only VSAM
			// inside it is enabled.
			sensitize |= element.canInsert( JdIElement.JD_GDG, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_VSAM, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_CONCATENATED, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_ALIAS, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_INPUT, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_PRINT, parentElementType );
			sensitize |= element.canInsert( JdIElement.JD_STANDARD, parentElementType );

			_fileNewFile.setEnabled( sensitize );
			_fileNewFileGDG.setEnabled( element.canInsert( JdIElement.JD_GDG, parentElementType ) );
			_fileNewFileVSAM.setEnabled( element.canInsert( JdIElement.JD_VSAM, parentElementType ) );
			_fileNewFileConcat.setEnabled( element.canInsert( JdIElement.JD_CONCATENATED, parentElementType ) );
			_fileNewFileAlias.setEnabled( element.canInsert( JdIElement.JD_ALIAS, parentElementType ) );
			_fileNewFileInput.setEnabled( element.canInsert( JdIElement.JD_INPUT, parentElementType ) );
			_fileNewFilePrint.setEnabled( element.canInsert( JdIElement.JD_PRINT, parentElementType ) );
			_fileNewFileStd.setEnabled( element.canInsert( JdIElement.JD_STANDARD, parentElementType ) );

			_popupNewFile.setEnabled( sensitize );
			_popupNewFileGDG.setEnabled( element.canInsert( JdIElement.JD_GDG, parentElementType ) );
			_popupNewFileVSAM.setEnabled( element.canInsert( JdIElement.JD_VSAM, parentElementType ) );
			_popupNewFileConcat.setEnabled( element.canInsert( JdIElement.JD_CONCATENATED, parentElementType ) );
			_popupNewFileAlias.setEnabled( element.canInsert( JdIElement.JD_ALIAS, parentElementType ) );
			_popupNewFileInput.setEnabled( element.canInsert( JdIElement.JD_INPUT, parentElementType ) );
			_popupNewFilePrint.setEnabled( element.canInsert( JdIElement.JD_PRINT, parentElementType ) );
			_popupNewFileStd.setEnabled( element.canInsert( JdIElement.JD_STANDARD, parentElementType ) );

			// enableFileNew is now the OR of the node, step and file groups. New... stays disabled
			// only when nothing at all can be inserted here.
			enableFileNew |= sensitize;
			
			// The New menus are enabled only when at least one group allows an insert.
			fileNew.setEnabled( enableFileNew );
			popupNew.setEnabled( enableFileNew );
		}
		
		Log.exit( Level.INFO, this, "setContainment" );
	}            

	/**
	 * Resets to the state of a fresh document. Export, import, the selection edit items, Undo,
	 * Redo and the whole New tree are disabled in both the bar and the popup, and the plain Undo
	 * and Redo labels are restored. _selectedElement, Paste, Clear, Save and FileMap are left
	 * unchanged, so a later setCut still consults the previously selected element.
	 */
	public void setNew()
	{
		Log.entry( Level.INFO, this, "setNew" );

		_fileExport.setEnabled( false );
		_fileExportMacro.setEnabled( false );
		_fileImport.setEnabled( false );
		_fileImportJCL.setEnabled( false );

		_editDelete.setEnabled( false );
		_editCopy.setEnabled( false );
		_editUndo.setEnabled( false );
		_editRedo.setEnabled( false );
		
		// The plain labels are restored here, otherwise a disabled item would still read, for
		// example, "Undo Delete".
		_editUndo.setText( EDIT_UNDO );
		_editRedo.setText( EDIT_REDO );

		_editCut.setEnabled( false );
		_editCopySpecial.setEnabled( false );
		_editCopySpecialSubnode.setEnabled(false);
		_editModify.setEnabled( false );
		
		_popupDelete.setEnabled( false );
		_popupCopy.setEnabled( false );
		
		_popupCut.setEnabled( false );
		_popupCopySpecial.setEnabled( false );
		_popupCopySpecialSubnode.setEnabled(false);
		
		_popupRedo.setEnabled( false );
		_popupRedo.setText( EDIT_REDO );

		_popupUndo.setEnabled( false );
		_popupUndo.setText( EDIT_UNDO );
		_popupModify.setEnabled( false );


		fileNew.setEnabled( false );
		_fileNewProject.setEnabled( false );
		_fileNewJob.setEnabled( false );
		_fileNewProc.setEnabled( false );

		popupNew.setEnabled( false );
		_popupNewProject.setEnabled( false );
		_popupNewJob.setEnabled( false );
		_popupNewProc.setEnabled( false );

		_fileNewStep.setEnabled( false);
		_popupNewStep.setEnabled( false);

		_fileNewStepProg.setEnabled( false );
		_fileNewStepProc.setEnabled( false );
		_fileNewStepUtil.setEnabled( false );

		_popupNewStepProg.setEnabled( false );
		_popupNewStepProc.setEnabled( false );
		_popupNewStepUtil.setEnabled( false );

		_fileNewFile.setEnabled( false );
		_fileNewFileGDG.setEnabled( false );
		_fileNewFileVSAM.setEnabled( false );
		_fileNewFileConcat.setEnabled( false );
		_fileNewFileInput.setEnabled( false );
		_fileNewFilePrint.setEnabled( false );
		_fileNewFileStd.setEnabled( false );

		_popupNewFile.setEnabled( false );
		_popupNewFileGDG.setEnabled( false );
		_popupNewFileVSAM.setEnabled( false );
		_popupNewFileConcat.setEnabled( false );
		_popupNewFileInput.setEnabled( false );
		_popupNewFilePrint.setEnabled( false );
		_popupNewFileStd.setEnabled( false );
							
		
		Log.exit( Level.INFO, this, "setNew" );
	}
	
	/**
	 * A non-null string enables Undo in both places and appends it to the label after a space. For
	 * example, setUndo("Delete") produces "Undo Delete". null disables both items and restores the
	 * plain "Undo".
	 */
	public void setUndo( String undoString )
	{
		Log.entry( Level.INFO, this, "setUndo" );
		if( undoString != null )
		{
			_editUndo.setEnabled( true );
			_editUndo.setText( EDIT_UNDO + ' ' + undoString );

			_popupUndo.setEnabled( true );
			_popupUndo.setText( EDIT_UNDO + ' ' + undoString );
		}
		else // there is no undo
		{
			_editUndo.setEnabled( false );
			_editUndo.setText( EDIT_UNDO );

			_popupUndo.setEnabled( false );
			_popupUndo.setText( EDIT_UNDO );

		}
		Log.exit( Level.INFO, this, "setUndo" );
	}
	

	/**
	 * Mirrors setUndo for Redo. For example, setRedo("Cut") gives "Redo Cut", and null gives a
	 * disabled "Redo".
	 */
	public void setRedo( String redoString )
	{
		Log.entry( Level.INFO, this, "setRedo" );
		if( redoString != null )
		{
			_editRedo.setEnabled( true );
			_editRedo.setText( EDIT_REDO + ' ' + redoString );

			_popupRedo.setEnabled( true );
			_popupRedo.setText( EDIT_REDO + ' ' + redoString );
		}
		else // there is no redo
		{
			_editRedo.setEnabled( false );
			_editRedo.setText( EDIT_REDO );

			_popupRedo.setEnabled( false );
			_popupRedo.setText( EDIT_REDO );

		}
		Log.exit( Level.INFO, this, "setRedo" );
	}	


	/**
	 * Sets Cut, Copy and both Copy Special entries in the bar and the popup from enable, unless
	 * the selected element vetoes it. If an element is selected and canDelete is false, those
	 * items are forced off and the method returns early. For example, setCut(true) on an
	 * undeletable element still leaves Cut disabled. With no selection, enable is applied as
	 * given. Delete is never changed here.
	 */
	public void setCut( boolean enable )
	{
		Log.entry( Level.INFO, this, "setCut" );
		// Determine whether the selected element can be deleted
		if ( _selectedElement != null ) {
			if ( !_selectedElement.canDelete() ) {
				_editDelete.setEnabled( false );
				_editCopy.setEnabled( false );
				_editCut.setEnabled( false );
				_editCopySpecial.setEnabled( false );
				_popupCut.setEnabled( false );
				_popupCopy.setEnabled( false );
				_popupCopySpecial.setEnabled( false );
				_popupCopySpecialSubnode.setEnabled( false );
				// This distinct exit tag marks the veto path in the log.
				Log.exit( Level.INFO, this, "setCut-false" );
				return;
			}
		}
		_editCut.setEnabled( enable );
		_editCopy.setEnabled( enable );
		_editCopySpecial.setEnabled( enable );
		_editCopySpecialSubnode.setEnabled( enable );
		_popupCut.setEnabled( enable );
		_popupCopy.setEnabled( enable );
		_popupCopySpecial.setEnabled( enable );
		_popupCopySpecialSubnode.setEnabled( enable );
		Log.exit( Level.INFO, this, "setCut" );
	}	

	/**
	 * Paste and Clear follow enable, then setCut gets the opposite value. For example,
	 * setPaste(true) turns Paste and Clear on and Cut and Copy off. setPaste(false) turns Paste
	 * and Clear off and asks setCut to turn Cut and Copy on, which the selected element may still
	 * veto.
	 */
	public void setPaste( boolean enable )
	{
		Log.entry( Level.INFO, this, "setPaste" );
		_editPaste.setEnabled( enable );
		_editClear.setEnabled( enable );
		_popupPaste.setEnabled( enable );
		_popupClear.setEnabled( enable );
		setCut(!enable);
		Log.exit( Level.INFO, this, "setPaste" );
	}	

	/**
	 * Runs the full setNew reset, then makes sure Modify is off in both the bar and the popup.
	 */
	public void setUpdate()	{
		Log.entry( Level.INFO, this, "setUpdate" );
		setNew();
		_editModify.setEnabled( false );
		_popupModify.setEnabled( false );
		Log.exit( Level.INFO, this, "setUpdate" );
	}	

	/**
	 * Only ever enables Modify, and only when an element is selected and it reports canModify. It
	 * never disables anything, so it cannot undo a setUpdate on its own.
	 */
	public void setReadOnly()	{
		Log.entry( Level.INFO, this, "setReadOnly" );
		if( _selectedElement != null ) 
		{
			if ( _selectedElement.canModify() ) 
			{
				_editModify.setEnabled( true );
				_popupModify.setEnabled( true );
			}
		}
		Log.exit( Level.INFO, this, "setReadOnly" );

	}


	/**
	 * Save exists only on the menu bar, so there is no popup twin to keep in step.
	 */
	public void setSave( boolean enable )
	{
		_fileSave.setEnabled( enable ); 
	}

	/**
	 * FileMap Select is not switched directly, but it cannot be reached while the FileMap menu
	 * itself is disabled.
	 */
	public void setFileMap( boolean enable )
	{
		_filemap.setEnabled(enable);
		_filemapImport.setEnabled(enable);
		_filemapModify.setEnabled(enable);
	}
	

	/**
	 * Builds File as New... (the node kinds, Step... and File Type...), Export..., Import..., a
	 * separator, Save and Quit. It stores the items the setters need in fields. Quit is never
	 * disabled and is not kept in a field, so no setter can change it.
	 */
	private JMenu createFileMenu() {
		Log.entry( Level.INFO, this, "createFileMenu" );
		JMenu menu = new JMenu( FILE_STRING );
		menu.setMnemonic( FILE_MN );

		
		// create submenu
		fileNew = new JMenu( FILE_NEW );
		fileNew.setMnemonic( FILE_NEW_MN );
		// Every New entry starts disabled, and nothing opens until setContainment finds an
		// insertable kind.
		fileNew.setEnabled( false );

		// Submenu - nodes
		_fileNewProject = new JdMenuItem( FILE_NEW_PROJECT, JdCommand.JD_CMD_NEW_PROJECT );
		_fileNewProject.setMnemonic( FILE_NEW_PROJECT_MN );
		_fileNewProject.setEnabled( false );
		_fileNewProject.addActionListener( _jdActionListener );
		fileNew.add( _fileNewProject );

		_fileNewJob = new JdMenuItem( FILE_NEW_JOB, JdCommand.JD_CMD_NEW_JOB );
		_fileNewJob.setMnemonic( FILE_NEW_JOB_MN );
		_fileNewJob.setEnabled( false );
		_fileNewJob.addActionListener( _jdActionListener );
		fileNew.add( _fileNewJob );

		_fileNewProc = new JdMenuItem( FILE_NEW_PROC, JdCommand.JD_CMD_NEW_PROCEDURE );
		_fileNewProc.setMnemonic( FILE_NEW_PROC_MN );
		_fileNewProc.setEnabled( false );
		_fileNewProc.addActionListener( _jdActionListener );
		fileNew.add( _fileNewProc );

		_fileNewStep = new JMenu( FILE_NEW_STEP );
		_fileNewStep.setMnemonic( FILE_NEW_STEP_MN );
		_fileNewStep.setEnabled( false );

		_fileNewStepProc = new JdMenuItem( FILE_NEW_STEP_PROC, JdCommand.JD_CMD_NEW_STEP_PROC );
		_fileNewStepProc.setMnemonic( FILE_NEW_STEP_PROC_MN );
		_fileNewStepProc.setEnabled( false );
		_fileNewStepProc.addActionListener( _jdActionListener );
		_fileNewStep.add( _fileNewStepProc );

		_fileNewStepProg = new JdMenuItem( FILE_NEW_STEP_PROG, JdCommand.JD_CMD_NEW_STEP_PGM );
		_fileNewStepProg.setMnemonic( FILE_NEW_STEP_PROG_MN );
		_fileNewStepProg.setEnabled( false );
		_fileNewStepProg.addActionListener( _jdActionListener );
		_fileNewStep.add( _fileNewStepProg );

		_fileNewStepUtil = new JdMenuItem( FILE_NEW_STEP_UTIL, JdCommand.JD_CMD_NEW_STEP_UTIL );
		_fileNewStepUtil.setMnemonic( FILE_NEW_STEP_UTIL_MN );
		_fileNewStepUtil.setEnabled( false );
		_fileNewStepUtil.addActionListener( _jdActionListener );
		_fileNewStep.add( _fileNewStepUtil );

		fileNew.add( _fileNewStep );

		
		// Submenu - files
		_fileNewFile = new JMenu( FILE_NEW_FILE );
		_fileNewFile.setMnemonic( FILE_NEW_FILE_MN );
		_fileNewFile.setEnabled( false );


		// Submenu - files - standard
		_fileNewFileStd = new JdMenuItem( FILE_NEW_FILE_STD, JdCommand.JD_CMD_NEW_STANDARD_FILE );
		_fileNewFileStd.setMnemonic( FILE_NEW_FILE_STD_MN );
		_fileNewFileStd.setEnabled( false );
		_fileNewFileStd.addActionListener( _jdActionListener );
		_fileNewFile.add( _fileNewFileStd );

		_fileNewFileVSAM = new JdMenuItem( FILE_NEW_FILE_VSAM, JdCommand.JD_CMD_NEW_VSAM_FILE );
		_fileNewFileVSAM.setMnemonic( FILE_NEW_FILE_VSAM_MN );
		_fileNewFileVSAM.setEnabled( false );
		_fileNewFileVSAM.addActionListener( _jdActionListener );
		_fileNewFile.add( _fileNewFileVSAM );

		_fileNewFileGDG = new JdMenuItem( FILE_NEW_FILE_GDG, JdCommand.JD_CMD_NEW_GDG_FILE );
		_fileNewFileGDG.setMnemonic( FILE_NEW_FILE_GDG_MN );
		_fileNewFileGDG.setEnabled( false );
		_fileNewFileGDG.addActionListener( _jdActionListener );
		_fileNewFile.add( _fileNewFileGDG );

		_fileNewFileInput = new JdMenuItem( FILE_NEW_FILE_INPUT, JdCommand.JD_CMD_NEW_INPUT_FILE );
		_fileNewFileInput.setMnemonic( FILE_NEW_FILE_INPUT_MN );
		_fileNewFileInput.setEnabled( false );
		_fileNewFileInput.addActionListener( _jdActionListener );
		_fileNewFile.add( _fileNewFileInput );

		_fileNewFilePrint = new JdMenuItem( FILE_NEW_FILE_PRINT, JdCommand.JD_CMD_NEW_PRINT_FILE );
		_fileNewFilePrint.setMnemonic( FILE_NEW_FILE_PRINT_MN );
		_fileNewFilePrint.setEnabled( false );
		_fileNewFilePrint.addActionListener( _jdActionListener );
		_fileNewFile.add( _fileNewFilePrint );

		// This separator sets Concatenated and Alias apart from the five plain file kinds above
		// it.
		_fileNewFile.addSeparator();


		_fileNewFileConcat = new JdMenuItem( FILE_NEW_FILE_CONCAT, JdCommand.JD_CMD_NEW_CONCATENATED_FILE );
		_fileNewFileConcat.setMnemonic( FILE_NEW_FILE_CONCAT_MN );
		_fileNewFileConcat.setEnabled( false );
		_fileNewFileConcat.addActionListener( _jdActionListener );
		_fileNewFile.add( _fileNewFileConcat );

		_fileNewFileAlias = new JdMenuItem( FILE_NEW_FILE_ALIAS, JdCommand.JD_CMD_NEW_ALIAS_FILE );
		_fileNewFileAlias.setMnemonic( FILE_NEW_FILE_ALIAS_MN );
		_fileNewFileAlias.setEnabled( false );
		_fileNewFileAlias.addActionListener( _jdActionListener );
		_fileNewFile.add( _fileNewFileAlias );

		
		fileNew.add( _fileNewFile );
		
		menu.add( fileNew );

		// file->Export
		_fileExport = new JMenu( FILE_EXPORT );
		_fileExport.setMnemonic( FILE_EXPORT_MN );
		_fileExport.setEnabled( false );
		
		// The Batch Macro File item sends JD_CMD_EXPORT_JOB, and setContainment enables it
		// together with Export... from canExport.
		_fileExportMacro = new JdMenuItem( FILE_EXPORT_MACRO, 
										   JdCommand.JD_CMD_EXPORT_JOB );
		_fileExportMacro.setMnemonic( FILE_EXPORT_MACRO_MN );
		_fileExportMacro.setEnabled( false );
		_fileExportMacro.addActionListener( _jdActionListener );
		_fileExport.add( _fileExportMacro );
		
		menu.add( _fileExport );

		// file->Import
		_fileImport = new JMenu( FILE_IMPORT );
		_fileImport.setMnemonic( FILE_IMPORT_MN );
		_fileImport.setEnabled( false );

		_fileImportJCL = new JdMenuItem( FILE_IMPORT_JCL, 
										 JdCommand.JD_CMD_IMPORT_JCL );
		_fileImportJCL.setMnemonic( FILE_IMPORT_JCL_MN );
		_fileImportJCL.setEnabled( false );
		_fileImportJCL.addActionListener( _jdActionListener );
		_fileImport.add( _fileImportJCL );
		
		menu.add( _fileImport );

		menu.addSeparator(); // separator

		_fileSave = new JdMenuItem( FILE_SAVE, JdCommand.JD_CMD_SAVE );
        _fileSave.setMnemonic( FILE_SAVE_MN );
		_fileSave.addActionListener( _jdActionListener );
		_fileSave.setEnabled( false );
		menu.add ( _fileSave );

		// File - Quit
		JdMenuItem fileQuit = new JdMenuItem( FILE_QUIT, 
											  JdCommand.JD_CMD_QUIT );
        fileQuit.setMnemonic( FILE_QUIT_MN );
		fileQuit.addActionListener( _jdActionListener );
		menu.add( fileQuit );

		Log.exit( Level.INFO, this, "createFileMenu" );
		return menu;
	}

	/**
	 * Rebuilds the New submenu with separate instances that carry the same labels, mnemonics and
	 * commands as createFileMenu. It assigns popupNew and its children, and returns popupNew for
	 * addPopupMenu to insert.
	 */
	private JMenu createPopupFileMenu(){
		Log.entry( Level.INFO, this, "createPopupFileMenu" );
		
		// create submenu
		popupNew = new JMenu( FILE_NEW );
		popupNew.setMnemonic( FILE_NEW_MN );
		popupNew.setEnabled( false );

		// Submenu - nodes
		_popupNewProject = new JdMenuItem( FILE_NEW_PROJECT, JdCommand.JD_CMD_NEW_PROJECT );
		_popupNewProject.setMnemonic( FILE_NEW_PROJECT_MN );
		_popupNewProject.setEnabled( false );
		_popupNewProject.addActionListener( _jdActionListener );
		popupNew.add( _popupNewProject );

		_popupNewJob = new JdMenuItem( FILE_NEW_JOB, JdCommand.JD_CMD_NEW_JOB );
		_popupNewJob.setMnemonic( FILE_NEW_JOB_MN );
		_popupNewJob.setEnabled( false );
		_popupNewJob.addActionListener( _jdActionListener );
		popupNew.add( _popupNewJob );

		_popupNewProc = new JdMenuItem( FILE_NEW_PROC, JdCommand.JD_CMD_NEW_PROCEDURE );
		_popupNewProc.setMnemonic( FILE_NEW_PROC_MN );
		_popupNewProc.setEnabled( false );
		_popupNewProc.addActionListener( _jdActionListener );
		popupNew.add( _popupNewProc );

		_popupNewStep = new JMenu( FILE_NEW_STEP );
		_popupNewStep.setMnemonic( FILE_NEW_STEP_MN );
		_popupNewStep.setEnabled( false );

		_popupNewStepProc = new JdMenuItem( FILE_NEW_STEP_PROC, JdCommand.JD_CMD_NEW_STEP_PROC );
		_popupNewStepProc.setMnemonic( FILE_NEW_STEP_PROC_MN );
		_popupNewStepProc.setEnabled( false );
		_popupNewStepProc.addActionListener( _jdActionListener );
		_popupNewStep.add( _popupNewStepProc );

		_popupNewStepProg = new JdMenuItem( FILE_NEW_STEP_PROG, JdCommand.JD_CMD_NEW_STEP_PGM );
		_popupNewStepProg.setMnemonic( FILE_NEW_STEP_PROG_MN );
		_popupNewStepProg.setEnabled( false );
		_popupNewStepProg.addActionListener( _jdActionListener );
		_popupNewStep.add( _popupNewStepProg );

		_popupNewStepUtil = new JdMenuItem( FILE_NEW_STEP_UTIL, JdCommand.JD_CMD_NEW_STEP_UTIL );
		_popupNewStepUtil.setMnemonic( FILE_NEW_STEP_UTIL_MN );
		_popupNewStepUtil.setEnabled( false );
		_popupNewStepUtil.addActionListener( _jdActionListener );
		_popupNewStep.add( _popupNewStepUtil );

		popupNew.add( _popupNewStep );

		
		// Submenu - files
		_popupNewFile = new JMenu( FILE_NEW_FILE );
		_popupNewFile.setMnemonic( FILE_NEW_FILE_MN );
		_popupNewFile.setEnabled( false );


		// Submenu - files - standard
		_popupNewFileStd = new JdMenuItem( FILE_NEW_FILE_STD, JdCommand.JD_CMD_NEW_STANDARD_FILE );
		_popupNewFileStd.setMnemonic( FILE_NEW_FILE_STD_MN );
		_popupNewFileStd.setEnabled( false );
		_popupNewFileStd.addActionListener( _jdActionListener );
		_popupNewFile.add( _popupNewFileStd );

		_popupNewFileVSAM = new JdMenuItem( FILE_NEW_FILE_VSAM, JdCommand.JD_CMD_NEW_VSAM_FILE );
		_popupNewFileVSAM.setMnemonic( FILE_NEW_FILE_VSAM_MN );
		_popupNewFileVSAM.setEnabled( false );
		_popupNewFileVSAM.addActionListener( _jdActionListener );
		_popupNewFile.add( _popupNewFileVSAM );

		_popupNewFileGDG = new JdMenuItem( FILE_NEW_FILE_GDG, JdCommand.JD_CMD_NEW_GDG_FILE );
		_popupNewFileGDG.setMnemonic( FILE_NEW_FILE_GDG_MN );
		_popupNewFileGDG.setEnabled( false );
		_popupNewFileGDG.addActionListener( _jdActionListener );
		_popupNewFile.add( _popupNewFileGDG );

		_popupNewFileInput = new JdMenuItem( FILE_NEW_FILE_INPUT, JdCommand.JD_CMD_NEW_INPUT_FILE );
		_popupNewFileInput.setMnemonic( FILE_NEW_FILE_INPUT_MN );
		_popupNewFileInput.setEnabled( false );
		_popupNewFileInput.addActionListener( _jdActionListener );
		_popupNewFile.add( _popupNewFileInput );

		_popupNewFilePrint = new JdMenuItem( FILE_NEW_FILE_PRINT, JdCommand.JD_CMD_NEW_PRINT_FILE );
		_popupNewFilePrint.setMnemonic( FILE_NEW_FILE_PRINT_MN );
		_popupNewFilePrint.setEnabled( false );
		_popupNewFilePrint.addActionListener( _jdActionListener );
		_popupNewFile.add( _popupNewFilePrint );

		// The same separator position as in the File menu, so both New trees look identical.
		_popupNewFile.addSeparator();


		_popupNewFileConcat = new JdMenuItem( FILE_NEW_FILE_CONCAT, JdCommand.JD_CMD_NEW_CONCATENATED_FILE );
		_popupNewFileConcat.setMnemonic( FILE_NEW_FILE_CONCAT_MN );
		_popupNewFileConcat.setEnabled( false );
		_popupNewFileConcat.addActionListener( _jdActionListener );
		_popupNewFile.add( _popupNewFileConcat );

        _popupNewFileAlias = new JdMenuItem( FILE_NEW_FILE_ALIAS, JdCommand.JD_CMD_NEW_ALIAS_FILE );
		_popupNewFileAlias.setMnemonic( FILE_NEW_FILE_ALIAS_MN );
		_popupNewFileAlias.setEnabled( false );
		_popupNewFileAlias.addActionListener( _jdActionListener );
		_popupNewFile.add( _popupNewFileAlias );

        

		popupNew.add( _popupNewFile );

		Log.exit( Level.INFO, this, "createPopupFileMenu" );
		return popupNew;


	}

	/**
	 * Builds Edit as Undo and Redo, then Cut, Copy, Paste and Clear, then Modify and Delete, then
	 * Copy Special, all disabled and stored in fields for the setters.
	 */
	private JMenu createEditMenu() {
		Log.entry( Level.INFO, this, "createEditMenu" );
		JMenu menu = new JMenu( EDIT_STRING );
		menu.setMnemonic( EDIT_MN );
		
		_editUndo = new JdMenuItem( EDIT_UNDO, 
									JdCommand.JD_CMD_UNDO );
		_editUndo.setMnemonic( EDIT_UNDO_MN );
		_editUndo.addActionListener( _jdActionListener );
		_editUndo.setEnabled( false );
		menu.add( _editUndo );

		_editRedo = new JdMenuItem( EDIT_REDO, 
									JdCommand.JD_CMD_REDO );
		_editRedo.setMnemonic( EDIT_REDO_MN );
		_editRedo.addActionListener( _jdActionListener );
		_editRedo.setEnabled( false );
		menu.add( _editRedo );
		
		menu.addSeparator();

		_editCut = new JdMenuItem( EDIT_CUT, 
								   JdCommand.JD_CMD_CUT );
		_editCut.setMnemonic( EDIT_CUT_MN );
		_editCut.addActionListener( _jdActionListener );
		_editCut.setEnabled( false );
		menu.add( _editCut );


		_editCopy = new JdMenuItem( EDIT_COPY, 
									JdCommand.JD_CMD_COPY );
		_editCopy.setMnemonic( EDIT_COPY_MN );
		_editCopy.addActionListener( _jdActionListener );
		_editCopy.setEnabled( false );
		menu.add( _editCopy );

		_editPaste = new JdMenuItem( EDIT_PASTE, 
									 JdCommand.JD_CMD_PASTE );
		_editPaste.setMnemonic( EDIT_PASTE_MN );
		_editPaste.addActionListener( _jdActionListener );
		_editPaste.setEnabled( false );
		menu.add( _editPaste );

		_editClear = new JdMenuItem( EDIT_CLEAR, 
									 JdCommand.JD_CMD_CLEAR );
		_editClear.setMnemonic( EDIT_CLEAR_MN );
		_editClear.setEnabled( false );
		_editClear.addActionListener( _jdActionListener );
		menu.add( _editClear );





		menu.addSeparator();

		_editModify = new JdMenuItem( EDIT_MODIFY, 
									   JdCommand.JD_CMD_MODIFY );
		_editModify.setMnemonic( EDIT_MODIFY_MN );
		_editModify.addActionListener( _jdActionListener );
		_editModify.setEnabled( false );
		menu.add( _editModify );

		_editDelete = new JdMenuItem( EDIT_DELETE, 
									   JdCommand.JD_CMD_DELETE );
		_editDelete.setMnemonic( EDIT_DELETE_MN );
		_editDelete.addActionListener( _jdActionListener );
		_editDelete.setEnabled( false );
		menu.add( _editDelete );

		menu.addSeparator();

		_editCopySpecial = new JMenu( EDIT_COPY_SPECIAL );
		_editCopySpecial.setMnemonic( EDIT_COPY_SPECIAL_MN );
		_editCopySpecial.setEnabled( false );

		_editCopySpecialSubnode = new JdMenuItem( EDIT_COPY_SPECIAL_SUBNODE, 
												   JdCommand.JD_CMD_COPYALL );
		_editCopySpecialSubnode.setMnemonic( EDIT_COPY_SPECIAL_SUBNODE_MN );
		_editCopySpecialSubnode.setEnabled( false );
		_editCopySpecialSubnode.addActionListener( _jdActionListener );
		_editCopySpecial.add( _editCopySpecialSubnode );



		menu.add( _editCopySpecial );            
		Log.exit( Level.INFO, this, "createEditMenu" );
		return menu;
	}
	
	/**
	 * Not used yet.
	 */
	private JMenu createViewMenu() {
		Log.entry( Level.INFO, this, "createViewMenu" );
		JMenu menu = new JMenu( VIEW_STRING );
		menu.setMnemonic( VIEW_MN );
		
		// Refresh is left enabled and is stored in no field, so no setter can change it.
		JdMenuItem viewRefresh = new JdMenuItem( VIEW_REFRESH, 
												 JdCommand.JD_CMD_REFRESH );
		viewRefresh.setMnemonic( VIEW_REFRESH_MN );
		viewRefresh.addActionListener( _jdActionListener );
		menu.add( viewRefresh );
		Log.exit( Level.INFO, this, "createViewMenu" );
		return menu;
	}
	
	/**
	 * Tools holds one Trace item. It is a plain JMenuItem with its own listener, rather than a
	 * JdMenuItem routed to the shared command listener.
	 */
	private JMenu createToolsMenu() {
		JMenu menu = new JMenu( TOOLS_STRING );
		menu.setMnemonic( TOOLS_MN );
		// Character.toUpperCase turns 't' into 'T', which equals the key code for the T key
		// expected by this constructor.
		JMenuItem toolsTrace = new JMenuItem( TRACE_STRING,
											  Character.toUpperCase( TRACE_MN ) ); 
		// The filter list is built once per menu build. It is final so the anonymous listener
		// below can capture it.
		final JdTraceFilterClass[] filterClasses = createFilterClassesArr();
		// create an ActionListener to provide a way to gain access to the 
		// TraceDialog class.
		toolsTrace.addActionListener(new ActionListener() {
				// The dialog is created once, when the listener object is created during menu
				// building, not on each click. Every later click shows that same dialog again.
				JdTraceDialog traceDialog = new JdTraceDialog(filterClasses);
				public void actionPerformed(ActionEvent event) {
					traceDialog.setVisibility(true);
				}
			});
		menu.add(toolsTrace);
		return menu;
	}

	/**
	 * FileMap and Select start enabled, while Import Entries and Modify Entries stay disabled
	 * until setFileMap(true).
	 */
	private JMenu createFileMapMenu() {
		Log.entry( Level.INFO, this, "createFileMapMenu" );
		_filemap = new JMenu(FILEMAP_STRING);
		_filemap.setMnemonic(FILEMAP_MN);
        _filemapSelect = new JdMenuItem( FILEMAP_SELECT, JdCommand.JD_CMD_FILEMAP_SELECT );
		_filemapSelect.setMnemonic(FILEMAP_SELECT_MN);
		_filemapSelect.addActionListener( _jdActionListener );
		_filemap.add( _filemapSelect );

		_filemapImport = new JdMenuItem( FILEMAP_IMPORT, JdCommand.JD_CMD_FILEMAP_IMPORT );
		_filemapImport.setMnemonic(FILEMAP_IMPORT_MN);
		_filemapImport.addActionListener( _jdActionListener );
		_filemapImport.setEnabled( false );
		_filemap.add( _filemapImport );
		_filemapModify = new JdMenuItem( FILEMAP_MODIFY, JdCommand.JD_CMD_FILEMAP_MODIFY );
		_filemapModify.setMnemonic(FILEMAP_MODIFY_MN);
		_filemapModify.addActionListener( _jdActionListener );
		_filemapModify.setEnabled( false );
		_filemap.add( _filemapModify );

		Log.exit( Level.INFO, this, "createFileMapMenu" );
		return _filemap;
	}

	/**
	 * Builds Help with a single About item that shows a modal information dialog.
	 */
	private JMenu createHelpMenu() {
		Log.entry( Level.INFO, this, "createHelpMenu" );
		JMenu menu = new JMenu( HELP_STRING );
		menu.setMnemonic( HELP_MN );
		
		JMenuItem helpAbout = new JMenuItem( HELP_ABOUT );
		helpAbout.setMnemonic( HELP_ABOUT_MN );

		// The nine message lines are written into the aboutMessages field each time this method
		// runs. The field initializers have already created the arrays before the constructor body
		// calls buildMenu.
		aboutMessages[0] = "   \n";
		aboutMessages[1] = "    MBM Version 10.0.0                  \n";
		aboutMessages[2] = "   \n";
		aboutMessages[3] = "   \n";
		aboutMessages[4] = "    Job Editor Version 3.0.6\n";
		aboutMessages[5] = "   \n";
		aboutMessages[6] = "    Copyright \u00a9 2002 Sun Microsystems, Inc. All rights reserved.     \n";
		aboutMessages[7] = "   \n";
		aboutMessages[8] = "   \n";


		// The 11 display slots hold the 9 messages with JSeparator components placed at indexes 3
		// and 9. JOptionPane renders each element of an Object[] message in order, showing strings
		// as text lines and components as they are.
		aboutDisplay[0] = aboutMessages[0];
		aboutDisplay[1] = aboutMessages[1];
		aboutDisplay[2] = aboutMessages[2];
		aboutDisplay[3] = new JSeparator();
		aboutDisplay[4] = aboutMessages[3];
		aboutDisplay[5] = aboutMessages[4];
		aboutDisplay[6] = aboutMessages[5];
		aboutDisplay[7] = aboutMessages[6];
		aboutDisplay[8] = aboutMessages[7];
		aboutDisplay[9] = new JSeparator();
		aboutDisplay[10] = aboutMessages[8];

		helpAbout.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                // The arrays are read at click time, so the dialog shows whatever they hold when
                // the item is chosen.
                JOptionPane optionPane = new JOptionPane( aboutDisplay, JOptionPane.INFORMATION_MESSAGE );
                // Passing the menu item as the parent lets createDialog position the dialog
                // relative to it, and aboutTitle supplies the window title.
                JDialog dialog = optionPane.createDialog( helpAbout, aboutTitle );
                dialog.show();
            }
        }
            );
		menu.add( helpAbout );
		Log.exit( Level.INFO, this, "createHelpMenu" );
		return menu;
	}

	/**
	 * Adds the menus left to right as File, Edit, Tools, FileMap and Help, and the View menu is
	 * not added. Calling this again would add a second set of menus and repoint the fields at the
	 * new items.
	 */
	public void buildMenu() {
		Log.entry( Level.INFO, this, "buildMenu" );
		add( createFileMenu() );
		add( createEditMenu() );
		add( createToolsMenu() );
		add  ( createFileMapMenu() );

		add( createHelpMenu() );
		Log.exit( Level.INFO, this, "buildMenu" );
	}

	private JdTraceFilterClass[] createFilterClassesArr() {
		// Five entries are filled in below at indexes 0 through 4. index is advanced before every
		// store except the first. A sixth entry would need a larger ARRAY_SIZE, or the store would
		// throw ArrayIndexOutOfBoundsException.
		final int ARRAY_SIZE = 5;
		JdTraceFilterClass[] filterClasses = new JdTraceFilterClass[ARRAY_SIZE];
		JdTraceFilterClass filterClass = null;
		int index = 0;
		/*** filterClass #1 ***/
		// filterClass title
		String filterClassTitle = "All components (default)";
		// classes in this filter (all components)
		String exclude = "com.sun.emp.mbm.jedit.pgm.JEdit";
		// create filterClass object for #1
 		filterClass = new JdTraceFilterClass(filterClassTitle, exclude);
		// add elements to the array
 		filterClasses[index] = filterClass;

		/*** filterClass #2 ***/
		// filterClass title
		filterClassTitle = "Tree Expansion";
		// classes in this filter
		exclude = "com.sun.emp.mbm.jedit.controller.JdTreeExpansionListener";
		// create filterClass object for #2
		filterClass = new JdTraceFilterClass(filterClassTitle, exclude);
		// add elements to the array
		index++; filterClasses[index] = filterClass;

		/*** filterClass #3 ***/
		// filterClass title
		filterClassTitle = "Tree Selection";
		// classes in this filter
		exclude = "com.sun.emp.mbm.jedit.controller.JdTreeSelectionListener";
		// create filterClass object for #3
		filterClass = new JdTraceFilterClass(filterClassTitle, exclude);
		// add elements to the array
		index++; filterClasses[index] = filterClass;
		
		/*** filterClass #4 ***/
		// filterClass title
		filterClassTitle = "Node Action";
		// classes in this filter
		exclude = "com.sun.emp.mbm.jedit.controller.JdActionListener";
		// create filterClass object for #4
		filterClass = new JdTraceFilterClass(filterClassTitle, exclude);
		// add elements to the array
		index++; filterClasses[index] = filterClass;

		/*** filterClass #5 ***/
		// filterClass title
		filterClassTitle = "Data Persistence";

		// classes in this filter
		exclude = "com.sun.emp.mbm.jedit.model.JdJobFolderElement";
		// create filterClass object for #5
		filterClass = new JdTraceFilterClass(filterClassTitle, exclude);

		// The fifth entry covers several model classes. The first is given to the constructor and
		// the rest are added one by one with addFilterItem.
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdProcFolderElement");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdProjectElement");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdJobElement");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdProcElement");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdProcStepElement");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdPgmStepElement");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdUtilStepElement");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdInputFile");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdVsamFile");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdConcatenatedFile");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdAliasFile");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdGdgFile");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdPrintFile");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdStandardFile");
		filterClass.addFilterItem("com.sun.emp.mbm.jedit.model.JdNode");
		// add elements to the array
		index++; filterClasses[index] = filterClass;
		
		// Every slot is filled by this point, so the trace dialog receives no null entries.
		return filterClasses;
	}

	// allocate the size of the display objects
	private String[] aboutMessages = new String[9];
	/**
	 * These fields are declared after the methods that use them, but instance field initializers
	 * run before the constructor body. The arrays therefore already exist when buildMenu calls
	 * createHelpMenu.
	 */
	private String aboutTitle = "About Job Editor";
	/**
	 * 11 slots hold the 9 message lines plus 2 separators.
	 */
	private Object[] aboutDisplay = new Object[11];

	// the test program
	public static void main( String[] args ) 
	{
		// A standalone harness that shows the menu bar in an empty frame. Closing the window ends
		// the JVM with status 0.
		JFrame frame = new JFrame( "JdMenuBar - Test" );
		frame.addWindowListener( new WindowAdapter()
        {
            public void windowClosing( WindowEvent event )
            {
                System.exit( 0 );
            }
        }
            );
		// pack later resizes the frame to its preferred size, which replaces this 350 by 200
		// setting.
		frame.setSize( 350, 200 );
		frame.setVisible( true );
		// The command factory is handed to JdMenuItem's static setter before any menu item is
		// constructed.
		JdMenuItem.setJdIAbstractCommandFactory( JdAbstractCommandFactory.getAbstractCommandFactory());

		JdMenuBar menuBar = new JdMenuBar();
		frame.setJMenuBar( menuBar);

		frame.pack();
		frame.show();
	}	    
}
