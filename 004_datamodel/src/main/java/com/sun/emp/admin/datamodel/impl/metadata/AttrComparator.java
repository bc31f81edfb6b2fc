package com.sun.emp.admin.datamodel.impl.metadata;

import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;

import java.util.Comparator;

/**
 * This class is the Comparator used to sort the attribute
 * names for *MetaData objects.  It basically uses the
 * attribute display names, but also causes the key attribute
 * for CDMTabularObjectMetaData objects to always appear
 * first in the list.  Use is completely optional. 
 **/

public class AttrComparator implements Comparator {
  
  private String keyAttr;
  private CDMObjectMetaData md;
  
  /**
   * The key attribute is read once here. It stays null for non-tabular metadata, and then no name
   * is pinned first.
   */
  public AttrComparator(CDMObjectMetaData md) {
    this.md = md;
    if (md instanceof CDMTabularObjectMetaData) {
      this.keyAttr =
	((CDMTabularObjectMetaData) md).getKeyAttrName();
    }
  }
  
  public int compare(Object o1, Object o2) {
    if (o1.equals(o2)) {
      return 0;
    } else if (o1.equals(this.keyAttr)) {
      return -1;
    } else if (o2.equals(this.keyAttr)) {
      return 1;
    } else {
      String attr1 = (String) o1;
      String attr2 = (String) o2;
      // Every compared name needs a ".displayname" bundle entry, or getString throws
      // MissingResourceException during sorting.
      return md.getAttrDisplayName(attr1).compareTo(md.getAttrDisplayName(attr2));
    }
  }
}
