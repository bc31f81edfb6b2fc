/*
 * Exposes region performance figures as typed getters for the presentation model. Each getter
 * looks up one attribute by its fixed name through getAttr and unboxes it to a primitive. The
 * names and wrapper types here must match what the attribute source stores.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPRegionPerformance;

public abstract class CDMMTPRegionPerformanceAttrs extends AbstractCDMObject
    implements CDMMTPRegionPerformance {

  public int    getMemSize() {
      // The stored value must be an Integer: a null result fails with NullPointerException on
      // unboxing, and any other wrapper type fails the cast with ClassCastException.
      return ((Integer) getAttr("memSize")).intValue();
  }

  public int          getNumUsersLoggedOn() {
      return ((Integer) getAttr("numUsersLoggedOn")).intValue();
  }

  public int          getServerRestarts() {
      return ((Integer) getAttr("serverRestarts")).intValue();
  }

  public int          getTxAbort() {
      return ((Integer) getAttr("txAbort")).intValue();
  }

  public int          getTxDeadlock() {
      return ((Integer) getAttr("txDeadlock")).intValue();
  }

  public float        getTxMaxRate() {
      // Rates are held as Float, unlike the Integer counters, so both rate attributes must be
      // boxed as Float.
      return ((Float) getAttr("txMaxRate")).floatValue();
  }
  
  public int          getTxMaxWaiting() {
      return ((Integer) getAttr("txMaxWaiting")).intValue();
  }
  
  public float        getTxRate() {
      return ((Float) getAttr("txRate")).floatValue();
  }
  
  public short        getTxServers() {
      // txServers alone is cast to Short, so an Integer stored under this name would fail the
      // cast.
      return ((Short) getAttr("txServers")).shortValue();
  }

  public int          getTxStartsWaiting() {
      return ((Integer) getAttr("txStartsWaiting")).intValue();
  }

  public int        getTxSystemProcessorTime() {
      return ((Integer) getAttr("txSystemProcessorTime")).intValue();
  }

  public int        getTxTotal() {
      return ((Integer) getAttr("txTotal")).intValue();
  }

  public int        getTxUserProcessorTime() {
      return ((Integer) getAttr("txUserProcessorTime")).intValue();
  }

  public int          getTxWaiting() {
      return ((Integer) getAttr("txWaiting")).intValue();
  }

  public int        getActiveTaskCount() {
      return ((Integer) getAttr("activeTaskCount")).intValue();
  }


}
