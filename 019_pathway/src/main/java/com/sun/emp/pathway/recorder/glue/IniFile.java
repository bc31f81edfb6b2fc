/*
 * Properties store tied to one file path. The constructor loads the file and save writes the whole
 * set back to it. Helper methods encode a Font or a Rectangle as several string keys under a
 * caller-chosen prefix and decode them again. They return null when any key is missing or
 * unparsable.
 */
package com.sun.emp.pathway.recorder.glue;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class IniFile extends Properties
{
  private String name;

  /**
   * An IOException, such as a missing file, is swallowed, leaving whatever loaded before the
   * failure (possibly nothing). The name is kept, so a later save creates the file.
   */
  public IniFile(String n)
  {
    name = n;
    try
    {
      FileInputStream f = new FileInputStream(name);
      BufferedInputStream bf = new BufferedInputStream(f);
      load(bf);
      bf.close();
      f.close();
    }
    catch(java.io.IOException e)
    {
    }

  }

  /**
   * Overwrites the file with all current entries plus a fixed header comment; I/O failures
   * propagate to the caller.
   */
  public void save() throws IOException
  {
    FileOutputStream f = new FileOutputStream(name);
    BufferedOutputStream bf = new BufferedOutputStream(f);
    store(bf,"(c) Example Vendor");
    bf.close();
    f.close();
  }

  /**
   * Matching ignores case. Four spellings map to BOLD+ITALIC (1+2=3), any other text falls back to
   * PLAIN, and a null argument throws NullPointerException.
   */
  private static int getFontStyle(String s)
  {
  
    if (s.equalsIgnoreCase("Plain"))
      return Font.PLAIN;
    if (s.equalsIgnoreCase("Bold"))
      return Font.BOLD;
    if (s.equalsIgnoreCase("Italic"))
      return Font.ITALIC;
    if (s.equalsIgnoreCase("BoldItalic"))
      return   Font.BOLD+Font.ITALIC;
    if (s.equalsIgnoreCase("ItalicBold"))
      return   Font.BOLD+Font.ITALIC;
    if (s.equalsIgnoreCase("Italic+Bold"))
      return   Font.BOLD+Font.ITALIC;
    if (s.equalsIgnoreCase("Bold+Italic"))
      return   Font.BOLD+Font.ITALIC;
    return Font.PLAIN;
  }

  /**
   * Inverse of getFontStyle, but the combined style is always written as "BoldItalic", so
   * "Italic+Bold" read in comes back out normalized; any other value gives null.
   */
  private static String getFontStyleString(int s)
  {
    switch (s)
    {
      case Font.PLAIN:
           return "Plain";
      case Font.BOLD:
           return "Bold";
      case Font.ITALIC:
           return "Italic";
      case Font.BOLD+Font.ITALIC:
           return "BoldItalic";
      default:
           return null;
    }
  }
  /**
   * For prefix "viewer" this reads "viewer.font.name", "viewer.font.style" and "viewer.font.size".
   * A missing style or size, or a non-integer size, raises an exception that is caught here, so
   * null is returned.
   */
  public Font getFont(String prefix)
  {
    try
    {
      String fontName = this.getProperty(prefix+".font.name");
      String fontStyle = this.getProperty(prefix+".font.style");
      int fontStyleInt = getFontStyle(fontStyle);
      String fontSizeStr = this.getProperty(prefix+".font.size");
      int fontSizeInt = Integer.parseInt(fontSizeStr);
      return new Font(fontName, fontStyleInt, fontSizeInt);
    }
    catch(Exception e)
    {
      return null;
    }
  }

  public void putFont(String prefix, Font f)
  {
    this.put(prefix+".font.name", f.getName());
    this.put(prefix+".font.style", getFontStyleString(f.getStyle()));
    this.put(prefix+".font.size", Integer.toString(f.getSize()));
  }
  
  
  public void putBounds(String prefix, Rectangle r)
  {
    this.put( prefix+".bounds.x",      Integer.toString(r.x));
    this.put( prefix+".bounds.y",      Integer.toString(r.y));
    this.put( prefix+".bounds.width",  Integer.toString(r.width));
    this.put( prefix+".bounds.height", Integer.toString(r.height));
  }

  /**
   * All four keys must parse. Integer.parseInt rejects a missing (null) value, so any absent or
   * non-numeric key yields null instead of a partial rectangle.
   */
  public Rectangle getBounds(String prefix) 
  {
    try 
    {
      Rectangle r = new Rectangle();
      r.x = Integer.parseInt(this.getProperty(prefix+".bounds.x"));
      r.y = Integer.parseInt(this.getProperty(prefix+".bounds.y"));
      r.width = Integer.parseInt(this.getProperty(prefix+".bounds.width"));
      r.height = Integer.parseInt(this.getProperty(prefix+".bounds.height"));
      return r;
    }
    catch(Exception e)
    {
      return null;
    }
  } 

  public String getFileName() 
  {
    return name;
  }

}
