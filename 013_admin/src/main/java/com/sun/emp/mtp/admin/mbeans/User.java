package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.UserConfig;
import com.sun.emp.mtp.admin.data.UserData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/** Representation of a single userid.
 * This includes information about the userid itself such as the name,
 * the group assigned to it, etc.
 */
public class User extends TableItemMBean
{

  /** Constructor. */
  public User (String key)
  {
    super (key);
    // The getters below cast the monitor data to UserData and the config data to UserConfig. These
    // two objects fix the types those casts expect, so a different class here would make every
    // getter throw ClassCastException.
    setLocalMonitorData (new UserData ());
    setLocalConfigData (new UserConfig ());
  }

  /** Get monitor attribute info; gather into a set with those supplied
      by the superclass. */
  public SortedSet getMonitorAttributeInfo ()
  {
    // Copying into a new TreeSet leaves the superclass set untouched. Entries are ordered by the
    // attribute's compareTo, and adding one equal to an existing entry leaves the set unchanged.
    SortedSet allData = new TreeSet (super.getMonitorAttributeInfo ());    
    allData.add (new TMonitorAttribute ("invalidPassword", "Total number of times an invalid password was used to signon"));
    // The description states seconds since 1970, which is the unit getExpiration returns.
    allData.add (new TMonitorAttribute ("expiration", "Time that password expires (seconds since Jan 01 1970)"));
    allData.add (new TMonitorAttribute ("suspended", "TRUE if the password is currently suspended by Security Manager"));

    // Read-only view, so callers cannot add to or remove from the attribute list.
    return Collections.unmodifiableSortedSet (allData); 
  }


  /** Get configuration attribute info; gather into a set with those
      supplied by the superclass. */
  public SortedSet getConfigAttributeInfo ()
  {
    // Same pattern as the monitor set: superclass entries first, then the user-specific config
    // attributes, with duplicates dropped by the TreeSet.
    SortedSet allData = new TreeSet (super.getConfigAttributeInfo ());
    allData.add (new TConfigAttribute ("operatorName", "Operator name", true, false));
    allData.add (new TConfigAttribute ("operatorID", "Operator ID", true, false));
    allData.add (new TConfigAttribute ("operatorClass", "Operator class", true, false));
    allData.add (new TConfigAttribute ("userid", "User ID", true, false));
    allData.add (new TConfigAttribute ("group", "Group assigned to this entry", true, false));
    allData.add (new TConfigAttribute ("securityKey", "User's security key", true, false));
    allData.add (new TConfigAttribute ("terminalSecurityKey", 
				       "User's terminal security key", true, false));
    allData.add (new TConfigAttribute ("accounting", "Accounting option", true, false));
    return Collections.unmodifiableSortedSet (allData);
  }

  /** 
   *  Get Invalid Password Use Count.
   *  @return Invalid Password Use Count.
   */
  public short getInvalidPassword ()
  { return ((UserData) getMonitorData ()).invalidPassword; }


  /** 
   *  Get Expiration.
   *  @return Expiration.
   */
  public int getExpiration ()
  { return ((UserData) getMonitorData ()).expiration; }

  /** 
   *  Get Suspended.
   *  @return Suspended.
   */
  public boolean isSuspended ()
  { return ((UserData) getMonitorData ()).suspended; }

  /** 
   *  Get Operator Name    .
   *  @return Operator Name
   */
  public String getOperatorName ()
  { return ((UserConfig) getConfigData ()).operatorName; }

  /** 
   *  Get Operator ID    .
   *  @return Operator ID
   */
  public String getOperatorID ()
  { return ((UserConfig) getConfigData ()).operatorID; }

  /** 
   *  Get Operator Class    .
   *  @return Operator Class
   */
  public String getOperatorClass ()
  { return ((UserConfig) getConfigData ()).operatorClass; }

  /** 
   *  Get User ID    .
   *  @return User ID
   */
  public String getUserid ()
  { return ((UserConfig) getConfigData ()).userid; }

  /** 
   *  Get Group  .
   *  @return Group
   */
  public String getGroup ()
  { return ((UserConfig) getConfigData ()).group; }

  /** 
   *  Get Security Key .
   *  @return Security Key
   */
  public long getSecurityKey ()
  { return ((UserConfig) getConfigData ()).securityKey; }

  /** 
   *  Get Terminal Security Key.
   *  @return Terminal Security Key
   */
  public int getTerminalSecurityKey()
  { return ((UserConfig) getConfigData ()).terminalSecurityKey; }

  /** 
   *  Get Accounting.
   *  @return Accounting
   */
  public char getAccounting()
  { return ((UserConfig) getConfigData ()).accounting; }

}
