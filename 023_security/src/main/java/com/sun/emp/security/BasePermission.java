package com.sun.emp.security;

import com.sun.emp.security.utilities.SecurityLog;

import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Base for named permissions whose action list is made canonical when the permission is built.
 * Fields are never changed after the constructor, so the hash computed there stays valid.
 */
public abstract class BasePermission extends Permission {

  private String _className = null;
      //Contains Qualified class name of derived class

  private String _resourceName; 
      //Contains the name of the Resource this permission 
      //object represents

  private boolean _wildcardUsed = false;
      //true if the name of the resource ends with a wildcard

  private String _wildcardName;
      //If there is a wildcard in the name of the resource, then
      //this contains the partial name before the wildcard.

  private StringBuffer _permissionList = null;
      //this is a sorted string (which is sorted by the 
      //sorted Set -this make it canonical as well), which 
      //contains the list of permissions the resource has.

  private SortedSet _permissionSet = 
      Collections.synchronizedSortedSet(new TreeSet());
      //This is a sorted set of all the actions.

  private int _hashcode;
      //Hashcode for the permission

  /**
   * BasePermission ctor
   */
  public BasePermission(String name, String actionString) {
    super(name);
      
    _resourceName = name;
    // A wildcard is recognised only as a trailing "*". With delimiters returned as tokens, "abc*"
    // yields "abc" and "*" (two tokens), and a lone "*" yields one token.
    if (_resourceName.endsWith("*")) {
      StringTokenizer stringTokenizer = new StringTokenizer(_resourceName, "*", true);
      // Names like "a*b*" give four tokens. They are only logged and then treated as plain names
      // that must match exactly.
      if (stringTokenizer.countTokens() > 2) {
        if (SecurityLog.trc.isLogging) {
          SecurityLog.trc.text(9L,this,"Constructor",
                               "Permission: " + name + " is improperly wildcarded");
        }
      } else {
        // For "abc*" this is "abc". For "*" it is "*" itself, which implies() treats as matching
        // every name.
        _wildcardName = stringTokenizer.nextToken();
        _wildcardUsed = true;
      }
    }
      
    // Actions may be split by commas or spaces and are lowercased. The set removes duplicates, so
    // "Write, read,READ" becomes {read, write}.
    StringTokenizer st = new StringTokenizer(actionString, ", ");
      
    while(st.hasMoreTokens()) {
      _permissionSet.add((st.nextToken()).toLowerCase());
    }
      
    Iterator iter = _permissionSet.iterator();
      
    // Joined in sorted order without spaces: the example above gives "read,write". An empty action
    // string gives "".
    _permissionList = new StringBuffer();
    if (iter.hasNext()) {
      _permissionList.append((String)iter.next());
    }
      
    while(iter.hasNext()) {
      _permissionList.append(","+((String)iter.next())); 
    }
      
    _className = this.getClass().getName();
    // The class name is part of the hash, so equal names and actions in different subclasses
    // usually hash apart.
    _hashcode = (new StringBuffer(_className + _resourceName + 
                                 _permissionList.toString())).toString().hashCode();
  }
    
  /**
   * Get the actions as a comma separated string
   * @return actions
   */     
  public String getActions() {
    // Always the sorted, lowercased, comma-joined form, so equal action sets give equal strings.
    return _permissionList.toString();
  }
            
  /**
   * Does this permission object imply the other object ?
   * @return boolean
   */
  public boolean implies(Permission parameterPermission) {
      
    //check for object equality first
    if (equals(parameterPermission)) 
      return true;
      
    //if the class names are different, then we can have that three is
    //no implication
    if (!parameterPermission.getClass().getName().equals(_className)) 
      return false;
      
    //check the names of the resources for equality
    //we know that the className is the same, and it die differ only 
    //in wildcard, then the second part must be the same as the 
    //_wildcardname
    if (_wildcardUsed) {
      // A bare "*" matches any name. Otherwise the other name must start with the text before the
      // star.
      if (!_wildcardName.equals("*")) {
        if (!parameterPermission.getName().startsWith(_wildcardName)) {
          return false;
        }
      }
    } else {
      if (!parameterPermission.getName().equals(_resourceName))
        return false;
    }
      
    //Check to make sure that the actions are a subset of the
    //permissions which this object has. Actually this is a strict 
    //check, and will not allow something like a wildcard return true
    //on a permission like MODIFY_OBJECT, MODIFY_USER
    StringTokenizer st = new StringTokenizer(parameterPermission.getActions(), ",");
      
    while(st.hasMoreTokens()) {
      if (!_permissionSet.contains((st.nextToken()).toLowerCase()))
        return false;
    }
      
    return true;
  }
    
  /**
   * Equality of to permission objects based on their set of permissions
   * and the resource on which the permission is granted
   * @return boolean
   */
  public boolean equals(Object object) {

    if (object == null) 
      return false;
      
    if (this == object) 
      return true;
      
    // Classes are compared by name rather than instanceof, so a subclass instance is never equal
    // to its parent.
    if (!object.getClass().getName().equals(_className)) 
      return false;
      
    BasePermission targetPermission = (BasePermission)object;
      
    // The precomputed hashes give a quick rejection before the string comparisons.
    if (targetPermission.hashCode() != _hashcode) 
      return false;
      
    if (!(_resourceName.equals(targetPermission._resourceName))) 
      return false;
      
    if (!(targetPermission.getActions()).equals(this.getActions())) 
      return false;
      
    return true;
  }
    
  /**
   * This abstract method must be overidden in the child class.
   */
  public abstract PermissionCollection newPermissionCollection();
    
  /**
   * HashCode of this permission based on the classname, the permissions
   * in it and the name
   */
  public int hashCode() {
      
    return _hashcode;
  }
}
