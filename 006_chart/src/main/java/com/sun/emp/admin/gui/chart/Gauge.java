/*
 * Draws a bar chart of a GaugeModel as a Swing component, with one bar per strand, shown flat or
 * with a pseudo-3D depth. Each paint first fixes the Y range in initializePaintValues. The range
 * comes either from manual bounds or from an automatic scale that keeps the peak seen over roughly
 * the last one or two minutes. paintAxes then reserves room for the legend and labels through
 * getChartRect, draws the grid and axes, and hands the remaining rectangle to paintGauge, which
 * draws the bars; whereIs maps values to pixel rows for both steps. Setters fire property changes
 * and repaint, an inner listener repaints on model events, and storeState/restoreState copy the
 * axis settings through a Hashtable.
 */
package com.sun.emp.admin.gui.chart;

import com.sun.emp.admin.gui.chart.icons.SquareIcon;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.undo.StateEditable;

public class Gauge extends JComponent implements StateEditable {
    /**
     * Loaded once when the class initializes; getBundle throws MissingResourceException if the
     * bundle cannot be found, which makes class initialization fail.
     */
    private static final ResourceBundle resources = ResourceBundle.getBundle("com.sun.emp.admin.gui.chart.resources");

    // state

    private GaugeModel dataModel;
    /**
     * Kept as one instance so setModel can detach it from the old model before attaching it to the
     * new one.
     */
    private GaugeModelListener listener;
    /**
     * Holds GRID_POLICY_MANUAL or GRID_POLICY_AUTOMATIC; the setter rejects anything else, and
     * paintAxes throws Error on any other value.
     */
    private int horizontalGridPolicy;
    private GridStyle horizontalGridStyle;
    /**
     * Step between horizontal grid lines, read only under the manual grid policy; the setter keeps
     * it non-negative and not NaN.
     */
    private double horizontalGridInterval;
    private String yAxisLegend;
    private NumberFormat numberFormat;
    private StrandUIHandler strandUIHandler;
    /**
     * Changes the layout as well as the look: getChartRect, whereIs and the axis drawing all allow
     * for the depth offset when this is true.
     */
    private boolean is3D;
    private boolean outlined;
    private int yScalePolicy;
    /**
     * Starts at -1, which matches no strand index, so isSelected returns false for every strand
     * until this changes.
     */
    private int selectedStrandIndex;
    /**
     * Manual bounds, used only under SCALE_POLICY_MANUAL; they may be set in either order because
     * initializePaintValues swaps them when max is below min.
     */
    private double yScaleMaxValue;
    private double yScaleMinValue;
    /**
     * Under the automatic scale, widens the range so that zero always lies inside it.
     */
    private boolean forceY0Visible;

    // constants

    private static final float DELTA_3D_X = 8.0F;

    /**
     * Depth of the 3D slab in pixels: back faces and the back wall are drawn this far up, and
     * DELTA_3D_X to the right, of the front faces.
     */
    private static final float DELTA_3D_Y = 8.0F;

    /**
     * Thick stroke used to outline the selected strand so it stands out from the normal outlines.
     */
    private static Stroke SELECTED_STROKE = new BasicStroke(3.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL);

    public static final int SCALE_POLICY_MANUAL = 0;
    public static final int SCALE_POLICY_AUTOMATIC = 1;

    public static final int GRID_POLICY_MANUAL = 0;
    public static final int GRID_POLICY_AUTOMATIC = 1;

    /**
     * A legend equal to this default counts as absent: getChartRect reserves no column for it and
     * paintAxes draws nothing.
     */
    private static final String DEFAULT_Y_AXIS_LEGEND = "";

    // paint cache

    protected transient double maxY;

    /**
     * maxY and minY are recomputed at the start of every paint and read by all layout and drawing
     * steps during that paint.
     */
    protected transient double minY;

    /**
     * Automatic-scale peaks for the previous and the current window; the top of the scale is the
     * larger of the two.
     */
    private transient double aspPrev = 0.0;

    private transient double aspCurr = 0.0;

    /**
     * Start time of the current automatic-scale window; it moves forward only when a paint happens
     * after the window has expired.
     */
    private transient long aspPrevTime = System.currentTimeMillis();

    /**
     * Window length of 60,000 ms, which is one minute.
     */
    private static final long DELTA = 60 * 1000;

    public Gauge() {
       this(new DefaultGaugeModel());
    }

    /**
     * The defaults are 3D, outlined, automatic scale with zero forced visible, automatic dashed
     * grid, no selection, and a preferred size of 300x150. A null model is rejected before any
     * state is set.
     */
    public Gauge(GaugeModel dataModel) {
       if (dataModel == null) throw new NullPointerException();
       this.dataModel = dataModel;
       this.is3D = true;
       this.outlined = true;
       this.selectedStrandIndex = -1;
       this.yAxisLegend = DEFAULT_Y_AXIS_LEGEND;
       this.yScalePolicy = SCALE_POLICY_AUTOMATIC;
       this.forceY0Visible = true;
       this.horizontalGridPolicy = GRID_POLICY_AUTOMATIC;
       this.horizontalGridStyle = GridStyle.DASH;
       this.horizontalGridInterval = 0.0d;
       this.numberFormat = NumberFormat.getInstance();
       this.strandUIHandler = createDefaultStrandUIHandler();
       this.listener = new ModelListener();
       // Registering here means any later model event triggers a repaint without further wiring.
       this.dataModel.addGaugeModelListener(this.listener);
       this.setPreferredSize(new Dimension(300, 150));
    }

