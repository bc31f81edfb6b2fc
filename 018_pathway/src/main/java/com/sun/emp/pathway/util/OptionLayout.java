/*
 * Lays out a container's children as rows of pairs: each even-index component starts a row in the
 * left column and the next component sits beside it. The left column takes the widest left-hand
 * preferred width, the right column takes the remaining width, and every row shares one height,
 * the tallest preferred height of any child. preferredLayoutSize adds the widest preferred widths
 * of both columns instead; hGap and vGap space columns and rows, while hBorder and vBorder pad the
 * outside.
 */
package com.sun.emp.pathway.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * LayoutManager for components in a list of option like parts
 * of a user interface, laid out as rows of two columns.
 * Deals only with the placement of options, and not their contents.
 */
public class OptionLayout implements LayoutManager
{
	private int hGap, vGap, hBorder, vBorder;

	public OptionLayout()
	{
		this(0, 0);
	}

	public OptionLayout(int hGap, int vGap)
	{
		this(hGap, vGap, 0, 0);
	}

	public OptionLayout(int hGap, int vGap, int hBorder, int vBorder)
	{
		this.hGap = hGap;
		this.vGap = vGap;
		this.hBorder = hBorder;
		this.vBorder = vBorder;
	}

	public void addLayoutComponent(String name, Component comp) {}

	public void removeLayoutComponent(Component comp) {}

	private static final int getPreferredCol1Width(Component[] cs)
	{
		int max = 0;
		int i = 0;
		while(i<cs.length)
		{
			max = Math.max(max, cs[i].getPreferredSize().width);
			i+=2;
		}

		return(max);
	}

	private static final int getPreferredCol2Width(Component[] cs)
	{
		int max = 0;
		int i = 1;
		while(i<cs.length)
		{
			max = Math.max(max, cs[i].getPreferredSize().width);
			i+=2;
		}

		return(max);
	}

	private static final int getPreferredItemHeight(Component[] cs)
	{
		int max = 0;
		int i = 0;
		while(i<cs.length)
		{
			max = Math.max(max, cs[i].getPreferredSize().height);
			++i;
		}

		return(max);
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		Component[] cs = parent.getComponents();
		int col1Width = getPreferredCol1Width(cs);
		// The right column fills what is left, so it can end up narrower than its preferred width
		// when the parent is small.
		int col2Width = parent.getSize().width-insets.left-insets.right-col1Width-(hGap)-(2*hBorder);

		int height = getPreferredItemHeight(cs);
		int inc = (cs.length+1)/2;
		int fitHeight = parent.getSize().height-insets.top-insets.bottom;
		// When the rows fit with room to spare, height grows to share the space; e.g. 5 children
		// give 3 rows, and with preferred height 20, vGap 5, no borders or insets and a 200-pixel
		// parent, 70 < 200 so each row becomes (200-10)/3 = 63. The inc>0 test skips this for an
		// empty container.
		if(inc>0 && height*inc+(vGap*(inc-1))<fitHeight)
		{
			height = (fitHeight-(vGap*(inc-1))-(2*vBorder))/inc;
		}
		int y = vBorder+insets.top;
		int i = 0;
		while(i<cs.length)
		{
			int x1 = hBorder+insets.left;
			int x2 = x1+col1Width+hGap;
			cs[i].setBounds(x1, y, col1Width, height);
			// With an odd count the last component stands alone in the left column.
			if(cs.length>i+1) cs[i+1].setBounds(x2, y, col2Width, height);
			y+=height+vGap;
			i+=2;
		}
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return(new Dimension(0, 0));
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		Component[] cs = parent.getComponents();
		int col1Width = getPreferredCol1Width(cs);
		int col2Width = getPreferredCol2Width(cs);
		int height = getPreferredItemHeight(cs);
		int inc = (cs.length+1)/2;
		Insets insets = parent.getInsets();
		int width = insets.left+insets.right+col1Width+col2Width+(hGap)+(2*hBorder);
		height = insets.top+insets.bottom+(height*inc)+(vGap*(inc-1))+(2*vBorder);

		return(new Dimension(width, height));
	}
}
