package com.sun.emp.pathway.bean.ke;

/**
 *  Collection and management for the circular doubly linked list of
 *  KeField objects.
 *
 */
public class KeFieldChain {
    /**
     * Sentinel with offset -1. Real fields follow it in ascending offset order, and the last field
     * links back to it.
     */
    private KeField anchor;

    protected KeFieldChain(KeScreen screen) {
        // The anchor cannot index the buffers at offset -1, so it answers every attribute query
        // itself. It reports as unprotected, SOSI, MDT set, and covering the whole screen.
        anchor = new KeField(screen, (short) -1) {
            public boolean isAnchor() {
                return true;
            }

            public boolean isNonDisplay() {
                return false;
            }

            public boolean isProtected() {
                return false;
            }

            public boolean isNumeric() {
                return false;
            }

            public boolean isIntense() {
                return false;
            }

            public boolean isSelectable() {
                return false;
            }

            // Reads only the character's own cell, with no fallback to a field attribute.
            protected boolean hasCharGotAttribute(short offset, byte value) {
                byte buf[] = eScrn.getHilightBuffer();
                return (buf[offset] == value);
            }

            protected boolean hasFieldGotAttribute(byte value) {
                return false;
            }

            public String toString() {
                return "UF";
            }

            public boolean isSOSI() {
                return true;
            }

            public short getFirstCharOffset() {
                return 0;
            }

            public short getLastCharOffset() {
                return (short) (eScrn.getCurrentSize() - 1);
            }

            protected void setMDT() {
            }

            protected void clearMDT() {
            }

            public boolean isMDTSet() {
                return true;
            }

            public short getNumChars() {
                return eScrn.getCurrentSize();
            }

            protected byte getForeCol(short offset) {
                return 0;
            }

            protected byte getHilight(short offset) {
                return 0;
            }

            protected byte getCharSet(short offset) {
                return 0;
            }

        };
        // An anchor linked to itself is the empty chain that isEmpty tests for.
        anchor.setNext(anchor);
        anchor.setPrev(anchor);
    }

    /**
     *  Return the current "anchor" KeField.  The anchor
     *  points to itself if the field chain is empty.
     *
     *  @return the anchor KeField object
     */
    public KeField getAnchor() {
        return anchor;
    }

    protected void add(KeField fAttr) {
        KeField currFld = anchor;

        // Insertion keeps offsets ascending. A new field goes before any existing field with the
        // same offset, and both are kept.
        while ( !currFld.getNext().isAnchor() && currFld.getNext().getOffset() < fAttr.getOffset()) {
            currFld = currFld.getNext();
        }
        fAttr.setNext(currFld.getNext());
        fAttr.setPrev(currFld);
        currFld.getNext().setPrev(fAttr);
        currFld.setNext(fAttr);
    }

    /**
     * Only the anchor's links are reset. The dropped fields keep their old links.
     */
    protected void removeAll() {
        anchor.setNext(anchor);
        anchor.setPrev(anchor);
    }

    /**
     *  Return true if there are no KeFields at all in the fieldChain.
     *
     *  @return true if there are no KeFields
     */
    public boolean isEmpty() {
        return (anchor.getNext() == anchor);
    }

    /**
     *  Method to generate an array containing all the KeField offsets,
     *  in chain order.
     *
     *  @return an array containing one short per KeField, or null if
     *          the chain is empty
     */
    protected short[] getAttrArray() {
        int i = 0;

        if (isEmpty()) {
            return(null);
        }
        // The first pass counts the fields so that the array can be sized exactly. The second pass
        // fills it.
        KeField currFld = anchor.getNext();
        while ( !currFld.isAnchor()) {
            i++;
            currFld = currFld.getNext();
        }

        // we've now got the number of fields.
        short[] fArray = new short[i];

        // Now, go and fill in the array with the field offsets
        i = 0;
        currFld = anchor.getNext();
        while ( !currFld.isAnchor()) {
            fArray[i++] = currFld.getOffset();
            currFld = currFld.getNext();
        }
        return(fArray);
    }

    /**
     *  Given a char offset, find/return the KeField object that is active.
     *  There isn't necessarily an attribute byte at that exact offset, so
     *  we need to find the nearest KeField object "before" this offset.
     */
    public KeField findField(short offset) {
        KeField prev;

        if (isEmpty()) {
            return anchor;
        }

        // This should leave prev pointing to the fld before offset.
        prev = anchor.getNext();
        // Stops at the last field whose offset is at or before the given offset. If the offset
        // precedes every attribute, the walk reaches the anchor, and the wrapping last field is
        // returned. For example, with attributes at 10 and 500, offset 5 and offset 600 both give
        // the field at 500.
        while ( (prev.getOffset() > offset) ||
               ( (prev.getNext().getOffset() <= offset) && (!prev.getNext().isAnchor()))) {
            prev = prev.getNext();
        }
        if (prev.isAnchor()) {
            return anchor.getPrev();
        }
        return prev;
    }

    /**
     * Removes only the first field found at that offset. Nothing happens if none matches.
     */
    protected void remove(short offset) {
        KeField prev;

        // Now find the actual KeField object at this offset
        prev = anchor.getNext();
        while ( !prev.isAnchor()) {
            if (prev.getOffset() == offset) {
                remove(prev);
                break;
            }
            prev = prev.getNext();
        }
    }

    /**
     * Unlinks the field and clears its links. The field must currently be in the chain.
     */
    protected void remove(KeField tempField) {
        tempField.getNext().setPrev(tempField.getPrev());
        tempField.getPrev().setNext(tempField.getNext());

        tempField.setNext(null);
        tempField.setPrev(null);
    }

    protected void removeFieldRange(short startOffset, short endOffset) {
        KeField tempField;
        KeField prev;

        if (isEmpty()) {
            return;
        }

        // Run through the list checking for attribute entries between
        // startOffset and endOffset, inclusive.
        prev = anchor.getNext();
        // Both ends are inclusive. An end before the start means the range wraps past the last
        // cell, so a field matches if it lies in either part.
        if (endOffset < startOffset) {
            while ( !prev.isAnchor()) {
                // Taken before remove clears prev's links.
                tempField = prev.getNext();
                // Get the current field's offset
                if (prev.getOffset() >= startOffset ||
                    prev.getOffset() <= endOffset) {
                    remove(prev);
                }
                prev = tempField;
            }
        }
        else {
            while ( !prev.isAnchor()) {
                tempField = prev.getNext();
                // Get the current field's offset
                if (prev.getOffset() >= startOffset &&
                    prev.getOffset() <= endOffset) {
                    remove(prev);
                }
                prev = tempField;
            }
        }
    }
    /**
     *  @return true if this offset contains a field attribute
     */
    protected boolean isFieldAttribute(short offset) {
        KeField currFld = anchor.getNext();

        // Relies on ascending order to stop early. When the walk ends at the anchor, its offset -1
        // matches no real cell.
        while ( !currFld.isAnchor() && currFld.getOffset() < offset) {
            currFld = currFld.getNext();
        }
        if (currFld.getOffset() == offset) {
            return true;
        }
        return false;
    }
}
