package com.sun.emp.pathway.bean.ke;

import com.sun.emp.pathway.util.BorderRect;
import com.sun.emp.pathway.util.DrawingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * KeImage handles drawing a KeScreen to an offscreen image.  An instance
 * registers itself as a listener of the KeScreen it displays.  Calling the
 * <code>setDirty</code> method causes the screen image to be redrawn the
 * next time <code>render</code> is called.
 * <p>
 * The font passed to the constructor is used for all drawing operations.
 */
public class KeImage implements KeScreenListener
{
    /** the offscreen screen image */
    public Image screenImage;

    /** a reference to the owning component */
    private Component parentComponent;
        
    /** status line on or off */
    private boolean statusLineOn = false;
    
    /** draw the grid */
    private boolean drawGridIndicator;
    
    /** the display image to be rendered */
    protected KeScreen eScrn;

    /** normal unprotected color */
    private Color unprotectedNormalColour = Color.green;

    /** normal protected color */
    private Color protectedNormalColour = Color.cyan;

    /** intense unprotected color */
    private Color unprotectedIntenseColour = Color.red;

    /** intense protected color */
    private Color protectedIntenseColour = Color.white;

    /** screen background color */
    private Color backgroundColour = Color.black;

    /** status bar background color */
    private Color statusBarBackgroundColour = Color.gray;
    
    /** status bar foreground color */
    private Color statusBarForegroundColour = Color.black;
    
    /** the current font */
    private Font currentFont;

    /** indicates if each character is to be painted individually */
    private boolean drawCharactersIndividually = true;
    
    /** the width of the character */
    private double charWidth;
    
    /** the height of the character */
    private double charHeight;

    /** leading */
    private double charLeading;
    
    /** descent */
    private double charDescent;

    /** ascent */
    private double charAscent;
  
    /** total width of the image in pixels */
    private double widthInPixels;
    
    /** total height of the image in pixels */
    private double heightInPixels;
    
    /** last size of the screen */
    private int lastSize;
    
    /** will be true if the current screen size is less than the display size */
    private boolean needExtraAreaDrawn = false;

    /** the lead (cursor position) area of the status line */
    private BorderRect leadArea;
    
    /** the keyboard locked area */
    private BorderRect keyboardArea;

    /** the alarm area */
    private BorderRect alarmArea;
    
    /** the terminal type area */
    private BorderRect terminalModeArea;
    
    /** numeric area */
    private BorderRect numericArea;
    
    /** the insert mode area */
    private BorderRect insertArea;
    
    /** the host (netname) area */
    private BorderRect netnameArea;
    
    /** the DBCS area */
    private BorderRect dbcsArea;
    
    /** the object which gets image change notifications */
    private KeIChange imageNotifyObject = null;
                 
    /** the insert mode cursor */
    private KeCursor insertCursor;
        
    /** the over type mode cursor */
    private KeCursor overtypeCursor;
    
    /** the unfocussed over type mode cursor */
    private KeCursor nonfocusCursor;
    
    /** the current cursor to display */
    private KeCursor currentCursor;
    
    /** the cursor flasher */
    private KeFlasher flasher;

    /** highlighted areas */
    private Vector highlightAreas;

    /** default - less than */
    private char soDisplayChar = '<';
    
    /** default - greater than */
    private char siDisplayChar = '>';   
    
    /** 
     * Keeps track of which parts of the image need to be redrawn, safely
     * between threads.
     */
    private DirtyManager dirtyManager = new DirtyManager();

    /** NON API Constants */
    
    /** localization key - insert */
    private static final String INSERT_STRING = "insertmode.insert";
    
    /** localization key - numeric */
    private static final String NUMERIC_STRING = "numericfield.numeric";
    
    /** localization key - overtype */
    private static final String OVERTYPE_STRING = "insertmode.overtype";
    
    /** localization key */
    private static final String XSYSTEM_STRING = "keyboardlock.xsystem";
       
    /** localization key */
    private static final String XDSERR_STRING = "keyboardlock.xdserr"; 
    
    /** localization key */
    private static final String XDISC_STRING = "keyboardlock.xdisc";
        
    /** localization key */
    private static final String MODE_3270_STRING = "terminalmode.3270";
        
    /** localization key */
    private static final String MODE_NVT_STRING = "terminalmode.nvt";
        
    /** localization key */
    private static final String MODE_SUSPEND_STRING = "terminalmode.susp";
    
    /** localization key */
    private static final String FIELD_SBCS = "field.sbcs";
      
    /** localization key */
    private static final String FIELD_SOSI = "field.sosi";
 
    /** localization key */
    private static final String FIELD_DBCS = "field.dbcs";
    
    /** blank character definition */
    private static final char blankChar = ' ';
   
    /**
     * Creates an instance that displays the given screen.
     * @param eScrn the screen which is to be displayed
     * @param parentComponent the owning component
     * @param currentFont the font to use for rendering
     * @param statusLineOn indicates if the status line should be drawn
     */
    public KeImage(KeScreen eScrn, Component parentComponent, Font currentFont, 
	boolean statusLineOn)  
    {
	this.parentComponent = parentComponent;
	this.eScrn = eScrn;
	highlightAreas = new Vector();
	       
	// initialize the cursors
	flasher = new KeFlasher(this);
	
	overtypeCursor = new KeCursor(flasher);
	insertCursor = new KeCursor(flasher); 
	nonfocusCursor = new KeCursor(flasher);
	currentCursor = overtypeCursor; 
	    
	insertCursor.setMode(KeCursor.MODE_SIDELINE);
	overtypeCursor.setMode(KeCursor.MODE_BLOCK);
	nonfocusCursor.setMode(KeCursor.MODE_OUTLINE);
		    
	this.statusLineOn = statusLineOn;

	screenImage = null;
	          
	// make the areas
	leadArea = new BorderRect(3);
	keyboardArea = new BorderRect(3);
	alarmArea = new BorderRect(3);
	terminalModeArea = new BorderRect(3);
	numericArea = new BorderRect(3);
	insertArea = new BorderRect(3);
	netnameArea = new BorderRect(3);
	dbcsArea = new BorderRect(3);

	// paint the areas background color	
	leadArea.setFillColor(statusBarBackgroundColour);
	keyboardArea.setFillColor(statusBarBackgroundColour);
	alarmArea.setFillColor(statusBarBackgroundColour);
	terminalModeArea.setFillColor(statusBarBackgroundColour);
	numericArea.setFillColor(statusBarBackgroundColour);
	insertArea.setFillColor(statusBarBackgroundColour);	
	netnameArea.setFillColor(statusBarBackgroundColour);	
	dbcsArea.setFillColor(statusBarBackgroundColour);	
	
	// check for the font and set up
	this.currentFont = currentFont;
	    
	setFullCursor(false);
	    
	reset(); // make the initial sizes
	    
	// add this as a listener to the screen
	this.eScrn.addKeScreenListener(this);
    }
    
    /**
     * Creates the offscreen image with appropriate dimensions.
     * @return the offscreen image
     */
    private Image createImage() 
    {
        return parentComponent.createImage((int) widthInPixels, 
	    (int) heightInPixels);
    }

    /** 
     * Initializes the screen image and sets the dirty flag.
     */
    public synchronized void init() 
    {
	screenImage = createImage();
	
	if (screenImage != null)
	{
	    // need to clear the extra area
	    if (eScrn.getDisplaySize() > eScrn.getCurrentSize())
	    {
		needExtraAreaDrawn = true;
	    }
	
	    // there is no image so the entire screen needs to be drawn
	    setDirty(true);
	}
    }
    
    /** 
     * Sets the font to use.
     * @param font the font to use
     */
    public void setFont(Font font)
    {
	if (currentFont.equals(font) == false)
	{
	    currentFont = font;
	    
	    reset();
	}
    }  

    /**
     * Sets the display of the status line on or off.
     * @param onOff when true the status line will be displayed
     */
    public void setStatusLine(boolean onOff)
    {
	statusLineOn = onOff;
	reset();
    }

    /**
     * Gets the setting of the status line toggle.
     * @return true when the status line is displayed
     */
    public boolean getStatusLine()
    {
	return statusLineOn;
    }

    /**
     * Set the reference to retrieve image change callbacks.
     * @param obj an object that will get callbacks
     */
    public void setKeIChange(KeIChange obj)
    {
	imageNotifyObject = obj;
    }
    
    /**
     * Sets the color for unprotected, normal intensity fields.  the text
     * color of unprotected fields that are of normal intensity.
     * @param c the unprotected text color
     */
    public void setUnprotectedNormalColor(Color c)
    {
	unprotectedNormalColour = c;
	setDirty(true);
    }
    
    /**
     * Sets the color for protected and displaying normal intensity fields.
     * Field characters of this category will be displayed in this color.
     * @param c the protected text color
     */
    public void setProtectedNormalColor(Color c)
    {
	protectedNormalColour = c;
	setDirty(true);
    }
    
    /**
     * Sets the color for unprotected, and displaying high intensity fields.
     * Field characters of this category will be displayed in this color.
     * @param c the unprotected text color
     */
    public void setUnprotectedIntenseColor(Color c)
    {
	unprotectedIntenseColour = c;
	setDirty(true);
    }
    