    public boolean is3D() {
       return this.is3D;
    }

    public void set3D(boolean is3D) {
       if (is3D == this.is3D) return;
       this.is3D = is3D;
       // Passing !is3D as the old value is correct because the early return guarantees the value
       // really changed.
       firePropertyChange("3D", !this.is3D, this.is3D);
       this.repaint();
    }

    public int getYScalePolicy() {
       return this.yScalePolicy;
    }

    /**
     * The policy is validated before the equality check, so an invalid value throws even when it
     * matches nothing stored.
     */
    public void setYScalePolicy(int yScalePolicy) {
       if (yScalePolicy != SCALE_POLICY_MANUAL
           && yScalePolicy != SCALE_POLICY_AUTOMATIC) {
           throw new IllegalArgumentException("policy");
       }
       if (yScalePolicy == this.yScalePolicy) return;
       int oldYScalePolicy = this.yScalePolicy;
       this.yScalePolicy = yScalePolicy;
       firePropertyChange("yScalePolicy", oldYScalePolicy, yScalePolicy);
       repaint();
    }

    public boolean getForceY0Visible() {
       return this.forceY0Visible;
    }

    public double getYScaleMaxValue() {
       return this.yScaleMaxValue;
    }

    public double getYScaleMinValue() {
        return this.yScaleMinValue;
    }

    public void setYScaleMinValue(double yScaleMinValue) {
       // NaN never compares equal, so a NaN argument always gets past this early return and is
       // rejected by the check below.
       if (yScaleMinValue == this.yScaleMinValue) return;
       if (Double.isNaN(yScaleMinValue)) {
           throw new IllegalArgumentException("val");
       }
       double oldYScaleMinValue = this.yScaleMinValue;
       this.yScaleMinValue = yScaleMinValue;
       // Listeners must use this exact capitalised property name. The repaint also happens under
       // the automatic policy, where this value is ignored.
       firePropertyChange("YScaleMinValue", new Double(oldYScaleMinValue), new Double(yScaleMinValue));
       repaint();
    }

