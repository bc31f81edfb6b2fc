package com.sun.emp.admin.datamodel.impl.metadata;

import java.util.Comparator;

/**
 * This class is the Comparator used to sort the important
 * attribute names for *MetaData objects.  It sorts the
 * attributes by importance.  Attributes with
 * higher importance are listed first.  Use is completely optional. 
 **/

public class AttrImportanceComparator implements Comparator {
  
  private AbstractMetaData md;
  
  public AttrImportanceComparator(AbstractMetaData md) {
    this.md = md;
  }

  public int compare(Object o1, Object o2) {
    String attr1 = (String) o1;
    String attr2 = (String) o2;
    // Higher importance sorts first: importance 6 against 1 gives -5. Both names must have an
    // importance registered.
    int diff = md.getImportance(attr2) -  md.getImportance(attr1);
    return diff != 0 ? diff : attr1.compareTo(attr2);
  }
}
