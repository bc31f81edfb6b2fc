/*
 * Tests the time graph's data model, the gauge adapter layered on it, and the drawing of one
 * strand into an image. The model tests add strands, set values at given times, and read back node
 * order, value and time bounds, and the event types a listener records. The drawing test paints
 * the graph into a BufferedImage with paint, then uses inkRows to find which rows of one pixel
 * column hold the strand's colour. Each test builds its own model and graph, so no state passes
 * between tests.
 */
package com.sun.emp.admin.gui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/**
 * The chart models follow their strands' nodes, and TimeGraph draws a strand where its scale
 * puts it.
 */
public class TimeGraphTest {

    /**
     * Image size in pixels. The drawing test compares ink rows with H / 2 and H * 3 / 4 and allows
     * one pixel of slack: 101 / 2 = 50 and 303 / 4 = 75.
     */
    private static final int W = 201;
    private static final int H = 101;

    /** Paints the graph on a white W x H image, with no ticks, labels or border. */
    private static BufferedImage paint(TimeGraph graph) {
        // With no horizontal grid, grid lines are not painted into the columns the test scans.
        graph.setHorizontalGridStyle(GridStyle.NONE);
        graph.setSize(W, H);
        graph.setBackground(Color.white);
        // A new TYPE_INT_RGB image starts all black, so the graph must fill its white background
        // for the colour test in inkRows to work.
        graph.setOpaque(true);
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        graph.paint(g);
        g.dispose();
        return img;
    }

    /** The rows of column x where the image is neither white nor the black axes. */
    private static List<Integer> inkRows(BufferedImage img, int x) {
        List<Integer> rows = new ArrayList<Integer>();
        for (int y = 0; y < H; y++) {
            // The pixel counts as ink when its red channel is more than 40 above both green and
            // blue. For example, (255, 0, 0) passes, but white (255, 255, 255), black and any grey
            // fail.
            int rgb = img.getRGB(x, y) & 0xffffff;
            int r = rgb >> 16, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
            if (r > g + 40 && r > b + 40) {
                rows.add(y);
            }
        }
        return rows;
    }

    @Test
    public void modelFollowsStrandsAndGaugeAdapterShowsLatestValue() {
        DefaultTimeGraphModel model = new DefaultTimeGraphModel();
        final List<Integer> events = new ArrayList<Integer>();
        model.addTimeGraphModelListener(new TimeGraphModelListener() {
            public void modelChanged(TimeGraphModelEvent e) { events.add(e.getType()); }
            public void dataChanged(TimeGraphModelEvent e) { events.add(e.getType()); }
        });
        // addStrand returns the new strand's index in the order strands were added.
        assertEquals(0, model.addStrand("a"));
        assertEquals(1, model.addStrand("b"));
        model.setValue("a", 2000, 5);
        // This node is set after the one at 2000 but is earlier in time; the assertion on
        // getTValue(0, 0) shows the nodes are sorted by time.
        model.setValue("a", 1000, 7);
        // The strand can also be addressed by index, so 1 is strand "b".
        model.setValue(1, 3000, -2);
        // There is one event per call: index 0 comes from adding "a", and index 2 from the first
        // setValue.
        assertEquals(TimeGraphModelEvent.MODEL_CHANGED, events.get(0).intValue());
        assertEquals(TimeGraphModelEvent.DATA_CHANGED, events.get(2).intValue());
        assertEquals(1000, model.getTValue(0, 0)); // nodes kept in time order
        // Bounds cover all strands: the largest value 7 is on "a", the smallest -2 is on "b", and
        // times run from 1000 to 3000.
        assertEquals(7.0, model.getMaxYValue(), 0);
        assertEquals(-2.0, model.getMinYValue(), 0);
        assertEquals(1000, model.getMinTValue());
        assertEquals(3000, model.getMaxTValue());

        GaugeModelAdapter gauge = new GaugeModelAdapter(model);
        gauge.addGaugeModelListener(new GaugeModelListener() {
            public void modelChanged(GaugeModelEvent e) { }
            public void dataChanged(GaugeModelEvent e) { }
        });
        // The gauge shows the value at the latest time, not the value set last: "a" holds 7 at
        // 1000 and 5 at 2000, so it shows 5.
        assertEquals(5.0, gauge.getValue(0), 0);
        model.setValue("a", 4000, 9);
        assertEquals(9.0, gauge.getValue(0), 0);
        assertEquals(9.0, gauge.getMaxValue(), 0);
        // After "a" is removed, "b" becomes strand 0, and its only value is -2.
        model.removeStrand("a");
        assertEquals(1, gauge.getStrandCount());
        assertEquals(-2.0, gauge.getValue(0), 0);
    }

