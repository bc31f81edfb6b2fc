package com.sun.emp.security.admin;
import com.sun.emp.security.MembershipAlreadyExistsException;
import com.sun.emp.security.MembershipNotFoundException;
import com.sun.emp.security.ObjectAlreadyExistsException;
import com.sun.emp.security.ObjectNotFoundException;
import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.ResourceDomainPermission;
import com.sun.emp.security.ResourcePermission;
import com.sun.emp.security.ResourceTypePermission;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.runtime.AccessDeniedException;
import com.sun.emp.security.runtime.Resource;
import com.sun.emp.security.runtime.ResourceAlreadyExistsException;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.ResourceNotFoundException;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 * Every public operation follows the same order: check that the class is initialized, check the
 * caller's permission with AccessController, change the repository through m_sdbAdapter, then
 * evict affected objects from the _som cache. Permission is checked before any repository call, so
 * a denied caller never causes a change.
 */
public final class SecurityAdministrator {
	/**
	 * Static, so this one flag gates every instance. While it is false, each public method throws
	 * RBACSecurityException with code SecSvc_FATAL.
	 */
	private static boolean initialized = false;
	private String _adminName;
    private SecurityDBInterface m_sdbAdapter = null;
    private SecurityObjectManager _som;

    /**
    * Used to read a list of existing ResourceTypes
    * or fetch a specific ResourceType
    * that the user has permission to access.
    * @param resourceTypeName Name of specific ResourceType to find
    * @param type  search type passed on to the repository
    * @exception RBACSecurityException thrown if any errors occur
    * @return String array containing information on requested ResourceTypes,
    *         or null if none are found or accessible
    */
    public String[] findResourceTypes(String resourceTypeName, int type)
    	throws RBACSecurityException {
        String[] result = null;
        String[] list = null;

		if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5L,this,"findResourceTypes",_adminName);
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(6L,this,"findResourceTypes",err);
		    
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	    try {
	   		list = m_sdbAdapter.findResourceTypes(resourceTypeName, type);
	    } catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "findResourceTypes","SecSvc_300",ce.toString());
	    	// Repository failures are rethrown unchanged. This catch must stay ahead of the catch
	    	// for Exception, otherwise they would be wrapped as SecSvc_FATAL.
	    	throw (SecurityRepositoryException) ce;
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "findResourceTypes", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "findResourceTypes","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }

	    // A null list from the repository returns null at once, without any permission checks.
	    if (list == null) {
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(6L,this,"findResourceTypes: "+_adminName,"NULL");
			return result; 
	    }
	    // Sized for the case where every type is readable, then trimmed below. For example, 5
	    // types found and 2 readable gives a result of length 2.
	    String[] tempList = new String[list.length];
	    int     rtcount = 0;

		//the resourceType was found and returned to
		//  this point in the processing.  If the user
		//  has permission(s) to access it, then return them
		//  with the results of this search, otherwise ignore them.
	    for (int j=0; j<list.length; j++) {
			try {
				AccessController.checkPermission(
			        new ResourceTypePermission(list[j], "read"));
			} catch (AccessControlException ace) {
				// A denied type is dropped silently and the loop goes on. Any other exception
				// aborts the whole search.
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"findResourceTypes",ace.toString());
				//user was not authorized
				continue;
			} catch (Exception e) {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "findResourceTypes", e);
				if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "findResourceTypes","SecSvc_FATAL",e.toString());
				throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
			}
	        tempList[rtcount++] = new String(list[j]);
	    }
	    // If no type is readable, result stays null, not an empty array, so callers see the same
	    // value as "none found".
	    if (rtcount > 0) {
	        result = new String[rtcount];
	        for (int j=0; j<rtcount; j++) {
            	result[j] = tempList[j];
	    	}
	    }
		if (SecurityLog.trc.isLogging)
	    		SecurityLog.trc.exit(6L,this,"findResourceTypes: "+_adminName, rtcount);
        return result;
    }

    /**
    * Adds the specified resource with the specified name.
    * Note that this operation will fail if the Resource already exists.
    * @param type The ResourceType to add
    * @param name The name of the Resource to add.
    * @param description The optional text description of the Resource
    * @return A handle to the newly created Resource
    * @exception AccessDeniedException The user attempting to create the Resource
    *                does not have manage permission to the specified Resource 
    * @exception ResourceAlreadyExistsException The Resource being added 
    *               already exists
    * @exception RBACSecurityException thrown if any other errors occur 
    */
    public Resource createResource(ResourceType type, String name, String description)
    	throws RBACSecurityException 
    {
    	// type must be non-null. It is dereferenced before the initialization check.
    	String typeName = type.getName();
    	// Permission name used for the check. Type Printer and name lp1 give "Printer" lp1, with
    	// the quotes included.
    	String qName = "\""+typeName+"\" "+name;

		if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5L,this,"createResource",_adminName," Resource to add="+qName);
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(6L,this,"createResource",err);
				
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	    // check the permission here
	    try {
		    AccessController.checkPermission(
			    new ResourcePermission(qName, "manage"));
	    } catch (AccessControlException ace) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"createResource",ace.toString());
	    	throw new AccessDeniedException(
					"No permission to create Resource "+qName);
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "createResource", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "createResource","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }

	    try {
	    	m_sdbAdapter.createResource(typeName, name, description);
	    } catch (ObjectAlreadyExistsException oae) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"createResource",oae.toString());
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(2L,this, "createResource","SecSvc_112",qName,_adminName);
	    	throw new ResourceAlreadyExistsException(qName);
	    } catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "createResource","SecSvc_300",ce.toString());
	    	throw (SecurityRepositoryException) ce;
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "createResource", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "createResource","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }
	    if (SecurityLog.txl.isLogging) SecurityLog.txl.message(2L,this, "createResource","SecSvc_110",qName,_adminName);
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6L,this,"createResource: "+_adminName,qName);
        // The handle comes from the object manager after the repository insert, not from the
        // values passed in.
        return (Resource)_som.get("Resource", type, name);
    }

    /**
    * Deletes the specified Resource.
    * @param resource The Resource to delete.
    * @exception AccessDeniedException The user attempting to delete the Resource
    *                does not have manage permission to the specified Resource 
    * @exception ResourceNotFoundException The Resource being deleted 
    *               does not exist
    * @exception RBACSecurityException thrown if any other errors occur 
    */
    public void deleteResource(Resource resource)
    	throws RBACSecurityException {
		// resource must be non-null. Its string form is both the permission name and the name used
		// in logs and exceptions.
		String qName = resource.toString();

	   	if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5L,this,"deleteResource",_adminName," Resource to delete="+qName);
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(6L,this,"deleteResource",err);
				
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	    // check the permission here
	    try {
		    AccessController.checkPermission(
			    new ResourcePermission(qName, "manage"));
	    } catch (AccessControlException ace) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"deleteResource",ace.toString());
	    	throw new AccessDeniedException(
					"No permission to delete Resource "+qName);
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "deleteResource", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "deleteResource","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }

		String typeName = resource.getType().getName();
		String objName=resource.getName();
		try {
			m_sdbAdapter.deleteResource(typeName, objName);
		} catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"deleteResource",onfe.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(2L,this, "deleteResource","SecSvc_115",qName,_adminName);
			throw new ResourceNotFoundException(qName);
		} catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "deleteResource","SecSvc_300",ce.toString());
	    	throw (SecurityRepositoryException) ce;
		} catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "deleteResource", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "deleteResource","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
		}
		// Evicts the deleted Resource from the cache so later lookups do not return it. The cache
		// key needs the ResourceType object, so it is fetched by name first.
		ResourceType type = (ResourceType)_som.get("ResourceType", typeName);
		_som.remove("Resource", type, objName);

	    if (SecurityLog.txl.isLogging) SecurityLog.txl.message(2L,this, "deleteResource","SecSvc_114",qName,_adminName);
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6L,this,"deleteResource: "+_adminName,qName);
    }

    /**
    * Sets the specified Resource to belong to a Resource Domain
    * @param resource the Resource to assign
    * @param domain the Resource Domain that will contain the Resource
    * @exception AccessDeniedException The user attempting to set the Resource Domain
    *                does not have write permission to the specified Resource or
    *				 Resource Domain.
    * @exception ResourceDomainNotFoundException The specified ResourceDomain is not found
    * @exception ResourceNotFoundException The specified Resource is not found
    * @exception MembershipAlreadyExistsException This membership already exists
    * @exception RBACSecurityException thrown if any other errors occur 
    */
    public void addResourceToDomain(Resource resource, ResourceDomain domain)
	    	throws RBACSecurityException {
    	
    	String domainName = domain.getName();
    	
    	// The string form of the resource is what the write permission below is checked against.
    	String qName = resource.toString();
	
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5L,this,"addResourceToDomain",new String[] {_adminName, domainName, qName });
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
	    		SecurityLog.trc.exit(6L,this,"addResourceToDomain",err);
			
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	 
	    // check the permission here
	    // note you must have write priv to the Domain AND write privs to
	    // the target Resource!
	    try {
		    // Both checks must pass: write on the domain first, then write on the resource. Either
		    // failure gives the same AccessDeniedException.
		    AccessController.checkPermission(
			    new ResourceDomainPermission(domainName,"write"));
		    AccessController.checkPermission(
			    new ResourcePermission(qName,"write"));
	    } catch (AccessControlException ace) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"setResourceDomain",ace.toString());
	    	throw new AccessDeniedException(
					"No permission to setResourceDomain "+domainName+" for Resource "+qName);
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "addResourceToDomain", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "addResourceToDomain","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }

		String typeName = resource.getType().getName();
		String objName = resource.getName();
		try {
		    m_sdbAdapter.addResourceToDomain(typeName, objName, domainName);
		} catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"addResourceToDomain",onfe.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(2L,this, "addResourceToDomain","SecSvc_119",
				new String[] {qName, domainName, _adminName, onfe.getObjectType(), "not found" });
			// The exception names which object was missing. "ResourceDomain" maps to
			// ResourceDomainNotFoundException, and any other type maps to
			// ResourceNotFoundException.
			if (onfe.getObjectType().equals("ResourceDomain")) {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(10L,this,"addResourceToDomain","ResourceDomain "+domainName+"does not exist!");			
				throw new ResourceDomainNotFoundException(domainName);
			} else {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(10L,this,"addResourceToDomain","Resource "+qName+"does not exist!");
				throw new ResourceNotFoundException(qName);
			}
		} catch (MembershipAlreadyExistsException meae) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"addResourceToDomain",meae.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(2L,this, "addResourceToDomain","SecSvc_119",
				new String[] { qName, domainName, _adminName, "ResourceDomain" , "already has this member" });
			// Rethrown with the key "qName,domainName" so the caller sees the resource and domain
			// involved.
			throw new MembershipAlreadyExistsException(qName+","+domainName, domainName);
		} catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "addResourceToDomain","SecSvc_300",ce.toString());
	    	throw (SecurityRepositoryException) ce;
		} catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "addResourceToDomain", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "addResourceToDomain","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
		}
		// remove target objects from the cache
		ResourceType pt = (ResourceType)_som.get("ResourceType", typeName);
		// The resource's cached state is now out of date, so it is evicted and reloaded on next
		// use.
		_som.remove("Resource", pt, objName);
		ResourceDomain rd = null;
		// The repository change is already made at this point. Any failure while detaching the
		// cached domain is only traced, so the call still succeeds.
		try {
			rd = (ResourceDomain)_som.get("ResourceDomain", domainName);
			rd.disassociate(false);
		} catch (RBACSecurityException re) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(9L,this,"remove","ERROR - "+re.toString());
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(9L,this,"remove","ERROR - "+e.toString());
		}			
		// The domain is evicted even if the lookup or disassociate above failed.
		_som.remove("ResourceDomain", domainName);

	    if (SecurityLog.txl.isLogging) SecurityLog.txl.message(2L,this, "addResourceToDomain",
			"SecSvc_116",new String[] {qName, domainName, _adminName});
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6L,this,"addResourceToDomain",
			new String[] {qName, domainName, _adminName});
    }

    /**
    * Remove the Resource from the specified Resource Domain
    * @param resource the Resource to remove
    * @param domain the Resource Domain that contains the Resource
    * @exception AccessDeniedException The user attempting to access the Resource Domain
    *                does not have write permission to the specified Resource or
    *				 Resource Domain.
    * @exception ResourceDomainNotFoundException The specified ResourceDomain is not found
    * @exception ResourceNotFoundException The specified Resource was not found
    * @exception MembershipNotFoundException The membership was not found
    * @exception RBACSecurityException thrown if any other errors occur 
    */
    public void removeResourceFromDomain(Resource resource, ResourceDomain domain)
    	throws RBACSecurityException {

		String domainName = domain.getName();
	
	    // The string form of the resource is used for the permission check and messages. The
	    // membership key built below uses the type and name instead.
	    String qName = resource.toString();
	    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(5L,this,"removeResourceFromDomain",_adminName);
	    if (!initialized) {
	    	String err = "SecurityAdministrator not initialized properly";
	    	if (SecurityLog.trc.isLogging)
		    		SecurityLog.trc.exit(6L,this,"removeResourceFromDomain",err);
				
		    throw new RBACSecurityException(err, "SecSvc_FATAL");
	    }
	    // check the permission here
	    try {
		    AccessController.checkPermission(
			    new ResourceDomainPermission(domainName, "write"));
		    AccessController.checkPermission(
			    new ResourcePermission(qName,"write"));
	    } catch (AccessControlException ace) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"removeResourceFromDomain",ace.toString());
	    	throw new AccessDeniedException(
					"No permission to removeResourceFromDomain "+domainName+" for Resource "+qName);
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "removeResourceFromDomain", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "removeResourceFromDomain","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }
	    String typeName = resource.getType().getName();
	    String objName = resource.getName();
	    try {
		    m_sdbAdapter.removeResourceFromDomain(typeName, objName, domainName);
	    } catch (ObjectNotFoundException onfe) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"removeResourceFromDomain",onfe.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(2L,this, "removeResourceFromDomain","SecSvc_121",
				new String[] {qName, domainName, _adminName, onfe.getObjectType(), "not found" });
			// Same mapping as when adding: "ResourceDomain" means the domain is missing, and
			// anything else means the resource is missing.
			if (onfe.getObjectType().equals("ResourceDomain")) {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(10L,this,"removeResourceFromDomain","ResourceDomain "+domainName+"does not exist!");			
				throw new ResourceDomainNotFoundException(domainName);
			} else {
				if (SecurityLog.trc.isLogging) SecurityLog.trc.text(10L,this,"removeResourceFromDomain","Resource "+qName+"does not exist!");
				throw new ResourceNotFoundException(qName);
			}
	    } catch (MembershipNotFoundException mnfe) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.text(8L,this,"removeResourceFromDomain",mnfe.toString());
			if (SecurityLog.msg.isLogging) SecurityLog.msg.message(2L,this, "removeResourceFromDomain","SecSvc_121",
				new String[] { typeName+","+objName, domainName, _adminName, "ResourceDomain" , "does not have this member" });
			// The membership key here is "typeName,objName", not the resource's string form.
			throw new MembershipNotFoundException(typeName+","+objName,domainName);
	    } catch (SecurityRepositoryException ce) {
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "removeResourceFromDomain","SecSvc_300",ce.toString());
	    	throw (SecurityRepositoryException) ce;
	    } catch (Exception e) {
	    	if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(7L, this, "removeResourceFromDomain", e);
		    if (SecurityLog.msg.isLogging) SecurityLog.msg.message(4L,this, "removeResourceFromDomain","SecSvc_FATAL",e.toString());
	    	throw new RBACSecurityException("Unexpected Exception Occurred "+e,"SecSvc_FATAL");
	    }
	    // remove target objects from the cache
		ResourceDomain id;

		// Errors while detaching the cached domain are traced, not thrown, because the repository
		// has already been updated.
		try {
			id = (ResourceDomain)_som.get("ResourceDomain", domainName);
			id.disassociate(false);
		} catch (RBACSecurityException re) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(9L,this,"remove","ERROR - "+re.toString());
		} catch (Exception e) {
			if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(9L,this,"remove","ERROR - "+e.toString());
		}			
		// Evicting both the domain and the resource means neither keeps a membership the
		// repository no longer holds.
		_som.remove("ResourceDomain", domainName);
		ResourceType pt = (ResourceType)_som.get("ResourceType", typeName);
		_som.remove("Resource", pt, objName);

	    if (SecurityLog.txl.isLogging) SecurityLog.txl.message(2L,this, "removeResourceFromDomain",
			"SecSvc_120",new String[] {qName, domainName, _adminName});
		if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(6L,this,"removeResourceFromDomain",
			new String[] {qName, domainName, _adminName});
    }
}