    /**
     * Sets the color for protected and displaying high intensity fields.
     * Field characters of this category will be displayed in this color.
     * @param c the protected text color
     */
    public void setProtectedIntenseColor(Color c)
    {
	protectedIntenseColour = c;
	setDirty(true);
    }
    
    /**
     * Sets the color for the background.
     * @param c the background color
     */
    public void setBackgroundColor(Color c)
    {
	backgroundColour = c;
	
	// need to clear the extra area	
	if (eScrn.getDisplaySize() > eScrn.getCurrentSize())
	{
	    needExtraAreaDrawn = true;
	}
	
	setDirty(true);
    }
    
    /**
     * Sets the color for all cursors.
     * @param i the cursor color
     */
    public void setCursorColor(Color i)
    {
	overtypeCursor.setColor(i);
	insertCursor.setColor(i);
	nonfocusCursor.setColor(i);
	setDirty(true);
    }
    
    /**
     * Gets the cursor color.
     * @return the color that is the color of the overtype cursor
     */
    public Color getCursorColor()
    {
	return overtypeCursor.getColor();
    }
    
    /**
     * Sets the color of the status bar background.
     * @param c the status bar background color
     */
    public void setStatusBarBackground(Color c)
    {
	statusBarBackgroundColour = c;
	
	// paint the areas background color	
	leadArea.setFillColor(statusBarBackgroundColour);
	keyboardArea.setFillColor(statusBarBackgroundColour);
	alarmArea.setFillColor(statusBarBackgroundColour);
	terminalModeArea.setFillColor(statusBarBackgroundColour);
	numericArea.setFillColor(statusBarBackgroundColour);
	insertArea.setFillColor(statusBarBackgroundColour);	
	netnameArea.setFillColor(statusBarBackgroundColour);	
	dbcsArea.setFillColor(statusBarBackgroundColour);	
	
	// ensure the area gets painted
	setDirty(true);	
    }
   
    /**
     * Sets the color of the status bar foreground.
     * @param c the status bar foreground color
     */
    public void setStatusBarForeground(Color c)
    {
	statusBarForegroundColour = c;
	// ensure the area gets painted
	setDirty(true);	    
    }
    
    /**
     * Gets the color of the status bar background.
     * @return the status bar background color
     */
    public Color getStatusBarBackground()
    {
    	return statusBarBackgroundColour;
    }
   
    /**
     * Gets the color of the status bar foreground.
     * @return the status bar foreground color
     */
    public Color getStatusBarForeground()
    {
    	return statusBarForegroundColour;
    }
    
    /**
     * draw the numeric indicator area
     *
     * @param g the graphic context to draw this into
     */
    private void drawNumericIndicatorArea(Graphics g)
    {
	if (statusLineOn == false) {
	    return;
	}
	       
	numericArea.paint(g);
	
	KeField f = 
	    eScrn.getFieldChain().findField(eScrn.getCursorOffset());
	
	// is the cursor in a numeric field
	if (f.isNumeric() && (f.isProtected() == false))
	{
	    g.setColor(statusBarForegroundColour);
	    DrawingUtilities.drawStringCentred(
		getStatusAreaMessage(NUMERIC_STRING), g, 
		numericArea.innerRect());
	}
    }

    /**
     * draw the 3270, NVT or suspended mode area
     *
     * @param g the graphic context
     */
    private void drawTerminalModeArea(Graphics g)
    {
	if (statusLineOn == false) {
	    return;
	}
	
	terminalModeArea.paint(g);

	if (eScrn.isConnected() == false) {
	    return;
	}

	// get the type of message to show
	String terminalTypeMsg;
	
	switch (eScrn.getTerminalMode())
	{
	    case KeScreen.TERMINAL_MODE_3270:
	    terminalTypeMsg = getStatusAreaMessage(MODE_3270_STRING);
	    break;
	    
	    case KeScreen.TERMINAL_MODE_NVT:
	    terminalTypeMsg = getStatusAreaMessage(MODE_NVT_STRING);
	    break;

	    case KeScreen.TERMINAL_MODE_SUSPEND:
	    terminalTypeMsg = getStatusAreaMessage(MODE_SUSPEND_STRING);
	    break;

	    default:
	    terminalTypeMsg = "ERR";
	}

	// draw the mode area
	g.setColor(statusBarForegroundColour);
	DrawingUtilities.drawStringCentred(terminalTypeMsg, g, 
	    terminalModeArea.innerRect());
    }
 
    /**
     * Draws the insert mode area.
     *
     * @param g the graphic context to paint this area with
     */
    private void drawInsertModeArea(Graphics g)
    {
	if (statusLineOn == false) {
	    return;
	}
	
	insertArea.paint(g);
    
	if ((eScrn.isConnected() == false) ||
	    ((eScrn.getTerminalMode() != KeScreen.TERMINAL_MODE_3270) &&
	    (eScrn.getTerminalMode() != KeScreen.TERMINAL_MODE_SUSPEND)))
	{
	    return;
	}

	// either insert or overtype is in effect
	String msg = getStatusAreaMessage((eScrn.isInInsertMode()) ? 
	    INSERT_STRING : OVERTYPE_STRING);
		
	g.setColor(statusBarForegroundColour);
	DrawingUtilities.drawStringCentred(msg, 
	    g, insertArea.innerRect());
    }
    
    /**
     * Gets the status line message.
     * @param key the key this is not prefixed
     * @return the localized message
     */
    private String getStatusAreaMessage(String key)
    {
	ResourceBundle rb =
	    ResourceBundle.getBundle(
		"com.sun.emp.pathway.bean.ke.resources", 
		parentComponent.getLocale());
	
	return rb.getString("statusbar." + key);
    }
  
    /**
     * Draws the netname area.
     *
     * @param g the graphic context to draw the area with
     */
    private void drawNetnameArea(Graphics g)
    {
	if (statusLineOn == false) {
	    return;
	}
	    
	netnameArea.paint(g);
	    
	if (eScrn.isConnected())
	{
	    g.setColor(statusBarForegroundColour);
	    String hostName = eScrn.getNetname();
	   
	    if (hostName != null)
	    {        
    		if (hostName.length() > 8)
    		{
    		    String x = 
    			hostName.substring(hostName.length() - 5);	

    		    hostName = "..." + x;
    		}
    		DrawingUtilities.drawStringCentred(hostName, g, 
    		    netnameArea.innerRect());
	    }
	}
    }

    /**
     * Gets the cursor position.
     * @return the cursor position as a string
     */
    protected String getCursorPositionString()
    {
	short offset = eScrn.getCursorOffset();
	short width = eScrn.getCurrentWidth();
	int row = offset / width;
	int col = offset % width;
	    
	// adding 1001 and dropping the first digit gives a 1-based,
	// three digit, zero padded number
	StringBuffer cpStringBuf;
	String numeric = Integer.toString(1001 + row);
	cpStringBuf = new StringBuffer(numeric.substring(1));
	cpStringBuf.append("/");

	numeric = Integer.toString(1001 + col);
	cpStringBuf.append(numeric.substring(1));
	    
	return cpStringBuf.toString();
    }

    /**
     * Draws the position of the cursor in the lead area.
     */
    private void drawLeadArea(Graphics g)
    {
	if (statusLineOn == false) {
	    return;
	}
	    
	leadArea.paint(g); 
	    
	String cpString = getCursorPositionString();
					
	if (cpString != null)
	{
	    // draw the line
	    g.setColor(statusBarForegroundColour);
	    DrawingUtilities.drawStringCentred(cpString, g, 
		leadArea.innerRect());
	}
    }

    /**
     * Gets the string representing the state.
     * @return the state string
     */
    private String getLockedString()
    {
	if (eScrn.isConnected() == false)
	{
	    return getStatusAreaMessage(XDISC_STRING);
	}
	
	if (eScrn.isDSErr())  // data stream error
	{
	    return getStatusAreaMessage(XDSERR_STRING);
	}
	
	if (eScrn.isKeyboardLocked() == true)
	{
	    return getStatusAreaMessage(XSYSTEM_STRING);
	}

	return null;
    }

    /**
     * Draws the keyboard locked area of the status bar.
     *
     * @param g2d the graphic context to draw the status bar with
     */
    private void drawKeyboardLockedArea(Graphics2D g2d)
    {
	if (statusLineOn == false) {
	    return;
	}
	
	keyboardArea.paint(g2d);

	// Get the locked string
	String lockedString = getLockedString();
	    
	if (lockedString != null)
	{
	    // draw the line
	    g2d.setColor(statusBarForegroundColour);
	    DrawingUtilities.drawStringCentred(lockedString, g2d, 
		keyboardArea.innerRect());
	}
	
        drawGrid(g2d);
    }

    /**
     * Gets the width of the image.
     * @return the total width of the image including the status line
     */
    public int getWidth()
    {
	return (int) widthInPixels;
    }

    /**
     * Gets the height of the image.
     * @return the total height of the image including the status line
     */
    public int getHeight()
    {
	return (int) heightInPixels;
    }

