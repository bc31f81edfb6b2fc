/*
 * A JInternalFrame that carries a creation-order index for sorting and has its own Window menu
 * with duplicate and close items. It remembers its last non-maximized size in CallistoProperties
 * under keys built from its window type. It can save and restore its bounds and icon/maximum state
 * as an enveloped string. One shared static listener watches every frame's content pane: it copies
 * a DesktopManageable child's icon and title to the frame and follows later changes. On open and
 * close it activates or deactivates the first content component. dispose detaches the listener and
 * uncouples the whole frame tree.
 */
package com.sun.emp.admin.gui.mdidesktopmanager;

import com.sun.emp.admin.gui.desktopmanager.DesktopManageable;
import com.sun.emp.admin.gui.desktopmanager.Register;
import com.sun.emp.admin.gui.gbb.Locatable;
import com.sun.emp.admin.gui.gbb.LocatableHelper;
import com.sun.emp.admin.gui.settings.CallistoProperties;
import com.sun.emp.admin.gui.util.Activatable;
import com.sun.emp.admin.gui.util.CKAction;
import com.sun.emp.admin.gui.util.MnemonicHelper;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * JInternalFrame with an index for sorting.
 */
public class IndexedInternalFrame extends JInternalFrame
   implements Comparable, Locatable {

    private static final ResourceBundle BUNDLE =
           ResourceBundle.getBundle("com.sun.emp.admin.gui.mdidesktopmanager.resources");

    /**
     * One instance serves every frame; it finds the frame from each event's source rather than
     * storing it, so sharing it is possible.
     */
    private static final MyListener MY_LISTENER = new MyListener();
    private static int counter = 0;
    private int index;
    private String windowType;

    /**
     * Constructs an IndexedInternalFrame with the default window menu.
     */
    public IndexedInternalFrame (String title, String windowType) {
        // In JInternalFrame's constructor the four flags make the frame resizable, closable,
        // maximizable and iconifiable.
        super(title, true, true, true, true);
        // Post-increment gives the first frame 0, the next 1, and so on; compareTo orders frames
        // by this value.
        index = counter++;

        JMenuBar menuBar = new JMenuBar();

        // Menu: Window
        JMenu menu = new JMenu(BUNDLE.getString("windowmenu.name"));
        MnemonicHelper.assignMnemonic(menu, BUNDLE, "windowmenu");

        menu.add(new DuplicateAction(this));
        menu.addSeparator();
        menu.add(new CloseAction(this));        
        menuBar.add(menu);
        setJMenuBar(menuBar);
        this.windowType = windowType;
        // The size is saved only when the frame is not maximized, so a maximized size never
        // overwrites the remembered normal size. For example, a frame of type "log" resized to
        // 600x400 stores log.window.width=600 and log.window.height=400.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (!isMaximum()) {
                    CallistoProperties.getInstance().setIntProperty(getWindowType() + ".window.width", getWidth());
                    CallistoProperties.getInstance().setIntProperty(getWindowType() + ".window.height", getHeight());
                }
            }
        });

        // The listener is put on the content pane rather than the frame, so componentAdded fires
        // when the frame's content is placed.
        getContentPane().addContainerListener(MY_LISTENER);
        addInternalFrameListener(MY_LISTENER);
    }


    public void dispose () {
        super.dispose();
        removeInternalFrameListener(MY_LISTENER);
        // The recursive uncouple strips the frame's remaining listeners and descends to the
        // content pane, which drops the shared container listener too.
        DMUtilities.uncouple(this);
    }

    final String getWindowType() {
        return windowType;
    }
    
    /**
     * The size defaults to 550x350 and the stored values are read only if a width is recorded. If
     * the width parses but the height is missing or malformed, Integer.parseInt throws
     * NumberFormatException after the width was assigned, so the stored width is kept with height
     * 350.
     */
    public void setWindowSize() {
        int width = 550;
        int height = 350;
        String widthValue = CallistoProperties.getInstance().getProperty(getWindowType() + ".window.width");
        if (widthValue != null) {
            String heightValue = CallistoProperties.getInstance().getProperty(getWindowType() + ".window.height");
            try {
                width = Integer.parseInt(widthValue);
                height = Integer.parseInt(heightValue);
            }
            catch (NumberFormatException err) {
            }
        }
        setSize(width, height);
    }
    public int compareTo (Object o) {
        IndexedInternalFrame ii = (IndexedInternalFrame)o;
        // Lower index sorts first; frame 3 against frame 5 gives -2, so sorting yields creation
        // order.
        return index - ii.index;
    }
    
    public String getLocationString() {
        String loc = "";
        // The first content component supplies the location; when it is not Locatable the result
        // is the empty string.
        Component c = getContentPane().getComponent(0);
        if (c instanceof Locatable) {
            loc = ((Locatable)c).getLocationString();
        }
        return loc;
    }
    public void setLocationString(java.lang.String loc) {
        Component c = getContentPane().getComponent(0);
        if (c instanceof Locatable) {
            ((Locatable)c).setLocationString(loc);
        }
    }

    public String getWindowDetails() {
        // Normal bounds are used, so a maximized or iconified frame still saves its restorable
        // position and size.
        Rectangle r = getNormalBounds();
        String del = String.valueOf(LocatableHelper.getDefaultDelimiter());
        // Six inner envelopes, namely x, y, width, height, iconified and maximized, are wrapped in
        // one outer envelope. For example, bounds 10,20,550,350 neither iconified nor maximized
        // give envelope(env(10)+env(20)+env(550)+env(350)+env(false)+env(false)).
        return LocatableHelper.envelope(LocatableHelper.envelope(Integer.toString(r.x)) 
            + LocatableHelper.envelope(Integer.toString(r.y))
            + LocatableHelper.envelope(Integer.toString(r.width))
            + LocatableHelper.envelope(Integer.toString(r.height))
            + LocatableHelper.envelope(Boolean.toString(isIcon()))
            + LocatableHelper.envelope(Boolean.toString(isMaximum())));

    }
    public void setWindowDetails (String sLoc) {
        // This strips the outer envelope that getWindowDetails adds; each field is then read and
        // removed in the same order it was written.
        sLoc = LocatableHelper.getNextEnvelope(sLoc);
        int iX = 0;
        int iY = 0;
        String del = String.valueOf(LocatableHelper.getDefaultDelimiter());

        int x = Integer.parseInt(LocatableHelper.getNextEnvelope(sLoc));
        sLoc = LocatableHelper.removeNextEnvelope(sLoc);
        int y = Integer.parseInt(LocatableHelper.getNextEnvelope(sLoc));
        sLoc = LocatableHelper.removeNextEnvelope(sLoc);
        int width = Integer.parseInt(LocatableHelper.getNextEnvelope(sLoc));
        sLoc = LocatableHelper.removeNextEnvelope(sLoc);
        int height = Integer.parseInt(LocatableHelper.getNextEnvelope(sLoc));
        sLoc = LocatableHelper.removeNextEnvelope(sLoc);
        // Boolean.valueOf yields true only for the text "true", ignoring case; anything else
        // restores as false.
        boolean icon = Boolean.valueOf(LocatableHelper.getNextEnvelope(sLoc)).booleanValue();  
        sLoc = LocatableHelper.removeNextEnvelope(sLoc);
        boolean max = Boolean.valueOf(LocatableHelper.getNextEnvelope(sLoc)).booleanValue();     
        sLoc = LocatableHelper.removeNextEnvelope(sLoc);         
        setLocation(x, y);
        setSize(width, height);
        // Either call can be vetoed; they share one try block, so a veto on setIcon also skips
        // setMaximum.
        try {
            setIcon(icon);
            setMaximum(max);
        }
        catch (PropertyVetoException e) {
            //ignore
        }
    }



    /**
     * The listener for the internal frame content
     */
    private static class MyListener
           implements InternalFrameListener, ContainerListener,
                      PropertyChangeListener {

        /**
         * Constructs the MyListener object
         */
        public MyListener () {}


        /**
         * Responds when the internal frame is opened
         */
        public void internalFrameOpened (InternalFrameEvent e) {
            JInternalFrame src = (JInternalFrame) e.getSource();

            // This guard keeps getComponent(0) from being called on an empty content pane.
            if (src.getContentPane().getComponentCount() > 0) {
                // Get the contained component
                Component child = src.getContentPane().getComponent(0);

                if (child instanceof Activatable)
                    ((Activatable)child).activate();
            }
        }


        /**
         * Responds when the internal frame is closed
         */
        public void internalFrameClosed (InternalFrameEvent e) {
            JInternalFrame src = (JInternalFrame) e.getSource();

            if (src.getContentPane().getComponentCount() > 0) {
                Component child = src.getContentPane().getComponent(0);

                if (child instanceof Activatable)
                    ((Activatable)child).deactivate();

                // Removing the child fires componentRemoved on this same listener, which
                // unregisters its property listeners.
                src.getContentPane().remove(child);
            }
        }


        /**
         * Responds when the internal frame is closing
         */
        public void internalFrameClosing (InternalFrameEvent e) {
        }


        /**
         * Responds when the internal frame is iconified
         */
        public void internalFrameIconified (InternalFrameEvent e) {
        }


        /**
         * Responds when the internal frame is de-iconified
         */
        public void internalFrameDeiconified (InternalFrameEvent e) {
        }


        /**
         * Responds when the internal frame is activated
         */
        public void internalFrameActivated (InternalFrameEvent e) {
        }


        /**
         * Responds when the internal frame is deactivated
         */
        public void internalFrameDeactivated (InternalFrameEvent e) {
        }

    
        /**
         * Respond adding a component
         */
        public void componentAdded (ContainerEvent e) {
            // Only DesktopManageable children are synced, and a null icon or title leaves the
            // frame's current one in place.
            if (e.getChild() instanceof DesktopManageable) {
                DesktopManageable child = (DesktopManageable) e.getChild();
                // Walking up from the child reaches the frame that owns this content pane.
                JInternalFrame c = (JInternalFrame) SwingUtilities.getAncestorOfClass(
                        JInternalFrame.class, e.getChild());
                Icon icon = child.getDesktopManagerIcon();
    
                if (icon != null)
                    c.setFrameIcon(icon);
    
                String title = child.getDesktopManagerTitle();
    
                if (title != null)
                    c.setTitle(title);
    
                // Registering for just these two names keeps propertyChange limited to the cases
                // it handles.
                e.getChild().addPropertyChangeListener("desktopManagerIcon", this);
                e.getChild().addPropertyChangeListener("desktopManagerTitle", this);
            }
        }
    
    
        /**
         * Respond to removing a component
         */
        public void componentRemoved (ContainerEvent e) {
            if (e.getChild() instanceof DesktopManageable) {
                DesktopManageable child = (DesktopManageable) e.getChild();
                e.getChild().removePropertyChangeListener("desktopManagerTitle", this);
                e.getChild().removePropertyChangeListener("desktopManagerIcon", this);
            }
        }
    
    
        /**
         * Update the internal frame when icon or title change
         *
         * @param e the property change event
         */
        public void propertyChange (PropertyChangeEvent e) {
            Component source = (Component) e.getSource();
            // The frame is found by walking up from the child, so this works only while the child
            // still sits inside a frame.
            JInternalFrame c = (JInternalFrame) SwingUtilities.getAncestorOfClass(
                    JInternalFrame.class, source);
    
            if ("desktopManagerIcon".equals(e.getPropertyName())) {
                c.setFrameIcon((Icon) e.getNewValue());
            } else if ("desktopManagerTitle".equals(e.getPropertyName())) {
                c.setTitle((String) e.getNewValue());
            }
        }
    }

    private static class DuplicateAction extends CKAction {

        private final IndexedInternalFrame frame;

        public DuplicateAction (IndexedInternalFrame frame_) {
            super(BUNDLE, "actions", "duplicate");
            frame = frame_;
        }

        public void actionPerformed (ActionEvent e) {
            // The registered desktop manager is cast to MDIDesktopManager and asked to clone this
            // action's frame.
            MDIDesktopManager desktopManager = (MDIDesktopManager) Register.getDesktopManager();
            desktopManager.clone(frame);
        }
    }

    private static class CloseAction extends CKAction {
        private final IndexedInternalFrame frame;

        public CloseAction (IndexedInternalFrame frame_) {
            super(BUNDLE, "actions", "close");
            frame = frame_;
        }

        public void actionPerformed (ActionEvent e) {
            // This follows the frame's configured default close operation, the same path as its
            // title-bar close button.
            frame.doDefaultCloseAction();            
        }
    }
}
