/*
 * Declares a class with no members, no superclass and no state.
 */
package com.sun.emp.mtp.admin.datapoints;

public class TransientDataQueueDataPointImpl  {

}
