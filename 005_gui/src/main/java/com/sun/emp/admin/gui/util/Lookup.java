package com.sun.emp.admin.gui.util;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

public class Lookup
{
    private Lookup()
    {
    }

	/**
	 * <B>getKeyCode</B>: Given a string name for a key, use reflection to
     * determine which code it corresponds to. Typically the string would
     * be something like "PAGE_UP" or "F1".
	 */
	public static int getKeyCode(String keyCodeString)
	{
        if      (keyCodeString == null)
        {
            throw new NullPointerException("keyCodeString");
        }

        int keyCode = 0;
        
        // Example: "page_up" becomes "VK_PAGE_UP". Upper-casing uses the default locale.
        String fullKeyCode = "VK_" + keyCodeString.toUpperCase();
        try 
        {
        	// Only fields declared in KeyEvent itself are found.
        	Field field = KeyEvent.class.getDeclaredField(fullKeyCode);
            // The VK_ fields are static, so no instance is needed.
            keyCode = field.getInt(null);
        } 
        catch (IllegalAccessException e) 
        {
        	// Both reflection failures surface as IllegalArgumentException with the cause kept, so
        	// callers handle one exception type.
        	IllegalArgumentException iae = new IllegalArgumentException("keyCodeString="+keyCodeString);
            iae.initCause(e);
            throw iae;
        }
        catch (NoSuchFieldException e) 
        {
        	IllegalArgumentException iae = new IllegalArgumentException("keyCodeString="+keyCodeString);
            iae.initCause(e);
            throw iae;
        }
        
        return keyCode;
	}
}
