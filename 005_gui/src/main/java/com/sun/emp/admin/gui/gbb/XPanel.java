package com.sun.emp.admin.gui.gbb;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * An XPanel is a panel that shows a message and draws a cross over its
 * area. It is used as a place holder for panels that have not been
 * implemented yet.
 */
public class XPanel extends JPanel implements Locatable {

	public XPanel(String message) {
		// The fixed text becomes the displayed message and the argument becomes the location
		// string.
		this("This panel has not been implemented yet", message);
	}

	public XPanel(String message, String locationString) {
		super();
		name = locationString;

		JTextArea textArea = new JTextArea(message);
		textArea.setColumns(22);
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// A transparent text area lets the cross painted behind it show through.
		textArea.setOpaque(false);
		setBorder(BorderFactory.createLineBorder(Color.black));
		add(textArea);
	}

	/**
	 * The background is not filled here. Swing paints the border and the text area after this,
	 * over the cross.
	 */
	protected void paintComponent(Graphics g) {
		int width = getSize().width;
		int height = getSize().height;

		g.setColor(Color.black);
		// draw top left to bottom right diagonal
		g.drawLine(0, 0, width, height);
		// draw bottom left to top right diagonal
		g.drawLine(width, 0, 0, height);
	}

	/*
	 * @see Locatable#getLocationString()
	 */
	public String getLocationString() {
		// This is fixed at construction; setLocationString does not change it.
		return name;
	}

	/*
	 * @see Locatable#setLocationString(java.lang.String)
	 */
	public void setLocationString(String locationString) {
		// no-op
	}

	private String name;

}
