/*
 * Wraps a KeScreen, which holds the session state and host connection, in a Swing component that
 * draws it through a KeImage and turns keys, mouse clicks, key-binding actions and accessibility
 * requests into screen operations. Screen callbacks arrive through one KeScreenListener. It turns
 * them into property changes and terminal events queued on a TerminalMulticaster, wakes threads
 * blocked in the waitUntil methods, and re-checks conditions registered by waitCondition. The
 * on-screen KeImage exists only after the first addNotify, so most setters store their value in a
 * field and push it to the image only when one exists; addNotifyFirstTimeThrough copies every
 * stored value across. Printing builds a throwaway KeImage in one of four print styles on each
 * call, and an optional AutoFontResizer refits the font whenever the size, model or status bar
 * changes.
 */
package com.sun.emp.pathway.bean;

import com.sun.emp.pathway.bean.ke.KeDumpHelper;
import com.sun.emp.pathway.bean.ke.KeField;
import com.sun.emp.pathway.bean.ke.KeHighlightArea;
import com.sun.emp.pathway.bean.ke.KeIChange;
import com.sun.emp.pathway.bean.ke.KeImage;
import com.sun.emp.pathway.bean.ke.KeScreen;
import com.sun.emp.pathway.bean.ke.KeScreenAdapter;
import com.sun.emp.pathway.bean.ke.KeScreenEvent;
import com.sun.emp.pathway.bean.ke.KeScreenListener;
import com.sun.emp.pathway.product.ProductInfo;
import com.sun.emp.pathway.product.ProductInfoFactory;
import com.sun.emp.pathway.util.Border;
import com.sun.emp.pathway.util.DrawingUtilities;
import com.sun.emp.pathway.util.InputMapHelper;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.BreakIterator;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleEditableText;
import javax.accessibility.AccessibleExtendedComponent;
import javax.accessibility.AccessibleIcon;
import javax.accessibility.AccessibleKeyBinding;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;

/**
 * A graphical 3270 terminal emulator.
 *
 */
public class Terminal extends JComponent implements Accessible {
	
	private static final String BUNDLE_NAME = "com.sun.emp.pathway.bean.resources";
	/**
	 * Loaded once for the default locale and used for action labels and accessible names;
	 * getBannerMessage instead loads the bundle on each call for the component's own locale.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	/**
	 * Holds connection, display buffers, field chain, cursor and keyboard state, and also host,
	 * port and model. The copy constructor shares this object, so it shares all of these as well.
	 */
	KeScreen eScreen;
	/**
	 * Built on the first addNotify and discarded by dispose. It is transient, so after
	 * deserialization it stays null until the component is added again; every use checks for null.
	 */
	transient KeImage eImage;
	/**
	 * Delivers queued property changes and terminal events to listeners; releaseResources stops it
	 * and sets it to null.
	 */
	private transient TerminalMulticaster terminalMulticaster;
	/**
	 * Created with eImage in addNotifyFirstTimeThrough and then given every key event by
	 * processKeyEvent.
	 */
	transient KeyEventHandler keyEventHandler;
	
	private transient KeScreenListener eScreenListener;
	private transient FocusListener focusListener;
	private transient MouseListener mouseListener;
	private transient MouseListener mousePressListener;
	/**
	 * Top-left corner of the rendered screen inside the component, kept by calculateOffset so the
	 * image is centred within the insets. Border drawing, banner placement and point-to-offset
	 * conversion are all measured from it.
	 */
	private Point offset = new Point(0, 0);
	
	//colors and fonts
	private Font font = null;
	/**
	 * Default field colors used when the host supplies no extended color; they are copied into
	 * each KeImage, and darkened for color-on-white printing.
	 */
	private Color unprotectedNormalColor = Color.green;
	private Color protectedNormalColor = Color.cyan;
	private Color unprotectedIntenseColor = Color.red;
	private Color protectedIntenseColor = Color.white;
	
	/**
	 * Cursor settings are kept here and pushed to the image's overtype cursor; the overtype color
	 * and XOR mode also go to the non-focus cursor.
	 */
	private int overtypeCursorStyle = CURSOR_BLOCK;
	private Color overtypeCursorColor = Color.blue;
	private boolean overtypeCursorFlashing = false;
	
	private int insertCursorStyle = CURSOR_SIDELINE;
	private Color insertCursorColor = Color.blue;
	private boolean insertCursorFlashing = false;
	
	private Color statusBarBackground = Color.gray;
	private Color statusBarForeground = Color.black;
	
	private int printStyle = PRINTSTYLE_NORMAL;
	
	private boolean statusBarShowing = true;
	/**
	 * These flags are transient, so writeObject and readObject carry them by hand after the
	 * listener list.
	 */
	private transient boolean overtypeCursorXORMode = false;
	private transient boolean insertCursorXORMode = false;
	
	//variables for connecting, disconnecting and waiting
	private static final String DEFAULT_HOST = "localhost";
	private static final int DEFAULT_PORT = 2001;
	/**
	 * Monitor for waitUntilConnected; it is notified when the screen reaches CONNECTED or
	 * DISCONNECTED.
	 */
	private transient Object waitUntilConnObject;
	/**
	 * Becomes true when the screen leaves DISCONNECTED and false when it enters it again, both
	 * under waitUntilConnObject. waitUntilConnected refuses to wait unless it is true, and it
	 * reports a lost connection if the flag was cleared during the wait.
	 */
	private boolean waitForConnPermitted = false;
	/**
	 * Monitor for waitUntilDisconnected; it is notified each time the screen enters DISCONNECTED.
	 */
	private transient Object waitUntilDiscObject;
	/**
	 * Monitor for waitUntilKeyboardUnlocked; it is notified when the keyboard unlocks and when the
	 * screen leaves CONNECTED.
	 */
	private transient Object waitUntilKeyboardUnlockedObject;
	/**
	 * True only between entering and leaving CONNECTED. It is read and written under
	 * waitUntilKeyboardUnlockedObject and is checked both before and after each keyboard wait.
	 */
	private boolean waitForUnlockPermitted = false;
	
	//variables for auto-resizing
	private boolean autoFontResizingEnabled = true;
	/**
	 * Non-null exactly while auto font resizing is on. During that time it is also registered as a
	 * component listener, and setModel and setStatusBarShowing call it directly.
	 */
	private transient AutoFontResizer autoFontResizer;
	
	//SOSI display
	private transient char soDisplayChar = '<';
	/**
	 * Characters drawn in place of shift-out and shift-in positions. setSOSIDisplayStyle always
	 * sets both together, and they are copied into every KeImage.
	 */
	private transient char siDisplayChar = '>';
	private transient int sosiDisplayStyle = SOSI_DISPLAY_STYLE_LTGT;
	/**
	 * The only values setSOSIDisplayStyle accepts: angle brackets, blanks, or a right and a left
	 * arrow.
	 */
	public static final int SOSI_DISPLAY_STYLE_LTGT = 0;
	public static final int SOSI_DISPLAY_STYLE_BLANKS = 1;
	public static final int SOSI_DISPLAY_STYLE_ARROWS = 2;
	
	/**
	 * Holds TerminalListener instances. The multicaster is built over this same Vector, so it sees
	 * additions without any re-registration.
	 */
	private transient Vector terminalListeners;
	/**
	 * Wrappers of threads blocked in waitCondition. checkTerminalWaitConditions removes a wrapper
	 * once it is satisfied; the waiting thread removes it itself if interrupted.
	 */
	private transient Vector waitingConditionsList;
	
	/**
	 * Makes addNotifyFirstTimeThrough run once per instance however often the component is
	 * re-added; readObject resets it so the image is rebuilt.
	 */
	private transient boolean addNotifyHasBeenCalled;
	/**
	 * Millisecond timestamp refreshed on connection, on each host screen change and on each
	 * keyboard state change; waitHeuristic measures quiet time from it.
	 */
	private long timeOfLastHostActivity = 0;
	
	
	//public variables
	public static final int MODEL_3278_2 = 0;
	/**
	 * Model codes accepted by setModel; the no-argument constructor selects MODEL_3278_2_E.
	 */
	public static final int MODEL_3278_2_E = 1;
	public static final int MODEL_3278_3 = 2;
	public static final int MODEL_3278_3_E = 3;
	public static final int MODEL_3278_4 = 4;
	public static final int MODEL_3278_4_E = 5;
	public static final int MODEL_3278_5 = 6;
	public static final int MODEL_3278_5_E = 7;
	
	/**
	 * Connection states as reported by the screen. The screen listener turns each old and new
	 * value into the disconnected, disconnecting, connecting and connected properties.
	 */
	public static final int CONNECTION_STATE_CONNECTED = 3;
	public static final int CONNECTION_STATE_CONNECTING = 2;
	public static final int CONNECTION_STATE_DISCONNECTED = 0;
	public static final int CONNECTION_STATE_DISCONNECTING = 1;
	
	/**
	 * Terminal modes. Only the two 3270 values allow cursor keys, field access and the key
	 * actions; in any other mode, typed characters go through typeCharNVT.
	 */
	public static final int TERMINAL_MODE_NONE = 72;
	public static final int TERMINAL_MODE_NVT = 1;
	public static final int TERMINAL_MODE_3270_NORMAL = 0;
	public static final int TERMINAL_MODE_3270_SUSPEND = 2;
	
	/**
	 * Print styles used by printComponent and getPrintable; setPrintStyle rejects any other value.
	 */
	public static final int PRINTSTYLE_NORMAL = 0;
	public static final int PRINTSTYLE_WHITE_ON_BLACK = 1;
	public static final int PRINTSTYLE_BLACK_ON_WHITE = 2;
	public static final int PRINTSTYLE_COLOR_ON_WHITE = 3;
	
	/**
	 * Styles for painting on screen. Their values equal the matching print styles, so drawBanner
	 * can switch on either kind.
	 */
	private static final int RENDERSTYLE_NORMAL = 0;
	private static final int RENDERSTYLE_WHITE_ON_BLACK = 1;
	private static final int RENDERSTYLE_BLACK_ON_WHITE = 2;
	private static final int RENDERSTYLE_COLOR_ON_WHITE = 3;
	
	/**
	 * Cursor styles checked by ensureValidCursorStyle; overtype defaults to block and insert to
	 * sideline.
	 */
	public static final int CURSOR_BLOCK = 0;
	public static final int CURSOR_INVERSE = 1;
	public static final int CURSOR_UNDERLINE = 2;
	public static final int CURSOR_SIDELINE = 3;
	
	/**
	 * Codes returned by getLastDisconnectionReason. getBannerMessage treats
	 * DISC_REASON_NEVER_CONNECTED as the case for its welcome or licence text.
	 */
	public static final int DISC_REASON_NEVER_CONNECTED = 0;
	public static final int DISC_REASON_NO_CONNECTION_ESTABLISHED = 1;
	public static final int DISC_REASON_STOPPED_BY_USER = 2;
	public static final int DISC_REASON_DROPPED = 3;
	public static final int DISC_REASON_TIMED_OUT = 4;
	public static final int DISC_REASON_SECURITY_FAILURE = 6;
	public static final int DISC_REASON_DEVICE_IN_USE = 7;
	public static final int DISC_REASON_INV_NAME = 8;
	public static final int DISC_REASON_INV_DEVICE_TYPE = 9;
	public static final int DISC_REASON_TYPE_NAME_ERROR = 10;
	public static final int DISC_REASON_UNKNOWN_ERROR = 11;
	public static final int DISC_REASON_UNSUPPORTED_REQ = 12;
	
	/**
	 * Codepage names for setHostCodepage, which passes them to the screen unchanged.
	 */
	public static final String CODEPAGE_IBM037 = "IBM-037";
	public static final String CODEPAGE_IBM273 = "IBM-273";
	public static final String CODEPAGE_IBM277 = "IBM-277";
	public static final String CODEPAGE_IBM278 = "IBM-278";
	public static final String CODEPAGE_IBM280 = "IBM-280";
	public static final String CODEPAGE_IBM284 = "IBM-284";
	public static final String CODEPAGE_IBM285 = "IBM-285";
	public static final String CODEPAGE_IBM297 = "IBM-297";
	public static final String CODEPAGE_IBM500 = "IBM-500";
	public static final String CODEPAGE_IBM870 = "IBM-870";
	public static final String CODEPAGE_IBM875 = "IBM-875";
	public static final String CODEPAGE_IBM930 = "IBM-930";
	public static final String CODEPAGE_IBM933 = "IBM-933";
	public static final String CODEPAGE_IBM935 = "IBM-935";
	public static final String CODEPAGE_IBM937 = "IBM-937";
	public static final String CODEPAGE_IBM939 = "IBM-939";
	public static final String CODEPAGE_IBM1025 = "IBM-1025";
	public static final String CODEPAGE_IBM1026 = "IBM-1026";
	public static final String CODEPAGE_IBM1047 = "IBM-1047";
	public static final String CODEPAGE_IBM1140 = "IBM-1140";
	public static final String CODEPAGE_IBM1141 = "IBM-1141";
	public static final String CODEPAGE_IBM1142 = "IBM-1142";
	public static final String CODEPAGE_IBM1143 = "IBM-1143";
	public static final String CODEPAGE_IBM1144 = "IBM-1144";
	public static final String CODEPAGE_IBM1145 = "IBM-1145";
	public static final String CODEPAGE_IBM1146 = "IBM-1146";
	public static final String CODEPAGE_IBM1147 = "IBM-1147";
	public static final String CODEPAGE_IBM1148 = "IBM-1148";
	public static final String CODEPAGE_IBM1149 = "IBM-1149";
	
	/**
	 * COLOR_NEUTRAL_0 through COLOR_WHITE run from -16 to -1, in the same order as the 16 entries
	 * of colorMap.
	 */
	public static final byte COLOR_DEFAULT = 0;
	public static final byte COLOR_NEUTRAL_0 = -16;
	public static final byte COLOR_BLUE = -15;
	public static final byte COLOR_RED = -14;
	public static final byte COLOR_PINK = -13;
	public static final byte COLOR_GREEN = -12;
	public static final byte COLOR_TURQUOISE = -11;
	public static final byte COLOR_YELLOW = -10;
	public static final byte COLOR_NEUTRAL_1 = -9;
	public static final byte COLOR_BLACK = -8;	
	public static final byte COLOR_DEEP_BLUE = -7;
	public static final byte COLOR_ORANGE = -6;
	public static final byte COLOR_PURPLE = -5;
	public static final byte COLOR_PALE_GREEN = -4;
	public static final byte COLOR_PALE_TURQUOISE = -3;
	public static final byte COLOR_GREY = -2;
	public static final byte COLOR_WHITE = -1;
	

