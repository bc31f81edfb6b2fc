/*
 * Dispatches mouse events from one component to Swing actions through two maps. A MouseStroke
 * (event type, modifiers, click count) maps to a string id, and that id maps to an action. Every
 * listener callback funnels into process, so a binding fires only for the exact event type it was
 * registered with. Strokes and actions may be registered in either order, and an id with no action
 * is ignored.
 */
package com.sun.emp.pathway.terminal;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

public class MouseActionManager implements MouseListener {

	private Map mouseMap;
	private Map mouseActionMap;

	public MouseActionManager(Component c) {
		super();
		mouseMap = new HashMap();
		mouseActionMap = new HashMap();
		
		c.addMouseListener(this);
	}

	public void addAction(String id, Action a) {
		mouseActionMap.put(id, a);
	}

	public void addMouseStroke(MouseStroke ms, String id) {
		mouseMap.put(ms, id);
	}

	public void mouseClicked(MouseEvent e) {
		process(e);
	}

	public void mouseReleased(MouseEvent e) {
		process(e);
	}

	public void mousePressed(MouseEvent e) {
		process(e);
	}

	public void mouseEntered(MouseEvent e) {
		process(e);
	}

	public void mouseExited(MouseEvent e) {
		process(e);
	}

	private void process(MouseEvent e) {
		if (e.isConsumed()) {
			return;
		}

		MouseStroke ms = MouseStroke.getMouseStroke(e);
		Object id = mouseMap.get(ms);
		if (id != null) {
			Action a = (Action) mouseActionMap.get(id);
			if (a != null) {
			
				// The point is set before the enabled check, so a disabled mouse action still
				// receives it.
				if (a instanceof MouseAction) {
					((MouseAction) a).setPoint(e.getPoint());
				}
			
				if (a.isEnabled()) {
					a.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, id.toString()));
				}
			}
		}
	}

}
