/*
 * Pairs a display name with a Swing component; toString returns the name, and items sort by name
 * with case ignored.
 */
package com.sun.emp.admin.gui.gbb;

import javax.swing.JComponent;

public class SelectionPanelItem implements Comparable {

	public SelectionPanelItem(String name, JComponent component) {
		this.name = name;
		this.component = component;

	}

	public JComponent getComponent() {
		return component;
	}

	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	public int compareTo(Object another) {
		// Comparing against any other type throws ClassCastException, and a null name on either
		// side throws NullPointerException.
		SelectionPanelItem item = (SelectionPanelItem) another;

		return name.toUpperCase().compareTo(item.name.toUpperCase());
	}

	private String name;
	private JComponent component;

}
