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

/**
 * Static helpers for detaching components. No instances are made.
 */
public class DMUtilities {

    private DMUtilities () {}

    /**
     * Used to de-reference objects: removes all listeners from the
     * component, then recursively uncouples and removes the children
     * of containers.
     */
    public static void uncouple(Component comp) {

        // Runs before any listener is removed, so events these calls fire still reach the current
        // listeners.
        if (comp instanceof Activatable)
            ((Activatable)comp).deactivate();

        if (comp instanceof AttributesPanel)
            ((AttributesPanel)comp).setObject(null);

        // Find and remove all listeners

        ComponentListener [] cl = (ComponentListener [])comp.getListeners(
            componentListenerClass == null ? (componentListenerClass = classForName("java.awt.event.ComponentListener")) : componentListenerClass);
        // Loops over the returned array rather than the live list, so removing entries does not
        // disturb the iteration.
        for (int i = 0; i < cl.length; i++)
            comp.removeComponentListener (cl[i]);
        if (cl.length > 0) {
        }

        PropertyChangeListener [] pcl = (PropertyChangeListener [])comp.getListeners(
            propertyChangeListenerClass == null ? (propertyChangeListenerClass = classForName("java.beans.PropertyChangeListener")) : propertyChangeListenerClass);
        for (int i = 0; i < pcl.length; i++)
            comp.removePropertyChangeListener (pcl[i]);
        if (pcl.length > 0) {
        }

        MouseListener [] ml = (MouseListener [])comp.getListeners(
            mouseListenerClass == null ? (mouseListenerClass = classForName("java.awt.event.MouseListener")) : mouseListenerClass);
        for (int i = 0; i < ml.length; i++)
            comp.removeMouseListener (ml[i]);
        if (ml.length > 0) {
        }

        MouseMotionListener [] mml = (MouseMotionListener [])comp.getListeners(
            mouseMotionListenerClass == null ? (mouseMotionListenerClass = classForName("java.awt.event.MouseMotionListener")) : mouseMotionListenerClass);
        for (int i = 0; i < mml.length; i++)
            comp.removeMouseMotionListener (mml[i]);
        if (mml.length > 0) {
        }

        KeyListener [] kl = (KeyListener [])comp.getListeners(
            keyListenerClass == null ? (keyListenerClass = classForName("java.awt.event.KeyListener")) : keyListenerClass);
        for (int i = 0; i < kl.length; i++)
            comp.removeKeyListener (kl[i]);
        if (kl.length > 0) {
        }

        FocusListener [] fl = (FocusListener [])comp.getListeners(
            focusListenerClass == null ? (focusListenerClass = classForName("java.awt.event.FocusListener")) : focusListenerClass);
        for (int i = 0; i < fl.length; i++)
            comp.removeFocusListener (fl[i]);
        if (fl.length > 0) {
        }

        HierarchyListener [] hl = (HierarchyListener [])comp.getListeners(
            hierarchyListenerClass == null ? (hierarchyListenerClass = classForName("java.awt.event.HierarchyListener")) : hierarchyListenerClass);
        for (int i = 0; i < hl.length; i++)
            comp.removeHierarchyListener (hl[i]);
        if (hl.length > 0) {
        }

        HierarchyBoundsListener [] hbl = (HierarchyBoundsListener [])comp.getListeners(
            hierarchyBoundsListenerClass == null ? (hierarchyBoundsListenerClass = classForName("java.awt.event.HierarchyBoundsListener")) : hierarchyBoundsListenerClass);
        for (int i = 0; i < hbl.length; i++)
            comp.removeHierarchyBoundsListener (hbl[i]);
        if (hbl.length > 0) {
        }

        InputMethodListener [] iml = (InputMethodListener [])comp.getListeners(
             inputMethodListenerClass == null ? (inputMethodListenerClass = classForName("java.awt.event.InputMethodListener")) : inputMethodListenerClass);
        for (int i = 0; i < iml.length; i++)
            comp.removeInputMethodListener (iml[i]);
        if (iml.length > 0) {
        }

        // Remove extending listeners

        if (comp instanceof JMenu) {
            JMenu tComp = (JMenu)comp;
            MenuListener [] tl = (MenuListener [])comp.getListeners(
                menuListenerClass == null ? (menuListenerClass = classForName("javax.swing.event.MenuListener")) : menuListenerClass);
            for (int i = 0; i < tl.length; i++)
                tComp.removeMenuListener (tl[i]);
            if (tl.length > 0) {
            }
         }

        if (comp instanceof JInternalFrame) {
            JInternalFrame tComp = (JInternalFrame)comp;
            InternalFrameListener [] tl = (InternalFrameListener [])comp.getListeners(
                internalFrameListenerClass == null ? (internalFrameListenerClass = classForName("javax.swing.event.InternalFrameListener")) : internalFrameListenerClass);
            for (int i = 0; i < tl.length; i++)
                tComp.removeInternalFrameListener (tl[i]);
            if (tl.length > 0) {
            }
        }

        // Find and remove container listener,
        // uncouple all children, then empty the container
        if (comp instanceof Container) {

            Container tComp = (Container)comp;
            // Container listeners are removed before removeAll, so none of them is notified of the
            // removals below.
            ContainerListener [] tl = (ContainerListener [])comp.getListeners(
                containerListenerClass == null ? (containerListenerClass = classForName("java.awt.event.ContainerListener")) : containerListenerClass);
            for (int i = 0; i < tl.length; i++)
                tComp.removeContainerListener (tl[i]);
            if (tl.length > 0) {
            }

            // Children are listed before removeAll empties the container. Each one is uncoupled
            // depth-first, so recursion goes as deep as the nesting.
            Component [] children = tComp.getComponents();
            for (int i = 0; i < children.length; i++)
                uncouple(children[i]);
            tComp.removeAll();
        }
    }

    /**
     * Each field starts null and is filled by the first uncouple call that needs it. Later calls
     * reuse the cached Class.
     */
    static Class componentListenerClass; /* = java.awt.event.ComponentListener */
    static Class propertyChangeListenerClass; /* = java.beans.PropertyChangeListener */
    static Class mouseListenerClass; /* = java.awt.event.MouseListener */
    static Class mouseMotionListenerClass; /* = java.awt.event.MouseMotionListener */
    static Class keyListenerClass; /* = java.awt.event.KeyListener */
    static Class focusListenerClass; /* = java.awt.event.FocusListener */
    static Class hierarchyListenerClass; /* = java.awt.event.HierarchyListener */
    static Class hierarchyBoundsListenerClass; /* = java.awt.event.HierarchyBoundsListener */
    static Class inputMethodListenerClass; /* = java.awt.event.InputMethodListener */
    static Class menuListenerClass; /* = javax.swing.event.MenuListener */
    static Class internalFrameListenerClass; /* = javax.swing.event.InternalFrameListener */
    static Class containerListenerClass; /* = java.awt.event.ContainerListener */

    /**
     * Turns the checked ClassNotFoundException into an Error, because these platform classes are
     * expected to always load.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
