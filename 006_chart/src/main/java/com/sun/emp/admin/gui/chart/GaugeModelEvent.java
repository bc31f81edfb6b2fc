/*
 * An immutable gauge change notice holding a non-null model and a type, which the constructor
 * restricts to MODEL_CHANGED or DATA_CHANGED. getSource and getModel return the same model.
 */
package com.sun.emp.admin.gui.chart;

public class GaugeModelEvent {

    public static final int MODEL_CHANGED=0;
    public static final int DATA_CHANGED=1;

    private GaugeModel model;
    private int type;

    public GaugeModelEvent(GaugeModel model, int type) {
        if (model==null) {
            throw new NullPointerException("model");
        }
        if (type!=MODEL_CHANGED && type!=DATA_CHANGED) {
            throw new IllegalArgumentException("type="+type);
        }
        this.model=model;
        this.type=type;
    }

    public Object getSource() {
        return model;
    }

    public GaugeModel getModel() {
        return model;
    }

    public int getType() {
        return type;
    }
}
