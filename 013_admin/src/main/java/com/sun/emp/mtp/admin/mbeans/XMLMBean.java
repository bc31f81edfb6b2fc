package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.config.ConfigFile;
import com.sun.emp.mtp.admin.config.ConfigFileException;
import com.sun.emp.mtp.admin.mbeans.support.TAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMBean;
import com.sun.emp.mtp.admin.mbeans.support.TOperation;
import com.sun.emp.security.CICSApplicationPermission;

/** Abstract base MBean for all XML-backed config MBeans.
 */

public abstract class XMLMBean extends TMBean {

  private String kixsys;

  private ConfigFile cf;

  private String xmlFileName;

  /**
   * Zero outside a bulk get. startBulkGet only counts up from zero, so one endBulkGet ends the
   * bulk get.
   */
  private int bulkGetDepth = 0;

  private boolean inBulkSet = false;

  /**
   * The definition from the lock currently held. It is shared by the get, set and bulk paths.
   */
  private Object currentDef;
  
  /** Basic constructor for all XML-related MBeans.
      @param key the key uniquely identifying this MBean in its container.
      @param kixsys name of the enclosing KIXS (used for obtaining files)
      @param xmlFileBase name of the xml file on which this MBean is based.
      The xml file is located under $KIXSYS/_admin.
      @param schemaName name of the schema for the xml file
      @param dtdName name of the DTD for the xml file
  */

  public XMLMBean (String key, String kixsys, 
		   String xmlFileBase, String schemaName, String dtdName)
    throws ConfigFileException

  {
    super (key);

    this.kixsys = kixsys;

// Create the config file object

    String fullXMLFileName = kixsys + java.io.File.separator + "_admin" + java.io.File.separator + xmlFileBase;

    cf = new ConfigFile (fullXMLFileName, dtdName, schemaName);

  }

/** Begin and end a bulk get. The shared lock is held for the whole
    bulk get.
*/
  public void beforeGetAllMonitorAttributes() { startBulkGet(); }
  public void afterGetAllMonitorAttributes() { endBulkGet(); }
  public void beforeGetAllConfigAttributes() { startBulkGet(); }
  public void afterGetAllConfigAttributes() { endBulkGet(); }

  public void startBulkGet() {
    try {
      if (bulkGetDepth == 0) {
	bulkGetDepth++;
	// The shared lock is taken once and its definition is reused by every startGet until
	// endBulkGet.
	currentDef = cf.takeSharedLock();
      }
    } catch (Exception e) {
	// Wrapped unchecked because these hooks declare no checked exceptions.
	throw new RuntimeException (e);
      }
  }

  public void endBulkGet() {
    try {
	bulkGetDepth--;
	if (bulkGetDepth == 0) {
	  // Cleared before the lock is released, so no stale definition outlives it.
	  currentDef = null;
	  cf.releaseSharedLock();
	}
      } catch (Exception e) {
	throw new RuntimeException (e);
    }
  }

  public void startBulkSet() {
    try {
	inBulkSet = true;
	// The exclusive lock and its definition are held until endBulkSet, and startSet and endSet do
	// nothing with the lock meanwhile.
	currentDef = cf.takeExclusiveLock();
      } catch (Exception e) {
	throw new RuntimeException (e);
      }
  }

  public void endBulkSet() {
    Object toRelease;
    try {
	inBulkSet = false;
	// Keep the definition, because releasing the exclusive lock needs it after the field is
	// cleared.
	toRelease = currentDef;
	currentDef = null;
	cf.releaseExclusiveLock (toRelease);
	// The server is refreshed once per bulk set, after the lock is released.
	refreshServer ();
      } catch (Exception e) {
	throw new RuntimeException (e);
      }
  }

  /** Obtain a definition suitable for use in a set operation.
      If called within a bulk set, we've already got the lock;
      otherwise, obtain a new definition and the corresponding lock.
  */
  protected Object startSet() throws ConfigFileException {
    if (!inBulkSet) {
      currentDef = cf.takeExclusiveLock();
    }
    return currentDef;
  }

  /** Finish a set operation. If called within a bulk set, the lock
     will be released at the end of the bulk set; otherwise, release
     the lock, then refresh the server.
  */
  protected void endSet() throws ConfigFileException {
    Object toRelease;

    if (!inBulkSet) {
      toRelease = currentDef;
      currentDef = null;
      cf.releaseExclusiveLock (toRelease);
      // The refresh comes after the release, and only outside a bulk set.
      refreshServer ();
    }
  }

  /** Begin a get operation.
      If we're in a bulk gather, we'll have the definition and
      corresponding lock and this will simply return it directly.
      Otherwise, we'll get a new definition and the corresponding
      lock, which we'll release in the endGet() method. A get
      does not cause the server to be refreshed.
  */

  protected Object startGet() throws ConfigFileException {
    // Uses <= 0, so a depth below zero still counts as outside a bulk get.
    if (bulkGetDepth <= 0) {
      currentDef = cf.takeSharedLock();
    }
    return currentDef;
  }

  /** End a get operation. If we're in a bulk gather, no need to do
      anything. Otherwise, we must release the obtained definition.
      There's no need to refresh the server, since we're not
      making a change.
  */
  protected void endGet() throws ConfigFileException
  {
    if (bulkGetDepth <= 0) {
      currentDef = null;
      cf.releaseSharedLock();
    }
  }

  /** Refresh the KIXS system as a result of a change. */

  protected abstract void refreshServer ();

  /** Overrides TMBean method to check permission. */
  protected void checkAttributeGetPermission(TAttribute attr)
  {
    SecurityManager security = System.getSecurityManager();
    // No check is made without a security manager or when kixsys is null.
    if (security != null && kixsys != null)
      security.checkPermission (new CICSApplicationPermission (kixsys, "read"));
  }

  /** Overrides TMBean method to check permission. */
  protected void checkAttributeSetPermission(TAttribute attr)
  {
    SecurityManager security = System.getSecurityManager();
    if (security != null && kixsys != null)
      security.checkPermission (new CICSApplicationPermission (kixsys, "manage"));
  }

  /** Overrides TMBean method to check permission. */
  protected void checkOperationPermission(TOperation op)
  {
    SecurityManager security = System.getSecurityManager();
    if (security != null && kixsys != null) {
      String action = "manage";
      // Read-style operations need only "read" permission. All others need "manage".
      if (op.isReadStyle()) {
        action = "read";
      }
      security.checkPermission (new CICSApplicationPermission (kixsys, action));
    }
  }

}
