package com.sun.emp.admin.gui.chart;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.undo.StateEditable;

/**
 * Line chart of the strands of a TimeGraphModel: time runs left to right from the model's minimum
 * to its maximum T value, and a NaN value breaks a strand's line. Any model event triggers a
 * repaint. The sister of Gauge, with the same scale and grid properties.
 */
public class TimeGraph extends JComponent implements StateEditable {

    // state

    private TimeGraphModel dataModel;
    private int horizontalGridPolicy;
    private GridStyle horizontalGridStyle;
    private double horizontalGridInterval;
    private NumberFormat numberFormat;
    private DateFormat timeFormat;
    private StrandUIHandler strandUIHandler;
    private int yScalePolicy;
    private double yScaleMaxValue;
    private double yScaleMinValue;

    // constants

    public static final int SCALE_POLICY_MANUAL = 0;
    public static final int SCALE_POLICY_AUTOMATIC = 1;

    public static final int GRID_POLICY_MANUAL = 0;
    public static final int GRID_POLICY_AUTOMATIC = 1;

    // paint cache: the scale of the current paint

    private double maxY;
    private double minY;

    public TimeGraph(TimeGraphModel dataModel) {
       this.dataModel = dataModel;
       this.yScalePolicy = SCALE_POLICY_AUTOMATIC;
       this.horizontalGridPolicy = GRID_POLICY_AUTOMATIC;
       this.horizontalGridStyle = GridStyle.DASH;
       this.horizontalGridInterval = 0.0d;
       this.numberFormat = NumberFormat.getInstance();
       this.timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
       this.strandUIHandler = new DefaultStrandUIHandler();
       this.dataModel.addTimeGraphModelListener(new ModelListener());
       this.setPreferredSize(new Dimension(300, 150));
    }

    public TimeGraphModel getModel() {
       return this.dataModel;
    }

    public StrandUIHandler getStrandUIHandler() {
       return this.strandUIHandler;
    }

    public void setStrandUIHandler(StrandUIHandler strandUIHandler) {
       this.strandUIHandler = strandUIHandler;
       repaint();
    }

    /**
     * SCALE_POLICY_AUTOMATIC fits the scale to the model's values, SCALE_POLICY_MANUAL uses the
     * minimum and maximum set here.
     */
    public int getYScalePolicy() {
       return this.yScalePolicy;
    }

    public void setYScalePolicy(int yScalePolicy) {
       this.yScalePolicy = yScalePolicy;
       repaint();
    }

    public double getYScaleMaxValue() {
       return this.yScaleMaxValue;
    }

    public void setYScaleMaxValue(double yScaleMaxValue) {
       this.yScaleMaxValue = yScaleMaxValue;
       repaint();
    }

    public double getYScaleMinValue() {
       return this.yScaleMinValue;
    }

    public void setYScaleMinValue(double yScaleMinValue) {
       this.yScaleMinValue = yScaleMinValue;
       repaint();
    }

    /**
     * GRID_POLICY_AUTOMATIC spaces the horizontal grid lines by a power of ten, GRID_POLICY_MANUAL
     * by the interval set here.
     */
    public int getHorizontalGridPolicy() {
       return this.horizontalGridPolicy;
    }

    public void setHorizontalGridPolicy(int horizontalGridPolicy) {
       this.horizontalGridPolicy = horizontalGridPolicy;
       repaint();
    }

    public double getHorizontalGridInterval() {
       return this.horizontalGridInterval;
    }

    public void setHorizontalGridInterval(double interval) {
       this.horizontalGridInterval = interval;
       repaint();
    }

    public GridStyle getHorizontalGridStyle() {
       return this.horizontalGridStyle;
    }

    public void setHorizontalGridStyle(GridStyle style) {
       this.horizontalGridStyle = style;
       repaint();
    }

    /**
     * Repaints on every change of the model.
     */
    private class ModelListener implements TimeGraphModelListener {

        public void modelChanged(TimeGraphModelEvent event) {
           TimeGraph.this.repaint();
        }

        public void dataChanged(TimeGraphModelEvent event) {
           TimeGraph.this.repaint();
        }
    }

