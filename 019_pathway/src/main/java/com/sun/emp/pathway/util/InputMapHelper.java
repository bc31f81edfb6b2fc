/*
 * Holds key bindings as properties, with keystroke text as keys and action names as values, and
 * copies them into the InputMap of one Swing component. Both load methods read properties into
 * this object and then call setupInputMap. That method clears the component's map only the first
 * time; later loads add or replace entries on top. deriveFrom copies bindings from another
 * component instead, and write saves the current properties to a file.
 */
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

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Loads key bindings from properties into the input map of a component.
 *
 */

public class InputMapHelper extends Properties {

    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.pathway.util.resources");

    private JComponent aComponent;
    private boolean cleared;

    public InputMapHelper(JComponent comp) {
        aComponent = comp;
        cleared = false;
    }

    /**
     * Loads bindings from the given stream, closes it and applies them
     * to the input map.
     * 
     * @param is the stream to read the bindings from
     */
    public void loadInputStream(InputStream is) {
        try {
            try {
                // The stream is closed even if load fails. Any IOException is printed, and the
                // bindings are then not applied.
                super.load(is);
            } finally {
                is.close();
            }
            setupInputMap();
        } catch(IOException ioe) {
            ioe.printStackTrace();
        }
    }
    
    public void loadFilename(String filename)
    throws IOException {
        // Unlike loadInputStream, this method passes IO failures to the caller.
        FileInputStream fis = new FileInputStream(filename);
        try {
            BufferedInputStream bis = new BufferedInputStream(fis);

            super.load(bis);

            bis.close();
        } finally {
            fis.close();
        }

        setupInputMap();
    }

    private void setupInputMap() {
        InputMap inputMap = aComponent.getInputMap();

        // the existing bindings are only cleared on the first load
        if (!cleared) {
            // Clearing only once lets a later file extend or override earlier bindings without
            // discarding them.
            inputMap.clear();
            cleared = true;
        }

        ActionMap actionMap = aComponent.getActionMap();

        Enumeration keys = propertyNames();

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            KeyStroke keyStroke = getKeyStrokeFromString(key);
            // getProperty returns null when the stored value is not a String, so such entries are
            // skipped.
            String action = (String) getProperty(key);

            if (action != null) {
                // a 'valid' action either exists in the actionMap
                // of the component, or is something we know about
                if (actionMap.get(action) != null) {
                    // getKeyStroke returns null for text it cannot parse, so such a key is dropped
                    // without a warning.
                    if (keyStroke != null) {
                        inputMap.put(keyStroke, action);
                    }
                } else if (this.handleUndefinedAction(action)) {
                    inputMap.put(keyStroke, action);
                } else {
                    // output a warning
                    String[] arr = new String[1];
                    arr[0] = action;
                    System.err.println
                        (MessageFormat.format
                         (BUNDLE.getString
                          ("inputmaphelper.actiondoesnotexist"), arr));
                }
            }
        }
    }

    /**
     * Children of this class can override, the default accepts nothing.
     */
    public boolean handleUndefinedAction(String value) {
        // Returning true lets a subclass bind an action name that the component's ActionMap lacks.
        // The default rejects it, which leads to the warning.
        return false;
    }

    private KeyStroke getKeyStrokeFromString(String value) {
        // take dots, replace with spaces
    	value = value.replace('.', ' ');
    	return KeyStroke.getKeyStroke(value);
    }

    public void deriveFrom(JComponent rComp) {

        InputMap inputMap = aComponent.getInputMap();
        
        // The cleared flag is left unchanged, so if no load has run yet, the next load clears
        // these copied bindings too.
        inputMap.clear();

        KeyStroke[] retstrokes;
        
        InputMap retInputMap = rComp.getInputMap();

        // keys() returns only the strokes bound directly in rComp's map, not those inherited from
        // its parent maps.
        retstrokes = retInputMap.keys();
        
        for (int i = 0; i < retstrokes.length; i++) {
            KeyStroke keyStroke = retstrokes[i];
            inputMap.put(keyStroke, retInputMap.get(keyStroke));
        }
    }

    public void write(String filename) {

        try {

            FileOutputStream fos = new FileOutputStream(filename);
            try {
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            // The PrintWriter below appends its lines after these properties on the same buffered
            // stream.
            super.store(bos, "(c) Example Corp.");

            bos.flush();

            PrintWriter pw = new PrintWriter(bos);

            pw.println("#");
            pw.println("# Uncomment the following line to have BACKSLASH");
            pw.println("# treated as Yen symbol (for use in Japan)");
            pw.println("#pressed.BACK_SLASH=typeChar.0x00A5");
            pw.println("#");
            // PrintWriter does not throw when a write fails, so checkError is turned into an
            // IOException, which is caught and printed below.
            if (pw.checkError()) {
                throw new IOException(filename);
            }

            pw.close();

            bos.close();

            } finally {
                fos.close();
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
