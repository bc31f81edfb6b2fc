package com.sun.emp.pathway.bean;

import com.sun.emp.pathway.bean.ke.KeField;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeListener;
import java.text.BreakIterator;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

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
import javax.swing.text.AttributeSet;

/**
 * A TerminalField object represents a 3270 field that is within the bounds of the
 * Terminal object that owns it.  The field consists of the attribute
 * character followed by the data characters of the field.
 * <p>
 * The OUTLINE constants are bit flags describing the borders of the field;
 * for example, top and bottom together give 0x05.
 * @see Terminal
 * @see TerminalEvent
 */

public class TerminalField implements Accessible {

    private static final ResourceBundle BUNDLE = ResourceBundle.
						    getBundle("com.sun."  +
							      "emp." +
							      "pathway." +
							      "bean." +
							      "resources");
    /**
     * Specifies that an TerminalField has no borders.
     */
    public final static int OUTLINE_NONE = 0x00;
  
    /**
     * Specifies that an TerminalField  has a bottom border.
     */
    public final static int OUTLINE_BOTTOM = 0x01;
    
    /**
     * Specifies that an TerminalField has a right border.
     */
    public final static int OUTLINE_RIGHT = 0x02;
    
    /**
     * Specifies that an TerminalField has a top border.
     */
    public final static int OUTLINE_TOP = 0x04;
    
    /**
     * Specifies that an TerminalField has a left border.
     */
    public final static int OUTLINE_LEFT = 0x08;
    
    // Default character set value of a field.
    protected final static byte CHAR_SET_DEFAULT = 0;

    // Character set value of a DBCS field.
    protected final static byte CHAR_SET_DBCS = -8;
    
    private KeField eField;
    private Terminal term;
    
    private AccessibleContext accessibleContext;

    /**
      * Returns the AccessibleContext associated with this TerminalField,
      * creating it on first use.
      * @return an AccessibleContext for this field
      */
    public AccessibleContext getAccessibleContext() {
	if(accessibleContext == null) {
	    accessibleContext = new AccessibleTerminalField(this);
	 }
	return accessibleContext;
    }

    TerminalField(Terminal t, KeField ke) {
	term = t;
	eField = ke;
    }

    /**
     * Returns the outline flags of this 3270 field, as a combination of
     * OUTLINE_BOTTOM, OUTLINE_RIGHT, OUTLINE_TOP and OUTLINE_LEFT.
     *
     * @return the outline bit flags of this field.
     * @see #isOutlinedTop()
     * @see #isOutlinedBottom()
     * @see #isOutlinedLeft()
     * @see #isOutlinedRight()
     */
    public int getOutlineFlags() {
	return eField.getOutlineFlags();
    }

    /**
     * Returns true if the top of the field is outlined;
     */

     public boolean isOutlinedTop() {
	return eField.isOutlinedTop();
    }

    /**
     * Returns true if the bottom of the field is outlined;
     */

    public boolean isOutlinedBottom() {
	return eField.isOutlinedBottom();
    }

    /**
     * Returns true if the left of the field is outlined;
     */

    public boolean isOutlinedLeft() {
	return eField.isOutlinedLeft();
    }

    /**
     * Returns true if the right of the field is outlined;
     */

    public boolean isOutlinedRight() {
	return eField.isOutlinedRight();
    }

    /**
     * Returns the offset (index) in the text where this field starts.
     * This includes the attribute character.
     */
    public int getOffset() {
	return eField.getOffset();
    }

    /**
     * Returns the length of the text that form this field.
     * This includes the attribute character.
     */
    public int getLength() {
	// The extra one is the attribute character, so a field with 10 data characters has length 11.
	return eField.getNumChars() + 1;
    }

    /**
     * Returns the row where this field is located.
     */
    public int getRow() {
	// The offset is narrowed to short for the screen lookup, so it must fit in a short.
	return eField.getScreen().rowFromOffset((short)getOffset());
    }

    /**
     * Returns the column where this field is located
     */
    public int getColumn() {
	return eField.getScreen().columnFromOffset((short)getOffset());
    }