    /**
     * Sets maxY and minY. The automatic scale spans the model's values and zero; an empty model
     * gives 0 to 10. The manual bounds may be given in either order.
     */
    protected void initializePaintValues() {
       switch (this.yScalePolicy) {

           case SCALE_POLICY_MANUAL:
               this.maxY = Math.max(this.yScaleMaxValue, this.yScaleMinValue);
               this.minY = Math.min(this.yScaleMaxValue, this.yScaleMinValue);
               break;

           case SCALE_POLICY_AUTOMATIC:
               double max = this.dataModel.getMaxYValue();
               double min = this.dataModel.getMinYValue();
               this.maxY = Double.isNaN(max) || Double.isInfinite(max) ? 0.0d : Math.max(max, 0.0d);
               this.minY = Double.isNaN(min) || Double.isInfinite(min) ? 0.0d : Math.min(min, 0.0d);
               if (this.maxY == this.minY) {
                   this.maxY = this.minY + 10d;
               }
               break;
       }
    }

    /**
     * Paints on a copy of g, so its hints, clip and translation stay as they were.
     */
    protected void paintComponent(Graphics g) {
       initializePaintValues();
       Graphics2D g2D = (Graphics2D)g.create();
       try {
           if (isOpaque()) {
               g2D.setPaint(getBackground());
               g2D.fillRect(0, 0, getWidth(), getHeight());
           }
           /* nothing to paint on an empty scale */
           if (this.maxY == this.minY) return;

           g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
           Insets insets = getInsets();
           g2D.translate(insets.left, insets.top);
           Rectangle2D chartRect = this.paintAxes(g2D, new Rectangle2D.Double(0, 0,
               getWidth() - insets.right - insets.left - 1,
               getHeight() - insets.bottom - insets.top - 1));
           if (chartRect.getWidth() > 0 && chartRect.getHeight() > 0) {
               g2D.clip(chartRect);
               this.paintStrands(g2D, chartRect);
           }
       } finally {
           g2D.dispose();
       }
    }

    /**
     * Shrinks bounds to the plot area: with ticks, the width of the widest Y label and the tick on
     * the left, half a label above, and one line of time labels below.
     */
    private Rectangle2D getChartRect(Graphics2D g, Rectangle2D bounds) {
       double left = 0.0d;
       double top = 0.0d;
       double bottom = 0.0d;
       int tickLength = this.horizontalGridStyle.getTickLength();
       if (tickLength > 0) {
           FontRenderContext frc = g.getFontRenderContext();
           Rectangle2D maxRect = g.getFont().getStringBounds(this.numberFormat.format(this.maxY), frc);
           Rectangle2D minRect = g.getFont().getStringBounds(this.numberFormat.format(this.minY), frc);
           left = Math.max(maxRect.getWidth(), minRect.getWidth()) + 1 + tickLength;
           top = maxRect.getHeight() / 2.0d;
           bottom = maxRect.getHeight() + tickLength;
       }
       return new Rectangle2D.Double(bounds.getX() + left,
                                     bounds.getY() + top,
                                     bounds.getWidth() - left,
                                     bounds.getHeight() - top - bottom);
    }

    private Rectangle2D paintAxes(Graphics2D g, Rectangle2D bounds) {
       Rectangle2D chartRect = getChartRect(g, bounds);
       if (chartRect.getWidth() <= 0 || chartRect.getHeight() <= 0) return chartRect;
       double dY = this.maxY - this.minY;
       FontRenderContext frc = g.getFontRenderContext();
       g.setPaint(getForeground());

       /* the grid, ticks and labels of the Y axis */
       double tickLength = this.horizontalGridStyle.getTickLength();
       if (tickLength > 0) {
           double gridInterval;
           double gridY;
           boolean noHorizontalGrid = false;
           if (this.horizontalGridPolicy == GRID_POLICY_MANUAL) {
               gridInterval = this.horizontalGridInterval;
               gridY = this.minY;
               // Too fine a grid leaves ticks and labels at minY and maxY only.
               if (gridInterval <= 0 || dY / gridInterval > 30) {
                   noHorizontalGrid = true;
                   gridInterval = dY;
               }
           } else {
               gridInterval = Math.pow(10, Math.ceil(Math.log(dY) / Math.log(10)) - 1);
               if (dY / gridInterval <= 5) {
                   gridInterval /= 2;
               }
               gridY = Math.ceil(this.minY / gridInterval) * gridInterval;
           }

           Stroke gridStroke = this.horizontalGridStyle.getGridStroke();
           while (gridY <= this.maxY) {
               double y = whereIsY(chartRect, gridY);
               if (!noHorizontalGrid && gridStroke != null) {
                   Stroke oldStroke = g.getStroke();
                   g.setStroke(gridStroke);
                   g.draw(new Line2D.Double(chartRect.getX(), y,
                                            chartRect.getX() + chartRect.getWidth(), y));
                   g.setStroke(oldStroke);
               }
               g.draw(new Line2D.Double(chartRect.getX(), y,
                                        chartRect.getX() - tickLength, y));
               String s = this.numberFormat.format(gridY);
               LineMetrics lm = g.getFont().getLineMetrics(s, frc);
               Rectangle2D labelRect = g.getFont().getStringBounds(s, frc);
               g.drawString(s,
                            (float)(chartRect.getX() - tickLength - 1 - labelRect.getWidth()),
                            (float)(y - lm.getDescent() + labelRect.getHeight() / 2.0d));
               gridY += gridInterval;
           }

           /* the first and last times under the X axis */
           long minT = this.dataModel.getMinTValue();
           long maxT = this.dataModel.getMaxTValue();
           if (minT < maxT) {
               float y0 = (float)(chartRect.getY() + chartRect.getHeight() + tickLength);
               String s = this.timeFormat.format(new Date(minT));
               LineMetrics lm = g.getFont().getLineMetrics(s, frc);
               g.drawString(s, (float)chartRect.getX(), y0 + lm.getAscent());
               s = this.timeFormat.format(new Date(maxT));
               Rectangle2D labelRect = g.getFont().getStringBounds(s, frc);
               g.drawString(s, (float)(chartRect.getX() + chartRect.getWidth() - labelRect.getWidth()),
                            y0 + lm.getAscent());
           }
       }

       /* the axes, the time axis at zero or at the bottom */
       double x0 = chartRect.getX();
       double y0 = whereIsY(chartRect, Math.max(this.minY, Math.min(this.maxY, 0d)));
       g.draw(new Line2D.Double(x0, chartRect.getY(), x0, chartRect.getY() + chartRect.getHeight()));
       g.draw(new Line2D.Double(x0, y0, x0 + chartRect.getWidth(), y0));
       return chartRect;
    }

