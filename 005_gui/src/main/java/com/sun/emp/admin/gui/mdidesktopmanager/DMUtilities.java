/*
 * Detaches a component tree from whatever is listening to it so its parts can be released.
 * uncouple first deactivates Activatable components and clears an AttributesPanel's object. It
 * then removes the component, property-change, mouse, mouse-motion, key, focus, hierarchy,
 * hierarchy-bounds and input-method listeners, plus menu or internal-frame listeners where the
 * type allows. Last, for containers, it drops container listeners, recurses into every child and
 * empties the container.
 */
package com.sun.emp.admin.gui.mdidesktopmanager;

import com.sun.emp.admin.gui.gbb.AttributesPanel;
import com.sun.emp.admin.gui.util.Activatable;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MenuListener;

public class DMUtilities {

    /**
     * Only static helpers live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private DMUtilities () {}

    /**
     * Used to de-reference objects: removes all listeners from the
     * component, then recursively uncouples and removes the children
     * of containers.
     */
    public static void uncouple(Component comp) {

        // This runs before any listener is stripped, so deactivate still acts on a fully wired
        // component.
        if (comp instanceof Activatable)
            ((Activatable)comp).deactivate();

        // Passing null lets the panel drop its reference to the object it was showing.
        if (comp instanceof AttributesPanel)
            ((AttributesPanel)comp).setObject(null);

        // Find and remove all listeners

        ComponentListener [] cl = comp.getListeners(
            ComponentListener.class);
        // Each loop walks the array snapshot returned by getListeners, so removing listeners while
        // iterating does not disturb the loop; an empty array simply skips it.
        for (int i = 0; i < cl.length; i++)
            comp.removeComponentListener (cl[i]);
        if (cl.length > 0) {
        }

        PropertyChangeListener [] pcl = comp.getListeners(
            PropertyChangeListener.class);
        for (int i = 0; i < pcl.length; i++)
            comp.removePropertyChangeListener (pcl[i]);
        if (pcl.length > 0) {
        }

        MouseListener [] ml = comp.getListeners(
            MouseListener.class);
        for (int i = 0; i < ml.length; i++)
            comp.removeMouseListener (ml[i]);
        if (ml.length > 0) {
        }

        MouseMotionListener [] mml = comp.getListeners(
            MouseMotionListener.class);
        for (int i = 0; i < mml.length; i++)
            comp.removeMouseMotionListener (mml[i]);
        if (mml.length > 0) {
        }

        KeyListener [] kl = comp.getListeners(
            KeyListener.class);
        for (int i = 0; i < kl.length; i++)
            comp.removeKeyListener (kl[i]);
        if (kl.length > 0) {
        }

        FocusListener [] fl = comp.getListeners(
            FocusListener.class);
        for (int i = 0; i < fl.length; i++)
            comp.removeFocusListener (fl[i]);
        if (fl.length > 0) {
        }

        HierarchyListener [] hl = comp.getListeners(
            HierarchyListener.class);
        for (int i = 0; i < hl.length; i++)
            comp.removeHierarchyListener (hl[i]);
        if (hl.length > 0) {
        }

        HierarchyBoundsListener [] hbl = comp.getListeners(
            HierarchyBoundsListener.class);
        for (int i = 0; i < hbl.length; i++)
            comp.removeHierarchyBoundsListener (hbl[i]);
        if (hbl.length > 0) {
        }

        InputMethodListener [] iml = comp.getListeners(
             InputMethodListener.class);
        for (int i = 0; i < iml.length; i++)
            comp.removeInputMethodListener (iml[i]);
        if (iml.length > 0) {
        }

        // Remove extending listeners

        if (comp instanceof JMenu) {
            // The cast is needed because removeMenuListener is declared on JMenu, not on
            // Component.
            JMenu tComp = (JMenu)comp;
            MenuListener [] tl = comp.getListeners(
                MenuListener.class);
            for (int i = 0; i < tl.length; i++)
                tComp.removeMenuListener (tl[i]);
            if (tl.length > 0) {
            }
         }

        if (comp instanceof JInternalFrame) {
            // Same pattern as the menu case: internal-frame listeners can only be removed through
            // the JInternalFrame type.
            JInternalFrame tComp = (JInternalFrame)comp;
            InternalFrameListener [] tl = comp.getListeners(
                InternalFrameListener.class);
            for (int i = 0; i < tl.length; i++)
                tComp.removeInternalFrameListener (tl[i]);
            if (tl.length > 0) {
            }
        }

        // Find and remove container listener,
        // uncouple all children, then empty the container
        if (comp instanceof Container) {

            Container tComp = (Container)comp;
            ContainerListener [] tl = comp.getListeners(
                ContainerListener.class);
            for (int i = 0; i < tl.length; i++)
                tComp.removeContainerListener (tl[i]);
            if (tl.length > 0) {
            }

            // The child array is captured before removeAll, so every child is uncoupled
            // depth-first while it is still attached, and the container is emptied only after its
            // whole subtree is detached.
            Component [] children = tComp.getComponents();
            for (int i = 0; i < children.length; i++)
                uncouple(children[i]);
            tComp.removeAll();
        }
    }
}
