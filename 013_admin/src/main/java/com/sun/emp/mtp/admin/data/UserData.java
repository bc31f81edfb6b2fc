package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

/**
 * UserData is the Data subclass which
 * provides the monitor-related runtime properties
 * of a User.
 *
 */
public class UserData
    extends Data
{
   public boolean signedOn;
   /**
    * This is a short counter, so it cannot exceed 32767.
    */
   public short invalidPassword;
   public int expiration;
   public boolean suspended;
}
