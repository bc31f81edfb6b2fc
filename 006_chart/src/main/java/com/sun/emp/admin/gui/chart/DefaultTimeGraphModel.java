/*
 * Time-graph model whose strands are DefaultTimeGraphModelStrand instances, reached by position or
 * by name. The name-based methods scan strands in index order, act on the first match, and throw
 * IllegalArgumentException when nothing matches.
 */
package com.sun.emp.admin.gui.chart;

public class DefaultTimeGraphModel extends StrandedTimeGraphModel {

    public DefaultTimeGraphModel() {
    }

    /**
       Add a new strand.  Returns the index of the new strand.
     **/
    public int addStrand(String strandName) {
        if (strandName==null) {
            throw new NullPointerException("strandName");
        }
        // The count is read before add, so with three strands present the returned index is 3.
        int result=getStrandCount();
        add(new DefaultTimeGraphModelStrand(strandName));
        return result;
    }

    /**
       Remove the strand represented by strandIndex.
     **/
    public void removeStrand(int strandIndex) {
        remove(getStrand(strandIndex));
    }

    /**
       Remove the strand named strandName.
     **/
    public void removeStrand(String strandName) {
        if (strandName==null) {
            throw new NullPointerException("strandName");
        }
        int mx=getStrandCount();
        Strand s;
        for (int i=0;i<mx;++i) {
            s=getStrand(i);
            // addStrand does not reject repeated names, so only the first strand bearing the name
            // is removed.
            if (s.getName().equals(strandName)) {
                remove(s);
                return;
            }
        }
        throw new IllegalArgumentException(strandName+" not found");
    }

    public void setValue(int strandIndex,
                         long time,
                         double value) {
        // The cast throws ClassCastException if the strand at this index is not a
        // DefaultTimeGraphModelStrand.
        DefaultTimeGraphModelStrand s=(DefaultTimeGraphModelStrand)getStrand(strandIndex);
        s.setValue(time,value);
    }

    public void setValue(String strandName,
                         long time,
                         double value) {
        int mx=getStrandCount();
        Strand s;
        for (int i=0;i<mx;++i) {
            s=getStrand(i);
            // Unlike removeStrand, a null name is not rejected up front. It matches nothing and
            // ends in the not-found exception.
            if (s.getName().equals(strandName)) {
                ((DefaultTimeGraphModelStrand)s).setValue(time,value);
                return;
            }
        }
        throw new IllegalArgumentException(strandName+" not found");
    }
            
}