    /**
     * Gets the character width.
     * @return the width of a single character in the current font
     */
    public int getCharWidth()
    {
	return (int) charWidth;
    }
    
    /**
     * Gets the character height.
     * @return the height of a single character in the current font
     */
    public int getCharHeight()
    {
	return (int) charHeight;
    }

    /** 
     * Gets the total width and height for the given font.
     * @param fm the FontMetrics instance
     * @param g the graphic context
     * @param statusLine indicates if the status line is/is to be drawn
     * @param rows number of rows
     * @param cols number of columns
     * @return the dimension 
     */
    public static Dimension getDimension(FontMetrics fm, Graphics g, 
	boolean statusLine, int rows, int cols)
    {
	double w = fm.getStringBounds("W", g).getWidth();
	double h = fm.getHeight();

	double totalWidth = cols * w;	    
	double totalHeight = rows * h;	    
	    
	// factor in the status bar line if there is one...
	if (statusLine)
	{
	    totalHeight += h + 6.0;
	}

	return new Dimension((int) totalWidth, (int) totalHeight);
    }

    /** 
     * Resets the display after the screen size has changed and needs to be
     * drawn again.
     *
     * This method always uses the current font.  Use carefully because
     * creating the image is a heavy weight operation.
     */
    public void reset()
    {
	reset(null, parentComponent.getFontMetrics(currentFont), true);
    }

    /** 
     * Resets the display after the screen size has changed and needs to be
     * drawn again.
     *
     * The font metrics instance is the current font's font metrics instance 
     * which is in use by the clients.
     */
    public void reset(Graphics g, FontMetrics fm)
    {
	reset(g, fm, false);
    }
    
    /** 
     * Resets the display after the screen size has changed and needs to be
     * drawn again.
     *
     * @param g the graphic context
     * @param fm the font metrics instance
     * @param roundWidth indicates if the character width should be rounded
     * to a whole number of pixels
     */
    private void reset(Graphics g, FontMetrics fm, boolean roundWidth)
    {
	// monospaced fonts can be drawn as a single string
	if ((fm.charWidth('W') == fm.charWidth(blankChar)) 
	    && (eScrn.isDBCSOn() == false))
	{
	    drawCharactersIndividually = false;
	}
	else
	{
	    drawCharactersIndividually = true;
	}
	
	// get the dimensions of the characters
	charWidth = fm.getStringBounds("W", g).getWidth();

	// ensure width is integer
	if (roundWidth)
	{
	    double oldWidth = charWidth;
	    charWidth = Math.round(charWidth);
	    if (oldWidth != charWidth)
	    {
		drawCharactersIndividually = true;
	    }
	}
	    
	charHeight = fm.getHeight();

	// descent is used to place the baseline
	charLeading = fm.getLeading();
	charDescent = fm.getDescent();
	charAscent = fm.getAscent();

	widthInPixels = charWidth * eScrn.getDisplayWidth();
	heightInPixels = charHeight * eScrn.getDisplayHeight();
	    
	// should the status line be drawn
	if (statusLineOn)
	{
	    double lastHeight = heightInPixels;
	    double barHeight = charHeight + 6.0;
	    heightInPixels += barHeight;
		
	    int leftLead = (int) (charWidth * 0.0);
	    int rightLead = (int) (charWidth * 8.0);
	    int rightKbdLock = (int) (charWidth * 22.0);
	    int rightAlarm = (int) 
		(charWidth * (eScrn.getDisplayWidth() - 36));
	    int rightTerminalMode = (int) 
		(charWidth * (eScrn.getDisplayWidth() - 31));
	    int rightNetname = (int) 
		(charWidth * (eScrn.getDisplayWidth() - 22));
	    int rightDBCS = (int) 
		(charWidth * (eScrn.getDisplayWidth() - 17));
	    int rightNumeric = (int) 
		(charWidth * (eScrn.getDisplayWidth() - 9));
	    int rightEnd = (int) 
		(charWidth * eScrn.getDisplayWidth());
       
	    leadArea.setBounds(leftLead, (int) lastHeight, rightLead - leftLead,
		(int) barHeight);
	    keyboardArea.setBounds(rightLead, (int) lastHeight, 
		rightKbdLock - rightLead, (int) barHeight);
	    alarmArea.setBounds(rightKbdLock, (int) lastHeight, 
		rightAlarm - rightKbdLock, (int) barHeight);
	    terminalModeArea.setBounds(rightAlarm, (int) lastHeight, 
		rightTerminalMode - rightAlarm, (int) barHeight);	    
	    netnameArea.setBounds(rightTerminalMode, (int) lastHeight, 
		rightNetname - rightTerminalMode, (int) barHeight);	    
	    dbcsArea.setBounds(rightNetname, (int) lastHeight, 
		rightDBCS - rightNetname, (int) barHeight);	    
	    numericArea.setBounds(rightDBCS, (int) lastHeight, 
		rightNumeric - rightDBCS, (int) barHeight);
	    insertArea.setBounds(rightNumeric, (int) lastHeight, rightEnd - 
		rightNumeric, (int) barHeight);
	}
	
	// recreate the image
	init();
	    
	setDirty(true);
    }
    
    /** 
     * Alerts the user to an attempt to enter invalid data.
     */
    public void typingError()
    {
	alarm();  // alert the user
    }

    /**
     * Alerts the user with a beep sound.
     */
    private void alarm()
    {
	try
	{
	    Toolkit.getDefaultToolkit().beep();
	}
	catch (Exception e)
	{
	    // ignore audio errors
	}
    }   

    /**
     * Draws the alarm area.
     *
     * @param g the graphic context to draw this into
     */
    private void drawAlarmArea(Graphics g)
    {
	if (statusLineOn == false) {
	    return;
	}
	    
	alarmArea.setFillColor(statusBarBackgroundColour);
	alarmArea.paint(g); 
    }

    /** 
     * Draws the DBCS/SBCS indicator.
     *
     * @param g the graphic context
     */
    private void drawDBCSArea(Graphics g)
    {
	if (statusLineOn == false) {
	    return;
	}
	
	dbcsArea.paint(g);

	if (eScrn.isConnected() == false)
	{
	    return;
	}

	// don't need the dbcs/sbcs display in NVT
	if (eScrn.getTerminalMode() == KeScreen.TERMINAL_MODE_NVT)
	{
	    return;
	}

	if (eScrn.isDBCSOn())
	{
	    String msg = getStatusAreaMessage(FIELD_SBCS);
	    
	    KeField f = eScrn.getFieldChain().findField(eScrn.getCursorOffset());

	    if (f.isSOSI())
	    {
		msg = getStatusAreaMessage(FIELD_SOSI);
	    }
	    else if (f.getCharSet() == Ke3270.CHAR_SET_DBCS)
	    {
		msg = getStatusAreaMessage(FIELD_DBCS);
	    }
	    
	    g.setColor(statusBarForegroundColour);
	    DrawingUtilities.drawStringCentred(msg, g, dbcsArea.innerRect());
	}
    }

    /**
     * Fires the image change event.
     */
    private void fireImageChanged()
    {
	if (imageNotifyObject != null)
	{
	    imageNotifyObject.imageChanged();
	}
    }
    
    /**
     * Sets the type of cursor to be drawn.
     * @param fullCursor when true the full cursor is drawn otherwise the 
     * outline cursor is drawn
     */
    public void setFullCursor(boolean fullCursor)
    {
	if (fullCursor)
	{
	    if (eScrn.isInInsertMode())
	    {
		currentCursor = insertCursor;
	    }
	    else
	    {
		currentCursor = overtypeCursor;
	    }
	}
	else
	{
	    currentCursor = nonfocusCursor;
	}
	    
	if (screenImage != null)
	{
	    // redraw with the new cursor
	    setDirty(true);
	}
    }
                   
    /** 
     * Draws the given field.  This will not draw cursors or the tiled area.
     *
     * @param field the field to draw
     */
    private void drawField(Graphics2D g2d, KeField field)
    {
	if (field.isAnchor())
	{
	    drawField(g2d, field, (short) 0, eScrn.getCurrentSize());	    
	}
	else
	{
	    drawField(g2d, field, field.getOffset(), 
		(short) (field.getNumChars() + 1));
	}
    }
    
    /**
     * Draws part of a field according to its character set.
     *
     * @param field the field that characters will belong to
     * @param offset the offset to start drawing from
     * @param num the number of characters to draw
     */
    private void drawField(Graphics2D g2d, KeField field, short offset, 
	short num)
    {
	if (eScrn.isDBCSOn() == false)
	{
	     drawSBField(g2d, field, offset, num);
	}
	else if (field.getCharSet() == Ke3270.CHAR_SET_DBCS)
	{
	    drawDBCSField(g2d, field, offset, num);
	}
	else // SOSI
	{
	    drawSOSIField(g2d, field, offset, num);
	}
    }

    /**
     * Gets the color for outlining.
     * @return the color
     */
    private Color getOutlineColor()
    {
	return protectedIntenseColour;
    }
    
