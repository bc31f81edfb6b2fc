package com.sun.emp.mtp.admin.mbeans.support;

import java.lang.reflect.Method;

/** Describes one operation in a ModelMBean.
 */

public class TOperation implements Comparable
{
  /** Name of this operation */
  private String name;

  /** Description of this operation */
  private String description;

  /** constant for void return type */
  private String VOID = "void";

  /** Method underlying this reported operation. */
  private Method method;

  /**
   * Never null. A null argument becomes an empty array.
   */
  private String [][] paramInfo;

  /**
   * Never null. A null argument becomes "void".
   */
  private String retType;

  private boolean readStyle;

  /** Constructs an operation with no parameters. */
  public TOperation(String name, String description)
  {
    this (name, description, (String [][]) null, null);
  }

  /** Constructs an operation with the given parameters. */
  public TOperation(String name, String description, 
		    String [][] paramInfo, String retType)
  {
    // Defaults to not read-style, which XMLMBean checks as "manage" permission.
    this (name, description, paramInfo, retType, false);
  }

  /** Constructs an operation with the given parameters. */
  public TOperation(String name, String description, 
		    String [][] paramInfo, String retType, boolean isReadStyle)
  {
    this.name = name;
    this.description = description;
    this.readStyle = isReadStyle;
    if (paramInfo == null) {
      this.paramInfo = new String[0][0];
    } else {
      this.paramInfo = paramInfo;
    }
    if (retType == null) {
      this.retType = VOID;
    } else {
      this.retType = retType;
    }
  }

  /** 
   *  Get Name.
   *  @return Name
   */
  public String getName(){ return name; }

  /** 
   *  Get Description.
   *  @return Description
   */
  public String getDescription(){ return description; }

  /**
   * Get the Method to be invoked for this operation.
   */
  public Method getMethod () { return method; }

  /**
   * Set the Method to be invoked for this operation.
   */
  public void setMethod (Method method) { this.method = method; }

  /**
   * Get the parameter information of this operation.
   */
  public String[][] getParamInfo () { return paramInfo; }

  /**
   * Get the Method return type
   */
  public String getRetType () { return retType; }
  
  /**
   * Is this a read-style operation?
   */
  public boolean isReadStyle() { return readStyle; }

  /** Equality test ignores all fields except name. */

  public boolean equals(Object other) 
  {
    // Uses the name only, consistent with compareTo, so two operations with the same name count as
    // duplicates in a sorted set.
    return (other != null &&
	    other instanceof TOperation &&
	    name.equals(((TOperation) other).getName()));
  }

  /** Ordering of operations uses only the name. */

  public int compareTo(Object other)
  {
    // Throws ClassCastException for a non-TOperation and NullPointerException for null.
    TOperation o = (TOperation) other;
    return this.name.compareTo(o.getName()); 
  }

  public String toString () 
  {
    // For example, "com.sun.emp.mtp.admin.mbeans.support.TOperation:stop".
    return getClass().getName() + ":" + getName();
  }

}
