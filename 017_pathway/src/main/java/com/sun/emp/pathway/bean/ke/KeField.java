package com.sun.emp.pathway.bean.ke;

import com.sun.emp.pathway.codepages.Codepage;

/**
 *  Base class which represents a Field object.  Field attributes are memorable
 *  as an object of this class.  An actual field is represented by this object
 *  and all the field attributes from the field attribute on this one, to
 *  the next field object.
 *
 */
public class KeField {

    /**
     * Protected so that the anchor subclass in KeFieldChain can read the screen buffers.
     */
    protected KeScreen eScrn;

    /**
     * Position of this field's attribute byte in the screen buffers. The field's characters start
     * in the next cell.
     */
    private short offset;
    /**
     * Links in the circular chain kept by KeFieldChain. Both are null once the field has been
     * removed.
     */
    private KeField next;
    private KeField prev;
    private boolean sosi;
    /**
     * Bit flags read by the isOutlined methods: 1 bottom, 2 right, 4 top, 8 left.
     */
    private int outlineFlags = 0;

    // These chars are used in validation.
    private static final short DUP_CHAR_E      = 28;
    private static final short FIELD_MARK_CHAR_E = 30;

    // protected scope because KeFieldChain uses it in anonymously-created
    // subclassed
    protected KeField(KeScreen theScrn, short offset) {
        this.offset = offset;
        next = null;
        prev = null;
        eScrn = theScrn;
    }

    /** 
     *  Returns the offset of this Field object. 
     */
    public short getOffset() {
        return offset;
    }

    public KeField getNext() {
        return next;
    }

    protected void setNext(KeField next) {
        this.next = next;
    }

    protected void setPrev(KeField prev) {
        this.prev = prev;
    }

    public KeField getPrev() {
        return prev;
    }

    /**
     * Splices this field out of the chain. Both links must be set, and both are cleared
     * afterwards.
     */
    private void delete() {
        next.prev = this.prev;
        prev.next = this.next;
        next = null;
        prev = null;
    }

    /**
     *  @return <code>true</code> if this <code>KeField</code> is an 
     *          anchor, <code>false</code> otherwise.  
     */
    public boolean isAnchor() {
        return false;
    }

    /**
     *  Returns the offset of the first character in this field.
     *  This takes wrapping into account.
     *
     *  @return the offset of the first character in this field.
     */
    public short getFirstCharOffset() {
        // An attribute in the last cell wraps the field to cell 0, e.g. size 1920 and offset 1919
        // give 0.
        if (offset == (short)(eScrn.getCurrentSize() - 1)) {
            return 0;
        }
        return (short)(offset + 1);
    }

    /**
     *  Returns the offset of the last character in this field.
     *  This takes wrapping into account.
     *
     *  @return the offset of the last character in this field.
     */
    public short getLastCharOffset() {
        short offset;

        // The anchor sits between the last and first fields, so the last field ends just before
        // the first field's attribute. With a single field, next.next is this field, so the field
        // runs round the whole screen back to its own attribute.
        if (next.isAnchor()) {
            offset = next.next.offset;
        }
        else {
            offset = next.offset;
        }
        // A following attribute at cell 0 means this field ends in the last cell.
        if (offset == 0) {
            return (short)(eScrn.getCurrentSize() - 1);
        }
        return (short)(offset - 1);
    }

    /**
     *  Returns the number of characters in this field.
     *
     *  @return the number of characters in this field.
     */
    public short getNumChars() {
        // Modular length that covers wrapping, e.g. size 1920, first 1915, last 4: (4 - 1915 +
        // 1920 + 1) % 1920 = 10. An attribute directly followed by another gives 0.
        short currentSize = eScrn.getCurrentSize();
        return (short)((getLastCharOffset() - getFirstCharOffset() +
                        currentSize + 1) % currentSize);
    }

