package com.sun.emp.admin.gui.chart.icons;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * An icon representing a straight line. To make this icon distinguishable, it needs to be colored by the user.
 *
 */
public class LineIcon implements ColoredIcon, Serializable {

    /**
     * Shared default stroke: width 1 with square end caps.
     */
    static final private Stroke DEFAULT_STROKE = new BasicStroke();
    private Paint paint;
    transient private Shape boundary;
    private Stroke stroke;

    public LineIcon(Paint paint) {
        this(paint, DEFAULT_STROKE);
    }

    public LineIcon(Paint paint, Stroke stroke) {
        this.stroke = stroke;
        this.paint = paint;

        // Create the boundary shape once; it is reused for painting and sizing.
        Shape line = new Line2D.Double(0, 0, 10, 0);
        // Stroking turns the zero-height line into a fillable area. With the default stroke it
        // spans about -0.5 to 10.5 across and -0.5 to 0.5 down.
        boundary = stroke.createStrokedShape(line);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D)g;
        Paint oldPaint = g2.getPaint();

        g2.setPaint(paint);
        Rectangle2D b = boundary.getBounds2D();
        // Shifts the outline so the top-left of its bounds lands on (x, y). For example, a bounds
        // origin of -0.5 gives dx = x + 0.5.
        double dx = (float)x - b.getX();
        double dy = (float)y - b.getY();
        AffineTransform at = AffineTransform.getTranslateInstance(dx, dy);
        g2.fill(at.createTransformedShape(boundary));
        // Puts back the caller's paint so later drawing on the same Graphics is unaffected.
        g2.setPaint(oldPaint);
    }

    public int getIconWidth() {
        // getBounds rounds the outline outward to whole pixels.
        return boundary.getBounds().width;
    }

    public int getIconHeight() {
        return boundary.getBounds().height;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must rebuild with the same 10-unit line as the constructor, or the icon size would
        // change after deserialization.
        boundary = stroke.createStrokedShape(new Line2D.Double(0, 0, 10, 0));
    }
}