    /** 
     * Draws a double width character with an optional underscore.  
     * This method is specifically used for draw DBCS so that the 
     * border outline is drawn correctly.
     *
     * @param g2d the graphic contet to paint with
     * @param cArray the character array that holds the character
     * @param f the field that characters belong to
     * @param offset the offset that is within the bounds of cArray
     * @param primaryColor the primary background color
     * @param secondaryColor the secondary backgound color
     * @param fColor the foreground color
     * @param drawUnderscore is true when the char is to be underscored
     */
    private void drawDBCSChar(Graphics2D g2d, char[] cArray, KeField f, 
	short offset, Color primaryColor, Color secondaryColor, Color fColor, 
	boolean drawUnderscore)
    {	
	short offset2 = (short) ((offset + 1) % eScrn.getCurrentSize());
	boolean lastChar = false;
	
	// cases:
	//	1. offset is the last char of a field with an odd number of chars
	//	2. first or second byte of DBCS

	if ((offset == f.getLastCharOffset()) && 
	    (f.getNumChars() % 2 == 1))
	{
	    lastChar = true;
	} 
	
	// indices of first  char
	int col1 = offset % eScrn.getCurrentWidth();
	int row1 = offset / eScrn.getCurrentWidth();
		
	// indices of second char
	int col2 = offset2 % eScrn.getCurrentWidth();
	int row2 = offset2 / eScrn.getCurrentWidth();
	
	// DBCS draw routine
	char theCh = cArray[offset];
	
	// check to see if the character is a null character
	if (theCh == 0)
	{
	    theCh = ' ';
	}
		
	// the coordinates of the DBCS characters (baseline, top, bottom)
	double x1 = col1 * charWidth;
	double y1 = ((row1 + 1) * charHeight) - charDescent; 

	double x1_top = col1 * charWidth;
	double y1_top = row1 * charHeight;
	double y1_bottom = ((row1 + 1) * charHeight) - 1;
	
	double x2 = col2 * charWidth;
	double y2 = ((row2 + 1) * charHeight) - charDescent; 
	
	double x2_top = col2 * charWidth;
	double y2_top = row2 * charHeight;
	double y2_bottom = ((row2 + 1) * charHeight) - 1;
	  
	// paint background
	g2d.setColor(primaryColor);
	g2d.fill(new Rectangle2D.Double(x1_top, y1_top, charWidth, charHeight));
	    
	// fill in the second byte background
	if (lastChar == false)
	{
	    g2d.setColor(secondaryColor);
	    g2d.fill(new Rectangle2D.Double(x2_top, y2_top, charWidth, 
		charHeight));	    
	}
	
	if (f.getOutlineFlags() != 0)
	{
	    if (f.isOutlinedTop())
	    {
		g2d.setColor(getOutlineColor());
		drawLine(g2d, x1_top, y1_top, x1_top + charWidth - 1, y1_top);
		    
		if (lastChar == false)
		{
		    drawLine(g2d, x2_top, y2_top, x2_top + charWidth - 1, y2_top);
		}
	    }
		
	    if (f.isOutlinedBottom())
	    {
		g2d.setColor(getOutlineColor());
		drawLine(g2d, x1_top, y1_bottom, x1_top + charWidth - 1, 
		    y1_bottom);
		    
		if (lastChar == false)
		{
		    drawLine(g2d, x2_top, y2_bottom, x2_top + charWidth - 1, 
			y2_bottom);
		}
	    }
		
	    if (f.isOutlinedRight())
	    {
		if (lastChar == false)
		{
		    if (offset == f.getLastCharOffset() - 1)
		    {
			g2d.setColor(getOutlineColor());
			drawLine(g2d, x2_top + charWidth - 1, y2_top, x2_top + 
			    charWidth - 1, y2_bottom);
		    }
		}
		    
		else if (offset == f.getLastCharOffset())
		{
		    g2d.setColor(getOutlineColor());
		    drawLine(g2d, x1_top + charWidth - 1, y1_top, x1_top + 
			charWidth - 1, y1_bottom);
		}
	    }	    
	}

	// draw the text
	g2d.setColor(fColor);

	// don't draw text if the foreground and background are the same color
	if (!fColor.equals(primaryColor) || !fColor.equals(secondaryColor)) 
	{
	    // The text is centered over the two cells used by the character.
	    FontMetrics fm = g2d.getFontMetrics();
	    double offsetX = ((charWidth * 2) - fm.charWidth(theCh)) / 2;

	    // copy the single character into the string
	    String charPointString = Character.toString(theCh);
	    
	    if (lastChar == false)
	    {
		g2d.drawString(charPointString, (float) (x1 + offsetX), 
		    (float) y1);

		// ensure correct wrap drawing
		if (offset % eScrn.getCurrentWidth() ==
		    eScrn.getCurrentWidth() - 1) 
		{
		    g2d.drawString(charPointString, (float) (x2 - charWidth 
			+ offsetX), (float) y2);
		}
	    }
	    
	    if (drawUnderscore)
	    {
		drawLine(g2d, x1, y1, x1 + charWidth - 1, y1);

		if (lastChar == false)
		{
		    drawLine(g2d, x2, y2, x2 + charWidth - 1, y2);
		}
	    }
	}
    }
    
    /**
     * Utility method that draws a line and then paints its end point.
     * @param g2d the graphic context to draw the line with
     * @param x1 x coordinate of beginning of the line
     * @param y1 y coordinate of beginning of the line
     * @param x2 x coordinate of end of the line
     * @param y2 y coordinate of end of the line
     */
    private static void drawLine(Graphics2D g2d, double x1, double y1, 
	double x2, double y2)
    {
	Line2D l2d;
	l2d = new Line2D.Double(x1, y1, x2, y2);
	g2d.draw(l2d);

	// paint in the last pixel
	l2d.setLine(x2, y2, x2, y2);
	g2d.draw(l2d);
    }
   
    /** 
     * Draws the set of characters specified from the given char array.  
     * @param cArray the array that holds the set of characters to be drawn
     * @param f the field that characters belong to
     * @param num the number of characters to draw
     * @param col the column to start from
     * @param row the row to start from
     * @param primaryColor the primary backgound color
     * @param fColor the foreground color
     * @param drawUnderscore is true when the char is to be underscored
     */
    private void drawTheChars(Graphics2D g2d, char[] cArray, KeField f, 
	int num, int col, int row, Color primaryColor, Color fColor, 
	boolean drawUnderscore)
    {
	// compute the x and y location of the set
	double x = col * charWidth;
	double y = ((row + 1) * charHeight) - charDescent; 

	double x_top = col * charWidth;
	double y_top = row * charHeight;
	double y_bottom = ((row + 1) * charHeight) - 1;
		    
	// paint background
	g2d.setColor(primaryColor);
	g2d.fill(new Rectangle2D.Double(x_top, y_top, charWidth * num, 
	    charHeight));

	if (f.getOutlineFlags() != 0)
	{
	    if (f.isOutlinedTop())
	    {
		g2d.setColor(getOutlineColor());
		drawLine(g2d, x_top, y_top, x_top + charWidth * num - 1, y_top);
	    }
		
	    if (f.isOutlinedBottom())
	    {
		g2d.setColor(getOutlineColor());
		drawLine(g2d, x_top, y_bottom, x_top + charWidth * num - 1, 
		    y_bottom);
	    }
		
	    if (f.isOutlinedLeft() && 
		(eScrn.getCurrentWidth() * row + col == f.getOffset()))
	    {
		g2d.setColor(getOutlineColor());
		drawLine(g2d, x_top, y_top, x_top, y_bottom);
	    }

	    if (f.isOutlinedRight() && 
		(eScrn.getCurrentWidth() * row + col + num - 1 == 
		f.getLastCharOffset()))
	    {
		g2d.setColor(getOutlineColor());
		drawLine(g2d, x_top + num * charWidth - 1, y_top, 
		    x_top + num * charWidth - 1, y_bottom);
	    }
	}
	    
	// draw the text
	g2d.setColor(fColor);

	// don't draw text if the foreground and background are the same color
	if (fColor.equals(primaryColor) == false) 
	{
	    // draw as a single string when every character has the same width
	    if (drawCharactersIndividually == false)
	    {
		g2d.drawString(new String(cArray, 0, num), (float) x, (float) y);
	    }
	    else  // draw the characters one at a time, centred in their cells
	    {
		// draw each string separately 
		FontMetrics fm = g2d.getFontMetrics();
	    
		for (int i = 0; i < num; i++)
		{
		    g2d.drawString(new String(cArray, i, 1), (float) 
			(x + ((charWidth - fm.charWidth(cArray[i])) / 2) + 
			(charWidth * i)), (float) y);
		}
	    }

	    // draw the underscore
	    if (drawUnderscore)
	    {			   
		drawLine(g2d, x, y, (x + num * charWidth) - 1, y);
	    }
	}
    }

