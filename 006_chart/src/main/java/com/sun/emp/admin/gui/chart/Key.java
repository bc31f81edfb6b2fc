package com.sun.emp.admin.gui.chart;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;

/**
 * The Key shows labels that correlate to the various Strands plotted in a 
 * Graph, and an icon that indicates the stroke to be
 * used when plotting on the Graph.  The Key takes a Graph in its 
 * constructor.  This Graph is ued to source its rows.  The Key will
 * automatically track changes to the Graph.
 * <P>
 * Changes in the indexes of the Strands are only
 * possible because a change in the Graph's model has occurred.
 * As a result, if any strand indexes change, the key will
 * be recalculated in its entirety.
 */
public class Key extends JComponent {

    private Helper helper;
    private boolean horizontal;
    
    private Key() {
        super();
        // One column; rows grow with the number of strands.
        setLayout(new GridLayout(0,1));
    }

    /**
       Create a key that reflects the state of graph.
     **/
    public Key(TimeGraph graph) {
        this();
        helper=new GraphHelper(graph);
    }

    /**
       Create a key that reflects the state of gauge.
     **/
    public Key(Gauge gauge) {
        this();
        helper=new GaugeHelper(gauge);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal=horizontal;
    }

    /**
     * Labels are named by strand index, so the tooltip shows that strand's current value, or "NaN"
     * if it has none. Other components, or non-numeric names, show no tooltip.
     */
    public String getToolTipText(MouseEvent me) {
        Component c=getComponentAt(me.getPoint());
        if (c instanceof JLabel) {
            String name=c.getName();
            try {
                int strandIndex=Integer.parseInt(name);
                return Double.toString(helper.getCurrentValue(strandIndex));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        else {
            return null;
        }
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    /**
     * Labels are rebuilt and the model listener registered each time the key becomes displayable;
     * removeNotify unregisters it.
     */
    public void addNotify() {
        super.addNotify();
        removeAll();
	addLabels();
        invalidate();
        // Gauge models throw on a repeated listener, so listen and unlisten must stay paired
        // through addNotify and removeNotify.
        helper.listen();
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void removeNotify() {
        super.removeNotify();
        helper.unlisten();
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    /**
     * Labels are added in index order, and each one carries its index as its name for tooltip
     * lookup.
     */
    private void addLabels() {
        for (int i=0;i<helper.getStrandCount();++i) {
            JLabel l=new JLabel(helper.getStrandName(i),
                                helper.getStrandUIHandler().getIcon(i),
                                JLabel.LEFT);
            l.setName(Integer.toString(i));
            add(l);
        }
    }

    private class GraphHelper implements Helper,
                                         TimeGraphModelListener {
        private TimeGraph graph;
        public GraphHelper(TimeGraph graph) {
            this.graph=graph;
        }
        public int getStrandCount() {
            return graph.getModel().getStrandCount();
        }
        public String getStrandName(int strandIndex) {
            return graph.getModel().getStrandName(strandIndex);
        }
        public StrandUIHandler getStrandUIHandler() {
            return graph.getStrandUIHandler();
        }
        public Component getComponent() {
            return graph;
        }
        public void listen() {
            graph.getModel().addTimeGraphModelListener(this);
        }
        public void unlisten() {
            graph.getModel().removeTimeGraphModelListener(this);
        }
        /**
         * Strand indexes may have shifted, so every label is rebuilt.
         */
        public void modelChanged(TimeGraphModelEvent e) {
            removeAll();
            addLabels();
            invalidate();
        }
        /**
         * Labels show no values; tooltips read the current value when asked.
         */
        public void dataChanged(TimeGraphModelEvent e) {
            // do nothing
        }
        /**
         * Latest node of the strand, or NaN if the strand is empty.
         */
        public double getCurrentValue(int strandIndex) {
            int nc=graph.getModel().getNodeCount(strandIndex);
            if (nc<=0) {
                return Double.NaN;
            }
            return graph.getModel().getYValue(strandIndex,nc-1);
        }
    }
    
    private class GaugeHelper implements Helper,
                                         GaugeModelListener {
        private Gauge gauge;
        public GaugeHelper(Gauge gauge) {
            this.gauge=gauge;
        }
        public int getStrandCount() {
            return gauge.getModel().getStrandCount();
        }
        public String getStrandName(int strandIndex) {
            return gauge.getModel().getStrandName(strandIndex);
        }
        public StrandUIHandler getStrandUIHandler() {
            return gauge.getStrandUIHandler();
        }
        public Component getComponent() {
            return gauge;
        }
        public void listen() {
            gauge.getModel().addGaugeModelListener(this);
        }
        public void unlisten() {
            gauge.getModel().removeGaugeModelListener(this);
        }
        public void modelChanged(GaugeModelEvent e) {
            removeAll();
            addLabels();
            invalidate();
        }
        public void dataChanged(GaugeModelEvent e) {
            // do nothing
        }
        /**
         * The gauge already holds the latest value, and NaN for empty strands.
         */
        public double getCurrentValue(int strandIndex) {
            return gauge.getModel().getValue(strandIndex);
        }
    }
    
    /**
     * Lets the key follow a time graph or a gauge the same way.
     */
    private interface Helper {
        public int getStrandCount();
        public String getStrandName(int strandIndex);
        public double getCurrentValue(int strandIndex);
        public StrandUIHandler getStrandUIHandler();
        public void listen();
        public void unlisten();
        public Component getComponent();
    }
    
}
