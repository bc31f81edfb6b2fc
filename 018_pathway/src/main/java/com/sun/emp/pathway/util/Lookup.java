/*
 * Converts between text used in UI settings and AWT constants: font style names to and from Font
 * styles, key descriptions such as "Ctrl+F5" to and from a modifier mask plus a java.awt.Event key
 * code, and key names such as "TAB" to KeyEvent.VK_* values. All methods are static and keep no
 * state. getKeyString writes spellings that getKeyValue reads back, and MnemonicHelper relies on
 * getKeyCode, catching its IllegalArgumentException to print a warning.
 */
package com.sun.emp.pathway.util;

import java.awt.Event;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * For storing/retrieving values used and maintained by the UI.
 *
 */
public class Lookup {
	public static int getFontStyle(String font) {
		// Matching ignores case and accepts both orders of the combined style, with or without
		// "+"; an unrecognised name falls back to Font.PLAIN rather than failing.
		if(font.equalsIgnoreCase("Plain")) return(Font.PLAIN);
		else if(font.equalsIgnoreCase("Bold")) return(Font.BOLD);
		else if(font.equalsIgnoreCase("Italic")) return(Font.ITALIC);
		else if(font.equalsIgnoreCase("BoldItalic")) return(Font.BOLD+Font.ITALIC);
		else if(font.equalsIgnoreCase("ItalicBold")) return(Font.BOLD+Font.ITALIC);
		else if(font.equalsIgnoreCase("Italic+Bold")) return(Font.BOLD+Font.ITALIC);
		else if(font.equalsIgnoreCase("Bold+Italic")) return(Font.BOLD+Font.ITALIC);
		else return(Font.PLAIN);
	}

	public static String getFontStyleString(int font) {
		switch(font) {
			// Only the four canonical spellings are produced, so "Italic+Bold" read by
			// getFontStyle comes back here as "BoldItalic".
			case Font.PLAIN: return("Plain");
			case Font.BOLD: return("Bold");
			case Font.ITALIC: return("Italic");
			case (Font.BOLD+Font.ITALIC): return("BoldItalic");
			// Any value outside the four style combinations gives null, which callers must handle.
			default: return(null);
		}
	}

	public static int[] getKeyValue(String keyString) {
		// An array [modkey, keycode]

		int[] keyValue = new int[2];

		String string = keyString.toLowerCase();
		boolean afterLastModifier = false;
		// Peels modifier prefixes off the front one at a time, in any order, ORing each mask into
		// keyValue[0]; e.g. "Ctrl+Shift+PgUp" is lowercased to "ctrl+shift+pgup", then cut to
		// "shift+pgup", then "pgup", leaving CTRL_MASK|SHIFT_MASK set.
		while(!afterLastModifier) {
			if(string.startsWith("alt+")) {
				keyValue[0] |= InputEvent.ALT_MASK;
			}
			else if(string.startsWith("ctrl+")) {
				keyValue[0] |= InputEvent.CTRL_MASK;
			}
			else if(string.startsWith("meta+")) {
				keyValue[0] |= InputEvent.META_MASK;
			}
			else if(string.startsWith("shift+")) {
				keyValue[0] |= InputEvent.SHIFT_MASK;
			}
			else {
				afterLastModifier = true;
			}
			if(!afterLastModifier) {
				// The matched prefix starts the string and holds exactly one "+", so cutting after
				// the first "+" removes just that prefix.
				string = string.substring(string.indexOf("+")+1);
			}
		}

		// A description of modifiers only, such as "Alt+", leaves nothing after stripping and is
		// treated as F1.
		if(string.length()==0) string = "f1";

		// A key name not in this list leaves keyValue[1] at 0 while the modifiers still stand.
		if(string.equals("f1")) keyValue[1] = Event.F1;
		else if(string.equals("f2")) keyValue[1] = Event.F2;
		else if(string.equals("f3")) keyValue[1] = Event.F3;
		else if(string.equals("f4")) keyValue[1] = Event.F4;
		else if(string.equals("f5")) keyValue[1] = Event.F5;
		else if(string.equals("f6")) keyValue[1] = Event.F6;
		else if(string.equals("f7")) keyValue[1] = Event.F7;
		else if(string.equals("f8")) keyValue[1] = Event.F8;
		else if(string.equals("f9")) keyValue[1] = Event.F9;
		else if(string.equals("f10")) keyValue[1] = Event.F10;
		else if(string.equals("f11")) keyValue[1] = Event.F11;
		else if(string.equals("f12")) keyValue[1] = Event.F12;
		else if(string.equals("left")) keyValue[1] = Event.LEFT;
		else if(string.equals("leftarrow")) keyValue[1] = Event.LEFT;
		else if(string.equals("right")) keyValue[1] = Event.RIGHT;
		else if(string.equals("rightarrow")) keyValue[1] = Event.RIGHT;
		else if(string.equals("up")) keyValue[1] = Event.UP;
		else if(string.equals("uparrow")) keyValue[1] = Event.UP;
		else if(string.equals("down")) keyValue[1] = Event.DOWN;
		else if(string.equals("downarrow")) keyValue[1] = Event.DOWN;
		else if(string.equals("home")) keyValue[1] = Event.HOME;
		else if(string.equals("end")) keyValue[1] = Event.END;
		else if(string.equals("pageup")) keyValue[1] = Event.PGUP;
		else if(string.equals("pgup")) keyValue[1] = Event.PGUP;
		else if(string.equals("pagedown")) keyValue[1] = Event.PGDN;
		else if(string.equals("pgdn")) keyValue[1] = Event.PGDN;
		return(keyValue);
	}