    /** 
     * Gets the background color to be used, taking reverse video into
     * account.
     *
     * @param f the field which contains the characters
     * @param offset the offset of the character
     * @param fColor the color normally used for foreground colors
     * @param bgColor the base background color
     * @return the background color that should be used to fill in the background
     * for the specified character within a field
     */
    protected Color getBGColor(KeField f, short offset, Color fColor, 
	Color bgColor)
    {
	// reversed characters use the foreground color as background
	return  (f.isCharReversed(offset)) ? fColor : bgColor;
    }
   
    /**
     * Gets the background color, using the latest highlight area that
     * contains the character.
     * @param f the field that the characters belong to
     * @param offset the offset of the character in question
     * @return the background color to use
     */
    private Color getBaseBGColor(KeField f, short offset)
    {
	KeHighlightArea ka = null;
      
	// check to see if the character is highlighted
	for (int i = highlightAreas.size() - 1; i >= 0; i--)
	{
	    ka = (KeHighlightArea) highlightAreas.elementAt(i);
	    
	    if (ka.contains(offset))
	    {
		return ka.getColor();
	    }
	}

      	return  backgroundColour;
    }

    /**
     * The default colors for the extended color attribute values.
     */
    private Color[] colorMap = 
      { 	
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
	Color.white };
 
    /**
     * Set the individual extended attribute color.
     * @param index the color index to use
     * @param c the color to set
     */
    public void setExtendedColor(int index, Color c)
    {
	if ((index < 0) || (index > 15) || (c == null))
	{
	    throw new IllegalArgumentException();
	}
      
	colorMap[index] = c;
	
	// make sure this change is reflected	
	setDirty(true);
    }
    
    /**
     * Gets the extended color used at the given index.
     * @param index the index to get the color from
     * @return the color at the given index
     */
    public Color getExtendedColor(int index)
    {
	if ((index < 0) || (index > 15))
	{
	    throw new IllegalArgumentException();
	}
      
	return colorMap[index];
    }
       
    /** 
     * Gets the foreground color for the specified character.
     *
     * @param f the field of the character to be drawn
     * @param offset the buffer offset of the character to be drawn
     * @param fColor the color normally used for foreground colors
     * @param bgColor the base background color
     * @return the foreground color that should be used to draw the specified 
     * character
     */
    protected Color getFGColor(KeField f, short offset, Color fColor, 
	Color bgColor)
    {
	// check if field is non-display
	if (f.isNonDisplay())
	{
	    return (f.isCharReversed(offset))? fColor : bgColor;
	}
	
	// reversed characters use the background color as foreground
	if (f.isCharReversed(offset))
	{
	    return bgColor;
	}
	else if (f.isCharBlinking(offset))
	{
	     // scan for blinking characters if the host put some in
	    if (eScrn.isConnected())
	    {
		flasher.flashItemsExist();
	    }
		
	    if (flasher.getFlash())
	    {
		return fColor;
	    }
	    else
	    {
		return bgColor;
	    }
	}
	else
	{
	    return fColor;
	}
    }
   
    /**
     * Gets the foreground color.
     * @param f the field of the character
     * @param offset the offset of the character
     * @return the color
     */
    private Color getBaseFGColor(KeField f, short offset)
    {
	Color c;
	
	 // get the appropriate foreground color
	byte[] colorBuffer = eScrn.getForeColorBuffer();
	
	if (colorBuffer[offset] != 0)
	{
	    c = 
		colorMap[((int) colorBuffer[offset] & 0x0F)];
	}
	else if (((f.isAnchor()) == false) && 
	    (colorBuffer[f.getOffset()] != 0))
	{
	    c = 
		colorMap[((int) colorBuffer[f.getOffset()] & 0x0F)];
	}
	else if (eScrn.getExtendedColorsPresent())
	{
	    if (f.isIntense())
	    {
		c = colorMap[7];
	    }
	    else
	    {
		c = colorMap[0];
	    }
	}
	else
	{
	    if (f.isProtected())
	    {
		if (f.isIntense())
		{
		    c = protectedIntenseColour;
		}
		else
		{
		    c = protectedNormalColour;
		}
	    }
	    
	    else if (f.isIntense())
	    {
		c = unprotectedIntenseColour;
	    }
	    else
	    {
		c = unprotectedNormalColour;
	    }
	}
	
	return c;
    }

    /**
     * Draws the attribute byte of the specified field according to the color.
     *
     * @param g2d the graphic contet to paint with
     * @param f the field that characters belong to
     * @param c the color to paint the attribute byte with
     */
    private void drawAttributeByte(Graphics2D g2d, KeField f, Color c)
    {
	// indices of char
	int col = f.getOffset() % eScrn.getCurrentWidth();
	int row = f.getOffset() / eScrn.getCurrentWidth();

	// coordinates
	double x = col * charWidth;
	double y = row * charHeight;
	
	// draw the attribute cell
	g2d.setColor(c);
	g2d.draw(new Rectangle2D.Double(x + 1, y + 1, charWidth - 3, 
	    charHeight  - 3));
    }

    /**
     * Gets the outline color for the box around the attribute byte.  This 
     * method may be overridden.
     * @return null to indicate no drawing is to occur.
     */
    protected Color getAttrOutlineColor()
    {
	return null;
    }
    
    /**
     * Draws the cursor according to the specified mode.
     *
     * @param g2d the graphic contet to paint with
     */
    protected void drawCursor(Graphics2D g2d)
    {
	short cursorOffset = eScrn.getCursorOffset();
	KeField f = eScrn.getFieldChain().findField(cursorOffset);
	char[] cArray = 
	    { eScrn.getDisplayBuffer()[cursorOffset] };

	// nulls and the attribute byte are shown as blanks
	if ((cArray[0] == 0) || (cursorOffset == f.getOffset()))
	{
	    cArray[0] = ' ';
	}
	
	Color baseFColor = getBaseFGColor(f, cursorOffset);

	// get the original background color
	Color baseBGColor = getBaseBGColor(f, cursorOffset);
	
	// get the cursor background
	Color cursorBGColor = currentCursor.getBackground(baseFColor, 
	    baseBGColor, f.isCharReversed(cursorOffset));

	// get the cursor foreground
	Color cursorFColor = currentCursor.getForeground(baseFColor, 
	    baseBGColor, f.isCharReversed(cursorOffset));
		  
	// the cursor offset is guaranteed to be within the field	    
	Color bgColor = getBGColor(f, cursorOffset, cursorFColor, 
	    cursorBGColor); 
	
	// get the foreground color
	Color fColor = getFGColor(f, cursorOffset, 
	    cursorFColor, cursorBGColor);
	
	boolean drawDouble = false;

	// see if the cursor is positioned on a DBCS pair
	if (eScrn.isDBCSOn()) // DBCS
	{
	    Color secondaryColor = bgColor;
	    
	    short charOffset = 0;
	    
	    // get SBCS, DBCS lead, DBCS trail or SO or SI attribute of char
	    int nature = eScrn.queryNature(cursorOffset);

	    if (nature == KeScreen.NATURE_DBCS_CHAR_1ST_BYTE) // DBCS lead
	    {
		charOffset = cursorOffset;
		drawDouble = true; 
		
		if (highlightAreas.size() > 0)
		{
		    // get the next character
		    short nextOffset = (short) ((cursorOffset + 1) % 
			eScrn.getCurrentSize());
		
		    Color baseColor = getBaseBGColor(f, nextOffset);
		    Color cursorBG = currentCursor.getBackground(baseFColor, 
			baseColor, f.isCharReversed(nextOffset));
		    secondaryColor = getBGColor(f, nextOffset, cursorFColor,
			cursorBG);
		}
	    }
	    
	    else if (nature == KeScreen.NATURE_DBCS_CHAR_2ND_BYTE) // DBCS trail
	    {
		charOffset = (short) ((cursorOffset + eScrn.getCurrentSize() - 
		    1) % eScrn.getCurrentSize());
	    }
	    else
	    {
		charOffset = -1;
	    }
	    
	    // draw DBCS char 
	    if (charOffset != -1)
	    {
		drawDBCSChar(g2d, eScrn.getDisplayBuffer(), f, charOffset, 
		    bgColor, secondaryColor, fColor, 
		    f.isCharUnderscored(charOffset));		
	    }
	    else // SBCS char
	    {	    
		// check for SO and SI
		if (nature == KeScreen.NATURE_SO)
		{
		    cArray[0] = soDisplayChar;
		}
		else if (nature == KeScreen.NATURE_SI)
		{
		    cArray[0] = siDisplayChar;
		}
		
		// draw SBCS char
		drawTheChars(g2d,
		    cArray, f, 1,
		    cursorOffset % eScrn.getCurrentWidth(),
		    cursorOffset / eScrn.getCurrentWidth(),
		    bgColor, fColor, f.isCharUnderscored(cursorOffset));
	    }
	}
	else // normal SBCS field variation
	{
	    // draw SBCS char
	    drawTheChars(g2d,
		cArray, f, 1,
		cursorOffset % eScrn.getCurrentWidth(),
		cursorOffset / eScrn.getCurrentWidth(),
		bgColor, fColor, f.isCharUnderscored(cursorOffset));
	}

	// get cursor rectangle
	Rectangle2D.Double rect = new Rectangle2D.Double(
	    (cursorOffset % eScrn.getCurrentWidth()) * charWidth, 
	    (cursorOffset / eScrn.getCurrentWidth()) * charHeight, 
	    (drawDouble) ? 2.0 * charWidth : charWidth, charHeight);	
	
	// draw the current cursor
	currentCursor.drawCursorExtra(g2d, rect, baseBGColor);

	// draw the numeric indicator
	drawNumericIndicatorArea(g2d);
    }
     
