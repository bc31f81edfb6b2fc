/*
 * A Swing action that is given the mouse point before it runs.
 */
package com.sun.emp.pathway.terminal;

import java.awt.Point;

import javax.swing.Action;

public interface MouseAction extends Action {
	void setPoint(Point p);
}