	/**
	 * Default extended-color palette, 16 entries; index 8 is the black entry that drawBanner skips
	 * when testing for a single-color palette. getExtendedColors hands out a copy of this array,
	 * and the setters write through to the image when it exists.
	 */
	private Color[] colorMap = new Color[] {
		Color.green,
		new Color(0, 128, 255),
		Color.red,
		Color.pink,
		Color.green,
		Color.cyan,
		Color.yellow,
		Color.white,
		Color.black,
		new Color(0, 64, 255),
		Color.orange,
		Color.magenta,
		Color.green.brighter(),
		Color.cyan.brighter(),
		Color.gray,
		Color.white
	};
	
	
	/**
	 * Create a new Terminal.
	 *
	 */
	public Terminal() {
		addNotifyHasBeenCalled = false;
		terminalListeners = new Vector();
		// The multicaster must exist before setupScreenListener registers the screen listener,
		// because every screen callback queues its events through it.
		terminalMulticaster = new TerminalMulticaster(this, terminalListeners);
		// This runs while the font field is still null, so the resizer's first fit returns at
		// once; fitting starts only once a font exists.
		setAutoFontResizingEnabled(true);
		waitUntilConnObject = new Object();
		waitUntilDiscObject = new Object();
		waitUntilKeyboardUnlockedObject = new Object();
		
		waitingConditionsList = new Vector();
		// Ctrl+Tab and Ctrl+Shift+Tab take over focus traversal, so plain Tab and Shift+Tab reach
		// this component's key handling instead of moving focus.
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK)));
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)));
		
		setFocusable(true);
		
		ProductInfoFactory.getProductInfo(); //initializes the product info of the factory
		
		setBackground(Color.black);
		
		eScreen = new KeScreen();
		// The screen is given this component as its synchronization object, the same monitor used
		// by the synchronized methods here.
		eScreen.setSynchronizationObject(this);
		
		setTN3270Host(DEFAULT_HOST);
		setTN3270Port(DEFAULT_PORT);
		setModel(MODEL_3278_2_E);
		setPrintStyle(PRINTSTYLE_NORMAL);
		
		// Registration comes last, after the wait monitors, the conditions list and the
		// multicaster that the screen callbacks use all exist.
		setupScreenListener();
		createAllListeners();
		addAllListeners();
		initialiseActionMap();
		initialiseKeys();
	}
	
	/** Copy constructor */
	public Terminal(Terminal source) {
		// The source's KeScreen is shared, not copied, so both components show and drive the same
		// session. Only the status bar setting, background and the two wait permissions are taken
		// over; colors, cursors and font start at their defaults.
		ProductInfoFactory.getProductInfo(); //initializes the product info of the factory
		
		if (source == null) {
			throw new IllegalArgumentException("source may not be null");
		}
		addNotifyHasBeenCalled = false;
		terminalListeners = new Vector();
		terminalMulticaster = new TerminalMulticaster(this, terminalListeners);
		setAutoFontResizingEnabled(true);
		waitUntilConnObject = new Object();
		waitUntilDiscObject = new Object();
		waitUntilKeyboardUnlockedObject = new Object();
		
		waitingConditionsList = new Vector();
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
				Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK)));
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
				Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)));
		
		setStatusBarShowing(source.isStatusBarShowing());
		
		setFocusable(true);
		
		setBackground(source.getBackground());
		
		// A second screen listener is registered on the shared screen further down, so each
		// terminal receives every callback.
		eScreen = source.eScreen;
		// Copied because this instance's listener only sees future transitions of the shared
		// screen, not the earlier ones that set these flags.
		waitForUnlockPermitted = source.waitForUnlockPermitted;
		waitForConnPermitted = source.waitForConnPermitted;
		setPrintStyle(PRINTSTYLE_NORMAL);
		
		setupScreenListener();
		createAllListeners();
		addAllListeners();
		initialiseActionMap();
		initialiseKeys();
	}

	/** Read the object from the object stream */
	private void readObject(ObjectInputStream source) throws IOException, ClassNotFoundException {
		// Rebuilds the transient state after the default fields are read. The image and key
		// handler stay null until addNotify, because addNotifyHasBeenCalled is reset here.
		source.defaultReadObject();
		
		addNotifyHasBeenCalled = false;
		terminalListeners = new Vector();
		waitUntilConnObject = new Object();
		waitUntilDiscObject = new Object();
		waitUntilKeyboardUnlockedObject = new Object();
		
		waitingConditionsList = new Vector();
		
		Object next;
		// Reads the listeners that writeObject wrote until the first null or non-listener object,
		// which ends the list.
		while ((null != (next = source.readObject()) && next instanceof TerminalListener)) {
			terminalListeners.addElement((TerminalListener) next);
		}
		// A non-null end of the list is the overtype XOR Boolean, followed by the insert XOR
		// Boolean and the closing null. If the first non-listener is null, both flags keep their
		// defaults and nothing more is read.
		if (next != null) {
			overtypeCursorXORMode = ((Boolean) next).booleanValue();
			insertCursorXORMode = ((Boolean) source.readObject()).booleanValue();
			
			source.readObject();
		}
		// The multicaster is rebuilt over the restored Vector. Re-applying the stored resizing
		// flag recreates the transient resizer when resizing is on.
		terminalMulticaster = new TerminalMulticaster(this, terminalListeners);
		setAutoFontResizingEnabled(autoFontResizingEnabled);
		
		setupScreenListener();
	}
	
	/** Write out the object to the object stream */
	private void writeObject(ObjectOutputStream dest) throws IOException, ClassNotFoundException {
		// After the default fields, writes the serializable listeners, then both XOR flags and a
		// null end marker; readObject depends on this exact order. Listeners that are not
		// serializable are silently left out.
		dest.defaultWriteObject();
		for (int i=0; i<terminalListeners.size(); i++) {
			Object o = terminalListeners.elementAt(i);
			if (o instanceof Serializable) {
				dest.writeObject(o);
			}
		}
		dest.writeObject(new Boolean(overtypeCursorXORMode));
		dest.writeObject(new Boolean(insertCursorXORMode));
		dest.writeObject(null);
	}
	
	/**
	 * Narrows the clip to the area inside the insets and returns the previous clip, which the
	 * caller must restore with setClip.
	 */
	private Shape setClipToPrintableArea(Graphics g) {
		Shape savedClip = g.getClip();
		Insets insets = getInsets();
		g.clipRect(insets.left, 
				insets.top, 
				getWidth() - (insets.left + insets.right), 
				getHeight() - (insets.top + insets.bottom));
		return savedClip;
	}
	
	/**
	 * Before the first addNotify or after dispose, only the clip is set and restored. Otherwise
	 * the image renders itself, is drawn at offset, and the banner and border are painted over it.
	 */
	protected void paintComponent(Graphics g) {
		Shape savedClip = setClipToPrintableArea(g);
		if (eImage != null) {
			eImage.render();
			g.drawImage(eImage.screenImage, offset.x, offset.y, this);
			drawBanner(g, RENDERSTYLE_NORMAL);
			drawBorder(g, RENDERSTYLE_NORMAL);
		}
		g.setClip(savedClip);
	}
	
	/**
	 * Swaps black and white.  Any other colour is darkened by
	 * halving its red, green and blue components.
	 */
	private static Color makeSuitableForColorOnWhite(Color c) {
		// For example (0, 128, 255) becomes (0, 64, 127): integer halving rounds down, and alpha
		// is kept.
		if (c.equals(Color.black)) {
			return Color.white;
		} else if (c.equals(Color.white)) {
			return Color.black;
		} else {
			int a = c.getAlpha();
			int r = c.getRed();
			int g = c.getGreen();
			int b = c.getBlue();
			int r2 = r/2;
			int g2 = g/2;
			int b2 = b/2;
			return new Color(r2, g2, b2, a);
		}
	}
	
	/**
	 * Builds a new print image with every configured color passed through
	 * makeSuitableForColorOnWhite. The cursor color starts from the new image's own value before
	 * conversion, and init must come after the setters.
	 */
	private KeImage getColorOnWhiteImage(Font font) {
		KeImage result = new KeImage(eScreen, this, font, statusBarShowing);
		result.setBackgroundColor(makeSuitableForColorOnWhite(getBackground()));
		result.setUnprotectedNormalColor(makeSuitableForColorOnWhite(unprotectedNormalColor));
		result.setProtectedNormalColor(makeSuitableForColorOnWhite(protectedNormalColor));
		result.setUnprotectedIntenseColor(makeSuitableForColorOnWhite(unprotectedIntenseColor));
		result.setProtectedIntenseColor(makeSuitableForColorOnWhite(protectedIntenseColor));
		result.setCursorColor(makeSuitableForColorOnWhite(result.getCursorColor()));
		Color[] ec = getExtendedColors();
		for (int i=0; i<ec.length; i++) {
			result.setExtendedColor(i, makeSuitableForColorOnWhite(ec[i]));
		}
		result.setStatusBarBackground(makeSuitableForColorOnWhite(statusBarBackground));
		result.setStatusBarForeground(makeSuitableForColorOnWhite(statusBarForeground));
		result.setSODisplayChar(soDisplayChar);
		result.setSIDisplayChar(siDisplayChar);
		result.init();
		return result;
	}
	
	/**
	 * Same as getColorOnWhiteImage, but the colors are used as configured and no cursor color is
	 * copied.
	 */
	private KeImage getNormalImage(Font font) {
		KeImage result = new KeImage(eScreen, this, font, statusBarShowing);
		result.setBackgroundColor(getBackground());
		result.setUnprotectedNormalColor(unprotectedNormalColor);
		result.setProtectedNormalColor(protectedNormalColor);
		result.setUnprotectedIntenseColor(unprotectedIntenseColor);
		result.setProtectedIntenseColor(protectedIntenseColor);
		Color[] ec = getExtendedColors();
		for (int i=0; i<ec.length; i++) {
			result.setExtendedColor(i, ec[i]);
		}
		result.setStatusBarBackground(statusBarBackground);
		result.setStatusBarForeground(statusBarForeground);
		result.setSODisplayChar(soDisplayChar);
		result.setSIDisplayChar(siDisplayChar);
		result.init();
		return result;
	}
	
	/**
	 * Monochrome print image; printComponent passes true for black on white and false for white on
	 * black.
	 */
	private KeImage getMonoImage(Font font, boolean reversed) {
		KeImage result = new KeImage(eScreen, this, font, statusBarShowing);
		result.setMonochrome(reversed);
		result.setSODisplayChar(soDisplayChar);
		result.setSIDisplayChar(siDisplayChar);
		result.init();
		return result;
	}
	
	/**
	 * Renders through a temporary image in the chosen print style at the current font, shifted by
	 * offset and disposed afterwards, so the on-screen image is left untouched. The banner and
	 * border receive the print style so their colors match.
	 */
	protected void printComponent(Graphics g) {
		Shape savedClip = setClipToPrintableArea(g);
		KeImage imageToUse;
		switch (printStyle) {
			case PRINTSTYLE_WHITE_ON_BLACK:
				imageToUse = getMonoImage(getFont(), false); break;
			case PRINTSTYLE_BLACK_ON_WHITE:
				imageToUse = getMonoImage(getFont(), true); break;
			case PRINTSTYLE_COLOR_ON_WHITE:
				imageToUse = getColorOnWhiteImage(getFont()); break;
			default:
				imageToUse = getNormalImage(getFont());
		}
		g.setFont(getFont());
		// reset ties the temporary image to the target Graphics and its font metrics; this must
		// happen before render.
		imageToUse.reset(g, g.getFontMetrics());
		g.translate(offset.x, offset.y);
		imageToUse.render(g);
		g.translate(-offset.x, -offset.y);
		imageToUse.dispose();
		drawBanner(g, printStyle);
		drawBorder(g, printStyle);
		g.setClip(savedClip);
	}
	
	/**
	 * Draws only when centring has left a margin, that is, offset lies beyond the insets: two
	 * one-pixel frames just outside the image, then the margins filled with the inner color. With
	 * no insets and offset (80, 0), the side strips are filled but not the top and bottom.
	 */
	private void drawBorder(Graphics g, int printStyle) {
		Insets insets = getInsets();
		if (offset.x > insets.left || offset.y > insets.top) {
			Color outerColor, midColor, innerColor;
			switch (printStyle) {
				case PRINTSTYLE_WHITE_ON_BLACK:
					outerColor = Color.white;
					midColor = Color.black;
					innerColor = Color.black;
					break;
				case PRINTSTYLE_BLACK_ON_WHITE:
					outerColor = Color.black;
					midColor = Color.white;
					innerColor = Color.white;
					break;
				default:
					outerColor = Color.white;
					midColor = Color.black;
					innerColor = getBackground();
					break;
			}
			
			g.setColor(outerColor);
			// The -1 makes up for drawRect covering width+1 pixels, so around a 640-wide image the
			// frame spans 642 pixels, starting at offset.x-1.
			g.drawRect(offset.x-1, offset.y-1, eImage.getWidth()+2-1, eImage.getHeight()+2-1);
			g.setColor(midColor);
			g.drawRect(offset.x-2, offset.y-2, eImage.getWidth()+4-1, eImage.getHeight()+4-1);
			g.setColor(innerColor);
			if (offset.x > insets.left) {
				// The left strip runs from the inset up to two pixels before the image, where the
				// frames start; the right strip begins two pixels past the image's right edge.
				g.fillRect(insets.left, insets.top, offset.x-2-insets.left, getHeight()-insets.top-insets.bottom);
				g.fillRect(offset.x+eImage.getWidth()+2, insets.top, getWidth()-(offset.x+eImage.getWidth()+2)-insets.right, getHeight()-insets.top-insets.bottom);
			}
			if (offset.y > insets.top) {
				g.fillRect(insets.left, insets.top, getWidth()-insets.left-insets.right, offset.y-2-insets.top);
				g.fillRect(insets.left, offset.y+eImage.getHeight()+2, getWidth()-insets.left-insets.right, getHeight()-(offset.y+eImage.getHeight()+2)-insets.bottom);
			}
		}
	}
	
	/**
	 * Returns null when connected, host and port while connecting, a welcome, expiry or expired
	 * notice before any connection, and otherwise the screen's last disconnection text. The bundle
	 * is loaded in the component's locale on each call, so setLocale takes effect on the next
	 * paint.
	 */
	private String getBannerMessage() {
		if (isConnected()) {
			return null;
		} else {
			ResourceBundle localeBundle = ResourceBundle.getBundle(BUNDLE_NAME, getLocale());
			if (isConnecting()) {
				Object[] formatArguments = new Object[] {eScreen.getHost(), Integer.toString(eScreen.getPort())};
				return MessageFormat.format(localeBundle.getString("message.connecting"), formatArguments);
			} else if (getLastDisconnectionReason() == DISC_REASON_NEVER_CONNECTED) {
				ProductInfoFactory.getProductInfo();
				if (ProductInfo.isLicensed()) {
					String expiryDateString = ProductInfo.getExpiryDate();
					if (expiryDateString != null) {
						Object[] formatArguments = new Object[] {expiryDateString};
						return MessageFormat.format(localeBundle.getString("message.expiring"), formatArguments);
					} else {
						return localeBundle.getString("message.welcome");
					}
				} else {
					return localeBundle.getString("message.expired");
				}
			} else {
				return eScreen.getLastDisconnectionString();
			}
		}
	}
	
	/**
	 * Nothing is drawn when there is no message. The box is 20 pixels wider and taller than the
	 * text in the terminal font and is centred on the screen image. For a 200-pixel message on a
	 * 640-wide image at offset.x 80, the box is 220 wide with x = (640-220)/2 + 80 = 290.
	 */
	private void drawBanner(Graphics g, int printStyle) {
		String message = getBannerMessage();
		if (message == null) {
			return;
		}
		int startX = 0, startY = 0;
		if (offset.x > 0) {
			startX = offset.x;
		}
		if (offset.y > 0) {
			startY = offset.y;
		}
		Rectangle r = new Rectangle(0, 0, 0, 0);
		g.setFont(getFont());
		r.width = g.getFontMetrics().stringWidth(message) + 20;
		r.height = g.getFontMetrics().getHeight() + 20;
		r.x = (eImage.getWidth() - r.width) /2 + startX;
		r.y = (eImage.getHeight() - r.height) /2 + startY;
		Color textColor;
		switch (printStyle) {
			case RENDERSTYLE_NORMAL: {
				boolean colorBorder = true;
				Color[] colors = getExtendedColors();
				//check whether the extended colours are all the same, apart from the black entry at index 8
				for (int i=0; i<colors.length-1; i++) {
					// Index 7 is compared with 9 to step over the black entry, and index 8 must
					// differ from 9; every other neighbouring pair must match. In the default
					// palette entries 0 and 1 already differ, so the banner gets blue text on
					// light gray.
					if (i == 8) {
						colorBorder = !colors[i].equals(colors[i+1]);
					} else if (i == 7) {
						colorBorder = colors[i].equals(colors[i+2]);
					} else {
						colorBorder = colors[i].equals(colors[i+1]);
					}
					if (colorBorder == false) {
						break;
					}
				}
				// A single-color palette draws the text in that color on a border filled with the
				// black entry.
				if (colorBorder) {
					textColor = colors[0];
					Border.draw(g, r, 3, Color.white, Color.black, colors[8], true, false);
				} else {
					textColor = Color.blue;
					Border.draw(g, r, 3, Color.white, Color.black, Color.lightGray, true, false);
				}
				break;
			}
			// The two monochrome print styles draw a plain filled box with a one-pixel frame;
			// color on white falls through to the default case.
			case PRINTSTYLE_WHITE_ON_BLACK:
				textColor = Color.white;
				g.setColor(Color.black);
				g.fillRect(r.x, r.y, r.width, r.height);
				g.setColor(Color.white);
				g.drawRect(r.x, r.y, r.width, r.height);
				break;
			case PRINTSTYLE_BLACK_ON_WHITE:
				textColor = Color.black;
				g.setColor(Color.white);
				g.fillRect(r.x, r.y, r.width, r.height);
				g.setColor(Color.black);
				g.drawRect(r.x, r.y, r.width, r.height);
				break;
			default:
				textColor = Color.blue;
				Border.draw(g, r, 3, Color.white, Color.black, Color.lightGray, true, false);
				break;
		}
		g.setColor(textColor);
		DrawingUtilities.drawStringCentred(message, g, r);
	}
	
	/**
	 * Creates the key handler and the on-screen image, then copies every stored color, cursor,
	 * status bar and SO/SI setting into it before init. These are the same values the setters push
	 * whenever the image exists. Finally calculateOffset centres the new image.
	 */
	private void addNotifyFirstTimeThrough() {
		keyEventHandler = new KeyEventHandler();
		eImage = new KeImage(eScreen, this, getFont(), statusBarShowing);
		eImage.setBackgroundColor(getBackground());
		eImage.setUnprotectedNormalColor(unprotectedNormalColor);
		eImage.setProtectedNormalColor(protectedNormalColor);
		eImage.setUnprotectedIntenseColor(unprotectedIntenseColor);
		eImage.setProtectedIntenseColor(protectedIntenseColor);
		eImage.getOvertypeCursor().setMode(overtypeCursorStyle);
		eImage.getOvertypeCursor().setColor(overtypeCursorColor);
		eImage.getOvertypeCursor().setFlashing(overtypeCursorFlashing);
		
		eImage.getOvertypeCursor().setXORMode(overtypeCursorXORMode);
		eImage.getNonfocusCursor().setColor(overtypeCursorColor);
		eImage.getNonfocusCursor().setXORMode(overtypeCursorXORMode);
		
		eImage.getInsertCursor().setMode(insertCursorStyle);
		eImage.getInsertCursor().setColor(insertCursorColor);
		eImage.getInsertCursor().setFlashing(insertCursorFlashing);
		eImage.getInsertCursor().setXORMode(insertCursorXORMode);
		eImage.setStatusBarBackground(statusBarBackground);
		eImage.setStatusBarForeground(statusBarForeground);
		// The image draws a grid indicator while the component is disabled; setEnabled keeps this
		// in step later.
		eImage.setDrawGridIndicator(!isEnabled());
		eImage.setSODisplayChar(soDisplayChar);
		eImage.setSIDisplayChar(siDisplayChar);
		for (int i=0; i<colorMap.length; i++) {
			eImage.setExtendedColor(i, colorMap[i]);
		}
		// Each image change only requests a repaint; the actual drawing happens in paintComponent.
		KeIChange imageChangeListener = new KeIChange() {
			public void imageChanged() {
				Terminal.this.repaint();
			}
		};
		eImage.setKeIChange(imageChangeListener);
		eImage.init();
		calculateOffset();
	}
	
	/**
	 * Stops the image's flashing while the component is out of its container; addNotify restarts
	 * it if the terminal is still connected.
	 */
	synchronized public void removeNotify() {
		super.removeNotify();
		if (eImage != null) {
			eImage.stopFlashing();
		}
	}
	
	/**
	 * Synchronized on this component, which is also the screen's synchronization object. The image
	 * is built on the first call only; later calls after a removeNotify just restart flashing.
	 */
	synchronized public void addNotify() {
		super.addNotify();
		if (!addNotifyHasBeenCalled) {
			addNotifyFirstTimeThrough();
			addNotifyHasBeenCalled = true;
		}
		if (isConnected()) {
			eImage.startFlashing();
		}
	}
	
	/**
	 * Registers the one adapter through which the screen reports changes. Each callback becomes
	 * queued property or terminal events and, where a waiter depends on it, a notification of the
	 * matching monitor.
	 */
	private void setupScreenListener() {
		eScreenListener = new KeScreenAdapter() {
			// A transition is reported in three steps: the old state's property turns false, then
			// the combined connectionState changes, then the new state's property turns true.
			// Going from CONNECTING to CONNECTED, listeners see connecting=false, connectionState
			// 2 to 3, then connected=true.
			public void connectionStateChanged(KeScreenEvent e) {
				if (eImage !=null) {
					repaint();
				}
				switch (e.getOldConnectionState()) {
					// Leaving DISCONNECTED allows waitUntilConnected to wait and rechecks waiting
					// conditions.
					case CONNECTION_STATE_DISCONNECTED :
						fireDisconnectedChange(false);
						checkTerminalWaitConditions();
						synchronized (waitUntilConnObject) {
							waitForConnPermitted = true;
						}
						break;
					case CONNECTION_STATE_DISCONNECTING :
						fireDisconnectingChange(false);
						checkTerminalWaitConditions();
						break;
					case CONNECTION_STATE_CONNECTING :
						fireConnectingChange(false);
						break;
					// Leaving CONNECTED adds the accessible DISCONNECTED state. It clears the
					// unlock permission before waking keyboard waiters, so they throw rather than
					// return normally.
					case CONNECTION_STATE_CONNECTED:
						fireConnectedChange(false);
						//Accessibility
						if (accessibleContext != null) {
							multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleTerminalState.DISCONNECTED);
						}
						//Accessibility
						synchronized (waitUntilKeyboardUnlockedObject) {
							waitForUnlockPermitted = false;
							waitUntilKeyboardUnlockedObject.notifyAll();
						}
						break;
				}
				fireConnectionStateChange(e.getOldConnectionState(), e.getNewConnectionState());
				switch (e.getNewConnectionState()) {
					// Entering DISCONNECTED wakes disconnect waiters and, with the permission
					// already cleared, makes connect waiters throw.
					case CONNECTION_STATE_DISCONNECTED :
						fireDisconnectedChange(true);
						synchronized (waitUntilDiscObject) {
							waitUntilDiscObject.notifyAll();
						}
						synchronized (waitUntilConnObject) {
							waitForConnPermitted = false;
							waitUntilConnObject.notifyAll();
						}
						break;
					case CONNECTION_STATE_DISCONNECTING :
						fireDisconnectingChange(true);
						break;
					case CONNECTION_STATE_CONNECTING :
						fireConnectingChange(true);
						break;
					// Entering CONNECTED stamps host activity, permits keyboard waits and wakes
					// connect waiters, which then find their permission still set.
					case CONNECTION_STATE_CONNECTED:
						timeOfLastHostActivity = System.currentTimeMillis();
						fireConnectedChange(true);
						//Accessibility
						if (accessibleContext != null) {
							multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleTerminalState.DISCONNECTED, null);
						}
						//Accessibility
						synchronized (waitUntilKeyboardUnlockedObject) {
							waitForUnlockPermitted = true;
						}
						synchronized (waitUntilConnObject) {
							waitUntilConnObject.notifyAll();
						}
						break;
				}
			}
			
			public void insertModeChanged(KeScreenEvent e) {
				fireInsertModeChange(e.getNewInsertMode());
			}
			
			// Only NVT and 3270 suspend have accessible states. Going from 3270 normal to NVT
			// reports null to TERMINAL_MODE_NVT; a change involving neither mode reports nothing.
			public void terminalModeChanged(KeScreenEvent e) {
				fireTerminalModeChange(e.getOldTerminalMode(), e.getNewTerminalMode());
				if (accessibleContext != null) {
					boolean isChanged = false;
					AccessibleTerminalState oldValue = null;
					AccessibleTerminalState newValue = null;
					if (e.getOldTerminalMode() == TERMINAL_MODE_NVT) {
						oldValue = AccessibleTerminalState.TERMINAL_MODE_NVT;
						isChanged = true;
					} else if (e.getOldTerminalMode() == TERMINAL_MODE_3270_SUSPEND) {
						oldValue = AccessibleTerminalState.TERMINAL_MODE_3270_SUSPEND;
						isChanged = true;
					}
					
					if (e.getNewTerminalMode() == TERMINAL_MODE_NVT) {
						newValue = AccessibleTerminalState.TERMINAL_MODE_NVT;
						isChanged = true;
					} else if (e.getNewTerminalMode() == TERMINAL_MODE_3270_SUSPEND) {
						newValue = AccessibleTerminalState.TERMINAL_MODE_3270_SUSPEND;
						isChanged = true;
					}
					
					if (isChanged) {
						multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_STATE_PROPERTY, oldValue, newValue);
					}
				}
			}
			
			// keyboardUnlocked is true only when this update moved the keyboard from locked to
			// unlocked. Accessibility then announces new children: an unformatted screen in NVT
			// mode or when there are no fields, otherwise each field's context with the field
			// under the cursor as active descendant. Waiting conditions are rechecked last, after
			// the events are queued.
			public void hostChangedScreen(KeScreenEvent e) {
				timeOfLastHostActivity = System.currentTimeMillis();
				boolean keyboardUnlocked = false;
				if (e.getOldKeyboardState() == true && e.getNewKeyboardState() == false) {
					keyboardUnlocked = true;
				}
				
				multicasterEnqueueTerminalEvent(keyboardUnlocked);
				
				//Accessibility
				if (accessibleContext != null) {
					
					if (getTerminalMode() == TERMINAL_MODE_NVT) {
						
						AccessibleUnformattedScreen child = new AccessibleUnformattedScreen(Terminal.this);
						multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, null, child);
					} else {
						Vector fields = getFields();
						if (fields.isEmpty()) {
							
							AccessibleUnformattedScreen child = new AccessibleUnformattedScreen(Terminal.this);
							multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, null, child);
							multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_ACTIVE_DESCENDANT_PROPERTY, null, child);
						} else {
							for (int i=0; i<fields.size(); i++) {
								multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_CHILD_PROPERTY, null, ((Accessible)fields.get(i)).getAccessibleContext());
							}
							multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_ACTIVE_DESCENDANT_PROPERTY, null, findField(getCursorOffset()));
						}
					}
				}
				//Accessibility
				checkTerminalWaitConditions();
			}
			// A new state of true means locked. Only an unlock wakes keyboard waiters, since they
			// block only while the keyboard is locked.
			public void keyboardStateChanged(KeScreenEvent e) {
				timeOfLastHostActivity = System.currentTimeMillis();
				fireKeyboardStateChange(e.getNewKeyboardState());
				//Accessibility
				if (accessibleContext != null) {
					if (e.getNewKeyboardState() == true) {
						multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_STATE_PROPERTY, null, AccessibleTerminalState.KEYBOARD_LOCKED);
					} else {
						multicasterEnqueuePropertyChange(accessibleContext, AccessibleContext.ACCESSIBLE_STATE_PROPERTY, AccessibleTerminalState.KEYBOARD_LOCKED, null);
					}
				}
				//Accessibility
				if (e.getNewKeyboardState() == false) {
					synchronized (waitUntilKeyboardUnlockedObject) {
						waitUntilKeyboardUnlockedObject.notifyAll();
					}
				}
				Thread.yield();
			}
		};
		eScreen.addKeScreenListener(eScreenListener);
	}
	
	/**
	 * Clears the reference after removal, so a second release does nothing.
	 */
	private void removeScreenListener() {
		if (eScreenListener != null) {
			eScreen.removeKeScreenListener(eScreenListener);
			eScreenListener = null;
		}
	}
	
	private void createAllListeners() {
		
		// Focus switches the image between the full cursor and the non-focus cursor; clicks move
		// the cursor, and presses go to TerminalMousePressListener.
		focusListener = new FocusListener() {
			public void focusGained(FocusEvent e) {
				if (eImage != null) {
					eImage.setFullCursor(true);
				}
			}
			public void focusLost(FocusEvent e) {
				if (eImage != null) {
					eImage.setFullCursor(false);
				}
			}
		};
		
		mouseListener = new MouseListener() {
			/** 
			 * Invoked when the mouse button has been clicked (pressed and released) on a component. 
			 * Moves the cursor to the clicked character.
			 */
			public void mouseClicked(MouseEvent e) {
				// Errors from offsetFromPoint or moveCursorToOffset, such as no image, not being
				// in 3270 mode or an offset the screen rejects, are swallowed, so such a click
				// does nothing.
				if (isConnected() && !isKeyboardLocked())
				{
					try {
						moveCursorToOffset(offsetFromPoint(e.getPoint()));
					} catch (IllegalStateException ex) {
					} catch (IllegalArgumentException ex) {
					}
				}
			}        
			/**
			 * Invoked when the mouse enters a component. 
			 */
			public void mouseEntered(MouseEvent e){}
			/** 
			 * Invoked when the mouse exits a component. 
			 */
			public void mouseExited(MouseEvent e){}
			/** 
			 * Invoked when a mouse button has been pressed on a component. 
			 */
			public void mousePressed(MouseEvent e){}
			/** 
			 * Invoked when a mouse button has been released on a component. 
			 */
			public void mouseReleased(MouseEvent e){}
		};
		
		mousePressListener = new TerminalMousePressListener(this);
	}
	
	private void addAllListeners() {
		addFocusListener(focusListener);
		addMouseListener(mouseListener);
		addMouseListener(mousePressListener);
	}
	
	/** Return the copyright string */
	public String getCopyrightString() {
		return "Copyright (c) 2003 by Example Corp. All Rights Reserved";
	}
	
	/** Return the terminal identifier */
	public String getIdentifierString() {
		// Spaces in the product name become underscores, giving one token of the form
		// name_version_build.
		ProductInfo info = ProductInfoFactory.getProductInfo();
		return info.getProductName().replace(' ', '_') + "_" +
				info.getProductVersion() + "_" +
				info.getBuildStamp();
	}
	
	/** Returns true if the keyboard is locked */
	public boolean isKeyboardLocked() {
		return eScreen.isKeyboardLocked();
	}
	
	/** Set the name or ip address of the tn3270 host */
	public void setTN3270Host(String newTN3270Host) {
		eScreen.setHost(newTN3270Host);
	}
	
	/** Get the name or ip address of the tn3270 host */
	public String getTN3270Host() {
		return eScreen.getHost();
	}
	
	/** Set the port of the tn3270 host */
	public void setTN3270Port(int newTN3270Port) {
		eScreen.setPort(newTN3270Port);
	}
	
	/** Get the port of the tn3270 host */
	public int getTN3270Port() {
		return eScreen.getPort();
	}
	
	/** Set the terminal screen model to emulate */
	public void setModel(int newModel) {
		if (newModel != eScreen.getModel()) {
			eScreen.setModel(newModel);
			if (eImage != null) {
				if (autoFontResizer != null) {
					autoFontResizer.componentResized(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
				}
				eImage.reset();
				calculateOffset();
				repaint();
				invalidate();
			}
		}
	}
	
	/** Get the terminal model type */
	public int getModel() {
		return eScreen.getModel();
	}
	
	/** This method sets the inactivity timeout */
	public void setNetworkInactivityTimeout(int timeout) {
		eScreen.setNetworkInactivityTimeout(timeout);
	}
	
	/** This method gets the inactivity timeout */
	public int getNetworkInactivityTimeout() {
		return eScreen.getNetworkInactivityTimeout();
	}
	/** Get the maximum number of rows of the terminal */
	public int getMaximumRows() {
		return eScreen.getDisplayHeight();
	}
	
	/** Get the maximum number of columns of the terminal */
	public int getMaximumColumns() {
		return eScreen.getDisplayWidth();
	}
	
	/** Get the maximum display size of the terminal */
	public int getMaximumDisplaySize() {
		return eScreen.getDisplaySize();
	}
	
	/** Get the number of rows currently used */
	public int getRows() {
		return eScreen.getCurrentHeight();
	}
	
	/** Get the number of columns currently in use */
	public int getColumns() {
		return eScreen.getCurrentWidth();
	}
	
	/** Get the size of the emulator's current display buffer */
	public int getDisplaySize() {
		return eScreen.getCurrentSize();
	}
	
	/** Get the current connection state */
	public int getConnectionState() {
		return eScreen.getConnectionState();
	}
	
	/** Is the emulator connected */
	public boolean isConnected() {
		return eScreen.isConnected();
	}
	
	/** Is the emulator connecting */
	public boolean isConnecting() {
		return eScreen.isConnecting();
	}
	
	
	public boolean isDisconnected() {
		return eScreen.isDisconnected();
	}
	public boolean isDisconnecting() {
		return eScreen.isDisconnecting();
	}
	
	public int getLastDisconnectionReason() {
		return eScreen.getLastDisconnectionReason();
	}
	
	public String getLastDisconnectionString() {
		return eScreen.getLastDisconnectionString();
	}
	public void connect(){
		
		ProductInfoFactory.getProductInfo();
		// The licence check runs before every connection attempt; an unlicensed copy throws
		// IllegalStateException and the screen is never asked to connect.
		if (!ProductInfo.isLicensed()) {
			throw new IllegalStateException("Terminal: This EVALUATION copy has EXPIRED.Please contact your Example Corp. sales representative.");
		}
		
		eScreen.connect();
	}
	public void disconnect() {
		disconnect(null);
	}
	
	public void disconnect(String quitCommand) {
		
		eScreen.disconnect(quitCommand);
	}
	
	/** Get the current cursor row */
	public int getCursorRow() {
		// Rows and columns are 1-based: with 80 columns, offset 165 is row 165/80+1 = 3 and column
		// 165%80+1 = 6.
		return eScreen.getCursorOffset() / eScreen.getCurrentWidth() + 1;
	}
	
	/** Get the current cursor column */
	public int getCursorColumn() {
		return eScreen.getCursorOffset() % eScreen.getCurrentWidth() + 1;
	}
	
	
	/** Get the current cursor offset */
	public int getCursorOffset() {
		return eScreen.getCursorOffset();
	}
	
	/** Get the Fields */
	public Vector getFields() {
		if(getTerminalMode() == Terminal.TERMINAL_MODE_NVT) {
			throw new IllegalStateException("Not valid in NVT mode");
		}
		// Walks the circular field chain from the anchor's successor back to the anchor, wrapping
		// each field in a new TerminalField on every call; an unformatted screen gives an empty
		// Vector.
		Vector result = new Vector();
		KeField field = eScreen.getFieldChain().getAnchor().getNext();
		while (!field.isAnchor()) {
			result.add(new TerminalField(this, field));
			field = field.getNext();
		}
		return result;
	}
	
	/** Returns a flag to indicate whether the displayed data is formatted */
	public boolean isFormatted() {
		// The screen counts as formatted as soon as its field chain holds at least one field.
		return !eScreen.getFieldChain().isEmpty();
	}
	
	/** Returns a flag to indicate whether the character at the specified offset is underlined */
	public boolean isCharUnderlined(int offset) {                                
		if (offset < 0 || offset > getDisplaySize()) {
			throw new IllegalArgumentException("offset out of range");
		}
		// The offset is narrowed to short for the field chain, which finds the field covering it
		// and answers for that character.
		short relativeOffset = (short) offset;
		return eScreen.getFieldChain().findField(relativeOffset).isCharUnderscored(relativeOffset);
		
	}
	
	/** Returns a flag to indicate whether the character at the specified row and column is underlined */
	public boolean isCharUnderlined(int row, int column) {
		if (row < 0 || row > getRows()) {
			throw new IllegalArgumentException("row out of range");
		}
		if (column < 0 || column > getColumns()) {
			throw new IllegalArgumentException("column out of range");
		}
		// The position becomes an offset first; row 1, column 1 is offset 0.
		return isCharUnderlined((short) offsetFromRowColumn(row, column));
	}
	
	/** Returns a flag to indicate whether the character at the specified offset is reversed */
	public boolean isCharReversed(int offset) {
		if (offset < 0 || offset > getDisplaySize()) {
			throw new IllegalArgumentException("offset out of range");
		}
		short relativeOffset = (short) offset;
		return eScreen.getFieldChain().findField(relativeOffset).isCharReversed(relativeOffset);
	}
	
	/** Returns a flag to indicate whether the character at the specified row and column is reversed */
	public boolean isCharReversed(int row, int column) {
		if (row < 0 || row > getRows()) {
			throw new IllegalArgumentException("row out of range");
		}
		if (column < 0 || column > getColumns()) {
			throw new IllegalArgumentException("column out of range");
		}
		return isCharReversed((short) offsetFromRowColumn(row, column));
	}
	
	/** Returns a flag to indicate whether the character at the specified
	 * offset is blinking
	 */
	public boolean isCharFlashing(int offset) {
		if (offset < 0 || offset > getDisplaySize()) {
			throw new IllegalArgumentException("offset out of range");
		}
		short relativeOffset = (short) offset;
		return eScreen.getFieldChain().findField(relativeOffset).isCharBlinking(relativeOffset);
	}
	
	/** Returns a flag to indicate whether the character at the specified
	 * row and column is blinking
	 */
	public boolean isCharFlashing(int row, int column) {
		if (row < 0 || row > getRows()) {
			throw new IllegalArgumentException("row out of range");
		}
		if (column < 0 || column > getColumns()) {
			throw new IllegalArgumentException("column out of range");
		}
		return isCharFlashing((short) offsetFromRowColumn(row, column));
	}
	
	
	/** Press the insert key */
	public void pressInsert() {
		setInserting(!isInserting());
	}
	
	public void setInserting(boolean inserting) {
		
		// The screen only offers a toggle, so the check and the toggle are done under its lock to
		// act as one step.
		synchronized(eScreen.getSynchronizationObject()) {
			if (isInserting() != inserting) {
				eScreen.pressInsert();
			}
		}
	}
	
	/** Returns a flag to indicate whether the terminal is in insert mode */
	public boolean isInserting() {
		return eScreen.isInInsertMode();
	}
	
	/** Press the cursor left key */
	public void cursorLeft() {
		// Each of these key methods checks connection, then keyboard lock, then 3270 mode, and
		// throws IllegalStateException at the first failure; TerminalKeyAction turns that
		// exception into a typing error signal.
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressCursorLeft();
	}
	
	/** Press the cursor right key */
	public void cursorRight() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressCursorRight();
	}
	
	/** Press the cursor up key */
	public void cursorUp() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressCursorUp();
	}
	
	/** Press the cursor down key */
	public void cursorDown() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressCursorDown();
	}
	
	/** Press the tab key */
	public void tab() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressTab(true);
	}
	
	/** Press the backtab key */
	public void backtab() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressTab(false);
	}
	
	/** Press the newline key */
	public void newline() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressNewline();
	}
	
	/** Press the home key */
	public void home() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressHome();
	}
	
	/** Press a character key */
	public void typeChar(char key) {
		// Unlike the cursor keys, this makes no state checks; exceptions from the screen reach the
		// caller, and KeyEventHandler turns them into a typing error.
		eScreen.pressCharKey3270(key);
	}
	
	/** Press a character key */
	public void typeCharNVT(char key) {
		eScreen.pressCharKeyNVT(key);
	}
	
	
	/** Press a all the keys contained in a String */
	public void typeString(String keys) {
		// Types one character at a time, so a failure part way through leaves the earlier
		// characters already typed.
		for (int i=0;i<keys.length();i++) {
			typeChar(keys.charAt(i));
		}
	}
	
	/** Press the eraseEOF key */
	public void eraseEndOfField() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressEraseEOF();
	}
	
	/** Press the eraseInput key */
	public void eraseInput() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressEraseInput();
	}
	
	/** Press the delete key */
	public void delete() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressDelete(true);
	}
	
	/** Press the backspace key */
	public void backspace() {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		eScreen.pressDelete(false);
	}
	
	
	/** Get the display buffer */
	public char[] getDisplayBuffer() {
		return eScreen.getDisplayBufferCopy();
	}
	
	
	/** Get a character string from the terminal */
	public String getReadableString(int offset, int length) {
		// Each argument is bounds-checked on its own, and the screen then reads length characters
		// starting at offset.
		if (offset < 0 || offset > getDisplaySize()) {
			throw new IllegalArgumentException("offset out of range");
		}
		if (length < 1 || length > getDisplaySize()) {
			throw new IllegalArgumentException("length out of range");
		}
		return eScreen.getReadableString(offset,length);
	}
	
	/** Get the extended attribute buffer */
	public byte[] getExtendedAttributeBuffer() {
		return eScreen.getHilightBuffer();
	}
	
	/** Get the color buffer */
	public byte[] getColorBuffer() {
		return eScreen.getForeColorBufferCopy();
	}
	
	/** Get the character set buffer */
	public byte[] getCharSetBuffer() {
		return eScreen.getCharSetBufferCopy();
	}
	
	/** Press the enter key */
	public void pressEnter() {
		// Enter uses the PF entry point as key 0; PF keys are 1 to 24, and PA keys follow as 25 to
		// 27.
		eScreen.pressPF(0);
	}
	
	/** Press one of the PF keys */
	public void pressPF(int key) {
		if (key < 1 || key > 24) {
			throw new IllegalArgumentException("key out of range");
		}
		eScreen.pressPF(key);
	}
	
	/** Press one of the PA keys */
	public void pressPA(int key) {
		if (key < 1 || key > 3) {
			throw new IllegalArgumentException("key out of range");
		}
		// PA1 to PA3 become keys 25 to 27, so pressPA(2) sends key 26.
		eScreen.pressPF(key+24);
	}
	
	/** Press the clear key */
	public void pressClear() {
		eScreen.pressClear();
	}
	
	/** Press the cursor select key */
	public void pressCursorSelect() {
		eScreen.cursorSelect();
	}
	
	/** Set the font of the terminal screen */
	public void setFont(Font newFont) {
		// The font is kept in this class's own field, not the component's. With an image present,
		// it goes to the image, the screen is re-centred and layout is invalidated. The change
		// event's old value can be null if no font was ever set or asked for.
		Font oldValue = font;
		font = newFont;
		if (eImage != null) {
			eImage.setFont(newFont);
			calculateOffset();
			repaint();
			invalidate();
		}
		firePropertyChange("font", oldValue, font);
	}
	
	/** Get the font of the terminal screen */
	public Font getFont() {
		// Defaults lazily to 8-point Monospaced. AutoFontResizer does nothing while this field is
		// null, so this first call, made by getPreferredSize or addNotify, is what lets fitting
		// start.
		if (font == null) {
			font = new Font("Monospaced", Font.PLAIN, 8);
		}
		return font;
	}
	
	/**
	* Sets the locale of this component.
	*/
	public void setLocale(Locale l) {
		super.setLocale(l);
		// Marks the image dirty so the next paint renders it again; the banner reads the locale on
		// each paint.
		if (eImage != null) {
			eImage.setDirty(true);
			repaint();
		}
	}
	
	
	/** Set the background color */
	public void setBackground(Color bg) {
		// Also runs from the constructor before any image exists; from then on, the image receives
		// the color whenever it exists.
		super.setBackground(bg);
		if (eImage != null) {
			eImage.setBackgroundColor(bg);
		}
	}
	
	/** Get the background color */
	public Color getBackground() {
		return super.getBackground();
	}
	
	/** Set the default unprotected normal color */
	public void setUnprotectedNormalColor(Color c) {
		// Each color setter rejects null with a NullPointerException naming the parameter, stores
		// the value, and passes it to the image when one exists.
		ensureNotNull(c, "c");
		unprotectedNormalColor = c;
		if (eImage != null) {
			eImage.setUnprotectedNormalColor(unprotectedNormalColor);
		}
		
	}
	
	/** Get the default unprotected normal color */
	public Color getUnprotectedNormalColor() {
		return unprotectedNormalColor;
	}
	
	
	/** Set the default protected normal color */
	public void setProtectedNormalColor(Color c) {
		ensureNotNull(c, "c");
		protectedNormalColor = c;
		if (eImage != null) {
			eImage.setProtectedNormalColor(protectedNormalColor);
		}
	}
	
	/** Get the default protected normal color */
	public Color getProtectedNormalColor() {
		return protectedNormalColor;
	}
	
	
	/** Set the default unprotected intense color */
	public void setUnprotectedIntenseColor(Color c) {
		ensureNotNull(c, "c");
		unprotectedIntenseColor = c;
		if (eImage != null) {
			eImage.setUnprotectedIntenseColor(unprotectedIntenseColor);
		}
	}
	
	/** Get the default unprotected intense color */
	public Color getUnprotectedIntenseColor() {
		return unprotectedIntenseColor;
	}
	
	
	/** Set the default protected intense color */
	public void setProtectedIntenseColor(Color c) {
		ensureNotNull(c, "c");
		protectedIntenseColor = c;
		if (eImage != null) {
			eImage.setProtectedIntenseColor(protectedIntenseColor);
		}
	}
	
	/** Get the default protected intense color */
	public Color getProtectedIntenseColor() {
		return protectedIntenseColor;
	}
	
	
	/** Set the status bar background color */
	public void setStatusBarBackground(Color c) {
		ensureNotNull(c, "c");
		statusBarBackground = c;
		if (eImage != null) {
			eImage.setStatusBarBackground(statusBarBackground);
		}
	}
	
	/** Get the status bar background color */
	public Color getStatusBarBackground() {
		return statusBarBackground;
	}
	
	
	/** Set the status bar forground color */
	public void setStatusBarForeground(Color c) {
		ensureNotNull(c, "c");
		statusBarForeground = c;
		if (eImage != null) {
			eImage.setStatusBarForeground(statusBarForeground);
		}
	}
	
	/** Get the status bar forground color */
	public Color getStatusBarForeground() {
		return statusBarForeground;
	}
	
	/** Set all the extended colors; null entries are skipped */
	public void setExtendedColors(Color[] c) {
		ensureNotNull(c, "c");
		// Copies up to the shorter length and skips null entries, so a 3-entry array changes
		// indexes 0 to 2 only, and a longer array is cut at 16.
		int min = Math.min(colorMap.length, c.length);
		
		for (int i=0;i<min;i++) {
			if (c[i] != null) {
				colorMap[i]=c[i];
				if (eImage != null) {
					eImage.setExtendedColor(i,c[i]);
				}
			}
		}
	}
	
	/** set a particular color */
	public void setExtendedColors(int index, Color c) {
		// Valid indexes are 0 to 15.
		if (index < 0 || index > (colorMap.length-1) ) {
			throw new IllegalArgumentException("index");
		}
		ensureNotNull(c, "c");
		colorMap[index] = c;
		if (eImage != null) {
			eImage.setExtendedColor(index, c);
		}
	}
	
	/** Get all the extended colors */
	public Color[] getExtendedColors() {
		// A new array is returned, so callers cannot change colorMap itself, though the Color
		// objects are shared.
		Color[] result = new Color[colorMap.length];
		for (int i=0; i<colorMap.length; i++) {
			result[i] = colorMap[i];
		}
		return result;
	}
	
	/** Get a particular extended color */
	public Color getExtendedColors(int index) {
		// There is no range check here; an index outside 0 to 15 throws
		// ArrayIndexOutOfBoundsException.
		return colorMap[index];
	}
	
	public void setPrintStyle(int style) {
		switch (style) {
			case PRINTSTYLE_NORMAL:
			case PRINTSTYLE_WHITE_ON_BLACK:
			case PRINTSTYLE_BLACK_ON_WHITE:
			case PRINTSTYLE_COLOR_ON_WHITE:
				printStyle = style;
				break;
			default:
				throw new IllegalArgumentException("style not a defined type");
		}
	}
	
	public int getPrintStyle() {
		return printStyle;
	}
	
	public void setStatusBarShowing(boolean bool) {
		// The font is refitted first for the new height, then the image switches its status line
		// and is re-centred.
		statusBarShowing = bool;
		if (eImage != null) {
			if (autoFontResizer != null) {
				autoFontResizer.componentResized(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
			}
			eImage.setStatusLine(bool);
			calculateOffset();
			repaint();
			invalidate();
		}
	}
	
	public boolean isStatusBarShowing() {
		return statusBarShowing;
	}
	
	/** Set the overtype cursor style */
	public void setOvertypeCursorStyle(int newCursorMode) {
		ensureValidCursorStyle(newCursorMode);
		overtypeCursorStyle = newCursorMode;
		if (eImage != null) {
			eImage.getOvertypeCursor().setMode(overtypeCursorStyle);
		}
	}
	
	/** Get the overtype cursor style */
	public int getOvertypeCursorStyle() {
		return overtypeCursorStyle;
	}
	
	/** Set the overtype cursor XOR mode */
	public void setOvertypeCursorXORMode(boolean newMode) {
		// The non-focus cursor follows the overtype XOR mode as well.
		overtypeCursorXORMode = newMode;
		if (eImage != null) {
			eImage.getOvertypeCursor().setXORMode(overtypeCursorXORMode);
			eImage.getNonfocusCursor().setXORMode(overtypeCursorXORMode);
		}
	}
	
	/** Get the overtype cursor XOR mode */
	public boolean getOvertypeCursorXORMode() {
		return overtypeCursorXORMode;
	}
	
	/** Set the overtype cursor color */
	public void setOvertypeCursorColor(Color c) {
		ensureNotNull(c, "c");
		overtypeCursorColor = c;
		if (eImage != null) {
			eImage.getOvertypeCursor().setColor(overtypeCursorColor);
			eImage.getNonfocusCursor().setColor(overtypeCursorColor);
		}
	}
	
	/** Get the overtype cursor color */
	public Color getOvertypeCursorColor() {
		return overtypeCursorColor;
	}
	
	
	/** Set the overtype cursor flashing */
	public void setOvertypeCursorFlashing(boolean isFlashing) {
		overtypeCursorFlashing = isFlashing;
		if (eImage != null) {
			eImage.getOvertypeCursor().setFlashing(overtypeCursorFlashing);
		}
	}
	
	/** Get the overtype cursor flashing */
	public boolean isOvertypeCursorFlashing() {
		return overtypeCursorFlashing;
	}
	
	/** Set the insert cursor style */
	public void setInsertCursorStyle(int newCursorMode) {
		ensureValidCursorStyle(newCursorMode);
		insertCursorStyle = newCursorMode;
		if (eImage != null) {
			eImage.getInsertCursor().setMode(insertCursorStyle);
		}
	}
	
	/** Get the insert cursor style */
	public int getInsertCursorStyle() {
		return insertCursorStyle;
	}
	
	/** Set the insert cursor XOR mode */
	public void setInsertCursorXORMode(boolean newMode) {
		insertCursorXORMode = newMode;
		if (eImage != null) {
			eImage.getInsertCursor().setXORMode(insertCursorXORMode);
		}
	}
	
	/** Get the insert cursor XOR mode */
	public boolean getInsertCursorXORMode() {
		return insertCursorXORMode;
	}
	
	/** Set the insert cursor color */
	public void setInsertCursorColor(Color c) {
		ensureNotNull(c, "c");
		insertCursorColor = c;
		if (eImage != null) {
			eImage.getInsertCursor().setColor(insertCursorColor);
		}
	}
	
	/** Get the insert cursor color */
	public Color getInsertCursorColor() {
		return insertCursorColor;
	}
	
	/** Set the insert cursor flashing */
	public void setInsertCursorFlashing(boolean isFlashing) {
		insertCursorFlashing = isFlashing;
		if (eImage != null) {
			eImage.getInsertCursor().setFlashing(insertCursorFlashing);
		}
	}
	
	/** Get the insert cursor flashing */
	public boolean isInsertCursorFlashing() {
		return insertCursorFlashing;
	}
	
	/** Find the TerminalField which contains the character at the
	 * specified character offset
	 */
	public TerminalField findField(int offset) {
		if (offset < 0 || offset > getDisplaySize()) {
			throw new IllegalArgumentException("offset out of range");
		}
		if(getTerminalMode() == Terminal.TERMINAL_MODE_NVT) {
			throw new IllegalStateException("Not valid in NVT mode");
		}
		KeField keField = eScreen.getFieldChain().findField((short) offset);
		// The chain answers with its anchor when no field covers the offset, which is reported as
		// null.
		if (keField.isAnchor()) {
			return null;
		} else {
			return new TerminalField(this, keField);
		}
	}
	
	/** Convert a row and column to an offset */
	public int offsetFromRowColumn(int row, int column) {
		if (row < 0 || row > getRows()) {
			throw new IllegalArgumentException("row out of range");
		}
		if (column < 0 || column > getColumns()) {
			throw new IllegalArgumentException("column out of range");
		}
		// With 80 columns, row 3, column 6 gives 2*80 + 5 = 165.
		return (row-1) * eScreen.getCurrentWidth() + (column-1);
	}
	
	/** Convert a offset to a row */
	public int rowFromOffset(int offset) {
		if (offset < 0 || offset > getDisplaySize()) {
			throw new IllegalArgumentException("offset out of range");
		}
		// The offset is narrowed to short for the screen's conversion.
		return eScreen.rowFromOffset((short) offset);
	}
	
	/** Convert a offset to a column */
	public int columnFromOffset(int offset) {
		if (offset < 0 || offset > getDisplaySize()) {
			throw new IllegalArgumentException("offset out of range");
		}
		return eScreen.columnFromOffset((short) offset);
	}
	
	/** Convert an x,y screen location to an offset */
	public int offsetFromPoint(int x, int y) {
		if (eImage != null) {
			// Removes the centring offset so the image gets coordinates relative to its own
			// origin; before the image exists this throws IllegalStateException.
			int relativeX = x - offset.x;
			int relativeY = y - offset.y;
			return eImage.offsetFromPoint(relativeX, relativeY);
		} else {
			throw new IllegalStateException();
		}
	}
	
	/** Convert an x,y screen location to an offset */
	public int offsetFromPoint(Point p) {
		return offsetFromPoint(p.x, p.y);
	}
	
	/** Add an area which is highlighted */
	public void addHighlightArea(int offset, int length, Color c) {
		ensureNotNull(c, "color");
		if (offset < 0) {
			throw new IllegalArgumentException("offset");
		}
		if (length <= 0) {
			throw new IllegalArgumentException("length");
		}
		
		// Offset and length are narrowed to short; without an image, the area is dropped rather
		// than kept for later.
		if (eImage != null) {
			eImage.addHighlightArea(new KeHighlightArea((short) offset, (short) length, c));
		}
	}
	
	/** Add arrays defining areas which are highlighted
	 */
	public void addHighlightAreas(int[] offsets, int[] lengths, Color[] colors) {
		ensureNotNull(offsets, "offset");
		ensureNotNull(lengths, "length");
		ensureNotNull(colors, "color");
		// All three arrays must have the same length. Areas are added in order, so a bad entry
		// throws after the earlier ones are already added.
		if (offsets.length != lengths.length || offsets.length != colors.length) {
			throw new IllegalArgumentException("Array lengths must be the same");
		}
		for (int i=0; i<offsets.length; i++) {
			addHighlightArea(offsets[i], lengths[i], colors[i]);
		}
	}
	
	/** Remove all the highlight areas */
	public void removeAllHighlightAreas() {
		if (eImage != null) {
			eImage.removeAllHighlightAreas();
		}
	}
	
	/** Set the bounds of the terminal component */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x,y,width,height);
		// Re-centres the image after every move or resize.
		calculateOffset();
	}
	
	private void calculateOffset() {
		// Centres the image in the space inside the insets, but never above or left of them. With
		// no insets, an 800-wide component and a 640-wide image give offset.x 80; a 600-wide
		// component would give -20, which is clamped to 0.
		Insets insets = getInsets();
		if (eImage == null) {
			offset.x = insets.left;
			offset.y = insets.top;
		} else {
			offset.x = insets.left + (getWidth()-eImage.getWidth()-insets.left-insets.right)/2;
			offset.y = insets.top + (getHeight()-eImage.getHeight()-insets.top-insets.bottom)/2;
			if (offset.x < insets.left) { offset.x = insets.left; }
			if (offset.y < insets.top) { offset.y = insets.top; }
		}
	}
	
	public Dimension getMinimumSize() {
		// A zero minimum lets layouts shrink the component freely; the image is then pinned to the
		// top-left inset.
		return new Dimension(0, 0);
	}
	
	public Dimension getPreferredSize() {
		Dimension result;
		// Before the image exists, the size is computed from the font metrics for the model's full
		// display, including the status bar if shown; insets are added in both cases.
		if (eImage == null) {
			result = KeImage.getDimension(getFontMetrics(getFont()), null, statusBarShowing,
					eScreen.getDisplayHeight(), eScreen.getDisplayWidth());
		} else {
			result = new Dimension(eImage.getWidth(), eImage.getHeight());
		}
		Insets insets = getInsets();
		return new Dimension((int)result.getWidth()+insets.left+insets.right, (int)result.getHeight()+insets.top+insets.bottom);
	}
	private void fireKeyboardStateChange(boolean newValue) {
		// These boolean events give the old value as the negation of the new one. Like every event
		// here, they are queued on the multicaster instead of fired directly.
		multicasterEnqueuePropertyChange(this, "keyboardLockState", new Boolean(!newValue), new Boolean(newValue));
	}
	private void fireDisconnectedChange(boolean newValue) {
		multicasterEnqueuePropertyChange(this, "disconnected", new Boolean(!newValue), new Boolean(newValue));
	}
	private void fireConnectingChange(boolean newValue) {
		multicasterEnqueuePropertyChange(this, "connecting", new Boolean(!newValue), new Boolean(newValue));
	}
	private void fireConnectedChange(boolean newValue) {
		multicasterEnqueuePropertyChange(this, "connected", new Boolean(!newValue), new Boolean(newValue));
	}
	private void fireDisconnectingChange(boolean newValue) {
		multicasterEnqueuePropertyChange(this, "disconnecting", new Boolean(!newValue), new Boolean(newValue));
	}
	private void fireInsertModeChange(boolean newValue) {
		multicasterEnqueuePropertyChange(this, "inserting", new Boolean(!newValue), new Boolean(newValue));
	}
	private void fireTerminalModeChange(int oldMode, int newMode) {
		multicasterEnqueuePropertyChange(this, "terminalMode", new Integer(oldMode), new Integer(newMode));
	}
	private void fireConnectionStateChange(int oldState, int newState) {
		multicasterEnqueuePropertyChange(this, "connectionState", new Integer(oldState), new Integer(newState));
	}
	synchronized public void addTerminalListener(TerminalListener listener) {
		// Duplicate registrations are ignored; synchronized on this component, as is removal.
		if (!terminalListeners.contains(listener)) {
			terminalListeners.addElement(listener);
		}
	}
	synchronized public void removeTerminalListener(TerminalListener listener) {
		if (terminalListeners.contains(listener)) {
			terminalListeners.removeElement(listener);
		}
	}
	
	public TerminalListener[] getTerminalListeners() {
		return (TerminalListener[])terminalListeners.toArray(new TerminalListener[0]);
	}
	
	public EventListener[] getListeners(Class listenerType) {
		// Matching is by identity, so subtypes of TerminalListener go to the superclass.
		if (listenerType == TerminalListener.class) {
			return getTerminalListeners();
		} else {
			return super.getListeners(listenerType);
		}
	}
	
	public void setEnabled(boolean enabled) {
		// The disabled state is also shown through the image's grid indicator.
		super.setEnabled(enabled);
		if (eImage != null) {
			eImage.setDrawGridIndicator(!enabled);
		}
	}
	
	/** set the ForceEWA setting in keScreen */
	public void setForceEWA(boolean forceEWA) {
		eScreen.setForceEWA(forceEWA);
	}
	
	/** get the ForceEWA setting in keScreen */
	public boolean getForceEWA() {
		return eScreen.getForceEWA();
	}
	
	/**
	 * Sets the value of the forceInitialEW in keScreen.
	 *
	 * @param initialEW true or false
	 */
	public void setForceInitialEW(boolean initialEW) {
		eScreen.setForceInitialEW(initialEW);
	}
	
	/** Press the dup key */
	public void pressDUP() {
		eScreen.pressDUP();
	}
	
	/** Press the field mark key */
	public void pressFieldMark() {
		eScreen.pressFieldMark();
	}
	
	/**  Press the reset key */
	public void pressReset() {
		eScreen.pressReset();
	}
	
	/** MoveCursor takes a character offset and moves the cursor to it */
	public void moveCursorToOffset(int offset) {
		ensureConnected();
		ensureKeyboardUnlocked();
		ensure3270Mode();
		// Any IllegalArgumentException from the screen is replaced by one with a fixed message.
		try {
			eScreen.moveCursorToOffset(offset);
		} catch (IllegalArgumentException e) {
			throw new IllegalArgumentException("offset out of range");
		}
	}
	
	/**
	 * This moves the cursor to the character defined by its row and column
	 * @param row The row number starting with 1 as top
	 * @param col The column number starting with 1
	 */
	public void moveCursorToRowColumn (int row, int col) {
		if (row < 0 || row > getRows()) {
			throw new IllegalArgumentException("row out of range");
		}
		if (col < 0 || col > getColumns()) {
			throw new IllegalArgumentException("column out of range");
		}
		
		// The row and column become an offset, narrowed to short, and are passed straight to the
		// screen.
		short offset = (short)offsetFromRowColumn( row,  col);
		eScreen.moveCursorToOffset(offset);
		
		
	}
	
	/**
	 * This method blocks until a connection to the host has been established.
	 * @throws IllegalStateException if {@link #connect()} has not been called first,
	 * or if the connection is lost during the wait.
	 */
	public void waitUntilConnected() {
		
		// The permission check and the wait hold waitUntilConnObject, the same lock the listener
		// uses to change the flag, so no state change can fall between them. Only one wait is
		// made; on waking, the flag tells a connection apart from a disconnection.
		synchronized (waitUntilConnObject) {
			
			if (!waitForConnPermitted) {
				throw new IllegalStateException("Terminal is disconnected.\nCall connect() before calling waitUntilConnected()");
			}
			
			if (!eScreen.isConnected()) {
				try {
					waitUntilConnObject.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IllegalStateException("Interrupted during waitUntilConnected()");
				}
			}
			//If the waitForConnPermitted field has been reset, we are not connected.
			if (!waitForConnPermitted) {
				throw new IllegalStateException("Terminal became disconnected during waitUntilConnected()");
			}
		}
	}
	
	/**
	 * This method blocks until the host has disconnected. If the client
	 * wants to wait until a connection has been dropped because of an
	 * inactivity timeout then this is the method to call.
	 *
	 */
	public void waitUntilDisconnected() {
		
		synchronized (waitUntilDiscObject) {
			// Returns at once if already disconnected; an interrupt simply ends the wait without
			// an exception.
			if (!eScreen.isDisconnected()) {
				try {
					waitUntilDiscObject.wait();
				} catch (InterruptedException e) {}
			}
		}
	}
	
	/**
	 * This method blocks until the Terminal is unlocked. If the keyboard is
	 * already unlocked, the method returns immediately without blocking.
	 * If a connection to the host drops while waiting, then an exception
	 * will be thrown.
	 *
	 * @throws IllegalStateException if the Terminal is not connected, or the host
	 * disconnects while the Terminal is waiting for a keyboard unlock.
	 */
	public void waitUntilKeyboardUnlocked() {
		// Returns at once if the keyboard is already unlocked; after a wait, a cleared permission
		// means the connection ended rather than the keyboard unlocking.
		synchronized (waitUntilKeyboardUnlockedObject) {
			if (!waitForUnlockPermitted) {
				throw new IllegalStateException("waitUntilKeyboardUnlocked() may only be called when\nthe Terminal is connected");
			}
			if (eScreen.isKeyboardLocked()) {
				try {
					waitUntilKeyboardUnlockedObject.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw new IllegalStateException("Interrupted during waitUntilKeyboardUnlocked()");
				}
			}
			
			if (!waitForUnlockPermitted) {
				throw new IllegalStateException("Terminal stopped being connected during waitUntilKeyboardUnlocked()");
			}
		}
	}
	
	/**
	 * This method blocks until keyboard is unlocked and a time period,
	 * specified by the timeInMillis parameter, has elapsed since the
	 * last host activity.
	 *
	 * @param timeInMillis the time to wait since the last host activity, in milliseconds
	 *
	 * @throws IllegalArgumentException if timeInMillis is negative
	 * @throws IllegalStateException if the host disconnects while the Terminal
	 * is waiting.
	 */
	public void waitHeuristic(int timeInMillis)
	{
		// After an unlock, sleeps until timeInMillis have passed since the last host activity,
		// recomputing each time because host events move the timestamp. With 500 ms and activity
		// 200 ms ago it sleeps 300 ms; if the host changed the screen 100 ms before waking, it
		// sleeps 400 ms more. An interrupt ends the quiet period early without an exception.
		long delay;
		if(timeInMillis < 0)
		{
			throw new IllegalArgumentException("timeInMillis may not be negative");
		}
		
		waitUntilKeyboardUnlocked();
		
		delay = (System.currentTimeMillis() - timeOfLastHostActivity);
		
		try
		{
			while(delay < timeInMillis)
			{
				Thread.sleep(timeInMillis - delay);
				delay = (System.currentTimeMillis() - timeOfLastHostActivity);
			}
		}
		
		catch (InterruptedException ie){}
		
		// Rechecking the permission under its monitor turns a disconnection during the quiet
		// period into an exception.
		synchronized (waitUntilKeyboardUnlockedObject) {
			if (!waitForUnlockPermitted) {
				throw new IllegalStateException("Terminal stopped being connected during waitHeuristic()");
			}
		}
	}
	/** Wait for a condition to be satisfied before returning.
	 * @param condition The condition to wait for
	 */
	
	public void waitCondition(TerminalCondition condition) throws TerminalConditionException {
		ensureNotNull(condition, "terminalCondition");
		// Returns at once if the condition already holds. Otherwise the wrapper is queued and this
		// thread waits until checkTerminalWaitConditions finds it satisfied and notifies it. An
		// exception held by the wrapper is rethrown as TerminalConditionException.
		TerminalConditionWrapper wrapper = new TerminalConditionWrapper(condition);
		// The wrapper's lock is taken before queuing and kept until wait releases it.
		// checkTerminalWaitConditions needs that lock to notify, so the notification cannot arrive
		// before this thread is waiting.
		synchronized(wrapper) {
			synchronized(eScreen.getSynchronizationObject()) {
				if (wrapper.isSatisfied(this)) {
					if (wrapper.getException() == null) {
						return;
					} else {
						throw new TerminalConditionException(wrapper.getException());
					}
				} else {
					waitingConditionsList.add(wrapper);
				}
			}
			try {
				// There is a single wait with no loop. An interrupt ends it early, withdraws the
				// wrapper and throws; otherwise the exception check below decides the outcome.
				wrapper.wait();
				if (wrapper.getException() == null) {
					return;
				} else {
					throw new TerminalConditionException(wrapper.getException());
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Withdrawn outside the wrapper's lock: checkTerminalWaitConditions takes the two locks
		// in the other order.
		synchronized(eScreen.getSynchronizationObject()) {
			waitingConditionsList.remove(wrapper);
		}
		throw new IllegalStateException("Interrupted during waitCondition()");
	}
	/**
	 * Wait for a search string to appear at a specific location.
	 *
	 */
	public void waitForReadableString(String readableString, int offset) {
		// Requires a connection. A disconnection also satisfies the condition, and wasStringFound
		// tells the two outcomes apart afterwards.
		ensureNotNull(readableString, "readableString");
		if (offset < 0) {
			throw new IllegalArgumentException("offset may not be negative");
		}
		if (!isConnected()) {
			throw new IllegalStateException("waitForReadableString(String, int) may only be called\nwhen the Terminal is connected");
		}
		WaitForReadableStringCondition waitCondition = new WaitForReadableStringCondition(readableString, offset);
		waitCondition(waitCondition);
		if (!waitCondition.wasStringFound()) {
			throw new IllegalStateException("Terminal became disconnected during waitForReadableString(String, int)");
		}
	}
	protected void finalize() throws Throwable {
		// Releases listeners and the multicaster if the component is collected without dispose;
		// the image is not disposed here.
		super.finalize();
		releaseResources();
	}
	
	/**
	 * This method releases the resources that the Terminal holds so that it can be garbage collected.
	 */
	public void dispose() {
		// Detaches from the screen, removes listeners and stops the multicaster under the screen's
		// lock, then discards the image. After this, paintComponent draws nothing and setters only
		// update their fields.
		synchronized(eScreen.getSynchronizationObject()) {
			releaseResources();
			if (eImage != null) {
				eImage.dispose();
				eImage = null;
			}
		}
	}
	
	/**
	 * Used by both dispose and finalize and can run twice: the screen listener and multicaster are
	 * nulled after use, and removing an absent AWT listener has no effect.
	 */
	private void releaseResources() {
		//stop listening to events from eScreen.
		removeScreenListener();
		
		removeFocusListener(focusListener);
		removeMouseListener(mouseListener);
		removeMouseListener(mousePressListener);
		if (terminalMulticaster != null) {
			terminalMulticaster.stop();
			terminalMulticaster = null;
		}
	}
	
	public int getRowHeight() {
		// Both metrics are 0 until the image exists.
		if (eImage != null) {
			return eImage.getCharHeight();
		} else {
			return 0;
		}
	}
	
	public int getColumnWidth() {
		if (eImage != null) {
			return eImage.getCharWidth();
		} else {
			return 0;
		}
	}
	
	public Insets getBoundary() {
		if (eImage != null) {
			// Returns the gaps around the image as Insets: top and left are the centring offset,
			// bottom and right are the rest. An 800x600 component with a 640x480 image at (80, 60)
			// gives top 60, left 80, bottom 60, right 80.
			int widthSpacer = getWidth() - (offset.x + eImage.getWidth());
			int heightSpacer = getHeight() - (offset.y + eImage.getHeight());
			return new Insets(offset.y, offset.x, heightSpacer, widthSpacer);
		} else {
			throw new IllegalStateException();
		}
	}
	
	/** Get whether the keyboard is initially unlocked */
	public boolean isKeyboardInitiallyUnlocked() {
		return eScreen.getKeyboardInitialUnlocked();
	}
	
	
	/** Set whether the keyboard is initially unlocked */
	public void setKeyboardInitiallyUnlocked(boolean unlocked) {
		eScreen.setKeyboardInitialUnlocked(unlocked);
	}
	
	
	/** Set the host's EBCDIC codepage */
	public void setHostCodepage(String codepage) {
		String oldValue = getHostCodepage();
		// Fires only for a different name, and reports the value read back from the screen after
		// the change.
		if (!oldValue.equals(codepage)) {
			eScreen.setHostCodepage(codepage);
			firePropertyChange("hostCodepage", oldValue, getHostCodepage());
		}
	}
	
	
	/** Get the host's EBCDIC codepage */
	public String getHostCodepage() {
		return eScreen.getHostCodepage();
	}
	
	
	/** Get the current terminal mode */
	public int getTerminalMode() {
		return eScreen.getTerminalMode();
	}
	
	/** Press the SYSREQ key */
	public void pressSysreq() {
		eScreen.pressSysreq();
	}
	
	/** Press the ATTN key */
	public void pressATTN() {
		eScreen.pressATTN();
	}
	
	/** Returns true if the SYSREQ command is allowed */
	public boolean isSysreqAllowed() {
		return eScreen.isSYSREQAllowed();
	}
	
	/** Get the netname, or an empty string if there is none */
	public String getNetname() {
		String lastValue = eScreen.getNetname();
		if (lastValue == null) { lastValue = ""; }
		return lastValue;
	}
	
	
	/** Configure the name to use if preferred during negotiation */
	public void setPreferredNetname(String preferred) {
		eScreen.setPreferredNetname(preferred);
	}
	
	
	/** Gets the name to use if preferred during negotiation */
	public String getPreferredNetname() {
		String prefValue = eScreen.getPreferredNetname();
		if (prefValue == null) { prefValue = ""; }
		return prefValue;
	}
	
	
	/** Set whether TN3270E support is expected / negotiated */
	public void setTN3270EAllowed(boolean allowed) {
		// TN3270E negotiation can only be changed while fully disconnected; in any other state
		// this throws IllegalStateException.
		if (isDisconnected()) {
			eScreen.setTN3270EAllowed(allowed);
		} else {
			throw new IllegalStateException();
		}
	}
	
	
	/** Get if TN3270E support is expected / negotiated */
	public boolean isTN3270EAllowed() {
		return eScreen.isTN3270EAllowed();
	}
	
	/** Set the destination for debugging information */
	public void setDebugDestination(PrintWriter print) {
		eScreen.setDebugDestination(print);
	}
	
	
	/** Get whether checking for numeric input validation */
	public boolean getNumericInputValidation() {
		return eScreen.getNumericInputValidation();
	}
	
	
	/** Set the numeric input validation */
	public void setNumericInputValidation(boolean validation) {
		eScreen.setNumericInputValidation(validation);
	}
	
	
	/** Set capturing data flag */
	public void setCapturingData(boolean capturing) {
		eScreen.setCapturingData(capturing);
	}
	
	
	/** Get capturing data flag */
	public boolean isCapturingData() {
		return eScreen.isCapturingData();
	}
	
	
	/** Dump the terminal state to the specified PrintWriter */
	public void dump(PrintWriter out) {
		// Writes a titled header with time, identity and connection settings, then the screen's
		// own dump, then a closing title, and flushes.
		KeDumpHelper.title(out, "Start of Terminal Dump");
		out.println();
		
		DateFormat nowDF = DateFormat.getDateTimeInstance
		(DateFormat.LONG, DateFormat.LONG);
		out.println("Time:        " + nowDF.format(new Date()));
		out.println("Identifier:  " + getIdentifierString());
		out.println("Copyright:   " + getCopyrightString());
		out.println();
		out.println("Host:        " + getTN3270Host());
		out.println("Port:        " + getTN3270Port());
		out.println("Model:       " + getModel());
		out.println("Codepage:    " + getHostCodepage());
		out.println("Connected:   " + isConnected());
		out.println("Keyboard:    " + (isKeyboardLocked() ? "Locked" : "Unlocked"));
		out.println("TN3270E:     " + (isTN3270EAllowed() ? "Allowed" : "Not Allowed"));
		out.println();
		
		eScreen.dump(out);
		
		KeDumpHelper.title(out, "End of Terminal Dump");
		out.flush();
	}
	
	
	/** Dump the terminal state to the specified OutputStream */
	public void dump(OutputStream out) {
		// The wrapping PrintWriter is flushed by dump but not closed, so the stream stays open.
		dump(new PrintWriter(out));
	}
	
	private void checkTerminalWaitConditions() {
		// Each waiting condition is evaluated under its wrapper's lock; satisfied ones are removed
		// through the iterator and their single waiter is notified. Runs after host screen changes
		// and when leaving the disconnected or disconnecting state.
		for (Iterator i = waitingConditionsList.iterator(); i.hasNext(); ) {
			TerminalConditionWrapper wrapper = (TerminalConditionWrapper)i.next();
			synchronized(wrapper) {
				if (wrapper.isSatisfied(this)) {
					i.remove();
					wrapper.notify();
				}
			}
		}
	}
	
	private void ensureNotNull(Object o, String parameterName) {
		// The NullPointerException message is the parameter name.
		if (o == null) {
			throw new NullPointerException(parameterName);
		}
	}
	
	private void ensure3270Mode() {
		int terminalMode = getTerminalMode();
		// 3270 normal and suspend pass; NVT and TERMINAL_MODE_NONE fail.
		if (terminalMode != TERMINAL_MODE_3270_NORMAL && terminalMode != TERMINAL_MODE_3270_SUSPEND) {
			throw new IllegalStateException("Terminal not in 3270 mode");
		}
	}
	
	private void ensureConnected() {
		if (!isConnected()) {
			throw new IllegalStateException("Terminal not connected");
		}
	}
	
	private void ensureKeyboardUnlocked() {
		if (isKeyboardLocked()) {
			throw new IllegalStateException("Keyboard is locked");
		}
	}
	
	private void ensureValidCursorStyle(int cursorStyle) {
		switch (cursorStyle) {
			case CURSOR_BLOCK:
			case CURSOR_INVERSE:
			case CURSOR_UNDERLINE:
			case CURSOR_SIDELINE:
				return;
			default:
				throw new IllegalArgumentException("Cursor Style Invalid");
		}
	}
	
	private void multicasterEnqueuePropertyChange(Object source, String propertyName, Object oldValue, Object newValue) {
		// Builds an event with the given source, either this component or its accessible context,
		// and hands it to the multicaster instead of firing it here.
		PropertyChangeEvent pce = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
		terminalMulticaster.fireEvent(pce);
	}
	
	private void multicasterEnqueueTerminalEvent(boolean keyboardUnlocked) {
		// keyboardUnlocked tells listeners whether this screen update also unlocked the keyboard.
		TerminalEvent tev = new TerminalEvent(this, TerminalEvent.HOST_CHANGED_SCREEN, keyboardUnlocked);
		terminalMulticaster.fireEvent(tev);
	}
	
	
	void firePropertyChangeGateway(PropertyChangeEvent pce) {
		// Package-level entry that fires a queued event through the component's protected
		// firePropertyChange.
		firePropertyChange(pce.getPropertyName(), pce.getOldValue(), pce.getNewValue());
	}
	void fireAccessiblePropertyChangeGateway(PropertyChangeEvent pce) {
		// Fires on the accessible context, which must already exist; screen callbacks only queue
		// accessible events once it does.
		accessibleContext.firePropertyChange(pce.getPropertyName(), pce.getOldValue(), pce.getNewValue());
	}
	
	private void initialiseActionMap() {
		ActionMap actionMap = getActionMap();
		// Each action name matches a public method of this class, which TerminalKeyAction finds by
		// reflection. PF and PA entries pass their key number as the single int argument, and the
		// names also select the bundle entries for labels.
		actionMap.put("backspace", new TerminalKeyAction(this, "backspace"));
		actionMap.put("backtab", new TerminalKeyAction(this, "backtab"));
		actionMap.put("cursorDown", new TerminalKeyAction(this, "cursorDown"));
		actionMap.put("cursorLeft", new TerminalKeyAction(this, "cursorLeft"));
		actionMap.put("cursorRight", new TerminalKeyAction(this, "cursorRight"));
		actionMap.put("cursorUp", new TerminalKeyAction(this, "cursorUp"));
		actionMap.put("delete", new TerminalKeyAction(this, "delete"));
		actionMap.put("eraseEndOfField", new TerminalKeyAction(this, "eraseEndOfField"));
		actionMap.put("eraseInput", new TerminalKeyAction(this, "eraseInput"));
		actionMap.put("home", new TerminalKeyAction(this, "home"));
		actionMap.put("newline", new TerminalKeyAction(this, "newline"));
		actionMap.put("pressATTN", new TerminalKeyAction(this, "pressATTN"));
		actionMap.put("pressClear", new TerminalKeyAction(this, "pressClear"));
		actionMap.put("pressCursorSelect", new TerminalKeyAction(this, "pressCursorSelect"));
		actionMap.put("pressEnter", new TerminalKeyAction(this, "pressEnter"));
		actionMap.put("pressInsert", new TerminalKeyAction(this, "pressInsert"));
		actionMap.put("pressPA1", new TerminalKeyAction(this, "pressPA", 1));
		actionMap.put("pressPA2", new TerminalKeyAction(this, "pressPA", 2));
		actionMap.put("pressPA3", new TerminalKeyAction(this, "pressPA", 3));
		actionMap.put("pressPF1", new TerminalKeyAction(this, "pressPF", 1));
		actionMap.put("pressPF2", new TerminalKeyAction(this, "pressPF", 2));
		actionMap.put("pressPF3", new TerminalKeyAction(this, "pressPF", 3));
		actionMap.put("pressPF4", new TerminalKeyAction(this, "pressPF", 4));
		actionMap.put("pressPF5", new TerminalKeyAction(this, "pressPF", 5));
		actionMap.put("pressPF6", new TerminalKeyAction(this, "pressPF", 6));
		actionMap.put("pressPF7", new TerminalKeyAction(this, "pressPF", 7));
		actionMap.put("pressPF8", new TerminalKeyAction(this, "pressPF", 8));
		actionMap.put("pressPF9", new TerminalKeyAction(this, "pressPF", 9));
		actionMap.put("pressPF10", new TerminalKeyAction(this, "pressPF", 10));
		actionMap.put("pressPF11", new TerminalKeyAction(this, "pressPF", 11));
		actionMap.put("pressPF12", new TerminalKeyAction(this, "pressPF", 12));
		actionMap.put("pressPF13", new TerminalKeyAction(this, "pressPF", 13));
		actionMap.put("pressPF14", new TerminalKeyAction(this, "pressPF", 14));
		actionMap.put("pressPF15", new TerminalKeyAction(this, "pressPF", 15));
		actionMap.put("pressPF16", new TerminalKeyAction(this, "pressPF", 16));
		actionMap.put("pressPF17", new TerminalKeyAction(this, "pressPF", 17));
		actionMap.put("pressPF18", new TerminalKeyAction(this, "pressPF", 18));
		actionMap.put("pressPF19", new TerminalKeyAction(this, "pressPF", 19));
		actionMap.put("pressPF20", new TerminalKeyAction(this, "pressPF", 20));
		actionMap.put("pressPF21", new TerminalKeyAction(this, "pressPF", 21));
		actionMap.put("pressPF22", new TerminalKeyAction(this, "pressPF", 22));
		actionMap.put("pressPF23", new TerminalKeyAction(this, "pressPF", 23));
		actionMap.put("pressPF24", new TerminalKeyAction(this, "pressPF", 24));
		actionMap.put("pressReset", new TerminalKeyAction(this, "pressReset"));
		actionMap.put("pressSysreq", new TerminalKeyAction(this, "pressSysreq"));
		actionMap.put("tab", new TerminalKeyAction(this, "tab"));
	}
	
	private void initialiseKeys() {
		InputMapHelper helper = new InputMapHelper(this);
		// Hands the keymap.properties class-path resource to InputMapHelper for this component.
		helper.loadInputStream(getClass().getResourceAsStream("/com/sun/emp/pathway/bean/keymap.properties"));
	}
	
	public void setAutoFontResizingEnabled(boolean newSetting) {
		// Turning resizing on creates and registers a resizer and fits the font at once; turning
		// it off unregisters it. The property change fires only when the setting actually changes.
		boolean oldSetting = autoFontResizingEnabled;
		autoFontResizingEnabled = newSetting;
		if (autoFontResizingEnabled) {
			if (autoFontResizer == null) {
				autoFontResizer = new AutoFontResizer();
				addComponentListener(autoFontResizer);
				autoFontResizer.componentResized(new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
			}
		} else {
			if (autoFontResizer != null) {
				removeComponentListener(autoFontResizer);
				autoFontResizer = null;
			}
		}
		if (oldSetting != newSetting) {
			firePropertyChange("autoFontResizingEnabled", oldSetting, newSetting);
		}
	}
	public boolean isAutoFontResizingEnabled() {
		return autoFontResizingEnabled;
	}
	
	//Accessibility
	public AccessibleContext getAccessibleContext() {
		// Created on first request; until then, screen callbacks skip every accessible event.
		if (accessibleContext == null) {
			accessibleContext = new AccessibleTerminal(this);
		}
		return accessibleContext;
	}
	
	/** Signal an error on the last typed character */
	private void typingError() {
		if (eImage != null) {
			eImage.typingError();
		}
	}
	
	protected void processKeyEvent(KeyEvent keyEvent) {
		// The superclass runs first so key bindings can consume a press; KeyEventHandler then
		// decides whether the matching typed character is still sent.
		super.processKeyEvent(keyEvent);
		keyEventHandler.processKeyEvent(keyEvent);
	}
	
	/**
	 * Remembers whether each key press was consumed, so the character that press produces is not
	 * typed again after a bound action has handled the key; the flag clears on release.
	 */
	private class KeyEventHandler {
		private boolean consumeEvent;
		
		public KeyEventHandler() {
		}
		
		public void processKeyEvent(KeyEvent keyEvent) {
			if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
				consumeEvent = keyEvent.isConsumed();
			} else if (keyEvent.getID() == KeyEvent.KEY_TYPED) {
				if (!consumeEvent && !keyEvent.isConsumed()) {
					
					// Typed characters are dropped while not connected.
					if (!isConnected()) {
						return;
					}
					
					try {
						char charTyped = keyEvent.getKeyChar();
						// 3270 modes use the field-aware typeChar and any other mode uses the NVT
						// path; the event is consumed only when typing succeeds.
						switch (getTerminalMode()) {
							case TERMINAL_MODE_3270_NORMAL:
							case TERMINAL_MODE_3270_SUSPEND:
								typeChar(charTyped);
								keyEvent.consume();
								break;
							default:
								typeCharNVT(charTyped);
								keyEvent.consume();
								break;
						}
					} catch (IllegalStateException e) {
						// Rejected characters signal a typing error on the image instead of
						// propagating.
						typingError();
					} catch (IllegalArgumentException e) {
						typingError();
					}
				}
			} else if (keyEvent.getID() == KeyEvent.KEY_RELEASED) {
				consumeEvent = false;
			}
		}
	}
	
	public Printable getPrintable() {
		// Each call returns a new Printable bound to this terminal; the print style is read when
		// the page is printed.
		return new TerminalPrintable();
	}
	
	private class TerminalPrintable implements Printable {
		public TerminalPrintable() {
		}
		
		/**
		 * Prints one page only. The font is refitted to the imageable area, the screen is rendered
		 * centred with a thin black frame, and the temporary image is disposed.
		 */
		public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
			if (pageIndex != 0) {
				return NO_SUCH_PAGE;
			}
			Graphics2D g2 = (Graphics2D)g;
			Font fontToUse = deriveBestFont(g2, getFont(), pageFormat.getImageableWidth(), pageFormat.getImageableHeight());
			KeImage imageToUse;
			switch (printStyle) {
				case PRINTSTYLE_WHITE_ON_BLACK:
					imageToUse = getMonoImage(fontToUse, false); break;
				case PRINTSTYLE_BLACK_ON_WHITE:
					imageToUse = getMonoImage(fontToUse, true); break;
				case PRINTSTYLE_COLOR_ON_WHITE:
					imageToUse = getColorOnWhiteImage(fontToUse); break;
				default:
					imageToUse = getNormalImage(fontToUse);
			}
			g2.setFont(fontToUse);
			imageToUse.reset(g2, g2.getFontMetrics());
			// Centring uses doubles: imageable X 72 and width 468 with a 400-point image put
			// startX at 72 + 34 = 106.
			double startX = pageFormat.getImageableX() + (pageFormat.getImageableWidth()-imageToUse.getWidth())/2d;
			double startY = pageFormat.getImageableY() + (pageFormat.getImageableHeight()-imageToUse.getHeight())/2d;
			// The frame is one unit larger than the image and offset by half a unit, so its line
			// surrounds the image.
			double borderX = startX-.5d;
			double borderY = startY-.5d;
			double borderW = imageToUse.getWidth()+1d;
			double borderH = imageToUse.getHeight()+1d;
			g2.setColor(Color.black);
			g2.draw(new Rectangle2D.Double(borderX, borderY, borderW, borderH));
			g2.translate(startX, startY);
			imageToUse.render(g2);
			g2.translate(-startX, -startY);
			imageToUse.dispose();
			return PAGE_EXISTS;
		}
	}
	
	/**
	 * Shrinks the font one point at a time until the whole display, status bar included, fits the
	 * given area, then grows it while it still fits. From 12 points with a 14-point limit it
	 * returns 14; if 9 points is the most that fits, it shrinks through 11 and 10 and returns 9.
	 */
	private Font deriveBestFont(Graphics2D g, Font originalFont, double width, double height) {
		float fontSize = originalFont.getSize();
		Font derivedFont = originalFont;
		boolean showStatusBar = isStatusBarShowing();
		int maxRows = getMaximumRows();
		int maxColumns = getMaximumColumns();
		Dimension dimension = KeImage.getDimension(g.getFontMetrics(derivedFont), g, showStatusBar, maxRows, maxColumns);
		Font lastFont;
		//1.  Find the smallest fontSize that fits
		while (dimension.getHeight() > height || dimension.getWidth() > width) {
			fontSize-=1;
			derivedFont = originalFont.deriveFont(fontSize);
			dimension = KeImage.getDimension(g.getFontMetrics(derivedFont), g, showStatusBar, maxRows, maxColumns);
			lastFont = derivedFont;
			// Size 0 cannot be used, so the search stops at 1 point even if that still does not
			// fit.
			if (fontSize==0) {
				fontSize = 1;
				derivedFont = originalFont.deriveFont(fontSize);
				break;
			}
		}
		//2.  Find the largest font size that fits
		do {
			// Grows while both dimensions stay strictly inside. lastFont trails one step behind,
			// so the first size that reaches or exceeds a limit is thrown away.
			lastFont = derivedFont;
			fontSize+=1;
			derivedFont = originalFont.deriveFont(fontSize);
			dimension = KeImage.getDimension(g.getFontMetrics(derivedFont), g, showStatusBar, maxRows, maxColumns);
		} while (dimension.getHeight() < height && dimension.getWidth() < width);
		return lastFont;
	}
	
	/**
	 * Sets the style used to display SO and SI characters: one of
	 * SOSI_DISPLAY_STYLE_LTGT, SOSI_DISPLAY_STYLE_BLANKS or SOSI_DISPLAY_STYLE_ARROWS.
	 *
	 * @param newStyle the display style
	 */
	public void setSOSIDisplayStyle(int newStyle) {
		switch (newStyle) {
			case SOSI_DISPLAY_STYLE_LTGT:
				soDisplayChar = '<';
				siDisplayChar = '>';
				break;
			case SOSI_DISPLAY_STYLE_BLANKS:
				soDisplayChar = ' ';
				siDisplayChar = ' ';
				break;
			case SOSI_DISPLAY_STYLE_ARROWS:
				soDisplayChar = '\uffeb'; // an arrow pointing right
				siDisplayChar = '\uffe9'; // an arrow pointing left
				break;
			default:
				throw new IllegalArgumentException("Invalid SOSI display style: " + newStyle);
		}
		// The style is stored only after a valid case has set both characters, so an invalid value
		// changes nothing.
		this.sosiDisplayStyle = newStyle;
		if (eImage != null) {
			eImage.setSODisplayChar(soDisplayChar);
			eImage.setSIDisplayChar(siDisplayChar);
		}
	}
	
	/**
	 * Returns the SOSI display style
	 * @see #setSOSIDisplayStyle(int)
	 * @return the style
	 */
	public int getSOSIDisplayStyle() {
		return sosiDisplayStyle;
	}
	
	private class AutoFontResizer implements ComponentListener {
		public AutoFontResizer() {
		}
		public void componentHidden(ComponentEvent e) {
		}
		public void componentMoved(ComponentEvent e) {
		}
		public void componentResized(ComponentEvent e) {
			// Does nothing until a font has been set or first asked for. Otherwise it fits the
			// font to the area inside the insets with the same two-step search as deriveBestFont,
			// using the component's font metrics, and applies it through setFont, which re-centres
			// and repaints.
			if (font == null) {
				return;
			}
			float fontSize = font.getSize();
			
			boolean showStatusBar = isStatusBarShowing();
			int maxRows = getMaximumRows();
			int maxColumns = getMaximumColumns();
			Font derivedFont = font;
			Dimension dimension = KeImage.getDimension(getFontMetrics(derivedFont), null, showStatusBar, maxRows, maxColumns);
			Font lastFont;
			Insets insets = getInsets();
			int height = getHeight()-insets.top-insets.bottom;
			int width = getWidth()-insets.left-insets.right;
			//1.  Find the smallest fontSize that fits
			while (dimension.getHeight() > height || dimension.getWidth() > width) {
				fontSize-=1;
				derivedFont = font.deriveFont(fontSize);
				dimension = KeImage.getDimension(getFontMetrics(derivedFont), null, showStatusBar, maxRows, maxColumns);
				lastFont = derivedFont;
				if (fontSize==0) {
					fontSize = 1;
					derivedFont = font.deriveFont(fontSize);
					break;
				}
			}
			//2.  Find the largest font size that fits
			do {
				lastFont = derivedFont;
				fontSize+=1;
				derivedFont = font.deriveFont(fontSize);
				dimension = KeImage.getDimension(getFontMetrics(derivedFont), null, showStatusBar, maxRows, maxColumns);
			} while (dimension.getHeight() < height && dimension.getWidth() < width);
			setFont(lastFont);
		}
		public void componentShown(ComponentEvent e) {
		}
	}
	private static class TerminalKeyAction extends AbstractAction {
		/**
		 * A Method is not serializable, so writeObject stores its name and readObject looks it up
		 * again.
		 */
		private transient Method methodToInvoke;
		/**
		 * Null for methods without arguments; otherwise one Integer, which also tells readObject
		 * which overload to look up.
		 */
		private Object[] params;
		private final Terminal terminal;
		
		public TerminalKeyAction(Terminal terminal, String methodName) {
			super(methodName);
			this.terminal = terminal;
			// Labels come from the bundle keys action.<name>.name and action.<name>.description;
			// if the method is not found, the error is only printed.
			putValue(Action.NAME, BUNDLE.getString("action." + methodName + ".name"));
			putValue(Action.SHORT_DESCRIPTION, BUNDLE.getString("action." + methodName + ".description"));
			try {
				methodToInvoke = Terminal.class.getMethod(methodName, null);
			} catch (NoSuchMethodException e) {
				System.err.println(e);
			}
		}
		
		public TerminalKeyAction(Terminal terminal, String methodName, int param) {
			super(methodName);
			this.terminal = terminal;
			String[] formatArguments = {Integer.toString(param)};
			// The int is formatted into both strings as {0}, so pressPF with 5 gives the PF label
			// for key 5.
			putValue(Action.NAME, MessageFormat.format(BUNDLE.getString("action." + methodName + ".name"), formatArguments));
			putValue(Action.SHORT_DESCRIPTION, MessageFormat.format(BUNDLE.getString("action." + methodName + ".description"), formatArguments));
			try {
				params = new Object[] {new Integer(param)};
				Class[] paramClasses = {int.class};
				methodToInvoke = Terminal.class.getMethod(methodName, paramClasses);
			} catch (NoSuchMethodException e) {
				System.err.println(e);
			}
		}
		private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
			stream.defaultReadObject();
			String methodName = (String) stream.readObject();
			try {
				if (params == null) {
					// A missing method while reading is fatal: the lookup failure is wrapped in an
					// Error.
					methodToInvoke = Terminal.class.getMethod(methodName, null);
				} else {
					Class[] paramClasses = {int.class};
					methodToInvoke = Terminal.class.getMethod(methodName, paramClasses);
				}
			} catch (NoSuchMethodException e) {
				Error error = new Error();
				error.initCause(e);
				throw error;
			}
		}
		private void writeObject(ObjectOutputStream stream) throws IOException, ClassNotFoundException {
			stream.defaultWriteObject();
			stream.writeObject(methodToInvoke.getName());
		}
		
		/**
		 * Determines whether the terminalKeyAction is enabled.
		 * Actions are only enabled while the terminal is in a 3270 mode.
		 * @return true when enabled
		 */
		public boolean isEnabled() {
			// The mode is read on every call, so enablement follows the screen without firing
			// enabled-property changes.
			if (!super.isEnabled()) {
				return false;
			}
			if (terminal.getTerminalMode()!=TERMINAL_MODE_3270_NORMAL && terminal.getTerminalMode()!=TERMINAL_MODE_3270_SUSPEND) {
				return false;
			}
			return true;
		}
		
		public void actionPerformed(ActionEvent e) {
			try {
				// With null params, invoke calls the method that takes no arguments.
				methodToInvoke.invoke(terminal, params);
			} catch (InvocationTargetException e1) {
				Throwable cause = e1.getCause();
				//An IllegalStateException from the invoked method is treated as a typing error
				if (cause instanceof IllegalStateException) {
					terminal.typingError();
				} else {
					// Any other failure is printed with its stack trace rather than thrown back
					// into the caller.
					internalLogicError(cause);
				}
			} catch (Throwable t) {
				internalLogicError(t);
			}
		}
		private void internalLogicError(Throwable cause) {
			System.err.println("Internal Logic Error:");
			cause.printStackTrace(System.err);
		}
	}
	
	/**
	 * This class represents a non-formatted, NVT style screen.
	 *
	 */
	private static class AccessibleUnformattedScreen extends AccessibleContext implements Accessible, AccessibleExtendedComponent, AccessibleEditableText {
		
		/**
		 * Presents the whole screen as one editable text when the terminal is in NVT mode or the
		 * screen has no fields. Text indexes are screen offsets, and edits are made by moving the
		 * cursor, pressing keys and restoring the cursor; most component setters and listener
		 * methods do nothing.
		 */
		private final Terminal terminal;
		
		/**
		 * The only constructor
		 * @param terminal The terminal which is the parent
		 */
		protected AccessibleUnformattedScreen(Terminal terminal) {
			this.terminal = terminal;
			// The terminal becomes the accessible parent, and the name and description come from
			// the bundle.
			setAccessibleParent(terminal);
			setAccessibleName(BUNDLE.getString("accessibleunformattedscreen.name"));
			setAccessibleDescription(BUNDLE.getString("accessibleunformattedscreen.description"));
		}
		
		//From Accessible
		public AccessibleContext getAccessibleContext() {
			return this;
		}
		//From AccessibleComponent
		public void addFocusListener(FocusListener l) {
			//Discard
		}
		
		public boolean contains(Point p) {
			if (terminal.eImage == null) {
				return false;
			} else {
				return getBounds().contains(p);
			}
		}
		public Accessible getAccessibleAt(Point p) {
			return null;
		}
		public Color getBackground() {
			return terminal.getBackground();
		}
		public Rectangle getBounds() {
			// Bounds are the character grid at the terminal's centring offset: 80 columns of 8
			// pixels and 24 rows of 16 pixels give 640 by 384.
			return new Rectangle(terminal.offset.x, terminal.offset.y, terminal.getColumnWidth()*terminal.getColumns(), terminal.getRowHeight()*terminal.getRows());
		}
		public Cursor getCursor() {
			return terminal.getCursor();
		}
		public Font getFont() {
			return terminal.getFont();
		}
		public FontMetrics getFontMetrics(Font f) {
			return terminal.getFontMetrics(f);
		}
		public Color getForeground() {
			return terminal.getForeground();
		}
		public Point getLocation() {
			return terminal.offset;
		}
		public Point getLocationOnScreen() {
			return terminal.offset;
		}
		public Dimension getSize() {
			return new Dimension(terminal.getColumnWidth()*terminal.getColumns(), terminal.getRowHeight()*terminal.getRows());
		}
		public boolean isEnabled() {
			return terminal.isEnabled();
		}
		public boolean isFocusTraversable() {
			return false;
		}
		public boolean isShowing() {
			return terminal.isShowing();
		}
		public boolean isVisible() {
			return terminal.isVisible();
		}
		public void removeFocusListener(FocusListener l) {
		}
		public void requestFocus() {
			terminal.requestFocus();
		}
		public void setBackground(Color c) {
		}
		public void setBounds(Rectangle r) {
		}
		public void setCursor(Cursor c) {
		}
		public void setEnabled(boolean b) {
		}
		public void setFont(Font f) {
		}
		public void setForeground(Color c) {
		}
		public void setLocation(Point p) {
		}
		public void setSize(Dimension d) {
		}
		public void setVisible(boolean b) {
		}
		// From AccessibleContext
		public void addPropertyChangeListener(PropertyChangeListener listeners) {
			// IGNORE
		}
		
		/** Support for reporting bound property changes */
		public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
		{
			// IGNORE
		}
		public int getAccessibleChildrenCount() {
			return 0;
		}
		public int getAccessibleIndexInParent() {
			return 0;
		}
		public AccessibleRole getAccessibleRole() {
			return AccessibleTerminalAreaRole.ACCESSIBLE_TERMINAL_AREA_ROLE;
		}
		public AccessibleStateSet getAccessibleStateSet() {
			// ACTIVE, EDITABLE and TRANSIENT are always present; enabled, showing and visible
			// follow the terminal.
			AccessibleStateSet accessibleStateSet = new AccessibleStateSet();
			accessibleStateSet.add(AccessibleState.ACTIVE);
			accessibleStateSet.add(AccessibleState.EDITABLE);
			accessibleStateSet.add(AccessibleState.TRANSIENT);
			if (isEnabled()) {
				accessibleStateSet.add(AccessibleState.ENABLED);
			}
			if (isShowing()) {
				accessibleStateSet.add(AccessibleState.SHOWING);
			}
			if (isVisible()) {
				accessibleStateSet.add(AccessibleState.VISIBLE);
			}
			return accessibleStateSet;
		}
		public Locale getLocale() {
			//Let the terminal figure this out
			return terminal.getAccessibleContext().getLocale();
		}
		public void removePropertyChangeListener(PropertyChangeListener listeners) {
			// IGNORE
		}
		public Accessible getAccessibleChild(int i) {
			return null;
		}
		public AccessibleEditableText getAccessibleEditableText() {
			return this;
		}
		public AccessibleIcon[] getAccessibleIcon() {
			return null;
		}
		public AccessibleSelection getAccessibleSelection() {
			return null;
		}
		public AccessibleTable getAccessibleTable() {
			return null;
		}
		public AccessibleText getAccessibleText() {
			return this;
		}
		public AccessibleValue getAccessibleValue() {
			return null;
		}
		
		// From AccessibleExtendedComponent
		public AccessibleKeyBinding getAccessibleKeyBinding() {
			return null;
		}
		public String getTitledBorderText() {
			return null;
		}
		public String getToolTipText() {
			return null;
		}
		
		// From AccessibleText
		public String getAfterIndex(int part, int index) {
			//If part is Character, then return the character after the index
			//If part is WORD, then return the word after the index
			//If part is SENTENCE, return nothing.
			
			if (index < -1 || index >= terminal.getDisplaySize()) {
				return null;
			}
			// Index -1 is accepted so the first character can be reached as the one after it. For
			// WORD, the whole screen is read and the text between the next two word boundaries
			// after index is returned, or null if either boundary is at the end.
			switch(part) {
				case AccessibleText.CHARACTER :
					if (index+1 >= terminal.getDisplaySize()) {
						return null;
					}
					return terminal.getReadableString(index+1, 1);
				case AccessibleText.WORD:
					String screen = terminal.getReadableString(0, terminal.getDisplaySize());
					BreakIterator words = BreakIterator.getWordInstance();
					words.setText(screen);
					int start = words.following(index);
					if (start == BreakIterator.DONE || start >= screen.length()) {
						return null;
					}
					int end = words.following(start);
					if (end == BreakIterator.DONE || end >= screen.length()) {
						return null;
					}
					return screen.substring(start, end);
				case AccessibleText.SENTENCE :
					return null;
				default:
					return null;
			}
		}
		
		public String getAtIndex(int part, int index) {
			//If part is Character, then return the character at the index
			//If part is WORD, then return the word at the index
			//If part is SENTENCE, return the whole screen.
			if (index < 0 || index >= terminal.getDisplaySize()) {
				return null;
			}
			// For WORD, following and then previous find the boundaries around index: in the text
			// AB CD, index 1 gives boundaries 2 and 0, so the result is AB.
			switch(part) {
				case AccessibleText.CHARACTER :
					return terminal.getReadableString(index, 1);
				case AccessibleText.WORD :
					String screen = terminal.getReadableString(0, terminal.getDisplaySize());
					BreakIterator words = BreakIterator.getWordInstance();
					words.setText(screen);
					int end = words.following(index);
					int start = words.previous();
					return screen.substring(start, end);
				case AccessibleText.SENTENCE :
					return terminal.getReadableString(0, terminal.getDisplaySize());
				default:
					return null;
			}
		}
		
		public String getBeforeIndex(int part, int index) {
			//If part is Character, then return the character before the index
			//If part is WORD, then return the word before the index
			//If part is SENTENCE, return nothing.
			if (index < 0 || index > terminal.getDisplaySize()) {
				return null;
			}
			// Here index may equal the display size. For WORD, the boundary after index is found,
			// then two steps back give the word or gap before the one containing index, or null if
			// there is none.
			switch(part) {
				case AccessibleText.CHARACTER :
					if (index == 0) {
						return null;
					}
					return terminal.getReadableString(index-1, 1);
				case AccessibleText.WORD :
					String screen = terminal.getReadableString(0, terminal.getDisplaySize());
					BreakIterator words = BreakIterator.getWordInstance();
					words.setText(screen);
					int start;
					int end = words.following(index);
					end = words.previous();
					start = words.previous();
					if (start == BreakIterator.DONE) {
						return null;
					}
					return screen.substring(start, end);
				case AccessibleText.SENTENCE :
					return null;
				default:
					return null;
			}
		}
		public int getCaretPosition() {
			return terminal.getCursorOffset();
		}
		
		public AttributeSet getCharacterAttribute(int i) {
			return null;
		}
		
		public Rectangle getCharacterBounds(int i) {
			// Bounds are relative to the image origin, with rows and columns treated as 1-based:
			// row 2, column 3 with 8 by 16 characters gives (16, 16, 8, 16).
			if (terminal.eImage == null) {
				return null;
			} else {
				if (i >= 0 && i < terminal.getDisplaySize()) {
					
					int row = terminal.rowFromOffset(i);
					int column = terminal.columnFromOffset(i);
					int charHeight = terminal.getRowHeight();
					int charWidth = terminal.getColumnWidth();
					
					return new Rectangle ((column-1)*charWidth, (row-1)*charHeight, charWidth, charHeight);
				} else {
					return null;
				}
			}
		}
		public int getCharCount() {
			return terminal.getDisplaySize();
		}
		public int getIndexAtPoint(Point p) {
			// Negative offsets from the image and the case where no image exists both map to -1.
			try {
				int location = terminal.offsetFromPoint(p);
				if (location < 0) {
					return -1;
				} else {
					return location;
				}
			} catch (IllegalStateException e) {
				return -1;
			}
		}
		public String getSelectedText() {
			return null;
		}
		public int getSelectionEnd() {
			return -1;
		}
		public int getSelectionStart() {
			return -1;
		}
		
		// From AccessibleEditableText
		public void cut(int startIndex, int endIndex) {
			// Does nothing in NVT mode or when the range goes beyond the screen, and the ends may
			// come in either order. The text is put on the system clipboard before it is deleted.
			if (terminal.getTerminalMode() == TERMINAL_MODE_NVT) {
				return;
			}
			int start = Math.min(startIndex, endIndex);
			int end = Math.max(startIndex, endIndex);
			if (start < 0 || end > terminal.getDisplaySize()) {
				//do nothing
			} else {
				Toolkit toolkit = Toolkit.getDefaultToolkit();
				Clipboard clipboard = toolkit.getSystemClipboard();
				StringSelection stringSelection;
				stringSelection = new StringSelection(terminal.getReadableString(start, end-start));
				clipboard.setContents(stringSelection, stringSelection);
				delete(start, end);
			}
		}
		public void delete(int startIndex, int endIndex) {
			if (terminal.getTerminalMode() == TERMINAL_MODE_NVT) {
				return;
			}
			int start = Math.min(startIndex, endIndex);
			int end = Math.max(startIndex, endIndex);
			if (start < 0 || end > terminal.getDisplaySize()) {
				//do nothing
			} else {
				// The cursor goes to start and delete is pressed end-start times there, so start
				// 10 and end 13 give three deletes at offset 10; the cursor is then put back where
				// it was.
				int cursorOffset = terminal.getCursorOffset();
				terminal.moveCursorToOffset(start);
				for (int i=0; i<end-start; i++) {
					terminal.delete();
				}
				terminal.moveCursorToOffset(cursorOffset);
			}
		}
		
		/**
		 * Returns null for a range outside the screen; the ends may come in either order.
		 */
		public String getTextRange(int startIndex, int endIndex) {
			int start = Math.min(startIndex, endIndex);
			int end = Math.max(startIndex, endIndex);
			if (start < 0 || end > terminal.getDisplaySize()) {
				//do nothing
			} else {
				return terminal.getReadableString(start, end-start);
			}
			return null;
		}
		public void insertTextAtIndex(int index, String textToInsert) {
			if (terminal.getTerminalMode() == TERMINAL_MODE_NVT) {
				return;
			}
			if (textToInsert == null) {
				return;
			}
			if (index < 0 || index >= terminal.getDisplaySize()) {
				//do nothing
			} else {
				// Saves the cursor and insert mode, types the text in insert mode at index, then
				// restores both. Typing errors are swallowed so the restoring steps still run.
				int cursorOffset = terminal.getCursorOffset();
				boolean isInserting = terminal.isInserting();
				terminal.moveCursorToOffset(index);
				terminal.setInserting(true);
				try {
					terminal.typeString(textToInsert);
				} catch (IllegalStateException e) {
				} catch (IllegalArgumentException e) {
				}
				terminal.moveCursorToOffset(cursorOffset);
				terminal.setInserting(isInserting);
			}
		}
		
		public void paste(int startIndex) {
			// Reads the system clipboard as a string and inserts it at startIndex; any failure,
			// including a clipboard without text, is ignored.
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			Transferable transferable = clipboard.getContents(this);
			try {
				Object transferData = transferable.getTransferData(DataFlavor.stringFlavor);
				if (transferData instanceof String) {
					insertTextAtIndex(startIndex, (String)transferData);
				}
			} catch (Exception ex) {
			}
		}
		public void replaceText(int index, int endIndex, String replacementText) {
			if (terminal.getTerminalMode() == TERMINAL_MODE_NVT) {
				return;
			}
			// Deletes the range, then inserts the replacement at its lower end.
			int start = Math.min(index, endIndex);
			delete(start, Math.max(index, endIndex));
			insertTextAtIndex(start, replacementText);
		}
		public void selectText(int startIndex, int endIndex) {
		}
		public void setAttributes(int startIndex, int endIndex, AttributeSet attributeSet) {
		}
		public void setTextContents(String newContents) {
			if (terminal.getTerminalMode() == TERMINAL_MODE_NVT) {
				return;
			}
			if (newContents == null) {
				return;
			}
			// Moves to offset 0, erases to the end of that field, cuts the text to the display
			// size and types it from there; the cursor is not restored.
			terminal.moveCursorToOffset(0);
			terminal.eraseEndOfField();
			if (newContents.length()>terminal.getDisplaySize()) {
				newContents = newContents.substring(0, terminal.getDisplaySize());
			}
			terminal.typeString(newContents);
		}
	}
	
	/**
	 * This class provides accessibility for the Terminal component itself (specifically a connection with a host).
	 *
	 */
	protected static class AccessibleTerminal extends JComponent.AccessibleJComponent implements AccessibleValue, AccessibleAction {
		
		/**
		 * The children are the fields, or one unformatted screen in NVT mode or when no fields
		 * exist; the accessible value is the cursor offset and the actions are the action map
		 * entries.
		 */
		private final Terminal terminal;
		
		//The only Constructor
		protected AccessibleTerminal(Terminal terminal) {
			// terminal.super() supplies the enclosing Terminal that the inner AccessibleJComponent
			// class requires, since this nested class is static.
			terminal.super();
			this.terminal = terminal;
			setAccessibleName("3270 Terminal");
			setAccessibleDescription("A description of the 3270 Terminal");
		}
		
		//From Accessible
		public Accessible getAccessibleAt(Point p) {
			//This will look for the field at p specified by the Point
			//If there is no field, then return null
			if (terminal.getTerminalMode() == TERMINAL_MODE_NVT) {
				// In NVT mode any point maps to a new unformatted screen.
				return new AccessibleUnformattedScreen(terminal);
			} else {
				// In 3270 mode the point becomes an offset and the field there is returned; a
				// missing image, an offset out of range or no covering field gives null.
				try {
					int offset = terminal.offsetFromPoint(p.x, p.y);
					try {
						return terminal.findField(offset);
					} catch (IllegalArgumentException e) {
					}
					return null;
				} catch (IllegalStateException e) {
					return null;
				}
			}
		}
		public Accessible getAccessibleChild(int i) {
			//If there are fields then find the field
			//If there are no fields then return the unformatted screen.
			//NVT - child is AccessibleUnformattedScreen
			//3270 no fields - child is AccessibleUnformattedScreen
			//3270 with fields - child is a field
			
			Accessible result;
			// Uses the same mapping as getAccessibleChildrenCount: one unformatted screen at index
			// 0 when in NVT mode or without fields, otherwise field i.
			if (terminal.getTerminalMode() == TERMINAL_MODE_NVT) {
				if (i >= 0 && i < 1) {
					result = new AccessibleUnformattedScreen(terminal);
				} else {
					result = null;
				}
			} else {
				Vector fields = terminal.getFields();
				if (fields.isEmpty()) {
					if (i >= 0 && i < 1) {
						result = new AccessibleUnformattedScreen(terminal);
					} else {
						result = null;
					}
				} else {
					if (i >= 0 && i < fields.size()) {
						result = (Accessible)fields.elementAt(i);
					} else {
						result = null;
					}
				}
			}
			return result;
		}
		public int getAccessibleChildrenCount() {
			//If there are fields then count the fields
			//If there are no fields then return 1 (for the unformatted screen)
			
			int result = 0;
			// Gives 1 for the unformatted screen in NVT mode or when there are no fields,
			// otherwise the number of fields.
			if (terminal.getTerminalMode() == TERMINAL_MODE_NVT) {
				result = 1;
			} else {
				Vector fields = terminal.getFields();
				if (fields.isEmpty()) {
					result = 1;
				} else {
					result = fields.size();
				}
			}
			return result;
		}
		public AccessibleEditableText getAccessibleEditableText() {
			return null;
		}
		public AccessibleText getAccessibleText() {
			return null;
		}
		public AccessibleStateSet getAccessibleStateSet() {
			AccessibleStateSet accessibleStateSet = super.getAccessibleStateSet();
			
			// Adds the terminal's own states to the standard set: DISCONNECTED when not connected,
			// KEYBOARD_LOCKED while locked, and the NVT or suspend mode.
			if (!terminal.isConnected()) {
				accessibleStateSet.add(AccessibleTerminalState.DISCONNECTED);
			}
			if (terminal.isKeyboardLocked()) {
				accessibleStateSet.add(AccessibleTerminalState.KEYBOARD_LOCKED);
			}
			int terminalMode = terminal.getTerminalMode();
			if (terminalMode == TERMINAL_MODE_NVT) {
				accessibleStateSet.add(AccessibleTerminalState.TERMINAL_MODE_NVT);
			} else if (terminalMode == TERMINAL_MODE_3270_SUSPEND) {
				accessibleStateSet.add(AccessibleTerminalState.TERMINAL_MODE_3270_SUSPEND);
			}
			return accessibleStateSet;
		}
		public AccessibleValue getAccessibleValue() {
			return this;
		}
		// Methods from AccessibleValue; the value is the cursor offset
		public Number getCurrentAccessibleValue() {
			// For an 80 by 24 screen, the value runs from 0 to 1919.
			return new Integer(terminal.getCursorOffset());
		}
		public Number getMaximumAccessibleValue() {
			return new Integer(terminal.getDisplaySize()-1);
		}
		public Number getMinimumAccessibleValue() {
			return new Integer(0);
		}
		public boolean setCurrentAccessibleValue(Number n) {
			int offset = n.intValue();
			// Values out of range are refused up front, and failures from moveCursorToOffset, such
			// as a locked keyboard, also give false.
			if (offset < getMinimumAccessibleValue().intValue() || offset > getMaximumAccessibleValue().intValue()) {
				return false;
			}
			try {
				terminal.moveCursorToOffset(n.intValue());
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		
		//Methods from AccessibleAction; the actions are those of the terminal's action map
		public AccessibleAction getAccessibleAction() {
			return this;
		}
		public boolean doAccessibleAction(int i) {
			ActionMap actionMap = terminal.getActionMap();
			// Action i is the one stored under the i-th key of allKeys, which also lists keys from
			// any parent map; the count and descriptions use the same indexing.
			if (i < 0 || i >= actionMap.allKeys().length) {
				return false;
			} else {
				Action action = actionMap.get(actionMap.allKeys()[i]);
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "activated"));
				return true;
			}
		}
		public int getAccessibleActionCount() {
			return terminal.getActionMap().allKeys().length;
		}
		public String getAccessibleActionDescription(int i) {
			ActionMap actionMap = terminal.getActionMap();
			// The description reported is the action's localized name, not its short description.
			Action action = actionMap.get(actionMap.allKeys()[i]);
			return (String)action.getValue(Action.NAME);
		}
	}
	
	/**
	 * A TerminalCondition which is satisfied when the string appears
	 * at the offset, or when the terminal is no longer connected.
	 *
	 */
	private class WaitForReadableStringCondition implements TerminalCondition {
		private String readableString;
		private int offset;
		private boolean stringFound;
		
		public WaitForReadableStringCondition(String readableString, int offset) {
			this.readableString = readableString;
			this.offset = offset;
		}
		
		public boolean isSatisfied(Terminal terminal) {
			// Every check re-reads the text at offset, so stringFound reflects the latest screen;
			// either a match or a lost connection satisfies the condition.
			stringFound = terminal.getReadableString(offset, readableString.length()).equals(readableString);
			return (stringFound | !terminal.isConnected());
		}
		public boolean wasStringFound() {
			return stringFound;
		}
	}
}