    /**
     *  Returns the next (wrapped) unprotected field
     *
     *  @return the next (wrapped) unprotected field
     */
    protected KeField getNextUnprotected() {
        // Walks forward until it comes back to this field, skipping the anchor, protected fields
        // and fields of zero length. If nothing else qualifies, this field is returned when it is
        // unprotected, otherwise null.
        KeField tempField = next;
        while (tempField.offset != offset) {
            if ( !tempField.isAnchor() && !tempField.isProtected()
                 && tempField.getNumChars() != 0)
                return tempField;
            tempField = tempField.next;
        }
        if (!isProtected()) {
            return tempField;
        }
        return null;
    }

    /**
     *  Returns the prev (wrapped) unprotected field
     *
     *  @return the prev (wrapped) unprotected field
     */
    protected KeField getPrevUnprotected() {
        // Mirror of getNextUnprotected, walking backwards.
        KeField tempField = prev;
        while (tempField.offset != offset) {
            if ( !tempField.isAnchor() && !tempField.isProtected()
                 && tempField.getNumChars() != 0)
                return tempField;
            tempField = tempField.prev;
        }
        if (!isProtected()) {
            return tempField;
        }
        return null;
    }

    /**
     *  Checks the current KeField for the NonDisplay attribute.
     *
     *  @return <code>true</code> if the field is NonDisplay(NonPrintable),
     *  <code>false</code> otherwise.
     */
    public boolean isNonDisplay() {
        // Both display bits set means nondisplay. 0x8 alone means intense, so isNonDisplay and
        // isIntense never both hold.
        return ((eScrn.getDisplayBuffer()[offset] & 0xc) == 0xc);
    }

    /**
     *  Checks the current KeField for the intensity attribute.
     *
     *  @return <code>true</code> if the field is Intense,
     *  <code>false</code> otherwise.
     */
    public boolean isIntense() {
        return ((eScrn.getDisplayBuffer()[offset] & 0xc) == 0x8);
    }

    /**
     *  Checks the current KeField for the protect attribute.
     *
     *  @return <code>true</code> if the field is protected,
     *  <code>false</code> otherwise.
     */
    public boolean isProtected() {
        return ((eScrn.getDisplayBuffer()[offset] & Ke3270.FA_PROTECTED) == Ke3270.FA_PROTECTED);
    }

    /**
     *  Checks the current KeField for the numeric attribute.
     *
     *  @return <code>true</code> if the field is Numeric,
     *  <code>false</code> otherwise.
     */
    public boolean isNumeric() {
        return ((eScrn.getDisplayBuffer()[offset] & Ke3270.FA_NUMERIC) == Ke3270.FA_NUMERIC);
    }

    /**
     *  Field selectability is determined by the display bits of the
     *  field attribute: a field is selectable if those bits are 4 or 8.
     *
     *  @return <code>true</code> if the field is selectable,
     *  <code>false</code> otherwise.
     */
    public boolean isSelectable() {
        // Display bits of 0 or 0xc are not selectable.
        int b = eScrn.getDisplayBuffer()[offset] & 0xc;
        return b == 4 || b == 8;
    }

    // Method to find what attribute has been applied to the character at
    // attrOffset (if any), else what the field attribute is.
    protected boolean hasCharGotAttribute(short attrOffset, byte attr) {
        // The attribute cell itself never carries a character attribute. A nonzero value in the
        // character's own cell decides; 0 means the character inherits the field attribute's
        // hilight.
        byte[] buf = eScrn.getHilightBuffer();

        if (getOffset() == attrOffset) {
            return false;
        }
        if (buf[attrOffset] == attr) {
            return true;
        }
        if (buf[attrOffset] == 0) {
            if (buf[getOffset()] == attr) {
                return true;
            }
        }
        return false;
    }

