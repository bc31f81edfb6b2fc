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
  
  public int compare(Object arg0, Object arg1) {
    if (arg0.equals(arg1)) {
      return 0;
    } else if (arg0.equals(this.keyAttr)) {
      return -1;
    } else if (arg1.equals(this.keyAttr)) {
      return 1;
    } else {
      String attr1 = (String) arg0;
      String attr2 = (String) arg1;
      // Every compared name needs a ".displayname" bundle entry, or getString throws
      // MissingResourceException during sorting.
      return md.getAttrDisplayName(attr1).compareTo(md.getAttrDisplayName(attr2));
    }
  }
}
