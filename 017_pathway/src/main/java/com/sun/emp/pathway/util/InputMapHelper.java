package com.sun.emp.pathway.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The <code>InputMapHelper</code> adds <code>Properties</code> support to
 * InputMap.
 *
 * @see java.util.Properties
 * @see javax.swing.InputMap
 */

public class InputMapHelper extends Properties {

  private static final ResourceBundle BUNDLE= 
      ResourceBundle.getBundle("com.sun.emp.pathway.util.resources");

  private JComponent aComponent;
  /**
   * The component's InputMap is cleared only on the first load. Later loads add to or override
   * earlier bindings instead of replacing them.
   */
  private boolean cleared;
  private ModifierKeyHandler mkh;

  /**
   * Constructs an <code>InputMapHelper</code> for <code>aComponent</code>
   *
   * @param aComponent component to attach keymapping
   */

  public InputMapHelper(final JComponent aComponent) {
    this.aComponent = aComponent;
    this.cleared= false;
    this.mkh = new ModifierKeyHandler();
  }

  /**
   * Loads keymapping from InputStream.
   *
   * @param inputStream stream where keymapping is stored
   */

  public void loadInputStream(final InputStream inputStream) {
    try {
      // The stream is always closed. On IOException the error is just printed.
      try {
        load(inputStream);
      } finally {
        inputStream.close();
      }
      setupInputMap();
    } catch(IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Loads keymapping from filename.
   *
   * @param filename filename where keymapping is stored
   * @exception IOException I/O error reading from file
   */

  public void loadFilename(final String filename) throws IOException {
    FileInputStream fis= new FileInputStream(filename);
    BufferedInputStream bis= new BufferedInputStream(fis);
    // Each property key is a key stroke with '.' in place of spaces, and its value is an action
    // name. For example, "ctrl.pressed.F1" becomes "ctrl pressed F1".
    try {
      load(bis);
    } finally {
      bis.close();
      fis.close();
    }
    setupInputMap();
  }

  /* Helper function to setup keybindings */

  private void setupInputMap() {
    InputMap im= aComponent.getInputMap();

    if (!cleared) {
      im.clear();
      cleared= true;
    }

    ActionMap actionmap= aComponent.getActionMap();

    // If an action is missing from the ActionMap, handleUndefinedAction may claim it. Otherwise a
    // warning is printed and no binding is made. A known action whose key stroke does not parse is
    // skipped silently.
    for(Enumeration enumeration= propertyNames(); enumeration.hasMoreElements();) {
      String ksToAction= (String) enumeration.nextElement();
      KeyStroke stroke= getKeyStrokeFromString(ksToAction);
      String actionString= getProperty(ksToAction);

      if(actionString != null) {
	Action action= actionmap.get(actionString);
	if(action == null) {
	  if (handleUndefinedAction(actionString)) {
	    im.put(stroke, actionString);
	    continue;
	  }
          String[] arg = new String[] {actionString};
          String msg = BUNDLE.getString("inputmaphelper.actiondoesnotexist");
          System.err.println(MessageFormat.format(msg, arg));
	}
	else {
	  if (stroke != null) {
	    im.put(stroke, actionString);
	  }
	}
      }
    }
  }

  /**
   * Overide this method to allow handling of InputMap actions which may
   * not exist yet.
   *
   * @param actionString The unknown action
   * @return true if <code>handleUndefinedAction</code> has handled action.
   */

  public boolean handleUndefinedAction(final String actionString) {
    return false;
  }


  /* Helper function to convert java key string to keystroke.
   */

  private KeyStroke getKeyStrokeFromString(final String keyString) {
    String tmp = keyString.replace('.', ' ');
    return mkh.getKeyStroke(tmp);
  }

  /**
   * Returns the helper that should wrap the one that processes
   * key events for this JFrame.
   *
   * @return ProcessKeyEventWrapper wrapper
   * @see ProcessKeyEventWrapper
   */
  public ProcessKeyEventWrapper getProcessKeyEventWrapper() {
    // The null wrapper is returned when no left/right modifier binding was loaded, so key events
    // pass through untouched.
    if (mkh.isEmpty()) {
      return new NullProcessKeyEventWrapper();
    }
    else {
      return mkh;
    }
  }

  /**
   * Makes <code>aComponent</code> derive its keymappings from another 
   * component.
   *
   * @param aComponent component to have its keymappings copied.
   */

  public void deriveFrom(final JComponent aComponent) {
    // The parameter shadows the field. This component's map is cleared, then every binding of the
    // given component is copied in.
    final InputMap inputmap = this.aComponent.getInputMap();
    inputmap.clear();
    final InputMap oldInputMap= aComponent.getInputMap();
    final KeyStroke[] keys= (KeyStroke[]) oldInputMap.keys();
    if (keys == null) {
      return;
    }
    for(int i= 0; i < keys.length; i++) {
      KeyStroke key= (KeyStroke) keys[i];
      inputmap.put(key, oldInputMap.get(key));
    }
  }

  /**
   * Writes keymapping to a file.
   *
   * @param filename filename to dump keymap
   */

  public void write(final String filename) {

    FileOutputStream fos= null;
    try {
      fos= new FileOutputStream(filename);
      final BufferedOutputStream bos= new BufferedOutputStream(fos);
      // Properties are written first, then the bundle banner is appended as comment lines: each
      // newline starts a new "#" line, so "a\nb" becomes "#a" and "#b". Write errors are printed.
      store(bos, "(c) Example Company");
      bos.flush();
      final PrintWriter pw= new PrintWriter(bos);
      final StringBuffer keyfilecomment= new StringBuffer("#");
      final String banner= BUNDLE.getString("inputmaphelper.keyfilecomment");
      for(int i= 0; i < banner.length(); i++) {
	final char c= banner.charAt(i);
	if(c == '\n') {
	  pw.println(keyfilecomment);
	  keyfilecomment.setLength(0);
	  keyfilecomment.append('#');
	}
	else {
	  keyfilecomment.append(c);
	}
      }
      pw.println(keyfilecomment);
      if (pw.checkError()) {
        throw new IOException(filename);
      }
      pw.close();
      bos.close();
      fos.close();
    } catch(IOException ie) {
      ie.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch(IOException e) {}
      }
    }
  }

}