    /**
     *  Checks the current char offset to see if it is reversed.
     *
     *  @param charOffset an offset into the current view
     *  @return <code>true</code> if the char is Reversed,
     *  <code>false</code> otherwise.
     */
    public boolean isCharReversed(short charOffset) {
        // Same hilight value as isReversed, tested per character with field fallback.
        return hasCharGotAttribute(charOffset, Ke3270.HILITE_REVERSE);
    }

    /**
     *  Checks the current char offset to see if it is underlined.
     *
     *  @param charOffset an offset into the current view
     *  @return <code>true</code> if the char is Underlined,
     *  <code>false</code> otherwise.
     */
    public boolean isCharUnderscored(short charOffset) {
        return hasCharGotAttribute(charOffset, Ke3270.HILITE_UNDERSCORE);
    }

    /**
     *  Checks the current char offset to see if it is blinking.
     *
     *  @param charOffset an offset into the current view
     *  @return <code>true</code> if the char is Blinking,
     *  <code>false</code> otherwise.
     */
    public boolean isCharBlinking(short charOffset) {
        return hasCharGotAttribute(charOffset, Ke3270.HILITE_BLINK);
    }

    // Method to find what attribute has been applied to this field if the
    //   attribute is in the actual display attribute.
    protected boolean hasFieldGotAttribute(byte attr) {
        return (eScrn.getHilightBuffer()[getOffset()] == attr);
    }

    /**
     *  Checks the current KeField for the Reverse attribute.
     *
     *  @return <code>true</code> if the field is Reversed,
     *  <code>false</code> otherwise.
     */
    public boolean isReversed() {
        return hasFieldGotAttribute(Ke3270.HILITE_REVERSE);
    }

    /**
     *  Checks the current KeField for the Underscore attribute.
     *
     *  @return <code>true</code> if the field is Underscored,
     *  <code>false</code> otherwise.
     */
    public boolean isUnderscored() {
        return hasFieldGotAttribute(Ke3270.HILITE_UNDERSCORE);
    }

    /**
     *  Checks the current KeField for the Blink attribute.
     *
     *  @return <code>true</code> if the field is Blinking,
     *  <code>false</code> otherwise.
     */
    public boolean isBlinking() {
        return hasFieldGotAttribute(Ke3270.HILITE_BLINK);
    }

    /**
     *  Returns the KeScreen object that this field belongs to.
     *
     *  @return KeScreen to which this field belongs.
     */
    public KeScreen getScreen() {
        return eScrn;
    }

