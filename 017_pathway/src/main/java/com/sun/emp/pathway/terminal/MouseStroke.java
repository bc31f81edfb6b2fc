/*
 * A hash map key describing a mouse event by its id, modifier bits and click count. Two strokes
 * are equal only when all three fields match.
 */
package com.sun.emp.pathway.terminal;

import java.awt.event.MouseEvent;

public class MouseStroke {

	private int id;
	private int mods;
	private int clickCount;

	private MouseStroke(int id, int mods, int clickCount) {
		super();
		this.id=id;
		this.mods=mods;
		this.clickCount=clickCount;
	}

	public static MouseStroke getMouseStroke(int id, int mods) {
		return getMouseStroke(id, mods, 1);
	}

	public static MouseStroke getMouseStroke(int id, int mods, int cc) {
		return new MouseStroke(id, mods, cc);
	}

	public static MouseStroke getMouseStroke(MouseEvent e) {
		return new MouseStroke(e.getID(), e.getModifiers(), e.getClickCount());
	}

	public boolean equals(Object o) {
		MouseStroke ms = (MouseStroke) o;

		return (id == ms.id) &&
		       (mods == ms.mods) &&
		       (clickCount == ms.clickCount);
	}

	/**
	 * Sums the three fields, which keeps it consistent with equals. For example, id 500, mods 16
	 * and count 2 give 518.
	 */
	public int hashCode() {
		return id+mods+clickCount;
	}

}
