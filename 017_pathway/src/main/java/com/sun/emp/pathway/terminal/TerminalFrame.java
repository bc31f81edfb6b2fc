/*
 * Hosts a SelectionTerminal in a Swing frame, with File, Edit, Settings, Advanced and Help menus
 * wrapped around it. The constructor reads the saved font and keymap from files named after
 * productName in the user's home directory, and registers the extra terminal and mouse actions. It
 * then builds the ConnectActionManager, optionally connects at once, and builds the menus,
 * restoring the saved SO/SI and color scheme choices. After that, terminal property changes drive
 * the window title and which actions are enabled. onExit writes the recent connections and menu
 * choices back to the ini file and ends the JVM.
 */
package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.beanhelpers.BeanMapHelper;
import com.sun.emp.pathway.terminal.selection.SelectionTerminal;
import com.sun.emp.pathway.util.AboutDlg;
import com.sun.emp.pathway.util.CKAction;
import com.sun.emp.pathway.util.ErrorDlg;
import com.sun.emp.pathway.util.FontDialog;
import com.sun.emp.pathway.util.InputMapHelper;
import com.sun.emp.pathway.util.KeysDialog;
import com.sun.emp.pathway.util.Lookup;
import com.sun.emp.pathway.util.MnemonicHelper;
import com.sun.emp.pathway.util.TitledPrintable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Listens to its own focus, to pass focus to the terminal, and to the terminal's property changes,
 * to track the connection state.
 */
