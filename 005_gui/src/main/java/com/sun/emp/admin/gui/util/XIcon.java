package com.sun.emp.admin.gui.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.Icon;

// Provides a generic "strike through" capability for any Icon object.

/**
 * Represents an icon awaiting a strike.
 */
public class XIcon implements Icon {

  private static final Color DEFAULT_X_COLOR = Color.red;
  private static final Stroke DEFAULT_X_STROKE = new BasicStroke(2.0f);
  /**
   * Size and base image come from this icon; the cross only draws over it.
   */
  private Icon delegate;
  private Color xColor;
  private Stroke stroke;

  /**
   * Constructs an "XIcon" that strikes through the specified icon
   * using a default color of red.
   *
   * @param delegate The specified icon.
   */
  public XIcon(Icon delegate) {
    this(delegate, DEFAULT_X_COLOR);
  }

  /**
   * Constructs an "XIcon" that strikes through the specified icon
   * using the specified color.
   *
   * @param delegate The specified icon.
   * @param xColor The specified color.
   */
  public XIcon(Icon delegate, Color xColor) {
    this.delegate = delegate;
    this.xColor = xColor;
    this.stroke = DEFAULT_X_STROKE;
  }

  public int getIconWidth() {
    return delegate.getIconWidth();
  }

  public int getIconHeight() {
    return delegate.getIconHeight();
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    // The delegate paints first so the cross lands on top.
    delegate.paintIcon(c, g, x, y);

    // Assumes a Graphics2D, which Swing supplies when painting.
    Graphics2D g2 = (Graphics2D) g;
    // Paint and stroke are saved here and restored at the end, so the caller's graphics state is
    // unchanged.
    Paint oldPaint = g2.getPaint();
    int w = getIconWidth();
    int h = getIconHeight();
    Stroke oldStroke = g2.getStroke();

    g2.setPaint(xColor);
    g2.setStroke(stroke);
    // Two diagonals, corner to corner, over the delegate's full bounds.
    g2.draw(new Line2D.Double(x, y, x + w, y + h));
    g2.draw(new Line2D.Double(x, y + h, x + w, y));

    g2.setStroke(oldStroke);
    g2.setPaint(oldPaint);
  }
}
