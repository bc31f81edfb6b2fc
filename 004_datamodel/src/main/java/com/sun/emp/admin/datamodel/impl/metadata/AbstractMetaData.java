package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * AbstractMetaData is an abstract base class for CDM object metadata
 * implementations.  Subclasses of AbstractMetaData correspond to
 * the concrete CDM object classes.  To create your own CDM object
 * metadata class:
 *
 * <ol>
 * <li>
 * Subclass AbstractMetaData.
 * <li>
 * Implement the {@link #populateAttrMaps} method to call
 * {@link #mAttr} and {@link #cAttr} for each monitor and
 * configuration attribute of the object type.
 * <li>
 * Implement the {@link #getPrefix} method, which returns
 * the String that will prefix the attribute names in the
 * resource bundle.  Resource bundle keys are constructed
 * by appending ".displayname" or ".description" to
 * the name you pass to mAttr or cAttr.
 * <li>
 * (Optional) If your object is conceptually tabular, then
 * implement the {@link CDMTabularObjectMetaData#getKeyAttrName}
 * method in your subclass.  Declare your class to implement
 * the CDMTabularObjectMetaData interface.</li>
 * </ol>
 *
 * Do not override the other methods implemented by
 * this class.
 *
 * @see CDMObjectMetaData
 * @see CDMTabularObjectMetaData
 */

public abstract class AbstractMetaData
    implements CDMObjectMetaData, DefaultValues {

  /**
   * Loaded once when the class loads and shared by every subclass, so bundle keys stay apart only
   * through each subclass's prefix.
   */
  private static final ResourceBundle rb =
    ResourceBundle.getBundle("com.sun." +
			     "emp.admin.datamodel." +
			     "impl.metadata." +
			     "metadata");

  /**
   * Maps attribute name to default value. The default's class is what getAttrType reports, so a
   * default should not be null.
   */
  protected Map mAttrMap = new TreeMap();
  protected Map cAttrMap = new TreeMap();
  /**
   * Holds only attributes registered with an importance above zero.
   */
  private Map importantAttrMap = new TreeMap();

  private SortedSet monitorAttrNames;
  private SortedSet configAttrNames;
  private SortedSet allAttrNames;
  private SortedSet importantAttrNames;

  protected final void mAttr(String attr, Object defaultValue) {
    mAttr(attr, defaultValue, 0);
  }

  /**
   * Registering a name twice keeps the last default; its importance is replaced only when the new
   * value is positive.
   */
  protected final void mAttr(String attr,
			     Object defaultValue,
			     int importance) {
    mAttrMap.put(attr, defaultValue);
    if (importance > 0) {
      importantAttrMap.put(attr, new Integer(importance));
    }
  }

  protected final void cAttr(String attr, Object defaultValue) {
    cAttr(attr, defaultValue, 0);
  }

  protected final void cAttr(String attr,
			     Object defaultValue,
			     int importance) {
    cAttrMap.put(attr, defaultValue);
    if (importance > 0) {
      importantAttrMap.put(attr, new Integer(importance));
    }
  }


  /**
   * populateAttrMaps runs from this constructor, before subclass field initializers, so it may
   * rely only on static or constant values. The name sets built below are snapshots, so later
   * mAttr or cAttr calls change the maps but not the sets.
   */
  public AbstractMetaData() {
    populateAttrMaps();
    
    Comparator c = new AttrComparator(this);
    TreeSet monitorNames = new TreeSet(c);
    monitorNames.addAll(mAttrMap.keySet());
    monitorAttrNames =
      Collections.unmodifiableSortedSet(monitorNames);
    
    TreeSet configNames = new TreeSet(c);
    configNames.addAll(cAttrMap.keySet());
    configAttrNames =
      Collections.unmodifiableSortedSet(configNames);

    // A name registered as both monitor and configuration attribute appears here only once.
    TreeSet allNames = new TreeSet(c);
    allNames.addAll(configAttrNames);
    allNames.addAll(monitorAttrNames);
    allAttrNames = Collections.unmodifiableSortedSet(allNames);

    // AttrImportanceComparator reads importantAttrMap, so that map must be filled before this set
    // is built.
    c = new AttrImportanceComparator(this);
    TreeSet importantNames = new TreeSet(c);
    importantNames.addAll(importantAttrMap.keySet());
    importantAttrNames =
      Collections.unmodifiableSortedSet(importantNames);

  }

  protected abstract void populateAttrMaps();
  
  public Set getMonitorAttrNames() {
    return monitorAttrNames;
  }

  public Set getConfigAttrNames() {
    return configAttrNames;
  }

  public Set getAllAttrNames() {
    return allAttrNames;
  }

  public Set getImportantAttrNames() {
    return importantAttrNames;
  }

  /**
   * The key attribute of a tabular object counts as important even without an importance value. A
   * null name is never important.
   */
  public boolean isAttrImportant(String attr) {
    boolean isImportant = false;

    if (this instanceof CDMTabularObjectMetaData) {
      CDMTabularObjectMetaData meta =
	(CDMTabularObjectMetaData) this;
	
      if (attr != null &&
	  attr.equals(meta.getKeyAttrName())) {
	isImportant = true;
      }
    }

    if (!isImportant &&
	attr != null &&
	importantAttrMap.containsKey(attr)) {
      isImportant = true;
    }

    return isImportant;
  }

  public int getImportance(String attr) {
    return ((Integer) importantAttrMap.get(attr)).intValue();
  }
  
  /**
   * The key is prefix + attr + suffix, e.g. "env.name.displayname" for
   * CDMEnvironmentVariableMetaData.
   */
  public String getAttrDisplayName(String attr) {
    return rb.getString(getPrefix() + attr + ".displayname");
  }
  
  public String getAttrDescription(String attr) {
    return rb.getString(getPrefix() + attr + ".description");
  }
  
  /**
   * The monitor default takes precedence. Returns null for an unregistered name.
   */
  public Class getAttrType(String attr) {
    Object temp = mAttrMap.get(attr);
    if (temp == null) {
      temp = cAttrMap.get(attr);
    }

    if (temp != null)
      return temp.getClass();
    else
      return null;
  }
  
  protected abstract String getPrefix();

  /**
   * Builds a fresh map on each call. For a name in both maps, the configuration default wins.
   */
  public Map getDefaultAttrMap() {
    Map results = new TreeMap(mAttrMap);
    results.putAll(cAttrMap);
    return results;
  }
}