    public void setYScaleMaxValue(double yScaleMaxValue) {
       if (yScaleMaxValue == this.yScaleMaxValue) return;
       if (Double.isNaN(yScaleMaxValue)) {
           throw new IllegalArgumentException("val");
       }
       double oldYScaleMaxValue = this.yScaleMaxValue;
       this.yScaleMaxValue = yScaleMaxValue;
       firePropertyChange("YScaleMaxValue", new Double(oldYScaleMaxValue), new Double(yScaleMaxValue));
       repaint();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initialisers.
     */
    protected StrandUIHandler createDefaultStrandUIHandler() {
       return new DefaultStrandUIHandler(SquareIcon.class);
    }

    public StrandUIHandler getStrandUIHandler() {
       return this.strandUIHandler;
    }

    /**
     * A null handler is rejected because the paint code asks the handler for a paint on every
     * strand.
     */
    public void setStrandUIHandler(StrandUIHandler newHandler) {
        if (newHandler == null) throw new NullPointerException("newHandler");
        if (newHandler == this.strandUIHandler) return;
        StrandUIHandler oldStrandUIHandler = this.strandUIHandler;
        this.strandUIHandler = newHandler;
        firePropertyChange("strandUIHandler", oldStrandUIHandler, newHandler);
        repaint();
    }

    public GaugeModel getModel() {
       return this.dataModel;
    }

    public void setModel(GaugeModel dataModel) {
       if (dataModel == null) throw new NullPointerException();
       if (this.dataModel == dataModel) return;
       GaugeModel oldModel = this.dataModel;
       // The listener is removed from the old model first, so events from that model stop
       // repainting this gauge.
       oldModel.removeGaugeModelListener(this.listener);
       this.dataModel = dataModel;
       this.dataModel.addGaugeModelListener(this.listener);
       firePropertyChange("model", oldModel, this.dataModel);
       this.repaint();
    }

    /**
     * Both event kinds just repaint; the next paint rereads the model's values and min/max, so no
     * state is kept here.
     */
    private class ModelListener implements GaugeModelListener {

        public ModelListener() {
        }

        public void modelChanged(GaugeModelEvent event) {
           Gauge.this.repaint();
        }

        public void dataChanged(GaugeModelEvent event) {
           Gauge.this.repaint();
        }
    }

    public void setForceY0Visible(boolean forceY0Visible) {
       if (forceY0Visible == this.forceY0Visible) return;
       this.forceY0Visible = forceY0Visible;

       this.firePropertyChange("forceY0Visible", !this.forceY0Visible, this.forceY0Visible);
       // Repaints only under the automatic policy, because the manual range ignores this flag.
       if (this.getYScalePolicy() == SCALE_POLICY_AUTOMATIC) this.repaint();

    }

    public int getHorizontalGridPolicy() {
       return this.horizontalGridPolicy;
    }

    public void setHorizontalGridPolicy(int horizontalGridPolicy) {
       if (horizontalGridPolicy != GRID_POLICY_MANUAL
           && horizontalGridPolicy != GRID_POLICY_AUTOMATIC) {
           throw new IllegalArgumentException("policy");
       }
       if (horizontalGridPolicy == this.horizontalGridPolicy) return;
       int oldHorizontalGridPolicy = this.horizontalGridPolicy;
       this.horizontalGridPolicy = horizontalGridPolicy;
       firePropertyChange("horizontalGridPolicy",
                          oldHorizontalGridPolicy,
                          horizontalGridPolicy);
       repaint();
    }

    /**
     * Unlike the other setters there is no equality shortcut. Zero is allowed, and under the
     * manual policy it suppresses grid lines, leaving only the minY and maxY labels.
     */
    public void setHorizontalGridInterval(double interval) {
       if (Double.isNaN(interval) || interval < 0) {
           throw new IllegalArgumentException("interval");
       }
       double oldHorizontalGridInterval = this.horizontalGridInterval;
       this.horizontalGridInterval = interval;
       this.firePropertyChange("horizontalGridInterval",
                               oldHorizontalGridInterval,
                               interval);
       // The automatic grid policy computes its own interval, so a repaint is needed only when
       // this value is actually used.
       if (this.getHorizontalGridPolicy() == GRID_POLICY_MANUAL) this.repaint();
    }

    public double getHorizontalGridInterval() {
       return this.horizontalGridInterval;
    }

    public GridStyle getHorizontalGridStyle() {
       return this.horizontalGridStyle;
    }

    /**
     * The style's tick length also decides whether getChartRect reserves room for labels, so
     * changing it can resize the plot area.
     */
    public void setHorizontalGridStyle(GridStyle style) {
       if (style == null) throw new NullPointerException("style");
       if (this.horizontalGridStyle == style) return;
       GridStyle oldHorizontalGridStyle = this.horizontalGridStyle;
       this.horizontalGridStyle = style;

       this.firePropertyChange("horizontalGridStyle", oldHorizontalGridStyle, style);
       this.repaint();

    }

    public String getYAxisLegend() {
       return this.yAxisLegend;
    }

    public void setYAxisLegend(String legend) {
       if (legend == null) throw new NullPointerException("legend");
       // Uses equals, so a new String with the same text neither fires an event nor repaints.
       if (legend.equals(this.yAxisLegend)) return;
       String oldYAxisLegend = this.yAxisLegend;
       this.yAxisLegend = legend;
       firePropertyChange("YAxisLegend", oldYAxisLegend, legend);
       this.repaint();
    }

    public NumberFormat getNumberFormat() {
       // Returns a clone, so callers cannot change the format used for painting. setNumberFormat
       // also stores a clone, fires no property change, and fails with NullPointerException on
       // null.
       return (NumberFormat)this.numberFormat.clone();
    }

    public void setNumberFormat(NumberFormat format) {
       this.numberFormat = (NumberFormat)format.clone();
       this.repaint();
    }

    /**
     * Sets maxY and minY. Example of the automatic window: a model maximum of 42 raises aspCurr to
     * ceil(50.4) = 51, and it stays 51 for the rest of the window even if the data drops. After
     * the window rolls over, aspPrev becomes 51 and aspCurr restarts. A new maximum of 30 gives
     * aspCurr 36, so maxY stays 51 until one more window passes.
     */
    protected void initializePaintValues(Graphics2D g) {
       long now = System.currentTimeMillis();
       if (now > this.aspPrevTime + DELTA) {
           this.aspPrevTime = now;
           this.aspPrev = this.aspCurr;
           this.aspCurr = 0;
       }

       double maxValue = this.dataModel.getMaxValue();
       if (!Double.isNaN(maxValue)) {
           // The current peak is raised only when the data exceeds it, and then to 20% headroom
           // rounded up to a whole number.
           if (this.aspCurr < maxValue) {
               this.aspCurr = Math.ceil(maxValue * 1.2d);
           }
       }

       switch (this.yScalePolicy) {

           // With equal manual bounds the range stays empty, and paintComponent then paints only
           // the background.
           case SCALE_POLICY_MANUAL:
               this.maxY = this.yScaleMaxValue;
               this.minY = this.yScaleMinValue;
               if (this.maxY < this.minY) {
                   double temp = this.maxY;
                   this.maxY = this.minY;
                   this.minY = temp;
               }
               break;

           case SCALE_POLICY_AUTOMATIC:
               this.maxY = Math.max(this.aspPrev, this.aspCurr);
               // A NaN minimum from the model, such as when it holds no values, is treated as
               // zero.
               this.minY = this.dataModel.getMinValue();

               if (Double.isNaN(this.minY)) {
                   this.minY = 0.0d;
               }

               // Example: values from 5 to 42 give minY 5, and forcing zero lowers it to 0 so the
               // bars grow from the zero line.
               if (this.forceY0Visible) {
                   this.maxY = Math.max(this.maxY, 0.0d);
                   this.minY = Math.min(this.minY, 0.0d);
               }

               /* max and min can coincide, e.g. when all values are zero */
               if (this.maxY == this.minY) {
                   // For example, all values at zero give a range of 0 to 10, which avoids
                   // dividing by zero in whereIs.
                   this.maxY = this.minY + 10d;
               }
               break;
       }
    }

    /**
     * The range is computed before anything is drawn because both the background check and the
     * layout depend on it. Both finally blocks put the translation, clip and rendering hints back,
     * so the shared Graphics is restored even if painting throws.
     */
    protected void paintComponent(Graphics g) {
       Graphics2D g2D = (Graphics2D)g;
       initializePaintValues(g2D);

       // if we are opaque, paint our background
       if (isOpaque()) {

           Paint oldPaint = g2D.getPaint();
           g2D.setPaint(getBackground());
           Dimension d = getSize();
           g2D.fillRect(0, 0, d.width, d.height);
           g2D.setPaint(oldPaint);
       }

       /* nothing to paint on an empty scale */
       if (this.maxY == this.minY) return;

       RenderingHints hints = g2D.getRenderingHints();
       g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
       try {

           Dimension d = getSize();
           Insets insets = getInsets();
           // Coordinates are relative to the inset corner after the translate below. Subtracting 1
           // keeps strokes on the right and bottom edges inside the component.
           Rectangle2D bounds = new Rectangle2D.Double(0,0,
                                                       d.width - insets.right - insets.left - 1,
                                                       d.height - insets.bottom - insets.top - 1);
           g2D.translate(insets.left,insets.top);
           // Save the clip.
           Shape clip = g2D.getClip();
           try {
               Rectangle2D chartRect = this.paintAxes(g2D, bounds);
               this.paintGauge(g2D, chartRect);
           } finally {
               g2D.setClip(clip);
               g2D.translate(-insets.left, -insets.top);
           }
       } finally {
           g2D.setRenderingHints(hints);
       }
    }

    /**
     * dx1 and dy1 move the chart origin right and down, while dx2 and dy2 shrink its size. Each
     * left margin is also subtracted from the width, so the right edge stays fixed. Example: a
     * legend 14 px high, a maxY label 20 px wide and a tick of 4 give dx1 = 14 + 20 + 1 + 4 = 39.
     */
    private Rectangle2D getChartRect(Graphics2D g, Rectangle2D bounds) {
       FontRenderContext frc = g.getFontRenderContext();

       double dx1 = 0.0d;
       double dy1 = 0.0d;
       double dx2 = 0.0d;
       double dy2 = 0.0d;

       if (!this.yAxisLegend.equals(DEFAULT_Y_AXIS_LEGEND)) {
           Rectangle2D legendRect = g.getFont().getStringBounds(this.yAxisLegend, frc);
           dx1 += legendRect.getHeight();
           dx2 -= legendRect.getHeight();
       }

       // Label space is reserved only when ticks are drawn, which matches paintAxes drawing labels
       // only in that case. The width comes from the maxY label.
       if (horizontalGridStyle.getTickLength() > 0) {
           /* Space for the Y axis labels. */
           String s = this.numberFormat.format(this.maxY);
           Rectangle2D labelRect = g.getFont().getStringBounds(s, frc);
           dx1 += labelRect.getWidth();
           dx2 -= labelRect.getWidth();
           dx1++;
           dx2--;

           /* Space for the Y axis ticks. */
           dx1 += this.horizontalGridStyle.getTickLength();
           dx2 -= this.horizontalGridStyle.getTickLength();

           /* Space for the Y max tick label. */
           s = numberFormat.format(this.maxY);
           labelRect = g.getFont().getStringBounds(s, frc);
           double h = labelRect.getHeight() / 2.0d; //2 <- to allow   the maxlabel to fall outside.

           // In 3D the top label sits on the back-wall line DELTA_3D_Y above the chart top. Extra
           // top margin is added only when half the label height exceeds that offset: h = 10 gives
           // dchartY = -2, so the top moves down 2 px and the height shrinks 2 px.
           if (this.is3D()) {
               /* add space in order to simulate scale fall outside */
               double dchartY = DELTA_3D_Y - h;
               if (dchartY < 0) {
                   /* make sure that the 3D max grid values has some space */
                   dy1 -= dchartY;
                   dy2 += dchartY;
               }
           } else {
               dy1 += h;
               dy2 -= h;
           }

           /* Space for the Y min label. */
           s = numberFormat.format(this.minY);
           labelRect = g.getFont().getStringBounds(s, frc);
           h = labelRect.getHeight() / 2.0d;
           // Only the bottom shrinks here, by half a label height, so the minY label centred on
           // the bottom line is not cut off.
           dy2 -= h;
       }

       Rectangle2D chartRect = new Rectangle2D.Double(bounds.getX() + dx1,
                                                      bounds.getY() + dy1,
                                                      bounds.getWidth() + dx2,
                                                      bounds.getHeight() + dy2);
       return chartRect;
    }

    /**
     * Always returns the chart rectangle, even after the early returns, so paintGauge repeats the
     * same checks on it.
     */
    private Rectangle2D paintAxes(Graphics2D g, Rectangle2D bounds) {

       Rectangle2D chartRect = getChartRect(g, bounds);
        if (chartRect.getWidth() <= 0 || chartRect.getHeight() <= 0) return chartRect;

        int gCount = this.dataModel.getStrandCount();
        if (gCount == 0) return chartRect;


        double dY = this.maxY - this.minY;
        if (dY <= 0) return chartRect;
        FontRenderContext frc = g.getFontRenderContext();

       /* paint the legend */
       if (!this.yAxisLegend.equals(DEFAULT_Y_AXIS_LEGEND)) {
           LineMetrics lm = g.getFont().getLineMetrics(this.yAxisLegend, frc);
           Rectangle2D labelRect = g.getFont().getStringBounds(this.yAxisLegend, frc);
           AffineTransform t1 = g.getTransform();
           // A quarter turn makes user x run down the screen and user y run leftward, so the
           // legend reads top to bottom. x0 centres the text along the chart height, and y0 puts
           // the baseline one descent in from the left edge so the text fills the column
           // getChartRect reserved.
           AffineTransform t2 = AffineTransform.getRotateInstance(Math.PI / 2);
           g.transform(t2);


           float x0 = (float)(int)((chartRect.getHeight() - labelRect.getWidth()) / 2.0D);
           x0 += (int)chartRect.getY();
           float y0 = (float)(bounds.getX() - lm.getDescent());

           g.drawString(this.yAxisLegend, x0, y0);
           g.setTransform(t1);
       }

       /* show the grid and ticks on y axe */
       double tickLength = this.horizontalGridStyle.getTickLength();
       if (tickLength > 0) {

           double gridInterval;
           double gridY;
           boolean noHorizontalGrid = false;
           switch (this.horizontalGridPolicy) {

               // Manual grid: when the interval is zero or would give more than 30 lines (range
               // 100 with interval 2 gives 50), lines are suppressed and the interval becomes the
               // whole range. Only minY and maxY are then labelled.
               case GRID_POLICY_MANUAL:
                   gridInterval = this.horizontalGridInterval;
                   gridY = this.minY;
                   if (gridInterval <= 0 || dY / gridInterval > 30) {
                       noHorizontalGrid = true;
                       gridInterval = dY;
                   }
                   break;
               case GRID_POLICY_AUTOMATIC:
                   // Starts from the power of ten just below the range. A range of 51 gives 10,
                   // with lines every 10. A range of 40 also gives 10, but 40/10 = 4 is at most 5,
                   // so it halves to 5 and gives 9 labels. A range of 100 gives 10.
                   gridInterval = Math.pow(10, Math.ceil(log(dY, 10)) - 1);
                   if (dY / gridInterval <= 5) {
                       gridInterval /= 2;
                   }
                   gridY = this.minY;
                   // The first line is the smallest multiple of the interval not below minY; for
                   // example, minY -7 with interval 5 starts at -5.
                   double minGridY = Math.ceil(this.minY / gridInterval) * gridInterval;
                   if (this.minY != minGridY) {
                     gridY = minGridY;
                   }
                   break;
               default:
                   throw new Error();
           }

           // Includes maxY itself when it falls exactly on a grid step.
           while (gridY <= this.maxY) {

               double y = whereIs(chartRect, this.maxY, this.minY, gridY);

               if (!noHorizontalGrid) {
                   Stroke gridStroke = this.horizontalGridStyle.getGridStroke();
                   if (gridStroke != null) {
                       Stroke oldStroke = g.getStroke();
                       g.setStroke(gridStroke);
                       float x0 = (float)chartRect.getX();
                       float x1 = (float)(chartRect.getX() + chartRect.getWidth());

                       // In 3D each grid line runs diagonally from the front edge up to the back
                       // wall and then across it, so it lies on the back wall rather than in front
                       // of the bars.
                       if (this.is3D()) {
                           GeneralPath p = new GeneralPath();
                           p.moveTo(x0, (float)y);
                           p.lineTo(x0 + DELTA_3D_X, (float)(y - DELTA_3D_Y));
                           p.lineTo(x1, (float)(y - DELTA_3D_Y));
                           g.draw(p);
                       } else {
                           g.draw(new Line2D.Double(x0, y, x1, y));
                       }
                       g.setStroke(oldStroke);
                   }
               }

               /* draw the tick for the grided line */
               if (tickLength > 0) {
                   g.draw(new Line2D.Double(chartRect.getX(), y,
                                            chartRect.getX() - tickLength, y));
               }
               /* paint the tick label */
               String s = this.numberFormat.format(gridY);

               LineMetrics lm = g.getFont().getLineMetrics(s, frc);
               Rectangle2D labelRect = g.getFont().getStringBounds(s, frc);

               // Right-aligns the label 1 px left of the tick's end and centres it vertically on
               // the grid row.
               float x0 = (float)(chartRect.getX() - tickLength - 1 - labelRect.getWidth());
               float y0 = (float)(y - lm.getDescent() + labelRect.getHeight() / 2.0d);

               g.drawString(s, x0, y0);

               gridY += gridInterval;
           }
       }

       /* build axes polygon */
       if (this.is3D()) {

           // xs is the vertical run of the side wall and ys the horizontal run of the floor; both
           // are reduced by the depth offset so the back wall fits inside chartRect.
           float x0 = (float)chartRect.getX();
           float y0 = (float)chartRect.getY() + DELTA_3D_Y;
           float xs = (float)chartRect.getHeight() - DELTA_3D_Y;
           float ys = (float)chartRect.getWidth() - DELTA_3D_X;

           // Built from three subpaths: the left side wall, the floor parallelogram and the back
           // wall. All of them are stroked together by one draw call.
           GeneralPath zeroAxisPolygon = new GeneralPath();
           zeroAxisPolygon.moveTo(x0, y0); /* - */
           zeroAxisPolygon.lineTo(x0, y0 + xs); /* | */
           zeroAxisPolygon.lineTo(x0 + DELTA_3D_X, y0 + xs - DELTA_3D_Y); /* \ */
           zeroAxisPolygon.lineTo(x0 + DELTA_3D_X, y0 - DELTA_3D_Y); /* / */
           zeroAxisPolygon.closePath();

           // now add the horizontal floor at the zero line, or at the bottom
           // of the chart when zero lies below the scale.
           float zeroY = (float)whereIs(chartRect, this.maxY, this.minY, Math.max(this.minY, 0d));

           zeroAxisPolygon.moveTo(x0, zeroY); /* - */
           zeroAxisPolygon.lineTo(x0 + DELTA_3D_X, zeroY - DELTA_3D_Y); /* \ */
           zeroAxisPolygon.lineTo(x0 + ys + DELTA_3D_X, zeroY - DELTA_3D_Y); /* | */
           zeroAxisPolygon.lineTo(x0 + ys, zeroY); /* - */
           zeroAxisPolygon.closePath(); /* / */

           // now add the back wall.
           zeroAxisPolygon.moveTo(x0 + DELTA_3D_X, y0 - DELTA_3D_Y); /* / */
           zeroAxisPolygon.lineTo(x0 + ys + DELTA_3D_X, y0 - DELTA_3D_Y); /* - */
           zeroAxisPolygon.lineTo(x0 + ys + DELTA_3D_X, y0 + xs - DELTA_3D_Y); /* | */
           zeroAxisPolygon.lineTo(x0 + DELTA_3D_X, y0 + xs - DELTA_3D_Y); /* \ */

           g.draw(zeroAxisPolygon);
       } else {

           // The horizontal axis sits on the zero row, or on the bottom edge when zero is below
           // the scale.
           float y0 = (float)whereIs(chartRect, this.maxY, this.minY, Math.max(this.minY, 0d));
           float y1 = (float)(chartRect.getY() + chartRect.getHeight());

           GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 3);
           gp.moveTo((float)chartRect.getX(), (float)chartRect.getY());
           gp.lineTo((float)chartRect.getX(), y1);
           // When the horizontal axis sits on the bottom edge the path continues from the corner
           // as an L; otherwise a moveTo starts the axis without a connecting segment.
           if (y0 != y1) gp.moveTo((float)chartRect.getX(), y0);
           gp.lineTo((float)(chartRect.getX() + chartRect.getWidth()), y0);
           g.draw(gp);
       }

        return chartRect;
    }