    /** 
     * Draws all fields.
     */
    private void drawAllFields(Graphics2D g2d)
    {
	KeFieldChain fc = eScrn.getFieldChain();
	
	// without fields the whole buffer belongs to the anchor
	if (fc.isEmpty())
	{
	    drawField(g2d, fc.getAnchor());
	}
	else
	{
	    KeField field = fc.getAnchor().getNext();
	    
	    while (field.isAnchor() == false)
	    {
		drawField(g2d, field);
		field = field.getNext();
	    }
	}
	
	drawCursor(g2d);	
    }

    /** 
     * Paints the entire screen.
     *
     * @param g2d the graphics context to paint with
     */
    private void paintWholeScreen(Graphics2D g2d)
    {
	synchronized (eScrn.getSynchronizationObject())
	{   
	    // clear the screen if the display size shrinks
	    if (needExtraAreaDrawn)
	    {
		needExtraAreaDrawn = false;
		g2d.setColor(backgroundColour);

		// clear everything above the status line
		double extraHeight = heightInPixels;

		if (statusLineOn)
		{
		    extraHeight -= alarmArea.getHeight();
		}
		
		g2d.fill(
		    new Rectangle2D.Double(0.0, 0.0, 
			widthInPixels, extraHeight));
	    }
		    
	    drawAllFields(g2d);
	    drawLeadArea(g2d);
	    drawInsertModeArea(g2d);
	    drawTerminalModeArea(g2d);
	    drawNumericIndicatorArea(g2d);
	    drawKeyboardLockedArea(g2d);
	    drawNetnameArea(g2d);
	    drawAlarmArea(g2d);
	    drawDBCSArea(g2d);	  
            drawGrid(g2d);
        }
    }

    /**
     * Returns the buffer offset that lies at the location x, y.
     * @param x the x pixel coordinate
     * @param y the y pixel coordinate
     * @return the offset of the character occupying the pixel or -1 if the 
     * point is not within the 3270 buffer
     */		
    public short offsetFromPoint(int x, int y)
    {
	// check for sanity- no negative points or points beyond the status
	// or display buffer
	if ((x < 0) 
	    || (y < 0)
	    || (x >= widthInPixels)
	    || (y >= (heightInPixels - leadArea.height)))
	{
	    return -1;
	}
		    
	int row = (int) (y / charHeight);
	int col = (int) (x / charWidth);
	
	// check boundaries
	if (row >= eScrn.getCurrentHeight())
	{
	    return -1;
	}

	if (col >= eScrn.getCurrentWidth())
	{
	    return -1;
	}
	    
	return (short) ((row * eScrn.getCurrentWidth()) + col);
    }    

    //
    // Methods that handle screen events
    //
     
    /**
     * Handles an insert mode toggle.
     */
    public void insertModeChanged(KeScreenEvent e)
    {
	if (currentCursor != nonfocusCursor)
	{
	    currentCursor =
		(eScrn.isInInsertMode()) ? 
		insertCursor : overtypeCursor;
	}

	setDirty(true);
    }
    
    /**
     * Handles a connection state change.
     */
    public void connectionStateChanged(KeScreenEvent e)
    {
	if (e.getNewConnectionState() == KeScreen.CONNECTION_STATE_CONNECTED) // connected
	{
	    flasher.startFlashing();
	    
	    setDirty(true);
	}
	else if (e.getNewConnectionState() == KeScreen.CONNECTION_STATE_DISCONNECTED) // unconnected
	{
	    flasher.stopFlashingAsync();
	    
	    setDirty(true);
	}
    }      
    
    /**
     * Handles an invalid data stream event.
     */
    public void invalidDataStream(KeScreenEvent e)
    {
	// alarm the user
	alarm();			    
	setDirty(true);
    }
    
    /**
     * Handles a change in the 3270 terminal modes.
     */
    public void terminalModeChanged(KeScreenEvent e)
    {
	if (statusLineOn == false) {
	    return;
	}
    
	// ensure the area gets painted
	setDirty(true);	
    }
 
    /**
     * Handles keyboard state changes not caused by the host.
     */
    public void keyboardStateChanged(KeScreenEvent e)
    {
	if (e.isCausedByHost() == false)
	{
	    setDirty(true);
	}
    }

    /**
     * Handles data streams from the host.
     */
    public void hostChangedScreen(KeScreenEvent e)
    {
	// the screen got smaller, so the leftover area must be cleared
	if (lastSize > eScrn.getCurrentSize())
	{
	    needExtraAreaDrawn = true;
	}

	lastSize = eScrn.getCurrentSize();
	
	if (((KeScreen)(e.getSource())).alarmReceived())
	{
	    alarm();
	}
	
	setDirty(true);
    }

    /**
     * Handles a screen update by a user (including a restore).
     */
    public void userChangedScreen(KeScreenEvent e)
    {
	setDirty(e);			
    }
    
    /**
     * This is responsible for releasing resources associated with this
     * instance.
     */
    public void dispose()
    {
	// shut down the cursor flasher
	if (flasher != null)
	{
	    flasher.stopFlashingAsync();
	    flasher = null;
	}
	
	screenImage = null;
	
	if (eScrn != null)
	{
	    eScrn.removeKeScreenListener(this);
	    eScrn = null;
	}
    }
    
    /**
     * Gets the overtype cursor.
     * @return the overtype cursor instance
     */
    public KeCursor getOvertypeCursor()
    {
	return overtypeCursor;
    }
    
    /**
     * Gets the insert cursor.
     * @return the insert cursor instance
     */
    public KeCursor getInsertCursor()
    {
	return insertCursor;
    }
    
    /**
     * Gets the non-focus cursor.
     * @return the non-focus cursor
     */
    public KeCursor getNonfocusCursor()
    {
	return nonfocusCursor;
    }
    
    /**
     * Adds an area to highlight with the given color.
     * @param ha the highlight area instance
     */
    public void addHighlightArea(KeHighlightArea ha)
    {
	highlightAreas.addElement(ha);
	setDirty(true);
    }
    
    /**
     * Removes the given highlighted area.
     * @param ha the highlight area instance
     */
    public void removeHighlightArea(KeHighlightArea ha)
    {
	highlightAreas.removeElement(ha);
	setDirty(true);
    }
    
    /**
     * Removes all highlighted areas.
     */
    public void removeAllHighlightAreas()
    {
	highlightAreas.removeAllElements();
	setDirty(true);
    }
    
    /**
     * Sets the base colors of the display to monochrome mode.
     * @param inverse when true the foreground and background are exchanged
     */
    public void setMonochrome(boolean inverse)
    {	
	// represents the background
	Color COLOR_1 = Color.black;

	// represents the foreground
	Color COLOR_2 = Color.white;

	// inverse video swaps the two
	if (inverse)
	{
	    Color temp = COLOR_1;

	    COLOR_1 = COLOR_2;
	    COLOR_2 = temp;
	}

	backgroundColour = COLOR_1;
	    	    		
	unprotectedNormalColour = COLOR_2;
	protectedNormalColour = COLOR_2;
	protectedIntenseColour = COLOR_2;
	unprotectedIntenseColour = COLOR_2;
	
	insertCursor.setColor(COLOR_2);
	overtypeCursor.setColor(COLOR_2);
	nonfocusCursor.setColor(COLOR_2);
	    
	for (int i = 0; i < 16; i++) 
	{
	    if (i == 8) // the extended color black
	    {
		colorMap[i] = COLOR_1;
	    }
	    else
	    {
		colorMap[i] = COLOR_2;
	    }
	}

	setStatusBarBackground(COLOR_1);
	setStatusBarForeground(COLOR_2);

	leadArea.setStyle(1);
	keyboardArea.setStyle(1);
	alarmArea.setStyle(1);
	terminalModeArea.setStyle(1);
	numericArea.setStyle(1);
	insertArea.setStyle(1);
	netnameArea.setStyle(1);
	dbcsArea.setStyle(1);
    }
    
    /**
     * Draws a grid of diagonal lines on top of the screen.  This is used as
     * an alignment indicator.
     * @param g2d the graphic context
     */
    private void drawGrid(Graphics2D g2d)
    {
	// switches for drawing to the screen
	if (drawGridIndicator)
	{
	    int total = backgroundColour.getRed() + backgroundColour.getGreen()
		+ backgroundColour.getBlue();
	    
	    // use a dark grid on a light background
	    if (total > 381)
	    {
		g2d.setColor(Color.darkGray);
	    }
	    else
	    {
		g2d.setColor(Color.lightGray);
	    }
	    
	    // space the lines 5 pixels apart
	    double max = Math.max(widthInPixels, heightInPixels);
	    Line2D l2d = new Line2D.Double();
	  
	    for (int i = 0; i < max; i += 5)
	    {
		l2d.setLine(0 + i, 0, max, max - i);
		g2d.draw(l2d);
	     
		l2d.setLine(0, 0 + i, max - i, max);
		g2d.draw(l2d);
	    }
	}
    }
    