    /**
     * Returns length of the data portion of this field; this is the 
     * actual length of the array returned by getData()
     */
    public int getDataLength() {
	return eField.getNumChars();
    }

    /**
     * Indicates whether this field is protected
     */
    public boolean isProtected() {
	return eField.isProtected();
    }

    /**
     * Indicates whether this field is intense
     */
    public boolean isIntense() {
	return eField.isIntense();
    }

    /**
     * Indicates whether this field is visible. This method returns true if
     * and only if the nonDisplay attribute is false for this field.
     */
    public boolean isVisible() {
        return !eField.isNonDisplay();
    }

    /**
     * Indicates whether this field contains Shift-in/Shift-out characters
     */
    public boolean isSOSI() {
        return eField.isSOSI();
    }

    /**
     * Indicates whether this field has been modified or not
     */
    public boolean isModified() {
        return eField.isMDTSet();
    }

    /**
     * Indicates whether this field is of numeric character type or not
     */
    public boolean isNumeric() {
        return eField.isNumeric();
    }

    /**
     * Indicates whether this field is Askip (Auto Skip) or not. The property
     * is True only for a field that is numeric and protected
     */
    public boolean isAskip() {
        // Derived from two attributes; no separate auto-skip flag is read.
        return eField.isNumeric() && eField.isProtected();
    }

    /**
     * Indicates whether this field is a Selectable or not.
     */
    public boolean isCursorSelectCapable() {
        return eField.isSelectable();
    }

    /**
     * Returns the foreground color identifier
     */
    public byte getColor() {
        return eField.getForeCol();
    }

    /**
     * Returns the character set for this field
     */
    public byte getCharSet() {
        return eField.getCharSet();
    }

    /**
     * Returns (freshly created) content of the field
     */
    public char[] getData()  {
	
	return eField.getScreen().
	    copyBufferContents(eField.getScreen().getDisplayBuffer(),
		getFirstCharOffset(),
		getLength() - 1);
	}
		
    /**
     * Replace the content of this field with new data;
     * throw NullPointerException if newData is null
     *       IllegalArgumentException if newData is not the data length
     *       IllegalState if the field is protected
     */
    public void setData( final char newData[] ) {

	if (newData == null) {
	    throw new NullPointerException("newData is null");
	    }

	// The length must match exactly; unlike setText, shorter input is not padded.
	if (newData.length != getDataLength()) {
	    throw new IllegalArgumentException("newData not correct length");
	    }

        if ( this.isProtected() ) {
	    throw new IllegalStateException("Field is protected");
	    }

	// Writing starts after the attribute character, at the first data offset.
	eField.getScreen().setData((short)getFirstCharOffset(), newData);
    }

    /**
     * Return the text represented in this field; differs from getData() in that
     * null chars '\0' are removed
     */
    public String getText() {
	StringBuffer sb = new StringBuffer();
	int screenSize = eField.getScreen().getCurrentSize();
	char []dispBuf = eField.getScreen().getDisplayBuffer();
	int dataLen = getDataLength();
	int firstOff = getFirstCharOffset();
	for (int i=0; i < dataLen; i++) {
	    // Fields may wrap past the end of the screen: with screen size 1920, first offset 1915 and
	    // 10 data characters, positions 1915 to 1919 and then 0 to 4 are read.
	    int pos = (firstOff+i) % screenSize;
	    // Null characters are skipped, so the result can be shorter than getDataLength().
	    if (dispBuf[pos] != '\0') {
	        sb.append(dispBuf[pos]);
	    }
        }
	return sb.toString();
    }

    /**
     * Set the text for this field;
     * throw IllegalArgumentException if the length of text is too long
     *       IllegalState if the field is protected
     */	
    public void setText( final String text ) {
        // A null text throws NullPointerException here, before the protection check.
        if ( text.length() > getDataLength() ) {
	    throw new IllegalArgumentException("text too long");
	    }

        if ( this.isProtected() ) {
	    throw new IllegalStateException("Field is protected");
	    }

	// The array starts as all '\0', so the characters after the text are set to null characters,
	// clearing the rest of the field.
	char[] dataChars = new char[getDataLength()];

	text.getChars( 0, text.length(), dataChars, 0 );
	
	eField.getScreen().setData((short)getFirstCharOffset(), dataChars);
    }

