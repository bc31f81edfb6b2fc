/*
 * A chart strand that also supplies an icon, a stroke and a paint that can be changed.
 */
package com.sun.emp.admin.gui.adminchart;

import com.sun.emp.admin.gui.chart.Strand;

import java.awt.Paint;
import java.awt.Stroke;

import javax.swing.Icon;

public interface StrandWithUI extends Strand {

    public Icon getIcon();
    public Paint getPaint();
    public void setPaint(java.awt.Paint paint);
    public Stroke getStroke();
}