    @Test
    public void notANumberRemovesTheNodeAndUpdatesBounds() {
        DefaultTimeGraphModel model = new DefaultTimeGraphModel();
        model.addStrand("s");
        model.setValue(0, 1000, 5);
        model.setValue(0, 2000, 9);
        final List<Integer> events = new ArrayList<Integer>();
        model.addTimeGraphModelListener(new TimeGraphModelListener() {
            public void modelChanged(TimeGraphModelEvent e) { events.add(e.getType()); }
            public void dataChanged(TimeGraphModelEvent e) { events.add(e.getType()); }
        });
        // Setting NaN at an existing time deletes that node. The bounds shrink back to the
        // remaining node (value 5, time 1000), and one DATA_CHANGED event is fired.
        model.setValue(0, 2000, Double.NaN);
        assertEquals(1, model.getNodeCount(0));
        assertEquals(5.0, model.getMaxYValue(), 0);
        assertEquals(1000, model.getMaxTValue());
        assertEquals(1, events.size());
        assertEquals(TimeGraphModelEvent.DATA_CHANGED, events.get(0).intValue());
    }

    @Test
    public void graphDrawsStrandOnItsScaleAndBreaksAtGaps() {
        DefaultTimeGraphModel model = new DefaultTimeGraphModel();
        model.addStrand("s");
        model.setValue(0, 0, 50);
        model.setValue(0, 1000, 50);
        // The NaN at 2000 leaves a gap between the nodes at 1000 and 3000.
        model.setValue(0, 2000, Double.NaN);
        model.setValue(0, 3000, 100);
        model.setValue(0, 4000, 100);
        TimeGraph graph = new TimeGraph(model);

        // automatic: 0 to the largest value, 100, so 50 lies half way up
        BufferedImage img = paint(graph);
        // Time runs from 0 to 4000 across the width. Column W / 8 is near time 500, where the
        // value is 50, so the ink is at row 50. Column W * 7 / 8 is near time 3500, where the
        // value is 100, so the ink is at the top row. Column W / 2 is time 2000, which falls in
        // the gap.
        assertEquals(H / 2, inkRows(img, W / 8).get(0), 1);
        assertEquals(0, inkRows(img, W * 7 / 8).get(0), 1);
        assertTrue("no line across the gap", inkRows(img, W / 2).isEmpty());

        // manual, bounds given high to low: 0 to 200 puts 50 at three quarters down
        graph.setYScalePolicy(TimeGraph.SCALE_POLICY_MANUAL);
        // The minimum is set above the maximum. The rows checked next match a 0 to 200 scale: 50
        // is a quarter of the way up, at row 75, and 100 is at row 50.
        graph.setYScaleMinValue(200);
        graph.setYScaleMaxValue(0);
        img = paint(graph);
        assertEquals(H * 3 / 4, inkRows(img, W / 8).get(0), 1);
        assertEquals(H / 2, inkRows(img, W * 7 / 8).get(0), 1);

        // the scale is state a chart window saves and restores
        Hashtable state = new Hashtable();
        // The new graph gets the manual policy, the minimum of 200 as it was set, and the grid
        // style, all from the table alone.
        graph.storeState(state);
        TimeGraph restored = new TimeGraph(model);
        restored.restoreState(state);
        assertEquals(TimeGraph.SCALE_POLICY_MANUAL, restored.getYScalePolicy());
        assertEquals(200.0, restored.getYScaleMinValue(), 0);
        assertEquals(GridStyle.NONE, restored.getHorizontalGridStyle());
    }
}