    /**
     * Sets the property to show the grid indicator.
     * @param drawGridIndicator when true the grid is displayed
     */
    public void setDrawGridIndicator(boolean drawGridIndicator)
    {
	this.drawGridIndicator = drawGridIndicator;
        setDirty(true);
    }
    
    /**
     * Attempt to start flashing the screen.
     */
    public void startFlashing()
    {
        flasher.startFlashing();
    }
    
    /**
     * Stop the asynchronous flashing of the screen.
     */
    public void stopFlashing()
    {
        flasher.stopFlashingAsync();
    }

    /**
     * Draws a field containing SOSI embedded DBCS and SBCS characters.
     * @param g2d the graphics context to paint with
     * @param f the field to draw
     * @param firstCharOffset the offset to start drawing from
     * @param numSOSIChars the number of characters to draw
     */
    private void drawSOSIField(Graphics2D g2d, KeField f, short firstCharOffset, 
	short numSOSIChars)
    {
	short firstDBCSCharOffset;
	short subStringLength;
	short subStringStart;
	short currentCharOffset;
	short charOffset;
	boolean inDBCSRange = false;
	boolean twoCharDBCS = false;
	
	char[] cArray = eScrn.getDisplayBuffer();
	Color baseFColor, baseBGColor, fColor, bgColor;
	Color secondaryColor;

	// the SO in effect at the start, or -1 when there is none
	firstDBCSCharOffset = eScrn.getSOOffset(firstCharOffset);
	
	if (firstDBCSCharOffset != -1)
	{
	    inDBCSRange = true;
	}
	
	subStringStart = firstCharOffset;
	subStringLength = 0;
	
	// Spin through each character in the field.
	for (short loc = 0; loc < numSOSIChars; loc++)
	{
	    // Get the character offset
	    currentCharOffset = (short) ((firstCharOffset + loc) % 
		eScrn.getCurrentSize());                        
	    
	    if (twoCharDBCS)
	    {
		// the second half of a DBCS character was already drawn
		twoCharDBCS = false;
		continue;
	    }
	    
	    // Set up the appropriate color for the character
	    baseFColor = getBaseFGColor(f, currentCharOffset);
	    baseBGColor = getBaseBGColor(f, currentCharOffset);
	    fColor = getFGColor(f, currentCharOffset, baseFColor, baseBGColor);
	    bgColor = getBGColor(f, currentCharOffset, baseFColor, baseBGColor);
	    
	    if (cArray[currentCharOffset] == '\u000e') // SO found
	    {	
		// Draw what ever we've found so far
		drawSBField(g2d, f, subStringStart, subStringLength);
		
		// Now draw the SO itself
		drawTheChars(g2d, new char[] {soDisplayChar}, 
		    f, 1, 
		    currentCharOffset % eScrn.getCurrentWidth(),
		    currentCharOffset / eScrn.getCurrentWidth(), 
		    bgColor, fColor, 
		    f.isCharUnderscored(currentCharOffset));
		
		firstDBCSCharOffset = currentCharOffset;
		inDBCSRange = true;
	    }
	    else if (cArray[currentCharOffset] == '\u000f') // SI found
	    {	
		// set the next SBCS substring start and length
		subStringStart = (short) ((currentCharOffset + 1) % 
		    eScrn.getCurrentSize());                            
		subStringLength = 0;
		    
		// Now draw the SI itself
		drawTheChars(g2d, new char[] {siDisplayChar}, 
		    f, 1, 
		    currentCharOffset % eScrn.getCurrentWidth(),
		    currentCharOffset / eScrn.getCurrentWidth(), 
		    bgColor, fColor, 
		    f.isCharUnderscored(currentCharOffset));

		// So we are no longer within a DBCS range
		inDBCSRange = false;
	    }
	    else if (inDBCSRange) // we are within a DBCS range
	    {
		secondaryColor = bgColor;

		// a DBCS lead byte has the opposite parity of the SO
		if (firstDBCSCharOffset % 2 != currentCharOffset % 2)
		{
		    charOffset = currentCharOffset;

		    if (highlightAreas.size() > 0)
		    {
			short nextOffset = (short) ((currentCharOffset + 1) % 
			    eScrn.getCurrentSize());
			secondaryColor = getBGColor(f, nextOffset, baseFColor, 
			    getBaseBGColor(f, nextOffset));
		    }
		}
		else // trail byte, the character starts one before
		{
		    charOffset = (short) 
			((currentCharOffset + eScrn.getCurrentSize() - 1) % 
			eScrn.getCurrentSize());		    
		    
		    if (highlightAreas.size() > 0)
		    {
			bgColor = getBGColor(f, charOffset, baseFColor, 
			    getBaseBGColor(f, charOffset));
		    }
		}

		// Draw the DBCS character
		drawDBCSChar(g2d, cArray, f, charOffset, bgColor, 
		    secondaryColor, fColor, f.isCharUnderscored(charOffset));
		
		twoCharDBCS = true;
	    }	    
	    else
	    {
		// There is finally another SBCS character we can count
		subStringLength++;
	    }
	}	
	
	if (subStringLength > 0)
	{
	    drawSBField(g2d, f, subStringStart, subStringLength);
	}
    }
    
    /**
     * Draws a run of single byte characters of a field.
     * @param g2d the graphic contet to paint with
     * @param f the field that characters belong to
     * @param offset the offset to start drawing from
     * @param num the number of characters to draw
     */
    private void drawSBField(Graphics2D g2d, KeField f, short offset, 
	short num)
    {
	// runs never cross a line, so one line of characters is enough
	char[] theStr = new char[eScrn.getCurrentWidth()];
	char[] cArray = eScrn.getDisplayBuffer();
	
	if (num == 0)
	{
	    return;
	}
		
	// Set up the appropriate color
	short characterOffset = offset;
        
	Color fColor = getBaseFGColor(f, characterOffset);
	Color bgColor = getBaseBGColor(f, characterOffset);
	Color aCharFColor = getFGColor(f, characterOffset, fColor, bgColor);
	Color aCharBGColor = getBGColor(f, characterOffset, fColor, bgColor);
	boolean newUo = false;
	boolean oldUo = false;
	boolean aCharUo = f.isCharUnderscored(characterOffset);
	int strLen = 0;

	// the attribute byte and nulls are shown as blanks
	if ((f.getOffset() != characterOffset) && 
	    (cArray[characterOffset] != 0))
	{
	    theStr[strLen++] = cArray[characterOffset];
	}
	else
	{
	    theStr[strLen++] = blankChar;
	}
	
	int wrapStartPos = offset;
	
	for (short loc = 1; loc < num; loc++)	    
	{
	    // Grab the current character's offset
	    characterOffset = (short) ((offset + loc) % eScrn.getCurrentSize());		
	    
	    // hold the underscore of the previous character
	    oldUo = aCharUo;
	    
	    // Set up the appropriate foreground color for the character.
	    Color aColor = getBaseFGColor(f, characterOffset);
	    Color aBGColor = getBaseBGColor(f, characterOffset);
	    Color aCharColor = getFGColor(f, characterOffset, aColor, aBGColor);
	    Color aCharBgColor = getBGColor(f, characterOffset, aColor, 
		aBGColor);
	    aCharUo = f.isCharUnderscored(characterOffset);
	    
	    newUo = aCharUo;
	    
	    // draw the run when the attributes change or a new line begins
	    if ((aCharColor != aCharFColor) || 
		(aCharBgColor != aCharBGColor) || 
		(newUo != oldUo) || 
		((characterOffset % eScrn.getCurrentWidth()) == 0))
	    {   
		drawTheChars(g2d, theStr, f, strLen, 
		    wrapStartPos % eScrn.getCurrentWidth(), 
		    wrapStartPos / eScrn.getCurrentWidth(), 
		    aCharBGColor, aCharFColor, oldUo);
		
		aCharFColor = aCharColor;
		aCharBGColor = aCharBgColor;
		
		strLen = 0;
		wrapStartPos = characterOffset;
	    }

	    // Fill up string
	    if (cArray[characterOffset] == 0)
	    {
		theStr[strLen++] = ' ';
	    }
	    else
	    {
		theStr[strLen++] = cArray[characterOffset];
	    }
	}
	
	drawTheChars(g2d, theStr, f, strLen, 
	    wrapStartPos % eScrn.getCurrentWidth(), 
	    wrapStartPos / eScrn.getCurrentWidth(), 
	    aCharBGColor, aCharFColor, aCharUo);

	Color borderColor = getAttrOutlineColor();
	
	// draw the field attribute cell
	if (borderColor != null)
	{
	    drawAttributeByte(g2d, f, borderColor);
	}
    }
    
