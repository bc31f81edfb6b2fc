package com.sun.emp.admin.gui.mdi;

import com.sun.emp.admin.gui.util.MnemonicHelper;

import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * A generic WindowMenu which allows an aribitrary set of actions to
 * be added, followed by more dynamic actions which are determined by
 * inspecting attached ActionMap.  Each action is simply added.
 *
 * Handles JDesktopPane and JTabbedPane.
 */
public class WindowMenu extends JMenu {
    private static final ResourceBundle BUNDLE =
           ResourceBundle.getBundle("com.sun.emp.admin.gui.mdi.resources");

    private JComponent comp;


    /**
     * Constructs a WindowMenu with no additional actions
     * @param comp Must be a JDesktopPane or JTabbedPane
     */
    public WindowMenu (JComponent comp) {
        this(comp, null);
    }


    /**
     * Constructs a WindowMenu with additional actions
     * @param comp Must be a JDesktopPane or JTabbedPane
     * @param actions Actions for first menu section
     */
    public WindowMenu (JComponent comp, Action [] actions) {
        setText(BUNDLE.getString("menu.window.name"));
        MnemonicHelper.assignMnemonic(this, BUNDLE, "menu.window");

        this.comp = comp;

        // Build first set of actions (if provided).
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) add(actions[i]);
            addSeparator();
        }

        ActionMap am = comp.getActionMap();
        // Becomes true only when a layout action was added. At most one separator is placed after
        // the layout group, before the first later action. There is never a leading separator.
        boolean sep = false;

        // Group 1: Layout options.
        Action a;

        // Cascade Windows
        if ((a = am.get("Cascade")) != null) {add(a); sep = true;}

        // Tile Windows
        if ((a = am.get("Tile")) != null) {add(a); sep = true;}


        // Group 2: Display options.
        if ((a = am.get("RestoreAll")) != null) {
            if (sep) {addSeparator(); sep = false;}
            add(a);
        }

        // Minimize All Windows
        if ((a = am.get("MinimizeAll")) != null) {
            if (sep) {addSeparator(); sep = false;}
            add(a);
        }

        // Maximize All Windows
        if ((a = am.get("MaximizeAll")) != null) {
            if (sep) {addSeparator(); sep = false;}
            add(a);
        }

        // Group 3: Close All option.
        if ((a = am.get("CloseAll")) != null) {
            if (sep) {addSeparator(); sep = false;}
            add(a);
        }

        // The count is taken after every fixed item is added. On close, every item past this index
        // is removed, so the window entries rebuilt on each open do not pile up. Items added after
        // construction count as temporary too.
        final int noOfPermanentComponents = getMenuComponentCount();
        this.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
                // Removes from the end so each removal leaves the lower indices still to be
                // removed unchanged.
                for (int i=getMenuComponents().length-1; i>=noOfPermanentComponents; i--) {
                    WindowMenu.this.remove(i);
                }
            }

            public void menuSelected(MenuEvent e) {
                buildChildMenus();
            }
        });
    }


    /**
     * Appends one radio item for each window or tab whose action map has an "activate" action. Any
     * other component type adds nothing.
     */
    private void buildChildMenus () {
        if (comp instanceof JDesktopPane) {
            JDesktopPane desktop = (JDesktopPane) comp;
            JInternalFrame [] frames = desktop.getAllFrames();

            if (frames.length == 0)
                return;

            // Uses natural ordering, so every frame must implement Comparable or the sort throws
            // ClassCastException.
            Arrays.sort(frames);
            // Starts true so exactly one separator precedes the first window item. With no
            // activatable windows, no separator is added.
            boolean sep = true;

            for (int i = 0; i < frames.length; i++) {
                Action a = frames[i].getActionMap().get("activate");

                if (a != null) {
                    if (sep) {addSeparator(); sep = false;}

                    JRadioButtonMenuItem mi = new JRadioButtonMenuItem(a);
                    mi.setSelected(frames[i] == desktop.getSelectedFrame());
                    add(mi);
                }
            }
        } else if (comp instanceof JTabbedPane) {
            JTabbedPane tabbedPane = (JTabbedPane) comp;
            int numTabs = tabbedPane.getTabCount();
            boolean sep = true;

            for (int i = 0; i < numTabs; i++) {
                // Each tab's component must be a JComponent for this cast to succeed.
                JComponent c = (JComponent)tabbedPane.getComponentAt(i);
                Action a = c.getActionMap().get("activate");

                if (a != null) {
                    if (sep) {addSeparator(); sep = false;}

                    JRadioButtonMenuItem mi = new JRadioButtonMenuItem(a);
                    mi.setSelected(i == tabbedPane.getSelectedIndex());
                    add(mi);
                }
            }
        }
    }
}