    /**
     * Return the attributes of this field within the screen
     */
    public byte []getCharAttributes() {
	return eField.getScreen().
	    copyBufferContents(eField.getScreen().getHilightBuffer(),
		getFirstCharOffset(),
		getLength() - 1);
    }

    /**
     * Returns the foreground color identifier of the characters
     * within this field.
     */
    public byte []getCharColors() {
	return eField.getScreen().
	    copyBufferContents(eField.getScreen().getForeColorBuffer(),
		getFirstCharOffset(),
		getLength() - 1);
    }

    /**
     * Returns the first character offset within this field
     * @see #getLastCharOffset()
     * @see #getOffset()
     */
    public int getFirstCharOffset() {
        return eField.getFirstCharOffset();
    }

    /**
     * Returns the last character offset within this field
     */
    public int getLastCharOffset() {
	return eField.getLastCharOffset();
    }

    /**
     * Returns a String representation of this field.
     * The string consists of the offset of the field 
     * and its size, also its attributes in short form
     */
    public String toString() {
	StringBuffer sb = new StringBuffer("TerminalField[");
	
	sb.append(getOffset() + "," + getLength() + ",attrs=(");
	
	// The output reads UNPROT or PROT, and INVISIBLE or VISIBLE.
	if (!isProtected())
	    sb.append("UN");
        sb.append("PROT,");

	if (isIntense())
	    sb.append("INTENSE,");

	if (!isVisible())
	    sb.append("IN");
	sb.append("VISIBLE");

	if (isSOSI())
	    sb.append(",SOSI");

	if (isNumeric())
	    sb.append(",NUMERIC");

	if (isModified())
	    sb.append(",MDT");

	sb.append(")]");
	return sb.toString();
    }

    /**
     * Returns true if the cursor of the Terminal owner is currently
     * within the bounds of this field in the screen
     *@return <tt>true</tt> if the cursor is in the field,
     *        <tt>false</tt> otherwise
     */
    public boolean containsCursor() {
	return containsOffset(term.getCursorOffset());
    }

    private boolean containsOffset(int cursorPos) {
	int offset = getOffset();
	final int lastPos = getLastCharOffset();

	// A start offset beyond the last offset means the field wraps: with start 1915 and last 4,
	// offsets 1918 and 2 are inside, and 100 is not.
	if (offset > lastPos) {
	    // process a wrap-around field
	    return (cursorPos <= lastPos || cursorPos >= offset);
	} else {
	    // a field that doesn't wrap
	    return (cursorPos >= offset && cursorPos <= lastPos);
	}
    }

    /**
     * Return true if this field is the same as obj
     */
    public boolean equals(Object obj) {
	if (!(obj instanceof TerminalField))
	    return false;
	
        // Two fields are equal only when they wrap the same underlying field object; hashCode uses
        // the same object, so the two stay consistent.
        return eField == ((TerminalField)obj).eField;
    }

    public int hashCode() {
	return eField.hashCode();
    }

    /**
     * The accessible context of a TerminalField. It acts as the accessible
     * component and the accessible (editable) text of the field.
     */ 
protected static class AccessibleTerminalField extends AccessibleContext implements AccessibleExtendedComponent, AccessibleEditableText {

	private final TerminalField terminalField;

