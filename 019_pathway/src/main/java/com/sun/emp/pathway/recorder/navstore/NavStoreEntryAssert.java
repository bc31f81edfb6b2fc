/*
 * Holds expected screen text with its start offset and length; the code generator turns it into an
 * assertText call using only the text and start offset.
 */
package com.sun.emp.pathway.recorder.navstore;

public class NavStoreEntryAssert extends NavStoreEntry {
    
    private int startOffset;
    private int length;
    private String text;
    
    /**
     * Arguments are text, start offset and length, in that order.
     */
    public NavStoreEntryAssert(String t, int s, int l) {
        text = t;
        startOffset = s;
        length = l;
    }
    
    public String getText() {
        return text;
    }
    
    public int getStartOffset() {
        return startOffset;
    }
    
    public int getLength() {
        return length;
    }
    
    public void dump() {
        System.out.println("NavStoreEntryAssert(\"" + text + "\", " + startOffset + ", " + length + ")");
    }
    
    public String toString() {
        return "NavStoreEntryAssert(\"" + text + "\", " + startOffset + ", " + length + ")";
    }
    
}
