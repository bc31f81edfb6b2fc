/*
 * Declares the operations a security repository back end must offer. These cover checking and
 * setting up a connection, creating or dropping the repository and granting table access, and
 * explicit transaction control. It also covers generic object calls: create, exists, update,
 * delete, item fetches and finds, each addressed by an object type together with arrays of
 * properties and values. Connection, setup and transaction calls report failures as
 * RBACSecurityException, while the object calls use SecurityRepositoryException.
 */
package com.sun.emp.security.interfaces;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.SecurityRepositoryException;

public interface ISecurityBridge {
	public abstract boolean isConnectionValid(
		String server,
		String empid,
		String password,
		String jdbcDriver,
		String jdbcURLprefix)
		throws RBACSecurityException;
	public abstract void initialize(
		String securityDatasource, 
		String securityDSuseridPassword)
		throws RBACSecurityException;
	public abstract void dropSecurityRepository()
		throws RBACSecurityException;
	public abstract void initializeSecurityRepository()
		throws RBACSecurityException;
	public abstract void grantTableAccess()
		throws RBACSecurityException;
	/**
	 * Object.finalize is protected and is not part of this interface's inherited members, so an
	 * implementing class must declare a public finalize with no checked exceptions, which also
	 * overrides Object's version.
	 */
	public abstract void finalize();
	public abstract void beginTransaction() throws RBACSecurityException;
	public abstract void commitTransaction(boolean resetConnection)
		throws RBACSecurityException;
	public abstract void rollbackTransaction(boolean resetConnection)
		throws RBACSecurityException;
	public abstract boolean isTxActive();
	public abstract void createObject(
		String objectType,
		String[] properties,
		String[] values)
		throws SecurityRepositoryException;
	public abstract boolean objectExists(
		String objectType,
		String[] properties,
		String[] values)
		throws SecurityRepositoryException;
	public abstract void deleteObjects(
		String objectType,
		String[] properties,
		String[] values)
		throws SecurityRepositoryException;
	public abstract void updateObject(
		String objectType,
		String[] properties,
		String[] values,
		String[] newPropertyNames,
		String[] newValues)
		throws SecurityRepositoryException;
	/**
	 * The caller chooses between a unique and a non-unique lookup through the boolean argument;
	 * how that choice changes the result is left to the implementation.
	 */
	public abstract String[] getItemsFromObject(
		String objectType,	
		String[] properties,
		String[] values,
		String[] itemNames,
		boolean isUnique)
		throws SecurityRepositoryException;
	public abstract String[] getAllObjectIds(
		String objectType,
		String[] properties,
		String[] values,
		String idName)
		throws SecurityRepositoryException;
	public abstract String[][] getAllObjectCols(
		String objectType,
		String[] properties,
		String[] values,
		String[] itemNames)
		throws SecurityRepositoryException;
	public abstract void removeItemsFromObject(
		String objectType,
		String[] properties,
		String[] values,
		String[] itemNames)
		throws SecurityRepositoryException;
	public abstract String[] findObjects(
		String objectType,
		String queryReturnItem,
		String item,
		int itemCount)
		throws SecurityRepositoryException;

	public abstract String[][] findObjectsSpecial(
		String objectType,
		String[] properties,
		String[] values,
		String itemToFind,
		int itemCount)
		throws SecurityRepositoryException;
}