    /**
     * Draws any field using DBCS characters.  This method assumes that every
     * character in the field is strictly DBCS.
     * @param g2d the graphics context to paint with
     * @param f the field that characters belong to
     * @param offset the offset to start drawing from
     * @param num the number of characters to draw
     */
    private void drawDBCSField(Graphics2D g2d, KeField f, short offset, 
	short num)
    {        	        
	short DBCSCharOffset;
	short characterOffset;
	short adjustedOffset;
	
	Color baseFColor, bgColor, fColor, primaryColor, secondaryColor;

	DBCSCharOffset = f.getOffset();
	
	// draw the attribute field
	drawSBField(g2d, f, DBCSCharOffset, (short) 1);
	
	char[] cArray = eScrn.getDisplayBuffer();
	
	boolean twoCharDBCS = false;

	// Spin through each character in the field.
	for (short loc = 0; loc < num; loc++)	    
	{
	    characterOffset = (short) ((offset + loc) % 
		eScrn.getCurrentSize());
	    
	    // the attribute char has already been drawn
	    if (characterOffset == DBCSCharOffset)
	    {
		continue;
	    }

	    if (twoCharDBCS)
	    {
		twoCharDBCS = false;
		continue;
	    }

	    baseFColor = getBaseFGColor(f, characterOffset);

	    // get the original background color
	    bgColor = getBaseBGColor(f, characterOffset);
	    fColor = getFGColor(f, characterOffset, baseFColor, bgColor);
	    primaryColor = getBGColor(f, characterOffset, baseFColor, bgColor);
	    secondaryColor = primaryColor;
	    
	    // a DBCS lead byte has the opposite parity of the attribute byte
	    if (DBCSCharOffset % 2 != characterOffset % 2)
	    {
		adjustedOffset = characterOffset;

		if (highlightAreas.size() > 0)
		{
		    // get the next character
		    short nextOffset = (short) ((characterOffset + 1) % 
			eScrn.getCurrentSize());
		
		    Color baseColor = getBaseBGColor(f, nextOffset);
		    secondaryColor = getBGColor(f, nextOffset, baseFColor, 
			baseColor);
		}
	    }
	    else // trail byte, the character starts one before
	    {
		adjustedOffset = (short) ((characterOffset + 
		    eScrn.getCurrentSize() - 1) % eScrn.getCurrentSize());

		if (highlightAreas.size() > 0)
		{
		    primaryColor = getBGColor(f, adjustedOffset, baseFColor, 
			getBaseBGColor(f, adjustedOffset));
		}
	    }
	    
	    // Draw the DBCS character
	    drawDBCSChar(g2d, cArray, f, adjustedOffset, primaryColor, 
		secondaryColor, fColor, f.isCharUnderscored(adjustedOffset));
	    twoCharDBCS = true;
	}
    }

    /** 
     * This paints the entire screen.
     */
    public void render(Graphics g)
    {
	// force the appropriate font to be used
	g.setFont(currentFont);
	paintWholeScreen((Graphics2D) g);
    }

    /**
     * Renders the image to the buffered image.
     */
    public void render()
    {
	// check for need to paint whole screen
	short so = 0;
	short len = 0;
	boolean completelyDirty = false;
	boolean partiallyDirty = false;
	
	synchronized (dirtyManager)
	{
	    completelyDirty = dirtyManager.isCompletelyDirty();
	    partiallyDirty = dirtyManager.isPartiallyDirty();
	    
	    if (completelyDirty)
	    {
		dirtyManager.clean();    	    	    
	    }
	    else if (partiallyDirty)
	    {
		so = dirtyManager.getDirtyStartOffset();
		len = dirtyManager.getDirtyLength();
		dirtyManager.clean();    	    	    
	    }
	}
	    
	if (completelyDirty)
	{
	    Graphics2D g2d =
		(Graphics2D) screenImage.getGraphics();
	    g2d.setFont(currentFont);

	    paintWholeScreen(g2d);
	    g2d.dispose();
	}
	else if (partiallyDirty)
	{
	    Graphics2D g2d = 
		(Graphics2D) screenImage.getGraphics();
	    g2d.setFont(currentFont);

	    paintPartial(g2d, so, len);
	    g2d.dispose();
	}
    }
      
    /**
     * Paints a portion of the screen determined by the offset to start from and
     * the number of characters from that offset that should be drawn. 
     *
     * @param g2d the graphics context
     * @param offset the offset to start painting from
     * @param num the number of characters to paint
     */
    private void paintPartial(Graphics2D g2d, short offset, short num)
    {
	synchronized (eScrn.getSynchronizationObject())
	{    
	    KeField currentField = eScrn.getFieldChain().findField(offset);
	    
	    short fieldStartOffset = offset;
	    short charOffset = 0;

	    short fieldNumChars = 0;
	    
	    for (int i = 0; i < num; i++)
	    {	
		charOffset = (short) ((offset + i) % eScrn.getCurrentSize());
		
		if (currentField.contains(charOffset))
		{
		    // accrue characters
		    fieldNumChars++;
 		}
		else  // draw when boundary is crossed
		{
		    // draw the current distance traveled
		    drawField(g2d, currentField, fieldStartOffset, 
  		    fieldNumChars);
		    
		    // go to next field
		    currentField = currentField.getNext();
		    
		    // don't paint the anchor
		    if (currentField.isAnchor())
		    {
			currentField = currentField.getNext();
		    }
		    
		    // reset draw variables
		    fieldStartOffset = charOffset;
		    fieldNumChars = 1;
		}
	    }
	    
	    // draw the last field
	    if (fieldNumChars > 0)
	    {
		drawField(g2d, currentField, fieldStartOffset, 
		    fieldNumChars);
	    }
	
	    drawCursor(g2d);
	    drawLeadArea(g2d);
	    drawDBCSArea(g2d);
            drawGrid(g2d);
        }
    }

    /**
     * Sets the image as dirty.
     * @param dirty when true the image is set to be redrawn during repaint
     */
    public void setDirty(boolean dirty) 
    {
	if (dirty)
	{
	    dirtyManager.dirty();    	    
	    
	    // give the image change notification
	    fireImageChanged();
	}
	else // clean is always safe
	{
	    dirtyManager.clean();
	}
    }
    
    /**
     * Sets the image as dirty giving an event.
     *
     * @param e the event to indicate what needs to be redrawn
     */
    private void setDirty(KeScreenEvent e) 
    {
	dirtyManager.dirty(e);
	// give the image change notification
	fireImageChanged();
    }
    
    /**
     * Keeps track of which part of the buffer needs to be redrawn by
     * <code>render</code>.  The dirty area is either the whole buffer or a
     * single contiguous range of offsets.
     */
    private class DirtyManager
    {
	private boolean completelyDirty = true;
	private short so = -1;
	private short len = 0;
	
	public DirtyManager()
	{
	}
	
	/**
	 * Tells if the entire buffer is dirty
	 * @return true when it is completely dirty
	 */
	public boolean isCompletelyDirty()
	{
	    return completelyDirty;    
	}
	
	/**
	 * Marks nothing as dirty.
	 */
	public synchronized void clean()
	{
	    completelyDirty = false;
	    so = -1;
	    len = 0;
	}
	
	/**
	 * Marks the whole buffer as dirty.
	 */
	public synchronized void dirty()
	{
	    completelyDirty = true;    
	}
	
	/**
	 * Checks the given event to see if it changes the buffer state.
	 */
	public synchronized void dirty(KeScreenEvent e)
	{
	    if (completelyDirty == false)
	    {
		short so_ = e.getStartOffset();
		short len_ = e.getNum();
		
		if (so_ == -1)
		{
		    completelyDirty = true;
		}
		else if (len == 0)
		{
		    // set the first dirty location
		    so = so_;
		    len = len_;
		}
		else if ((so == so_) && (len_ == len))
		{
		    // the same area again
		}
		else if ((len_ == 1) && (len_ == len) &&
		    ((so_ - so) % eScrn.getCurrentWidth()) == 0)
		{
		    // a single character in the same column is not contiguous
		    completelyDirty = true;
		}
		else if (so + len == so_)
		{
		    len += e.getNum();    
		}
		else if (so_ + len_ == so)
		{
		    len += e.getNum();
		    so = so_;
		}
		else
		{
		    completelyDirty = true;
		}
	    }
	}
    
	/**
	 * Gets a value showing if there exists a partially dirty region.
	 */
	public boolean isPartiallyDirty()
	{
	    return (len > 0);
	}
    
	/**
	 * Gets the dirty area start offset.
	 * @return the starting offset
	 */
	public short getDirtyStartOffset()
	{
	    return so;    
	}
	
	/**
	 * Gets the character length of the dirty area.
	 * @return the number of characters
	 */
	public short getDirtyLength()
	{
	    return len;    
	}
    }

    /**
     * Sets the character displayed for an SO.
     * @param soDisplayChar the character to display
     */
    public void setSODisplayChar(char soDisplayChar)
    {
	this.soDisplayChar = soDisplayChar;
	setDirty(true);
    }

    /**
     * Sets the character displayed for an SI.
     * @param siDisplayChar the character to display
     */
    public void setSIDisplayChar(char siDisplayChar)
    {
	this.siDisplayChar = siDisplayChar;
	setDirty(true);
    }
}
