package com.sun.emp.security.adapters;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;

/**
 * Package-private contract for a repository driver; only classes in this package can extend it.
 * finalize() must stay protected or wider, because it overrides Object.finalize().
 */
abstract class SecurityBridge {

    //
    // finalize
    //
  abstract protected void finalize();

    // 
    // Initialization practices, dropping and recreating the
    // repository, etc
    //

    // 
    // drop repository
    //
  abstract void dropSecurityRepository() throws RBACSecurityException;

    //
    // There is one more level of ambiguity becaue a driver may
    // want to use an RDBMS to store what it stores in a file.
    // There is an ASPECT of the Adapter that seems to be hidden
    // somewhere in there. Perhaps that ADAPTER needs to be engaged
    // to re-initialize and drop.
    //
    abstract void initializeSecurityRepository() throws RBACSecurityException;

    //
    // This API allows a driver (specifically one that uses an RDBMS)
    // to issue the grant statements to the caller. 
    // notification API.
    // 
    abstract void grantTableAccess() throws RBACSecurityException;

    //
    // Modifier Methods
    //
    abstract void beginTransaction() throws RBACSecurityException;
    /**
     * Commit and rollback both take failedSoStop. Together with beginTransaction() and
     * isTxActive() they bracket the modifier calls, and all throw RBACSecurityException.
     */
    abstract void commitTransaction( boolean failedSoStop ) throws RBACSecurityException;
    abstract void rollbackTransaction( boolean failedSoStop ) throws RBACSecurityException;
    abstract boolean isTxActive();

    //
    // Accessor Methods
    //
  
    //
    // Repository API
    // binary byte operations might be a likely add-on to this

    // Note:
    // No need for passwordEquivalent or algorithm in the interface,
    // that should be supported at the form level.
    // 
    //
  abstract void createObject(String oid, 
    String[] otherObjType, 
    String[] otherId) 
  throws SecurityRepositoryException;

  /**
   * The object methods throw SecurityRepositoryException, unlike the setup and transaction
   * methods, which throw RBACSecurityException.
   */
  abstract boolean objectExists(String oid, 
    String[] otherObjType, 
    String[] otherId) 
  throws SecurityRepositoryException;

  abstract void deleteObjects(String oid, 
    String[] otherObjType, 
    String[] otherId) 
  throws SecurityRepositoryException;

  abstract void updateObject(String oid, 
    String[] otherObjType, 
    String[] otherId, 
    String[] name, 
    String[] value) 
  throws SecurityRepositoryException;

  /**
   * usePattern chooses how name entries are matched; the result is one String per item found.
   */
  abstract String[] getItemsFromObject(String oid, 
    String[] otherObjType, 
    String[] otherId, 
    String[] name, 
    boolean usePattern) 
  throws SecurityRepositoryException;

  abstract String[] getAllObjectIds(String oid, 
    String[] otherObjType, 
    String[] otherId, 
    String pattern) 
  throws SecurityRepositoryException;

  /**
   * Unlike the other lookups, this one takes no oid, only the related type and id arrays and a
   * pattern.
   */
  abstract String[] getAllMembers(String[] otherObjType, 
    String[] otherId, 
    String pattern) 
  throws SecurityRepositoryException;

    // Assumed that OID is searchItem
  abstract String[] findObjects(String oid, 
    String searchItemType, 
    String pattern, 
    int attributes) // returns a default set 
  throws SecurityRepositoryException;


    //Special form of findObjects for LDAP
  abstract String[][] findObjectsSpecial(
			String oid,
			String[] otherObjType,
			String[] otherId, 
			String searchItem,
			int attributes)
  	throws SecurityRepositoryException;


    //
    // relationship Methods
    //  
  abstract void createMembership(String oid, 
    String otherObjId,
    String rOID, 
    String ROtherObjId)
  throws SecurityRepositoryException;

  /**
   * The membership methods take the same four identifiers in the same order as createMembership().
   */
  abstract void deleteMembership(String oid, 
    String otherObjId, 
    String rOID, 
    String ROtherObjId)
  throws SecurityRepositoryException;

  abstract boolean membershipExists(String oid, 
    String otherObjId, 
    String rOID, 
    String ROtherObjId)
  throws SecurityRepositoryException;

  abstract String[][] getMemberNames(String oid, 
    String otherObjId)
  throws SecurityRepositoryException;

    //
    // more general for Groups ? Maybe not if its based on OID and rOID
    //

  abstract void createRelationship(String oid, 
    String rOID, 
    String name)
  throws SecurityRepositoryException;

  abstract void deleteRelationship(String oid, 
    String rOID, 
    String name)
  throws SecurityRepositoryException;

  abstract boolean relationshipExists(String oid,
    String rOID, 
    String name)
  throws SecurityRepositoryException;

  abstract String getParentName(String oid,
    String name)
  throws SecurityRepositoryException;

  abstract String[] getChildrenNames(String oid,
    String name)
  throws SecurityRepositoryException;

  /**
   * The only method with no checked exception, so implementations must return a value without
   * failing.
   */
  abstract String getDefaultEncryptionAlgorithm();
}
