/*
 * Filters and checks text typed into a Swing text field meant to hold a dotted Java package name.
 * Insertion strips characters that cannot appear in such a name and passes only the rest to the
 * parent document. isValid then checks the whole text segment by segment: no leading, trailing or
 * doubled dots, no segment found in JavaReservedWords, and each segment a legal Java identifier.
 */
package com.sun.emp.pathway.recorder.workspace;

import com.sun.emp.pathway.util.JavaReservedWords;
import com.sun.emp.pathway.util.ValidatablePlainDocument;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class PackageNameDocument
    extends ValidatablePlainDocument
{



    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
        // Kept characters collect here, and only this filtered string reaches the superclass, so
        // rejected characters never enter the document.
        StringBuffer sb = new StringBuffer();
        char[] chars = str.toCharArray();
        int i;

        // don't let the first character be a number or .
        if (offs == 0)
        {
            // At the start of the text, i skips forward to the first character that can begin an
            // identifier, so "9.ab" inserts as "ab". If no character qualifies, i ends at
            // chars.length and nothing is inserted.
            for (i=0; i < chars.length; i++)
            {
                if (Character.isJavaIdentifierStart(chars[i]))
                    break;
            }
        }
            
        else
            i = 0;

        // Identifier characters and dots are kept and everything else is dropped, so "a-b.c"
        // becomes "ab.c". Dot placement at later offsets is not checked here; isValid handles it.
        for ( ; i < chars.length; i++)
        {
            if (Character.isJavaIdentifierPart(chars[i]))
            {
                sb.append(chars[i]);
                continue;
            }

            if (chars[i] == '.')
            {
                sb.append(chars[i]);
            }
        }
        super.insertString(offs, sb.toString(), a);
    }

    public boolean isValid()
    {
        String classname;
        try
        {
            classname = getText(0, getLength());

            // These three checks ensure every dot sits between two non-empty segments, so the loop
            // below never gets an empty name.
            if (classname.length() > 0)
            {
                if (classname.charAt(0) == '.')
                    return false;
                if (classname.charAt(classname.length() - 1) == '.')
                    return false;
                if (classname.indexOf("..") >= 0)
                    return false;
            }
                
            int dotpos;
            // Each pass checks the text before the first dot and keeps only what follows it. For
            // "com.a1.b" the loop checks "com" and "a1", leaving "b" for the checks after the
            // loop.
            while ((dotpos = classname.indexOf('.')) > 0)
            {
                String nameOnly = classname.substring(0, dotpos);
                if (JavaReservedWords.getReservedWords().contains(nameOnly))
                    return false;
                if (nameOnly.length() > 0)
                {
                    if (!Character.isJavaIdentifierStart(nameOnly.charAt(0)))
                        return false;
                    
                    for (int i=1; i < nameOnly.length(); i++)
                    {
                        if (!Character.isJavaIdentifierPart(nameOnly.charAt(i)))
                            return false;
                    }
                }
                classname = classname.substring(dotpos+1);
            }

            // The last segment gets the same reserved-word and identifier checks. If the text has
            // no dot, this is the whole text.
            if (JavaReservedWords.getReservedWords().contains(classname))
                return false;

            if (classname.length() > 0)
            {
                if (!Character.isJavaIdentifierStart(classname.charAt(0)))
                    return false;

                for (int i=1; i < classname.length(); i++)
                {
                    if (!Character.isJavaIdentifierPart(classname.charAt(i)))
                        return false;
                }
            }
            return true;
        }
        catch (BadLocationException e)
        {
            return true;
        }
    }
}
