/*
 * Creates and copies actions that type one character into a Terminal, keyed by the "typeChar.0x"
 * prefix followed by a hexadecimal character code. handleUndefinedAction builds such an action on
 * demand for a name the input map asks for. deriveFrom carries these actions over from another
 * Terminal, rebuilding each one so it targets this helper's terminal rather than the source.
 */
package com.sun.emp.pathway.beanhelpers;

import com.sun.emp.pathway.bean.Terminal;
import com.sun.emp.pathway.util.InputMapHelper;

import javax.swing.ActionMap;
import javax.swing.JComponent;

public class BeanMapHelper extends InputMapHelper {
    private Terminal terminal;

    private static final String TYPECHAR_PREFIX = "typeChar.0x";

    public BeanMapHelper(Terminal terminal) {
        super(terminal);
        this.terminal = terminal;
    }

    /**
     * Returns true only when the name has the prefix and its tail parses as hex to a value from 0
     * to 65535. For example "typeChar.0x41" gives 65, and an action typing that char is stored
     * under the same name. A non-hex tail, or one such as "-1", leaves the map unchanged and
     * returns false.
     */
    public boolean handleUndefinedAction(String name) {
        boolean handled = false;
        if (name.startsWith(TYPECHAR_PREFIX)) {
            String hex = name.substring(TYPECHAR_PREFIX.length());
            try {
                int ch = Integer.parseInt(hex, 16);
                if ((ch >= 0) && (ch < 65536)) {
                    terminal.getActionMap().put(name,
                                                new TypeCharAction(terminal,
                                                                   (char) ch));
                    handled = true;
                }
            }
            catch(Exception e) {
                // so much for handling this...
            }
        }
        return handled;
    }

    public void deriveFrom(JComponent comp) {
        super.deriveFrom(comp);
        Terminal otherTerminal = (Terminal) comp;

        // Copy our custom actions
        ActionMap myActions = terminal.getActionMap();
        ActionMap otherActions = otherTerminal.getActionMap();
        Object keys[] = otherActions.keys();
        for (int i = 0; i < keys.length; i++) {
            // Every source action under the prefix is cast to TypeCharAction, so only that class
            // may sit under such keys; its char is reused in a new action bound to this terminal.
            String key = (String) keys[i];
            if (key.startsWith(TYPECHAR_PREFIX)) {
                char ch = ((TypeCharAction) otherActions.get(key)).getChar();
                myActions.put(key, new TypeCharAction(terminal, ch));
            }
        }
    }
}
