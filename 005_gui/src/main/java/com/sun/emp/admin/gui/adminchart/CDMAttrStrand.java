package com.sun.emp.admin.gui.adminchart;

import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.surrogate.CDMObjectSurrogate;
import com.sun.emp.admin.datamodel.surrogate.CDMObjectSurrogateFactory;
import com.sun.emp.admin.datamodel.surrogate.SurrogateNotification;
import com.sun.emp.admin.gui.chart.AbstractStrand;
import com.sun.emp.admin.gui.chart.icons.ColoredIcon;
import com.sun.emp.admin.gui.chart.icons.LineIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;

/**
 * A {@link Strand} that tracks a {@link CDMObject} attribute's value
 * over time. This class is {@link Serializable} as some instances of
 * it will be serialized as part of a persisted {@link Chart}.
 */

public class CDMAttrStrand extends AbstractStrand implements StrandWithUI, Serializable {

   /** Serial version UID */ 
   static final long serialVersionUID = -8664207124824233080L;
   
   /**
    * Only attrName and name are written by default serialization. Everything marked transient is
    * rebuilt in the constructor or in readObject, and the sample history is never persisted.
    */
   private transient Listener pcl;
   private transient List attrs; // the item values
   private transient double maxYValue;
   private transient double minYValue;
   private transient long lastTrimTime;
   private transient CDMObject cdmo;
   private transient Stroke stroke;
   private transient CDMObjectSurrogate surrogate;
   private transient ColoredIcon icon;
   private transient boolean active;
   private String attrName;
   private String name;
   /** The default <code>Stroke</code> to use as the outline. */
   private static Stroke DEFAULT_STROKE = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
   private static final long TRIM_INTERVAL = 1000 * 60 * 60; // 1 hour

   /**
    * Constructs a <code>CDMAttrStrand</code> that tracks the
    * specified {@link CDMObject} attribute's value over time.
    * @param cdmo the {@link CDMObject} that is being tracked.
    * @param attrName the ID of the attribute of the <code>CDMObject</code> that is being tracked.
    * @param name the name of the <code>CDMAttrStrand</code>.
    */
   public CDMAttrStrand(CDMObject cdmo, String attrName, String name) {
      super();
      if (cdmo == null) {
         throw new NullPointerException("cdmo");
      }
      if (attrName == null) {
         throw new NullPointerException("attrName");
      }
      if (name == null) {
         throw new NullPointerException("name");
      }
      // The attribute must be one the object's metadata declares, so a bad name fails here rather
      // than producing an empty strand.
      if (!cdmo.getMetaData().getAllAttrNames().contains(attrName)) {
         throw new IllegalArgumentException("attrName");
      }
      this.cdmo = cdmo;
      this.attrName = attrName;
      this.name = name;
      // NaN bounds mean no sample has been recorded yet. The listener replaces both with the first
      // numeric sample.
      this.maxYValue = Double.NaN;
      this.minYValue = Double.NaN;
      this.stroke = DEFAULT_STROKE;
      this.icon = new LineIcon(Color.red, this.stroke);
      this.pcl = new Listener();
      this.attrs = new Vector();
      // Trimming is measured from construction, so the first trim can happen only after
      // TRIM_INTERVAL has passed.
      this.lastTrimTime = System.currentTimeMillis();
   }

   /**
    * {@inheritDoc}
    */
   public int getNodeCount() {
      return this.attrs.size();
   }

   /**
    * {@inheritDoc}
    */ 
   public double getYValue(int idx) {
      // Nodes are appended in arrival order, so index 0 is the oldest and the last index is the
      // newest. A NaN value marks a gap in the line.
      return ((Node) this.attrs.get(idx)).value;
   }

   /**
    * {@inheritDoc}
    */ 
   public long getTValue(int idx) {
      return ((Node) this.attrs.get(idx)).time;
   }

   /**
    * Implementation of the <code>getName</code> method
    * specified in the <code>Strand</code> interface.
    * This value was specified by the <code>name</code>
    * argument to the constructor for this <code>CDMAttrStrand</code>.
    */
   public String getName() {
      return this.name;
   }

   /**
    * {@inheritDoc}
    */
   public long getMinTValue() {
      if (getNodeCount() > 0) {
         return getTValue(0);
      } else {
         // An empty strand reports the largest possible time, so a minimum taken across several
         // strands ignores it.
         return Long.MAX_VALUE;
      }
   }

   /**
    * {@inheritDoc}
    */
   public long getMaxTValue() {
      if (getNodeCount() > 0) {
         return getTValue(getNodeCount()-1);
      } else {
         // An empty strand reports the smallest possible time, so a maximum taken across several
         // strands ignores it.
         return Long.MIN_VALUE;
      }
   }