    /**
     * Draws each strand as a polyline through its nodes, in the strand's paint and stroke. A NaN
     * node ends a segment, and the next number starts a new one.
     */
    private void paintStrands(Graphics2D g, Rectangle2D chartRect) {
       long minT = this.dataModel.getMinTValue();
       long maxT = this.dataModel.getMaxTValue();
       if (maxT <= minT) return;
       int count = this.dataModel.getStrandCount();
       for (int i = 0; i < count; i++) {
           GeneralPath path = new GeneralPath();
           boolean penDown = false;
           int nodes = this.dataModel.getNodeCount(i);
           for (int n = 0; n < nodes; n++) {
               double value = this.dataModel.getYValue(i, n);
               if (Double.isNaN(value)) {
                   penDown = false;
                   continue;
               }
               float x = (float)(chartRect.getX() + (this.dataModel.getTValue(i, n) - minT)
                                 * chartRect.getWidth() / (double)(maxT - minT));
               float y = (float)whereIsY(chartRect, value);
               if (penDown) {
                   path.lineTo(x, y);
               } else {
                   path.moveTo(x, y);
                   penDown = true;
               }
           }
           g.setPaint(this.strandUIHandler.getPaint(i));
           g.setStroke(this.strandUIHandler.getStroke(i));
           g.draw(path);
       }
    }

    /**
     * Maps a value to a y pixel, with minY on the bottom edge and maxY on the top edge.
     */
    private double whereIsY(Rectangle2D chartRect, double value) {
       return chartRect.getY() + chartRect.getHeight()
           - (value - this.minY) * chartRect.getHeight() / (this.maxY - this.minY);
    }

    // state edit

    public void storeState(Hashtable table) {
       table.put("yScalePolicy", new Integer(getYScalePolicy()));
       table.put("yScaleMaxValue", new Double(getYScaleMaxValue()));
       table.put("yScaleMinValue", new Double(getYScaleMinValue()));
       table.put("horizontalGridPolicy", new Integer(this.getHorizontalGridPolicy()));
       table.put("horizontalGridStyle", this.getHorizontalGridStyle());
       table.put("horizontalGridInterval", new Double(this.getHorizontalGridInterval()));
    }

    public void restoreState(Hashtable table) {
       setYScalePolicy(((Integer)table.get("yScalePolicy")).intValue());
       setYScaleMaxValue(((Double)table.get("yScaleMaxValue")).doubleValue());
       setYScaleMinValue(((Double)table.get("yScaleMinValue")).doubleValue());
       setHorizontalGridPolicy(((Integer)table.get("horizontalGridPolicy")).intValue());
       setHorizontalGridStyle(((GridStyle)table.get("horizontalGridStyle")));
       setHorizontalGridInterval(((Double)table.get("horizontalGridInterval")).doubleValue());
    }
}
