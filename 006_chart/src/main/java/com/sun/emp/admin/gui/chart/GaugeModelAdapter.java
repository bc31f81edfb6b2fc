/*
 * Turns a time-graph model into a gauge model by caching the newest y value of each strand in
 * localData. The cache is filled at construction and refreshed when the wrapped model reports a
 * change. The adapter subscribes to the wrapped model only while it has at least one gauge
 * listener. Each refresh fires at most one gauge event: model-changed if the strand count changed,
 * otherwise data-changed if any cached value differed.
 */
package com.sun.emp.admin.gui.chart;

/**
   Creates a GaugeModel from a TimeGraphModel.  The Gauge will report
   the most recent value of a strand in the TimeGraphModel.
 **/
public class GaugeModelAdapter implements GaugeModel {

    protected TimeGraphModel timeGraphModel;
    private GaugeModelSupport gms;
    private Listener gmaListener;
    private double[] localData; 

    public GaugeModelAdapter(TimeGraphModel timeGraphModel) {
        this.timeGraphModel=timeGraphModel;
        gmaListener=new Listener();
        gms=new GaugeModelSupport(this);
        // No listener exists yet, so the model-changed event raised here reaches nobody.
        updateLocalData();
    }

    private void updateLocalData() {
        boolean modelChanged=false;
        boolean dataChanged=false;

        int mx=timeGraphModel.getStrandCount();
        if (localData==null || mx!=localData.length) {
            localData=new double[mx];
            modelChanged=true;
        }

        int x;
        double d;
        for (int i=0;i<mx;++i) {
            x=timeGraphModel.getNodeCount(i);
            if (x>0) {
                d=timeGraphModel.getYValue(i,x-1);
                // A NaN newest value always counts as changed, since NaN never equals itself.
                if (d!=localData[i]) {
                    dataChanged=true;
                    localData[i]=d;
                }
            }
            else {
                // An empty strand is set to NaN without setting dataChanged, so a strand that
                // empties on its own raises no event.
                localData[i]=Double.NaN;
            }
        }

        if (modelChanged) {
            gms.fireModelChangedEvent();
        }
        else if (dataChanged) {
            gms.fireDataChangedEvent();
        }
    }

    public int getStrandCount() {
        return localData.length;
    }
    
    public double getValue(int strandIndex) {
        return localData[strandIndex];
    }

    public double getMaxValue() {
        // Takes values while the running result is NaN, then skips NaN values and keeps the
        // larger. For example, [NaN, 0.3, 0.7] gives 0.7, and no strands gives NaN.
        double result=Double.NaN;
        for (int i=0;i<getStrandCount();++i) {
            double d=getValue(i);
            if (Double.isNaN(result)) {
                result=d;
            }
            else if (Double.isNaN(d)) {
                //ok
            }
            else {
                result=Math.max(d,result);
            }
        }
        return result;
    }

    public double getMinValue() {
        double result=Double.NaN;
        for (int i=0;i<getStrandCount();++i) {
            double d=getValue(i);
            if (Double.isNaN(result)) {
                result=d;
            }
            else if (Double.isNaN(d)) {
                //ok
            }
            else {
                result=Math.min(d,result);
            }
        }
        return result;
    }

    public String getStrandName(int strandIndex) {
        return timeGraphModel.getStrandName(strandIndex);
    }

    public void addGaugeModelListener(GaugeModelListener l) {
        boolean hb=gms.hasGaugeModelListeners();
        gms.addGaugeModelListener(l);
        // Subscribes gmaListener only when the gauge listener count goes from zero to nonzero;
        // removeGaugeModelListener unsubscribes on the reverse transition.
        if (!hb && gms.hasGaugeModelListeners()) {
            timeGraphModel.addTimeGraphModelListener(gmaListener);
        }
    }

    public void removeGaugeModelListener(GaugeModelListener l) {
        boolean hb=gms.hasGaugeModelListeners();
        gms.removeGaugeModelListener(l);
        if (hb && !gms.hasGaugeModelListeners()) {
            timeGraphModel.removeTimeGraphModelListener(gmaListener);
        }
    }

    private class Listener implements TimeGraphModelListener {
        public Listener() {
        }
        
        public void modelChanged(TimeGraphModelEvent tgme) {
            updateLocalData();
        }

        public void dataChanged(TimeGraphModelEvent tgme) {
            updateLocalData();
        }
    }
}