   /**
    * {@inheritDoc}
    */
   public double getMinYValue() {
      return this.minYValue;
   }

   /**
    * {@inheritDoc}
    */
   public double getMaxYValue() {
      return this.maxYValue;
   }

   /**
    * This implementation of {@link StrandWithUI#getIcon()} returns a
    * red line icon by default.
    */
   public Icon getIcon() {
      return this.icon;
   }

   /**
    * This implementation of {@link StrandWithUI#getPaint()} returns
    * {@link Color#red} by default.
    */
   public Paint getPaint() {
      return this.icon.getPaint();
   }

   /**
    * This implementation of {@link StrandWithUI#setPaint(Paint)} changes
    * the {@link Paint} used to draw the strand into the specified value.
    * <p>
    * This method also changes the {@link Paint} used by this
    * strand {@link Icon}.
    */
   public void setPaint(Paint p) {
      this.icon.setPaint(p);
   }

   /**
    * This implementation of {@link StrandWithUI#getStroke()} returns
    * a {@link Stroke} with <code>lineWidth == 2</code>,
    * <code>capStyle == BasicStroke.CAP_BUTT</code> and
    * <code>join == BasicStroke.JOIN_BEVEL</code> by default.
    */
   public Stroke getStroke() {
      return this.stroke;
   }
  
   /**
    * The constructor rejects a null cdmo, so null here is only possible after deserialization. In
    * that case the listeners are attached once the surrogate reports the object.
    */
   protected void activate() {
      this.active = true;
      if (this.cdmo == null) {
         this.surrogate.notify(new SurrogateNotification() {
            public void objectAvailable(CDMObject obj) {
               if (CDMAttrStrand.this.cdmo != null) {
                  return;
               }
               CDMAttrStrand.this.cdmo = obj;
               if (CDMAttrStrand.this.active) {
                  CDMAttrStrand.this.cdmo.addPropertyChangeListener("monitorPollCount", CDMAttrStrand.this.pcl);
                  CDMAttrStrand.this.cdmo.addPropertyChangeListener("valid", CDMAttrStrand.this.pcl);
               }
            }
         });
      } else {
         this.cdmo.addPropertyChangeListener("monitorPollCount", this.pcl);
         this.cdmo.addPropertyChangeListener("valid", this.pcl);
      }
   }

   protected void deactivate() {
      this.active = false;
      // A null cdmo means the listeners were never attached to any object.
      if (this.cdmo != null) {
         this.cdmo.removePropertyChangeListener("monitorPollCount", this.pcl);
         this.cdmo.removePropertyChangeListener("valid", this.pcl);
      }
   }