	public AccessibleTerminalField(TerminalField oldTerminalField) {
	    super();
	    terminalField = oldTerminalField;
	    setAccessibleParent(oldTerminalField.term);
	    String[] args = { Integer.toString(oldTerminalField.getOffset()) };
	    // The name carries the field offset, so fields on one screen get distinct names.
	    setAccessibleName(MessageFormat.format(BUNDLE.getString("accessibleterminalfield.name"), args));
	    setAccessibleDescription(BUNDLE.getString("accessibleterminalfield.description"));
	}
		/**
		* Accessibility interface.
		*/
		public void addPropertyChangeListener(PropertyChangeListener propertychangelistener) {
		}
		/**
		* Accessibility interface.
		*/
		public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleAction getAccessibleAction() {
		    return null;
		}
		/**
		* Accessibility interface.
		*/
		public Accessible getAccessibleChild(int i) {
		    return null;
		}
		/**
		* Accessibility interface.
		*/
		public int getAccessibleChildrenCount() {
		    return 0;
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleComponent getAccessibleComponent() {
		    return this;
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleEditableText getAccessibleEditableText() {
		    return this;
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleIcon[] getAccessibleIcon() {
		    return null;
		}
		/**
		* Accessibility interface.
		*/
		public int getAccessibleIndexInParent() {
		    // The position in the terminal's field list; -1 if this field is not in that list.
		    return terminalField.term.getFields().indexOf(terminalField);
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleRole getAccessibleRole() {
		    return AccessibleTerminalAreaRole.ACCESSIBLE_TERMINAL_AREA_ROLE;
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleSelection getAccessibleSelection() {
		    return null;
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleStateSet getAccessibleStateSet() {
		    AccessibleStateSet accessiblestateset = new AccessibleStateSet();
		    if(terminalField.containsCursor()) {
			accessiblestateset.add(AccessibleState.ACTIVE);
		    }
		    if(terminalField.isProtected()) {
			accessiblestateset.add(AccessibleTerminalAreaState.PROTECTED);
		    } else {
			accessiblestateset.add(AccessibleState.EDITABLE);
		    }
		
		    // TRANSIENT is always set, because field objects follow the host screen.
		    accessiblestateset.add(AccessibleState.TRANSIENT);
		    if(isEnabled()) {
			accessiblestateset.add(AccessibleState.ENABLED);
		    }
		    if(isShowing()) {
			accessiblestateset.add(AccessibleState.SHOWING);
		    }
		    if(isVisible()) {
			accessiblestateset.add(AccessibleState.VISIBLE);
		    }
		    if(terminalField.isNumeric()) {
			accessiblestateset.add(AccessibleTerminalAreaState.NUMERIC);
		    }
		    if(terminalField.isSOSI()) {
			accessiblestateset.add(AccessibleTerminalAreaState.SOSI);
		    }
		    // DBCS is reported only for the DBCS character set value; other sets add nothing.
		    if(terminalField.getCharSet() == CHAR_SET_DBCS) {
			accessiblestateset.add(AccessibleTerminalAreaState.DBCS);
		    }
		    if (terminalField.isIntense()) {
			accessiblestateset.add(AccessibleTerminalAreaState.INTENSE);
		    }

		    return accessiblestateset;
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleTable getAccessibleTable() {
		    return null;
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleText getAccessibleText() {
		    return this;
		}
		/**
		* Accessibility interface.
		*/
		public AccessibleValue getAccessibleValue() {
		    return null;
		}
		/**
		* Accessibility interface.
		*/
		public Locale getLocale() {
		    return terminalField.term.getAccessibleContext().getLocale();
		}
		/**
		* Accessibility interface.
		*/
		public void removePropertyChangeListener(PropertyChangeListener propertychangelistener) {
		}
		/**
		* @see AccessibleComponent
		*/

		public void addFocusListener(FocusListener focuslistener) {
		}
		/**
		* @see AccessibleComponent
		*/

		public boolean contains(Point point) {
		    // A terminal that is not displayable has no layout to map the point onto, so the
		    // answer is false.
		    if(!terminalField.term.isDisplayable()) {
			return false;
		    }
		    int pointOffset = terminalField.term.offsetFromPoint(point);
		    return terminalField.containsOffset(pointOffset);
		}
		/**
		* @see AccessibleComponent
		*/
		public Accessible getAccessibleAt(Point point) {
		    return null;
		}
		/**
		* @see AccessibleComponent
		*/
		public Color getBackground() {
		    return terminalField.term.getBackground();
		}
		/**
		* @see AccessibleComponent
		*/
		public java.awt.Rectangle getBounds() {
		    int startOffset = terminalField.getOffset();
		    int startRow = terminalField.term.rowFromOffset(startOffset);
		    int startCol = terminalField.term.columnFromOffset(startOffset);
		
		    int rowHeight = terminalField.term.getRowHeight();
		    int colWidth = terminalField.term.getColumnWidth();
		
		    // getBoundary may throw IllegalStateException.
		    Insets insets;
		    // Without a boundary the rectangle is placed as if there were no insets.
		    try {
			insets = terminalField.term.getBoundary();
		    } catch (IllegalStateException e) {
			// Fall back to no boundary inset
			insets = new Insets(0, 0, 0, 0);
		    }
		
		    // Rows and columns count from 1. With column 3, column width 8 and left inset 5, x is
		    // 21. The rectangle covers one cell at the field start, not the whole field.
		    return new Rectangle(((startCol - 1)*colWidth) + insets.left,
					 ((startRow - 1)*rowHeight) + insets.top,
					 colWidth,
					 rowHeight);
		}
		/**
		* @see AccessibleComponent
		*/
		public Cursor getCursor() {
		    return terminalField.term.getCursor();
		}
		/**
		* @see AccessibleComponent
		*/
		public Font getFont() {
		    return terminalField.term.getFont();
		}
		/**
		* @see AccessibleComponent
		*/
		public FontMetrics getFontMetrics(Font font) {
		    return terminalField.term.getFontMetrics(font);
		}
		/**
		* @see AccessibleComponent
		*/
		public Color getForeground() {
		    return terminalField.term.getForeground();
		}
		/**
		* @see AccessibleComponent
		*/
		public Point getLocation() {
		    int startOffset = terminalField.getOffset();
		    int startRow = terminalField.term.rowFromOffset(startOffset);
		    int startCol = terminalField.term.columnFromOffset(startOffset);
		    // getBoundary is called without a fallback here, so its IllegalStateException reaches
		    // the caller.
		    Insets insets = terminalField.term.getBoundary();

		    return new Point((startCol - 1)*terminalField.term.getColumnWidth() +
				     insets.left,
				     (startRow - 1)*terminalField.term.getRowHeight() +
				     insets.top);
		}
		/**
		* @see AccessibleComponent
		*/
		public Point getLocationOnScreen() {
		    Point pt = this.getLocation();
		    Point termPt = terminalField.term.getLocationOnScreen();
		    termPt.translate(pt.x, pt.y);
		    return termPt;
		}
		/**
		* @see AccessibleComponent
		*/
		public Dimension getSize() {
		    // One cell, matching the size used by getBounds.
		    return new Dimension(terminalField.term.getColumnWidth(),
			    terminalField.term.getRowHeight());
		}
		/**
		* @see AccessibleComponent
		*/
		public boolean isEnabled() {
		    return terminalField.term.isEnabled();
		}
		/**
		* @see AccessibleComponent
		*/
		public boolean isFocusTraversable() {
		    return false;
		}
		/**
		* @see AccessibleComponent
		*/
		public boolean isShowing() {
		    return terminalField.term.isShowing();
		}
		/**
		* @see AccessibleComponent
		*/
		public boolean isVisible() {
		    return terminalField.isVisible();
		}
		/**
		* @see AccessibleComponent
		*/
		public void removeFocusListener(FocusListener focuslistener) {
		}
		/**
		* @see AccessibleComponent
		*/
		public void requestFocus() {
		    terminalField.term.requestFocus();
		}
		/**
		* @see AccessibleComponent
		*/
		public void setBackground(Color color) {
		}
		/**
		* @see AccessibleComponent
		*/
		public void setBounds(Rectangle rectangle) {
		}
		/**
		* @see AccessibleComponent
		*/
		public void setCursor(Cursor cursor) {
		}
		/**
		* @see AccessibleComponent
		*/
		public void setEnabled(boolean b) {
		}
		/**
		* @see AccessibleComponent
		*/
		public void setFont(Font font) {
		}
		/**
		* @see AccessibleComponent
		*/
		public void setForeground(Color color) {
		}
		/**
		* @see AccessibleComponent
		*/
		public void setLocation(Point point) {
		}
		/**
		* @see AccessibleComponent
		*/
		public void setSize(Dimension dimension) {
		}
		/**
		* @see AccessibleComponent
		*/
		public void setVisible(boolean b) {
		}
		/**
		* @see AccessibleExtendedComponent
		*/
		public AccessibleKeyBinding getAccessibleKeyBinding() {
		    return null;
		}
		/**
		* @see AccessibleExtendedComponent
		*/
		public String getTitledBorderText() {
		    return null;
		}
		/**
		* @see AccessibleExtendedComponent
		*/
		public String getToolTipText() {
		    return null;
		}
	    
		
		
		/**
		* Accessibility interface.
		*/
		public String getAfterIndex(int part, int index) {
		    // return null if index is out of range or the field is not visible
		    if (index < -1 || index >= terminalField.getDataLength() ||
			!isVisible()) {
			return null;
		    }
		    switch (part) {
		    case AccessibleText.CHARACTER:
			// An index of -1 passes the range check, so the next character is the first one. The
			// last index has no next character.
			if (index+1 >= terminalField.getDataLength()) {
			    return null;
			}
			char next = terminalField.getData()[index+1];
			return String.valueOf(next);
		
		    case AccessibleText.WORD:
			String text = String.valueOf(terminalField.getData());
			BreakIterator words = BreakIterator.getWordInstance();
			words.setText(text);
			// With text "ab cd" and index 0, the two boundaries are 2 and 3, so the segment after
			// the word, " ", is returned. Word segments can be spaces or punctuation.
			int end = (index < 0) ? 0 : words.following(index);
			if (end == BreakIterator.DONE || end >= text.length()) {
			    return null;
			}
			int start = words.following(end);
			if (start == BreakIterator.DONE)  {
			    return null;
			}
			return text.substring(end, start);

		    case AccessibleText.SENTENCE:
		        return null;
		    default:
			return null;
		    }
	    
		}
		/**
		* Accessibility interface.
		*/
		public String getAtIndex(int part, int index) {
		    // return null if index is out of range or the field is not visible
		    if (index < 0 || index >= terminalField.getDataLength() ||
			!isVisible()) {
			return null;
		    }
		    switch (part) {
		    case AccessibleText.CHARACTER:
			char ch = terminalField.getData()[index];
			return String.valueOf(ch);
		
		    case AccessibleText.WORD:
			String text = String.valueOf(terminalField.getData());
			BreakIterator words = BreakIterator.getWordInstance();
			words.setText(text);
			// Stepping back from the boundary after index gives the segment holding it: "ab cd"
			// with index 4 gives boundaries 3 and 5, so "cd" is returned.
			int end = words.following(index);
			return text.substring(words.previous(), end);
	    
		    case AccessibleText.SENTENCE:
			// The whole field is treated as one sentence
			return String.valueOf(terminalField.getData());

		    default:
			return null;
		    }
		}
		/**
		 * Unlike the other lookups, index may equal the data length, one past the last character.
		 */
		public String getBeforeIndex(int part, int index) {
		    // return null if index is out of range or the field is not visible
		    if (index < 0 || index > terminalField.getDataLength()
			|| !isVisible()) {
			return null;
		    }
		    switch (part) {
		    case AccessibleText.CHARACTER:
			if (index == 0) {
			    return null;
			}
			char prev = terminalField.getData()[index-1];
			return String.valueOf(prev);
		
		    case AccessibleText.WORD:
			String text = String.valueOf(terminalField.getData());
			BreakIterator words = BreakIterator.getWordInstance();
			words.setText(text);
			// The segment before the one holding index: "ab cd" with index 4 gives end 3 and start
			// 2, so " " is returned.
			int end = words.following(index);

			end = words.previous();
			int start = words.previous();
			if (start == BreakIterator.DONE) {
			    return null;
			}
			return text.substring(start, end);

		    case AccessibleText.SENTENCE:
		        return null;

		    default:
			return null;
		    }
		}
		/**
		* Accessibility interface.
		*/
		public int getCaretPosition() {
		    if (terminalField.containsCursor()) {
			// One is subtracted for the attribute character. In a wrapped field the display size
			// is added: size 1920, field offset 1915 and cursor 2 give 2 - 1915 - 1 + 1920 = 6.
			int retval = (terminalField.term.getCursorOffset() -
				      terminalField.getOffset())-1;
			if (terminalField.getOffset() > terminalField.term.getCursorOffset()) {
			    retval += terminalField.term.getDisplaySize();
			}
			return retval;
		    }
		    return -1;
		}
		/**
		* Accessibility interface.
		*/
		public AttributeSet getCharacterAttribute(int index) {
		    return null;
		}
		/**
		* Accessibility interface.
		*/
		public java.awt.Rectangle getCharacterBounds(int index) {
		    // The bound is getDataLength(), and the offset starts at getFirstCharOffset(), so index 0
		    // is the first data character. The rectangle is not shifted by the boundary insets.
		    if (!terminalField.term.isDisplayable() || index < 0 ||
			index >= terminalField.getDataLength()) {
			return null;
		    }
		
		    int atOffset = terminalField.getFirstCharOffset() + index;
		    int row = terminalField.term.rowFromOffset(atOffset);
		    int col = terminalField.term.columnFromOffset(atOffset);
		    int rowHeight = terminalField.term.getRowHeight();
		    int colWidth = terminalField.term.getColumnWidth();
		
		    return new java.awt.Rectangle((col - 1)*colWidth,
				    (row - 1)*rowHeight,
				    colWidth,
				    rowHeight);
		}
		/**
		* Accessibility interface.
		*/
		public int getCharCount() {
		    return terminalField.getDataLength();
		}
		/**
		* Accessibility interface.
		*/
		public int getIndexAtPoint(Point pt) {
		    try {
			int termOffset = terminalField.term.offsetFromPoint(pt);
			// A negative offset means the point is outside the screen text; -1 means no index.
			if (termOffset < 0) {
			    return -1;
			}
		
			int offset = terminalField.getOffset();
			int retval = termOffset - offset - 1;
			if (termOffset < offset) {
			    retval += terminalField.term.getDisplaySize();
			}
			return retval;
		    } catch (IllegalStateException e) {
			return -1;
		    }
		}
		/**
		* Accessibility interface.
		*/
		public String getSelectedText() {
		    return null;
		}
		/**
		* Accessibility interface.
		*/
		public int getSelectionEnd() {
		    return -1;
		}
		/**
		* Accessibility interface.
		*/
		public int getSelectionStart() {
		    return -1;
		}
		/**
		* Accessibility interface.
		*/
		public void cut(int start, int end) {
		    // Reversed ranges are accepted: cut(5, 2) acts on 2 to 5.
		    int low = Math.min(start, end);
		    end = Math.max(start, end);
		    start = low;
	    
		    // Unlike delete, cut also refuses fields that are not visible.
		    if (start < 0 || end > terminalField.getDataLength() ||
			terminalField.isProtected() || !isVisible()) {
			return;
		    }
		
		    Toolkit tk = Toolkit.getDefaultToolkit();
		    Clipboard cb = tk.getSystemClipboard();
		    StringSelection sel = new StringSelection(
				String.valueOf(terminalField.getData()).substring(start, end));
		    // The selection is its own clipboard owner.
		    cb.setContents(sel, sel);
		
		    delete(start, end);
		}
		/**
		* Accessibility interface.
		*/
		public void delete(int start, int end) {
		    int low = Math.min(start, end);
		    end = Math.max(start, end);
		    start = low;
	    
		    if (start < 0 || end > terminalField.getDataLength() ||
			terminalField.isProtected()) {
			return;
		    }
		
		    // The terminal's delete works at the cursor, so the cursor is moved to the range start
		    // and put back afterwards. With screen size 1920, first offset 1918 and start 3, the
		    // target is 1921 % 1920 = 1.
		    int saveCursor = terminalField.term.getCursorOffset();
		    terminalField.term.moveCursorToOffset(
			    (terminalField.getFirstCharOffset() + start)
			    % terminalField.eField.getScreen().getCurrentSize()
		    );
		    try {
			for (int i = 0; i < (end - start); i++) {
			    terminalField.term.delete();
			}
		    } catch (Exception e) {
			// Ignored; the cursor is restored below.
		    }
		    // This runs even when a delete fails, so the caller's cursor position is kept.
		    terminalField.term.moveCursorToOffset(saveCursor);
		}
		/**
		* Accessibility interface.
		*/
		public String getTextRange(int index1, int index2) {
		    if (!isVisible()) {
			return null;
		    }
		    String s = String.valueOf(terminalField.getData());
		    int begin = Math.min(index1, index2);
		    int end = Math.max(index1, index2);
		    if (begin < 0 || end > s.length()) {
			return null;
		    }
		
		    return s.substring(begin, end);
		}
		/**
		* Accessibility interface.
		*/
		public void insertTextAtIndex(int index, String insertion) {
		    if (terminalField.isProtected() || index < 0 ||
			index >= terminalField.getDataLength()) {
			return;
		    }
		
		    int saveCursor = terminalField.term.getCursorOffset();
		    // Both the cursor and the insert mode are restored after typing, so the user's state
		    // is unchanged.
		    boolean saveInsert = terminalField.term.isInserting();
		
		    // Truncate the text to the room left in the field
		    if (terminalField.getDataLength() - index < insertion.length()) {
			insertion = insertion.substring(0, terminalField.getDataLength() - index);
		    }
		
		    terminalField.term.moveCursorToOffset(
			    (terminalField.getFirstCharOffset() + index)
			    % terminalField.eField.getScreen().getCurrentSize()
		    );
		
		    terminalField.term.setInserting(true);
		    try {
			terminalField.term.typeString(insertion);
		    } catch (IllegalStateException ise) {
			// Ignored.
		    }
		    terminalField.term.moveCursorToOffset(saveCursor);
		    terminalField.term.setInserting(saveInsert);
		}
		/**
		* Accessibility interface.
		*/
		public void paste(int startIndex) {
		    if (terminalField.isProtected()) {
			return;
		    }
		    Toolkit tk = Toolkit.getDefaultToolkit();
		    Clipboard cb = tk.getSystemClipboard();
		    // A null or non-string clipboard ends in the catch below, and nothing is pasted.
		    Transferable t = cb.getContents(this);
	    
		    try {
			Object o = t.getTransferData(DataFlavor.stringFlavor);
			if (o instanceof String) {
			    insertTextAtIndex(startIndex, (String)o);
			}
		    } catch (Exception e) {
			return;
		    }
		}
		/**
		* Accessibility interface.
		*/
		public void replaceText(int start, int end, String replacement) {
		    if (terminalField.isProtected()) {
			return;
		    }
	    
		    int low = Math.min(start, end);
		    end = Math.max(start, end);
		    start = low;

		    // Replacement is a delete followed by an insert at the same normalized start.
		    delete(start, end);
		    insertTextAtIndex(start, replacement);
		}
		/**
		* Accessibility interface.
		*/
		public void selectText(int startIndex, int endIndex) {
		}
		/**
		* Accessibility interface.
		*/
		public void setAttributes(int startIndex, int endIndex, AttributeSet as) {
		}
		/**
		* Accessibility interface.
		*/
		public void setTextContents(String s) {
		    if (terminalField.isProtected() || (s == null)) {
			return;
		    }

		    // Move to the start of the field and clear it before typing.
		    terminalField.term.moveCursorToOffset(terminalField.getFirstCharOffset());
		    // The field is cleared first, so a shorter string does not leave old characters
		    // behind.
		    terminalField.term.eraseEndOfField();
		
		    // Text longer than the data area is cut to the field's data length before typing.
		    if (terminalField.getDataLength() < s.length()) {
			s = s.substring(0, terminalField.getDataLength());
		    }
		    terminalField.term.typeString(s);
		}
    }




}
