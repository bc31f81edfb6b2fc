package com.sun.emp.admin.gui.adminchart;

import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMTabularObject;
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
 * A {@link Strand} that tracks a {@link CDMTabularObject} entry's attribute's value
 * over time. This class is {@link Serializable} as some instances of
 * it will be serialized as part of a persisted {@link Chart}.
 */

public class CDMTabularObjectAttrStrand extends AbstractStrand implements StrandWithUI, Serializable {

   /** Serial version UID */ 
   static final long serialVersionUID = -7821302048411164726L;
   
   /**
    * Only keyValue, attrName and name are written by default serialization. Everything transient
    * is rebuilt in the constructor or in readObject.
    */
   private transient Listener pcl;
   private transient List attrs; // the item values
   private transient double maxYValue;
   private transient double minYValue;
   private transient long lastTrimTime;
   private transient CDMTabularObject cdmto;
   private transient Stroke stroke;
   private transient CDMObjectSurrogate surrogate;
   private transient ColoredIcon icon;
   private transient boolean active;
   private String keyValue;
   private String attrName;
   private String name;
   /** The default <code>Stroke</code> to use as the outline. */
   private static Stroke DEFAULT_STROKE = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
   private static final long TRIM_INTERVAL = 1000 * 60 * 60; // 1 hour

