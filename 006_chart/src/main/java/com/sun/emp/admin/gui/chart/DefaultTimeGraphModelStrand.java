/*
 * A named series of (time, value) points kept sorted by time, with cached minimum and maximum time
 * and value. setValue inserts or overwrites the point at a time, or deletes it when the value is
 * NaN; removeValue deletes by time. Both methods rebuild the cached extremes and then fire a
 * "data" property change to listeners registered through AbstractStrand.
 */
package com.sun.emp.admin.gui.chart;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DefaultTimeGraphModelStrand extends AbstractStrand {

    private String name;
    private List nodes;
    private long maxTime;
    private long minTime;
    private double maxValue;
    private double minValue;

    public DefaultTimeGraphModelStrand(String name) {
	this.name=name;
	nodes=new ArrayList();
	// These sentinels make an empty strand report its minimum above its maximum, for values and
	// for times alike.
	maxValue=Double.NEGATIVE_INFINITY;
	minValue=Double.POSITIVE_INFINITY;
	minTime=Long.MAX_VALUE;
	maxTime=Long.MIN_VALUE;
        pcs=new PropertyChangeSupport(this);
    }
        
    public String getName() {
	return name;
    }

    public void setName(String name) {
        this.name=name;
    }

    public int getNodeCount() {
	return nodes.size();
    }

    public double getYValue(int nodeIndex) {
	try {
	    return ((Datum)nodes.get(nodeIndex)).getValue();
	} catch (IndexOutOfBoundsException e) {
	    throw new IllegalArgumentException("nodeIndex="+nodeIndex);
	}
    }

    public long getTValue(int nodeIndex) {
	try {
	    return ((Datum)nodes.get(nodeIndex)).getTime();
	} catch (IndexOutOfBoundsException e) {
	    throw new IllegalArgumentException("nodeIndex="+nodeIndex);
	}
    }

    public void sort() {
	Collections.sort(nodes);
    }

    public void setValue(long time,
                         double value) {
	Datum d=new Datum(time,value);
	int mx=nodes.size();
	Datum x;
	// A point matches by time alone, because Datum.compareTo ignores the value.
	for (int i=0;i<mx;++i) {
            x=(Datum)nodes.get(i);
            if (x.compareTo(d)!=0) {
                continue;
            }
            // NaN at an existing time deletes that point. NaN at a new time falls through and is
            // stored, but recalc skips it.
            if (Double.isNaN(value)) {
                nodes.remove(i);
                d=null;
                break;
            }
            // An unchanged value returns early, with no recalculation and no event.
            if (x.getValue()==value) {
                return;
            }
            x.setValue(value);
            d=null;
            break;
        }
	if (d!=null) {
            nodes.add(d);
            // Sorting after each append keeps nodes ordered by time for index lookups. For
            // example, adding time 5 to times [3, 8] gives [3, 5, 8].
            Collections.sort(nodes);
        }
	recalc();
	pcs.firePropertyChange("data",null,null);
    }

    /**
     * Removes at most the first point with this time. recalc runs and the event fires even when
     * nothing matched.
     */
    public void removeValue(long time) {
        Iterator itr=nodes.iterator();
        while (itr.hasNext()) {
            if (((Datum)itr.next()).getTime()==time) {
                itr.remove();
                break;
            }
        }
        recalc();
        pcs.firePropertyChange("data",null,null);
    }

    public double getMaxYValue() {
	return maxValue;
    }
    
    public double getMinYValue() {
	return minValue;
    }

    public long getMaxTValue() {
	return maxTime;
    }
    
    public long getMinTValue() {
	return minTime;
    }

    private void recalc() {
	maxValue=Double.NEGATIVE_INFINITY;
	minValue=Double.POSITIVE_INFINITY;
	minTime=Long.MAX_VALUE;
	maxTime=Long.MIN_VALUE;
	Iterator itr=nodes.iterator();
	Datum d;
	while (itr.hasNext()) {
	    d=(Datum)itr.next();
            // A NaN point is left out of both the value and the time extremes, so a strand holding
            // only NaN points keeps the empty sentinels.
            if (!Double.isNaN(d.getValue())) {
                if (maxValue<d.getValue()) {
                    maxValue=d.getValue();
                }
                if (minValue>d.getValue()) {
                    minValue=d.getValue();
                }
                if (maxTime<d.getTime()) {
                    maxTime=d.getTime();
                }
                if (minTime>d.getTime()) {
                    minTime=d.getTime();
                }
            }
	}
    }

    private static class Datum implements Comparable {
	private long time;
        private double value;
	public Datum(long time,
                     double value) {
	    this.time=time;
            this.value=value;
	}
	public long getTime() {
	    return time;
	}
	public double getValue() {
	    return value;
	}
        public void setValue(double value) {
            this.value=value;
        }
	/**
	 * Orders by time alone, so two points at equal times compare as 0 whatever their values. Any
	 * argument that is not a Datum counts as smaller.
	 */
	public int compareTo(Object o) {
	    if (!(o instanceof Datum)) {
		return 1;
	    }
	    Datum d=(Datum)o;
	    return time<d.time?-1:
			       (time>d.time?1:
					    0);
	}
    }
}