	public static String getKeyString(int keyCode, int modKeys) {
		StringBuffer buffer = new StringBuffer();

		// Modifiers are written in a fixed order whatever order they were parsed in, so
		// "Shift+Ctrl+F5" comes back as "Ctrl+Shift+F5".
		if((modKeys&InputEvent.ALT_MASK)!=0) buffer.append("Alt+");
		if((modKeys&InputEvent.CTRL_MASK)!=0) buffer.append("Ctrl+");
		if((modKeys&InputEvent.META_MASK)!=0) buffer.append("Meta+");
		if((modKeys&InputEvent.SHIFT_MASK)!=0) buffer.append("Shift+");

		// The cases are the java.awt.Event codes that getKeyValue produces.
		switch(keyCode) {
			case Event.HOME: buffer.append("Home"); break;
			case Event.END: buffer.append("End"); break;
			case Event.PGUP: buffer.append("PageUp"); break;
			case Event.PGDN: buffer.append("PageDown"); break;
			case Event.UP: buffer.append("UpArrow"); break;
			case Event.DOWN: buffer.append("DownArrow"); break;
			case Event.LEFT: buffer.append("LeftArrow"); break;
			case Event.RIGHT: buffer.append("RightArrow"); break;
			case Event.F1: buffer.append("F1"); break;
			case Event.F2: buffer.append("F2"); break;
			case Event.F3: buffer.append("F3"); break;
			case Event.F4: buffer.append("F4"); break;
			case Event.F5: buffer.append("F5"); break;
			case Event.F6: buffer.append("F6"); break;
			case Event.F7: buffer.append("F7"); break;
			case Event.F8: buffer.append("F8"); break;
			case Event.F9: buffer.append("F9"); break;
			case Event.F10: buffer.append("F10"); break;
			case Event.F11: buffer.append("F11"); break;
			case Event.F12: buffer.append("F12"); break;
			// Any other code is written as the character with that value, which getKeyValue does
			// not map back.
			default: buffer.append((char)keyCode); break;
		}

		return(buffer.toString());
	}

    /**
     * return the int value of a KeyEvent constant such as KeyEvent.VK_TAB or
     * KeyEvent.VK_A
     * @param keyCodeString a key code String such as "TAB" or "A"
     * corresponding to the desired KeyEvent.VK_* constant;
     * @return KeyEvent.VK_* for given KeyCodeString
     * @throws IllegalArgumentException for invalid keyCodeString
     * @throws NullPointerException keyCodeString is null
     */
    public static int getKeyCode(String keyCodeString)
    {
		if (keyCodeString == null) throw new NullPointerException("keyCodeString");

		// field names look like "VK_TAB"
		String keyCodeStyleString= "VK_"+ keyCodeString.toUpperCase();

		// The field name is "VK_" plus the upper-cased input, so "tab" and "Tab" both resolve to
		// KeyEvent.VK_TAB without a lookup table.
		try
        {
            // getInt(null) works because the VK_ fields are static.
            return KeyEvent.class.getDeclaredField(keyCodeStyleString).getInt(null);

        }
        catch (IllegalAccessException e)
        {
            // something went wrong (unlikely to happen); treat like
			// NoSuchField
            IllegalArgumentException iae = new IllegalArgumentException(
            "keyCodeString=" + keyCodeString);
            // Both reflection failures become IllegalArgumentException carrying the original as
            // cause, so callers need catch only that one type.
            iae.initCause(e);
            throw iae;
        }
        catch (NoSuchFieldException e)
        { // invalid keyCodeString parameter
            IllegalArgumentException iae = new IllegalArgumentException(
            "keyCodeString=" + keyCodeString);
            iae.initCause(e);
            throw iae;
        }

    }
}
