package com.sun.emp.mtp.admin.mbeans;

/**
 * Bank holding the various types of transient data queues.
 */
public class TransientDataQueues extends BaseMBean { 

  /** 
   *  Class constructor
   *  @param key              MBean Name
   *  @param dn		      Distinguished Name of MBean
   *  @param descr	      MBean Description
   *  @param rmiHelper	      Jmx Helper
   */

  public TransientDataQueues(String key, String dn, String descr, RMIInfo rmiHelper) {

    super(key, dn, descr, rmiHelper);
    // Children are created only after the base MBean is fully constructed.
    createChildren(rmiHelper);
  }

  /** Create and install child MBeans. */

  private void createChildren(RMIInfo rmiHelper) {
// Each child will be a table of TransientDataQueue
    try {
      // Any exception is rethrown unchecked, so a failing table makes construction fail
      // rather than leave the bank without its tables.
      addChild(new ExtraTransientDataQueueTable(
	"ExtraTransientDataQueues",
	"Extra Partition Transient Data Queues",
	"ExtraTDQueues", rmiHelper));

      addChild(new IntraTransientDataQueueTable(
	"IntraTransientDataQueues",
	"Intra Partition Transient Data Queues",
	"IntraTDQueues", rmiHelper));

      addChild(new RemoteTransientDataQueueTable(
	"RemoteTransientDataQueues",
	"Remote Partition Transient Data Queues",
	"RemoteTDQueues", rmiHelper));
    } catch (Exception e) {
      throw new IllegalStateException("Failed to create transient data queue tables", e);
    }
  }

}