public class TerminalFrame extends JFrame 
    implements FocusListener, PropertyChangeListener {
	
    	/**
    	 * Supplies every title, menu label, action resource and message pattern used below, looked
    	 * up by key.
    	 */
    	private static final ResourceBundle BUNDLE =
   		ResourceBundle.getBundle("com.sun.emp.pathway.terminal.resources");

	private static Font KEYS_HELP_FONT = new java.awt.Font("courier", Font.PLAIN, 12);
	private SelectionTerminal terminal;
	private Action connectAction, disconnectAction;
	private IniFile iniFile;
	private JMenu fileMenu;
	/**
	 * Each item's component name is the value stored under "sosisetting"; onExit saves the name of
	 * the selected item.
	 */
	private JRadioButtonMenuItem[] sosiMenuItems;
	/**
	 * One item per scheme listed by ColorSchemeManager, named with the scheme name that is stored
	 * under "colorsetting".
	 */
	private JRadioButtonMenuItem[] csMenuItems;
	/**
	 * Holds the recent connection actions; the connect dialog, the recent-systems File menu
	 * entries and onExit all share it.
	 */
	private ConnectActionManager caManager;
	private String productName;
	/**
	 * Scheme name passed to the constructor; createMenus applies it after the saved scheme, so it
	 * takes precedence when it matches.
	 */
	private String clColorScheme = null;

	/**
	 * The order of steps matters: the extra actions must be in the action map before createMenus
	 * looks up "menuCopy" and "paste", and iniFile must exist before createMenus reads its
	 * attributes.
	 */
	public TerminalFrame(
		final SelectionTerminal terminal, 
		boolean connectOnStart, 
		String productName,
		boolean ignoreIniFile,
		boolean shouldAllowCT,
		String defaultCT,
		String clColorScheme)
	{		
		super(BUNDLE.getString("title.unconnected"));

		this.terminal = terminal;
		this.productName = productName;
		this.clColorScheme = clColorScheme;

		getAccessibleContext().setAccessibleDescription(
			BUNDLE.getString("frame.description"));

		createMouseActions();
		createExtraTerminalActions();

		terminal.addComponentListener(new ComponentListener() {
			public void componentHidden(ComponentEvent e) {}
			public void componentMoved(ComponentEvent e) {}
			public void componentShown(ComponentEvent e) {}

			public void componentResized(ComponentEvent e) {
				// Repacks only when the frame size differs from its preferred size, such as after
				// a font change. Until iniFile is assigned further down, a resize skips saving the
				// font.
				if (getWidth() != getPreferredSize().width ||
				    getHeight() != getPreferredSize().height)
				{
					if (iniFile != null)
						iniFile.putFont(TerminalFrame.this.terminal.getFont());
					pack();
				}
			}
		});

		//
		// Load/save preferences
		//
		String home = System.getProperties().getProperty("user.home");
		// With productName P, the preferences file is .P.properties in the home directory, and the
		// keymap file below is .P.keymap.properties.
		String fileName = home + File.separator + "." + productName + ".properties";
		this.iniFile = new IniFile(fileName, productName);
		// The saved font is used only when the file exists and ignoreIniFile is false; putFont
		// then records the current font in every case.
		if (iniFile.fileExists() && !ignoreIniFile)
			this.terminal.setFont(iniFile.getFont());
		iniFile.putFont(terminal.getFont());

		//
		// load the keymap
		//
		String keymapFileName = home + File.separator + "." + productName + ".keymap.properties";
		InputMapHelper h = new BeanMapHelper(terminal);
		// If the user keymap cannot be read, the two bundled keymaps are loaded in this order and
		// written to the user file, so the next start finds it.
		try {
			h.loadFilename(keymapFileName);
		} catch (IOException ioe) {
			h.loadInputStream(getClass().getResourceAsStream("/com/sun/emp/pathway/bean/keymap.properties"));
			h.loadInputStream(getClass().getResourceAsStream("/com/sun/emp/pathway/terminal/keymap.properties"));
			h.write(keymapFileName);
		}
		// Only an XTerminal takes the key event wrapper; other terminals still receive the
		// bindings loaded into the helper.
		if (terminal instanceof XTerminal)
			((XTerminal)terminal).setProcessKeyEventWrapper(h.getProcessKeyEventWrapper());

		caManager = new ConnectActionManager(terminal, iniFile, 4,
		                                     shouldAllowCT, defaultCT);
		//
		// Should we connect now?
		//
		if (connectOnStart)
			caManager.getAction(
				terminal.getTN3270Host(), 
				terminal.getTN3270Port(),
				terminal.getModel(), 
				terminal.getHostCodepage(),
				terminal.getForceEWA(),
				terminal.isTN3270EAllowed(),
				terminal.getPreferredNetname())
	    			.actionPerformed(
		    			new ActionEvent(this, ActionEvent.ACTION_PERFORMED, 
		    			"connect"));

		//
		// Menus
		//
		createMenus();

		//
		// Listeners
		//
		addFocusListener(this);

		//
		// Set the icon
		//
		setIconImage(new ImageIcon(TerminalFrame.class.getResource("/com/sun/emp/pathway/images/terminal32x32icon.gif")).getImage());

		// The terminal's property changes are registered only after createMenus, so the handler
		// sees the connect and disconnect actions.
		terminal.addPropertyChangeListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", terminal);
	}

	/**
	 * A single Ctrl+left click is bound, by name, to the light pen action.
	 */
	private void createMouseActions() {
		MouseActionManager mam = new MouseActionManager(terminal);
		mam.addMouseStroke(MouseStroke.getMouseStroke(MouseEvent.MOUSE_CLICKED, 
						InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK, 1), "lightPen");
		mam.addAction("lightPen", new LightPenAction(this));
	}

	/**
	 * The menus and propertyChange look these entries up by these names in the terminal's action
	 * map.
	 */
	private void createExtraTerminalActions() {
		terminal.getActionMap().put("copy", new CopyAction(terminal));
		terminal.getActionMap().put("paste", new PasteAction(terminal));
		terminal.getActionMap().put("nextField", new NextFieldAction(terminal));
		terminal.getActionMap().put("previousField", new PreviousFieldAction(terminal));
		terminal.getActionMap().put("firstField", new FirstFieldAction(terminal));
		terminal.getActionMap().put("menuCopy", new CopyMenuAction(terminal));
	}

	private void createMenus() {
		JMenuBar mb = new JMenuBar();
		fileMenu = createJMenu("file");
		connectAction = new ShowConnectDlgAction(this);
		fileMenu.add(new JMenuItem(connectAction));
		disconnectAction = new DisconnectAction(this);
		// Starts disabled; propertyChange enables it once the terminal reports it is connected.
		disconnectAction.setEnabled(false);
		fileMenu.add(new JMenuItem(disconnectAction));
		fileMenu.addSeparator();
		fileMenu.add(new JMenuItem(new PrintAction(this)));
		fileMenu.addSeparator();

		// 
		// Recently connected action items
		//
		final int recentSystemsStartIndex = fileMenu.getMenuComponentCount();
		fileMenu.addMenuListener(new MenuListener() {
			public void menuCanceled(MenuEvent e) {}
			// Removes the recent items plus their separator from the highest index down, so the
			// indices below stay valid. With 3 actions and start 5, it removes 8, 7, 6 and then 5.
			// The count must equal what menuSelected inserted.
			public void menuDeselected(MenuEvent e) {
				Collection c = caManager.getActions();
				// An empty list inserted nothing, not even the separator, so nothing is removed.
				if (c.isEmpty())
					return;
				fileMenu.getMenuComponents();
				// removes the recent system items and their trailing separator
				for (int i = c.size() + recentSystemsStartIndex; i >= recentSystemsStartIndex; i--) {
					fileMenu.remove(i);
				}
			}
			public void menuSelected(MenuEvent e) {
				// The entries are rebuilt each time the menu opens, so they reflect the manager's
				// current list.
				createRecentSystemsMenuItems(recentSystemsStartIndex);
			}
		});

		//
		// Exit
		//
		fileMenu.add(new JMenuItem(new ExitAction(this)));

		mb.add(fileMenu);

		//
		// Edit menu
		//
		JMenu editMenu = createJMenu("edit");
		// selectAll, selectNone and selectField are not registered by this class; they are taken
		// from the terminal's own action map.
		editMenu.add(new JMenuItem(terminal.getActionMap().get("selectAll")));
		editMenu.add(new JMenuItem(terminal.getActionMap().get("selectNone")));
		editMenu.add(new JMenuItem(terminal.getActionMap().get("selectField")));
		editMenu.addSeparator();
		editMenu.add(new JMenuItem(terminal.getActionMap().get("menuCopy")));
		editMenu.add(new JMenuItem(terminal.getActionMap().get("paste")));
		mb.add(editMenu);

		//
		// Settings menu -- Font dialog and color preferences 
		//
		JMenu settingsMenu = createJMenu("settings");
		settingsMenu.add(new JMenuItem(new DisplayFontDlgAction(this)));

		//
		// Color scheme list
		//
		JMenu colorSchemeMenu = createJMenu("colorscheme");
		ColorSchemeManager csm = new ColorSchemeManager(productName, terminal);
		Collection csColorSchemes = csm.list();
		csMenuItems = new JRadioButtonMenuItem[csColorSchemes.size()];
		Iterator iter = csColorSchemes.iterator();
		int index = 0;
		ButtonGroup group = new ButtonGroup();
		while (iter.hasNext()) {
			ColorScheme curColorScheme = (ColorScheme) iter.next();

			// System schemes get bundle-keyed labels through CKAction; user schemes are labelled
			// with their display name.
			if (curColorScheme.isSystemColorScheme()) {
				csMenuItems[index] = new JRadioButtonMenuItem(
					new ApplyColorSchemeAction(this, curColorScheme));
			} else {
				csMenuItems[index] = new JRadioButtonMenuItem(
					new ApplyUserColorSchemeAction(this, curColorScheme));
			}
			// The component name is the key matched against the ini value and the clColorScheme
			// field, and saved by onExit.
			csMenuItems[index].setName(curColorScheme.getName());

			group.add(csMenuItems[index]);
			colorSchemeMenu.add(csMenuItems[index]);

			index++;
		}
		settingsMenu.add(colorSchemeMenu);

		//
		// SO/SI display style
		//
		JMenu sosiMenu = createJMenu("soandsi");
		// The array index doubles as the style code passed to setSOSIDisplayStyle.
		sosiMenuItems = new JRadioButtonMenuItem[3];

		String sosiName = "sosilessthangreaterthan";
		sosiMenuItems[0] = new JRadioButtonMenuItem(
			new ApplySOSIDisplayStyleAction(this, sosiName, 0));
		sosiMenuItems[0].setName(sosiName);

		sosiName = "sosiblanks";		
		sosiMenuItems[1] = new JRadioButtonMenuItem(
			new ApplySOSIDisplayStyleAction(this, sosiName, 1));
		sosiMenuItems[1].setName(sosiName);

		sosiName = "sosiarrows";
		sosiMenuItems[2] = new JRadioButtonMenuItem(
			new ApplySOSIDisplayStyleAction(this, sosiName, 2));
		sosiMenuItems[2].setName(sosiName);

		ButtonGroup bg = new ButtonGroup();
		for(int i = 0; i < sosiMenuItems.length; i++) {
			bg.add(sosiMenuItems[i]);
			sosiMenu.add(sosiMenuItems[i]);
		}
		settingsMenu.add(sosiMenu);

		//
		// Select menu items
		//
		sosiMenuItems[0].setSelected(true);
		String selected = iniFile.getAttribute("sosisetting");
		for(int i = 0; i < sosiMenuItems.length; i++) {
			if (sosiMenuItems[i].getName().equals(selected)) {
				sosiMenuItems[i].doClick();
				break;
			}
		}

		mb.add(settingsMenu);

		csMenuItems[0].setSelected(true);
		// Maps the cs* setting values onto system scheme names; for example, "cswhiteonblack"
		// becomes "system:whiteonblack". Other values are matched unchanged.
		selected = iniFile.getAttribute("colorsetting");
		if (selected != null) {
			if (selected.equals("csdefault"))
				selected = "system:default";
			else if (selected.equals("cswhiteonblack"))
				selected = "system:whiteonblack";
			else if (selected.equals("csblackonwhite"))
				selected = "system:blackonwhite";
		}
		for(int i = 0; i < csMenuItems.length; i++) {
			if (csMenuItems[i].getName().equals(selected)) {
				csMenuItems[i].doClick();
				break;
			}
		}
		
		if (clColorScheme != null) {
			int i = 0;
			for(i = 0; i < csMenuItems.length; i++) {
				if (csMenuItems[i].getName().equals(clColorScheme)) {
					csMenuItems[i].doClick();
					break;
				}
			}
			// i reaches the length only when the loop ran without a break, meaning no scheme had
			// that name; a message goes to standard error and the earlier selection stays.
			if (i == csMenuItems.length) {
				Object[] args = new Object[1];
				args[0] = clColorScheme;
				String m = BUNDLE.getString("colorschemes.unknownscheme");
				System.err.println(MessageFormat.format(m, args));
			}
		}

		//
		// Advanced menu
		//
		JMenu advancedMenu = createJMenu("advanced");
		advancedMenu.add(new JMenuItem(new DumpAction(this)));
		// TraceAction reads the check box state from the event source, so it must stay in a
		// JCheckBoxMenuItem.
		advancedMenu.add(new JCheckBoxMenuItem(new TraceAction(this)));
		mb.add(advancedMenu);

		//
		// Help menu
		//
		JMenu helpMenu = createJMenu("help");
		helpMenu.add(new DisplayKeysDlgAction(this));
		helpMenu.add(new AboutAction(this));
		mb.add(helpMenu);
		setJMenuBar(mb);
	}

	/**
	 * Inserts one item per recent connection at consecutive indices from currentMenuID, numbered
	 * from 1, with that digit's key code as the mnemonic, then a separator. With 2 actions and
	 * index 5, the items go at 5 and 6 and the separator at 7.
	 */
	private void createRecentSystemsMenuItems(int currentMenuID) {
		//
		// return if there ain't nothing to show
		//
		Collection c = caManager.getActions();
		if (c.isEmpty())
			return;

		//
		// go through and make the items for the menu
		//
		int i = 1;
		Iterator iter = c.iterator();
		while(iter.hasNext()) {
			ConnectActionManager.ConnectAction action = (ConnectActionManager.ConnectAction)iter.next();
			int key = Lookup.getKeyCode(Integer.toString(i++));
			NumberedJMenuItem cmLater = new NumberedJMenuItem(this, key, action);
			fileMenu.add(cmLater, currentMenuID++);
		}
		// put in separator
		fileMenu.add(new JPopupMenu.Separator(), currentMenuID++);
		return;
	}

	/**
	 * Takes the label from "menu.<keyRoot>.name" and lets MnemonicHelper assign a mnemonic from
	 * the "menu.<keyRoot>" keys.
	 */
	private JMenu createJMenu(String keyRoot) {
		JMenu menu = new JMenu(BUNDLE.getString("menu." + keyRoot + ".name"));
		MnemonicHelper.assignMnemonic(menu, BUNDLE, "menu." + keyRoot);
		return menu;
	}

	/**
	 * An IOException from any step skips the remaining saves and shows an error dialog; the
	 * process still exits with status 0 afterwards.
	 */
	public void onExit() {
		try {
			caManager.saveItems();

			for (int i = 0; i < csMenuItems.length; i++) {
				if (csMenuItems[i].isSelected()) {
					iniFile.putAttribute("colorsetting", 
							     csMenuItems[i].getName());
					break;
				}
			}

			for (int i = 0; i < sosiMenuItems.length; i++) {
				if (sosiMenuItems[i].isSelected()) {
					iniFile.putAttribute("sosisetting", 
							     sosiMenuItems[i].getName());
					break;
				}
			}

			iniFile.write();
		} catch (IOException e) {
			String msg = BUNDLE.getString("inifile.couldnotsave.message");
			Object[] args = new Object[1]; args[0] = iniFile.getFileName();
			ErrorDlg.show(this, BUNDLE.getString("inifile.couldnotsave.title"), 
			              MessageFormat.format(msg, args));
		}
		Runtime.getRuntime().exit(0);
	}

	private void performPrint() {
		PrinterJob pj = PrinterJob.getPrinterJob();

		// A cancelled print dialog stops here.
		if (!pj.printDialog())
			return;
		Printable p = terminal.getPrintable();
		PageFormat defaultFormat = pj.defaultPage();
		PageFormat pf = pj.pageDialog(defaultFormat);
		// pageDialog returns the same object when the user cancels, so identity with the default
		// means cancel.
		if (pf == defaultFormat)
			return;
		String title;
		// The title carries host and port only when the terminal is not disconnected;
		// TitledPrintable prints it with the terminal image.
		if (terminal.isDisconnected())
			title = BUNDLE.getString("print.title.unconnected");
		else {
			title = BUNDLE.getString("print.title.connected");
			title = MessageFormat.format(title, terminal.getTN3270Host(),
			                             Integer.toString(terminal.getTN3270Port()));
		}
		pj.setPrintable(new TitledPrintable(p, title), pf);
		try {
			pj.print();
		} catch (PrinterException pe) {
			pe.printStackTrace();
			ErrorDlg.show(this, title, pe.getLocalizedMessage());
		}
	}

	/**
	 * Passes focus straight to the terminal, so keystrokes reach it rather than the frame.
	 */
	public void focusGained(FocusEvent fe) {
		terminal.requestFocus();
	}

	public void focusLost(FocusEvent fe) {}

	private static class AboutAction extends CKAction {
		private final TerminalFrame frame;

		public AboutAction(TerminalFrame frame) {
			super(BUNDLE, "actions", "about");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			AboutDlg dlg = new AboutDlg(
				frame, 
				BUNDLE.getString("aboutdlg.title"), 
				BUNDLE.getString("aboutdlg.description"));
			dlg.setVisible(true);
			dlg.dispose();
		}
	}

	private static class ShowConnectDlgAction extends CKAction {
		private final TerminalFrame frame;

		public ShowConnectDlgAction(TerminalFrame frame) {
			super(BUNDLE, "actions", "connect");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e)
	    	{
	    		// The choice is read after setVisible returns; the chosen action runs only if
	    		// connect was pressed.
	    		ConnectDialog cd = new ConnectDialog(frame, frame.caManager);
	    		cd.setVisible(true);
	    		if (cd.connectWasPressed())
				cd.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "connect"));
	    	}
	}

	private static class DisconnectAction extends CKAction {
		private final TerminalFrame frame;

		public DisconnectAction(TerminalFrame frame) {
			super(BUNDLE, "actions", "disconnect");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			frame.terminal.disconnect();
		}
	}

	private static class DisplayFontDlgAction extends CKAction {
		private final TerminalFrame frame;

		public DisplayFontDlgAction(TerminalFrame frame) {
			super(BUNDLE, "actions", "font");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			// A null answer means no font was chosen, and nothing changes. Otherwise the font is
			// saved, the frame is repacked to the new cell size and focus goes back to the
			// terminal.
			FontDialog fd = new FontDialog(frame, true, frame.terminal.getFont());
			fd.setVisible(true);
			Font f = fd.getAnswer();
			if (f != null) {
				frame.terminal.setFont(f);
				if (frame.iniFile != null)
					frame.iniFile.putFont(f);
				frame.pack();
				frame.terminal.requestFocus();
			}
		}
	}

	private static class DisplayKeysDlgAction extends CKAction {
		private final TerminalFrame frame;

		public DisplayKeysDlgAction(TerminalFrame frame) {
			super(BUNDLE, "actions", "displaykeys");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			KeysDialog kd = new KeysDialog(frame, frame.terminal);
			kd.setVisible(true);
		}
	}

	private static class DumpAction extends CKAction {
		private final TerminalFrame frame; 

		public DumpAction(TerminalFrame frame) {
			super(BUNDLE, "actions", "dump");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			// The name combines product, host, port and the current millisecond, such as
			// P_host_23_<millis>.dump.txt. It is a relative path, so the file lands in the working
			// directory, and the dialogs show its absolute path.
			long time = System.currentTimeMillis();
			File f = new File(frame.productName + "_" + frame.terminal.getTN3270Host() + "_" + 
				    		frame.terminal.getTN3270Port() + "_" + time + ".dump.txt");
			try {
	        		FileWriter fw = new FileWriter(f);
	        		PrintWriter pw = new PrintWriter(fw);
	        		frame.terminal.dump(pw);
	        		pw.close();
	        		fw.close();

	        		Object[] args = new Object[1];
	        		args[0] = f.getAbsolutePath();

	        		String m = BUNDLE.getString("dump.confirmdlg.message");
		        	JOptionPane.showMessageDialog(
					frame,
					MessageFormat.format(m, args), 
					BUNDLE.getString("dump.confirmdlg.title"),
					JOptionPane.INFORMATION_MESSAGE);
			} catch (IOException ex) {
				Object[] args = new Object[1];
	        		args[0] = f.getAbsolutePath();				

				String m = BUNDLE.getString("dump.errordlg.message");
				ErrorDlg.show(
					frame, 
					BUNDLE.getString("dump.errordlg.title"),
					MessageFormat.format(m, args));
			}
		}
	}

	private static class TraceAction extends CKAction {
		private final TerminalFrame frame;

		public TraceAction(TerminalFrame frame) {
			super(BUNDLE, "actions", "trace");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			JCheckBoxMenuItem cbmi = (JCheckBoxMenuItem)e.getSource();
			frame.terminal.setCapturingData(cbmi.isSelected());
		}
	}

	private static class PrintAction extends CKAction {
		private final TerminalFrame frame;
	
		public PrintAction(TerminalFrame frame) {
			super(BUNDLE, "actions", "print");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			frame.performPrint();
		}
	}

	private static class ExitAction extends CKAction {
		private final TerminalFrame frame;

		public ExitAction(TerminalFrame frame) {
			super(BUNDLE, "actions", "exit");
			this.frame = frame;
		}

		public void actionPerformed(ActionEvent e) {
			frame.onExit();
		}
	}

	/**
	 * Maps the point set through setPoint to a buffer offset, moves the cursor there and presses
	 * cursor select.
	 */
	private static class LightPenAction extends AbstractAction implements MouseAction {
	private Point p;
	private final TerminalFrame frame;

	public LightPenAction(TerminalFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		int lastPos = -1;
		try {
			int offset = frame.terminal.offsetFromPoint(p);
			lastPos = offset;
			frame.terminal.moveCursorToOffset(offset);
			frame.terminal.pressCursorSelect();
		} catch (IllegalStateException ise) {
			if (lastPos == -1)
				return;
			try {
				frame.terminal.moveCursorToOffset(lastPos);
			} catch (IllegalStateException ise2) {}
		}
	}

	public void setPoint(Point p) {
		this.p = p;
	}

	/**
	 * Enabled only while connected with the keyboard unlocked, and only when the point lies on a
	 * buffer cell, an offset other than -1.
	 */
	public boolean isEnabled() {
		return frame.terminal.isConnected() && !frame.terminal.isKeyboardLocked() &&
		       frame.terminal.offsetFromPoint(p) != -1;
	}
	}

	/**
	 * Shows the mnemonic key's text before the action's label; for the key of "1" the text reads
	 * "1. " followed by the label.
	 */
	private static class NumberedJMenuItem extends JMenuItem {
	private String numberString;
	private final TerminalFrame frame;

	public NumberedJMenuItem(TerminalFrame frame, int key, Action a) {
		super(a);
		this.frame = frame;
		numberString = KeyEvent.getKeyText(key);
		setMnemonic(key);
	}
	public String getText() {
		return numberString + ". " + super.getText();
	}
	}

	/**
	 * Calls waitUntilConnected before disconnect; an IllegalStateException from either call ends
	 * the method quietly.
	 */
	public void disconnectTerminal() {
		try {
			terminal.waitUntilConnected();
			terminal.disconnect();
		} catch (IllegalStateException ise) {
			return;
		}
	}

	private static class ApplySOSIDisplayStyleAction extends CKAction {
		private int sosiDisplayStyle;
		private final TerminalFrame frame;

		public ApplySOSIDisplayStyleAction(TerminalFrame frame, String key, int sosiDisplayStyle) {
			super(BUNDLE, "actions", key);
			this.frame = frame;
			this.sosiDisplayStyle = sosiDisplayStyle;
		}

		public void actionPerformed(ActionEvent e) {
			frame.terminal.setSOSIDisplayStyle(sosiDisplayStyle);
		}
	}

	/**
	 * The label resources are looked up with the scheme's name as the key, for example
	 * "system:default".
	 */
	private static class ApplyColorSchemeAction extends CKAction {
		private ColorScheme colorScheme;
		private final TerminalFrame frame;

		public ApplyColorSchemeAction(TerminalFrame frame, ColorScheme colorScheme) {
			super(BUNDLE, "actions", colorScheme.getName());
			this.frame = frame;
			this.colorScheme = colorScheme;
		}

		public void actionPerformed(ActionEvent e) {
			colorScheme.apply(frame.terminal);
		}
	}
	/**
	 * User schemes have no bundle entries, so the name comes from the display name and the tooltip
	 * from the "colorschemes.uddescription" pattern filled with the scheme name.
	 */
	private static class ApplyUserColorSchemeAction extends AbstractAction {
		private ColorScheme colorScheme;
		private final TerminalFrame frame;

		public ApplyUserColorSchemeAction(TerminalFrame frame, ColorScheme colorScheme) {
			this.frame = frame;
			putValue(NAME, colorScheme.getDisplayName());
			putValue(DEFAULT, colorScheme.getDisplayName());

			Object[] args = new Object[1];
			args[0] = colorScheme.getName();
			String description = MessageFormat.format(BUNDLE.getString("colorschemes.uddescription"), args);
			putValue(SHORT_DESCRIPTION, description);
			putValue(LONG_DESCRIPTION, description);

			this.colorScheme = colorScheme;
		}

		public void actionPerformed(ActionEvent e) {
			colorScheme.apply(frame.terminal);
		}
	}

	private String getConnectedTitle() {
		return MessageFormat.format(BUNDLE.getString("title.connected"),
		                            terminal.getTN3270Host(), Integer.toString(terminal.getTN3270Port()));
	}

	/**
	 * Any property change re-evaluates the whole state. While connecting or disconnecting, both
	 * actions are disabled and the title is left as it was.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		if (terminal.isConnected()) {
			if (connectAction != null) {
				connectAction.setEnabled(false);
				disconnectAction.setEnabled(true);
			}
			setTitle(getConnectedTitle());
		} else if (terminal.isDisconnected()) {
			if (connectAction != null) {
				connectAction.setEnabled(true);
				disconnectAction.setEnabled(false);
			}
			setTitle(BUNDLE.getString("title.unconnected"));
		} else if (terminal.isConnecting() || terminal.isDisconnecting()) {
			if (connectAction != null) {
				connectAction.setEnabled(false);
				disconnectAction.setEnabled(false);
			}
		}
		// Paste is enabled only while connected with the keyboard unlocked, checked on every
		// change whatever the connection state.
		Action a = terminal.getActionMap().get("paste");
		a.setEnabled(terminal.isConnected() && !terminal.isKeyboardLocked());
	}
}