    /**
     *  Returns <code>true</code> if the given char is a valid data field
     *  input given the constraints of the attributes of this KeField.
     *  Protected fields accept no chars, non-numeric fields accept any
     *  chars, and numeric fields accept digits, ',', '.', '-', the field
     *  mark and the dup char, or anything when numeric input validation
     *  is off.
     *
     *  @param ch char to validate is OK according to field constraints
     *  @return <code>true</code> if the char is OK to put in these attributes
     */
    public boolean isValidChar(char ch) {
        // Checked before the numeric test, so a protected numeric field still rejects everything.
        if (isProtected()) {
            return false;
        }
        if (isNumeric()) {
            // The field mark and dup chars are held as EBCDIC codes and converted with ebcd2uc
            // through the screen's codepage before being compared with ch.
            Codepage cp = eScrn.getCodepageInstance();

            if (!Character.isDigit(ch) && ch != ',' && ch != '.' &&
                ch != '-' &&
                ch != cp.ebcd2uc(FIELD_MARK_CHAR_E) &&
                ch != cp.ebcd2uc(DUP_CHAR_E)) {
                // without numeric input validation, any char is allowed
                if (!eScrn.getNumericInputValidation()) {
                    return true;
                }
                else {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     *  Run through the characters in the field starting at startOffset
     *  and return the offset of the n'th null SBCS, non-SOSI character.
     *
     *  @param startOffset the start of the search
     *  @param nth the occurrence to find, 1 = first.
     *  @return the offset of the n'th null SBCS character
     */
    protected short getNullOffset(short startOffset, int nth) {
        // Returns -1 when the field holds fewer than nth counted nulls.
        short endOffset = getLastCharOffset();
        char[] buf = eScrn.getDisplayBuffer();
        int nullCount = 0;

        // A wrapped field is searched by extending the end past the screen size and reducing each
        // index modulo the size. For example, size 1920, start 1915, end 4 becomes end 1924, and i
        // = 1920 reads cell 0.
        if (endOffset < startOffset) {
            endOffset += eScrn.getCurrentSize();
        }

        boolean inSOSI = false;
        int x = eScrn.queryNature(startOffset);

        // start offset at an SBCS and we're on an SOSI field.
        if (isSOSI() && (x == 1  ||  x == 2)) {
            inSOSI = true;
        }
        for (short i = startOffset; i <= endOffset; i++) {
            short j = (short)(i % eScrn.getCurrentSize());
            // The 0x0E and 0x0F marker bytes switch the SOSI state and are never counted
            // themselves.
            if (buf[j] == 0x0E) {
                inSOSI = true;
            }
            else if (buf[j] == 0x0F) {
                inSOSI = false;
            }
            // only count non-SOSI null's
            else if (!inSOSI && buf[j] == 0x00) {
                if (++nullCount == nth) {
                    return(j);
                }
            }
        }
        return( -1);
    }

    /**
     *  Similar to getNullOffset but works for DBCS.  Since DBCS and SBCS can
     *  be mixed in the same field we need to search carefully to make sure
     *  we don't split a char.  Assumes two byte chars always.
     *
     *  @param startOffset the start of the search
     *  @param nth the occurrence to get, 1 = first.
     *  @return the offset of the n'th null DBCS char
     */
    protected short getNullOffsetDB(short startOffset, int nth) {
        // Steps two cells at a time from startOffset so that a two-byte char is never split.
        // Returns -1 when fewer than nth nulls are found.
        short endOffset = getLastCharOffset();
        char[] buf = eScrn.getDisplayBuffer();
        int nullCount = 0;

        if (endOffset < startOffset) {
            endOffset += eScrn.getCurrentSize();
        }

        // With an odd count, the last cell cannot start a full pair.
        if (getNumChars() % 2 == 1) {
            endOffset = (short)(endOffset - 1);  // don't look at last char
        }
        for (short i = startOffset; i <= endOffset; i += 2) {
            short j = (short)(i % eScrn.getCurrentSize());
            if (buf[j] == 0x00) {
                if (++nullCount == nth) {
                    return(j);
                }
            }
        }
        return( -1);
    }

    protected void setSOSI(boolean val) {
        sosi = val;
    }

    /**
     *  Returns a boolean of whether this field contains DBCS data.
     *
     *  @return <code>true</code> if this field contains SOSI,
     *         <code>false</code> otherwise
     */
    public boolean isSOSI() {
        return sosi;
    }

    /**
     * Returns the charset of this field.
     * @return the charset of this field.
     */
    public byte getCharSet() {
        return getCharSet(offset);
    }

    /**
     * The modified data tag is bit 0x01 of the attribute byte. Only that bit changes.
     */
    protected void setMDT() {
        eScrn.getDisplayBuffer()[offset] |= Ke3270.FA_MODIFIED;
    }

    protected void clearMDT() {
        eScrn.getDisplayBuffer()[offset] &= ~Ke3270.FA_MODIFIED;
    }

    /**
     *  Returns the value of the modified data tag of this field.
     *
     *  @return The current MDT
     */
    public boolean isMDTSet() {
        return( (eScrn.getDisplayBuffer()[offset] & Ke3270.FA_MODIFIED) == Ke3270.FA_MODIFIED);
    }

    // Method to find what attribute has been applied to this character.
    // We know that the overriding attribute is in the hilight buffer.
    //
    protected byte getHilight(short charOffset) {
        // 0 in the character's cell means no override, so the field attribute's value applies.
        byte val = eScrn.getHilightBuffer()[charOffset];
        if (val == 0) {
            val = eScrn.getHilightBuffer()[offset];
        }
        return val;
    }

    // Method to find what non-default attribute has been applied to this
    // character.
    protected byte getForeCol(short charOffset) {
        // Same fallback rule as getHilight: 0 defers to the field attribute.
        byte val = eScrn.getForeColorBuffer()[charOffset];
        if (val == 0) {
            val = eScrn.getForeColorBuffer()[offset];
        }
        return val;
    }

    /**
     *  Returns the foreground color stored at the field attribute
     *  offset of this field.
     *
     *  @return foreground color of the field
     */
    public byte getForeCol() {
        // Unlike getForeCol(short), this gives no per-character override.
        return eScrn.getForeColorBuffer()[offset];
    }

    // Method to find what non-default charset has been applied to this
    // character. We know that the overriding value is in the charset
    // buffer.
    protected byte getCharSet(short charOffset) {
        // Same fallback rule as getHilight: 0 defers to the field attribute.
        byte[] buf = eScrn.getCharSetBuffer();
        byte val = buf[charOffset];
        if (val == 0) {
            val = buf[offset];
        }
        return val;
    }

    /**
     *  Return true if the passed offset is contained within this field
     *  taking all wrapping cases into account.
     *  
     *  @return true is the offset is contained within this field
     */
    public boolean contains(short inOffset) {
        // Counts from the attribute cell itself, not from the first character.
        short firstOffset = getOffset();
        short lastOffset = getLastCharOffset();
        // Without wrapping this is a plain range test. Otherwise the field covers the attribute
        // onward plus cell 0 up to the last char. For example, attribute 1915 and last 4 contain
        // 1918 and 2 but not 100.
        if (lastOffset > firstOffset) {
            return (lastOffset >= inOffset && firstOffset <= inOffset);
        }
        else {
            return (firstOffset <= inOffset || lastOffset >= inOffset);
        }
    }

    /**
     * Get the outline flags of this field.
     * @return outlineFlags
     *
     */
    public int getOutlineFlags() {
        return outlineFlags;
    }

    /**
     * Set the outline flags for this field.
     * @param outlineFlags the outline flags to set
     *
     */
    protected void setOutlineFlags(int outlineFlags) {
        this.outlineFlags = outlineFlags;
    }

    /**
     * This method returns a boolean, which indicates whether a top
     * outline is needed for this field.
     * @return boolean
     *
     */
    public boolean isOutlinedTop() {
        boolean isOutlinedTop = false;
        if ( (outlineFlags & Ke3270.OUTLINE_TOP) != 0) {
            isOutlinedTop = true;
        }
        return isOutlinedTop;
    }

    /**
     * This method returns a boolean, which indicates whether a bottom
     * outline is needed for this field.
     * @return boolean
     *
     */
    public boolean isOutlinedBottom() {
        boolean isOutlinedBottom = false;
        if ( (outlineFlags & Ke3270.OUTLINE_BOTTOM) != 0) {
            isOutlinedBottom = true;
        }
        return isOutlinedBottom;
    }

    /**
     * This method returns a boolean, which indicates whether a left
     * outline is needed for this field.
     * @return boolean
     *
     */
    public boolean isOutlinedLeft() {
        boolean isOutlinedLeft = false;
        if ( (outlineFlags & Ke3270.OUTLINE_LEFT) != 0) {
            isOutlinedLeft = true;
        }
        return isOutlinedLeft;
    }

    /**
     * This method returns a boolean, which indicates whether a right
     * outline is needed for this field.
     * @return boolean
     *
     */
    public boolean isOutlinedRight() {
        boolean isOutlinedRight = false;
        if ( (outlineFlags & Ke3270.OUTLINE_RIGHT) != 0) {
            isOutlinedRight = true;
        }
        return isOutlinedRight;
    }
}
