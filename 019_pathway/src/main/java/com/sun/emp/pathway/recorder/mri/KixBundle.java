/*
 * Wraps a ResourceBundle to fetch localized text by key, optionally filling MessageFormat
 * placeholders, and to build menus from it.
 */
package com.sun.emp.pathway.recorder.mri;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JMenu;

public class KixBundle
{
   private ResourceBundle bundle;


   public KixBundle (ResourceBundle bundle)
   {
      this.bundle = bundle;
   }


   public String
   getMRI (String key)
   {
      // ResourceBundle.getString throws MissingResourceException when the key is absent, so
      // callers must use keys the bundle defines.
      return bundle.getString (key);
   }


   public String
   getMRI (String key, String[] param)
   {
      // Each param fills the matching placeholder, so param[0] replaces {0} in the looked-up
      // pattern.
      return MessageFormat.format (getMRI (key), param);
   }


   public JMenu getMRIAsJMenu (String key)
   {
      // The ".label" suffix is appended, so key "file" looks up "file.label".
      String menuName = getMRI (key + ".label");
      return new JMenu (menuName);
   }


   public ResourceBundle getBundle ()
   {
      return bundle;
   }
}
