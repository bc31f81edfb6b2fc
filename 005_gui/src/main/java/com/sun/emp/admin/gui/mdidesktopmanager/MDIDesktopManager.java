/*
 * Hosts every view of the application as an internal frame on one desktop pane, and saves and
 * restores the set of open frames through shared application properties. Both add methods and
 * clone build a frame through createWrapperFrame, which wraps the result of the inherited
 * createComponent and adds a menu built from its action map. Each of them then sizes, places and
 * shows the frame. Placement passes through ensureFrameFitsOnDesktop, so a new frame never starts
 * past the right or bottom edge. save writes one pair of savedwindow entries per frame, and load
 * reads them back by index, rebuilding each frame from its location string.
 */
package com.sun.emp.admin.gui.mdidesktopmanager;

import com.sun.emp.admin.gui.desktopmanager.AbstractDesktopManager;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.images.CallistoIcons;
import com.sun.emp.admin.gui.mdi.MDIDesktopPane;
import com.sun.emp.admin.gui.settings.CallistoProperties;
import com.sun.emp.admin.gui.util.MnemonicHelper;

import java.awt.Color;
import java.awt.Point;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

public class MDIDesktopManager extends AbstractDesktopManager {
    private static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle("com.sun.emp.admin.gui.mdidesktopmanager.resources");
    /**
     * Pixels by which setFramePosition shifts a new frame right and down from the currently
     * selected frame.
     */
    private static final int FRAME_OFFSET = 20;

    /**
     * The single desktop pane that holds every frame; it is also returned as the root container.
     */
    private JDesktopPane jdp;

    public MDIDesktopManager() {
    	jdp = new MDIDesktopPane(CallistoIcons.getCompanyLogo());
        jdp.setBackground(Color.white);
    }

	public void add(Object objectModel) {
        // Frames built from a model are already sized inside createInternalFrame, so only position
        // and visibility remain to be set here.
        IndexedInternalFrame iif = createInternalFrame(objectModel);
        setFramePosition(iif);
		iif.setVisible(true);
    }
    
    public void add(String locationString) {
        // The string-based factory leaves sizing to its caller, so the default size is applied
        // before positioning; the fit check in setFramePosition reads the frame's width and
        // height.
        IndexedInternalFrame iif = createInternalFrame(locationString);
        iif.setWindowSize();
        setFramePosition(iif);
        iif.setVisible(true);
    }

    // Clone any instance of IndexedInternalFrame (i.e., we're using clone
    // in the commonly-understood sense here).
    public void clone(IndexedInternalFrame iif) {
        String locStr = iif.getLocationString();
        // The copy is rebuilt from the location string rather than sharing the view. It takes the
        // source's size and a position 20 pixels right and down, e.g. a source at (100, 50) yields
        // (120, 70) before the fit check.
        IndexedInternalFrame cloned = createInternalFrame(locStr);
        cloned.setSize(iif.getSize());
        Point reloc = iif.getLocation();
        reloc.translate(20, 20);
        cloned.setLocation(reloc);
        ensureFrameFitsOnDesktop(cloned);
        cloned.setVisible(true);
    }
    
    public JComponent getRootContainer() {
        return jdp;
    }
    
    // Create a "wrapper frame" that builds a menu out of all actions in
    // the viewing component's action map and adds it to its menu bar, adds
    // the component (simple view or complex view) to its content pane, and
    // finally adds itself the desktop pane.
    private IndexedInternalFrame createWrapperFrame(JComponent jc) {
        // The component's name is both the frame's second constructor argument and the prefix for
        // bundle keys. A component named "v" needs "v.menu.name" for the menu title and uses
        // "v.menu" as its mnemonic prefix; if the title key is missing, getString throws
        // MissingResourceException. No menu is added when the action map is null or has no keys.
        IndexedInternalFrame iif =
            new IndexedInternalFrame("", jc.getName());
        ActionMap actionMap = jc.getActionMap();
        if (actionMap != null) {
            Object[] aks = actionMap.allKeys();
            if (aks != null && aks.length != 0) {
                StringBuffer sb = new StringBuffer().append(jc.getName());
                sb.append(".menu.name");  // menu name (title)
                JMenu menu = new JMenu(BUNDLE.getString(sb.toString()));
                sb = new StringBuffer().append(jc.getName());
                sb.append(".menu");
                MnemonicHelper.assignMnemonic(menu, BUNDLE, sb.toString());
                for (int i = 0; i < aks.length; i++) {
                    menu.add(actionMap.get(aks[i]));
                }
                iif.getJMenuBar().add(menu);
            }
        }
        iif.getContentPane().add(jc);

        // The frame joins the desktop but stays invisible; callers size and place it first and
        // then call setVisible.
        jdp.add(iif);
        
        return iif;
    }