    /**
     * Measures text with the current font and render context; the companion method below returns
     * the height.
     */
    private static double getStringWidth(Graphics2D g, String s) {
        FontRenderContext frc = g.getFontRenderContext();
        return g.getFont().getStringBounds(s, frc).getWidth();
    }

    private static double getStringHeight(Graphics2D g, String s) {
        FontRenderContext frc = g.getFontRenderContext();
        return g.getFont().getStringBounds(s, frc).getHeight();
    }

    /**
     * Repeats the degenerate-rectangle, no-strand and empty-range checks, because paintAxes
     * returns the rectangle even when it skipped drawing.
     */
    private void paintGauge(Graphics2D g, Rectangle2D bounds) {

       if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) return;
       int gCount = this.dataModel.getStrandCount();
       if (gCount == 0) return;

       double dY = this.maxY - this.minY;
       if (dY <= 0) return;

       if (this.is3D()) {
           this.paintGauge3D(g, bounds);
       } else {
           this.paintGauge2D(g, bounds);
       }
    }

    private static double log(double val, double base) {
       // Logarithm in any base as a ratio of natural logs; the caller only passes a positive
       // range, so the result is finite.
       return Math.log(val) / Math.log(base);
    }

    // illegal methods

    protected void addImpl(Component comp, Object constraints, int index) {
       // Every Container.add overload ends in addImpl, so adding any child throws Error; the gauge
       // draws all of its content itself.
       throw new Error();
    }

    public void remove(Component comp) {
       throw new Error();
    }

    public void remove(int index) {
       throw new Error();
    }

    public void removeAll() {
       throw new Error();
    }

    /**
     * Installing a layout manager is refused in the same way as adding or removing children.
     */
    public void setLayout(LayoutManager mgr) {
        throw new Error();
    }

    /**
     * Bars start at the baseline, which is zero or minY when minY is above zero, and run to each
     * value. They share the width equally: 300 px and 4 strands give 75 px each. A NaN value
     * leaves an empty slot, and a value on the baseline is drawn as a flat line.
     */
    private void paintGauge2D(Graphics2D g, Rectangle2D chartBounds) {

       double minSituable = Math.max(0, this.minY);
       double y0 = whereIs(chartBounds, this.maxY, this.minY, minSituable);
       int gCount = this.dataModel.getStrandCount();

       double width = chartBounds.getWidth() / gCount;
       double x0 = chartBounds.getX();

       Shape shape;
       GeneralPath path = null;
       double y;
       for (int i = 0; i < gCount; i++) {
           double value = this.dataModel.getValue(i);
           if (Double.isNaN(value)) {
               x0 = x0 + width;
               continue;
           }

           shape = null;

           double dy;
           double y1;
           y = y0;
           dy = whereIs(chartBounds, this.maxY, this.minY, value);
           if (dy == y) {
               shape = new Line2D.Double(x0, y, x0 + width, y);
           } else {
               // A value below the baseline maps lower on screen, so the ends are swapped to keep
               // the rectangle's height positive.
               if (dy < y) {
                   y1 = dy;
                   dy = y;
                   y = y1;
               }
               shape = new Rectangle2D.Double(x0, y, width, dy - y);
           }

           g.setPaint(this.strandUIHandler.getPaint(i));
           g.fill(shape);

           if (this.isOutlined()) {
               g.setPaint(this.getForeground());
               // Selected outlines are collected and stroked after the loop, so later bars' fills
               // cannot paint over the thick stroke.
               if (this.isSelected(i)) {
                   if (path == null) path = new GeneralPath();
                   path.append(shape, false);
               } else {
                   g.draw(shape);
               }
           }
           x0 = x0 + width;
       }

       if (path != null) {
           Stroke stroke = g.getStroke();
           g.setStroke(SELECTED_STROKE);
           g.draw(path);
           g.setStroke(stroke);
       }
    }

    public boolean isOutlined() {
       return this.outlined;
    }

    public void setOutlined(boolean outlined) {
       if (outlined == this.outlined) return;
       this.outlined = outlined;
       this.firePropertyChange("outlined", !outlined, outlined);
       this.repaint();
    }

    /**
     * Same layout as the 2D version, except the depth offset is taken from the width first so the
     * last bar's side face fits: (300 - 8) / 4 = 73 px per bar. Each bar gets a front face in the
     * strand's paint and top and side faces in its dark paint.
     */
    private void paintGauge3D(Graphics2D g, Rectangle2D bounds) {

       double minSituable = Math.max(0, this.minY);
       int gCount = this.dataModel.getStrandCount();

       float width = (float)((bounds.getWidth() - DELTA_3D_X) / gCount);
       float x0 = (float)bounds.getX();

       GeneralPath path = null;
       GeneralPath strand = new GeneralPath();

       float y0 = (float)whereIs(bounds, this.maxY, this.minY, minSituable);
       for (int i = 0; i < gCount; i++) {

           double value = this.dataModel.getValue(i);
           if (Double.isNaN(value)) {
               x0 += width;
               continue;
           }

           float y = y0;
           float dy = (float)whereIs(bounds, this.maxY, this.minY, value);
           float x1 = x0 + width;
           boolean paintFarLines = true;

           strand.reset();

           // A bar on the baseline has no front face, only a dark flat top.
           if (y == dy) {

               paintFarLines = false;

               strand.moveTo(x0, y);
               strand.lineTo(x0 + DELTA_3D_X, y - DELTA_3D_Y);
               strand.lineTo(x1 + DELTA_3D_X, y - DELTA_3D_Y);
               strand.lineTo(x1, y);
               strand.closePath();

               g.setPaint(this.strandUIHandler.getDarkPaint(i));
               g.fill(strand);
           } else {
               if (dy < y) {
                   float temp = y;
                   y = dy;
                   dy = temp;
               }

               // Front face, with y as the upper edge after the swap above.
               strand.moveTo(x0, y);
               strand.lineTo(x1, y);
               strand.lineTo(x1, dy);
               strand.lineTo(x0, dy);
               strand.closePath();

               g.setPaint(this.strandUIHandler.getPaint(i));
               g.fill(strand);

               // The same path object is reused for the top and side faces and then for the
               // outline, so it is cleared rather than reallocated.
               strand.reset(); // already painted

               // the 'far' lines are hidden when the next strand has the same
               // sign and is at least as tall as the current one


               if (i != gCount - 1) {
                   double val;
                   double next = Double.NaN;
                   val = this.dataModel.getValue(i + 1);

                   // Only a next value of the same sign can hide this bar's side. 30 followed by
                   // 40 hides it, and 30 followed by 20 shows it. -30 followed by -40 hides it,
                   // and -30 followed by -20 shows it. A NaN next value fails the product test, so
                   // the side is drawn, and the last bar always draws its side.
                   if (val * value > 0) {
                       if (val < 0 /* abs(val) < abs(value) */ ) {
                           paintFarLines = val > value;
                       } else {
                           paintFarLines = val < value;
                       }
                   }
               }

               // The top parallelogram, extended by the right side face when it is visible, is
               // closed back to the front-top-left corner and filled in the dark paint.
               strand.moveTo(x0, y);
               strand.lineTo(x0 + DELTA_3D_X, y - DELTA_3D_Y);
               strand.lineTo(x1 + DELTA_3D_X, y - DELTA_3D_Y);

               if (paintFarLines) {
                   strand.lineTo(x1 + DELTA_3D_X, dy - DELTA_3D_Y);
                   strand.lineTo(x1,dy);
               }
               strand.lineTo(x1,y);

               strand.closePath();

               g.setPaint(this.strandUIHandler.getDarkPaint(i));
               g.fill(strand);
           }

           if (this.isOutlined()) {
               g.setPaint(this.getForeground());

               // After closePath the current point is back at the front-top-left corner, so these
               // lines add the front face's left and bottom edges. The extra diagonal marks the
               // top's front-right edge when the side face is shown.
               if (dy != y) {
                   strand.lineTo(x0, dy);
                   strand.lineTo(x1,dy);
                   if (paintFarLines) {
                       strand.moveTo(x1, y);
                       strand.lineTo(x1 + DELTA_3D_X, y - DELTA_3D_Y);
                   }
               }

               // The selected bar is outlined thick at once, and its front-right edge is also
               // collected into path and stroked thick after the loop, over the next bar's fill.
               if (this.isSelected(i)) {
                   Stroke stroke = g.getStroke();
                   g.setStroke(SELECTED_STROKE);
                   g.draw(strand);
                   g.setStroke(stroke);

                   if (path == null) path = new GeneralPath();
                   path.moveTo(x1,y);
                   path.lineTo(x1, dy);

               } else {
                   g.draw(strand);
               }
           }
           x0 = x1;
       }

       if (path != null) {
           Stroke stroke = g.getStroke();
           g.setStroke(SELECTED_STROKE);
           g.draw(path);
           g.setStroke(stroke);
       }
    }

    public boolean isSelected(int index) {
       return this.selectedStrandIndex == index;
    }

    /**
     * Linear map from value to pixel row: minValue lands on the bottom edge and maxValue on the
     * top, lowered by DELTA_3D_Y in 3D. With y 10, height 110 and range 0 to 50, value 25 gives 65
     * in 2D and 10 + 110 - 25 * 102 / 50 = 69 in 3D. Out-of-range values land outside the
     * rectangle, and callers must keep max different from min.
     */
    private double whereIs(Rectangle2D chartBounds, double maxValue,
                          double minValue, double value) {
       double chartHeight = chartBounds.getHeight();
       float y3d = this.is3D() ? DELTA_3D_Y : 0.0f;
       return chartBounds.getY() + chartBounds.getHeight() - (value - minValue)
               * (chartHeight - y3d) / ((maxValue - minValue));
    }

    // state edit

    public void storeState(Hashtable table) {
       // The keys and value types here must match those read by restoreState; the boolean values
       // are autoboxed to Boolean.
       table.put("yScalePolicy", new Integer(getYScalePolicy()));
       table.put("yScaleMaxValue", new Double(getYScaleMaxValue()));
       table.put("yScaleMinValue", new Double(getYScaleMinValue()));
       table.put("forceY0Visible", this.getForceY0Visible());
       table.put("3d", this.is3D());
       table.put("horizontalGridPolicy", new Integer(this.getHorizontalGridPolicy()));
       table.put("horizontalGridStyle", this.getHorizontalGridStyle());
       table.put("horizontalGridInterval", new Double(this.getHorizontalGridInterval()));
       table.put("yAxisLegend", this.getYAxisLegend());
    }

    /**
     * Each key must be present with the type storeState wrote: a missing key causes a
     * NullPointerException and a wrong type a ClassCastException. Each setter fires its own
     * property change and repaint, and an invalid value stops the restore partway, leaving the
     * earlier settings already applied.
     */
    public void restoreState(Hashtable table) {
       setYScalePolicy(((Integer)table.get("yScalePolicy")).intValue());
       setYScaleMaxValue(((Double)table.get("yScaleMaxValue")).doubleValue());
       setYScaleMinValue(((Double)table.get("yScaleMinValue")).doubleValue());
       set3D(((Boolean)table.get("3d")).booleanValue());
       setForceY0Visible(((Boolean)table.get("forceY0Visible")).booleanValue());
       setHorizontalGridPolicy(((Integer)table.get("horizontalGridPolicy")).intValue());
       setHorizontalGridStyle(((GridStyle)table.get("horizontalGridStyle")));
       setHorizontalGridInterval(((Double)table.get("horizontalGridInterval")).doubleValue());
       setYAxisLegend((String)table.get("yAxisLegend"));
    }

}