   /**
    * Constructs a <code>CDMTabularObjectAttrStrand</code> that tracks the
    * specified {@link CDMTabularObject}'s entry's attribute's value over time.
    * @param cdmto the {@link CDMTabularObject} that is being tracked.
    * @param keyValue the key of the {@link CDMTabularObject}'s entry that is being tracked.
    * @param attrName the ID of the attribute of the <code>CDMTabularObject</code>'s entry that is being tracked.
    * @param name the name of the <code>CDMTabularObjectAttrStrand</code>.
    */
   public CDMTabularObjectAttrStrand(CDMTabularObject cdmto, String keyValue, String attrName, String name) {
      super();
      if (cdmto == null) {
         throw new NullPointerException("cdmto");
      }
      if (keyValue == null) {
         throw new NullPointerException("keyValue");
      }
      if (attrName == null) {
         throw new NullPointerException("attrName");
      }
      if (name == null) {
         throw new NullPointerException("name");
      }
      // The attribute is checked against the entry metadata, not the table's own attributes.
      if (!cdmto.getEntryMetaData().getAllAttrNames().contains(attrName)) {
         throw new IllegalArgumentException("attrName");
      }
      this.cdmto = cdmto;
      this.attrName = attrName;
      this.keyValue = keyValue;
      this.name = name;
      // NaN bounds mean no sample has been recorded yet. The listener sets both from the first
      // numeric sample.
      this.maxYValue = Double.NaN;
      this.minYValue = Double.NaN;
      this.stroke = DEFAULT_STROKE;
      this.icon = new LineIcon(Color.red, this.stroke);
      this.pcl = new Listener();
      this.attrs = new Vector();
      // The first trim can happen only after TRIM_INTERVAL has passed since construction.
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
    * argument to the constructor for this <code>CDMTabularObjectAttrStrand</code>.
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
         // An empty strand reports the largest possible time, so a minimum taken across strands
         // ignores it.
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
         // An empty strand reports the smallest possible time, so a maximum taken across strands
         // ignores it.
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
  
   protected void activate() {
      // The constructor rejects a null cdmto, so null here is only possible after deserialization.
      // The surrogate's object is cast to the tabular type when it arrives.
      this.active = true;
      if (this.cdmto == null) {
         this.surrogate.notify(new SurrogateNotification() {
            public void objectAvailable(CDMObject obj) {
               if (CDMTabularObjectAttrStrand.this.cdmto != null) {
                  return;
               }
               CDMTabularObjectAttrStrand.this.cdmto = (CDMTabularObject) obj;
               if (!CDMTabularObjectAttrStrand.this.active) {
                  return;
               }
               CDMTabularObjectAttrStrand.this.cdmto.addPropertyChangeListener("monitorPollCount", CDMTabularObjectAttrStrand.this.pcl);
               CDMTabularObjectAttrStrand.this.cdmto.addPropertyChangeListener("valid", CDMTabularObjectAttrStrand.this.pcl);
            }
         });
      } else {
         this.cdmto.addPropertyChangeListener("monitorPollCount", this.pcl);
         this.cdmto.addPropertyChangeListener("valid", this.pcl);
      }
   }

   protected void deactivate() {
      this.active = false;
      if (this.cdmto != null) {
         this.cdmto.removePropertyChangeListener("monitorPollCount", this.pcl);
         this.cdmto.removePropertyChangeListener("valid", this.pcl);
      }
   }

   /**
    * Runs at most once per TRIM_INTERVAL. Consecutive numeric nodes no newer than lastTrimTime are
    * averaged in pairs, e.g. (t=0, v=2) and (t=10, v=4) become (t=5, v=3). NaN markers are kept,
    * and everything from the first newer node onward is copied unchanged. Averages stay inside the
    * recorded range, so min and max are not recomputed.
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
         this.attrs = tmp;
         this.lastTrimTime = now;
      }
   }
  
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      // Reads must follow the order of writeObject: the surrogate string first, then the Paint.
      in.defaultReadObject();
      this.surrogate = CDMObjectSurrogateFactory.decode((String)in.readObject());
      this.stroke = DEFAULT_STROKE;
      this.icon = new LineIcon((Paint)in.readObject(), this.stroke);
      // The bounds and history restart empty because samples are not serialized.
      this.maxYValue = Double.NaN;
      this.minYValue = Double.NaN;
      this.pcl = new Listener();
      this.attrs = new Vector();
      this.lastTrimTime = System.currentTimeMillis();
      // A null cdmto here is handled by activate(), which waits for the surrogate.
      this.cdmto = (CDMTabularObject) this.surrogate.getCDMObject();
   }

   private void writeObject(ObjectOutputStream out) throws IOException, ClassNotFoundException {
      out.defaultWriteObject();
      // The surrogate is built lazily from the live table. A restored strand reuses its decoded
      // one.
      if (this.surrogate == null) {
         this.surrogate = CDMObjectSurrogateFactory.getSurrogate(this.cdmto);
      }
      out.writeObject(this.surrogate.encode());
      out.writeObject(this.icon.getPaint());
   }
  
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
    * properties of the {@link CDMTabularObject} passed to the
    * <code>CDMTabularObjectAttrStrand</code> in the constructor. For each poll,
    * this listener extracts the value of the specified attribute of the
    * tracked entry and creates a {@link Node} out of it and the current
    * time and adds it to the list of data points for this strand.
    */
   private class Listener implements PropertyChangeListener {
      public Listener () {
         super();
      }

      /**
       * Adds a gap marker only if the list is empty or its last node is not already NaN. This way
       * a run of invalid polls leaves one gap, and "data" fires only when a node was added.
       */
      private void addNaNIfNecessary() {
         int lastIdx = CDMTabularObjectAttrStrand.this.attrs.size() - 1;
         if (lastIdx < 0 || !Double.isNaN(((Node)CDMTabularObjectAttrStrand.this.attrs.get(lastIdx)).value)) {
            long now = System.currentTimeMillis();
            Node n = new Node(now, Double.NaN);
            CDMTabularObjectAttrStrand.this.attrs.add(n);
            // notify listeners that data has arrived
            CDMTabularObjectAttrStrand.this.pcs.firePropertyChange("data", null, null);
         }
      }

      public void propertyChange(PropertyChangeEvent e) {
         if ("monitorPollCount".equals(e.getPropertyName())) {
            // add the attribute to the list of items
            CDMObject obj = getEntry();
            // A missing or invalid entry draws a gap instead of skipping the poll.
            if (obj == null || !obj.isValid()) {
               addNaNIfNecessary();
               return;
            }
            Object tmp = obj.getAttr(CDMTabularObjectAttrStrand.this.attrName);
            // A non-Number value adds no node and no gap.
            if (!(tmp instanceof Number)) {
               // either the attribute is null which means
               // the table is not valid or the metric is not
               // a Number which should not occur if the attribute 
               // is an EMP attribute. wait for the next poll
               return;
            }
            double value = ((Number) tmp).doubleValue();
            if (value < 0) {
               // negative numbers indicate the delta hasn't
               // been calculated yet. wait for the next poll.
               return;
            }
            // Current-time stamps keep the nodes in time order, which the first-and-last time
            // getters rely on.
            long now = System.currentTimeMillis();
            Node n = new Node(now, value);
            CDMTabularObjectAttrStrand.this.attrs.add(n);
            if (Double.isNaN(CDMTabularObjectAttrStrand.this.maxYValue)) {
               CDMTabularObjectAttrStrand.this.maxYValue = n.value;
               CDMTabularObjectAttrStrand.this.minYValue = n.value;
            } else {
               if (!Double.isNaN(n.value)) {
                  CDMTabularObjectAttrStrand.this.maxYValue = Math.max(CDMTabularObjectAttrStrand.this.maxYValue, n.value);
                  CDMTabularObjectAttrStrand.this.minYValue = Math.min(CDMTabularObjectAttrStrand.this.minYValue, n.value);
               }
            }
            // Trimming after the append lets the newest node end the averaging scan.
            CDMTabularObjectAttrStrand.this.trimItems();
            // notify listeners that data has arrived
            CDMTabularObjectAttrStrand.this.pcs.firePropertyChange("data", null, null);
         } else if ("valid".equals(e.getPropertyName()) && e.getNewValue().equals(Boolean.FALSE)) {
            // draw a gap in the stroke when the object is no longer valid.
            addNaNIfNecessary();
         } 
      }

      /**
       * A linear scan on every poll. It returns the first entry whose key attribute equals
       * keyValue, or null if none matches. The key must equal the String keyValue, so a key of
       * another type never matches.
       */
      private CDMObject getEntry() {
         String keyName = CDMTabularObjectAttrStrand.this.cdmto.getEntryMetaData().getKeyAttrName();
         Iterator iter = CDMTabularObjectAttrStrand.this.cdmto.getEntries().iterator();
         while(iter.hasNext()) {
            CDMObject obj = (CDMObject) iter.next();
            Object key = obj.getAttr(keyName);
            if (CDMTabularObjectAttrStrand.this.keyValue.equals(key)) {
               return obj;
            }
         }
         return null;
      }
   }
}