    /**
     * Model-based frames get the default window size when created. The string overload skips this
     * because load applies saved window details instead, add(String) sizes the frame itself, and
     * clone copies the source's size.
     */
    private IndexedInternalFrame createInternalFrame(Object model) {
        IndexedInternalFrame iif = 
            createWrapperFrame(createComponent(model));
        iif.setWindowSize();
        return iif;
    }
    
    private IndexedInternalFrame createInternalFrame(String locationString) {
        IndexedInternalFrame iif = 
            createWrapperFrame(createComponent(locationString));
        return iif;
    }

    public void save() {
        CallistoProperties cprops = CallistoProperties.getInstance();
        for (Enumeration e = cprops.propertyNames();
             e.hasMoreElements();)
        {
            String propName = (String)e.nextElement();
            // Every property whose name starts with "savedwindow" is removed first, so entries
            // left from a session with more windows don't survive into this one.
            if (propName.startsWith("savedwindow")) {
                cprops.remove(propName);
            }
        }
        JInternalFrame[] frames = jdp.getAllFrames();
        int len = frames.length;
        // The count covers all frames, so an index whose frame is not an IndexedInternalFrame gets
        // no entries, and load skips that index.
        cprops.setIntProperty("savedwindow.count", len);
        for (int i = 0; i < len; i++) {
            // Indices are stored in reverse. With three frames, frames[0] is saved as index 2 and
            // frames[2] as index 0, so load, which counts up from 0, recreates them in the
            // opposite order to getAllFrames.
            int index = len - 1 - i;
            if (frames[i] instanceof IndexedInternalFrame) {
                cprops.setProperty("savedwindow." + index + ".mdidt",
                    ((IndexedInternalFrame)frames[i]).getWindowDetails());
                cprops.setProperty("savedwindow." + index + ".location",
                    ((Locatable)frames[i]).getLocationString());
            }
        }
    }
    
    public void load() {
        CallistoProperties cprops = CallistoProperties.getInstance();
        try {
            // A count that cannot be read as a number raises NumberFormatException, which ends the
            // restore quietly; any frames already recreated stay open.
            int len = cprops.getIntProperty("savedwindow.count");
            for (int i = 0; i < len; i++) {
                String wd = cprops.getProperty("savedwindow." + i + ".mdidt");
                String ls = cprops.getProperty("savedwindow." + i + ".location");
                // An index with either key absent is skipped, and the restore continues with the
                // next index.
                if (ls == null || wd == null) {
                    continue;
                }
                IndexedInternalFrame iif = createInternalFrame(ls);
                // Saved details normally set size and position. If they can't be applied, the
                // frame falls back to the default size and the usual placement.
                try {
                    iif.setWindowDetails(wd);
                } catch (Exception e) {
                    iif.setWindowSize();
                    setFramePosition(iif);
                }
                iif.setVisible(true);
            }
        } catch (NumberFormatException e) {
            // ignore  
        }
    }

    // Put internal frame in the top-left corner, unless a frame is
    // currently selected, in which case it goes on top of that frame,
    // offset by 20 both x and y
    private void setFramePosition(JInternalFrame jif) {
        JInternalFrame currentFrame = jdp.getSelectedFrame();
        Point loc;
        if (currentFrame == null) {
            loc = new Point(0, 0);
        } else {
            loc = currentFrame.getLocation();
            loc.translate(MDIDesktopManager.FRAME_OFFSET,
                MDIDesktopManager.FRAME_OFFSET);
        }
        // The location is clamped afterwards, so a chain of offsets from selected frames wraps
        // back to the left or top edge instead of drifting off the desktop.
        jif.setLocation(loc);
        ensureFrameFitsOnDesktop(jif);
    }

    // At this point, only horizontal or vertical bottom overflow will be
    // encountered, and nothing to the left or top.
    private void ensureFrameFitsOnDesktop(JInternalFrame jif) {
        Point loc = jif.getLocation();
        int width = jif.getWidth();
        int height = jif.getHeight();
        int dtw = jdp.getWidth();
        int dth = jdp.getHeight();

        // Vertical overflow moves the frame to the top, and its height is cut only if it is taller
        // than the desktop. E.g. on an 800x600 desktop, a 300x200 frame at (700, 500) ends at (0,
        // 0) with its size unchanged, while a 700-high frame would be cut to 600.
        if (loc.y + height > dth) {
            loc.y = 0;
            if (height > dth) {
                jif.setSize(width, dth);
                // height is updated so that the width shrink below keeps the already reduced
                // height rather than restoring the old one.
                height = dth;
            }
        }
        if (loc.x + width > dtw) {
            loc.x = 0;
            if (width > dtw) {
                jif.setSize(dtw, height);
            }
        }
        // The frame is moved only here, after both axes are checked, using the adjusted copy of
        // its location.
        jif.setLocation(loc.x, loc.y);
    }
}