   /**
    * Runs at most once per TRIM_INTERVAL. Among nodes no newer than lastTrimTime, each consecutive
    * pair of numeric nodes is averaged into one node. For example, (t=0, v=2) and (t=10, v=4)
    * become (t=5, v=3). NaN gap markers are kept, and pairing restarts after them. The scan stops
    * at the first node newer than lastTrimTime, and the rest is copied unchanged. Each later trim
    * halves the old data again. Averages stay within the recorded range, so min and max remain
    * valid bounds and are not recomputed.
    */
   private void trimItems() {
      long now = System.currentTimeMillis();
      if ((now - this.lastTrimTime) > TRIM_INTERVAL) {
         // trim
         Vector tmp = new Vector();
         Node t0 = null;
         Node t1 = null;
         Iterator iter = this.attrs.iterator();
         while(iter.hasNext()) {
            if (t0 == null) {
               t0 = (Node) iter.next();
               if (Double.isNaN(t0.value)) {
                  tmp.add(t0);
                  t0 = null;
               } else if (t0.time > this.lastTrimTime) {
                  tmp.add(t0);
                  break;
               }
            } else {
               t1 = (Node) iter.next();
               if (Double.isNaN(t1.value)) {
                  tmp.add(t0);
                  tmp.add(t1);
                  t0 = null;
               } else if (t1.time > this.lastTrimTime) {
                  tmp.add(t0);
                  tmp.add(t1);
                  break;
               } else {
                  // average the two nodes
                  tmp.add(new Node((t1.time + t0.time)/2, (t1.value + t0.value)/2));
                  t0 = null;
                  t1 = null;
               }
            }
         }
         while(iter.hasNext()) {
            tmp.add(iter.next());
         }
         // The list is replaced rather than edited in place.
         this.attrs = tmp;
         this.lastTrimTime = now;
      }
   }
  
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      // Reads must follow the same order as writeObject: the surrogate string first, then the
      // Paint.
      in.defaultReadObject();
      this.surrogate = CDMObjectSurrogateFactory.decode((String)in.readObject());
      // The stroke is not persisted, so a restored strand always uses the default stroke.
      this.stroke = DEFAULT_STROKE;
      this.icon = new LineIcon((Paint)in.readObject(), this.stroke);
      // The bounds and history start empty because samples are not serialized.
      this.maxYValue = Double.NaN;
      this.minYValue = Double.NaN;
      this.pcl = new Listener();
      this.attrs = new Vector();
      this.lastTrimTime = System.currentTimeMillis();
      // A null cdmo here is handled by activate(), which waits for the surrogate to supply the
      // object.
      this.cdmo = this.surrogate.getCDMObject();
   }

   private void writeObject(ObjectOutputStream out) throws IOException, ClassNotFoundException {
      out.defaultWriteObject();
      // The surrogate is created lazily from the live object. A deserialized strand already holds
      // its decoded surrogate, so it can be saved again even if its object never arrived.
      if (this.surrogate == null) {
         this.surrogate = CDMObjectSurrogateFactory.getSurrogate(this.cdmo);
      }
      out.writeObject(this.surrogate.encode());
      out.writeObject(this.icon.getPaint());
   }
  
   /**
    * time is in milliseconds from System.currentTimeMillis(). A NaN value marks a gap in the
    * strand.
    */
   private static class Node {
      public long time;
      public double value;

      /**
       * Constructs a new <code>Node</code>
       * @param now the current time
       * @param value the value of the attribute at that time.
       */
      public Node(long now, double value) {
         super();
         this.time = now;
         this.value = value;
      }
   }

   /**
    * Listens to the <code>monitorPollCount</code> and <code>valid</code>
    * properties of the {@link CDMObject} passed to the
    * <code>CDMAttrStrand</code> in the constructor. For each poll,
    * this listener extracts the value of the specified attribute and
    * creates a {@link Node} out of it and the current time and adds
    * it to the list of data points for this strand.
    */
   private class Listener implements PropertyChangeListener {
      public Listener () {
         super();
      }

      public void propertyChange(PropertyChangeEvent e) {
         if ("monitorPollCount".equals(e.getPropertyName())) {
            // add the attribute to the list of items
            Object tmp = CDMAttrStrand.this.cdmo.getAttr(CDMAttrStrand.this.attrName);
            // No node is added for a non-Number value, so the strand keeps its last point rather
            // than drawing a gap.
            if (!(tmp instanceof Number)) {
               // either the attribute is null which means the object is 
               // not valid or the attribute is not non-negative Number
               // which should not occur if the attribute 
               // is an EMP attribute. wait for the next poll
               return;
            }
            double value = ((Number) tmp).doubleValue();
            if (value < 0) {
               // negative numbers indicate the delta hasn't
               // been calculated yet. wait for the next poll.
               return;
            }
            // Stamping with the current time keeps the nodes in time order, which getMinTValue and
            // getMaxTValue rely on.
            long now = System.currentTimeMillis();
            Node n = new Node(now, value);
            CDMAttrStrand.this.attrs.add(n);
            // This is the first sample, so it sets both bounds.
            if (Double.isNaN(CDMAttrStrand.this.maxYValue)) {
               CDMAttrStrand.this.maxYValue = n.value;
               CDMAttrStrand.this.minYValue = n.value;
            } else {
               if (!Double.isNaN(n.value)) {
                  CDMAttrStrand.this.maxYValue = Math.max(CDMAttrStrand.this.maxYValue, n.value);
                  CDMAttrStrand.this.minYValue = Math.min(CDMAttrStrand.this.minYValue, n.value);
               }
            }
            // Trimming runs after the append, so the newest node, being newer than lastTrimTime,
            // ends the averaging scan.
            CDMAttrStrand.this.trimItems();
            // notify listeners that data has arrived
            CDMAttrStrand.this.pcs.firePropertyChange("data", null, null);
         } else if ("valid".equals(e.getPropertyName()) && e.getNewValue().equals(Boolean.FALSE)) {
            // draw a gap in the stroke when the object is no longer valid.
            long now = System.currentTimeMillis();
            // This gap marker leaves the Y bounds unchanged and does not trigger a trim.
            Node n = new Node(now, Double.NaN);
            CDMAttrStrand.this.attrs.add(n);
            // notify listeners that data has arrived
            CDMAttrStrand.this.pcs.firePropertyChange("data", null, null);
         } 
      }
   }
}
