package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * If an event is the popup trigger, it brings up the popup menu
 *
 */
public class JdPopupTrigger extends MouseAdapter {
  private JPopupMenu m_popup;
  private JTree m_tree;
  private JdMediator m_jdMediator;

  /**
   * Constructor for the JdPopupTrigger object
   *
   * @param mediator the mediator told about the selected node
   * @param tree the tree the popup belongs to
   * @param popup the popup menu to show
   */
  JdPopupTrigger(JdMediator mediator, JTree tree, JPopupMenu popup) {
    m_jdMediator = mediator;
    m_tree = tree;
    m_popup = popup;
  }

  /**
   * Selects the node under the mouse and shows the popup menu on a popup
   * trigger or right button release.
   *
   * @param e the mouse event
   */
  public void mouseReleased(MouseEvent e) {
    // The button 3 test lets a right-button release open the menu even on platforms whose popup
    // trigger fires on press.
    if (e.isPopupTrigger() || (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
      int x = e.getX();
      int y = e.getY();
      // Null when the click is not on a row; nothing happens then.
      TreePath path = m_tree.getPathForLocation(x, y);
      if (path != null) {
        JdIMutableTreeNode jdiMutableTreeNode;
        try {
          // If the tree holds nodes of another type the cast fails and no menu is shown.
          jdiMutableTreeNode = (JdIMutableTreeNode) (path.getLastPathComponent());
        }
        catch (Exception ex) {

          System.out.println("Exception in JdPopuptrigger::" +
              "MouseReleased(): Error in call to getLastPathComponent=" +ex.toString());
          return;

        }
        if (null != m_jdMediator) {


          // The node is reported before the menu appears; the menu is still shown when the
          // mediator is null.
          m_jdMediator.selectedNode(jdiMutableTreeNode);
        }// end if
        else {
          System.out.println("m_jdMediator is NULL");

        }// end else
        m_popup.show(m_tree, x, y);
      }// end if
    }// end if
  }// end method


} // End class JdPopupTrigger
