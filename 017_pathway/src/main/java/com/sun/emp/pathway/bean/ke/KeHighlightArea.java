/*
 * Holds one highlighted run of screen offsets, given as a start offset, a length and a Color. All
 * three are set once by the constructor and only read afterwards; equals compares all three.
 */
package com.sun.emp.pathway.bean.ke;

import java.awt.Color;

/**
 *  An area in the KeScreen that has been highlighted.
 *
 */

public class KeHighlightArea {

   private short startOffset;
   private short length;
   private Color color;

    public KeHighlightArea(short startOffset_, short length_, Color color_) {
        startOffset = startOffset_;
        length = length_;
        color = color_;
    }

    public short  getStartOffset() {  return startOffset; }
    public short  getLength()  {  return length; }
    public Color  getColor()  {  return color; }

    /**
     *   Override from Object
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof KeHighlightArea)
        {
            KeHighlightArea ha = (KeHighlightArea)obj;

            if (startOffset == ha.getStartOffset() &&
                length == ha.getLength() &&
                color.equals(ha.getColor()))
                return true;
        }

        return false;
    }

    /**
     *  Is a given offset contained in this area?
     */
    public boolean contains(short offset)
    {
        // The range includes startOffset and excludes startOffset + length, so start 10 and length
        // 5 covers offsets 10 through 14. A length of zero or less covers nothing, and the sum is
        // done in int.
        if (offset >= startOffset && offset < startOffset + length)
            return true;
        return false;
    }

}
