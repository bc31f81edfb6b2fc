/*
 * Empty subclass of BasePermissionCollection, returned by
 * CICSJournalPermission.newPermissionCollection.
 */
package com.sun.emp.security;

public class CICSJournalPermissionCollection extends BasePermissionCollection {
};
